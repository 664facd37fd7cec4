// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
