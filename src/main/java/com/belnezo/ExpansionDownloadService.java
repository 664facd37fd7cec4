/*
 * Gives the downloader library the public key, salt and alarm receiver class that it asks for
 * while running the expansion download.
 */
package com.belnezo;

import android.util.Log;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ExpansionDownloadService extends DownloaderService 
{
	private static final byte[] SALT = new byte[] 
	{ 
		0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	/**
	 * Set by the extension's expansionDownload function before the service starts; until then
	 * getPublicKey returns null.
	 */
	public static String b64Key;

	@Override
	public String getPublicKey() 
	{
		Log.i("ExpansionDownloadService", "getPublicKey() will return"
			+(b64Key==null?"null":b64Key)
		);
		
		return b64Key;
	}

	@Override
	public byte[] getSALT() 
	{
		Log.i("ExpansionDownloadService", "getSALT()");
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() 
	{
		Log.i("ExpansionDownloadService", "getAlarmReceiverClassName()");
		return ExpansionAlarmReceiver.class.getName();
	}

	
	
}
