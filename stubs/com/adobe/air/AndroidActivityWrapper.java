// Stand-in for Adobe AIR's Android runtime (com.adobe.air), which no registry serves.
// As AIR's app activity does, the host hands its results and lifecycle changes to the listeners
// (onActivityResult, onActivityStateChanged).
package com.adobe.air;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {

	public enum ActivityState {
		STARTED, RESTARTED, STOPPED, DESTROYED
	}

	private static final AndroidActivityWrapper wrapper = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> resultListeners = new ArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> stateListeners = new ArrayList<StateChangeCallback>();

	public static AndroidActivityWrapper GetAndroidActivityWrapper() {
		return wrapper;
	}

	public void addActivityResultListener(ActivityResultCallback listener) {
		if (!resultListeners.contains(listener)) {
			resultListeners.add(listener);
		}
	}

	public void removeActivityResultListener(ActivityResultCallback listener) {
		resultListeners.remove(listener);
	}

	public void addActivityStateChangeListner(StateChangeCallback listener) {
		if (!stateListeners.contains(listener)) {
			stateListeners.add(listener);
		}
	}

	public void removeActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.remove(listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallback listener : new ArrayList<ActivityResultCallback>(resultListeners)) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onActivityStateChanged(ActivityState state) {
		for (StateChangeCallback listener : new ArrayList<StateChangeCallback>(stateListeners)) {
			listener.onActivityStateChanged(state);
		}
	}
}
