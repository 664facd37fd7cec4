// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
package com.amazon.ags.api.leaderboards;

public enum LeaderboardFilter {
	GLOBAL_DAY, GLOBAL_WEEK, GLOBAL_ALL_TIME, FRIENDS_ALL_TIME
}
