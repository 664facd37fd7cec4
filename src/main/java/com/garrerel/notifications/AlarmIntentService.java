/*
 * Broadcast receiver fired by the alarm that LocalNotificationManager.schedule sets. It reads the
 * title, body, icon, badge number, notification code and activity class name from the intent
 * extras. It posts a system notification only when the app's process is not at foreground
 * importance. Tapping the notification starts LocalNotificationIntentService with the code and
 * class name, through a PendingIntent keyed by the code's hash. The code is also the notification
 * tag, and LocalNotificationManager.cancel uses that tag to remove it.
 */
package com.garrerel.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garrerel.NotificationService;

import java.util.List;

public class AlarmIntentService extends BroadcastReceiver {

	/**
	 * Every notification uses this same id, so they differ by tag (the notification code) alone,
	 * and cancel must pass this id with the tag.
	 */
	static final int STANDARD_NOTIFICATION_ID = 0;
    
    public static final String MAIN_ACTIVITY_CLASS_NAME_KEY = "com.garrerel.notifications.mainActivityClassNameKey";
    public static final String NOTIFICATION_CODE_KEY = "com.garrerel.notifications.notificationCodeKey";

	/**
	 * Extra keys that the scheduler writes and this receiver reads; both sides must use these same
	 * constants.
	 */
	public static final String ICON_RESOURCE = "NOTIF_ICON_RESOURCE";
    public static final String NUMBER_ANNOTATION = "NOTIF_NUM_ANNOT";
    public static final String TITLE = "NOTIF_TITLE";
    public static final String BODY = "NOTIF_BODY";

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		
		// Logging only: both branches go on to the same foreground check.
		if(NotificationService.context == null) {
			Log.d("AlarmIntentService::onReceive", "App is not running");
		}
		else {
			Log.d("AlarmIntentService::onReceive", "App is running in background");
		}
				
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// Current Android lists the app's own task even while it is in the background, so the
		// app's process importance tells whether it is in front.
		String foregroundProcess = "";
		// If no process has the app's package name at foreground importance, foregroundProcess
		// stays empty and the notification is shown.
		for (ActivityManager.RunningAppProcessInfo process : processes)
			if (process.processName.equals(context.getPackageName()) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				foregroundProcess = process.processName;
		// Only show a notification when the app is not in the foreground
		if (!foregroundProcess.equalsIgnoreCase(context.getPackageName().toString()))
        {
            // getInt gives 0 when an extra is absent.
            int iconResId = bundle.getInt(ICON_RESOURCE);
            int numberNotifications = bundle.getInt(NUMBER_ANNOTATION);
            String title = bundle.getString(TITLE);
            String text = bundle.getString(BODY);
            String notificationCode = bundle.getString(NOTIFICATION_CODE_KEY);
            
            Intent notificationIntent = new Intent();
            
            String activityClassName = bundle.getString(MAIN_ACTIVITY_CLASS_NAME_KEY);
            notificationIntent.setClassName(context, "com.garrerel.notifications.LocalNotificationIntentService");
            notificationIntent.putExtra(MAIN_ACTIVITY_CLASS_NAME_KEY, activityClassName);
            Log.d("AlarmIntentService::onReceive", "Activity Class Name: " + activityClassName);

            //Send notification code via intent too
            notificationIntent.putExtra(NOTIFICATION_CODE_KEY, notificationCode);

            // The request code is the notification code's hash, so each code gets its own
            // PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one with the same hash so
            // that the newest extras are used.
            PendingIntent contentIntent = PendingIntent.getService(context, notificationCode.hashCode(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(text)
                    .setSmallIcon(iconResId).setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
                    .setNumber(numberNotifications);

            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with the same code replaces the earlier notification instead of adding
            // a second one.
            notificationManager.notify(notificationCode,STANDARD_NOTIFICATION_ID, notification);

			Log.d("AlarmIntentService::onReceive", "Intent: " + intent.toString());
		}

	}
}
