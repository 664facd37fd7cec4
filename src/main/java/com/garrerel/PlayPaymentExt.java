/*
 * Extension entry point: every createContext call, whatever its type, returns a new
 * PlayPaymentContext, which also becomes the static instance.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PlayPaymentExt implements FREExtension {

	@Override
	public void initialize() {
	
	}

	@Override
	public FREContext createContext(String contextType) {
		Log.i("PlayPaymentExt", "Context created.");
		return new PlayPaymentContext();
	}

	@Override
	public void dispose() {
		
	}
}
