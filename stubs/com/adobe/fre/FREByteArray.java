// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
// An ActionScript ByteArray: its length property sizes the buffer that getBytes gives between
// acquire and release.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FREByteArray extends FREObject {

	private byte[] bytes = new byte[0];
	private boolean acquired;

	private FREByteArray() {
		this.className = "flash.utils.ByteArray";
	}

	public static FREByteArray newByteArray() {
		return new FREByteArray();
	}

	@Override
	public void setProperty(String name, FREObject propertyValue) throws FRETypeMismatchException,
			FREInvalidObjectException, FREWrongThreadException {
		if ("length".equals(name)) {
			bytes = Arrays.copyOf(bytes, propertyValue.getAsInt());
		} else {
			super.setProperty(name, propertyValue);
		}
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = true;
	}

	public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException {
		if (!acquired) {
			throw new IllegalStateException("getBytes before acquire");
		}
		return ByteBuffer.wrap(bytes);
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = false;
	}

	@Override
	public String toString() {
		return "ByteArray(" + bytes.length + " bytes)";
	}
}
