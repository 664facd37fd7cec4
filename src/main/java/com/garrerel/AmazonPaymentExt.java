/*
 * AIR native extension entry point: createContext returns a new AmazonPaymentContext whatever type
 * string it gets, and initialize and dispose do nothing.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AmazonPaymentExt implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String s) {
		Log.i("AmazonPaymentExt", "Context created.");
		return new AmazonPaymentContext();
	}

	@Override
	public void dispose() {
	}

}
