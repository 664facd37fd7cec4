/*
 * AIR-callable function that returns, as the Boolean result of the call, whether the active games
 * service reports being signed in.
 */
package com.garrerel.extensions.gamesservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class IsSignedIn extends BaseFunction<Boolean> {

	@Override
	protected Boolean onCall(FREContext ctx, FREObject[] args) throws Exception {
		return AIRExtension.getGamesServices().isSignedIn();
	}

}
