/*
 * Returns the current access token in the JSON form built by accessTokenToJSON. It returns null
 * when no token is current, so the caller must test for null.
 */
package com.garrerel.extensions.facebook.functions.token;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class GetAccessToken extends ExtensionFunction<String> {
	
	@Override
	protected String onCall(FREContext context, FREObject[] args) throws Exception {
		String json = null;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		
		if(accessToken!=null){
			json = accessTokenToJSON(accessToken).toString();
		}
		
		return json;
	}
		
}
