/*
 * Creates a download task from a remote URL and a local path passed from ActionScript through the
 * shared DownloadService. If any step throws, the error is printed and null is returned.
 */
package com.garrerel.DownloadManager.functions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.DownloadManager.core.DownloadService;

public class DownloadManager_createDownloadTask implements FREFunction {

	/*
	 * ActionScript parameters:
	 * 1- String remote url
	 * 2- String download local path
	 * */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject downloadTaskId = null;
		
		try {
			String remoteURL = args[0].getAsString();
			String localPath = args[1].getAsString();
			
			Context mainActivity = context.getActivity();
			DownloadService service = DownloadService.getInstance(mainActivity);
			long taskId = service.createDownloadTask(remoteURL, localPath);
			
			// The id goes back as decimal text, so 42 becomes "42", the same form the cancel and
			// properties functions read back with Long.parseLong.
			downloadTaskId = FREObject.newObject(Long.toString(taskId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return downloadTaskId;
	}

}
