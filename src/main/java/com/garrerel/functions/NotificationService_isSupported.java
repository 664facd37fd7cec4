/*
 * Native-extension function that reports notification support as always true; it returns null only
 * if building the Boolean FREObject throws.
 */
package com.garrerel.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NotificationService_isSupported implements FREFunction {

	@Override
    public FREObject call(FREContext context, FREObject[] args) {
    
		FREObject result = null;
		
		try {
		    Log.i("NotificationService", "isSupported");		    
		    result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("NotificationService_isSupported", "Exception: " + e.toString());
		}
		
		return result;
	}
}
