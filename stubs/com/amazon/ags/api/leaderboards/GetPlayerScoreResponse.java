// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
package com.amazon.ags.api.leaderboards;

public final class GetPlayerScoreResponse {
	private final int rank;
	private final long scoreValue;

	GetPlayerScoreResponse(int rank, long scoreValue) {
		this.rank = rank;
		this.scoreValue = scoreValue;
	}

	public int getRank() {
		return rank;
	}

	public long getScoreValue() {
		return scoreValue;
	}
}
