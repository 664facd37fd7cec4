/*
 * Loads the file at args[0] on the calling thread and returns its result directly. The loader is
 * never added to the context's map, so no getLoaderData call is needed afterwards, and any
 * exception returns null.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belnezo.loaders.FileDataLoader;

public class NativeLoaders_loadFileBytesSync implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try
		{
			String path = args[0].getAsString();
			NativeLoadersContext frc = (NativeLoadersContext)context;
			FileDataLoader fdl = new FileDataLoader(frc, path, false);
			fdl.run();
			Log.i("NativeLoaders_loadFileBytesSync", "Loaded "+path);
			result = fdl.getResult();
		}
		catch(Exception e)
		{
			Log.i("NativeLoaders_loadFileBytesSync","Exception "+e.toString());
		}
		return result;
	}

}
