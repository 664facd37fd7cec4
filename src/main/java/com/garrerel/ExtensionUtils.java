package com.garrerel;

import android.util.Log;

import com.adobe.fre.FREObject;

import java.util.Date;

/**
 * Reads properties of an AS3 object. Each getter gives the default when the property is missing
 * or can't be read as that type.
 */
public class ExtensionUtils {

	public static String getStringProperty(FREObject object, String name, String def) {
		try {
			FREObject property = object.getProperty(name);
			if (property != null) {
				return property.getAsString();
			}
		} catch (Exception e) {
			Log.i("ExtensionUtils", "String property " + name + ": " + e.toString());
		}
		return def;
	}

	public static int getIntProperty(FREObject object, String name, int def) {
		try {
			FREObject property = object.getProperty(name);
			if (property != null) {
				return property.getAsInt();
			}
		} catch (Exception e) {
			Log.i("ExtensionUtils", "Int property " + name + ": " + e.toString());
		}
		return def;
	}

	/** An AS3 Date holds its epoch milliseconds in its "time" property. */
	public static Date getDateProperty(FREObject object, String name, Date def) {
		try {
			FREObject property = object.getProperty(name);
			if (property != null) {
				return new Date((long) property.getProperty("time").getAsDouble());
			}
		} catch (Exception e) {
			Log.i("ExtensionUtils", "Date property " + name + ": " + e.toString());
		}
		return def;
	}
}
