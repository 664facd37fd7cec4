/*
 * Value object for one local notification: it is filled from an AIR object's properties, then
 * written to and read back from SharedPreferences as a JSON string keyed by id. Named repeat
 * intervals become fixed millisecond lengths through a lookup table, and unknown names mean no
 * repeat. The id is the preference key and is not stored inside the JSON.
 */
package com.garrerel.notifications;

import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.garrerel.ExtensionUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocalNotification {
	
	/**
	 * Notification code; it is the preference key here, and the manager also builds the alarm
	 * action and request code from it.
	 */
	public String id;
	public Date startDate;
	public long repeatInterval; // this is expressed in milliseconds
	public String message;
	public int numberAnnotation;
	public String activityClassName;
	
	/**
	 * Calendar units are approximated as fixed lengths: a month is 30 days and a year 365 days,
	 * e.g. quarter = 3 × 2,592,000,000 = 7,776,000,000 ms.
	 */
	private static final Map<String, Long> intervalsMap;
	static {
	  Map<String, Long> aMap = new HashMap<String, Long>();
	  // The L on each first factor keeps the products in long arithmetic; 30 days in ms
	  // (2,592,000,000) would overflow int.
	  aMap.put("second", 1000L);
	  aMap.put("minute", 60L * 1000);
	  aMap.put("hour", 60L * 60 * 1000);
	  aMap.put("day", 24L * 60 * 60 * 1000);
	  // currently each weekday is defined to be equal to 7 days (1 week)
	  // which makes each weekday notification fire in parallel
	  // at the same time for each week day
	  aMap.put("week", 7L * 24 * 60 * 60 * 1000);
	  aMap.put("weekday", 7L * 24 * 60 * 60 * 1000);
	  aMap.put("weekday_ordinal", 7L * 24 * 60 * 60 * 1000);
	  aMap.put("month", (30L * 24 * 60 * 60 * 1000));
	  aMap.put("week_of_month", (30L * 24 * 60 * 60 * 1000));
	  // quarter is equal to 3 month
	  aMap.put("quarter", (30L * 24 * 60 * 60 * 1000) * 3);
	  aMap.put("year", (365L * 24 * 60 * 60 * 1000));
	  aMap.put("week_of_year", (365L * 24 * 60 * 60 * 1000));
	  aMap.put("era", (365L * 24 * 60 * 60 * 1000));
	  // Wrapped unmodifiable so that the shared static table cannot be altered after class load.
	  intervalsMap = Collections.unmodifiableMap(aMap);
	}

	/**
	 * The start time defaults to construction time; id and message stay null until
	 * createFromFlashData or deserialize sets them.
	 */
	public LocalNotification(String _activityClassName)
	{
		// default repeat interval is 0; valid list of values: second, minute, hour, day, week, weekday, weekday ordinal, month,
		// week of month, quarter, year, week of year, era
		startDate = new Date();
		repeatInterval = 0;
		activityClassName = _activityClassName;
	}

	/**
	 * Passes defaults for each property: empty id and message, badge 0, start now, and an empty
	 * interval name, which maps to no repeat.
	 */
	public void createFromFlashData(FREObject object){
		this.id = ExtensionUtils.getStringProperty(object, "id", "");
		this.numberAnnotation = ExtensionUtils.getIntProperty(object, "badge_number", 0);
		this.startDate = ExtensionUtils.getDateProperty(object,"start", new Date());
		this.repeatInterval = mapIntervalToMiliseconds(ExtensionUtils.getStringProperty(object, "interval", ""));
		this.message =  ExtensionUtils.getStringProperty(object, "message", "");
	}
	
	/**
	 * A missing key makes the lookup return null, and unboxing it throws NullPointerException,
	 * which is caught so the result is 0 (no repeat); e.g. "hour" gives 3,600,000.
	 */
	private long mapIntervalToMiliseconds(String intervalStr) {
		long intervalInMilis = 0;
		try {
			intervalInMilis = intervalsMap.get(intervalStr);
		} catch(NullPointerException ex) {
			Log.i("LocalNotification::mapIntervalToMiliseconds", "Missing interval in map for string: " + intervalStr);
		}
		return intervalInMilis;
	}
	
	/**
	 * Writes one JSON entry under key id, replacing any earlier entry for that id; commit writes
	 * synchronously before returning.
	 */
	public void serialize(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		
		JSONObject object = new JSONObject();
		try
		{
		    object.putOpt("numberAnnotation", numberAnnotation);
		    // Stored as epoch milliseconds so that deserialize can rebuild the Date.
		    object.putOpt("startDate", startDate.getTime());
		    object.putOpt("repeatInterval", repeatInterval);
		    object.putOpt("message", message);
		    object.putOpt("activityClassName", activityClassName);
		}
		catch (Exception ex)
		{
			Log.d("Notification::serialize", "Exception: " + ex.toString());
		}
		
		editor.putString(id, object.toString());
		editor.commit();
		
	}
	
	/**
	 * A missing key yields "", which fails to parse, so the object is left as it was. Any field
	 * absent from the JSON keeps its current value as the fallback.
	 */
	public void deserialize(SharedPreferences prefs, String id) {
		JSONObject object = null;
		String json = prefs.getString(id, "");
		
		try
		{
			object = new JSONObject(json);
		} catch (Exception ex) {
			Log.d("Notification::deserialize", "Exception: " + ex.toString());
		}
		
		if(object != null) {
			this.id = id;
			this.numberAnnotation = object.optInt("numberAnnotation", this.numberAnnotation);
			// Relies on startDate being non-null, which the constructor guarantees.
			this.startDate = new Date(object.optLong("startDate", this.startDate.getTime()));
			this.repeatInterval = object.optLong("repeatInterval", this.repeatInterval);
			this.message = object.optString("message", this.message);
			this.activityClassName = object.optString("activityClassName", this.activityClassName);
		}
	}
}
