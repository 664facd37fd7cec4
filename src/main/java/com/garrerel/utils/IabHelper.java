/*
 * startSetup must come first: it binds the store's service, and its connection callback sets the
 * service field that every query, buy and consume call goes through, then reports to the setup
 * listener. queryInventoryAsync and the consume calls do their remote work on a new thread and
 * post the listener call to the main looper through mainHandler. launchPurchaseFlow stores the
 * request code and listener that handleActivityResult later matches and clears, so one purchase is
 * pending at a time. dispose drops the binding and any pending listener.
 */
package com.garrerel.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3) as an app does on a device: binds
 * the service, asks it for SKU details, owned purchases, a buy intent and consumption, and reads
 * the purchase screen's result in handleActivityResult. Every purchase's signature is verified
 * with the app's public key; a purchase whose signature doesn't verify is no purchase. Listeners
 * are called on the main thread.
 */
public class IabHelper {

	/**
	 * Codes the store itself returns; 0 is success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * The helper's own failure codes are negative, so they can't be confused with the store's
	 * codes.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public static final String ITEM_TYPE_INAPP = "inapp";
	private static final int API_VERSION = 3;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper, so listeners posted from worker threads run on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until onServiceConnected sets it, and again after the service disconnects or dispose
	 * runs.
	 */
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * The pending purchase, set by launchPurchaseFlow and matched and cleared by
	 * handleActivityResult.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// The application context is kept, so the binding does not hang on the activity that
		// created the helper.
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				try {
					// A binder that yields no interface counts as billing unavailable, without a
					// remote call.
					int response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful."
							: "Billing v" + API_VERSION + " is not available.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When binding fails, the connection is dropped so dispose does not unbind it, and the
		// listener hears of it at once.
		if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}

	/** Owned purchases whose signatures verify, and the details of the SKUs asked for. */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus)
			throws RemoteException, JSONException {
		Inventory inventory = new Inventory();
		String continuationToken = null;
		// getPurchases answers in pages: each page's continuation token is sent with the next
		// request until a page comes back with none.
		do {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
			checkResponse(owned, "getPurchases");
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are parallel: the signature at index i belongs to the
			// purchase at index i.
			for (int i = 0; i < data.size(); i++) {
				if (verify(data.get(i), signatures.get(i))) {
					inventory.addPurchase(new Purchase(data.get(i)));
				} else {
					Log.w("IabHelper", "Purchase signature verification failed: " + data.get(i));
				}
			}
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continuationToken != null);

		// Details are asked for only when requested and the SKU list has entries; otherwise the
		// inventory holds purchases alone.
		if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
			Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
			checkResponse(details, "getSkuDetails");
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				inventory.addSkuDetails(new SkuDetails(json));
			}
		}
		return inventory;
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as success; any exception, including checkResponse's
				// IllegalStateException, replaces it with IABHELPER_BAD_RESPONSE and leaves the
				// inventory null.
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				Inventory inventory = null;
				try {
					inventory = queryInventory(querySkuDetails, moreSkus);
				} catch (Exception e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e);
				}
				final IabResult finalResult = result;
				final Inventory finalInventory = inventory;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(finalResult, finalInventory);
					}
				});
			}
		}).start();
	}

	/** Starts the store's purchase screen for a result, which handleActivityResult reads. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			// A buy bundle without RESPONSE_CODE counts as success; see getResponseCode.
			int response = getResponseCode(buy);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// Stored before the screen starts, so that handleActivityResult can recognise its
			// result.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
		} catch (Exception e) {
			purchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent: " + e), null);
		}
	}

	/** True when the result is the purchase screen's; its listener then hears how it ended. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one arriving with no purchase pending, is left
		// for other handlers.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before any listener call, so a second result for the same request returns false.
		purchaseListener = null;

		// A cancelled screen or one that returned no intent is reported as cancelled by the user.
		if (resultCode == Activity.RESULT_CANCELED || data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled."), null);
			return true;
		}
		int response = getResponseCode(data.getExtras());
		// Any result code other than OK, or a non-zero store response, fails the purchase with the
		// store's response code.
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Missing data or signature, or a signature that does not verify, yields no Purchase.
		if (purchaseData == null || signature == null || !verify(purchaseData, signature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
			return true;
		}
		try {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), new Purchase(purchaseData));
		} catch (JSONException e) {
			// Verified data that is not valid purchase JSON is reported as a bad response.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) {
		final List<Purchase> purchases = new ArrayList<Purchase>();
		purchases.add(purchase);
		consumeInBackground(purchases, new OnConsumeMultiFinishedListener() {
			@Override
			public void onConsumeMultiFinished(List<Purchase> consumed, List<IabResult> results) {
				// The single-purchase form wraps the list call and hands back its only entry.
				listener.onConsumeFinished(consumed.get(0), results.get(0));
			}
		});
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		consumeInBackground(purchases, listener);
	}

	private void consumeInBackground(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				// Purchases are consumed one after another, and a failure does not stop the rest;
				// results stay in the same order as the purchases.
				for (Purchase purchase : purchases) {
					try {
						int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
						results.add(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku()));
					} catch (RemoteException e) {
						results.add(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku()));
					}
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeMultiFinished(purchases, results);
					}
				});
			}
		}).start();
	}

	private static int getResponseCode(Bundle bundle) {
		// For example, a bundle with RESPONSE_CODE 7 gives 7, a bundle without that key gives 0
		// (OK), and a null bundle gives -1002.
		return bundle == null ? IABHELPER_BAD_RESPONSE : bundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
	}

	private static void checkResponse(Bundle bundle, String call) {
		int response = getResponseCode(bundle);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			// Throws instead of returning, so queryInventory stops at the first failed page or
			// details call.
			throw new IllegalStateException(call + " failed with response " + response);
		}
	}

	/** SHA1withRSA over the purchase data, with the app's base64 X.509 public key. */
	private boolean verify(String purchaseData, String signature) {
		try {
			// The key is decoded again on every call from the base64 string given to the
			// constructor.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any failure while decoding or verifying counts as a signature that does not verify.
			Log.w("IabHelper", "Signature verification failed: " + e);
			return false;
		}
	}
}
