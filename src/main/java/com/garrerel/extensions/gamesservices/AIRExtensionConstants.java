/*
 * Holds the string codes for logging, authentication, achievements and leaderboards. Each value
 * equals its constant name except GSE_LOG, whose value is different.
 */
package com.garrerel.extensions.gamesservices;

public class AIRExtensionConstants
{
    // logger
    public static final String GSE_LOG = "GAMESSERVICES_LOG";
    // authentication
    public static final String GSE_AUTH_SIGN_IN_SUCCESS = "GSE_AUTH_SIGN_IN_SUCCESS";
    public static final String GSE_AUTH_SIGN_IN_FAIL = "GSE_AUTH_SIGN_IN_FAIL";
    public static final String GSE_AUTH_SIGN_OUT = "GSE_AUTH_SIGN_OUT";
    // achievements
    public static final String GSE_ACHIEVEMENTS_LOADED = "GSE_ACHIEVEMENTS_LOADED";
    // leaderboard
    public static final String GSE_PLAYER_SCORE_LOADED = "GSE_PLAYER_SCORE_LOADED";
}
