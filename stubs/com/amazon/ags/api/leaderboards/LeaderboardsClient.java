// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
// A board keeps the local player's best score in the run; the player is its only one (rank 1).
// A board with no score answers rank -1 and score -1.
package com.amazon.ags.api.leaderboards;

import android.app.Activity;
import android.content.Intent;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;
import java.util.Map;

public final class LeaderboardsClient {

	private static final Map<String, Long> best = new HashMap<String, Long>();
	private final Activity activity;

	public LeaderboardsClient(Activity activity) {
		this.activity = activity;
	}

	public AGResponseHandle<Long> submitScore(String leaderboardId, long score) {
		Long current = best.get(leaderboardId);
		best.put(leaderboardId, current == null ? score : Math.max(current, score));
		return new AGResponseHandle<Long>(best.get(leaderboardId));
	}

	public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter) {
		Long score = best.get(leaderboardId);
		return new AGResponseHandle<GetPlayerScoreResponse>(score == null ? new GetPlayerScoreResponse(-1, -1)
				: new GetPlayerScoreResponse(1, score));
	}

	public void showLeaderboardsOverlay() {
		activity.startActivity(new Intent("com.amazon.ags.SHOW_LEADERBOARDS"));
	}

	public void showLeaderboardOverlay(String leaderboardId) {
		activity.startActivity(new Intent("com.amazon.ags.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId));
	}
}
