/*
 * Returns the result of the pending loader for the path in args[0] and frees that path in the
 * context's loader map. An unknown path or a failed loader gives null.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeLoaders_getLoaderData implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			String path = args[0].getAsString();
			NativeLoadersContext frc = (NativeLoadersContext)context;
			result = frc.getLoaderResult(path);
			Log.i("NativeLoaders_getLoaderData", "Got result for \""+path+"\"");
		}
		catch(Exception e)
		{
			Log.i("NativeLoaders_getLoaderData","Exception "+e.toString());
		}
		return result;
	}
}
