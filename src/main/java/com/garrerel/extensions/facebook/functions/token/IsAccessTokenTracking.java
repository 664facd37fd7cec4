/*
 * Reports whether the tracker stored in AIRExtension.accessTokenTracker exists and is tracking
 * now. Until StartAccessTokenTracking has created that tracker, this returns false.
 */
package com.garrerel.extensions.facebook.functions.token;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessTokenTracker;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class IsAccessTokenTracking extends ExtensionFunction<Boolean> {
	
	@Override
	protected Boolean onCall(FREContext context, FREObject[] args) throws Exception {
		Boolean result = false;
		AccessTokenTracker accessTokenTracker = AIRExtension.accessTokenTracker;
		
		// The null test comes first so no call is made on a missing tracker.
		if(accessTokenTracker!=null && accessTokenTracker.isTracking()){
			result = true;
		}
		
		return result;
	}
		
}
