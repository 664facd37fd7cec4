// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
package com.amazon.ags.api.achievements;

import java.util.List;

public final class GetAchievementsResponse {
	private final List<Achievement> achievements;

	GetAchievementsResponse(List<Achievement> achievements) {
		this.achievements = achievements;
	}

	public List<Achievement> getAchievementsList() {
		return achievements;
	}
}
