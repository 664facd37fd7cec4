/*
 * AIR-callable function that opens the active games service's achievements screen; it takes no
 * arguments and returns null to the caller.
 */
package com.garrerel.extensions.gamesservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.gamesservices.AIRExtension;
import com.garrerel.extensions.gamesservices.BaseFunction;

public class ShowAchievements extends BaseFunction<Void> {

	@Override
	protected Void onCall(FREContext ctx, FREObject[] args) throws Exception {
		AIRExtension.getGamesServices().showAchievements();
		return null;
	}

}
