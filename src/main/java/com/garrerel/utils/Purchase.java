/*
 * Parses one purchase's JSON into its product id, purchase token and state; both strings are
 * required, so a missing one throws JSONException, while an absent purchaseState reads as 0.
 */
package com.garrerel.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service describes it in INAPP_PURCHASE_DATA.
 */
public class Purchase {
	private final String sku;
	private final String token;
	private final int purchaseState;

	public Purchase(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		this.sku = object.getString("productId");
		this.token = object.getString("purchaseToken");
		this.purchaseState = object.optInt("purchaseState");
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	/** 0 purchased, 1 cancelled, 2 refunded. */
	public int getPurchaseState() {
		return purchaseState;
	}
}
