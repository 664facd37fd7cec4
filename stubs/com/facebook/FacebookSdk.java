// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// Reads the app id from the manifest's com.facebook.sdk.ApplicationId meta-data, as the SDK does.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public final class FacebookSdk {

	public interface InitializeCallback {
		void onInitialized();
	}

	private static final String SDK_VERSION = "stand-in-1.0";
	private static volatile boolean initialized;
	private static String applicationId;

	public static synchronized void sdkInitialize(Context applicationContext, final InitializeCallback callback) {
		try {
			applicationId = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (Exception e) {
			applicationId = null;
		}
		if (applicationId == null) {
			throw new FacebookException("A valid Facebook app id must be set in the AndroidManifest.xml");
		}
		initialized = true;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onInitialized();
				}
			});
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	public static String getApplicationId() {
		return applicationId;
	}
}
