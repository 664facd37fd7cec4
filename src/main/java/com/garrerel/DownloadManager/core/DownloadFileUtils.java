/*
 * Runs MD5 hashing of files and zip extraction off the main thread with AsyncTask, then reports
 * results as JSON through the status handler in DownloadServiceManager. A lazily created singleton
 * holds a name-to-algorithm map, and each request starts a new task. The task callbacks run on the
 * main thread and call the private on-methods, which build the JSON and pass it to statusHandler
 * with a FILE_* status. Hash results go out as one array once all files are done. Unzip sends
 * progress fractions, then either completion or an error.
 */
package com.garrerel.DownloadManager.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.garrerel.DownloadManager.DownloadServiceManager;
import com.garrerel.DownloadManager.utils.ZipUtils;
import com.garrerel.DownloadManager.utils.hash.MD5;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides utilities for calculating file hash and unzipping assets.
 */
public class DownloadFileUtils
{
    private static DownloadFileUtils instance;
    /**
     * The map is static but filled in the private constructor, so lookups only work after
     * getInstance has run once; the public methods are instance methods, so that always holds.
     */
    private static final Map<String, HashAlgorithm> hashAlgorithmsMap = new HashMap<String, HashAlgorithm>();

    private DownloadFileUtils()
    {
        hashAlgorithmsMap.put("md5", HashAlgorithm.HASH_ALGORITHM_MD5);
    }

    public static DownloadFileUtils getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadFileUtils();
        }

        return instance;
    }

    public enum HashAlgorithm
    {
        HASH_ALGORITHM_MD5
    }

    /**
     * A single background task hashes all files; the algorithm is looked up by name, for example
     * "md5".
     */
    public void generateFilesHash(File[] fileLocations, String hashAlgorithmId)
    {
        GenerateHashTask task = new GenerateHashTask(hashAlgorithmId);
        task.execute(fileLocations);
    }

    public void unzipFile(String fileLocation, String outputLocation)
    {
        UnzipTask task = new UnzipTask(fileLocation, outputLocation);
        task.execute();
    }

    private class GenerateHashTask extends AsyncTask<File, Void, Map<File, String>>
    {
        private HashAlgorithm algorithm;

        public GenerateHashTask(String algorithmName)
        {
            // An unknown name leaves this null; the switch in generateHash then throws, and the
            // per-file catch records a null hash for every file.
            algorithm = hashAlgorithmsMap.get(algorithmName);
        }

        @Override
        protected Map<File, String> doInBackground(File... fileLocations)
        {
            Log.d("DownloadFileUtils", "hashTask - start");
            Map<File, String> hashFiles = new HashMap<File, String>();

            for (int i = 0; i < fileLocations.length; i++)
            {
                File file = fileLocations[i];

                try
                {
                    String hash = generateHash(file);

                    // A null hash from the algorithm leaves the file out of the result, whereas an
                    // exception records it with a null value.
                    if (hash != null)
                    {
                        hashFiles.put(file, hash);
                    }
                }
                catch (Exception e)
                {
                    // null the hash but still send it back
                    hashFiles.put(file, null);
                }
            }

            Log.d("DownloadFileUtils", "hashTask - end");

            return hashFiles;
        }

        private String generateHash(File file)
        {
            String hashString = null;

            switch (algorithm)
            {
                case HASH_ALGORITHM_MD5:
                    hashString = MD5.calculate(file);
                    break;
            }

            return hashString;
        }

        @Override
        protected void onPostExecute(Map<File, String> files)
        {
            // Runs on the main thread and reaches the outer instance through the singleton.
            DownloadFileUtils.getInstance().onFilesHashGenerateComplete(files);
        }
    }

    private class UnzipTask extends AsyncTask<Void, Float, Boolean> implements ZipUtils.ZipProgressListener
    {
        private String srcPath;
        private String dstPath;

        public UnzipTask(String src, String dst)
        {
            srcPath = src;
            dstPath = dst;
        }

        @Override
        protected Boolean doInBackground(Void[] params)
        {
            Log.d("DownloadFileUtils", "unzipTask - start");

            try
            {
                ZipUtils.unzip(srcPath, dstPath, this);
                Log.d("DownloadFileUtils", "unzipTask - end success");
                return true;
            }
            catch (final IOException e)
            {
                // Errors are posted only while the extension context exists; otherwise the failure
                // is only logged and false is returned.
                if (DownloadServiceManager.context != null)
                {
                    // make sure this is on the main thread
                    Handler handler = new Handler(DownloadServiceManager.context.getActivity().getMainLooper());
                    // doInBackground runs on a worker thread, so the error callback is posted to
                    // the main looper, the same thread the other callbacks use.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadFileUtils.this.onUnzipError(srcPath, e);
                        }
                    });
                }

                Log.d("DownloadFileUtils", "unzipTask - end error");
                return false;
            }
        }

        @Override
        public void onZipProgress(int unzippedFileCount, int totalFileCount)
        {
            // The result is a fraction from 0 to 1; for example, 3 of 12 entries gives 0.25. The
            // float casts avoid integer division, which would give 0 until the last entry.
            float progress = ((float) unzippedFileCount) / ((float) totalFileCount);
            publishProgress(progress);
        }

        @Override
        protected void onProgressUpdate(Float[] completion)
        {
            DownloadFileUtils.this.onUnzipProgress(srcPath, completion[0]);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // A false result sends nothing here, because the error was already posted from
            // doInBackground.
            if (result)
            {
                DownloadFileUtils.this.onUnzipComplete(srcPath, dstPath);
            }
        }
    }

    private void onFilesHashGenerateComplete(Map<File, String> hashFiles)
    {
        try
        {
            JSONArray files = new JSONArray();

            // Each entry becomes a url and hash object, in HashMap order rather than input order.
            for (Map.Entry<File, String> entry : hashFiles.entrySet())
            {
                File key = entry.getKey();

                JSONObject obj = new JSONObject();
                obj.put("url", key.getPath());
                // A null hash removes the key, so a file that failed appears with url only.
                obj.put("hash", entry.getValue());

                files.put(obj);
            }

            // If building the JSON or this call throws, the catch only prints the stack trace and
            // no event is sent.
            DownloadServiceManager.statusHandler.call(files.toString(), DownloadServiceStatusCallback.AndroidDownloadStatus.FILE_CHECKSUM_COMPLETE, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onUnzipComplete(String srcPath, String dstPath)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("url", srcPath);
            obj.put("destination_path", dstPath);

            DownloadServiceManager.statusHandler.call(obj.toString(), DownloadServiceStatusCallback.AndroidDownloadStatus.FILE_UNZIP_COMPLETE, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onUnzipProgress(String srcPath, float completion)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("url", srcPath);
            obj.put("completion", completion);

            DownloadServiceManager.statusHandler.call(obj.toString(), DownloadServiceStatusCallback.AndroidDownloadStatus.FILE_UNZIP_PROGRESS, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onUnzipError(String srcPath, Exception e)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("url", srcPath);
            // A null message removes the key, leaving only url.
            obj.put("error", e.getMessage());

            // Only this file event passes the exception itself to the handler; the others pass
            // null.
            DownloadServiceManager.statusHandler.call(obj.toString(), DownloadServiceStatusCallback.AndroidDownloadStatus.FILE_UNZIP_ERROR, e);
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }
}
