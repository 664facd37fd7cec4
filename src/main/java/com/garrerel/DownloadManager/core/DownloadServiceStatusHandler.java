/*
 * Turns status callbacks from the download code into string-level events and passes each to
 * DownloadServiceManager.context through dispatchStatusEventAsync. The callback's data string goes
 * through unchanged as the first argument, and the level string chosen from the status is the
 * second. Any exception that comes with the callback is only logged and never forwarded.
 */
package com.garrerel.DownloadManager.core;

import android.util.Log;

import com.garrerel.DownloadManager.DownloadServiceManager;

public class DownloadServiceStatusHandler implements DownloadServiceStatusCallback {

	// Events
	private static final String LEVEL_SESSION_INITIALIZED		= "session_initialized";
	
	/**
	 * These level strings are what the receiving side sees, so renaming one changes the event it
	 * gets.
	 */
	private static final String LEVEL_DOWNLOAD_TASK_PROGRESS    = "download_task_progress";
	private static final String LEVEL_DOWNLOAD_TASK_COMPLETED   = "download_task_completed";
	private static final String LEVEL_DOWNLOAD_TASK_ERROR       = "download_task_error";
	
	private static final String LEVEL_FILE_CHECKSUM_COMPLETED   = "file_checksum_completed";
	private static final String LEVEL_FILE_UNZIP_COMPLETED      = "file_unzip_completed";
	private static final String LEVEL_FILE_UNZIP_PROGRESS       = "file_unzip_progress";
	private static final String LEVEL_FILE_UNZIP_ERROR          = "file_unzip_error";

	@Override
	public void call(String data, AndroidDownloadStatus status, Exception excep) {
		// The message can be null, and String.valueOf logs it as "null" instead of throwing.
		if (excep != null)
			Log.d("AndroidDownloadStatusHandler", String.valueOf(excep.getLocalizedMessage()));
		
		// The status must be non-null, because switching on a null enum throws
		// NullPointerException.
		switch (status) {
			case SESSION_INITIALIZED:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_SESSION_INITIALIZED);
			break;
			case DOWNLOAD_TASK_PROGRESS:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_DOWNLOAD_TASK_PROGRESS);
			break;
			case DOWNLOAD_TASK_COMPLETE:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_DOWNLOAD_TASK_COMPLETED);
			break;
			case DOWNLOAD_TASK_ERROR:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_DOWNLOAD_TASK_ERROR);
			break;
			case FILE_CHECKSUM_COMPLETE:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_FILE_CHECKSUM_COMPLETED);
			break;
			case FILE_UNZIP_COMPLETE:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_FILE_UNZIP_COMPLETED);
			break;
			case FILE_UNZIP_PROGRESS:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_FILE_UNZIP_PROGRESS);
			break;
			case FILE_UNZIP_ERROR:
				DownloadServiceManager.context.dispatchStatusEventAsync(data, LEVEL_FILE_UNZIP_ERROR);
			break;
			// A status with no case above sends no event at all.
			default:
			break;
		}
	}
	
}
