/*
 * Returns "Android " followed by the OS release string, for example "Android 13", or an empty
 * string if the result cannot be built.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_systemVersion implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_systemVersion");
			// Preset to "" so that a later failure returns it instead of null.
			result = FREObject.newObject("");
			String ver = "Android " + android.os.Build.VERSION.RELEASE;
			Log.i("Device_systemVersion", "ver: " + ver);
			result = FREObject.newObject(ver);
		} catch (Exception e) {
			Log.i("Device_systemVersion", "Exception: " + e.toString());
		}
		
		return result;
	}
}
