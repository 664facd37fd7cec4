/*
 * Reads a float from app_preferences by the key in the first argument, falling back to the second
 * argument when the key is absent, and returns null on failure.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_readFloat implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			String key = args[0].getAsString();
			// The fallback is read as a double and narrowed to float, just as Device_writeFloat
			// stores values, so 0.1 becomes about 0.100000001.
			float def = (float) args[1].getAsDouble();
			float value = sharedPref.getFloat(key, def);
			result = FREObject.newObject(value);
		} catch (Exception e) {
			Log.i("Device_readFloat", "Exception " + e.toString());
		}
		
		return result;
	}
}
