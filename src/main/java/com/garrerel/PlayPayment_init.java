/*
 * Exported "init" function: it passes the public key and identifier to the context. It returns
 * false whether or not init succeeds, since setup success shows only later through the functional
 * flag.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PlayPayment_init implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] argv) {
		FREObject result = null;
		try {
			result = FREObject.newObject(false);
			PlayPaymentContext context = (PlayPaymentContext)ctx;
			String key = argv[0].getAsString();
			String id = argv[1].getAsString();
			context.init(key, id);
			return result;
		} catch(Exception e) {
			Log.i("PlayPayment_init", "Exception " + e.toString());
			return result;
		}
	}

}
