/*
 * AIR-callable function that signs out of the active games service; it takes no arguments and
 * returns null.
 */
package com.garrerel.extensions.gamesservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class SignOut extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		AIRExtension.getGamesServices().signOut();
		return null;
	}
}
