package com.amazon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fulfilled units of one SKU that are not yet consumed.
 */
public class SKUData {
	private final String sku;
	private int quantity;

	public SKUData(final String sku) {
		this.sku = sku;
	}

	public String getSKU() {
		return sku;
	}

	/** One unit more, for a fulfilled purchase token. */
	public void addOne() {
		quantity++;
	}

	/** Takes count units away; fails, taking none, when there are not enough. */
	public void consume(final int count) {
		if (count > quantity) {
			throw new IllegalStateException("Only " + quantity + " of " + sku + " left, " + count + " asked");
		}
		quantity -= count;
	}

	String toJSON() throws JSONException {
		return new JSONObject().put("sku", sku).put("quantity", quantity).toString();
	}

	static SKUData fromJSON(final String json) throws JSONException {
		final JSONObject object = new JSONObject(json);
		final SKUData data = new SKUData(object.getString("sku"));
		data.quantity = object.getInt("quantity");
		return data;
	}
}
