/*
 * Extension entry point: each createContext call builds a new NativeLoadersContext, whose
 * constructor replaces the static instance.
 */
package com.belnezo;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeLoaders implements FREExtension {

	public void initialize() {
		
	}

	public FREContext createContext(String contextType) {
		Log.i("NativeLoaders", "Context created.");
		return new NativeLoadersContext();
	}

	public void dispose() {
		
	}

}
