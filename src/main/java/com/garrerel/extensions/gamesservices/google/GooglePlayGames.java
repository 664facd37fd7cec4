/*
 * Implements the games-services interface on Google Play Games through a GameHelper created in the
 * constructor. The object registers with the AIR activity wrapper for activity results and state
 * changes, and it forwards activity start, stop and results to the helper. Sign-in outcomes come
 * back through the GameHelper listener methods and become status events, while achievement and
 * score loads dispatch JSON strings from result callbacks. dispose stops the helper and
 * unregisters both listeners.
 */
package com.garrerel.extensions.gamesservices.google;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.garrerel.extensions.gamesservices.BaseFunction;
import com.garrerel.extensions.gamesservices.IGamesServices;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlayGames implements IGamesServices,
		GameHelper.GameHelperListener, ActivityResultCallback,
		StateChangeCallback {

	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell the
	 * achievements and leaderboard screens apart.
	 */
	final int REQUEST_ACHIEVEMENTS = 0x0001;
	final int REQUEST_LEADERBOARD = 0x0002;

	private boolean mDebugLog = false;
	private GameHelper mHelper;
	private FREContext mFreContext;
	private AndroidActivityWrapper aaw;

	public GooglePlayGames(FREContext fc) {
		mFreContext = fc;

		// mHelper is always null at this point in a new object, so the helper is always created
		// here.
		if (mHelper == null) {
			mHelper = new GameHelper(mFreContext.getActivity(), GameHelper.CLIENT_GAMES);
			mHelper.enableDebugLog(mDebugLog);
			// setup registers this object as the GameHelperListener that receives sign-in success,
			// failure and sign-out.
			mHelper.setup(this);
		}

		// Registering here routes activity results and state changes into onActivityResult and
		// onActivityStateChanged, which forward them to the helper.
		aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);
	}

	@Override
	public void dispose() {
		mHelper.onStop();

		if (aaw != null) {
			aaw.removeActivityStateChangeListner(this);
			aaw.removeActivityResultListener(this);
			aaw = null;
		}
	}

	@Override
	public void signIn(Boolean silent) {

		// True calls connect and false calls beginUserInitiatedSignIn; a null Boolean would throw
		// NullPointerException when unboxed.
		if (silent) {
			mHelper.connect();
		} else {
			mHelper.beginUserInitiatedSignIn();
		}
	}

	@Override
	public void signOut() {
		mHelper.signOut();
	}

	@Override
	public Boolean isSignedIn() {
		return (mHelper != null && mHelper.isSignedIn()) ? true : false;
	}

	@Override
	public void showAchievements() {
		mFreContext.getActivity().startActivityForResult(
				Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),
				REQUEST_ACHIEVEMENTS);
	}

	@Override
	public void getAchievements() {
		PendingResult<Achievements.LoadAchievementsResult> r = Games.Achievements
				.load(mHelper.getApiClient(), false);

		r.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
			@Override
			public void onResult(Achievements.LoadAchievementsResult result) {
				AchievementBuffer ab = result.getAchievements();

				JSONArray jsonArray = new JSONArray();

				// Any JSON or buffer error ends the loop and is logged, and the entries built so
				// far are still dispatched.
				try {
					int count = ab.getCount();

					for (int i = 0; i < count; i++) {
						JSONObject json = new JSONObject();
						Achievement a = ab.get(i);

						json.put("id", a.getAchievementId());
						json.put("name", a.getName());
						json.put("type", a.getType());
						json.put("state", a.getState());
						json.put("description", a.getDescription());
						json.put("progress", a.getCurrentSteps());
						json.put("overall", a.getTotalSteps());

						jsonArray.put(json);
					}
				} catch (Exception e) {
					BaseFunction.logException(e);
				}
				// The buffer is closed after reading, even when the loop stopped on an Exception.
				ab.close();
				mFreContext.dispatchStatusEventAsync("GSE_ACHIEVEMENTS_LOADED",
						jsonArray.toString());
			}
		});
	}

	@Override
	public void submitAchievement(String id, int progress) {
		// The progress is sent as a step count through setSteps with no result callback, so no
		// event follows.
		Games.Achievements.setSteps(mHelper.getApiClient(), id, progress);
	}

	@Override
	public void showLeaderboard(String id) {
		mFreContext.getActivity().startActivityForResult(
				Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), id),
				REQUEST_LEADERBOARD);
	}

	@Override
	public void submitScore(String id, int score) {
		Games.Leaderboards.submitScore(mHelper.getApiClient(), id, score);
	}

	@Override
	public void getPlayerScore(String id, int scope) {
		// The scope is passed straight through as the time span, with 0 as the leaderboard
		// collection.
		PendingResult<Leaderboards.LoadPlayerScoreResult> r = Games.Leaderboards
				.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(), id, scope, 0);

		r.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult result) {
				LeaderboardScore ls = result.getScore();
				JSONObject json = new JSONObject();

				// If getScore returned null, the NullPointerException on ls is caught here, and an
				// empty object {} is dispatched.
				try {
					json.put("player", ls.getScoreHolderDisplayName());
					json.put("rank", ls.getRank());
					json.put("score", ls.getRawScore());
				} catch (Exception e) {
					BaseFunction.logException(e);
				}

				mFreContext.dispatchStatusEventAsync("GSE_PLAYER_SCORE_LOADED",
						json.toString());
			}
		});
	}

	/* GameHelper callbacks */

	@Override
	public void onSignInSucceeded() {
		mFreContext.dispatchStatusEventAsync("GSE_AUTH_SIGN_IN_SUCCESS",
				"");
	}

	@Override
	public void onSignInFailed() {
		String error = "";
		// The error text is the sign-in error's activity result code as a decimal string, or empty
		// when no error is recorded.
		if (mHelper.getSignInError() != null) {
			error = Integer.toString(mHelper.getSignInError()
					.getActivityResultCode());
		}
		mFreContext.dispatchStatusEventAsync("GSE_AUTH_SIGN_IN_FAIL", error);
	}

	@Override
	public void onSignOut() {
		mFreContext.dispatchStatusEventAsync("GSE_AUTH_SIGN_OUT", "");
	}

	/* Internal activity callback and configuration change listeners */

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Every result goes to the helper before this class checks its own request codes.
		mHelper.onActivityResult(requestCode, responseCode, data);

		switch (requestCode) {
			case REQUEST_ACHIEVEMENTS:
			case REQUEST_LEADERBOARD:
				// the games UI asks for a reconnect
				if (10001 == responseCode) {
					mHelper.disconnect();
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		// STARTED and RESTARTED start the helper with the current activity, STOPPED and DESTROYED
		// stop it, and other states are ignored.
		switch (state) {
			case STARTED:
			case RESTARTED:
				mHelper.onStart(mFreContext.getActivity());
				break;
			case STOPPED:
			case DESTROYED:
				mHelper.onStop();
				break;
		}
	}
}
