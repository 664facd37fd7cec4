/*
 * Drives the payment extension through Example under Robolectric. Before each test it writes a
 * one-product catalogue to a temp file, points the store.catalogue property at that file, starts
 * the extension and runs init, keeping init's events apart. Tests swap PurchasingManager.store to
 * control how purchases end. The stop method resets the store and clears the property, so no test
 * leaks either into the next.
 */
package com.amazon.inapp.purchasing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.Example;

import com.adobe.fre.FREObject;
import com.garrerel.AmazonPaymentContext;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonPaymentTest {

	/** The store set to paid, by the tests alone: every purchase succeeds with the same receipt. */
	static class PaidStore extends PurchasingManager.Store {
		/**
		 * Reports every purchase as SUCCESSFUL with a CONSUMABLE receipt whose token is always
		 * token-1, so repeated purchases deliver an identical receipt.
		 */
		@Override
		PurchaseResponse purchase(String requestId, String sku) {
			return new PurchaseResponse(requestId, PurchasingManager.USER_ID, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
					new Receipt(sku, Item.ItemType.CONSUMABLE, "token-1"));
		}
	}

	/**
	 * Copied before Example.events is cleared, so each test reads its own calls' events from index
	 * 0.
	 */
	private List<String[]> initEvents;

	@Before
	public void start() throws Exception {
		File catalogue = File.createTempFile("catalogue", ".json");
		Files.write(catalogue.toPath(), "{\"gems\": {\"type\": \"CONSUMABLE\", \"title\": \"Gems\", \"description\": \"A pouch\", \"price\": \"$0.99\"}}"
				.getBytes(StandardCharsets.UTF_8));
		// The catalogue is read through this property when products are requested: once it is
		// cleared later, gems becomes an invalid id.
		System.setProperty("store.catalogue", catalogue.getPath());
		Example.start("com.garrerel.AmazonPaymentExt", "");
		assertTrue(Example.call("init").getAsBool());
		initEvents = new ArrayList<String[]>(Example.events);
		Example.events.clear();
	}

	@After
	public void stop() {
		System.clearProperty("store.catalogue");
		PurchasingManager.store = new PurchasingManager.Store();
	}

	@Test
	public void initSendsTheUserIdAndSavesTheCurrentUser() throws Exception {
		assertArrayEquals(new String[] { PurchasingManager.USER_ID, "USER_ID" }, initEvents.get(0));
		assertTrue(AmazonPaymentContext.getInstance().getStorage().isSameAsCurrentUser(PurchasingManager.USER_ID));
	}

	@Test
	public void requestAndRead() throws Exception {
		assertTrue(Example.call("request", new JSONArray("[\"gems\", \"sword\"]")).getAsBool());
		// Here sword, which the catalogue lacks, is reported before gems, even though gems came
		// first in the request.
		assertArrayEquals(new String[] { "sword", "PRODUCT_INFO_INVALID_ID" }, Example.events.get(0));
		assertArrayEquals(new String[] { "gems", "PRODUCT_INFO_SUCCESS" }, Example.events.get(1));
		FREObject gems = Example.call("read", "gems");
		assertEquals("CONSUMABLE", gems.getProperty("type").getAsString());
		assertEquals("A pouch", gems.getProperty("description").getAsString());
		assertEquals("gems", gems.getProperty("identifier").getAsString());
		assertEquals("$0.99", gems.getProperty("price").getAsString());
		assertEquals("Gems", gems.getProperty("title").getAsString());

		// With the property cleared no catalogue is found, so the SKU that just succeeded is now
		// rejected.
		System.clearProperty("store.catalogue");
		Example.call("request", "gems");
		assertArrayEquals(new String[] { "gems", "PRODUCT_INFO_INVALID_ID" }, Example.events.get(2));
	}

	@Test
	public void theStandInStoreEndsAPurchaseUnpaid() throws Exception {
		assertTrue(Example.call("purchase", "gems").getAsBool());
		// The default store answers with DENIED, though the purchase call itself returns true;
		// nothing is left to consume.
		assertArrayEquals(new String[] { "gems", "DENIED" }, Example.events.get(0));
		assertFalse(Example.call("consume", "gems").getAsBool());
	}

	@Test
	public void aPaidPurchaseIsFulfilledThenConsumedOnce() throws Exception {
		PurchasingManager.store = new PaidStore();
		Example.call("purchase", "gems");
		// The event key joins the SKU and the receipt token with '#'.
		assertArrayEquals(new String[] { "gems#token-1", "TRANSACTION_STATE_PURCHASED" }, Example.events.get(0));
		// The same receipt delivered again adds nothing.
		Example.call("purchase", "gems");
		assertTrue(Example.call("consume", "gems").getAsBool());
		// After consuming, the token part is empty, giving gems#.
		assertArrayEquals(new String[] { "gems#", "VERIFIED_TRANSACTION_FINISHED" }, Example.events.get(2));
		assertFalse(Example.call("consume", "gems").getAsBool());
		// One event for each purchase call and one for the single successful consume; the failed
		// second consume raises none.
		assertEquals(3, Example.events.size());
	}
}
