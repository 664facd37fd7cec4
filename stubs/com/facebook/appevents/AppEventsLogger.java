// Stand-in for the Facebook SDK, a sign-in service served only as AARs that Maven puts on no class path.
// App events are written to the log.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

	private static final String TAG = "AppEventsLogger";

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Application application, String applicationId) {
		Log.i(TAG, "activateApp " + application.getPackageName() + " app id " + applicationId);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.i(TAG, "logEvent " + eventName + " " + valueToSum + " " + parameters);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		Log.i(TAG, "logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + parameters);
	}
}
