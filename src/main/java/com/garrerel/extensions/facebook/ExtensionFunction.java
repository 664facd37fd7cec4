/*
 * Adds to BaseFunction the conversions that Facebook-facing functions need: access tokens, Graph
 * responses and profiles into JSON, Android Bundles into JSON, and flat key-value AIR Arrays into
 * Bundles or JSON. It also checks whether an activity class is declared on the device. The
 * converters catch JSON or FRE exceptions, log them through logException and return what they had
 * built so far. Callers therefore get partial objects rather than exceptions.
 */
package com.garrerel.extensions.facebook;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.facebook.AccessToken;
import com.facebook.GraphResponse;
import com.facebook.Profile;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExtensionFunction<T> extends BaseFunction<T> {

    /**
     * Times are epoch milliseconds from Date.getTime(). Permission sets are sent in their toString
     * form, such as "[email, public_profile]". Returns null for a null token, as the tracker gets
     * before a login and after a logout.
     */
    protected JSONObject accessTokenToJSON(AccessToken accessToken) {
        if (accessToken == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", accessToken.getToken());
            jsonObject.put("userId", accessToken.getUserId());
            jsonObject.put("isExpired", accessToken.isExpired());
            jsonObject.put("applicationId", accessToken.getApplicationId());
            jsonObject.put("expires", accessToken.getExpires().getTime());
            jsonObject.put("lastRefresh", accessToken.getLastRefresh().getTime());
            jsonObject.put("permissions", accessToken.getPermissions().toString());
            jsonObject.put("declinedPermissions", accessToken.getDeclinedPermissions().toString());
        } catch (JSONException ex) {
            logException(ex);
        }

        return jsonObject;
    }

    protected JSONObject graphResponseToJSON(GraphResponse response) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Either the error code and message or the raw response text is stored, never both, so
            // a caller can check for code to detect failure.
            if (response.getError() != null) {
                jsonObject.put("code", response.getError().getErrorCode());
                jsonObject.put("message", response.getError().getErrorMessage());
            } else {
                jsonObject.put("raw", response.getRawResponse());
            }
        } catch (JSONException ex) {
            logException(ex);
        }
        return jsonObject;
    }

    protected JSONArray profileListToJSON(List<Profile> profiles) {

        JSONArray profileArray = new JSONArray();

        for (int i = 0; i < profiles.size(); i++) {
            profileArray.put(profileToJSON(profiles.get(i)));
        }

        return profileArray;
    }

    protected JSONObject profileToJSON(Profile profile) {
        JSONObject jsonObject = null;

        // A null profile gives null, not an empty object.
        if (profile != null) {
            jsonObject = new JSONObject();

            try {
                jsonObject.put("firstName", profile.getFirstName());
                jsonObject.put("id", profile.getId());
                jsonObject.put("lastName", profile.getLastName());
                jsonObject.put("link", profile.getLinkUri().toString());
                jsonObject.put("middleName", profile.getMiddleName());
                jsonObject.put("name", profile.getName());
            } catch (JSONException ex) {
                logException(ex);
            }
        }

        return jsonObject;
    }

    protected JSONObject bundleToJSON(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                // Each value is stored as the object Bundle.get returns; a JSONException ends the
                // loop and keeps the keys already added.
                json.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            logException(e);
        }

        return json;
    }

    protected Bundle FREArrayToBundle(FREArray providedArray) {
        Bundle bundle = new Bundle();

        try {
            // Reads the array as alternating key and value, both as strings: e.g. ["fields",
            // "id,name", "limit", "5"] gives fields=id,name and limit=5.
            for (int i = 0; i < providedArray.getLength(); i = i + 2) {
                FREObject paramKObj = providedArray.getObjectAt(i);
                FREObject paramVObj = providedArray.getObjectAt(i + 1);

                // A null value object drops its key from the result.
                if (paramVObj != null)
                    bundle.putString(paramKObj.getAsString(), paramVObj.getAsString());
            }
        } catch (Exception ex) {
            logException(ex);
        }

        return bundle;
    }

    protected JSONObject FREArrayToJSON(FREArray providedArray) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Uses the same key-value pairing as FREArrayToBundle, but builds JSON; values stay
            // strings, so a number arrives quoted, e.g. limit as "5".
            for (int i = 0; i < providedArray.getLength(); i = i + 2) {
                FREObject paramKObj = providedArray.getObjectAt(i);
                FREObject paramVObj = providedArray.getObjectAt(i + 1);

                if (paramVObj != null)
                    jsonObject.put(paramKObj.getAsString(), paramVObj.getAsString());
            }
        } catch (Exception ex) {
            logException(ex);
        }

        return jsonObject;
    }

    /**
     * Scans the activities of every installed package, not just this app, for a class name equal
     * to activityName; the first match returns true.
     */
    protected Boolean isActivityDeclared(Activity activity, String activityName) {
        PackageManager packageManager = activity.getPackageManager();

        // GET_ACTIVITIES fills each PackageInfo's activities array; a package without activities
        // leaves it null, hence the check below.
        List<PackageInfo> packList = packageManager
                .getInstalledPackages(PackageManager.GET_ACTIVITIES);

        for (PackageInfo pack : packList) {
            ActivityInfo[] activityArray = pack.activities;
            if (activityArray != null) {
                for (ActivityInfo activityInfo : activityArray) {
                    if (activityInfo.name.equals(activityName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
