/*
 * Parses a product's details JSON once, in the constructor, and keeps the fields for the getters.
 * productId is required, so its absence throws JSONException, while a missing type, price, title
 * or description falls back to an empty string.
 */
package com.garrerel.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service's getSkuDetails gives them in JSON.
 */
public class SkuDetails {
	private final String sku;
	private final String type;
	private final String price;
	private final String title;
	private final String description;

	public SkuDetails(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		sku = object.getString("productId");
		type = object.optString("type");
		price = object.optString("price");
		title = object.optString("title");
		description = object.optString("description");
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
