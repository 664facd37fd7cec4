// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
package com.amazon.ags.api.achievements;

public final class Achievement {
	private final String id;

	Achievement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Only the id is known on the device. */
	public String getTitle() {
		return id;
	}

	public String getDescription() {
		return "";
	}
}
