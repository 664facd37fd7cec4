/*
 * Forwards each profile change to the AIR side as an FBE_CURRENT_PROFILE_CHANGED status event,
 * with the old and current profiles as JSON. The tracker is created only once and stored in
 * AIRExtension.profileTracker, where IsProfileTracking and StopProfileTracking read it. Later
 * calls reuse that tracker and only call startTracking on it again.
 */
package com.garrerel.extensions.facebook.functions.profile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class StartProfileTracking extends ExtensionFunction<Void> {
	
	@Override
	protected Void onCall(FREContext context, FREObject[] args) throws Exception {
		ProfileTracker profileTracker = AIRExtension.profileTracker;
		
		// A tracker is built only when none is stored, which keeps a single shared instance across
		// start and stop calls.
		if(profileTracker==null){
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
					JSONObject json = new JSONObject();
					try {
						json.put("oldProfile", profileToJSON(oldProfile));
						json.put("currentProfile", profileToJSON(currentProfile));
						AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_CURRENT_PROFILE_CHANGED", json.toString());
					} catch (JSONException e) {
						// If building the JSON fails, the error is logged and no event is sent for
						// that change.
						logException(e);
					}
				}
			};
			
			AIRExtension.profileTracker = profileTracker;
		}
		
		profileTracker.startTracking();
		
		return null;
	}
		
}
