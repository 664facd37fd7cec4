// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
package com.amazon.ags.api.achievements;

public final class UpdateProgressResponse {
	private final String error;

	UpdateProgressResponse(String error) {
		this.error = error;
	}

	public boolean isError() {
		return error != null;
	}

	public String getError() {
		return error;
	}
}
