// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
// A board keeps its player's best score.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {

	public interface LoadPlayerScoreResult {
		LeaderboardScore getScore();
	}

	private final Map<String, Long> best = new HashMap<String, Long>();

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		client.assertConnected();
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboard_id", leaderboardId);
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		client.assertConnected();
		Long current = best.get(leaderboardId);
		best.put(leaderboardId, current == null ? score : Math.max(current, score));
	}

	/** The player's score on the board, or none (null) when nothing was submitted to it. */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(final GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		client.assertConnected();
		final Long score = best.get(leaderboardId);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			@Override
			public LeaderboardScore getScore() {
				return score == null ? null : new LeaderboardScore(client.getAccountName(), score);
			}
		});
	}
}
