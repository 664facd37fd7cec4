/*
 * Bridges an AIR native extension to in-app billing through IabHelper. getFunctions exposes five
 * functions, and init must run first: it creates the helper and starts asynchronous setup, whose
 * callback sets the functional flag that the consume, purchase and request functions check.
 * queryInventory remembers the requested ids, and its callback caches the inventory and sends
 * status events for each id. purchase builds an encrypted payload and starts PurchaseActivity,
 * remembering the pending sku. The purchase callback refreshes the cache, reports PURCHASED or
 * DENIED and clears that sku. The constructor stores itself as the static instance, which is how
 * PurchaseActivity reaches the helper.
 */
package com.garrerel;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.garrerel.utils.IabHelper;
import com.garrerel.utils.IabResult;
import com.garrerel.utils.Inventory;
import com.garrerel.utils.Purchase;
import com.garrerel.utils.SkuDetails;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PlayPaymentContext extends FREContext implements IabHelper.OnIabPurchaseFinishedListener,
	IabHelper.OnIabSetupFinishedListener,
	IabHelper.QueryInventoryFinishedListener,
	IabHelper.OnConsumeFinishedListener,
	IabHelper.OnConsumeMultiFinishedListener {
	
	/**
	 * Last inventory received. It stays null until a query finishes, and getDetails returns null
	 * while it is null.
	 */
	private Inventory inventory = null;
	/**
	 * Ids from the latest queryInventory call. The inventory callback walks this list, so each
	 * requested id gets one PRODUCT_INFO event.
	 */
	private List<String> skus;
	/**
	 * Set true only by a successful setup callback.
	 */
	private Boolean functional = false;
	private IabHelper helper;
	/**
	 * Value passed to init and embedded in every purchase payload.
	 */
	private String identifier;
	/** Singleton context instance */
	private static PlayPaymentContext instance = null;
	/** Secure randomizer */
	private SecureRandom random;
	
	/**
	 * Each new context replaces the static instance, so PurchaseActivity always reaches the most
	 * recently created one.
	 */
	public PlayPaymentContext() {
		instance = this;
	}
	
	public static PlayPaymentContext getInstance() {
		return instance;
	}
	
	public IabHelper getHelper() {
		return helper;
	}
	
	/**
	 * The helper and random created here are used later by the query, purchase and consume paths.
	 */
	public void init(String publicKey, String _identifier) throws Exception {
		identifier = _identifier;
		Context context = getActivity();
		helper = new IabHelper(context, publicKey);
		helper.startSetup(this);
		random = new SecureRandom();
	}
	
	public Boolean isFunctional() {
		return functional;
	}
	
	public void queryInventory(List<String> _ids) {
		skus = _ids;
		// The result arrives in onQueryInventoryFinished on this object.
		helper.queryInventoryAsync(true, _ids, this);
	}
	
	public SkuDetails getDetails(String id) {
		return inventory == null ? null : inventory.getSkuDetails(id);
	}
	
	/** Currently processing item with id */
	private String pendingSku = null;

	public void purchase(String id) throws Exception {
		String payload = generatePayloadString(id);
		Intent i = new Intent(getActivity().getApplicationContext(), PurchaseActivity.class);
		i.putExtra("sku", id);
		i.putExtra("payload", payload);
		getActivity().startActivity(i);
		pendingSku = id;
	}
	
	/**
	 * Ids missing from the cached inventory are ignored, and only purchases in state 0 are
	 * consumed. The non-silent path reports through onConsumeFinished, which dispatches an event.
	 * The silent path uses the list overload, whose callback only logs.
	 */
	public void consume(String id, boolean silent) {
		Log.i("PlayPaymentContext", "Will consume item with id: " + id);
		Purchase purchase = inventory.getPurchase(id);
		if(purchase == null)
			return;
		if(purchase.getPurchaseState() == 0) {
			if(silent == false) {
				helper.consumeAsync(purchase, this);
			} else {
				ArrayList<Purchase> purchases = new ArrayList<Purchase>();
				purchases.add(purchase);
				helper.consumeAsync(purchases, this);
			}
		}
	}
	private String generatePayloadString(String sku) throws Exception {
		byte b[] = generatePayload(sku);
		StringBuilder bld = new StringBuilder();
		for(byte i : b) {
			int r = i < 0 ? i + 256 : i;
			String s = Integer.toString(r, 10);
			bld.append(s + " ");
		}
		// Base64.DEFAULT inserts line breaks in long output and ends it with a newline.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	/**
	 * Generates payload for a specific item id.
	 */
	private byte[] generatePayload(final String id) throws Exception {
		// The key is the MD5 of the item id, "@", the package name and a fixed suffix. That gives
		// 16 bytes, so AES-128, with a key that differs per item and per app.
		String packageName = this.getActivity().getPackageName();
		String pass = id + "@" + packageName + "Secret";
		// Create the encryption engine
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// Generate encryption password
		byte pwdata[] = md5.digest(pass.getBytes("US-ASCII"));
		// Generate initial vector
		byte iv[] = new byte[16];
	
		// Generate lines of a payload
		String random_string = new BigInteger(90, random).toString(32);	
		// Whole seconds since the epoch, in base 32 like the random part.
		String timestamp = java.math.BigInteger.valueOf(java.lang.System.currentTimeMillis() / 1000).toString(32);
		// Colons around every field let the decrypted text be split into the random part,
		// identifier and timestamp. For example, 18 random chars, a 10-char identifier and 7
		// timestamp chars make 39 bytes. PKCS5 pads these to 48, which encode as 64 Base64
		// characters.
		String payloadString = ":" + random_string + ":" + identifier + ":" + timestamp + ":";
		byte[] payloadData = payloadString.getBytes("US-ASCII");
	
		// Create the encryption engine
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Setup key
		SecretKeySpec secretKey = new SecretKeySpec(pwdata, "AES");
		// Setup initial vector
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
	
		// Setup cryptor
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
	
		// Prepare streams
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		CipherOutputStream cryptOut = new CipherOutputStream(byteOut, cipher);
	
		// Encrypt
		cryptOut.write(payloadData);
		cryptOut.flush();
		// close() finishes the cipher and writes the final padded block, so byteOut is complete
		// only after it.
		cryptOut.close();
		// Return result
		return byteOut.toByteArray();
	}

	@Override
	public void dispose() {
		// helper is null when init never ran.
		if(helper != null) {
			helper.dispose();
		}
		Log.i("PlayPaymentContext", "Disposed");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("consume", new PlayPayment_consume());
		functionMap.put("init", new PlayPayment_init());
		functionMap.put("purchase", new PlayPayment_purchase());
		functionMap.put("read", new PlayPayment_read());
		functionMap.put("request", new PlayPayment_request());
		return functionMap;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			functional = true;
		} else {
			Log.w("PlayPaymentContext", "Problem setting up In-app Billing: " + result);
		}
	}

	/**
	 * A null inventory still gives each requested id a PRODUCT_INFO_INVALID_ID event. An id is
	 * valid only when details exist and their sku matches. A valid id that is already owned also
	 * gets TRANSACTION_STATE_PURCHASED with the code "sku#token".
	 */
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory _inventory) {
		inventory = _inventory;
		for(String id : skus) {
			if(inventory == null) {
				Log.w("PlayPaymentContext", "Failed to receive inventory item \""+id+"\" data; inventory is null. IabResult: " + result.getMessage());
				this.dispatchStatusEventAsync(id, "PRODUCT_INFO_INVALID_ID");
				continue;
			}
			SkuDetails detail = inventory.getSkuDetails(id);
			if(detail == null || !id.equals(detail.getSku())) {
				Log.w("PlayPaymentContext", "Failed to receive inventory item \""+id+"\" data. IabResult: " + result.getMessage());
				this.dispatchStatusEventAsync(id, "PRODUCT_INFO_INVALID_ID");
				continue;
			}
			Log.i("PlayPaymentContext", "Successfully received inventory item \""+id+"\" data. IabResult: " + result.getMessage());
			this.dispatchStatusEventAsync(id, "PRODUCT_INFO_SUCCESS");
			if(inventory.hasPurchase(id)) {
				Purchase purchase = inventory.getPurchase(id);
				this.dispatchStatusEventAsync(purchase.getSku() + "#" + purchase.getToken(), "TRANSACTION_STATE_PURCHASED");
			}
		}
	}

	/**
	 * The refresh replaces the whole cache with one holding only this sku, so a later consume
	 * finds the new purchase, but details of other ids are gone until the next request. A failed
	 * refresh is only logged. pendingSku is cleared last, so purchaseProcessCancelled does nothing
	 * after this callback.
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		String sku = purchase != null ? purchase.getSku() : pendingSku;
		Log.i("PlayPaymentContext", "Purchase completed with state: " + result.toString() + " sku is: " + sku);
		try {
			List<String> skus = new ArrayList<String>(1);
			skus.add(sku);
			inventory = helper.queryInventory(false, skus);
		} catch (Exception e) {
			Log.w("PlayPaymentContext", "Failed to refresh inventory item "+(sku == null ? "null" : sku)+" after purchase");
		}
		if(result.isSuccess()) {
			this.dispatchStatusEventAsync(purchase.getSku() + "#" + purchase.getToken(), "TRANSACTION_STATE_PURCHASED");
		} else {
			if(purchase != null) {
				this.dispatchStatusEventAsync(purchase.getSku(), "DENIED");
			} else {
				this.dispatchStatusEventAsync(pendingSku, "DENIED");		
			}
		}
		pendingSku = null;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		// The event code is the sku followed by "#", with no token.
		this.dispatchStatusEventAsync(purchase.getSku() + "#", "VERIFIED_TRANSACTION_FINISHED");
		Log.d("PlayPaymentContext", "Consumed item: " + purchase.getSku() + 
				" with result: " + result.toString());
	}

	@Override
	public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
		Log.d("PlayPaymentContext", "Consumed items with result: " + results.toString());		
	}
	/**
	 * Called from PurchaseActivity.onDestroy. It replays the activity's request code with result
	 * code 0 (cancelled) and no data, so the helper gets a result while a purchase is still
	 * pending.
	 */
	public void purchaseProcessCancelled() {
		if(pendingSku != null) {
			// Probably the user closed app in the middle of purchase process.
			// Simulate cancellation response.
			helper.handleActivityResult(10001, 0, null);
		}
	}
}
