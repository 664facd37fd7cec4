/*
 * Starts a background text load for the path in the first argument. A TextLoader built with async
 * true is handed to the context only if its preparation succeeded. Returns FRE true when it was
 * handed over, FRE false otherwise, and null only if creating the initial false value throws.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belnezo.loaders.TextLoader;

public class NativeLoaders_loadText implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			result = FREObject.newObject(false);
			
			String path = args[0].getAsString();
			
			NativeLoadersContext ctx = (NativeLoadersContext) context;
			TextLoader txtLoader = new TextLoader(ctx, path, true);
			// A loader whose prepareForStart failed is dropped here, but the "started" log below
			// is still written.
			if(txtLoader.isReady()) {
				ctx.addLoader(txtLoader);
				result = FREObject.newObject(true);
			}
			
			Log.i("NativeLoaders_loadText", "Loading text file at path: \"" + path + "\" started");
		} catch (Exception e) {
			Log.i("NativeLoaders_loadText", "Exception " + e.toString());
		}
		return result;
	}

}
