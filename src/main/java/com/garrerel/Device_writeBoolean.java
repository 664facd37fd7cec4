/*
 * Stores a boolean in app_preferences under the key given by the first argument, where
 * Device_readBoolean reads it back.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_writeBoolean implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putBoolean(args[0].getAsString(), args[1].getAsBool());
		    // commit writes synchronously, so the value is on disk before the call returns.
		    editor.commit();
		} catch (Exception e) {
			Log.i("Device_writeBoolean", "Exception " + e.toString());
		}
		
		// Returns null whether or not the write succeeded.
		return null;
	}
}
