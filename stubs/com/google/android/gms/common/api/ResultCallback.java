// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
