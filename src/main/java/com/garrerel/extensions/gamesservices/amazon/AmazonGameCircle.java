/*
 * Implements the games-services interface on Amazon GameCircle. signIn initializes the shared
 * AmazonGamesClient, which answers later through onServiceReady or onServiceNotReady; both become
 * sign-in status events on the AIR context. The other operations that use the client first call
 * assertSignedIn, which throws IllegalStateException while the client is not initialized, and then
 * fetch the achievements or leaderboards client from the singleton. Load requests attach listener
 * objects that report their results asynchronously.
 */
package com.garrerel.extensions.gamesservices.amazon;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.LeaderboardFilter;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.garrerel.extensions.gamesservices.IGamesServices;

import java.util.EnumSet;

public class AmazonGameCircle implements IGamesServices, AmazonGamesCallback {

    /**
     * Features requested at initialization; only achievements and leaderboards are enabled.
     */
    EnumSet<AmazonGamesFeature> gameFeatures = EnumSet.of(
            AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards);

    private FREContext mFreContext;

    public AmazonGameCircle(FREContext fc) {
        mFreContext = fc;
    }

    /* IGamesServices Implementation */

    @Override
    public void signIn(Boolean silent) {
        // Signing in while already initialized does nothing and dispatches no event; the silent
        // flag is not used here.
        if (!isSignedIn()) {
            Log.i("AmazonGameCircle", "Initializing AmazonGamesClient");
            // Passes this object as the callback, so the outcome arrives through onServiceReady or
            // onServiceNotReady.
            AmazonGamesClient.initialize(mFreContext.getActivity(), this, gameFeatures);
        }
    }

    @Override
    public void signOut() {
        assertSignedIn("signOut");
        AmazonGamesClient.release();
    }

    @Override
    public Boolean isSignedIn() {
        // Signed in here simply means AmazonGamesClient reports being initialized.
        return AmazonGamesClient.isInitialized();
    }

    @Override
    public void getAchievements() {
        assertSignedIn("getAchievements");
        AchievementsClient asClient = AmazonGamesClient.getInstance().getAchievementsClient();
        AGResponseHandle<GetAchievementsResponse> handler = asClient.getAchievements();
        // The list arrives later in AmazonAchievementsLoadedListener, which dispatches
        // GSE_ACHIEVEMENTS_LOADED.
        handler.setCallback(new AmazonAchievementsLoadedListener());
    }

    @Override
    public void submitAchievement(String achId, int progress) {
        assertSignedIn("submitAchievement");
        Log.i("AmazonGameCircle", "Submitting achievement: " + achId + " with progress: " + progress);
        AchievementsClient asClient = AmazonGamesClient.getInstance().getAchievementsClient();
        AGResponseHandle<UpdateProgressResponse> handler = asClient.updateProgress(achId, progress);
        handler.setCallback(new AmazonAchievementUpdatedListener());
    }

    @Override
    public void submitScore(String leaderId, int score) {
        assertSignedIn("submitScore");
        LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
        // No callback is attached, so submitting a score produces no event.
        lbClient.submitScore(leaderId, score);
    }

    @Override
    public void getPlayerScore(String leaderId, int scope) {
        assertSignedIn("getPlayerScore");
        // A scope outside the range of filter indexes throws ArrayIndexOutOfBoundsException before
        // any request is sent.
        LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
        // The scope picks the filter by position: 0 day, 1 week, 2 all time.
        lbClient.getLocalPlayerScore(leaderId, LeaderboardFilter.values()[scope])
                .setCallback(new AmazonPlayerScoreLoaded());
    }

    @Override
    public void showAchievements() {
        assertSignedIn("showAchievements");
        AchievementsClient asClient = AmazonGamesClient.getInstance().getAchievementsClient();
        asClient.showAchievementsOverlay();
    }

    @Override
    public void showLeaderboard(String leaderId) {
        assertSignedIn("showLeaderboard");
        LeaderboardsClient lbClient = AmazonGamesClient.getInstance().getLeaderboardsClient();
        // An empty id opens the overlay listing all leaderboards, and any other id opens that
        // single one; a null id would throw NullPointerException here.
        if (leaderId.length() == 0) {
            lbClient.showLeaderboardsOverlay();
        }
        else {
            lbClient.showLeaderboardOverlay(leaderId);
        }
    }

    public void onSignInFailed() {
        mFreContext.dispatchStatusEventAsync("GSE_AUTH_SIGN_IN_FAIL", "");
    }

    public void onSignInSucceeded() {
        mFreContext.dispatchStatusEventAsync("GSE_AUTH_SIGN_IN_SUCCESS", "");
    }

	/* AmazonGamesCallback implementations */

    @Override
    public void onServiceReady(AmazonGamesClient amazonGamesClient) {
        onSignInSucceeded();
    }

    @Override
    public void onServiceNotReady(AmazonGamesStatus amazonGamesStatus) {
        Log.i("AmazonGameCircle", "Service not ready with reason: " + amazonGamesStatus.toString());
        onSignInFailed();
    }

    @Override
    public void dispose() {

    }

    /**
     * Guard called first by each operation that needs the client; it logs and throws
     * IllegalStateException, which propagates to the calling function.
     */
    void assertSignedIn(String name) {
        if (!isSignedIn()) {
            String msg = "GamesCircle error: Operation attempted without signing in: " + name + ".";
            Log.e("AmazonGameCricle", msg);
            throw new IllegalStateException(msg);
        }
    }
}
