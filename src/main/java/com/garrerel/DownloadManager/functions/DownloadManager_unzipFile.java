package com.garrerel.DownloadManager.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.DownloadManager.core.DownloadFileUtils;

public class DownloadManager_unzipFile implements FREFunction {

	/*
	 * ActionScript parameters:
	 * 1- String zip file local path
	 * 2- String unzip output directory local path
	 * */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String zipPath = args[0].getAsString();
			String outPath = args[1].getAsString();
			
			// Errors are only printed. ActionScript gets null whether or not the unzip succeeded.
			DownloadFileUtils.getInstance().unzipFile(zipPath, outPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
