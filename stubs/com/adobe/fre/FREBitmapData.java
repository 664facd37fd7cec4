// Stand-in for Adobe AIR's native extension API (com.adobe.fre), which no registry serves.
// An ActionScript BitmapData: 32-bit pixels, 4 bytes each (B, G, R, A), row by row, given by
// getBits between acquire and release.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREBitmapData extends FREObject {

	private final int width;
	private final int height;
	private final byte[] bits;
	private boolean acquired;

	private FREBitmapData(int width, int height, Byte[] fillColor) {
		this.className = "flash.display.BitmapData";
		this.width = width;
		this.height = height;
		this.bits = new byte[width * height * 4];
		// fillColor is A, R, G, B
		for (int i = 0; i < bits.length; i += 4) {
			bits[i] = fillColor[3];
			bits[i + 1] = fillColor[2];
			bits[i + 2] = fillColor[1];
			bits[i + 3] = fillColor[0];
		}
	}

	public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor)
			throws FREInvalidObjectException, FREWrongThreadException {
		if (!transparent) {
			fillColor = new Byte[] { (byte) 0xff, fillColor[1], fillColor[2], fillColor[3] };
		}
		return new FREBitmapData(width, height, fillColor);
	}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException {
		return width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException {
		return height;
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = true;
	}

	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException {
		if (!acquired) {
			throw new IllegalStateException("getBits before acquire");
		}
		return ByteBuffer.wrap(bits);
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {
		acquired = false;
	}

	@Override
	public String toString() {
		return "BitmapData(" + width + "x" + height + ")";
	}
}
