// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
