/*
 * Entry point of an AIR native extension for the Facebook SDK. initialize registers this object
 * for activity results. createContext builds the context and keeps it in a static field that
 * BaseFunction reads for its log tag, and dispose undoes both. Activity results are forwarded to
 * the Facebook callback manager, which must be set before any result arrives.
 */
package com.garrerel.extensions.facebook;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

public class AIRExtension implements FREExtension, ActivityResultCallback {

    public static CallbackManager facebookCallbackMgr;
    public static AccessTokenTracker accessTokenTracker;
    public static ProfileTracker profileTracker;
    public static LoginManager facebookLoginMgr;
    public static AppEventsLogger logger = null;
    private static FREContext _freContext;

    public void initialize() {
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener(this);
    }

    public FREContext createContext(String s) {
        // Each call replaces the stored context, so getFREContext returns the most recent one.
        _freContext = new AIRExtensionContext();
        return _freContext;
    }

    public void dispose() {
        AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener(this);
        _freContext = null;
    }

    public static FREContext getFREContext() {
        return _freContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AIRExtension.facebookCallbackMgr.onActivityResult(requestCode, resultCode, data);
    }

}
