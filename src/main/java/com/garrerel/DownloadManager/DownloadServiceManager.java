/*
 * Entry point of the native extension. createContext builds the function context and a new status
 * handler, and both are kept in static fields. Other classes read these fields to tell whether the
 * extension is live and to send status events. dispose stops the download service's poller and
 * then clears both fields.
 */
package com.garrerel.DownloadManager;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.garrerel.DownloadManager.core.DownloadService;
import com.garrerel.DownloadManager.core.DownloadServiceStatusHandler;

/**
 * The Download Service Manager provides acess to the download manager extension capabilities on the Android platform.
 */
public class DownloadServiceManager implements FREExtension
{
    //-----------------------------
    // Variables
    //-----------------------------

    public static FREContext context;
    /**
     * Sink for every status event, whether it comes from downloads, hashing or unzipping.
     */
    public static DownloadServiceStatusHandler statusHandler;

    @Override
    public void initialize() {
        Log.i("DownloadServiceManager", "initialized");
    }

    @Override
    public FREContext createContext(String contextType) {
        Log.i("DownloadServiceManager", "Context created");
        context = new DownloadServiceManagerContext();
        statusHandler = new DownloadServiceStatusHandler();
        return context;
    }

    @Override
    public void dispose() {
        Log.i("DownloadServiceManager", "disposed");
        // This needs context still set, so it runs before the fields are nulled; it cancels and
        // joins the poller thread.
        DownloadService.getInstance(context.getActivity()).dispose();
        statusHandler = null;
        context = null;
    }
}
