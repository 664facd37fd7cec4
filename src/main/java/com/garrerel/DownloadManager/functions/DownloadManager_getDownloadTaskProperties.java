/*
 * Looks up a download task by the decimal id given from ActionScript and returns its id, remote
 * URL and local path as a three-element array. It returns null when no task has that id, or when
 * parsing or any call throws.
 */
package com.garrerel.DownloadManager.functions;

import android.content.Context;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.DownloadManager.core.DownloadService;
import com.garrerel.DownloadManager.core.DownloadServiceTask;

public class DownloadManager_getDownloadTaskProperties implements FREFunction {

	/*
	 * ActionScript parameters:
	 * 1- String download task id
	 * */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREArray downloadTaskProperties = null;
		
		try {
			String downloadTaskId = args[0].getAsString();
			Context mainActivity = context.getActivity();
			DownloadService service = DownloadService.getInstance(mainActivity);
			DownloadServiceTask downloadTask = service.getDownloadTask(Long.parseLong(downloadTaskId));
			
			// An unknown id leaves the result null, so callers must check for null before reading
			// it.
			if (downloadTask != null) {
				downloadTaskProperties = FREArray.newArray(3);
				// Index 0 holds the id as decimal text, index 1 the remote URL and index 2 the
				// local path.
				downloadTaskProperties.setObjectAt(0, FREObject.newObject(Long.toString(downloadTask.getId())));
				downloadTaskProperties.setObjectAt(1, FREObject.newObject(downloadTask.getRemoteURL()));
				downloadTaskProperties.setObjectAt(2, FREObject.newObject(downloadTask.getLocalPath()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return downloadTaskProperties;
	}

}
