/*
 * Serves as the extension entry point: each createContext call builds a new
 * NotificationServiceContext and keeps it in a static field where other code can reach the latest
 * one. initialize and dispose do nothing.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NotificationService implements FREExtension {

	/**
	 * Overwritten on every createContext call, so it holds only the most recent context.
	 */
	public static FREContext context;
	
	@Override
	public FREContext createContext(String contextType) {
		Log.i("NotificationService", "Context Created");
		NotificationService.context = new NotificationServiceContext();
		return NotificationService.context;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
