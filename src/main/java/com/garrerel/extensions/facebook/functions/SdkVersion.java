/*
 * Returns the version string reported by the Facebook SDK to the AIR caller, reading no arguments.
 */
package com.garrerel.extensions.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.FacebookSdk;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class SdkVersion extends ExtensionFunction<String>
{
	@Override
	protected String onCall(FREContext context, FREObject[] arguments) throws Exception {
		return FacebookSdk.getSdkVersion();
	}
}
