/*
 * Drives the billing extension through Example with PlayStore objects, either the plain store or
 * PaidStore. PaidStore records owned SKUs and signs purchase data with an RSA key made once per
 * class load. The matching public key, Base64 encoded, is passed to init with a player id, so
 * PaidStore's signatures verify unless a test swaps its signing key. Example.playStore is set
 * before Example.start and reset after each test. Each recorded event is read as an identifier
 * paired with a state name.
 */
package com.garrerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.Example;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.adobe.fre.FREObject;
import com.android.vending.billing.PlayStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayPaymentTest {

	/**
	 * One RSA key pair per class load; the public half goes to init and the private half signs by
	 * default.
	 */
	private static final KeyPair KEYS = keys();
	/**
	 * The public key's encoded bytes, Base64 without line breaks, as init receives them.
	 */
	private static final String PUBLIC_KEY = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);

	private static KeyPair keys() {
		try {
			// Checked exceptions are wrapped so the method can initialise a static field and can
			// also make a second, unrelated key.
			return KeyPairGenerator.getInstance("RSA").generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static File catalogue() throws Exception {
		// Two inapp products, gems and gold; tests treat any other SKU, such as sword, as unknown.
		File file = File.createTempFile("catalogue", ".json");
		Files.write(file.toPath(), ("{\"gems\": {\"type\": \"inapp\", \"title\": \"Gems\", \"description\": \"A pouch\", \"price\": \"0.99 EUR\"},"
				+ " \"gold\": {\"type\": \"inapp\", \"title\": \"Gold\", \"description\": \"A chest\", \"price\": \"1.99 EUR\"}}")
				.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** The store set to paid, by the tests alone: purchases are paid and owned, signed with a key that the test makes. */
	static class PaidStore extends PlayStore {
		/**
		 * SKUs currently owned: a buy adds one, a consume removes one, and getPurchases reports
		 * all of them.
		 */
		final Set<String> owned = new HashSet<String>();
		/**
		 * Not final, so a test can replace it with a key that does not match PUBLIC_KEY.
		 */
		PrivateKey signingKey = KEYS.getPrivate();

		PaidStore() throws Exception {
			super(RuntimeEnvironment.getApplication(), catalogue());
		}

		String data(String sku) throws Exception {
			// purchaseState 0, and a token made of token- plus the SKU, which consumePurchase
			// strips back to the SKU.
			return new JSONObject().put("productId", sku).put("purchaseToken", "token-" + sku).put("purchaseState", 0).toString();
		}

		String sign(String data) throws Exception {
			// SHA1withRSA over the UTF-8 bytes, checked against the public key given to init.
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(signingKey);
			signer.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			try {
				// The SKU is owned from the moment the buy intent is made, before any screen
				// result.
				owned.add(sku);
				// The purchase screen's result carries response code 0, the data and its
				// signature.
				Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("RESPONSE_CODE", 0)
						.putExtra("INAPP_PURCHASE_DATA", data(sku)).putExtra("INAPP_DATA_SIGNATURE", sign(data(sku)));
				Bundle result = new Bundle();
				// Android requires a mutability flag on pending intents, so FLAG_IMMUTABLE is set.
				result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
				return result;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// Starts from the base store's lists and appends data and signature for each owned SKU
			// together, so the two lists stay parallel.
			Bundle result = super.getPurchases(apiVersion, packageName, type, continuationToken);
			try {
				for (String sku : owned) {
					result.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(data(sku));
					result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(sign(data(sku)));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// Strips the token- prefix. Removing an owned SKU returns 0; anything else returns 8.
			return owned.remove(purchaseToken.substring("token-".length())) ? 0 : 8;
		}
	}

	private void start(PlayStore store) throws Exception {
		// With null, setup fails and the context is not functional, as the first test shows.
		Example.playStore = store;
		Example.start("com.garrerel.PlayPaymentExt", "");
		Example.call("init", PUBLIC_KEY, "player-1");
	}

	@After
	public void removeStore() {
		Example.playStore = null;
	}

	private String[] event(int index) {
		return Example.events.get(index);
	}

	@Test
	public void initMakesTheContextFunctionalOnceSetupSucceeds() throws Exception {
		start(null);
		// With no store, both request and purchase return false; starting again with a store makes
		// request succeed.
		assertFalse(Example.call("request", "gems").getAsBool());
		assertFalse(Example.call("purchase", "gems").getAsBool());
		start(new PlayStore(RuntimeEnvironment.getApplication(), catalogue()));
		assertTrue(Example.call("request", "gems").getAsBool());
	}

	@Test
	public void requestAndRead() throws Exception {
		start(new PlayStore(RuntimeEnvironment.getApplication(), catalogue()));
		// An array of ids gives one event per id: success for gems, invalid for sword, and nothing
		// more.
		assertTrue(Example.call("request", new JSONArray("[\"gems\", \"sword\"]")).getAsBool());
		assertArrayEquals(new String[] { "gems", "PRODUCT_INFO_SUCCESS" }, event(0));
		assertArrayEquals(new String[] { "sword", "PRODUCT_INFO_INVALID_ID" }, event(1));
		assertEquals(2, Example.events.size());
		// read returns an object with the catalogue fields plus the identifier.
		FREObject gems = Example.call("read", "gems");
		assertEquals("inapp", gems.getProperty("type").getAsString());
		assertEquals("A pouch", gems.getProperty("description").getAsString());
		assertEquals("gems", gems.getProperty("identifier").getAsString());
		assertEquals("0.99 EUR", gems.getProperty("price").getAsString());
		assertEquals("Gems", gems.getProperty("title").getAsString());
	}

	@Test
	public void anOwnedProductIsReportedPurchased() throws Exception {
		PaidStore store = new PaidStore();
		store.owned.add("gold");
		start(store);
		Example.call("request", new JSONArray("[\"gems\", \"gold\"]"));
		// Index 2 because the two product-info events come first. An owned SKU is then reported as
		// sku#token and purchased.
		assertArrayEquals(new String[] { "gold#token-gold", "TRANSACTION_STATE_PURCHASED" }, event(2));
	}

	@Test
	public void aPaidPurchaseIsPurchasedThenConsumed() throws Exception {
		PaidStore store = new PaidStore();
		start(store);
		Example.call("purchase", "gems");
		assertArrayEquals(new String[] { "gems#token-gems", "TRANSACTION_STATE_PURCHASED" }, event(0));
		// With false, consume records a finished event with an empty token part and removes the
		// SKU from the store.
		assertTrue(Example.call("consume", "gems", false).getAsBool());
		assertArrayEquals(new String[] { "gems#", "VERIFIED_TRANSACTION_FINISHED" }, event(1));
		assertFalse(store.owned.contains("gems"));

		Example.call("purchase", "gold");
		Example.call("consume", "gold", true);
		// With true, consume adds no event, so the gold purchase is the third and last event.
		assertEquals(3, Example.events.size());
		assertFalse(store.owned.contains("gold"));
	}

	@Test
	public void aPurchaseWhoseSignatureDoesNotVerifyIsDenied() throws Exception {
		PaidStore store = new PaidStore();
		// A fresh key signs, so verification against PUBLIC_KEY fails and the purchase is denied
		// under the bare SKU.
		store.signingKey = keys().getPrivate();
		start(store);
		Example.call("purchase", "gems");
		assertArrayEquals(new String[] { "gems", "DENIED" }, event(0));
	}

	@Test
	public void aCancelledScreenIsDenied() throws Exception {
		start(new PaidStore());
		// Restored in finally so later tests see RESULT_OK even if the call throws.
		Example.screenResult = android.app.Activity.RESULT_CANCELED;
		try {
			Example.call("purchase", "gems");
		} finally {
			Example.screenResult = android.app.Activity.RESULT_OK;
		}
		assertArrayEquals(new String[] { "gems", "DENIED" }, event(0));
	}
}
