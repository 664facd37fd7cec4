/*
 * Native "request" function: turns its first argument into a set of SKUs and starts an Amazon
 * item-data request for them, returning true once it is started. Results arrive later in the
 * observer's onItemDataResponse.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashSet;
import java.util.Set;

public class AmazonPayment_request implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject result = null;
		
		try {
			result = FREObject.newObject(false);
			PurchasingManager.initiateItemDataRequest(getIds(args[0]));
			result = FREObject.newObject(true);
		} catch (Exception ex) {
			Log.i("AmazonPayment_request", "Exception " + ex.toString());
		}
		return result;
	}

	/**
	 * An array argument is read element by element; anything failing the FREArray cast is taken as
	 * a single string SKU. The HashSet drops duplicates, so ["a","a","b"] queries two SKUs.
	 */
	private Set<String> getIds(FREObject arg) throws FREWrongThreadException, FREInvalidObjectException,
			FRETypeMismatchException {
		Set<String>	result;
		try {
		// Multiple ids
			FREArray	ids = (FREArray) arg;

			result = new HashSet<String>();
	        // The index is long because getLength returns a long.
	        for (long i = 0; i < ids.getLength(); ++i) {
	        	String id = ids.getObjectAt(i).getAsString();

				Log.i("AmazonPayment_request", "Adding id \"" + id + "\" to inventory query list");
	        	result.add(id);
	        }
		}
		catch(ClassCastException ex) {
		// Only a single id
			result = new HashSet<String>();
			Log.i("AmazonPayment_request", "Inventory list consist only of id \"" + arg.getAsString() + "\"");
			result.add(arg.getAsString());
		}
		return result;
	}

}
