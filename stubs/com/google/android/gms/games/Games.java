// Stand-in for Google Play Games services (com.google.android.gms), a sign-in service that no registry serves.
// Achievement steps and scores submitted in the run are kept and loaded back; the games screens
// are intents that the caller starts for a result.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Api API = new Api();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static void signOut(GoogleApiClient client) {
		client.assertConnected();
	}
}
