/*
 * Calls resetAssetsZip on the extension context and returns FRE number 1; if the cast or the call
 * throws, the exception is logged and null is returned.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeLoaders_resetAppStorage implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			NativeLoadersContext ctx = (NativeLoadersContext) context;
			ctx.resetAssetsZip();
			result = FREObject.newObject(1);
		} catch (Exception e) {
			Log.i("NativeLoaders_print", "Exception " + e.toString());
		}
		return result;
	}

}
