/*
 * Returns the context's expansion progress as a number from 0 to 1. The result is preset to 0.0,
 * so a failure after that first step still returns 0.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NativeLoaders_expansionProgress implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject(0.00);
			NativeLoadersContext ctx = (NativeLoadersContext)context;
			double progress = ctx.getZipProgress();
			result = FREObject.newObject(progress);
		}
		catch(Exception e)
		{
			Log.i("NativeLoaders_expansionProgress","Exception "+e.toString());
		}
		return result;
	}
}
