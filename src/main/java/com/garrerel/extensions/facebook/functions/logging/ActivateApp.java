/*
 * Tells the Facebook app-events logger that the app has been activated, using the Application
 * taken from the AIR activity and the SDK's configured application id.
 */
package com.garrerel.extensions.facebook.functions.logging;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class ActivateApp extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(FREContext freContext, FREObject[] args) throws Exception {

        AppEventsLogger.activateApp(freContext.getActivity().getApplication(), FacebookSdk.getApplicationId());
        return null;
    }
}
