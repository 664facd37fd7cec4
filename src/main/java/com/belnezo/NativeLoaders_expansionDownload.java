/*
 * Starts the expansion-file download when one is needed and returns whether it is needed. The
 * context's isDownloadRequired and isDownloading decide this. If a download is needed and no stub
 * exists yet, args[0] is stored as the service's public key, a pending intent back to the current
 * activity is built, the service is started, and a downloader stub is attached to the context.
 */
package com.belnezo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import java.util.Set;

public class NativeLoaders_expansionDownload implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject result = null;
		try
		{
			NativeLoadersContext ctx = (NativeLoadersContext)context;
			Log.i("NativeLoaders_expansionDownload", "Determining, whether download is necessary");
			boolean isDownloadRequired = ctx.isDownloadRequired();
			Log.i("NativeLoaders_expansionDownload", "Determining, whether download is in progress");
			boolean currentlyDownloading = ctx.isDownloading();
			Log.i("NativeLoaders_expansionDownload", "Preparing return value; Necessary: "+(isDownloadRequired?"yes":"no")+", in progress: "+(currentlyDownloading?"yes":"no"));
			// The returned boolean only reports whether a download is required, even when one is
			// already running; if a later step throws, this value is still returned.
			result = FREObject.newObject(isDownloadRequired);
			if(isDownloadRequired && !currentlyDownloading)
			{
				// initiate download
				Log.i("NativeLoaders_expansionDownload", "Will download expansion file");
				Activity activity = ctx.getActivity();
				
				// Get an application context, which will be used for getting intent for the downloader service and connecting to it
				Context appCtx = activity.getApplicationContext();
				
				// Must be set before the service starts, because
				// ExpansionDownloadService.getPublicKey reads this static field.
				ExpansionDownloadService.b64Key = args[0].getAsString();
				// Copies the activity's class, action and categories so that the pending intent
				// reopens this same activity.
				Intent downloaderIntent = new Intent(activity, activity.getClass());
		        downloaderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        downloaderIntent.setAction(activity.getIntent().getAction());
		        if(activity.getIntent().getCategories() != null)
		        {
		        	Set<String> activityCategories = activity.getIntent().getCategories();
		        	for (String category : activityCategories) 
		        	{
		        		downloaderIntent.addCategory(category);
					}
		        }
		        PendingIntent pintent = PendingIntent.getActivity(activity, 0, downloaderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        Log.i("NativeLoaders_expansionDownload", "Intent: "+(pintent!=null?pintent.toString():"is null"));
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(appCtx, pintent, ExpansionDownloadService.class);
				Log.i("NativeLoaders_expansionDownload", "Code: "+Integer.toString(startResult, 16));
				// The stub is created only when the service reports that a download is needed.
				// setDownloader then connects it, and isDownloading becomes true, so later calls
				// do not start another download.
				if(startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
				{
					Log.i("NativeLoaders_expansionDownload", "Will set downloader");
					ctx.setDownloader(DownloaderClientMarshaller.CreateStub(ctx, ExpansionDownloadService.class));
					Log.i("NativeLoaders_expansionDownload", "Downloader set");
				}
			}
		}
		catch(Exception e)
		{
			Log.i("NativeLoaders_expansionDownload","Exception "+e.toString());
		}
		return result;
	}
}
