/*
 * Reports whether any installed activity resolves an ACTION_VIEW intent of type
 * vnd.android-dir/mms-sms, the same intent Device_createSMS launches, returning a boolean
 * FREObject.
 */
package com.garrerel;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

public class Device_canSendSMS implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_canSendSMS");
			// Preset to false so a failing lookup returns false; null comes back only if this call
			// itself throws.
			result = FREObject.newObject(false);

	        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
	        smsIntent.setType("vnd.android-dir/mms-sms");
	        
			Boolean respond = false;
		    // One match is enough to give true; an empty list leaves respond false.
		    List<ResolveInfo> infos = context.getActivity().getPackageManager().queryIntentActivities(smsIntent, 0);
		    if (infos.size() > 0)
		    	respond = true;

			Log.i("Device_canSendSMS", "Respond: " + respond);
			result = FREObject.newObject(respond);
		} catch (Exception e) {
			Log.i("Device_canSendSMS", "Exception: " + e.toString());
		}
		
		return result;
	}
}
