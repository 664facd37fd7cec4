/*
 * Gives AIR the extension's notification functions by name: getFunctions maps three ActionScript
 * names to function objects, and dispose only logs, since this class has no field to release.
 */
package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.garrerel.functions.NotificationService_cancelLocal;
import com.garrerel.functions.NotificationService_isSupported;
import com.garrerel.functions.NotificationService_scheduleLocal;

import java.util.HashMap;
import java.util.Map;

public class NotificationServiceContext extends FREContext {

	@Override
	public void dispose() {
		Log.i("NotificationServiceContext", "Disposed");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map with new function objects is built on each call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("scheduleLocal", new NotificationService_scheduleLocal());
		functionMap.put("cancelLocal", new NotificationService_cancelLocal());
		functionMap.put("isSupported", new NotificationService_isSupported());

		return functionMap;
	}
}
