/*
 * AIR-callable function that starts sign-in, passing the first argument as the silent flag; the
 * outcome arrives later as a status event.
 */
package com.garrerel.extensions.gamesservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class SignIn extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		AIRExtension.getGamesServices().signIn(args[0].getAsBool());
		return null;
	}
}
