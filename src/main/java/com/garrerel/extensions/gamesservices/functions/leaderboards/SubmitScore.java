/*
 * AIR-callable function that reads a leaderboard id and an integer score from its first two
 * arguments and forwards them to the active games service.
 */
package com.garrerel.extensions.gamesservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class SubmitScore extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		String leaderboardId = args[0].getAsString();
		int score = args[1].getAsInt();

        AIRExtension.getGamesServices().submitScore(leaderboardId, score);
		return null;
	}
}
