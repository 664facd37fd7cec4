// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// Login starts its screen for a result through the activity; the result comes back through the
// callback manager. OK with the user that the result names (extras user_id and user_name) gives
// a token for the permissions asked for; cancelled gives cancel; an error_message, or no user,
// gives an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

	public static final int LOGIN_REQUEST_CODE = 0xface;

	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_CANCELED) {
					callback.onCancel();
				} else if (data == null || data.getStringExtra("error_message") != null || data.getStringExtra("user_id") == null) {
					callback.onError(new FacebookException(data == null || data.getStringExtra("error_message") == null
							? "Login result names no user" : data.getStringExtra("error_message")));
				} else {
					AccessToken token = new AccessToken(FacebookSdk.getApplicationId(), data.getStringExtra("user_id"),
							data.getStringArrayListExtra("permissions"));
					String name = data.getStringExtra("user_name");
					AccessToken.setCurrentAccessToken(token);
					Profile.setCurrentProfile(new Profile(token.getUserId(), name == null ? token.getUserId() : name));
					callback.onSuccess(new LoginResult());
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, "read", permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, "publish", permissions);
	}

	private void logIn(Activity activity, String kind, Collection<String> permissions) {
		if (!FacebookSdk.isInitialized()) {
			throw new FacebookException("The SDK has not been initialized");
		}
		Intent login = new Intent("com.facebook.LOGIN").putExtra("login_kind", kind)
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
