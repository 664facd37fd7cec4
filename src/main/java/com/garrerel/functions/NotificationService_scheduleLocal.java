/*
 * Native-extension function that builds a LocalNotification from the first argument's properties
 * and tags it with the calling activity's class name. It then hands the notification to the
 * manager singleton, which persists it and sets its alarm. It returns true, or null when any step
 * throws.
 */
package com.garrerel.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.notifications.LocalNotification;
import com.garrerel.notifications.LocalNotificationManager;

public class NotificationService_scheduleLocal implements FREFunction {

	@Override
    public FREObject call(FREContext context, FREObject[] args) {
    
		FREObject result = null;
		
		try {
		    Log.i("NotificationService", "scheduleLocal");
		    // The class name rides along in the alarm extras to the notification's tap intent.
		    LocalNotification notif = new LocalNotification(context.getActivity().getClass().getName());
		    // An empty args array throws here, and the catch turns that into a null result.
		    notif.createFromFlashData(args[0]);
		    LocalNotificationManager.getInstance(context.getActivity().getApplicationContext()).schedule(notif);		    
		    result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("NotificationService_scheduleLocal", "Exception: " + e.toString());
		}
		
		return result;
	}
}
