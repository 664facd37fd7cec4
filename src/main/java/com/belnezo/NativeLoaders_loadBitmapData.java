/*
 * Queues an asynchronous bitmap loader for the path in args[0]. It returns true only when the
 * loader reports ready and is handed to the context; the data is then collected through
 * getLoaderData with the same path.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belnezo.loaders.BitmapDataLoader;

public class NativeLoaders_loadBitmapData implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			// Preset so that a loader that is not ready, or a later exception, returns false.
			result = FREObject.newObject(false);
			String path = args[0].getAsString();
			Log.i("NativeLoaders_loadBitmapData", "loading "+path);
			NativeLoadersContext frc =(NativeLoadersContext)context;
			BitmapDataLoader bdl = new BitmapDataLoader(frc, path, true);
			if(bdl.isReady())
			{
				frc.addLoader(bdl);
				result = FREObject.newObject(true);
			}
			Log.i("NativeLoaders_loadBitmapData", "Loading started for path \""+path+"\"");
		}
		catch(Exception e)
		{
			Log.i("NativeLoaders_loadBitmapData","Exception "+e.toString());
		}
		return result;
	}
}
