/*
 * AIR-callable function that reads an achievement id string and an integer progress from its first
 * two arguments and forwards them to the active games service.
 */
package com.garrerel.extensions.gamesservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class SubmitAchievement extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		String achievementId = args[0].getAsString();
		int achievementProgress = args[1].getAsInt();

		AIRExtension.getGamesServices().submitAchievement(achievementId, achievementProgress);
		return null;
	}
}
