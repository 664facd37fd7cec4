/*
 * Stops the shared access token tracker if one was created, and does nothing otherwise. The
 * instance stays stored, so StartAccessTokenTracking can restart the same tracker.
 */
package com.garrerel.extensions.facebook.functions.token;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessTokenTracker;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class StopAccessTokenTracking extends ExtensionFunction<Void> {
	
	@Override
	protected Void onCall(FREContext context, FREObject[] args) throws Exception {
		AccessTokenTracker accessTokenTracker = AIRExtension.accessTokenTracker;
		
		if(accessTokenTracker!=null){
			accessTokenTracker.stopTracking();
		}
		
		return null;
	}
		
}
