/*
 * Forwards each change of the current access token to the AIR side as an
 * FBE_AUTH_CURRENT_ACCESS_TOKEN_CHANGED event, with the old and new tokens as JSON. The tracker is
 * created once and stored in AIRExtension.accessTokenTracker, where the stop and is-tracking
 * functions read it. Repeated calls reuse it and only call startTracking again.
 */
package com.garrerel.extensions.facebook.functions.token;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAccessTokenTracking extends ExtensionFunction<Void> {
	
	@Override
	protected Void onCall(FREContext context, FREObject[] args) throws Exception {
		AccessTokenTracker accessTokenTracker = AIRExtension.accessTokenTracker;
		
		// A tracker is built only when none is stored, which keeps one shared instance across
		// start and stop calls.
		if(accessTokenTracker==null){
			accessTokenTracker = new AccessTokenTracker(){
				@Override
				protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
					JSONObject json = new JSONObject();
					try {
						json.put("oldAccessToken", accessTokenToJSON(oldAccessToken));
						json.put("currentAccessToken", accessTokenToJSON(currentAccessToken));
						AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_CURRENT_ACCESS_TOKEN_CHANGED", json.toString());
					} catch (JSONException e) {
						// If building the JSON fails, the error is logged and no event is sent for
						// that change.
						logException(e);
					}
				}
			};
			
			AIRExtension.accessTokenTracker = accessTokenTracker;
		}
		
		accessTokenTracker.startTracking();
		
		return null;
	}
		
}
