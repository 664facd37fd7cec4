package com.belnezo.loaders;

import com.adobe.fre.FREObject;
import com.belnezo.NativeLoadersContext;

import java.io.ByteArrayOutputStream;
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
		
		// Read until the end of the stream; available() is only an estimate of what is left
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int read;
		while ((read = stream.read(chunk)) != -1) {
		    out.write(chunk, 0, read);
		}
		byte[] buffer = out.toByteArray();
		
		// run() closes the stream again, which has no effect once it is closed.
		stream.close();
		// Decodes with the platform default charset, UTF-8 on Android.
		this.text = new String(buffer);
	}
	
	@Override
	protected void postprocessResult() throws Exception {
		this.result = FREObject.newObject(this.text);
		this.text = null;
	}
	
}
