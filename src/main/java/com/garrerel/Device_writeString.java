/*
 * Stores a string in app_preferences under the first argument's key, except for the keys player_id
 * and player_secret, which are refused with a warning. commit still runs in that case and writes
 * an empty set of changes.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_writeString implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sharedPref.edit();
			
			String key = args[0].getAsString();
			String value = args[1].getAsString();
			
			// Only these two exact, case-sensitive keys are blocked, so a key such as "Player_id"
			// is stored normally.
			if (!"player_id".equals(key) && !"player_secret".equals(key)) {
			    editor.putString(key, value);
			} else {
				Log.w("Device_writeString", "Explicit writing to \"player_id\" and \"player_secret\" in is forbidden!");
			}

			editor.commit();
		} catch (Exception e) {
			Log.i("Device_writeString", "Exception " + e.toString());
		}
		
		return null;
	}
}
