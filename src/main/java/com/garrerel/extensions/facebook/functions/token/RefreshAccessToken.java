/*
 * Starts an asynchronous refresh of the current access token and passes this object as the
 * callback. onCall returns null at once, and the result arrives later as one of two status events,
 * for success or for failure.
 */
package com.garrerel.extensions.facebook.functions.token;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class RefreshAccessToken extends ExtensionFunction<Void> implements AccessToken.AccessTokenRefreshCallback {
	
	@Override
	protected Void onCall(FREContext context, FREObject[] args) throws Exception {
		AccessToken.refreshCurrentAccessTokenAsync(this);
		return null;
	}

	@Override
	public void OnTokenRefreshFailed(FacebookException e) {
		// On failure the event carries the text that exceptionToString makes from the exception.
		AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_ACCESS_TOKEN_REFRESH_ERROR", exceptionToString(e));
	}

	@Override
	public void OnTokenRefreshed(AccessToken accessToken) {
		// On success the token uses the same accessTokenToJSON form as GetAccessToken, so the AIR
		// side can parse both the same way.
		AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_ACCESS_TOKEN_REFRESH_SUCCESS", accessTokenToJSON(accessToken).toString());
	}
		
}
