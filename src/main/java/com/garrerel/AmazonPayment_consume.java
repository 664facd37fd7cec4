/*
 * Native "consume" function: loads the stored SKU data for the SKU in the first argument, consumes
 * one unit, saves it back and dispatches VERIFIED_TRANSACTION_FINISHED.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.SKUData;

public class AmazonPayment_consume implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] arg) {
		FREObject result = null;
		try {
			// Preset to false, so any exception after this point returns false instead of null.
			result = FREObject.newObject(false);

			AmazonPaymentContext context = (AmazonPaymentContext)ctx;
			SKUData data = context.getStorage().getSKUData(arg[0].getAsString());
			data.consume(1);
			context.getStorage().saveSKUData(data);
    		// The event code is the SKU plus "#"; e.g. SKU "gems" gives "gems#".
    		context.dispatchStatusEventAsync(data.getSKU() + "#", "VERIFIED_TRANSACTION_FINISHED");
			result = FREObject.newObject(true);
		} catch (Exception ex) {
			Log.i("AmazonPayment_consume", "Exception " + ex.toString());
		}
		return result;
	}
}
