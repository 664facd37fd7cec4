/*
 * Starts a Facebook login that asks for publish permissions. It registers a callback on the shared
 * login manager that turns success, cancel and error into FBE_AUTH_LOGIN_* status events, then
 * launches the login from the current activity. The outcome arrives later through the shared
 * callback manager that Initialize creates.
 */
package com.garrerel.extensions.facebook.functions.auth;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

import java.util.Arrays;

public class LoginForPublish extends ExtensionFunction<Void>
{
	@Override
	protected Void onCall(FREContext context, FREObject[] arguments) throws Exception
	{
		AIRExtension.facebookLoginMgr.registerCallback(AIRExtension.facebookCallbackMgr, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult login) { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_LOGIN_SUCCESS",""); }
			@Override
			public void onCancel() { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_LOGIN_CANCEL",""); }
			// The error payload uses the exception message when there is one and falls back to its
			// toString text, so the event never carries a null string.
			@Override
			public void onError(FacebookException error) { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_LOGIN_ERROR", error.getMessage() != null ? error.getMessage() : error.toString()); }
		});
		// A null first argument gives an empty permission list; otherwise each element of the AIR
		// array is converted to a String, so ["publish_actions"] becomes a one-item list.
		String[] perms = (arguments[0] != null) ? (String[]) convertArray((FREArray)arguments[0], String.class) : new String[0];
		AIRExtension.facebookLoginMgr.logInWithPublishPermissions(context.getActivity(), Arrays.asList(perms));
		return null;
	}
}
