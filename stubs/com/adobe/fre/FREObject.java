// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
// Values behave as ActionScript's: an int, a Number, a Boolean, a String, or an object of a class
// whose properties read back what was set (a Date holds its epoch milliseconds in "time").
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject {

	protected Object value;
	protected String className;
	private final Map<String, FREObject> properties = new HashMap<String, FREObject>();

	protected FREObject() {
	}

	private FREObject(Object value) {
		this.value = value;
	}

	/** An instance of the ActionScript class, with no properties set yet. */
	public FREObject(String className, FREObject[] constructorArgs) throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		this.className = className;
	}

	public static FREObject newObject(int value) {
		return new FREObject(Integer.valueOf(value));
	}

	public static FREObject newObject(double value) {
		return new FREObject(Double.valueOf(value));
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(Boolean.valueOf(value));
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
			return ((Double) value).intValue();
		}
		throw mismatch("int");
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		throw mismatch("Number");
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		throw mismatch("Boolean");
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (value == null && className == null || value instanceof String) {
			return (String) value;
		}
		throw mismatch("String");
	}

	public FREObject getProperty(String name) throws FRETypeMismatchException, FREInvalidObjectException,
			FREWrongThreadException {
		return properties.get(name);
	}

	public void setProperty(String name, FREObject propertyValue) throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		properties.put(name, propertyValue);
	}

	/** What the host prints: the value, or the object's properties. */
	@Override
	public String toString() {
		if (value != null || className == null) {
			return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
		}
		return className + properties;
	}

	private FRETypeMismatchException mismatch(String type) {
		return new FRETypeMismatchException((value == null ? className : value.getClass().getSimpleName())
				+ " is not " + type);
	}
}
