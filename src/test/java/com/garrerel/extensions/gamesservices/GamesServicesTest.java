/*
 * Tests the games-services extension started as either google or amazon, the type passed to
 * Example.start. Google sign-in goes through a screen recorded in Example.screens; its result and
 * account name come from Example.screenResult and Example.resultExtras. Amazon sign-in records no
 * screen. Achievement and leaderboard calls are checked for their loaded events and for the
 * screens or activities they open. Calls made before sign-in send no events and open nothing.
 * After each test the screen settings are reset, the extension is disposed and the Amazon client
 * is released.
 */
package com.garrerel.extensions.gamesservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.Example;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.amazon.ags.api.AmazonGamesClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesServicesTest {

	@After
	public void stop() {
		Example.resultExtras.clear();
		Example.screenResult = Activity.RESULT_OK;
		Example.extension.dispose();
		// Released after every test, whichever type was started.
		AmazonGamesClient.release();
	}

	private static void start(String type) throws Exception {
		Example.start("com.garrerel.extensions.gamesservices.AIRExtension", type);
	}

	private static String[] last() {
		return Example.events.get(Example.events.size() - 1);
	}

	/**
	 * Puts an account name in the screen result and signs in with false. Exactly one event must
	 * follow: a success with an empty payload.
	 */
	private static void signInToGoogle() throws Exception {
		Example.resultExtras.putString(AccountManager.KEY_ACCOUNT_NAME, "player@example.org");
		int before = Example.events.size();
		Example.call("signIn", false);
		assertEquals(before + 1, Example.events.size());
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_IN_SUCCESS", "" }, last());
	}

	@Test
	public void googleSignInResolvesThroughTheScreenThenSignsOut() throws Exception {
		start("google");
		// signIn with true, before any sign-in, fails with -100 and opens no screen.
		Example.call("signIn", true);
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_IN_FAIL", "-100" }, last());
		assertTrue(Example.screens.isEmpty());

		signInToGoogle();
		// The sign-in screen is the first recorded screen.
		assertEquals("com.google.android.gms.SIGN_IN", Example.screens.get(0).getAction());
		assertTrue(Example.call("isSignedIn").getAsBool());

		Example.call("signOut");
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_OUT", "" }, last());
		assertFalse(Example.call("isSignedIn").getAsBool());
		// After sign-out the same call fails again, so the account is not kept.
		Example.call("signIn", true);
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_IN_FAIL", "-100" }, last());
	}

	@Test
	public void googleSignInCancelledOrWithoutAnAccountFails() throws Exception {
		start("google");
		Example.screenResult = Activity.RESULT_CANCELED;
		Example.call("signIn", false);
		// A cancelled screen fails with 0. An OK screen without an account name, since extras are
		// empty, fails with -100.
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_IN_FAIL", "0" }, last());
		Example.screenResult = Activity.RESULT_OK;
		Example.call("signIn", false);
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_IN_FAIL", "-100" }, last());
		assertFalse(Example.call("isSignedIn").getAsBool());
	}

	@Test
	public void googleAchievements() throws Exception {
		start("google");
		signInToGoogle();
		Example.call("submitAchievement", "google_ach", 40);
		Example.call("getAchievements");
		assertEquals("GSE_ACHIEVEMENTS_LOADED", last()[0]);
		JSONArray achievements = new JSONArray(last()[1]);
		// The submitted achievement is read from the end of the loaded list: progress 40 out of an
		// overall 100.
		JSONObject achievement = achievements.getJSONObject(achievements.length() - 1);
		assertEquals("google_ach", achievement.getString("id"));
		assertEquals(40, achievement.getInt("progress"));
		assertEquals(100, achievement.getInt("overall"));
		Example.call("showAchievements");
		// Screen 0 is sign-in, so the achievements screen is screen 1.
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", Example.screens.get(1).getAction());
	}

	@Test
	public void googleLeaderboards() throws Exception {
		start("google");
		signInToGoogle();
		Example.call("submitScore", "google_board", 1200);
		// The loaded score is for the signed-in account: 1200 at rank 1, with the account name as
		// player.
		Example.call("getPlayerScore", "google_board", 2);
		assertEquals("GSE_PLAYER_SCORE_LOADED", last()[0]);
		JSONObject score = new JSONObject(last()[1]);
		assertEquals(1200, score.getLong("score"));
		assertEquals(1, score.getLong("rank"));
		assertEquals("player@example.org", score.getString("player"));
		Example.call("showLeaderboard", "google_board");
		Intent screen = Example.screens.get(1);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", screen.getAction());
		assertEquals("google_board", screen.getStringExtra("leaderboard_id"));
	}

	@Test
	public void googleCallsBeforeSignInFail() throws Exception {
		start("google");
		Example.call("getAchievements");
		Example.call("getPlayerScore", "google_board", 2);
		Example.call("showAchievements");
		assertTrue(Example.events.isEmpty());
		assertTrue(Example.screens.isEmpty());
	}

	@Test
	public void amazonSignInAndOut() throws Exception {
		start("amazon");
		assertFalse(Example.call("isSignedIn").getAsBool());
		Example.call("signIn", false);
		assertArrayEquals(new String[] { "GSE_AUTH_SIGN_IN_SUCCESS", "" }, last());
		assertTrue(Example.call("isSignedIn").getAsBool());
		Example.call("signOut");
		assertFalse(Example.call("isSignedIn").getAsBool());
	}

	@Test
	public void amazonAchievements() throws Exception {
		start("amazon");
		// Amazon sign-in succeeds here with true, just as with false in the test above.
		Example.call("signIn", true);
		Example.call("submitAchievement", "amazon_ach", 40);
		Example.call("getAchievements");
		assertEquals("GSE_ACHIEVEMENTS_LOADED", last()[0]);
		JSONArray achievements = new JSONArray(last()[1]);
		assertEquals("amazon_ach", achievements.getJSONObject(achievements.length() - 1).getString("id"));
		Example.call("showAchievements");
		// Amazon screens are started as activities, so they are read from the activity's shadow
		// rather than from Example.screens.
		assertEquals("com.amazon.ags.SHOW_ACHIEVEMENTS", shadowOf(Example.activity).getNextStartedActivity().getAction());
	}

	@Test
	public void amazonLeaderboards() throws Exception {
		start("amazon");
		Example.call("signIn", true);
		Example.call("submitScore", "amazon_board", 700);
		Example.call("getPlayerScore", "amazon_board", 2);
		// The amazon score payload is a JSON array of rank and score.
		assertArrayEquals(new String[] { "GSE_PLAYER_SCORE_LOADED", "[{\"rank\":1,\"score\":700}]" }, last());
		// An empty id opens the list of all leaderboards; a named id is passed as an extra.
		Example.call("showLeaderboard", "");
		assertEquals("com.amazon.ags.SHOW_LEADERBOARDS", shadowOf(Example.activity).getNextStartedActivity().getAction());
		Example.call("showLeaderboard", "amazon_board");
		assertEquals("amazon_board", shadowOf(Example.activity).getNextStartedActivity().getStringExtra("leaderboard_id"));
	}

	@Test
	public void amazonCallsBeforeSignInFail() throws Exception {
		start("amazon");
		Example.call("getAchievements");
		Example.call("getPlayerScore", "amazon_board", 2);
		Example.call("showLeaderboard", "");
		// signOut while not signed in also sends nothing.
		Example.call("signOut");
		assertTrue(Example.events.isEmpty());
		assertNull(shadowOf(Example.activity).getNextStartedActivity());
	}
}
