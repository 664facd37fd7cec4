/*
 * Native "addAccount" function: opens the system Add Account settings screen from the context's
 * activity. Returns true once startActivity returns, false if it throws, e.g. when no activity
 * handles that action.
 */
package com.garrerel;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Device_addAccount implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
			Log.i("Device", "Device_addAccount");			
			result = FREObject.newObject(false);
			Intent intent = new Intent("android.settings.ADD_ACCOUNT_SETTINGS");
			context.getActivity().startActivity(intent); 
	        result = FREObject.newObject(true);
		} catch (Exception ex) {
			Log.i("Device_addAccount", "Exception: " + ex.toString());
		}
		
	    return result;
	}
}
