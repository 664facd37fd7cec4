/*
 * Decodes an image file into 32-bit premultiplied pixels on the loader thread, then builds an FRE
 * bitmap from those pixels when the result is collected.
 */
package com.belnezo.loaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.adobe.fre.FREBitmapData;
import com.belnezo.NativeLoadersContext;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapDataLoader extends BaseLoader {
	
	private int width;
	private int height;
	private byte[] pixels;
	
	public BitmapDataLoader(NativeLoadersContext context, String path, Boolean async) {
		super(context, path, async);
		this.tag = "BitmapLoader";
	}

	@Override
	protected void prepareForStart() throws Exception {
	}
	
	@Override
	protected void load() throws Exception {
		InputStream stream = this.getStream();
		
		byte[] data = readAll(stream);
		
		// BitmapFactory returns null for data it cannot decode, so getWidth throws and run()
		// reports a failure.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		
		this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.pixels = new byte[this.width * 4 * this.height];
        for(int i = 0; i < this.height; i++) {
        	for(int j = 0; j < this.width; j++) {
        		int pixel = bitmap.getPixel(j, i);
        		
        		// Rows are packed with no padding. Example: width 10, row 2, column 3 gives (10*2
        		// + 3) * 4 = 92.
        		int pixelOffset = (this.width * i + j) * 4;
        		
        		int A = Color.alpha(pixel);
        		// Premultiplies by alpha with truncating integer division. Example: red 255 at
        		// alpha 128 gives 255*128/255 = 128.
        		int R = Color.red(pixel) * A / 255;
        		int G = Color.green(pixel) * A / 255;
        		int B = Color.blue(pixel) * A / 255;
        		
        		// Each pixel is stored as the bytes B, G, R, A.
        		this.pixels[pixelOffset + 0] = (byte) B;
        		this.pixels[pixelOffset + 1] = (byte) G;
        		this.pixels[pixelOffset + 2] = (byte) R;
        		this.pixels[pixelOffset + 3] = (byte) A;
        	}
        }
        
        Log.i(tag, "Loaded: " + this.width + "x" + this.height + ", " + this.pixels.length + " bytes.");
	}
	
	@Override
	protected void postprocessResult() throws Exception {
		Byte[] color = new Byte[] { 0, 0, 0, 0 };
		// Creates the bitmap filled with transparent black; the pixel copy below then overwrites
		// every byte.
		FREBitmapData bitmap = FREBitmapData.newBitmapData(this.width, this.height, true, color);
		
		bitmap.acquire();
		ByteBuffer bits = bitmap.getBits();
        // Writes width*height*4 bytes from the buffer's start, between acquire and release.
        bits.put(this.pixels);
        bitmap.release();
        
		this.result = bitmap;
	}
	
}
