/*
 * Returns the country code of the default locale, such as "US", or an empty string when the locale
 * carries no country.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_localization implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			// Preset so an exception in the lookup still returns "" and not null.
			result = FREObject.newObject("");
			String localization = java.util.Locale.getDefault().getCountry();
			Log.i("Device_localization", "Device localization: " + localization);
			result = FREObject.newObject(localization);
		} catch (Exception e) {
			Log.i("Device_localization", "Exception: " + e.toString());
		}
		
		return result;
	}
}
