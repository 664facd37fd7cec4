// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// What AccessTokenTracker and ProfileTracker share: a tracker hears each change of its kind while
// it tracks, from construction on.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

abstract class ChangeTracker<T> {

	private final List<ChangeTracker<T>> tracking;

	ChangeTracker(List<ChangeTracker<T>> tracking) {
		this.tracking = tracking;
		startTracking();
	}

	abstract void onChanged(T oldValue, T currentValue);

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

	static <T> void changed(List<ChangeTracker<T>> tracking, T oldValue, T currentValue) {
		for (ChangeTracker<T> tracker : new ArrayList<ChangeTracker<T>>(tracking)) {
			tracker.onChanged(oldValue, currentValue);
		}
	}
}
