/*
 * Reads a text file on the calling thread and returns it as an FRE string. The TextLoader is built
 * with async false, so its run() neither touches LoaderQueue nor dispatches status events.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belnezo.loaders.TextLoader;

public class NativeLoaders_loadTextSync implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			String path = args[0].getAsString();
			
			NativeLoadersContext ctx = (NativeLoadersContext) context;
			TextLoader l = new TextLoader(ctx, path, false);
			l.run();
			
			Log.i("NativeLoaders_loadTextSync", "Loaded " + path);
			// getResult converts the text read by run() and clears the loader's copy of it; read
			// failures inside run() are only logged there.
			result = l.getResult();
		} catch (Exception e) {
			Log.i("NativeLoaders_loadTextSync", "Exception " + e.toString());
		}
		return result;
	}

}
