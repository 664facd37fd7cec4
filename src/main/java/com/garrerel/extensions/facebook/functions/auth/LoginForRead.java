/*
 * Starts a Facebook login that asks for read permissions, using the same shared login and callback
 * managers as the publish login. The registered callback reports success, cancel or error back to
 * AIR as FBE_AUTH_LOGIN_* status events, and only the error event carries text.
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

public class LoginForRead extends ExtensionFunction<Void>
{
	@Override
	protected Void onCall(FREContext context, FREObject[] arguments) throws Exception
	{
		//Register the callback
		AIRExtension.facebookLoginMgr.registerCallback(AIRExtension.facebookCallbackMgr, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult login) { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_LOGIN_SUCCESS",""); }
			@Override
			public void onCancel() { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_LOGIN_CANCEL",""); }
			// When the exception has no message, its toString text is sent instead, so the error
			// payload is never null.
			@Override
			public void onError(FacebookException error) { AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_AUTH_LOGIN_ERROR", error.getMessage() != null ? error.getMessage() : error.toString()); }
		});
		//Convert our permissions to the string array
		String[] perms = (arguments[0] != null) ? (String[]) convertArray((FREArray)arguments[0], String.class) : new String[0];
		// The permission list comes from the first argument, or is empty when that argument is
		// null; the login is launched from the context's current activity.
		AIRExtension.facebookLoginMgr.logInWithReadPermissions(context.getActivity(), Arrays.asList(perms));
		return null;
	}
}
