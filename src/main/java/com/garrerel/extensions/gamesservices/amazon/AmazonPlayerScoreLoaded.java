/*
 * Formats the local player's Amazon leaderboard rank and score as a one-element JSON array and
 * dispatches it as GSE_PLAYER_SCORE_LOADED through the context held by AIRExtension.
 */
package com.garrerel.extensions.gamesservices.amazon;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.garrerel.extensions.gamesservices.AIRExtension;

public class AmazonPlayerScoreLoaded implements AGResponseCallback<GetPlayerScoreResponse> {

    @Override
    public void onComplete(GetPlayerScoreResponse scoreResp)
    {
        String s = "[{\"rank\":" + scoreResp.getRank() + ",\"score\":" + scoreResp.getScoreValue() + "}]";
        AIRExtension.getFREContext().dispatchStatusEventAsync("GSE_PLAYER_SCORE_LOADED", s);
    }
}
