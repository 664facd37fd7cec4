// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	private static final List<AccessTokenTracker> tracking = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker() {
		startTracking();
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void startTracking() {
		if (!tracking.contains(this)) {
			tracking.add(this);
		}
	}

	public void stopTracking() {
		tracking.remove(this);
	}

	public boolean isTracking() {
		return tracking.contains(this);
	}

	static void changed(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(tracking)) {
			tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
		}
	}
}
