package com.garrerel.DownloadManager.core;

/**
 * Interface which is used to allow classes implementing the interface to react to changes from the native DownloadManager status updates. Whenever native DownloadMangaer gets new update information of the tasks it's managing such informtions need to be refactored so they can be sent into actionscript context. THis interface helps with handling sending back those updates to actionscript.
 */
public interface DownloadServiceStatusCallback
{
    /**
     * The first four statuses concern download tasks and carry "taskID". The file statuses carry
     * the file path under "url".
     */
    public enum AndroidDownloadStatus
    {
        SESSION_INITIALIZED,        // restored tasks
        DOWNLOAD_TASK_PROGRESS,
        DOWNLOAD_TASK_COMPLETE,     // complete tasks
        DOWNLOAD_TASK_ERROR, 
	FILE_CHECKSUM_COMPLETE,
	FILE_UNZIP_COMPLETE,
	FILE_UNZIP_PROGRESS,
	FILE_UNZIP_ERROR
    }
    /**
     * taskJSONData is a JSON string. In the shown callers e is non-null only for FILE_UNZIP_ERROR.
     */
    void call(String taskJSONData, AndroidDownloadStatus status, Exception e);
}
