/*
 * Turns the Amazon achievements list into a JSON array string and sends it to the AIR side as a
 * GSE_ACHIEVEMENTS_LOADED status event through the context held by AIRExtension.
 */
package com.garrerel.extensions.gamesservices.amazon;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.garrerel.extensions.gamesservices.AIRExtension;

import org.json.JSONObject;

import java.util.List;

public class AmazonAchievementsLoadedListener implements AGResponseCallback<GetAchievementsResponse> {

    @Override
    public void onComplete(GetAchievementsResponse result)
    {
        List<Achievement> achievements = result.getAchievementsList();
        String returnStr = "[";
        for (Achievement achiev : achievements) {

            Log.i("AmazonGameCircle", "Achievement: " + achiev.getId() + " with name: " + achiev.getTitle());
            // A length above 1 means an object already follows the opening bracket, so a comma is
            // needed; an empty list yields "[]".
            returnStr += (returnStr.length() > 1) ? "," : "";
            returnStr += "{\"id\":" + JSONObject.quote(achiev.getId()) + ",";
            returnStr += "\"name\":" + JSONObject.quote(achiev.getTitle()) + ",";
            returnStr += "\"desc\":" + JSONObject.quote(achiev.getDescription()) + "}";
        }
        returnStr += "]";
        AIRExtension.getFREContext().dispatchStatusEventAsync("GSE_ACHIEVEMENTS_LOADED", returnStr);
    }
}
