/*
 * Initializes the Facebook SDK with the application context and, once the SDK reports it is ready,
 * sends FBE_SDK_INITIALIZE with an empty payload to AIR. It then stores a new callback manager,
 * the login manager singleton and an app events logger in static fields on AIRExtension.
 */
package com.garrerel.extensions.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class Initialize extends ExtensionFunction<Void>
{
	@Override
	protected Void onCall(final FREContext context, final FREObject[] arguments) throws Exception
	{
		//call the Facebook SDK Initialize code
		FacebookSdk.sdkInitialize(context.getActivity().getApplicationContext(), new FacebookSdk.InitializeCallback()
		{
			@Override
			public void onInitialized() {
				AIRExtension.getFREContext().dispatchStatusEventAsync("FBE_SDK_INITIALIZE","");
			}
		});
		// The login and dialog functions in this document register their callbacks with this
		// manager and call the login manager stored next, so they depend on this call having run.
		AIRExtension.facebookCallbackMgr = CallbackManager.Factory.create();
		AIRExtension.facebookLoginMgr = LoginManager.getInstance();
		AIRExtension.logger = AppEventsLogger.newLogger(context.getActivity());
		//no return val
		return null;
	}
}
