/*
 * Stores an int in app_preferences under the key given by the first argument, matching what
 * Device_readInt reads.
 */
package com.garrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_writeInt implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		try {
			SharedPreferences sharedPref = context.getActivity().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sharedPref.edit();
		    // Writing an int over a key that held another type replaces it, after which reads of
		    // the old type for that key fail.
		    editor.putInt(args[0].getAsString(), args[1].getAsInt());
		    editor.commit();
		} catch (Exception e) {
			Log.i("Device_writeInt", "Exception " + e.toString());
		}
		
		// Returns null either way.
		return null;
	}
}
