// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker extends ChangeTracker<Profile> {

	private static final List<ChangeTracker<Profile>> tracking = new ArrayList<ChangeTracker<Profile>>();

	public ProfileTracker() {
		super(tracking);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	@Override
	void onChanged(Profile oldValue, Profile currentValue) {
		onCurrentProfileChanged(oldValue, currentValue);
	}

	static void changed(Profile oldProfile, Profile currentProfile) {
		changed(tracking, oldProfile, currentProfile);
	}
}
