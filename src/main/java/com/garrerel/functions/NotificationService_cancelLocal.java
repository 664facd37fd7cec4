/*
 * Native-extension entry point that cancels every stored local notification through the shared
 * manager singleton and returns true to the AIR caller.
 */
package com.garrerel.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.notifications.LocalNotificationManager;

public class NotificationService_cancelLocal implements FREFunction {

	@Override
    public FREObject call(FREContext context, FREObject[] args) {
    
		// Stays null if any step throws, so on failure the caller gets null rather than false.
		FREObject result = null;
		
		try {
		    Log.i("NotificationService", "cancelLocal");
		    LocalNotificationManager.getInstance(context.getActivity().getApplicationContext()).cancelAll();
            result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("NotificationService_cancelLocal", "Exception: " + e.toString());
		}
		
	    return result;
	}

}
