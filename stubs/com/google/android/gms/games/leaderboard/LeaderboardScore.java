// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {
	private final String holderName;
	private final long rawScore;

	LeaderboardScore(String holderName, long rawScore) {
		this.holderName = holderName;
		this.rawScore = rawScore;
	}

	public String getScoreHolderDisplayName() {
		return holderName;
	}

	/** The device's player is the only one on its boards. */
	public long getRank() {
		return 1;
	}

	public long getRawScore() {
		return rawScore;
	}
}
