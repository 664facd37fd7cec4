package com.garrerel.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garrerel.NotificationService;

/**
 * Started by a tap on a posted notification: reopens the app's activity and, while the extension
 * has a context, tells ActionScript which notification was tapped (code: its id, level:
 * ACTIVATED).
 */
public class LocalNotificationIntentService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String activityClassName = intent.getStringExtra(AlarmIntentService.MAIN_ACTIVITY_CLASS_NAME_KEY);
		String notificationCode = intent.getStringExtra(AlarmIntentService.NOTIFICATION_CODE_KEY);
		Log.d("LocalNotificationIntentService", "Tapped: " + notificationCode + ", activity: " + activityClassName);

		Intent activityIntent = new Intent();
		activityIntent.setClassName(this, activityClassName);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(activityIntent);

		if (NotificationService.context != null) {
			NotificationService.context.dispatchStatusEventAsync(notificationCode, "ACTIVATED");
		}

		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
