/*
 * Returns a string of the form "Android <brand> <model>" built from android.os.Build, or null if
 * the FREObject cannot be created.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_deviceModel implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_deviceModel");
			// For example, brand "acme" and model "X1" give "Android acme X1".
			String model = "Android " + android.os.Build.BRAND + " " + android.os.Build.MODEL;
			result = FREObject.newObject(model);
			Log.i("Device", "Device model=" + model);
		} catch (Exception e) {
			Log.i("Device_deviceModel", "Exception " + e.toString());
		}

		return result;
	}
}
