// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
package com.google.android.gms.games.achievement;

public final class Achievement {
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String id;
	private final int currentSteps;
	private final int totalSteps;

	Achievement(String id, int currentSteps, int totalSteps) {
		this.id = id;
		this.currentSteps = currentSteps;
		this.totalSteps = totalSteps;
	}

	public String getAchievementId() {
		return id;
	}

	/** Only the id is known on the device. */
	public String getName() {
		return id;
	}

	public String getDescription() {
		return "";
	}

	public int getType() {
		return TYPE_INCREMENTAL;
	}

	public int getState() {
		return currentSteps >= totalSteps ? STATE_UNLOCKED : STATE_REVEALED;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}

	public int getTotalSteps() {
		return totalSteps;
	}
}
