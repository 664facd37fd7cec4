/*
 * Gets the shared DownloadService for the activity and calls init on it. This function has no
 * try/catch, so any exception reaches the runtime.
 */
package com.garrerel.DownloadManager.functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.DownloadManager.core.DownloadService;

public class DownloadManager_initializeSession implements FREFunction {

	/*
	 * ActionScript parameters: NONE
	 * */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Context rootActivity = context.getActivity();
		DownloadService service = DownloadService.getInstance(rootActivity);
		service.init();
		
		return null;
	}

}
