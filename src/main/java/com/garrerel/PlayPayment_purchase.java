/*
 * Exported "purchase" function: true means the purchase activity was started for the given id. It
 * does not mean the item was bought, since the outcome arrives later as a status event.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PlayPayment_purchase implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] argv) {
		FREObject result = null;
		try {
			result = FREObject.newObject(false);
			PlayPaymentContext context = (PlayPaymentContext)ctx;
			if(context.isFunctional()) {
				context.purchase(argv[0].getAsString());
				result = FREObject.newObject(true);
			}
			return result;
		} catch(Exception e) {
			Log.i("PlayPayment_read", "Exception " + e.toString());
			return result;
		}
	}

}
