// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker extends ChangeTracker<AccessToken> {

	private static final List<ChangeTracker<AccessToken>> tracking = new ArrayList<ChangeTracker<AccessToken>>();

	public AccessTokenTracker() {
		super(tracking);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	@Override
	void onChanged(AccessToken oldValue, AccessToken currentValue) {
		onCurrentAccessTokenChanged(oldValue, currentValue);
	}

	static void changed(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		changed(tracking, oldAccessToken, currentAccessToken);
	}
}
