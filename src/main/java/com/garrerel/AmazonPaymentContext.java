/*
 * ActionScript-facing context for Amazon in-app purchasing. It exposes five native functions by
 * name, lazily creates purchase storage and a purchasing observer, and keeps a SKU-keyed cache of
 * item details. The observer fills that cache from item-data responses, and the "read" function
 * queries it. The newest instance is published through a static field so the observer and init
 * function can reach it. init must run before getStorage returns anything or getDetails works,
 * since details and storage start null.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.amazon.PurchaseDataStorage;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashMap;
import java.util.Map;

public class AmazonPaymentContext extends FREContext {

    private Map<String, Item> details;
    
    private PurchaseDataStorage storage;
    
    private AmazonPaymentObserver observer;
    
    /**
     * Overwritten by every constructor call, so only the most recently created context is
     * reachable.
     */
    private static AmazonPaymentContext instance;
    
    public static AmazonPaymentContext getInstance() {
    	return instance;
    }
    
    public AmazonPaymentContext() {
    	instance = this;
    }
    public PurchaseDataStorage getStorage() {
    	return storage;
    }
    
    /**
     * Each member is created only while still null, so repeated init calls keep cached details and
     * register no second observer.
     */
    public void init() {
    	if(details == null) {
    		details = new HashMap<String, Item>();
    	}
    	
    	if(storage == null) {
    		storage = new PurchaseDataStorage(getActivity()); 
    	}
    	if(observer == null) {
            // Create the observer and register it.
    		observer = new AmazonPaymentObserver(getActivity(), storage);
            // Registering first means the observer is already in place when the user-ID response
            // arrives.
            PurchasingManager.registerObserver(observer);
            
            // Request the user's ID; the answer arrives in the observer's onGetUserIdResponse.
            PurchasingManager.initiateGetUserIdRequest();   
    	}
    }
    
    public Item getDetails(String identifier) {
    	return details.get(identifier);
    }

    public void setDetails(Item product) {
		// Keyed by SKU, so a later item with the same SKU replaces the earlier one.
		details.put(product.getSku(), product);
    }
	@Override
	public void dispose() {
		
		// With observer and storage null again, a later init builds fresh ones; the details cache
		// is kept.
		if(observer != null) {
			observer = null;
		}
		if(storage != null) {
			storage = null;
		}
		
		Log.i("AmazonPaymentContext", "Disposed");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		 // The keys are the names the ActionScript side uses to call each function.
		 Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();	
	        functionMap.put("consume", new AmazonPayment_consume());
	        functionMap.put("init", new AmazonPayment_init());
	        functionMap.put("purchase", new AmazonPayment_purchase());
	        functionMap.put("read", new AmazonPayment_read());
	        functionMap.put("request", new AmazonPayment_request());
		return functionMap;
	}
	
}
