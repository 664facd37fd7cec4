package com.garrerel.DownloadManager.core;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.garrerel.DownloadManager.DownloadServiceManager;
import com.garrerel.DownloadManager.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for managing running of download tasks and providing status and bytes written information.
 */
public class DownloadService
{
    //-----------------------------
    // Constants
    //-----------------------------

    protected final static String PREFRENCE_KEY = "com.garrerel.DownloadManager.PreferenceKey";

    //-----------------------------
    // Variables
    //-----------------------------

    private static DownloadService instance;
    /**
     * Guards init so the poller thread is started only once; Thread.start throws if called twice.
     */
    private boolean initied = false;
    public Context context;
    public DownloadManager downloadManager;
    /**
     * Both maps index the same tasks, one by id and one by URL. Every add and remove updates both.
     * Two tasks with the same URL leave only the later one in the URL map.
     */
    private Map<Long, DownloadServiceTask> activeDownloadsWithId; // tasks that are currently polling status information
    private Map<String, DownloadServiceTask> activeDownloadsWithURL;
    public StatusPoller statusPoller;


    //-----------------------------
    // Getters
    //-----------------------------

    /**
     * Single access point to the DownloadService class
     */
    public static DownloadService getInstance(Context context)
    {
        // The first Context passed is kept for the life of the singleton; later arguments are
        // ignored.
        Log.d("DownloadService", "getInstance - start");
        if (DownloadService.instance == null)
        {
            Log.d("DownloadService", "getInstance - created");
            DownloadService.instance = new DownloadService(context);
        }
        Log.d("DownloadService", "getInstance - end");

        return DownloadService.instance;
    }

    /**
     * Set all variables to defaults
     */
    private DownloadService(Context context)
    {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Concurrent maps, since the poller thread iterates them while the main thread adds and
        // removes tasks.
        this.activeDownloadsWithId = new ConcurrentHashMap<Long, DownloadServiceTask>();
        this.activeDownloadsWithURL = new ConcurrentHashMap<String, DownloadServiceTask>();
        this.statusPoller = new StatusPoller();
    }

    //-----------------------------
    // Initialization
    //-----------------------------

    /**
     * Initialize the download service session once: starts status polling, restores saved download tasks and
     * dispatches the session initialized status.
     */
    public void init()
    {
        // The poller starts before restoring. Dispatch comes after restore, so the
        // SESSION_INITIALIZED event lists the restored tasks.
        if (!initied)
        {
            Log.d("DownloadService", "init - start");
            /* Start polling for any tasks that are currently in preferences */
            this.statusPoller.start();
            this.restoreActiveDownloads();
            this.dispatchSessionInit();
            Log.d("DownloadService", "init - end");
            initied = true;
        }
    }

    /**
     * Performs restoration of all download tasks that were running when app was closed
     * This includes removing old download tasks from preferences and making sure that all old tasks are restored
     * correctly
     *
     * 2 types of tasks will be restored:
     *  1. Active tasks with status update polling
     *  2. Inactive tasks which have completed while app was closed and now require only to be removed from
     *  preferences
     */
    private void restoreActiveDownloads()
    {
        Log.d("DownloadService", "restoreActiveDownloads - start");
        /* Load saved active downloads from preferences - if any */
        SharedPreferences sharedPref = this.context.getSharedPreferences(PREFRENCE_KEY, Context.MODE_PRIVATE);

        /* Go through all tasks saved in SharedPreferences and restore them */
        Map<String, ?> tasks = sharedPref.getAll();
        for (Map.Entry<String, ?> entry : tasks.entrySet())
        {
            // Preference keys are download ids; a non-numeric key throws NumberFormatException.
            long taskID = Long.parseLong(entry.getKey());
            DownloadServiceTask task = DownloadServiceTask.restoreDownloadTask(this.context, taskID);

            if (task != null)
            {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(taskID);
                Cursor cursor = this.downloadManager.query(query);

                // A saved task that DownloadManager no longer knows stays in preferences and is
                // not tracked.
                if (cursor.moveToFirst())
                {
                    /* Check the status of the queried task */
                    int downloadStatusint = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (downloadStatusint)
                    {
                        case DownloadManager.STATUS_PENDING: // Pending - active task
                        case DownloadManager.STATUS_RUNNING: // Running - active task
                        case DownloadManager.STATUS_PAUSED: // Paused - active task
                            // task is not finished so keep status poller
                            this.activeDownloadsWithId.put(task.getId(), task);
                            this.activeDownloadsWithURL.put(task.getRemoteURL(), task);
                            Log.d("DownloadService", "downloadTask - active restored");
                            break;
                        case DownloadManager.STATUS_FAILED: // Failed - ended task
                        case DownloadManager.STATUS_SUCCESSFUL: // Successful - ended task
                            // remove ended download task form shared preferences
                            task.removeFromPreferences(this.context);
                            Log.d("DownloadService", "downloadTask - ended restored");
                            break;
                    }
                }

                cursor.close();
            }
        }
        Log.d("DownloadService", "restoreActiveDownloads - end");
    }

    /**
     * Creates JSON String with all restored tasks (if any) and dispatches status event
     * NOTE: should only be called when session is started
     */
    private void dispatchSessionInit()
    {
        Log.d("DownloadService", "dispatchSessionInit - start");
        /* Dispatch all restored tasks */
        List<Long> restoredTasks = new ArrayList<Long>();
        for (Map.Entry<Long, DownloadServiceTask> entry : this.activeDownloadsWithId.entrySet())
        {
            // add only task IDs since only these are required to fetch download task information
            restoredTasks.add(entry.getKey());
        }

        JSONObject jsonData = null;
        try
        {
            // For example, {"tasks":[12,15]}. With nothing restored it is {"tasks":[]}.
            JSONArray jsonArr = new JSONArray(restoredTasks);

            jsonData = new JSONObject();
            jsonData.put("tasks", jsonArr);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        Log.d("DownloadService", "Restored tasks: " + jsonData.toString());
        DownloadServiceManager.statusHandler.call(jsonData.toString(), DownloadServiceStatusCallback.AndroidDownloadStatus.SESSION_INITIALIZED, null);
        Log.d("DownloadService", "dispatchSessionInit - end");
    }

    //-----------------------------
    // Download Task Management
    //-----------------------------

    /**
     * Creates new download task and stores information about it into shared preferences. This method interacts with
     * native DownloadManager class.
     *
     * @param remoteURL           remote URL to file to download
     * @param directoryDownloads  url to location where file will be saved
     *
     * @return Download task ID given by Android DownloadManager Native SDK
     */
    public long createDownloadTask(String remoteURL, String directoryDownloads)
    {
        /* Create request */
        Log.d("DownloadService", "createDownloadTask - start");
        Log.d("DownloadService", "createDownloadTask - directore_downloads=" + Uri.parse("file://" + directoryDownloads).toString());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(remoteURL));
        // The download may use Wi-Fi or mobile networks.
        request
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setDestinationUri(Uri.parse("file://" + directoryDownloads));

        /* Add download task and get its ID */
        long taskID = downloadManager.enqueue(request);
        // The id comes from enqueue, so the preference key and both map entries use the system
        // download id.
        DownloadServiceTask task;

        /* Create download task */
        task = new DownloadServiceTask(taskID, remoteURL, directoryDownloads);

        /* Store task in preferences */
        task.addToPreferences(this.context);

        /* Add download task to all active download tasks */
        this.activeDownloadsWithId.put(task.getId(), task);
        this.activeDownloadsWithURL.put(task.getRemoteURL(), task);
        Log.d("DownloadService", "createDownloadTask - end");

        return task.getId();
    }

    /**
     * Checks if a download task exists and returns it
     */
    public DownloadServiceTask getDownloadTask(long id)
    {
        // Only active tasks are returned. Completed or cancelled ids give null, so late progress
        // or completion for them is ignored.
        if (this.activeDownloadsWithId.containsKey(id))
        {
            return this.activeDownloadsWithId.get(id);
        }

        return null;
    }

    /**
     * Resuming download tasks is not supported; does nothing.
     */
    public void resumeDownloadTask()
    {
    }

    /**
     * Suspending download tasks is not supported; does nothing.
     */
    public void suspendDownloadTask()
    {
    }

    /**
     * Cancel download task
     */
    public boolean cancelDownloadTask(long taskID)
    {
        boolean isCanceled = false;

        if (this.activeDownloadsWithId.containsKey(taskID))
        {
            DownloadServiceTask task = this.activeDownloadsWithId.get(taskID);

            // DownloadManager.remove cancels the download and deletes its file, including a
            // partial one.
            this.downloadManager.remove(task.getId());

            this.activeDownloadsWithId.remove(task.getId());
            this.activeDownloadsWithURL.remove(task.getRemoteURL());

            task.removeFromPreferences(this.context);

            isCanceled = true;
        }

        // False for an unknown or already finished id.
        return isCanceled;
    }

    /**
     * A task that is running has changed states
     */
    public void onDownloadTaskProgress(long taskID, String taskData)
    {
        DownloadServiceTask task = this.getDownloadTask(taskID);

        if (task != null)
        {
            DownloadServiceStatusCallback.AndroidDownloadStatus downloadSatus = DownloadServiceStatusCallback.AndroidDownloadStatus.DOWNLOAD_TASK_PROGRESS;
            DownloadServiceManager.statusHandler.call(taskData, downloadSatus, null);
        }
    }

    /**
     * Called from the download-complete receiver. After this the task is no longer polled.
     */
    public void onDownloadTaskComplete(long taskID, String taskData)
    {
        DownloadServiceTask task = this.getDownloadTask(taskID);

        if (task != null)
        {
            /* Remove task from active downloads on COMPLETE just to be sure */
            this.activeDownloadsWithId.remove(task.getId());
            this.activeDownloadsWithURL.remove(task.getRemoteURL());

            DownloadServiceStatusCallback.AndroidDownloadStatus downloadSatus = DownloadServiceStatusCallback.AndroidDownloadStatus.DOWNLOAD_TASK_COMPLETE;
            DownloadServiceManager.statusHandler.call(taskData, downloadSatus, null);
        }
    }

    public void onDownloadTaskError(long taskID, String taskData)
    {
        DownloadServiceTask task = this.getDownloadTask(taskID);

        if (task != null)
        {
            // Cancelling also removes the system download, its file and the saved entry. The two
            // removes below then find nothing.
            this.cancelDownloadTask(taskID);

            /* Remove task from active downloads on ERROR just to be sure */
            this.activeDownloadsWithId.remove(task.getId());
            this.activeDownloadsWithURL.remove(task.getRemoteURL());

            DownloadServiceStatusCallback.AndroidDownloadStatus downloadSatus = DownloadServiceStatusCallback.AndroidDownloadStatus.DOWNLOAD_TASK_ERROR;
            DownloadServiceManager.statusHandler.call(taskData, downloadSatus, null);
        }
    }

    public void dispose()
    {
        // Blocks until the poller thread leaves its loop.
        this.statusPoller.cancel();
    }

    /**
     * The status poller continuously queries the native download query for download progress. JSON containing progress and bytes written information is constructed based on those results.
     */
    private class StatusPoller extends Thread
    {
        /**
         * The status poll interval is 1000 ms, so progress events arrive about once per second per
         * running task.
         */
        private static final long STATUS_POLL_RATE = 1000; /* The status poll rate for status updates in milliseconds */

        /**
         * Volatile so that cancel's write is seen by the polling thread.
         */
        private volatile boolean running = false;

        private long lastUpdate;

        private Map<String, Object> jsonData;

        public StatusPoller()
        {
            this.jsonData = new HashMap<String, Object>();
        }

        @Override
        public synchronized void start()
        {
            // Starting from now means the first query happens one interval after start.
            this.lastUpdate = System.currentTimeMillis();
            this.running = true;
            super.start();
        }

        public synchronized void cancel()
        {
            try
            {
                this.running = false;
                this.join();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        public void run()
        {
            // The loop never sleeps: it checks elapsed time on every pass and only yields when no
            // task is active.
            while (this.running)
            {
                /* check of there are any active downloads */
                final DownloadService service = DownloadService.this;
                if (service.activeDownloadsWithId.size() == 0)
                {
                    this.yield();
                }
                /* update download tasks once every STATUS_POLL_RATE milliseconds */
                if (System.currentTimeMillis() - this.lastUpdate >= STATUS_POLL_RATE)
                {
                    this.lastUpdate = System.currentTimeMillis();
                    this.queryDownloadsStatus(service);
                }
            }
        }

        /**
         * Queries the Android DownloadManager for the status of all active download tasks.
         *
         * @param service download manager that holds all active downlaod tasks
         *
         */
        private void queryDownloadsStatus(DownloadService service)
        {
            /* get a map of all the active downloads on this service on which we will call the query method too */
            Map<Long, DownloadServiceTask> activeDownloads = service.activeDownloadsWithId;
            /* iterate over the activeDownload tasks */
            for (Map.Entry<Long, DownloadServiceTask> entry : activeDownloads.entrySet())
            {
                /* get the ID of the task */
                long taskID = entry.getKey();
                Cursor cursor = null;

                /* Create query for the task */
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(taskID);

                /* Query on native Android DownloadManager */
                cursor = service.downloadManager.query(query);

                /* If we get results of the query(cursor) from DownloadManager for the task specified in query then send status to respective context */
                if (cursor.moveToFirst())
                {
                    final DownloadService finalService = service;
                    final Cursor finalCursor = cursor;
                    // Dispatch is posted to the main looper, so status events and task byte counts
                    // are handled there. The cursor is closed after dispatch in that runnable, so
                    // it must stay open on this path.
                    Handler handler = new Handler(service.context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        /*  when handler gets post from run the dispatchStatus method is invoked to send event back to actionscript */
                        public void run() {
                            try
                            {
                                dispatchStatus(finalService, finalCursor);
                            }
                            finally
                            {
                                finalCursor.close();
                            }
                        }
                    });
                }
                else
                {
                    // No row for this id, so the cursor is closed here since nothing was posted.
                    cursor.close();
                }
            }
        }

        /**
         * This method constructs a json string based on the results of the query from queryDownloadsStatus.
         * status of the download task and bytes written updated are dispatched to respective download task context.
         *
         * @param service download manager that holds all active download tasks
         * @param cursor  query result positioned on the download task
         */
        private void dispatchStatus(DownloadService service, Cursor cursor)
        {
            // jsonData is reused. Clearing it keeps fields from the previous task out, and
            // dispatches run one at a time on the main thread.
            this.jsonData.clear();
            /* Get the task ID and add task ID to json data to be dispatched. */
            long taskID = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            this.jsonData.put("taskID", taskID);
            /* Get download task status to use in the switch as reference for respective Android DownloadManager intergters */
            int downloadStatusint = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            /*  Handle download status from manager notification  */
            switch (downloadStatusint)
            {
                // Only running downloads send progress. Pending and paused send nothing, and
                // completion comes from the download-complete receiver.
                case DownloadManager.STATUS_RUNNING:
                    {
                        DownloadServiceTask task = service.getDownloadTask(taskID);
                        // A task completed or cancelled since the poll was posted is no longer active.
                        if (task == null)
                            break;
                        /* Create data updates as JSON message with bytes written and file metadata for the task */
                        /* Get bytes written */
                        long totalWritten = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // This is the change since the last dispatch: 150000 total after a stored
                        // 100000 gives 50000. The stored value is updated only after the event is
                        // sent.
                        long written = totalWritten - task.getBytesWritten();
                        /* Get expected bytes to be written */
                        long bytesExpected = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        /* Add bytes written stats to json data. */
                        this.jsonData.put("data_written", written);
                        this.jsonData.put("total_bytes_written", totalWritten);
                        // DownloadManager reports -1 here until the total size is known.
                        this.jsonData.put("total_bytes_expected_to_write", bytesExpected);
                        /* Dispatch progress update with JSON data */
                        service.onDownloadTaskProgress(taskID, JSONUtils.createJSONData(jsonData));
                        /* Update bytes written of the download task */
                        task.setBytesWritten(totalWritten);
                        break;
                    }
            }
        }
    }
}
