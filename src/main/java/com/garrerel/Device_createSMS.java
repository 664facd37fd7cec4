/*
 * Launches the system messaging screen with its text prefilled from the first argument, returning
 * true once the activity starts and false if anything throws.
 */
package com.garrerel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_createSMS implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_createSMS");
			result = FREObject.newObject(false);
			
	        Activity activity = context.getActivity();

	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setType("vnd.android-dir/mms-sms");
	        // sms_body is the extra key the messaging app reads for the prefilled text.
	        intent.putExtra("sms_body",args[0].getAsString()); 
	        // Needed because startActivity is called on the application context rather than on the
	        // Activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			activity.getApplicationContext().startActivity(intent);
			
			result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("Device_createSMS", "Exception: " + e.toString());
		}
		
		return result;
	}
}
