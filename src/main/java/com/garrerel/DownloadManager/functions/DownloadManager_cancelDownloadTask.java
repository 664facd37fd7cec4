/*
 * Carries a cancel request from ActionScript to the shared DownloadService. It parses the first
 * argument as a decimal long id and returns the service's boolean result. If anything throws, for
 * example a non-numeric id, the stack trace is printed and null is returned.
 */
package com.garrerel.DownloadManager.functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.DownloadManager.core.DownloadService;

public class DownloadManager_cancelDownloadTask implements FREFunction {

	/*
	 * ActionScript parameters:
	 * 1- String download task id
	 * */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject taskCancelled = null;
		
		try {
			String downloadTaskId = args[0].getAsString();
			Context mainActivity = context.getActivity();
			DownloadService service = DownloadService.getInstance(mainActivity);
			boolean isTaskCancelled = service.cancelDownloadTask(Long.parseLong(downloadTaskId));
			taskCancelled = FREObject.newObject(isTaskCancelled);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return taskCancelled;
	}

}
