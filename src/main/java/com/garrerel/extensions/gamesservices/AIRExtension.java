/*
 * Serves as the runtime entry point for the games services extension. createContext records the
 * context type and a new context in static fields, and getGamesServices then builds the matching
 * provider from that type the first time it is needed. Because function classes reach this static
 * state, createContext must run before getGamesServices.
 */
package com.garrerel.extensions.gamesservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.garrerel.extensions.gamesservices.amazon.AmazonGameCircle;
import com.garrerel.extensions.gamesservices.google.GooglePlayGames;

public class AIRExtension implements FREExtension {

    private static FREContext mFreContext;
    private static IGamesServices mGamesServices;
    private static String mType;

    @Override
    public FREContext createContext(String contextType) {
        mType = contextType;
        mFreContext = new AIRExtensionContext();
        return mFreContext;
    }

    @Override
    public void dispose() {
        // The provider is cleared after it is disposed, so a later getGamesServices call builds a
        // fresh one.
        if (mGamesServices != null) {
            mGamesServices.dispose();
            mGamesServices = null;
        }
    }

    @Override
    public void initialize() {
    }

    public static FREContext getFREContext() {
        return mFreContext;
    }

    public static IGamesServices getGamesServices() {
        if (mGamesServices == null) {
            // matches compares the whole string as a regex, so only exactly "google" or "amazon"
            // selects a provider. Any other type leaves the result null, for example "Google",
            // which fails because of case.
            if (mType.matches("google") == true) {
                mGamesServices = new GooglePlayGames(mFreContext);
            } else if (mType.matches("amazon") == true) {
                mGamesServices = new AmazonGameCircle(mFreContext);
            }
        }
        return mGamesServices;
    }
}
