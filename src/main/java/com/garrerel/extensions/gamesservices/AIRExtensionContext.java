/*
 * Provides the context handed to the AIR runtime. getFunctions maps nine callable names to new
 * function objects covering sign-in, achievements and leaderboards. The context keeps no state of
 * its own, so dispose has nothing to release; provider state lives in AIRExtension's static
 * fields.
 */
package com.garrerel.extensions.gamesservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.garrerel.extensions.gamesservices.functions.achievements.GetAchievements;
import com.garrerel.extensions.gamesservices.functions.achievements.ShowAchievements;
import com.garrerel.extensions.gamesservices.functions.achievements.SubmitAchievement;
import com.garrerel.extensions.gamesservices.functions.auth.IsSignedIn;
import com.garrerel.extensions.gamesservices.functions.auth.SignIn;
import com.garrerel.extensions.gamesservices.functions.auth.SignOut;
import com.garrerel.extensions.gamesservices.functions.leaderboards.GetPlayerScore;
import com.garrerel.extensions.gamesservices.functions.leaderboards.ShowLeaderboard;
import com.garrerel.extensions.gamesservices.functions.leaderboards.SubmitScore;

import java.util.HashMap;
import java.util.Map;

public class AIRExtensionContext extends FREContext {

    public AIRExtensionContext() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map with new function instances is built on each call. The keys are the exact
        // names that AIR code passes when calling the extension, so adding a function means adding
        // an entry here.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        // authentication
        functionMap.put("signIn", new SignIn());
        functionMap.put("signOut", new SignOut());
        functionMap.put("isSignedIn", new IsSignedIn());
        // achievements
        functionMap.put("showAchievements", new ShowAchievements());
        functionMap.put("getAchievements", new GetAchievements());
        functionMap.put("submitAchievement", new SubmitAchievement());
        // leaderboard
        functionMap.put("showLeaderboard", new ShowLeaderboard());
        functionMap.put("getPlayerScore", new GetPlayerScore());
        functionMap.put("submitScore", new SubmitScore());
        return functionMap;
    }
}
