/*
 * Passes the runtime's activation notice to NativeLoadersContext.onActivate and returns FRE true;
 * if the cast or the call throws, the exception is logged and null is returned.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeLoaders_onActivate implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			NativeLoadersContext ctx = (NativeLoadersContext) context;
			ctx.onActivate();
			result = FREObject.newObject(true);
		} catch (Exception e) {
			Log.i("NativeLoaders_onActivate", e.toString());
		}
		return result;
	}

}
