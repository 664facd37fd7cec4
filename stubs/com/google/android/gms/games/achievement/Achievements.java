// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
// Steps are kept per achievement id; each achievement has 100 steps (its percent).
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Achievements {

	public interface LoadAchievementsResult {
		AchievementBuffer getAchievements();
	}

	private static final int TOTAL_STEPS = 100;
	private final Map<String, Integer> steps = new TreeMap<String, Integer>();

	public Intent getAchievementsIntent(GoogleApiClient client) {
		client.assertConnected();
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		client.assertConnected();
		final List<Achievement> achievements = new ArrayList<Achievement>();
		for (Map.Entry<String, Integer> entry : steps.entrySet()) {
			achievements.add(new Achievement(entry.getKey(), entry.getValue(), TOTAL_STEPS));
		}
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			@Override
			public AchievementBuffer getAchievements() {
				return new AchievementBuffer(achievements);
			}
		});
	}

	/** Steps never go down, and stop at the total. */
	public void setSteps(GoogleApiClient client, String id, int numSteps) {
		client.assertConnected();
		Integer current = steps.get(id);
		steps.put(id, Math.min(TOTAL_STEPS, Math.max(current == null ? 0 : current, numSteps)));
	}
}
