/*
 * Logs the user out through the shared login manager and then sends FBE_AUTH_LOGOUT directly on
 * the passed context, rather than waiting for any callback.
 */
package com.garrerel.extensions.facebook.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class Logout extends ExtensionFunction<Void>
{
	@Override
	protected Void onCall(FREContext context, FREObject[] arguments) throws Exception
	{
		//Just log out and force the event
		AIRExtension.facebookLoginMgr.logOut();
		context.dispatchStatusEventAsync("FBE_AUTH_LOGOUT","");
		return null;
	}
}
