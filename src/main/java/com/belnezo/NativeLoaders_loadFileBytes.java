/*
 * Queues an asynchronous file-bytes loader for the path in args[0]. It returns true only when the
 * loader is ready and added to the context, after which getLoaderData with the same path returns
 * the bytes.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belnezo.loaders.FileDataLoader;

public class NativeLoaders_loadFileBytes implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject(false);
			String path = args[0].getAsString();
			NativeLoadersContext frc = (NativeLoadersContext)context;
			FileDataLoader fdl = new FileDataLoader(frc, path, true);
			if(fdl.isReady())
			{
				frc.addLoader(fdl);
				result = FREObject.newObject(true);
			}
			// Logged even when the loader was not ready and nothing was queued.
			Log.i("NativeLoaders_loadFileBytes", "Loading started for path \""+path+"\"");
		}
		catch(Exception e)
		{
			Log.i("NativeLoaders_loadFileBytes","Exception "+e.toString());
		}
		return result;
	}
}
