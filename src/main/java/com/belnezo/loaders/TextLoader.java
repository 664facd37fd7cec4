/*
 * Reads a whole file into a string on the loader thread and wraps it as an FRE string when the
 * result is collected.
 */
package com.belnezo.loaders;

import com.adobe.fre.FREObject;
import com.belnezo.NativeLoadersContext;

import java.io.InputStream;

public class TextLoader extends BaseLoader {
	
	private String text;
	
	public TextLoader(NativeLoadersContext context, String path, Boolean async) {
		super(context, path, async);
		this.tag = "TextLoader";
	}

	@Override
	protected void prepareForStart() throws Exception {
	}
	
	@Override
	protected void load() throws Exception {
		InputStream stream = this.getStream();
		
		byte[] buffer = readAll(stream);
		
		stream.close();
		// new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
		this.text = new String(buffer);
	}
	
	@Override
	protected void postprocessResult() throws Exception {
		this.result = FREObject.newObject(this.text);
		// The text is dropped once it has been converted.
		this.text = null;
	}
	
}
