// Stand-in for Adobe AIR's Android runtime (com.adobe.air), which no registry serves.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback {
	void onActivityStateChanged(AndroidActivityWrapper.ActivityState state);

	void onConfigurationChanged(Configuration config);
}
