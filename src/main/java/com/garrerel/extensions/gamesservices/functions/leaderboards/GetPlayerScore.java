/*
 * AIR-callable function that passes a leaderboard id and an integer scope to the active games
 * service; the score is reported later as an event.
 */
package com.garrerel.extensions.gamesservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class GetPlayerScore extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		AIRExtension.getGamesServices().getPlayerScore(args[0].getAsString(),
				args[1].getAsInt());
		return null;
	}

}
