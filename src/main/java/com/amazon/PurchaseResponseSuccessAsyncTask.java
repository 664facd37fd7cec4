package com.amazon;

import android.os.AsyncTask;
import android.util.Log;

import com.garrerel.AmazonPaymentContext;

/**
 * AsyncTask which completes the DataStorage updates for
 * the purchase SKU falling out of a PurchaseResponse.
 */
public class PurchaseResponseSuccessAsyncTask extends AsyncTask<PurchaseData, Void, Boolean> {
	
	private final static String TAG = "com.amazon.PurchaseResponseSuccessAsyncTask";
	
	public PurchaseResponseSuccessAsyncTask() {
	}
	
	/**
	 * Dispatches the purchased state for the specified purchase and marks it as fulfilled.
	 */
	protected Boolean doInBackground(final PurchaseData... data) {
		// Only the first PurchaseData is handled, and any further arguments are ignored.
		final PurchaseData datum = data[0];
		final String requestId = datum.getRequestId();
		final String sku = datum.getSKU();
		final String purchaseToken = datum.getPurchaseToken();
		
		final AmazonPaymentContext amazonContext = AmazonPaymentContext.getInstance();
		
		Log.i(TAG, "PurchaseResponseSuccessAsyncTask.doInBackground - call listener's onPurchaseResponseSucccess for sku: " + sku);
		
		String status = "TRANSACTION_STATE_PURCHASED";
		// SKU and purchase token travel as one code joined by '#', e.g. "gems_100#tok42", with the
		// purchased state as the level.
		amazonContext.dispatchStatusEventAsync(sku + "#" + purchaseToken, status);
				
		/* Now that we have called the listener, the PurchaseResponse has been handled. */		
		final PurchaseDataStorage storage = AmazonPaymentContext.getInstance().getStorage();
		Log.d(TAG, "PurchaseResponseSuccessAsyncTask.doInBackground - fulfilled SKU: "+ sku +", purchaseToken: "+ purchaseToken);

		// Storage is marked only after the status event is dispatched: the token is marked
		// fulfilled first, then the request.
		storage.setPurchaseTokenFulfilled(purchaseToken);
		storage.setRequestStateFulfilled(requestId);
		
		Log.d(TAG, "PurchaseResponseSuccessAsyncTask.doInBackground - completed for requestId: " + requestId);
		return true;
	}	
}
