/*
 * AIR-callable function that asks the active games service to load achievements; the list arrives
 * later as an event, so it returns null.
 */
package com.garrerel.extensions.gamesservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class GetAchievements extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		AIRExtension.getGamesServices().getAchievements();
		return null;
	}
}
