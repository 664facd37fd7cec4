// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service that no registry serves.
// initialize answers the callback, on the main thread, that the service is ready; the overlays
// are intents that the clients start from the activity given to initialize.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

public final class AmazonGamesClient {

	private static AmazonGamesClient instance;

	private final AchievementsClient achievementsClient;
	private final LeaderboardsClient leaderboardsClient;

	private AmazonGamesClient(Activity activity) {
		achievementsClient = new AchievementsClient(activity);
		leaderboardsClient = new LeaderboardsClient(activity);
	}

	public static void initialize(final Activity activity, final AmazonGamesCallback callback,
			final EnumSet<AmazonGamesFeature> features) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (activity == null || features.isEmpty()) {
					callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE);
					return;
				}
				instance = new AmazonGamesClient(activity);
				callback.onServiceReady(instance);
			}
		});
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	public static AmazonGamesClient getInstance() {
		return instance;
	}

	public static void release() {
		instance = null;
	}

	public AchievementsClient getAchievementsClient() {
		return achievementsClient;
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return leaderboardsClient;
	}
}
