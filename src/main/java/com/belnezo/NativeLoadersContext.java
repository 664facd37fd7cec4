/*
 * Connects the extension's functions to expansion-file handling and to queued asset loaders.
 * getFunctions runs init first, which stores the application context in a static field, looks up
 * the expansion zip and reads its expected size from manifest metadata; only then is the function
 * map built. Download callbacks update zipProgress, and on completion they reopen the zip and
 * start LoaderQueue. Loaders stay in a map keyed by path from addLoader until getLoaderResult
 * hands back their result. The local asset zips under the app's data directory are opened lazily
 * and cached.
 */
package com.belnezo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.belnezo.loaders.BaseLoader;
import com.belnezo.loaders.LoaderQueue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

public class NativeLoadersContext extends FREContext implements IDownloaderClient
{
	/**
	 * Set by every constructor call, so it points to the most recently created context.
	 */
	public static NativeLoadersContext instance;
	public static final String EXPANSION_SIZE = "EXPANSION_SIZE";
    public static final String ASSETS_ZIP_PATH = "";
    
    /**
     * Static and set only in init; getR, fetchZip and the downloader connect calls all read it, so
     * init must run before any of them.
     */
    private static Context appContext;
    private ZipFile assetsZip;
    private ZipFile assetsBaseZip;
	private String assetsZipPath;
	private String assetsBaseZipPath;
	private ZipResourceFile zip;
	private IDownloaderService service;
	/**
	 * Expected expansion size from the metadata; zero means no expansion file is specified.
	 */
	private int zipSize=0;
	/**
	 * Fraction of the download done, from 0 to 1; set to 1.0 when nothing needs downloading or the
	 * download has finished.
	 */
	private double zipProgress=0;
	private IStub downloader = null;
	/**
	 * Pending loaders keyed by path; a path stays here from addLoader until getLoaderResult
	 * collects its result.
	 */
	private Map<String, BaseLoader> loaders = new HashMap<String, BaseLoader>();
	
	/**
	 * Returns integer representation of an Android resource of a specified name. Reflection is used to obtain the result at runtime.
	 * @param res Resource identificator in the format type.name (omit "R" as in "R.drawable.name")
	 * @return Integer representing the resource in question, or 0 if it cannot be resolved
	 */
	public static int getR(String res)
	{
		// Any failure, such as a missing type class, a missing field or a res with no dot, is
		// swallowed and leaves 0. For "drawable.icon" the code looks up class <package>.R$drawable
		// and reads its static field icon.
		int returnInt = 0;
		final String targetClass = appContext.getPackageName()+".R$";
		String[] typeAndName = res.split("\\.");
		try
		{
			Class<?> resourceClass = Class.forName(targetClass+typeAndName[0]);
			Field resourceField;
			resourceField = resourceClass.getField(typeAndName[1]);
			returnInt = resourceField.getInt(0);
		}
		catch(Exception e)
		{  
		}
		return returnInt;
	}
	
	public NativeLoadersContext()
	{
		instance = this;
		Log.i("NativeLoadersContext", "Context created");
	}
	
	public void dispose()
	{
		if(downloader != null)
		{
			downloader.disconnect(appContext);
		}
		Log.i("NativeLoadersContext", "Disposed");
	}
	
	public Map<String, FREFunction> getFunctions() 
	{
		// init must come before fetchZip because fetchZip reads appContext; init already fetches
		// the zip once, so the zip is looked up twice here.
		init();
		fetchZip();
		
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("resetAppStorage", new NativeLoaders_resetAppStorage());
		functionMap.put("print", new NativeLoaders_print());
		functionMap.put("loadFileBytes", new NativeLoaders_loadFileBytes());
		functionMap.put("loadBitmapData", new NativeLoaders_loadBitmapData());
		functionMap.put("loadText", new NativeLoaders_loadText());
		functionMap.put("getLoaderData", new NativeLoaders_getLoaderData());
		functionMap.put("onActivate", new NativeLoaders_onActivate());
		functionMap.put("onDeactivate", new NativeLoaders_onDeactivate());
		functionMap.put("expansionDownload", new NativeLoaders_expansionDownload());
		functionMap.put("expansionProgress", new NativeLoaders_expansionProgress());
		functionMap.put("loadFileBytesSync", new NativeLoaders_loadFileBytesSync());
		functionMap.put("loadTextSync", new NativeLoaders_loadTextSync());
		
		return functionMap;
	}

	public void onServiceConnected(Messenger m) 
	{
		service = DownloaderServiceMarshaller.CreateProxy(m);
        // Registers this client's messenger with the service so that state and progress callbacks
        // reach this context; it relies on setDownloader having already stored the stub.
        service.onClientUpdated(downloader.getMessenger());
	}

	public void onDownloadStateChanged(int newState) 
	{
		Log.i("NativeLoadersContext", "onDownloadStateChanged - Download state changed to "+Integer.toString(newState, 16));
		switch(newState)
		{
			// Download complete
			case 5:
				fetchZip();
				Log.d("NativeLoadersContext", "onDownloadStateChanged - Zip is "+(zip==null?"null":"present"));
				if(zip!=null)
				{
					zipProgress = 1.0;
					dispatchStatusEventAsync("EXPANSION_DOWNLOAD", "COMPLETED");
					LoaderQueue.start();
				}
				else
				{
					dispatchStatusEventAsync("EXPANSION_DOWNLOAD", "ERROR");
				}
			break;
			// Download failed
			case 19:
				dispatchStatusEventAsync("EXPANSION_DOWNLOAD", "FAILED");
			break;
		}
	}

	public void onDownloadProgress(DownloadProgressInfo progress) 
	{
		Log.d("NativeLoadersContext", "onDownloadProgress - Updating progress data");
		// For example, 250 done out of 1000 in total gives 0.25.
		zipProgress = progress.mOverallProgress/(double)progress.mOverallTotal;
	}

	private void init()
	{
		appContext = this.getActivity().getApplicationContext();
		Log.i("NativeLoadersContext", "init start, will fetch Zip");
    	fetchZip();
    	try
		{
			ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key reads as 0. A null metaData throws, which is logged and leaves zipSize
			// at 0.
			zipSize = ai.metaData.getInt(EXPANSION_SIZE);
			Log.i("NativeLoadersContext", "init - zip size read: "+Long.toString(zipSize));
		}
		catch(Exception e)
		{
			Log.i("NativeLoadersContext", "Init failed: " + e.toString());
		}
		
		// This test equals zipSize == 0 || zip != null. With zipSize 0 it passes; with a nonzero
		// size and no zip it is skipped, so progress stays at 0 until the download-complete
		// callback sets it.
		if((zipSize!=0 && zip != null) || zipSize == 0)
		{
			// init dispach only if zip file present or no expansion specified
			zipProgress = 1.0;
			// Start  loader queue
			LoaderQueue.start();
		}
		Log.i("NativeLoadersContext", "init - zip progress is initialized to: "+Double.toString(zipProgress));
		// Every "air." is removed, so for package air.a.b the expansion asset path becomes
		// /data/data/air.a.b/a.b/Local Store/asset_exp.zip.
		String airlessPackageName = appContext.getPackageName().replace("air.", "");
		assetsZipPath = "/data/data/" + appContext.getPackageName() + File.separator + airlessPackageName+"/Local Store/asset_exp.zip";
        assetsBaseZipPath = "/data/data/" + appContext.getPackageName() + File.separator + airlessPackageName+"/Local Store/asset_base.zip";
	}
	
	private void fetchZip()
	{
		try 
		{
			PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			// Looks up the main expansion file for the installed version code, with patch version
			// 0; any exception leaves zip null.
			zip = APKExpansionSupport.getAPKExpansionZipFile(appContext, pInfo.versionCode, 0);
			Log.d("NativeLoadersContext", "fetchZip - getting zip succeeded - "+(zip!=null?"present":"does not exist"));
		}
		catch(Exception e)
		{
			Log.i("NativeLoadersContext", "fetchZip - zip getting failed: "+e.toString());
			zip = null;
		}
        
	}
	
	public ZipFile getAssetsZip() throws Exception
    {
        // The zip is opened once and then cached. If the file does not exist yet, null is returned
        // and the next call checks again. If the file exists but cannot be opened as a zip, this
        // throws.
        if(assetsZip == null)
        {
        	Log.i("NativeLoadersContext", "getAssetZip: assetsZip=null start");
        	File zf = new File(assetsZipPath);
            if(zf.exists()) assetsZip = new ZipFile(zf); 
            Log.i("NativeLoadersContext", "getAssetZip: assetsZip=null end");
        }
         
        return assetsZip;
    }
	
	public ZipFile getAssetsBaseZip() throws Exception
    {
        if(assetsBaseZip == null)
        {
        	File zf = new File(assetsBaseZipPath);
            if(zf.exists()) assetsBaseZip = new ZipFile(zf); 
        }
         
        return assetsBaseZip;
    }

    /**
     * Only drops the cached references, so the next call to either getter reopens its file from
     * disk.
     */
    protected void resetAssetsZip()
    {
        assetsZip = null;
        assetsBaseZip = null;
    }
	
	public double getZipProgress()
	{
		return zipProgress;
	}
	
	public boolean isDownloadRequired()
	{
		// Refreshes zip first so that a file which appeared after init is noticed; the result is
		// true only when an expansion is expected but absent.
		fetchZip();
		return (zipSize!=0 && zip == null);
	}
	
	public boolean isDownloading()
	{
		// Becomes true once setDownloader stores a stub; nothing here clears it.
		return (downloader != null);
	}
	
	public ZipResourceFile getZip()
	{
		return zip;
	}

	/**
	 * Connects at once, so appContext must already have been set by init.
	 */
	public void setDownloader(IStub _downloader) 
	{
		downloader = _downloader;
		downloader.connect(appContext);
		Log.i("NativeLoadersContext", "Connected to downloader");
	}

	public void onActivate() 
	{
		Log.i("NativeLoadersContext", "Received on activate and downloader is "+(downloader!=null?"set":"null"));
		if(downloader != null)
		{
			downloader.connect(appContext);
		}
	}

	public void onDeactivate() 
	{
		if(downloader != null)
		{
			downloader.disconnect(appContext);
		}
	}
	
	public void addLoader(BaseLoader loader)
	{
		// A path that is already pending is ignored, so a second request for it before its result
		// is collected queues nothing.
		if(loaders.get(loader.getPath()) == null)
		{
			loaders.put(loader.getPath(),loader);
			LoaderQueue.queue(loader);
			LoaderQueue.run();
		}
	}
	
	public FREObject getLoaderResult(String path)
	{
		// An unknown path gives a null loader, so the call below throws inside the try; the
		// exception is logged and null is returned. On success the entry is removed, which lets
		// the same path be requested again, and the queue is run once more.
		BaseLoader loader = loaders.get(path);
		FREObject result = null;
		try
		{
			result = loader.getResult();
			loaders.remove(path);
			LoaderQueue.run();
		}
		catch(Exception e)
		{
			Log.i("NativeLoadersContext", "Could not get loader result: "+e.toString());
		}
		return result;
	}
}
