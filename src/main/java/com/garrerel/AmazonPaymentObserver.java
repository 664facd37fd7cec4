/*
 * Receives Amazon in-app purchasing callbacks and relays results to ActionScript as status events
 * through AmazonPaymentContext.getInstance(). Each event uses a user ID or SKU as the code and a
 * fixed keyword as the level. A successful user-ID response saves the current user and starts a
 * purchase-updates request from the stored offset. Item-data responses mark SKUs valid or invalid
 * and cache valid items in the context. Purchase responses for the saved user are either saved and
 * fulfilled in the background, or removed from storage and reported as DENIED.
 */
package com.garrerel;

import android.app.Activity;
import android.util.Log;

import com.amazon.PurchaseData;
import com.amazon.PurchaseDataStorage;
import com.amazon.PurchaseResponseSuccessAsyncTask;
import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is an observer that subscribes to events originating
 * from In-App Purchasing requests and responses.
 * 
 */
public class AmazonPaymentObserver extends BasePurchasingObserver {

	private static final String TAG = "AmazonPaymentObserver";

	/**
	 * The same storage object the context created, so both see the current user, offset and
	 * pending purchase records.
	 */
	private PurchaseDataStorage purchaseDataStorage;
	/**
	 * Creates an instance of the AmazonPaymentObserver to observe
	 * in-app purchasing events.
	 *
	 * @param activity Activity that creates this Observer.
	 * @param storage Storage used to manage purchase data.
	 */
	public AmazonPaymentObserver(Activity activity, PurchaseDataStorage storage) {
		super(activity);
		this.purchaseDataStorage = storage;
	}

    @Override
    public void onSdkAvailable(final boolean isSandboxMode) {
        Log.i(TAG, "onSdkAvailable: isSandboxMode: " + isSandboxMode);
        // Asks for the user ID each time the SDK reports it is available; the answer comes to
        // onGetUserIdResponse.
        PurchasingManager.initiateGetUserIdRequest();
    }

	/**
	 * Called when the getUserIdRequest returns a response.
	 */
	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {

		Log.i(TAG, "onGetUserIdResponse"
                        + " - requestId: " + getUserIdResponse.getRequestId()
                        + ", userIdRequestStatus: " + getUserIdResponse.getUserIdRequestStatus()
        );

		final GetUserIdResponse.GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();

		// Only SUCCESSFUL acts; any other status is dropped without an event.
		switch (status) {
			case SUCCESSFUL:
				final String userId = getUserIdResponse.getUserId();
				
				Log.i(TAG, "onGetUserIdResponse - save userId: " + userId + " as current user");
				// Store the user as the current active user
				purchaseDataStorage.saveCurrentUser(userId);	
	    		// The user ID travels as the event code, with level USER_ID.
	    		AmazonPaymentContext.getInstance().dispatchStatusEventAsync(userId, "USER_ID");

				// Purchase updates resume from the offset kept in storage; the answer goes to
				// onPurchaseUpdatesResponse.
				final Offset offset = purchaseDataStorage.getPurchaseUpdatesOffset();
				Log.i(TAG, "onGetUserIdResponse - call initiatePurchaseUpdatesRequest from offset: "
                                + offset
                );
				PurchasingManager.initiatePurchaseUpdatesRequest(offset);				
				
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {

		final ItemDataResponse.ItemDataRequestStatus status = itemDataResponse.getItemDataRequestStatus();
		
		Log.i(TAG, "onItemDataResponse - itemDataRequestStatus: " + status);
		final AmazonPaymentContext context = AmazonPaymentContext.getInstance();
		
		// Unavailable SKUs get PRODUCT_INFO_INVALID_ID, then control falls into SUCCESSFUL; e.g.
		// asking for A and B with B unavailable sends INVALID_ID for B, then SUCCESS for A.
		switch (status) {
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:

			// Skus that you can not purchase will be here.
			final Set<String> unavailableSkus = itemDataResponse.getUnavailableSkus();
			Log.i(TAG, "onItemDataResponse - " + unavailableSkus.size() + " unavailable skus");
			Iterator<String> iterator = unavailableSkus.iterator();
			while (iterator.hasNext()) {
	    		context.dispatchStatusEventAsync(iterator.next(), "PRODUCT_INFO_INVALID_ID");				
			}
			// fall through - to get SUCCESSFUL behaviour
		case SUCCESSFUL:

			Log.d(TAG, "onItemDataResponse - successful.  The item data map in this response includes the valid SKUs");
			final Map<String, Item> itemData = itemDataResponse.getItemData();
			// Each valid item is both announced and cached, so the read function can later return
			// its details by SKU.
			for (Map.Entry<String, Item> entry : itemData.entrySet()) {	
	    		context.dispatchStatusEventAsync(entry.getValue().getSku(), "PRODUCT_INFO_SUCCESS");
	    		context.setDetails(entry.getValue());
			}
			break;
		case FAILED:

			Log.d(TAG, "onItemDataResponse - failed, should retry request");
			// On failure, the SKUs listed as unavailable are reported invalid and nothing is
			// cached.
			Iterator<String> iter = itemDataResponse.getUnavailableSkus().iterator();
			while (iter.hasNext()) {
	    		context.dispatchStatusEventAsync(iter.next(), "PRODUCT_INFO_INVALID_ID");				
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {

		// The response is only logged: the stored offset is not advanced and no event is sent.
		Log.i(TAG, "onPurchaseUpdatesResponse"
                + " - requestId: " + response.getRequestId()
                + ", purchaseUpdatesResponseStatus: " + response.getPurchaseUpdatesRequestStatus()
                + ", userId: " + response.getUserId()
        );
		
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {

		final String requestId = response.getRequestId();
		final String userId = response.getUserId();
		final PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
		
		Log.i(TAG, "onPurchaseResponse"
                + " - requestId: " + requestId
                + ", userId: " + userId
                + ", purchaseRequestStatus: " + status
        );
		
		// A response for a user other than the saved current user sends no event and leaves
		// storage untouched.
		if ( !purchaseDataStorage.isSameAsCurrentUser(userId) ) {
			Log.i(TAG, "onPurchaseResponse"
                    + " - userId: " + userId
                    + " in response is NOT the same as current user!"
            );
			// the purchase belongs to a different user
			return;
		}

		final AmazonPaymentContext context = AmazonPaymentContext.getInstance();		
		PurchaseData purchaseDataForRequestId;

		switch (status) {
			// SKU was successfully purchased
			case SUCCESSFUL:

				final Receipt receipt = response.getReceipt();
				
				Log.i(TAG, "onPurchaseResponse"
                                + " - receipt itemType: " + receipt.getItemType()
                                + ", SKU: " + receipt.getSku()
                                + ", purchaseToken: " + receipt.getPurchaseToken()
                );

				Log.i(TAG, "onPurchaseResponse"
                                + " - call savePurchaseReceipt for requestId: "
                                + response.getRequestId()
                );
				// save purchase data
				final PurchaseData purchaseData = purchaseDataStorage.savePurchaseResponse(response);
				
				// A null save result blocks fulfillment and reports the receipt's SKU as DENIED.
				if ( purchaseData == null ) {
					Log.i(TAG, "onPurchaseResponse"
                                    + " - could not save purchase receipt for requestId: "
                                    + response.getRequestId() + ", skipping fulfillment"
                    );
					// if saving purchase data failed, do not perform the fulfillment
		    		context.dispatchStatusEventAsync(receipt.getSku(), "DENIED");					
					break;
				}
				
				// This branch itself dispatches no event on success.
				Log.i(TAG, "onPurchaseResponse - fulfill purchase with AsyncTask");
				// Fulfill the purchase in the background
				new PurchaseResponseSuccessAsyncTask().execute(purchaseData);
				break;
			case FAILED:

				Log.i(TAG, "onPurchaseResponse - failed to remove purchase request from local storage");
				// The stored record is read before it is removed so its SKU can go into the DENIED
				// event; with no record for requestId, the event code is null.
				purchaseDataForRequestId = purchaseDataStorage.getPurchaseData(requestId);
				// Remove the pending request 
				purchaseDataStorage.removePurchaseData(requestId);
	    		context.dispatchStatusEventAsync(purchaseDataForRequestId != null ? purchaseDataForRequestId.getSKU() : null, "DENIED");					
				break;
			// Same lookup, removal and DENIED event as FAILED.
			case INVALID_SKU:

				Log.i(TAG, "onPurchaseResponse - invalid SKU! Should never get here, onItemDataResponse should have disabled buy button already.");				
				purchaseDataForRequestId = purchaseDataStorage.getPurchaseData(requestId);
				// Remove the pending request 
				purchaseDataStorage.removePurchaseData(requestId);
	    		context.dispatchStatusEventAsync(purchaseDataForRequestId != null ? purchaseDataForRequestId.getSKU() : null, "DENIED");					
				break;
			// Same lookup, removal and DENIED event as FAILED.
			case ALREADY_ENTITLED:
				//  User has already been entitled for the item.
				Log.i(TAG,"onPurchaseResponse - already entitled, should never get here for a consumable.");	
				purchaseDataForRequestId = purchaseDataStorage.getPurchaseData(requestId);
				// Remove the pending request 
				purchaseDataStorage.removePurchaseData(requestId);
	    		context.dispatchStatusEventAsync(purchaseDataForRequestId != null ? purchaseDataForRequestId.getSKU() : null, "DENIED");					
				break;
			// Other statuses are only logged.
			default:
				break;
		}
	
	}
	

}
