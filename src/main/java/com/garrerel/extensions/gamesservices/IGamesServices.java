/*
 * Defines the contract every games provider implements: session control, achievements and
 * leaderboards. AIRExtension.getGamesServices returns the implementation chosen by the context
 * type.
 */
package com.garrerel.extensions.gamesservices;

public interface IGamesServices
{
    // managing session
    Boolean isSignedIn();
    void signIn(Boolean getProfile);
    void signOut();
    void dispose();

    // achievements
    void showAchievements();
    void getAchievements();
    void submitAchievement(String achievementId, int percentComplete);

    // leaderboards
    void showLeaderboard(String leaderboardId);
    void getPlayerScore(String leaderboardId, int timeSpan);
    void submitScore(String leaderboardId, int score);
}
