// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
// The host's side (setActivity, setStatusEventListener) is what AIR does for every context: it
// gives the app's activity and hears the status events in the order they are sent.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

	public interface StatusEventListener {
		void onStatusEvent(FREContext context, String code, String level);
	}

	private static Activity activity;
	private static StatusEventListener listener;

	public static void setActivity(Activity hostActivity) {
		activity = hostActivity;
	}

	public static void setStatusEventListener(StatusEventListener hostListener) {
		listener = hostListener;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		if (code == null || level == null) {
			throw new IllegalArgumentException("code and level must not be null");
		}
		if (listener != null) {
			listener.onStatusEvent(this, code, level);
		}
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
