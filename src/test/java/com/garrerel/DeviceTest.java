/*
 * Checks the device extension under Robolectric, starting it afresh before each test and calling
 * it through Example. Device facts and RAM are compared with Build, Locale and a shadowed
 * ActivityManager. Vibration, composers and started activities are observed through Robolectric
 * shadows. Dialog buttons report their labels as ACTIVATED events. Preferences round-trip through
 * the shared preferences named Device.PREFS_NAME, with special handling seen for client_id,
 * client_secret and player_id.
 */
package com.garrerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.Example;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@Before
	public void start() throws Exception {
		Example.start("com.garrerel.Device", "");
	}

	@Test
	public void deviceFacts() throws Exception {
		// Set first so language and localization come from en and US; language joins them with a
		// hyphen.
		Locale.setDefault(Locale.US);
		assertEquals("Android " + Build.BRAND + " " + Build.MODEL, Example.call("deviceModel").getAsString());
		assertEquals("Android " + Build.VERSION.RELEASE, Example.call("systemVersion").getAsString());
		assertEquals("en-US", Example.call("language").getAsString());
		assertEquals("US", Example.call("localization").getAsString());
	}

	@Test
	public void totalRAM() throws Exception {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 3 << 30 is 3 GiB, 3221225472 bytes, handed in through the ActivityManager shadow.
		memoryInfo.totalMem = 3L << 30;
		shadowOf((ActivityManager) Example.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		// Returned as a double; the cast to long checks that the whole byte count survives.
		assertEquals(3L << 30, (long) Example.call("totalRAM").getAsDouble());
	}

	@Test
	public void vibrate() throws Exception {
		assertTrue(Example.call("vibrate", 250).getAsBool());
		Vibrator vibrator = (Vibrator) Example.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(250, shadowOf(vibrator).getMilliseconds());
		// A non-numeric duration makes vibrate return false.
		assertFalse(Example.call("vibrate", "long").getAsBool());
	}

	@Test
	public void dialogBoxSendsThePressedLabelOrCancel() throws Exception {
		// The clicks below show the two labels land on the negative and neutral buttons, and the
		// last argument on the positive one.
		assertTrue(Example.call("dialogBox", "Title", "Message", new JSONArray("[\"Yes\", \"Later\"]"), "No").getAsBool());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Cancelling sends an empty label with CANCELED.
		dialog.cancel();
		Example.settle();
		assertArrayEquals(new String[] { "Yes", "ACTIVATED" }, Example.events.get(0));
		assertArrayEquals(new String[] { "Later", "ACTIVATED" }, Example.events.get(1));
		assertArrayEquals(new String[] { "No", "ACTIVATED" }, Example.events.get(2));
		assertArrayEquals(new String[] { "", "CANCELED" }, Example.events.get(3));
	}

	@Test
	public void smsAndMailComposers() throws Exception {
		// Both stay false until an app handling the matching intent is installed.
		assertFalse(Example.call("canSendSMS").getAsBool());
		assertFalse(Example.call("canSendMail").getAsBool());
		installApp("sms", Intent.ACTION_VIEW, "vnd.android-dir/mms-sms");
		installApp("mail", Intent.ACTION_SEND, "message/rfc822");
		assertTrue(Example.call("canSendSMS").getAsBool());
		assertTrue(Example.call("canSendMail").getAsBool());

		assertTrue(Example.call("createSMS", "hello").getAsBool());
		Intent sms = shadowOf(Example.activity.getApplication()).getNextStartedActivity();
		// The SMS text travels in the sms_body extra.
		assertEquals("hello", sms.getStringExtra("sms_body"));

		assertTrue(Example.call("createMail", new JSONArray("[\"a@b.c\"]"), "Subject", "<b>Body</b>", true).getAsBool());
		// The started intent carries the mail intent in EXTRA_INTENT, and the HTML body comes back
		// as Body without its tags.
		Intent mail = shadowOf(Example.activity.getApplication()).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	private void installApp(String name, String action, String type) throws Exception {
		// Registers an activity with an intent filter for one action and MIME type, so the
		// shadowed package manager resolves such intents to it.
		ComponentName component = new ComponentName("com.example." + name, "Composer");
		shadowOf(Example.activity.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(action);
		filter.addDataType(type);
		shadowOf(Example.activity.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	@Test
	public void addAccountAndLog() throws Exception {
		assertTrue(Example.call("addAccount").getAsBool());
		// addAccount opens the add-account settings screen, and log writes at INFO under the
		// Device_log tag.
		assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", shadowOf(Example.activity).getNextStartedActivity().getAction());
		assertTrue(Example.call("log", "a line").getAsBool());
		assertTrue(ShadowLog.getLogsForTag("Device_log").stream().anyMatch(l -> l.msg.equals("a line") && l.type == Log.INFO));
	}

	@Test
	public void virtualKeyboardHeight() throws Exception {
		View root = Example.activity.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		// The expected height is the root view's height minus the bottom of the visible display
		// frame.
		assertEquals(root.getRootView().getHeight() - visible.bottom, Example.call("virtualKeyboardHeight").getAsInt());
	}

	@Test
	public void preferencesRoundTrip() throws Exception {
		Example.call("writeInt", "int", 7);
		Example.call("writeFloat", "float", 2.5);
		Example.call("writeString", "string", "text");
		Example.call("writeBoolean", "bool", true);
		assertEquals(7, Example.call("readInt", "int", 0).getAsInt());
		assertEquals(2.5, Example.call("readFloat", "float", 0).getAsDouble(), 0);
		assertEquals("text", Example.call("readString", "string", "").getAsString());
		assertTrue(Example.call("readBoolean", "bool", false).getAsBool());
		// Read straight from the shared preferences named Device.PREFS_NAME, showing that the
		// writes land there.
		assertEquals(7, Example.activity.getSharedPreferences(Device.PREFS_NAME, Context.MODE_PRIVATE).getInt("int", 0));

		// A missing key gives back the default passed as the second argument, including a null
		// string default.
		assertEquals(3, Example.call("readInt", "missing", 3).getAsInt());
		assertEquals(0.5, Example.call("readFloat", "missing", 0.5).getAsDouble(), 0);
		assertEquals("none", Example.call("readString", "missing", "none").getAsString());
		assertNull(Example.call("readString", "missing", null).getAsString());
		// A key that holds another type gives null.
		assertNull(Example.call("readInt", "float", 0));
	}

	@Test
	public void clientIdsAreMadeOnceAndPlayerIdsAreNotWritten() throws Exception {
		String clientId = Example.call("readString", "client_id", null).getAsString();
		// client_id is made on first read as 32 lowercase hex digits and is then returned
		// unchanged; client_secret gives a different value.
		assertTrue(clientId.matches("[0-9a-f]{32}"));
		assertEquals(clientId, Example.call("readString", "client_id", null).getAsString());
		assertNotEquals(clientId, Example.call("readString", "client_secret", null).getAsString());

		Example.call("writeString", "player_id", "mine");
		// Writing player_id has no effect: reading it back gives null.
		assertNull(Example.call("readString", "player_id", null).getAsString());
	}
}
