/*
 * Context object returned by AIRExtension.createContext, which publishes the extension's callable
 * functions. getFunctions builds a fresh map from each ActionScript-side function name to a new
 * instance of its handler class. The handlers cover setup, login, access token and profile
 * tracking, Graph requests, dialogs and app event logging. The keys are the names AIR code uses
 * when it calls into native code, so renaming a key breaks those calls even though the Java still
 * compiles.
 */
package com.garrerel.extensions.facebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.garrerel.extensions.facebook.functions.Initialize;
import com.garrerel.extensions.facebook.functions.IsInitialized;
import com.garrerel.extensions.facebook.functions.SdkVersion;
import com.garrerel.extensions.facebook.functions.auth.IsLoggedIn;
import com.garrerel.extensions.facebook.functions.auth.LoginForPublish;
import com.garrerel.extensions.facebook.functions.auth.LoginForRead;
import com.garrerel.extensions.facebook.functions.auth.Logout;
import com.garrerel.extensions.facebook.functions.dialog.AppInvite;
import com.garrerel.extensions.facebook.functions.dialog.GameRequest;
import com.garrerel.extensions.facebook.functions.dialog.ShareLink;
import com.garrerel.extensions.facebook.functions.graph.DeleteObjectRequest;
import com.garrerel.extensions.facebook.functions.graph.MeRequest;
import com.garrerel.extensions.facebook.functions.graph.MyFriendsRequest;
import com.garrerel.extensions.facebook.functions.graph.PathRequest;
import com.garrerel.extensions.facebook.functions.graph.PostRequest;
import com.garrerel.extensions.facebook.functions.graph.UploadPhotoRequestFromBitmap;
import com.garrerel.extensions.facebook.functions.graph.UploadPhotoRequestFromUri;
import com.garrerel.extensions.facebook.functions.logging.ActivateApp;
import com.garrerel.extensions.facebook.functions.logging.LogEvent;
import com.garrerel.extensions.facebook.functions.logging.LogPurchase;
import com.garrerel.extensions.facebook.functions.profile.GetProfile;
import com.garrerel.extensions.facebook.functions.profile.GetProfilePicture;
import com.garrerel.extensions.facebook.functions.profile.IsProfileTracking;
import com.garrerel.extensions.facebook.functions.profile.StartProfileTracking;
import com.garrerel.extensions.facebook.functions.profile.StopProfileTracking;
import com.garrerel.extensions.facebook.functions.token.GetAccessToken;
import com.garrerel.extensions.facebook.functions.token.IsAccessTokenTracking;
import com.garrerel.extensions.facebook.functions.token.RefreshAccessToken;
import com.garrerel.extensions.facebook.functions.token.StartAccessTokenTracking;
import com.garrerel.extensions.facebook.functions.token.StopAccessTokenTracking;

import java.util.HashMap;
import java.util.Map;

public class AIRExtensionContext extends FREContext {

    /**
     * Nothing to release here; the activity-result listener and the stored context are cleared by
     * AIRExtension.dispose.
     */
    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map with new handler objects is built on every call, so no handler instance is
        // shared between contexts.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("initialize", new Initialize());
        functionMap.put("isInitialized", new IsInitialized());
        functionMap.put("sdkVersion", new SdkVersion());
        // Login entries for read and publish permissions, followed by login state and logout.
        functionMap.put("loginForRead", new LoginForRead());
        functionMap.put("loginForPublish", new LoginForPublish());
        functionMap.put("isLoggedIn", new IsLoggedIn());
        functionMap.put("logout", new Logout());
        functionMap.put("getAccessToken", new GetAccessToken());
        functionMap.put("refreshAccessToken", new RefreshAccessToken());
        functionMap.put("startAccessTokenTracking", new StartAccessTokenTracking());
        functionMap.put("stopAccessTokenTracking", new StopAccessTokenTracking());
        functionMap.put("isAccessTokenTracking", new IsAccessTokenTracking());
        functionMap.put("getProfile", new GetProfile());
        functionMap.put("getProfilePicture", new GetProfilePicture());
        functionMap.put("startProfileTracking", new StartProfileTracking());
        functionMap.put("stopProfileTracking", new StopProfileTracking());
        functionMap.put("isProfileTracking", new IsProfileTracking());
        // Graph API entries: a generic path request, the current user, friends, posting, deleting
        // an object, and photo upload from a Uri or from bitmap data.
        functionMap.put("pathRequest", new PathRequest());
        functionMap.put("meRequest", new MeRequest());
        functionMap.put("myFriendsRequest", new MyFriendsRequest());
        functionMap.put("postRequest", new PostRequest());
        functionMap.put("deleteObjectRequest", new DeleteObjectRequest());
        functionMap.put("uploadPhotoRequestFromUri", new UploadPhotoRequestFromUri());
        functionMap.put("uploadPhotoRequestFromBitmap", new UploadPhotoRequestFromBitmap());
        // The three dialog keys end in Dialog while their classes drop that suffix, so search by
        // key when tracing a call from the AIR side.
        functionMap.put("gameRequestDialog", new GameRequest());
        functionMap.put("appInviteDialog", new AppInvite());
        functionMap.put("shareLinkDialog", new ShareLink());
        functionMap.put("activateApp", new ActivateApp());
        functionMap.put("logEvent", new LogEvent());
        functionMap.put("logPurchase", new LogPurchase());
        return functionMap;
    }

}
