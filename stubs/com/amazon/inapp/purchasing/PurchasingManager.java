// Stand-in for Amazon's in-app purchasing SDK, a billing host that no registry serves.
// It answers through the registered observer on the main thread, as the SDK does: this device's
// user id, item data from the catalogue file that -Dstore.catalogue names (a JSON object keyed by
// SKU, each with type CONSUMABLE, ENTITLED or SUBSCRIPTION, title, description and price; none
// built in), every purchase unpaid (FAILED), and no receipts in purchase updates.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {

	/** The store behind the SDK; its purchase screen ends every purchase unpaid. */
	static class Store {
		PurchaseResponse purchase(String requestId, String sku) {
			return new PurchaseResponse(requestId, USER_ID, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		}
	}

	static final String USER_ID = "amzn1.account." + UUID.randomUUID();
	static Store store = new Store();
	static BasePurchasingObserver observer;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onSdkAvailable(true);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		final String requestId = UUID.randomUUID().toString();
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onGetUserIdResponse(new GetUserIdResponse(requestId,
						GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
		return requestId;
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		final Set<String> unavailable = new HashSet<String>();
		final Map<String, Item> items = new HashMap<String, Item>();
		ItemDataResponse.ItemDataRequestStatus status;
		try {
			JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("store.catalogue"))),
					StandardCharsets.UTF_8));
			for (String sku : skus) {
				JSONObject product = catalogue.optJSONObject(sku);
				if (product == null) {
					unavailable.add(sku);
				} else {
					items.put(sku, new Item(sku, Item.ItemType.valueOf(product.getString("type")), product.optString("price"),
							product.optString("title"), product.optString("description")));
				}
			}
			status = unavailable.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
					: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
		} catch (Exception e) {
			unavailable.addAll(skus);
			items.clear();
			status = ItemDataResponse.ItemDataRequestStatus.FAILED;
		}
		final ItemDataResponse response = new ItemDataResponse(status, unavailable, items);
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onItemDataResponse(response);
			}
		});
		return UUID.randomUUID().toString();
	}

	public static String initiatePurchaseRequest(final String sku) {
		final String requestId = UUID.randomUUID().toString();
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseResponse(store.purchase(requestId, sku));
			}
		});
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		final String requestId = UUID.randomUUID().toString();
		answer(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
						PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
		return requestId;
	}

	private static void answer(Runnable response) {
		new Handler(Looper.getMainLooper()).post(response);
	}
}
