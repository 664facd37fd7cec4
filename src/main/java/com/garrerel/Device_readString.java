/*
 * Reads a string from app_preferences by key with an optional fallback, where a null second
 * argument makes the fallback null. For the keys client_id and client_secret, a missing value is
 * replaced by a generated identifier that is stored, so later reads return the same one.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.UUID;

public class Device_readString implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			String key = args[0].getAsString();
			String def = null;
			if (args[1] != null)
				def = args[1].getAsString();
			String value = sharedPref.getString(key, def);
			
			// When the key is absent, getString hands back the fallback reference itself, which
			// this identity check detects.
			if (value == def && (key.equals("client_id") || key.equals("client_secret"))) {
				SharedPreferences.Editor editor = sharedPref.edit();
			    // A random UUID with its hyphens removed, leaving 32 hex characters.
			    value = UUID.randomUUID().toString().replace("-", "");
			    editor.putString(key, value);
		        // commit writes synchronously, so the identifier is stored before it is returned.
		        editor.commit();
			}

	        result = FREObject.newObject(value);
		} catch (Exception e) {
			Log.i("Device_readString", "Exception " + e.toString());
		}
		
		return result;
	}
}
