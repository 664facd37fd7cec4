// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
// An ActionScript Array, or a Vector of the given class.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here returns or sets values with no checks, so it never throws
 * FREWrongThreadException or FREInvalidObjectException, unlike AIR, which throws them for a call
 * from the wrong thread or on an invalid object.
 */
public class FREArray extends FREObject {

	private final List<FREObject> elements = new ArrayList<FREObject>();
	private final boolean fixed;

	private FREArray(String className, long length, boolean fixed) {
		this.className = className;
		this.fixed = fixed;
		for (long i = 0; i < length; i++) {
			elements.add(null);
		}
	}

	public static FREArray newArray(int numElements) {
		return new FREArray("Array", numElements, false);
	}

	public static FREArray newArray(String classname, int numElements, boolean fixed) {
		return new FREArray("Vector.<" + classname + ">", numElements, fixed);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return elements.size();
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		return index < elements.size() ? elements.get((int) index) : null;
	}

	public void setObjectAt(long index, FREObject value) throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if (index >= elements.size() && fixed) {
			throw new FRETypeMismatchException("index " + index + " is past a fixed Vector's length");
		}
		while (index >= elements.size()) {
			elements.add(null);
		}
		elements.set((int) index, value);
	}

	@Override
	public String toString() {
		return elements.toString();
	}
}
