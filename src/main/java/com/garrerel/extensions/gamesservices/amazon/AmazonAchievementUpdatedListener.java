/*
 * Receives the asynchronous result of an Amazon achievement progress update and only logs whether
 * it failed or succeeded; nothing is dispatched back to the AIR side.
 */
package com.garrerel.extensions.gamesservices.amazon;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.achievements.UpdateProgressResponse;

public class AmazonAchievementUpdatedListener implements
        AGResponseCallback<UpdateProgressResponse> {

    @Override
    public void onComplete(UpdateProgressResponse result){
        if (result.isError()) {
            Log.i("AmazonAchievementUpdatedListener", "Error: " + result.getError());
        }
        else {
            Log.i("AmazonAchievementUpdatedListener", "Achievement updated successfully!");
        }
    }
}
