/*
 * Handles Android DownloadManager completion broadcasts. For the download id in the intent, it
 * restores the saved task and drops it from preferences. While the extension context is live, it
 * queries DownloadManager for that row and reports either success with the local file URI or
 * failure with a reason message. The report goes to DownloadService, which forwards it to the
 * shared status handler.
 */
package com.garrerel.DownloadManager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.garrerel.DownloadManager.core.DownloadService;
import com.garrerel.DownloadManager.core.DownloadServiceTask;
import com.garrerel.DownloadManager.utils.ErrorUtil;
import com.garrerel.DownloadManager.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Download complete receiver. Called whenever a download is completed by Android DownloadManager.
 */
public class DownloadServiceCompleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Only completion broadcasts are handled; any other action is ignored.
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        {
            // -1 is the default when the extra is missing, and it is passed to the lookup
            // unchanged.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            DownloadServiceTask task = DownloadServiceTask.restoreDownloadTask(context, downloadId);
            if (task != null)
            {
                // The saved entry is removed before the status check, so the task leaves
                // preferences whether it succeeded, failed, or the context is gone.
                task.removeFromPreferences(context);

                // Results are reported only while the extension context exists, because the status
                // handler is created alongside it in createContext and cleared with it in dispose.
                if (DownloadServiceManager.context != null)
                {
                    DownloadService downloadService = DownloadService.getInstance(context);
                    DownloadManager downloadManager = downloadService.downloadManager;

                    Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));

                    // An empty cursor means DownloadManager has no row for the id; nothing is
                    // reported, but the cursor is still closed below.
                    if (cursor.moveToFirst())
                    {
                        Map<String, Object> jsonData = new HashMap<String, Object>();
                        // taskID goes into both payloads; success adds location and failure adds
                        // error. Statuses other than successful or failed send nothing.
                        jsonData.put("taskID", task.getId());

                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
                        {
                            Log.d("AndroidDownloadCompleteReceiver", "Task: " + downloadId + " - task successful");
                            String localURI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            jsonData.put("location", localURI);

                            // DownloadService forwards this only if the id is still in its active
                            // map, and it removes the id there.
                            downloadService.onDownloadTaskComplete(downloadId, JSONUtils.createJSONData(jsonData));
                        }
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED)
                        {
                            int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                            Log.d("AndroidDownloadCompleteReceiver", "Task: " + downloadId + " - task failed for reason: " + ErrorUtil.getErrorMessage(errorCode));
                            jsonData.put("error", ErrorUtil.getErrorMessage(errorCode));
                            // DownloadService also cancels the task in DownloadManager before
                            // dispatching the error.
                            downloadService.onDownloadTaskError(downloadId, JSONUtils.createJSONData(jsonData));
                        }
                    }

                    cursor.close();
                }
            }
        }
    }
}
