/*
 * Logs a custom app event through the shared AIRExtension logger, with a name, a numeric value to
 * sum and parameters from an ActionScript array.
 */
package com.garrerel.extensions.facebook.functions.logging;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.garrerel.extensions.facebook.AIRExtension;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class LogEvent extends ExtensionFunction<Void> {


    @Override
    protected Void onCall(FREContext freContext, FREObject[] args) throws Exception {

        // getAsDouble is called on args[1] unconditionally, so it must be a Number.
        AIRExtension.logger.logEvent(
                args[0].getAsString(), // event name
                args[1].getAsDouble(), // value to sum
                FREArrayToBundle((FREArray) args[2]) // params
        );

        return null;
    }
}
