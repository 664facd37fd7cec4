/*
 * Ignores its arguments and always returns null, so no task is resumed by this call.
 */
package com.garrerel.DownloadManager.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class DownloadManager_resumeDownloadTask implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		return null;
	}

}
