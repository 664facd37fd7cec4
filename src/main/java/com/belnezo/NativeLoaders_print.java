/*
 * Writes an Android info log entry using the first argument as tag and the second as message.
 * Returns FRE number 1, or null when an argument can't be read as a string.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeLoaders_print implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			Log.i(args[0].getAsString(), args[1].getAsString());
			result = FREObject.newObject(1);
		} catch (Exception e) {
			Log.i("NativeLoaders_print", "Exception " + e.toString());
		}
		return result;
	}
	
}
