/*
 * Reports whether any installed activity can handle an ACTION_SEND intent typed message/rfc822,
 * returning the answer to the caller as a boolean FREObject.
 */
package com.garrerel;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

public class Device_canSendMail implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_canSendMail");
			// Preset to false so that an exception in the lookup below still returns false rather
			// than null.
			result = FREObject.newObject(false);
			
			Boolean respond = false;
		    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    emailIntent.setType("message/rfc822");
		    // Flags 0 applies no filtering, and a single match is enough to give true; an empty
		    // list gives false.
		    List<ResolveInfo> infos = context.getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);
		    if (infos.size() > 0)
		    	respond = true;

			Log.i("Device_canSendMail", "Respond: " + respond);
			result = FREObject.newObject(respond);
		} catch (Exception e) {
			Log.i("Device_canSendMail", "Exception: " + e.toString());
		}
		
		return result;
	}
}
