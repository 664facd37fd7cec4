/*
 * AIR native extension entry point: createContext returns a new DeviceContext whatever type string
 * it gets, and initialize and dispose do nothing.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Device implements FREExtension {

	public static final String PREFS_NAME = "app_preferences";

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String s) {
		Log.i("Device", "Context created.");
		return new DeviceContext();
	}

	@Override
	public void dispose() {
	}

}
