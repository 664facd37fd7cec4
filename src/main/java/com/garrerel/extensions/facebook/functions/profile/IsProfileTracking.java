/*
 * Reports whether the tracker stored in AIRExtension.profileTracker exists and is tracking now.
 * StartProfileTracking creates that tracker, so before that first start this returns false.
 */
package com.garrerel.extensions.facebook.functions.profile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.ProfileTracker;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class IsProfileTracking extends ExtensionFunction<Boolean> {
	
	@Override
	protected Boolean onCall(FREContext context, FREObject[] args) throws Exception {
		Boolean result = false;
		ProfileTracker profileTracker = AIRExtension.profileTracker;
		
		// The null test comes first so this works before any tracker has been created.
		if(profileTracker!=null && profileTracker.isTracking()){
			result = true;
		}
		
		return result;
	}
		
}
