/*
 * Reports to AIR whether the Facebook SDK has finished initializing, passing the SDK's own flag
 * back as a Boolean and reading no arguments.
 */
package com.garrerel.extensions.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.FacebookSdk;
import com.garrerel.extensions.facebook.ExtensionFunction;

public class IsInitialized extends ExtensionFunction<Boolean>
{
	@Override
	protected Boolean onCall(FREContext context, FREObject[] arguments) throws Exception
	{
		//get the raw boolean value and return it
		return FacebookSdk.isInitialized();
	}
}
