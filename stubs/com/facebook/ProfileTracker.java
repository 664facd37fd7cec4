// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

	private static final List<ProfileTracker> tracking = new ArrayList<ProfileTracker>();

	public ProfileTracker() {
		startTracking();
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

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

	static void changed(Profile oldProfile, Profile currentProfile) {
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(tracking)) {
			tracker.onCurrentProfileChanged(oldProfile, currentProfile);
		}
	}
}
