/*
 * Holds, keyed by SKU, the product details and owned purchases in two maps; the package-private
 * adders fill them, and the public getters give null for any SKU never added.
 */
package com.garrerel.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The products' details and the owned purchases that a query found, by SKU.
 */
public class Inventory {
	private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	void addSkuDetails(SkuDetails skuDetails) {
		details.put(skuDetails.getSku(), skuDetails);
	}

	void addPurchase(Purchase purchase) {
		// A later purchase with the same SKU replaces the earlier one, because the SKU is the map
		// key.
		purchases.put(purchase.getSku(), purchase);
	}
}
