// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

public final class FacebookRequestError {
	private final int errorCode;
	private final String errorMessage;

	FacebookRequestError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
