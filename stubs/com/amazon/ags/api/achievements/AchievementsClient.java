// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
// Progress (a percent) is kept per achievement in the run and loaded back.
package com.amazon.ags.api.achievements;

import android.app.Activity;
import android.content.Intent;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AchievementsClient {

	private static final Map<String, Float> progress = new TreeMap<String, Float>();
	private final Activity activity;

	public AchievementsClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This lists only the achievements whose progress was set during this process, unlike
	 * GameCircle, which returns every achievement defined for the game.
	 */
	public AGResponseHandle<GetAchievementsResponse> getAchievements() {
		List<Achievement> achievements = new ArrayList<Achievement>();
		for (String id : progress.keySet()) {
			achievements.add(new Achievement(id));
		}
		return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(achievements));
	}

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
		if (percentComplete < 0 || percentComplete > 100) {
			return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse("Progress must be 0 to 100: " + percentComplete));
		}
		Float current = progress.get(achievementId);
		progress.put(achievementId, Math.max(current == null ? 0 : current, percentComplete));
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(null));
	}

	public void showAchievementsOverlay() {
		activity.startActivity(new Intent("com.amazon.ags.SHOW_ACHIEVEMENTS"));
	}
}
