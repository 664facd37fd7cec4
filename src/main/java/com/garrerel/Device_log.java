/*
 * Writes the caller's first argument to the Android log at info level under the tag Device_log and
 * returns true, or null if the argument cannot be read as a string.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_log implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_log");
			
			String logStr = args[0].getAsString();
			Log.i("Device_log", logStr);
			
			result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("Device_log", "Exception: " + e.toString());
		}

		return result;
	}
}
