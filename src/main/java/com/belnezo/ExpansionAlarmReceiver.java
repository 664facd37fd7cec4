/*
 * Receives the alarm that ExpansionDownloadService names in getAlarmReceiverClassName and asks the
 * downloader library to restart that service if a download is still needed; a
 * NameNotFoundException is only logged.
 */
package com.belnezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class ExpansionAlarmReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ExpansionDownloadService.class);
		} catch (PackageManager.NameNotFoundException e) 
		{
			Log.e("ExpansionAlarmReceiver", "Exception "+e.toString());
		}
	}
}
