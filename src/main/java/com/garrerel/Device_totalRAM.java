/*
 * Reads memory through the context's activity, so it needs an FREContext whose activity is set;
 * any failure on the way is logged and the call returns null.
 */
package com.garrerel;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Returns the device's total memory in bytes (ActivityManager.MemoryInfo.totalMem) as a Number,
 * or null if anything throws.
 */
public class Device_totalRAM implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_totalRAM");
			ActivityManager activityManager = (ActivityManager) context.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			Log.i("Device_totalRAM", "totalMem: " + memoryInfo.totalMem);
			// totalMem is a long and is sent as a double, the type of an AS3 Number; 4294967296
			// bytes (4 GiB) would not fit in an int.
			result = FREObject.newObject((double) memoryInfo.totalMem);
		} catch (Exception e) {
			Log.i("Device_totalRAM", "Exception: " + e.toString());
		}
		
		return result;
	}
}
