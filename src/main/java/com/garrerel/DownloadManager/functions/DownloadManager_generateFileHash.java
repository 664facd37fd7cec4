/*
 * Hashes one local file with the named hashing method through the shared DownloadFileUtils. It
 * returns null whether or not the hashing succeeds and only prints any exception.
 */
package com.garrerel.DownloadManager.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.garrerel.DownloadManager.core.DownloadFileUtils;

import java.io.File;

public class DownloadManager_generateFileHash implements FREFunction {

	/*
	 * ActionScript parameters:
	 * 1- String local filepath
	 * 2- String hashing method
	 * */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String filePath = args[0].getAsString();
			String hashingMethod = args[1].getAsString();

			File file = new File(filePath);
			// The single file is wrapped in a one-element array because generateFilesHash takes an
			// array of files.
			DownloadFileUtils.getInstance().generateFilesHash(new File[]{file}, hashingMethod);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
