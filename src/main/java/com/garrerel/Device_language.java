/*
 * Returns the default locale as language and country joined by a hyphen, such as "en-US"; when the
 * locale has no country, the result ends in a bare hyphen, such as "en-".
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_language implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			// Preset to an empty string so a failure in the locale lookup returns "" rather than
			// null.
			result = FREObject.newObject("");
			String language = java.util.Locale.getDefault().getLanguage();
			String localization = java.util.Locale.getDefault().getCountry();
			String fetchedLanguage=language + "-" + localization; 
			Log.i("Device_language", "Device language: " + fetchedLanguage);
			result = FREObject.newObject(fetchedLanguage);
		} catch (Exception e) {
			Log.i("Device_language", "Exception: " + e.toString());
		}
		
		return result;
	}
}
