/*
 * Builds a picture URI for the current profile at the size given by two integer arguments, width
 * in args[0] and height in args[1]. When there is no current profile it returns null without
 * reading the arguments.
 */
package com.garrerel.extensions.facebook.functions.profile;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.Profile;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class GetProfilePicture extends ExtensionFunction<String> {
	
	@Override
	protected String onCall(FREContext context, FREObject[] args) throws Exception {
		String uri = null;
		Profile profile = Profile.getCurrentProfile();
		
		if(profile!=null){
			int width = args[0].getAsInt();
			int height = args[1].getAsInt();
			uri = profile.getProfilePictureUri(width, height).toString();
		}
		
		return uri;
	}
		
}
