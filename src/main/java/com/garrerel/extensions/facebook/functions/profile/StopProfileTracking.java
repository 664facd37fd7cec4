/*
 * Stops the shared profile tracker if StartProfileTracking has created one, and does nothing
 * otherwise. The tracker stays stored, so a later start reuses it.
 */
package com.garrerel.extensions.facebook.functions.profile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.ProfileTracker;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class StopProfileTracking extends ExtensionFunction<Void> {
	
	@Override
	protected Void onCall(FREContext context, FREObject[] args) throws Exception {
		ProfileTracker profileTracker = AIRExtension.profileTracker;
		
		if(profileTracker!=null){
			profileTracker.stopTracking();
		}
		
		return null;
	}
		
}
