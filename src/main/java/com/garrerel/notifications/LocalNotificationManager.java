/*
 * Schedules and cancels local notifications through AlarmManager and records each one in a private
 * SharedPreferences file so that cancelAll can find them later. schedule stores the notification,
 * then sets an alarm with a broadcast PendingIntent to AlarmIntentService; its action is the
 * package name plus id and its request code is the id's hash. cancel rebuilds that same
 * PendingIntent to cancel the alarm, removes any posted notification by tag, and deletes the
 * stored record. One instance is cached in a static field and shared by all callers.
 */
package com.garrerel.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garrerel.notificationservice.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LocalNotificationManager {

	public static final String ANE_NAME = "com.garrerel.notificationService";

	// Singleton stuff.
	private static LocalNotificationManager instance = null;
	/**
	 * Created lazily on the first call; later calls ignore their context, so the first caller's
	 * context is kept for good.
	 */
	public static LocalNotificationManager getInstance(Context context) {
		if(instance == null) {
			instance = new LocalNotificationManager(context);
		}
		return instance;
	}

	private Context appContext;
	private NotificationManager systemNotificationMgr;
	
	/**
	 * Keeps the context for all later preference, package and system-service lookups.
	 */
	public LocalNotificationManager(Context _appContext)
	{
		appContext = _appContext;
		systemNotificationMgr = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * The record is stored before the alarm is set, so cancelAll can find this id later.
	 */
	public void schedule(LocalNotification notif) {
		LocalNotificationManager.storeNotification(appContext, notif);
    	
        long notificationTime = notif.startDate.getTime();
        
        Intent intent = new Intent(appContext, AlarmIntentService.class);

		// Extras do not count when PendingIntents are matched, so the id goes into the action to
		// keep alarms for different ids apart.
		intent.setAction(getApplicationId() + notif.id);

		// The title is always the app's label; the notification's message becomes the body.
		intent.putExtra(AlarmIntentService.TITLE, getApplicationName());
		intent.putExtra(AlarmIntentService.BODY, notif.message);
		intent.putExtra(AlarmIntentService.NOTIFICATION_CODE_KEY, notif.id);
		// The icon is a resource id, not a drawable, so it can travel as an int extra.
		intent.putExtra(AlarmIntentService.ICON_RESOURCE, getStatusIconId());
		intent.putExtra(AlarmIntentService.NUMBER_ANNOTATION, notif.numberAnnotation);
		intent.putExtra(AlarmIntentService.MAIN_ACTIVITY_CLASS_NAME_KEY, notif.activityClassName);

        Log.d("LocalNotificationManager", "when:" + String.valueOf(notificationTime) + ", current:" + System.currentTimeMillis());

        // Get PendingIntent
        PendingIntent sender = PendingIntent.getBroadcast(appContext, notif.id.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Get AlarmManager from system service
        AlarmManager am = getAlarmManager();

        // Add the alarm
        if (notif.repeatInterval!=0) {
        	// Nonzero interval: the first alarm fires at the start time, then about every interval
        	// ms (e.g. 86,400,000 for "day"); inexact lets the system batch deliveries.
        	am.setInexactRepeating(AlarmManager.RTC_WAKEUP, notificationTime, notif.repeatInterval, sender);
        } else {
        	// One-shot alarm at wall-clock time that wakes the device; a start time already past
        	// fires as soon as possible.
        	am.set(AlarmManager.RTC_WAKEUP, notificationTime, sender);
        }

        Log.d("LocalNotificationManager::notify", "Called with notification code: " + notif.id);
	}

	/**
	 * Rebuilds the scheduling PendingIntent from the code alone, because extras are not needed for
	 * matching; the code must equal the id used in schedule.
	 */
	public void cancel(String notificationCode) {

        // Get PendingIntent
        Intent intent = new Intent(appContext, AlarmIntentService.class);

        // Must match the action used when scheduling
        intent.setAction(getApplicationId() + notificationCode);

        // Same request code as schedule: the code's hash.
        PendingIntent sender = PendingIntent.getBroadcast(appContext, notificationCode.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Get AlarmManager from system service
        AlarmManager am = getAlarmManager();

        // Cancel alarm
        try {
        	am.cancel(sender);
        	Log.d("LocalNotificationManager::cancel", "Called with notification code: " + notificationCode);
        } catch (Exception ex) {
        	Log.d("LocalNotificationManager::cancel", "Exception: " + ex.getMessage());
        }
        // Removes an already posted notification by the tag and id that AlarmIntentService used,
        // then deletes the stored record.
        systemNotificationMgr.cancel(notificationCode, AlarmIntentService.STANDARD_NOTIFICATION_ID);
        LocalNotificationManager.deleteNotification(appContext, notificationCode);
	}
	
	/**
	 * Only ids that still have a stored record are reached; with no records, nothing happens.
	 */
	public void cancelAll() {
		// Cancel every persisted alarm
		SharedPreferences sharedPreferences = appContext.getSharedPreferences(ANE_NAME, Context.MODE_PRIVATE);
		Map<String,?> keys = sharedPreferences.getAll();
		Set<String> ids = keys.keySet();
	    Iterator<String> iterator = ids.iterator();
	    while(iterator.hasNext()) {
	    	String notificationCode = iterator.next();
	    	this.cancel(notificationCode);
	    }
	}
	
	/**
	 * Package name read through PackageManager; if the lookup fails the name is empty and the
	 * action is the bare id.
	 */
	private String getApplicationId() {
		String applicationId = "";
		try {
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(
					appContext.getPackageName(), 0);
			applicationId = appInfo.packageName;
	    } catch (final PackageManager.NameNotFoundException e) {
	    	Log.i("LocalNotificationManager", "App icon not found. Exception: " + e.toString());
	    }
		return applicationId;
	}
	
	/**
	 * Reads this library's compiled icon resource id, falling back to 0 if that throws.
	 */
	private int getStatusIconId() {
		int statusIconId = 0;
		try {
			statusIconId = R.drawable.status_icon;
		} catch (Throwable ex) {
			Log.i("LocalNotificationManager", "Getting icon resource id failed with: " + ex.toString());
		}
		return statusIconId;
	}
	
	/**
	 * App label used as the notification title; empty if the lookup fails.
	 */
	private String getApplicationName() {
		String applicationName = "";
		try{
			String packageName = appContext.getPackageName();
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(packageName, 0);
			applicationName = appContext.getPackageManager().getApplicationLabel(appInfo).toString();
	    } catch (Exception e) {
	    	Log.i("LocalNotificationManager", "App name not found. Exception: " + e.toString());
	    }
		return applicationName;
	}
	
	private AlarmManager getAlarmManager() {
        // Get AlarmManager from system service
        return (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * All records live in the ANE_NAME preferences file, keyed by notification id.
	 */
	public static void storeNotification(Context context, LocalNotification notification) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(ANE_NAME, Context.MODE_PRIVATE);
		notification.serialize(sharedPreferences);
	}

	/**
	 * Removing an id that has no record leaves the file unchanged.
	 */
	public static void deleteNotification(Context context, String notificationCode)	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(ANE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedStoreEditor = sharedPreferences.edit();

		sharedStoreEditor.remove(notificationCode);
		sharedStoreEditor.commit();
	}

	/**
	 * Clears every record but cancels no alarms, unlike cancelAll.
	 */
	public static void deleteAllNotifications(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(ANE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedStoreEditor = sharedPreferences.edit();

		sharedStoreEditor.clear();
		sharedStoreEditor.commit();
	}
}
