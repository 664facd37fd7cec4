/*
 * Stores purchase state in one private SharedPreferences file, every record but the current user
 * under a key that begins with that user's id. A purchase goes from SENT (newPurchaseData) to
 * RECEIVED (savePurchaseResponse, which also links its token to the request id) and to FULFILLED
 * (setRequestStateFulfilled). setPurchaseTokenFulfilled follows a token back to its request to
 * credit one unit to that SKU's SKUData. Records are JSON strings, and each write uses commit,
 * which finishes writing before it returns.
 */
package com.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;

import org.json.JSONException;

/**
 * Keeps purchase records in SharedPreferences: the current user, the purchase updates offset, each
 * purchase request (PurchaseData) by request id, each purchase token's request, and each SKU's
 * units (SKUData). Records other than the current user are kept per user.
 */
public class PurchaseDataStorage {

	private static final String TAG = "PurchaseDataStorage";
	private static final String PREFS_NAME = "com.amazon.PurchaseDataStorage";
	private static final String CURRENT_USER = "CURRENT_USER";

	private final SharedPreferences prefs;

	public PurchaseDataStorage(final Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Builds the per-user key as user_kind_id: for user "u1", kind "REQUEST" and id "r7" the key
	 * is "u1_REQUEST_r7". Saving another user therefore changes which records every later read
	 * sees.
	 */
	private String key(final String kind, final String id) {
		return prefs.getString(CURRENT_USER, "") + "_" + kind + "_" + id;
	}

	public void saveCurrentUser(final String userId) {
		prefs.edit().putString(CURRENT_USER, userId).commit();
	}

	public boolean isSameAsCurrentUser(final String userId) {
		// A null id never matches, and no id matches while no user has been saved, since the
		// stored value is then null.
		return userId != null && userId.equals(prefs.getString(CURRENT_USER, null));
	}

	public Offset getPurchaseUpdatesOffset() {
		// With no saved offset the store's beginning is used, so updates are read from the start.
		return Offset.fromString(prefs.getString(key("OFFSET", ""), Offset.BEGINNING.toString()));
	}

	/** A pending request for the SKU, in state SENT. */
	public PurchaseData newPurchaseData(final String sku, final String requestId) {
		final PurchaseData data = new PurchaseData(requestId);
		data.setSKU(sku);
		data.setRequestState(RequestState.SENT);
		// Returns the saved record, or null when it could not be turned into JSON.
		return savePurchaseData(data);
	}

	public PurchaseData getPurchaseData(final String requestId) {
		final String json = prefs.getString(key("REQUEST", requestId), null);
		try {
			// A missing record gives null; a record that no longer parses is logged and treated as
			// missing too.
			return json == null ? null : PurchaseData.fromJSON(json);
		} catch (JSONException e) {
			Log.w(TAG, "Unreadable purchase data for request " + requestId + ": " + e);
			return null;
		}
	}

	public void removePurchaseData(final String requestId) {
		prefs.edit().remove(key("REQUEST", requestId)).commit();
	}

	/**
	 * Records the store's successful answer: the request's SKU and purchase token, in state
	 * RECEIVED. Null when it can't be saved.
	 */
	public PurchaseData savePurchaseResponse(final PurchaseResponse response) {
		final Receipt receipt = response.getReceipt();
		// A response without a receipt leaves storage untouched.
		if (receipt == null) {
			return null;
		}
		PurchaseData data = getPurchaseData(response.getRequestId());
		// A response for a request this user never recorded still gets a record under the store's
		// request id.
		if (data == null) {
			data = new PurchaseData(response.getRequestId());
		}
		data.setSKU(receipt.getSku());
		data.setPurchaseToken(receipt.getPurchaseToken());
		data.setRequestState(RequestState.RECEIVED);
		if (savePurchaseData(data) == null) {
			return null;
		}
		// The token-to-request link is written only after the request is saved, so a token found
		// here leads to a stored request.
		prefs.edit().putString(key("TOKEN", receipt.getPurchaseToken()), response.getRequestId()).commit();
		return data;
	}

	public void setRequestStateFulfilled(final String requestId) {
		final PurchaseData data = getPurchaseData(requestId);
		if (data != null) {
			data.setRequestState(RequestState.FULFILLED);
			savePurchaseData(data);
		}
	}

	/** A token is fulfilled once; that adds one unit to its SKU. */
	public void setPurchaseTokenFulfilled(final String purchaseToken) {
		final String tokenKey = key("FULFILLED", purchaseToken);
		// A token with no recorded request finds no PurchaseData, and the method returns without
		// crediting anything.
		final PurchaseData data = getPurchaseData(prefs.getString(key("TOKEN", purchaseToken), ""));
		// The per-token flag makes a repeated call for the same token add nothing: only the first
		// call adds a unit and sets the flag.
		if (data == null || prefs.getBoolean(tokenKey, false)) {
			return;
		}
		final SKUData skuData = getSKUData(data.getSKU());
		skuData.addOne();
		saveSKUData(skuData);
		prefs.edit().putBoolean(tokenKey, true).commit();
	}

	public SKUData getSKUData(final String sku) {
		final String json = prefs.getString(key("SKU", sku), null);
		try {
			// An unknown SKU starts from a fresh SKUData with no units; unreadable JSON is logged
			// and handled the same way.
			return json == null ? new SKUData(sku) : SKUData.fromJSON(json);
		} catch (JSONException e) {
			Log.w(TAG, "Unreadable SKU data for " + sku + ": " + e);
			return new SKUData(sku);
		}
	}

	public void saveSKUData(final SKUData skuData) {
		try {
			prefs.edit().putString(key("SKU", skuData.getSKU()), skuData.toJSON()).commit();
		} catch (JSONException e) {
			Log.w(TAG, "Could not save SKU data for " + skuData.getSKU() + ": " + e);
		}
	}

	private PurchaseData savePurchaseData(final PurchaseData data) {
		try {
			prefs.edit().putString(key("REQUEST", data.getRequestId()), data.toJSON()).commit();
			return data;
		} catch (JSONException e) {
			Log.w(TAG, "Could not save purchase data for request " + data.getRequestId() + ": " + e);
			return null;
		}
	}
}
