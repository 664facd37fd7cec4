/*
 * Native "read" function: returns an ActionScript Object with type, description, identifier, price
 * and title, taken from the item the context cached under the SKU in the first argument.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.inapp.purchasing.Item;

public class AmazonPayment_read implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] arg) {
		FREObject result = null;
		
		try {
			AmazonPaymentContext context = (AmazonPaymentContext)ctx;
			Item details = context.getDetails(arg[0].getAsString());
	
			// The object is created before any property is read; if no item is cached for the SKU,
			// details is null and the first setProperty throws, so the caller gets an empty
			// Object.
			result = new FREObject("Object", null);
			// type is the name of the item-type enum constant.
			result.setProperty("type", FREObject.newObject(details.getItemType().name()));
			result.setProperty("description", FREObject.newObject(details.getDescription()));
			result.setProperty("identifier", FREObject.newObject(details.getSku()));
			result.setProperty("price", FREObject.newObject(details.getPrice()));
			result.setProperty("title", FREObject.newObject(details.getTitle()));
		} catch (Exception ex) {
			Log.i("AmazonPayment_read", "Exception " + ex.toString());
		}
		
		return result;
	}
}
