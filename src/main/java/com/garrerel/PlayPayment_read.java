/*
 * Exported "read" function: it copies one id's cached details into a new plain Object with type,
 * description, identifier, price and title.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.utils.SkuDetails;

public class PlayPayment_read implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] argv) {
		FREObject result = null;
		try {
			PlayPaymentContext context = (PlayPaymentContext)ctx;
			SkuDetails detail = context.getDetails(argv[0].getAsString());
			// When no details are cached, detail is null and the first getter throws. The
			// exception is logged, and the caller gets this Object without any properties.
			result = new FREObject("Object", null);
			result.setProperty("type", FREObject.newObject(detail.getType()));
			result.setProperty("description", FREObject.newObject(detail.getDescription()));
			result.setProperty("identifier", FREObject.newObject(detail.getSku()));
			result.setProperty("price", FREObject.newObject(detail.getPrice()));
			result.setProperty("title", FREObject.newObject(detail.getTitle()));
			return result;
		} catch(Exception e) {
			Log.i("PlayPayment_read", "Exception " + e.toString());
			return result;
		}
	}

}
