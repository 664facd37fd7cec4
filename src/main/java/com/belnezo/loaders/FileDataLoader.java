/*
 * Reads a file's raw bytes on the loader thread, then copies them into an FRE ByteArray when the
 * result is collected.
 */
package com.belnezo.loaders;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.belnezo.NativeLoadersContext;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class FileDataLoader extends BaseLoader {
	
	private byte[] buffer;
	
	public FileDataLoader(NativeLoadersContext context, String path, Boolean async) {
		super(context, path, async);
		this.tag = "FileDataLoader";
	}

	@Override
	protected void prepareForStart() throws Exception {
	}
	
	@Override
	protected void load() throws Exception {
		InputStream stream = this.getStream();
		
		this.buffer = readAll(stream);
	}
	
	@Override
	protected void postprocessResult() throws Exception {
		FREByteArray byteArray = FREByteArray.newByteArray();
		// Length is set before acquire so that getBytes exposes a buffer big enough for the copy.
		byteArray.setProperty("length", FREObject.newObject(this.buffer.length));
		
		byteArray.acquire();
		ByteBuffer bytes = byteArray.getBytes();
		bytes.put(this.buffer, 0, this.buffer.length);
		byteArray.release();
		
		this.result = byteArray;
		// With the buffer cleared, a second getResult call hits a null buffer here; the exception
		// is logged and null is returned.
		this.buffer = null;
	}
}
