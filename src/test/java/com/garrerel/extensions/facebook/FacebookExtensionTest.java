/*
 * Tests the Facebook extension's functions through Example: login, token and profile tracking,
 * graph requests, dialogs and app event logging. Flows that open a screen read their outcome from
 * Example.screenResult and Example.resultExtras. The user id and name put there before each test
 * make a login succeed, and clearing them makes it fail. Events are read as a code first and a
 * JSON or message payload second. After each test the login is cleared, any started tracker on
 * AIRExtension is stopped and the extension is disposed.
 */
package com.garrerel.extensions.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import air.Example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.adobe.fre.FREBitmapData;
import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookExtensionTest {

	@Before
	public void start() throws Exception {
		Example.start("com.garrerel.extensions.facebook.AIRExtension", "");
		// Initialised in every test here, so event 0 is the SDK initialise event.
		Example.call("initialize");
		// Extras returned by the login screen; they name the logged-in user.
		Example.resultExtras.putString("user_id", "10001");
		Example.resultExtras.putString("user_name", "Ada King Lovelace");
	}

	@After
	public void stop() {
		Example.resultExtras.clear();
		Example.screenResult = Activity.RESULT_OK;
		LoginManager.getInstance().logOut();
		// Null-checked because a test may never have started tracking.
		if (AIRExtension.accessTokenTracker != null) {
			AIRExtension.accessTokenTracker.stopTracking();
		}
		if (AIRExtension.profileTracker != null) {
			AIRExtension.profileTracker.stopTracking();
		}
		Example.extension.dispose();
	}

	private static String[] last() {
		return Example.events.get(Example.events.size() - 1);
	}

	/**
	 * Asserts the last event's code, then parses its second element as JSON.
	 */
	private static JSONObject lastJSON(String code) throws Exception {
		assertEquals(code, last()[0]);
		return new JSONObject(last()[1]);
	}

	private static JSONArray array(String... values) {
		// Builds the JSON array argument, used both for permission lists and for flat key, value
		// pairs.
		return new JSONArray(java.util.Arrays.asList(values));
	}

	@Test
	public void initialize() throws Exception {
		assertEquals("FBE_SDK_INITIALIZE", Example.events.get(0)[0]);
		assertTrue(Example.call("isInitialized").getAsBool());
		assertEquals("stand-in-1.0", Example.call("sdkVersion").getAsString());
	}

	@Test
	public void loginThroughTheActivityThenLogout() throws Exception {
		assertFalse(Example.call("isLoggedIn").getAsBool());
		// Login goes through the activity and uses the result extras set in start.
		Example.call("loginForRead", array("email"));
		assertEquals("FBE_AUTH_LOGIN_SUCCESS", last()[0]);
		assertTrue(Example.call("isLoggedIn").getAsBool());
		JSONObject token = new JSONObject(Example.call("getAccessToken").getAsString());
		assertEquals("10001", token.getString("userId"));
		assertEquals("[email]", token.getString("permissions"));
		assertEquals("100000000000001", token.getString("applicationId"));

		// A null permission list is accepted and leaves the new token with no permissions.
		Example.call("loginForPublish", (Object) null);
		assertEquals("[]", new JSONObject(Example.call("getAccessToken").getAsString()).getString("permissions"));

		Example.call("logout");
		assertEquals("FBE_AUTH_LOGOUT", last()[0]);
		assertFalse(Example.call("isLoggedIn").getAsBool());
		// After logout there is no token, so getAccessToken returns null.
		assertNull(Example.call("getAccessToken"));
	}

	@Test
	public void loginCancelAndError() throws Exception {
		// A cancelled screen gives a cancel event. Then, with no extras, the result names no user
		// and gives an error with that message.
		Example.screenResult = Activity.RESULT_CANCELED;
		Example.call("loginForRead", array("email"));
		assertEquals("FBE_AUTH_LOGIN_CANCEL", last()[0]);
		Example.screenResult = Activity.RESULT_OK;
		Example.resultExtras.clear();
		Example.call("loginForPublish", array("publish_actions"));
		assertEquals("FBE_AUTH_LOGIN_ERROR", last()[0]);
		assertEquals("Login result names no user", last()[1]);
		assertFalse(Example.call("isLoggedIn").getAsBool());
	}

	@Test
	public void refreshAndTokenTracking() throws Exception {
		// Before any login, a refresh reports an error.
		Example.call("refreshAccessToken");
		assertEquals("FBE_AUTH_ACCESS_TOKEN_REFRESH_ERROR", last()[0]);

		assertFalse(Example.call("isAccessTokenTracking").getAsBool());
		Example.call("startAccessTokenTracking");
		assertTrue(Example.call("isAccessTokenTracking").getAsBool());
		Example.call("loginForRead", array("email"));
		// Index size minus 2 because login's own success event is last. Just before it comes the
		// tracker's change event, which has no old token on a first login.
		JSONObject changed = new JSONObject(Example.events.get(Example.events.size() - 2)[1]);
		assertFalse(changed.has("oldAccessToken"));
		String token = changed.getJSONObject("currentAccessToken").getString("token");

		Example.call("refreshAccessToken");
		JSONObject refreshed = lastJSON("FBE_AUTH_ACCESS_TOKEN_REFRESH_SUCCESS");
		// The refresh must issue a new token string, and getAccessToken then returns that string.
		assertFalse(token.equals(refreshed.getString("token")));
		assertEquals(refreshed.getString("token"), new JSONObject(Example.call("getAccessToken").getAsString()).getString("token"));

		Example.call("logout");
		JSONObject loggedOut = new JSONObject(Example.events.get(Example.events.size() - 2)[1]);
		assertEquals("FBE_AUTH_CURRENT_ACCESS_TOKEN_CHANGED", Example.events.get(Example.events.size() - 2)[0]);
		assertFalse(loggedOut.has("currentAccessToken"));

		Example.call("stopAccessTokenTracking");
		assertFalse(Example.call("isAccessTokenTracking").getAsBool());
		int events = Example.events.size();
		Example.call("loginForRead", array("email"));
		// With tracking stopped, login adds only its own success event.
		assertEquals(events + 1, Example.events.size());
	}

	@Test
	public void profileAndProfileTracking() throws Exception {
		assertNull(Example.call("getProfile"));
		Example.call("startProfileTracking");
		assertTrue(Example.call("isProfileTracking").getAsBool());
		Example.call("loginForRead", array("public_profile"));
		// As with tokens, the profile change comes just before login success; first, middle and
		// last names come from the three words of user_name.
		JSONObject changed = new JSONObject(Example.events.get(Example.events.size() - 2)[1]);
		assertEquals("FBE_CURRENT_PROFILE_CHANGED", Example.events.get(Example.events.size() - 2)[0]);
		assertEquals("Ada", changed.getJSONObject("currentProfile").getString("firstName"));

		JSONObject profile = new JSONObject(Example.call("getProfile").getAsString());
		assertEquals("10001", profile.getString("id"));
		assertEquals("King", profile.getString("middleName"));
		assertEquals("Lovelace", profile.getString("lastName"));
		// The picture URL is built from the profile id with the width and height passed in.
		assertEquals("https://graph.facebook.com/10001/picture?width=40&height=30", Example.call("getProfilePicture", 40, 30).getAsString());

		Example.call("stopProfileTracking");
		assertFalse(Example.call("isProfileTracking").getAsBool());
	}

	@Test
	public void graphRequestsNeedALogin() throws Exception {
		Example.call("meRequest", array());
		// Without a login, a graph call fails with code 190.
		assertEquals(190, lastJSON("FBE_GRAPH_REQUEST_ERROR").getInt("code"));

		Example.call("loginForRead", array("user_photos"));
		Example.call("meRequest", array("fields", "id,name"));
		// The complete event's raw field is JSON text that echoes the request: the user, the
		// params, and the method, path, posted object or image.
		JSONObject me = new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw"));
		assertEquals("Ada King Lovelace", me.getJSONObject("me").getString("name"));
		assertEquals("id,name", me.getJSONObject("params").getString("fields"));

		Example.call("pathRequest", "me/albums", array("limit", "5"), "DELETE");
		assertEquals("DELETE", new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw")).getString("method"));
		Example.call("myFriendsRequest", array());
		assertEquals(0, new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw")).getJSONArray("data").length());
		Example.call("postRequest", "me/feed", array("message", "hello"));
		assertEquals("hello", new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw")).getJSONObject("object").getString("message"));
		Example.call("deleteObjectRequest", "post_1");
		assertEquals("post_1", new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw")).getString("path"));
		Example.call("uploadPhotoRequestFromUri", "album_1", "file:///photo.png", "caption", array());
		assertEquals("file:///photo.png", new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw")).getString("image"));
	}

	@Test
	public void uploadPhotoFromBitmapSendsTheBitmap() throws Exception {
		Example.call("loginForRead", array("user_photos"));
		// Built from four bytes. The sent PNG must decode back to 3 by 2, with pixel (2,1) equal
		// to 0xff112233.
		FREBitmapData bitmap = FREBitmapData.newBitmapData(3, 2, true, new Byte[] { (byte) 0xff, 0x11, 0x22, 0x33 });
		Example.call("uploadPhotoRequestFromBitmap", "album_1", bitmap, "caption", array());
		JSONObject upload = new JSONObject(lastJSON("FBE_GRAPH_REQUEST_COMPLETE").getString("raw"));
		// The image field holds the PNG as Base64.
		byte[] png = Base64.decode(upload.getString("image"), Base64.DEFAULT);
		Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(3, sent.getWidth());
		assertEquals(2, sent.getHeight());
		assertEquals(0xff112233, sent.getPixel(2, 1));
		assertEquals("caption", upload.getString("caption"));
	}

	@Test
	public void dialogs() throws Exception {
		Example.call("shareLinkDialog", array("content_url", "https://example.org/x", "share_hashtag", "#go"));
		// The share result's postId is the hex form of the content URL's hash code.
		assertEquals(Integer.toHexString("https://example.org/x".hashCode()), lastJSON("FBE_DIALOG_SUCCESS").getString("postId"));
		Example.call("gameRequestDialog", array("message", "Join", "recipients", "2,3", "action_type", "SEND"));
		// Recipients given as one comma-separated string come back as an array.
		assertEquals("[\"2\",\"3\"]", lastJSON("FBE_DIALOG_SUCCESS").getJSONArray("requestRecipients").toString());
		Example.call("appInviteDialog", array("app_link_url", "https://example.org/app"));
		assertEquals("https://example.org/app", lastJSON("FBE_DIALOG_SUCCESS").getJSONObject("data").getString("app_link_url"));

		Example.screenResult = Activity.RESULT_CANCELED;
		Example.call("shareLinkDialog", array("content_url", "https://example.org/x"));
		// A cancelled dialog sends an empty JSON object.
		assertEquals("{}", lastJSON("FBE_DIALOG_CANCEL").toString());
		Example.screenResult = Activity.RESULT_OK;
		// An error_message extra with an OK result becomes an error event carrying that text.
		Example.resultExtras.putString("error_message", "Network is down");
		Example.call("gameRequestDialog", array("message", "Join"));
		assertEquals("Network is down", lastJSON("FBE_DIALOG_ERROR").getString("error"));
	}

	@Test
	public void appEventsAreLogged() throws Exception {
		Example.call("activateApp");
		Example.call("logEvent", "level_up", 2.0, array("level", "3"));
		Example.call("logPurchase", 0.99, "USD", array());
		// The call with dollars leaves no line, so four calls give three expected lines.
		Example.call("logPurchase", 1.5, "dollars", array());
		StringBuilder logged = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
			// Any item that is not info-level adds a blank line, and the expected text has none,
			// so only info messages may appear under this tag.
			logged.append(item.type == Log.INFO ? item.msg : "").append('\n');
		}
		assertEquals("activateApp air.com.Garrerel.Expedition app id 100000000000001\n"
				+ "logEvent level_up 2.0 Bundle[{level=3}]\nlogPurchase 0.99 USD Bundle[{}]\n", logged.toString());
	}
}
