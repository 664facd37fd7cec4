/*
 * Gives the ActionScript side its callable functions. getFunctions maps each exposed name to a
 * function object, and the runtime dispatches calls by those keys. Each call builds a fresh map
 * with fresh function instances.
 */
package com.garrerel.DownloadManager;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.garrerel.DownloadManager.functions.DownloadManager_cancelDownloadTask;
import com.garrerel.DownloadManager.functions.DownloadManager_createDownloadTask;
import com.garrerel.DownloadManager.functions.DownloadManager_generateFileHash;
import com.garrerel.DownloadManager.functions.DownloadManager_getDownloadTaskProperties;
import com.garrerel.DownloadManager.functions.DownloadManager_initializeSession;
import com.garrerel.DownloadManager.functions.DownloadManager_resumeDownloadTask;
import com.garrerel.DownloadManager.functions.DownloadManager_suspendDownloadTask;
import com.garrerel.DownloadManager.functions.DownloadManager_unzipFile;

import java.util.HashMap;
import java.util.Map;

public class DownloadServiceManagerContext extends FREContext
{
    @Override
    public Map<String,FREFunction> getFunctions() {
        // The string keys are the names the ActionScript side calls by; renaming one breaks that
        // call even though the class behind it still compiles.
        Map<String,FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put( "createDownloadTask", new DownloadManager_createDownloadTask() );
        functionMap.put( "initializeSession", new DownloadManager_initializeSession() );
        functionMap.put( "resumeDownloadTask", new DownloadManager_resumeDownloadTask() );
        functionMap.put( "suspendDownloadTask", new DownloadManager_suspendDownloadTask() );
        functionMap.put( "cancelDownloadTask", new DownloadManager_cancelDownloadTask() );
        functionMap.put( "getDownloadTaskProperties", new DownloadManager_getDownloadTaskProperties() );
        functionMap.put( "generateFileHash", new DownloadManager_generateFileHash() );
        functionMap.put( "unzipFile", new DownloadManager_unzipFile() );

        return functionMap;
    }

    @Override
    public void dispose() {
        // Only logs; the shared static fields in DownloadServiceManager are cleared by the
        // extension's dispose, not here.
        Log.i("NotificationServiceContext", "Disposed");
    }
}
