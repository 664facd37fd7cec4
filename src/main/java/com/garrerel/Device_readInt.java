/*
 * Reads an int from app_preferences, using the first argument as the key and the second as the
 * fallback for an absent key, and returns null on failure.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_readInt implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			String key = args[0].getAsString();
			int def = args[1].getAsInt();
			// A key stored with another type, such as a float written by Device_writeFloat, makes
			// getInt throw, and the call returns null.
			int value = sharedPref.getInt(key, def);
			result = FREObject.newObject(value);
		} catch (Exception e) {
			Log.i("Device_readInt", "Exception " + e.toString());
		}
		
		return result;
	}
}
