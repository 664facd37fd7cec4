/*
 * Holds one purchase request as a small mutable record and turns it to and from a JSON string, the
 * form in which PurchaseDataStorage keeps it in SharedPreferences. The request id is fixed at
 * construction; the SKU, token and state are set as the store answers.
 */
package com.amazon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase request: its SKU, the purchase token once the store answers, and its RequestState.
 */
public class PurchaseData {
	private final String requestId;
	private String sku;
	private String purchaseToken;
	/**
	 * A record that no setter has touched yet carries NOT_AVAILABLE.
	 */
	private RequestState requestState = RequestState.NOT_AVAILABLE;

	public PurchaseData(final String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getSKU() {
		return sku;
	}

	public void setSKU(final String sku) {
		this.sku = sku;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(final String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void setRequestState(final RequestState requestState) {
		this.requestState = requestState;
	}

	String toJSON() throws JSONException {
		// putOpt leaves out a null SKU or token, and the state is written as its getState()
		// number.
		return new JSONObject().put("requestId", requestId).putOpt("sku", sku).putOpt("purchaseToken", purchaseToken)
				.put("requestState", requestState.getState()).toString();
	}

	static PurchaseData fromJSON(final String json) throws JSONException {
		final JSONObject object = new JSONObject(json);
		final PurchaseData data = new PurchaseData(object.getString("requestId"));
		// A key that toJSON left out reads back as null, so null fields survive a round trip.
		data.sku = object.optString("sku", null);
		data.purchaseToken = object.optString("purchaseToken", null);
		// The number written by getState() is turned back with RequestState.valueOf; a missing
		// requestId or requestState throws JSONException.
		data.requestState = RequestState.valueOf(object.getInt("requestState"));
		return data;
	}
}
