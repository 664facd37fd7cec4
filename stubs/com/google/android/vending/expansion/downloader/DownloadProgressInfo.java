// Stand-in for the APK expansion downloader library, which no registry serves.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
	public long mOverallTotal;
	public long mOverallProgress;
}
