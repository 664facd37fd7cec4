package com.garrerel.extensions.facebook.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class IsLoggedIn extends ExtensionFunction<Boolean>
{
	/**
	 * Logged in means a current token exists and has not expired; a missing token counts as logged
	 * out.
	 */
	@Override
	protected Boolean onCall(FREContext context, FREObject[] arguments) throws Exception
	{
		//Get the current access token
		AccessToken token = AccessToken.getCurrentAccessToken();
		//Check it for null and if it is expired, return that
		return (token != null && !token.isExpired()) ? true : false;
	}
}
