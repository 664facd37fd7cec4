/*
 * Reads a boolean from the app_preferences store shared with the other read and write functions,
 * using the first argument as the key and the second as the fallback when the key is absent.
 * Returns null on any failure.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_readBoolean implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			String key = args[0].getAsString();
			boolean def = args[1].getAsBool();
			// getBoolean throws ClassCastException if the key holds another type, which lands in
			// the catch and returns null.
			boolean value = sharedPref.getBoolean(key, def);
			result = FREObject.newObject(value);
		} catch (Exception e) {
			Log.i("Device_readBoolean", "Exception " + e.toString());
		}
		
		return result;
	}
}
