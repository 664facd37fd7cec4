/*
 * AIR-callable function that opens the leaderboard named by the first argument; with the Amazon
 * service, an empty string opens all leaderboards.
 */
package com.garrerel.extensions.gamesservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class ShowLeaderboard extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		AIRExtension.getGamesServices().showLeaderboard(args[0].getAsString());
		return null;
	}

}
