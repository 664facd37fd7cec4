/*
 * Robolectric tests that call the extension's functions through Example.call and check the result
 * in three places: the stored SharedPreferences entry, the alarms on the shadow AlarmManager and
 * the notifications on the shadow NotificationManager. Before each test the manager's static
 * instance is cleared, Example is restarted and the app's process is marked cached, so a fired
 * alarm counts as arriving while the app is in the background. A test fires an alarm by sending
 * its PendingIntent. It then calls Example.settle before it checks notifications, started
 * activities or events.
 */
package com.garrerel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.Example;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garrerel.notificationservice.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	/**
	 * Fixed epoch milliseconds. schedule sends it as start.time, and the tests expect it back both
	 * as the stored startDate and as each alarm's trigger time.
	 */
	private static final long START = 1893456000000L;

	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void start() throws Exception {
		// The manager keeps the first application context for the process; each test has its own.
		Field instance = LocalNotificationManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Both arguments are null: the field is static, so there is no receiver, and null is the
		// value it is reset to.
		instance.set(null, null);
		Example.start("com.garrerel.NotificationService", "");
		alarms = (AlarmManager) Example.activity.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) Example.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cached importance is the default, so fired alarms post a notification unless a test
		// marks the process foreground.
		appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
	}

	/**
	 * Replaces the shadow ActivityManager's process list with a single entry for this package (pid
	 * 1); each call overwrites the one before.
	 */
	private void appProcess(int importance) {
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(Example.activity.getPackageName(), 1, null);
		app.importance = importance;
		shadowOf((ActivityManager) Example.activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
	}

	/**
	 * Every notification scheduled here has badge 3, message "Come back" and start START; only the
	 * id and the interval string vary.
	 */
	private void schedule(String id, String interval) throws Exception {
		JSONObject notification = new JSONObject().put("id", id).put("badge_number", 3).put("message", "Come back")
				.put("interval", interval).put("start", new JSONObject().put("time", START));
		assertTrue(Example.call("scheduleLocal", notification).getAsBool());
	}

	@Test
	public void isSupported() throws Exception {
		assertTrue(Example.call("isSupported").getAsBool());
	}

	@Test
	public void scheduleStoresSetsTheAlarmAndPostsWhenItFires() throws Exception {
		schedule("monthly", "month");
		// The loop below expects this alarm's interval to be 0, so "fortnight" is expected to
		// schedule an alarm that does not repeat.
		schedule("once", "fortnight");
		SharedPreferences stored = Example.activity.getSharedPreferences(LocalNotificationManager.ANE_NAME, 0);
		JSONObject monthly = new JSONObject(stored.getString("monthly", ""));
		assertEquals(START, monthly.getLong("startDate"));
		// 2592000000 ms is 30 days: 30 × 24 × 60 × 60 × 1000.
		assertEquals(2592000000L, monthly.getLong("repeatInterval"));
		assertEquals(3, monthly.getInt("numberAnnotation"));

		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			assertEquals(START, alarm.getTriggerAtMs());
			// The expected interval is chosen by the id carried in the alarm's intent: 2592000000
			// for "monthly", 0 for "once".
			assertEquals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(AlarmIntentService.NOTIFICATION_CODE_KEY).equals("monthly")
					? 2592000000L : 0, alarm.getIntervalMs());
		}

		// The app is not running: the alarm posts the notification.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		alarm.operation.send();
		Example.settle();
		String id = shadowOf(alarm.operation).getSavedIntent().getStringExtra(AlarmIntentService.NOTIFICATION_CODE_KEY);
		// The posted notification is looked up with the id as its tag and 0 as its notification
		// id.
		Notification posted = shadowOf(notifications).getNotification(id, 0);
		assertEquals("Expedition", shadowOf(posted).getContentTitle().toString());
		assertEquals("Come back", shadowOf(posted).getContentText().toString());
		assertEquals(R.drawable.status_icon, posted.getSmallIcon().getResId());
		assertEquals(3, posted.number);
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(LocalNotificationIntentService.class.getName(), tap.getComponent().getClassName());
		assertEquals(id, tap.getStringExtra(AlarmIntentService.NOTIFICATION_CODE_KEY));
	}

	@Test
	public void noNotificationWhileTheAppIsInFront() throws Exception {
		// Here the app counts as in front only when its own activity is on top of the task list
		// and its process importance is foreground.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(Example.activity, Example.activity.getClass());
		shadowOf((ActivityManager) Example.activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		schedule("front", "");
		// peek leaves the alarm scheduled, so getNextScheduledAlarm below sends this same alarm
		// again once the process is cached.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		Example.settle();
		assertEquals(0, shadowOf(notifications).size());
		// In the background the app's own task is still listed.
		appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		Example.settle();
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void tapReopensTheAppAndTellsActionScript() throws Exception {
		schedule("tapped", "");
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		Example.settle();
		shadowOf(notifications).getNotification("tapped", 0).contentIntent.send();
		Example.settle();
		Intent reopened = shadowOf(Example.activity.getApplication()).getNextStartedActivity();
		assertEquals(Example.activity.getClass().getName(), reopened.getComponent().getClassName());
		// The first recorded event must hold the notification id, followed by "ACTIVATED".
		assertEquals("tapped", Example.events.get(0)[0]);
		assertEquals("ACTIVATED", Example.events.get(0)[1]);
	}

	@Test
	public void cancelLocalCancelsEveryStoredNotification() throws Exception {
		schedule("first", "");
		schedule("second", "week");
		// Fires one of the two alarms without removing it, so both are still scheduled when
		// cancelLocal runs.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		Example.settle();
		assertEquals(1, shadowOf(notifications).size());

		// cancelLocal takes no id. The checks below expect it to clear every alarm, every posted
		// notification and every stored entry.
		assertTrue(Example.call("cancelLocal").getAsBool());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(Example.activity.getSharedPreferences(LocalNotificationManager.ANE_NAME, 0).getAll().isEmpty());
	}

	@Test
	public void missingOrMistypedFieldsTakeTheirDefaults() throws Exception {
		long before = System.currentTimeMillis();
		// badge_number is a String, and message, interval and start are absent.
		JSONObject notification = new JSONObject().put("id", "partial").put("badge_number", "many");
		assertTrue(Example.call("scheduleLocal", notification).getAsBool());
		JSONObject stored = new JSONObject(Example.activity.getSharedPreferences(LocalNotificationManager.ANE_NAME, 0)
				.getString("partial", ""));
		assertEquals(0, stored.getInt("numberAnnotation"));
		assertEquals(0, stored.getInt("repeatInterval"));
		assertEquals("", stored.getString("message"));
		// With no start given, startDate must be no earlier than the clock reading taken before
		// the call.
		assertTrue(stored.getLong("startDate") >= before);
		// With no arguments, the call is expected to return null rather than false.
		assertNull(Example.call("scheduleLocal"));
	}
}
