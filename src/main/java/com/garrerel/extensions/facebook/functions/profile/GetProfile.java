/*
 * Fetches the current Facebook profile and returns its profileToJSON form as a string. It returns
 * null when no profile is current, so the caller must handle a null result.
 */
package com.garrerel.extensions.facebook.functions.profile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.Profile;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class GetProfile extends ExtensionFunction<String> {
	
	@Override
	protected String onCall(FREContext context, FREObject[] args) throws Exception {
		String json = null;
		Profile profile = Profile.getCurrentProfile();
		
		if(profile!=null){
			json = profileToJSON(profile).toString();
		}
		
		return json;
	}
		
}
