/*
 * Common lifecycle for loaders that read one file and turn it into an FRE object. The constructor
 * reads the activity's assets and calls the subclass hook prepareForStart, recording whether it
 * succeeded. run() opens a stream by falling through the sources in AssetsStream order, then calls
 * load(); in async mode it also frees a LoaderQueue slot and dispatches a status event.
 * getResult() later calls postprocessResult() on the caller's thread and hands the FRE object
 * over.
 */
package com.belnezo.loaders;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.belnezo.NativeLoadersContext;
import com.belnezo.util.AssetsZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public abstract class BaseLoader implements Runnable {
	
	private NativeLoadersContext context;
	
	private AssetManager assets;
	private File applicationStorageDir;
	private String path;
	/**
	 * Decides whether run() reports to LoaderQueue and dispatches LOADED_FILE or
	 * FAILED_TO_LOAD_FILE; synchronous callers read the result themselves.
	 */
	private Boolean async;
	
	private InputStream stream;
	protected FREObject result = null;
	
	/**
	 * True after a successful prepareForStart or run; false while run() is in progress and after
	 * any failure.
	 */
	private Boolean ready;
	
	/**
	 * Subclasses assign their tag only after super() returns, so the constructor's logs, including
	 * failures from prepareForStart, use "BaseLoader".
	 */
	protected String tag = "BaseLoader";
	
	protected BaseLoader(NativeLoadersContext context, String path, Boolean async) {
		this.async = async;
		this.context = context;
		this.path = path;
		
		Activity activity = this.context.getActivity();
		this.assets = activity.getAssets();
		// String.replace removes every "air." in the package name, not only a leading one:
		// "air.foo.bar" becomes "foo.bar", and "air.foo.air.bar" also becomes "foo.bar".
		String archiveName = activity.getPackageName().replace("air.", "");
		this.applicationStorageDir = new File("/data/data/" +
				activity.getPackageName() + "/" + archiveName + "/Local Store/asset_exp");
		
		Log.i(tag, "AppStorageDir: " + applicationStorageDir.getPath());
		
		// A failed preparation does not throw to the caller; it only leaves ready false, so
		// callers must check isReady().
		try {
			this.prepareForStart();
			this.ready = true;
			Log.i(tag, "Loader for '" + this.path + "' ready");
		} catch (Exception e) {
			this.ready = false;
			Log.i(tag, "Failed to start reading file data for \"" + this.path +
					"\": " +
					e.toString() + "/" + e.getMessage());
		}
	}
	
	@Override
	public void run() {
		try {
			// Cleared first so that isReady() reports false for the whole time the file is being
			// read.
			this.ready = false;
			this.openStream();
			this.load();
			this.stream.close();
			this.ready = true;
			
			// Both the success and failure paths call completed(), so each loader started by
			// LoaderQueue gives back exactly one active slot.
			if(this.async) {
				LoaderQueue.completed();
				this.context.dispatchStatusEventAsync("LOADED_FILE", this.path);
			}
			
			Log.i(tag, "Successfully read file data for \"" + this.path + "\"");
		} catch (Exception e) {
			// A stream opened before the failure is closed here too.
			try { if(this.stream != null) this.stream.close(); } catch (Exception closeError) { }
			Log.i(tag, "Failed to read file data for \"" + this.path +
					"\": " +
					e.toString() + "/" + e.getMessage());
			
			if(this.async) {
				LoaderQueue.completed();
				this.context.dispatchStatusEventAsync("FAILED_TO_LOAD_FILE", this.path);
			}
		}
	}
	
	abstract void prepareForStart() throws Exception;
	abstract void load() throws Exception;
	abstract void postprocessResult() throws Exception;
	
	/**
	 * Opens a stream only when none is held yet, starting the search at the first source.
	 */
	private void openStream() throws Exception {
		if(this.stream == null) {
			this.stream = getAssetsStream(this.path, AssetsStream.APP_STORAGE_ASSETS_DIR);
		}
	}
	
	// Tries each source in order, falling through to the next one when the file isn't found there
	private InputStream getAssetsStream(String path, AssetsStream assetsStream) throws Exception {
		// Search order: the asset_exp zip, the asset_base zip, the expansion zip, then the APK's
		// assets. A missing archive, a missing entry or a null expansion stream moves on to the
		// next source. Example: a file that is in none of the zips is opened with assets.open.
		InputStream result = null;
		try {
			switch(assetsStream) {
				case APP_STORAGE_ASSETS_DIR:
					if(this.context.getAssetsZip() == null) {
						result = getAssetsStream(path, assetsStream.getNext());
					} else {
						ZipEntry entry = this.context.getAssetsZip().getEntry(AssetsZipUtils.getAssetPath(path));
						if(entry == null) {
							result = getAssetsStream(path, assetsStream.getNext());
						} else {
							result = this.context.getAssetsZip().getInputStream(entry);
							Log.i(tag, "Stream for \"" + path + "\" opened from local_storage - asset_exp");
						}
					}
					break;
				case APP_STORAGE_ASSETS_BASE_DIR:
					if(this.context.getAssetsBaseZip() == null) {
						result = getAssetsStream(path, assetsStream.getNext());
					} else {
						ZipEntry entry = this.context.getAssetsBaseZip().getEntry(AssetsZipUtils.getAssetBasePath(path));
						if(entry == null) {
							result = getAssetsStream(path, assetsStream.getNext());
						} else {
							result = this.context.getAssetsBaseZip().getInputStream(entry);
							Log.i(tag, "Stream for \"" + path + "\" opened from local_storage - asset_base");
						}
					}
					break;
				case APP_EXPANSION_DIR:
					result = this.context.getZip() != null ? this.context.getZip().getInputStream(path) : null;
					if(result == null) {
						result = getAssetsStream(path, assetsStream.getNext());
					} else {
						Log.i(tag, "Stream for \"" + path + "\" opened from expansion");
					}
					break;
				case APP_DIR:
					result = this.assets.open(path, AssetManager.ACCESS_STREAMING);
					Log.i(tag, "Stream for \"" + path + "\" opened from package");
					break;
			}
		} catch (Exception e) {
			// An exception from any source also falls through to the next one; only APP_DIR, which
			// has no next, rethrows, so a file missing everywhere ends as an IOException in run().
			if(assetsStream.hasNext()) {
				result = getAssetsStream(path, assetsStream.getNext());
			} else {
				throw(e);
			}
		}
		return result;
	}
	
	// Reads until the end of the stream; available() is only an estimate of what is left
	protected static byte[] readAll(InputStream stream) throws IOException {
		// An empty stream yields an empty array, because the first read already returns -1.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int read;
		while ((read = stream.read(chunk)) != -1) {
		    out.write(chunk, 0, read);
		}
		return out.toByteArray();
	}
	
	protected InputStream getStream() {
		return this.stream;
	}
	
	protected NativeLoadersContext getContext() {
		return this.context;
	}
	
	/**
	 * Converts the loaded data on the caller's thread, then gives up the reference. If
	 * postprocessResult throws, the field's previous value is returned instead, normally null.
	 */
	public FREObject getResult() {
		try {
			this.postprocessResult();
		} catch (Exception e) {
			Log.i(tag, "Failed to postprocess file data for \"" + this.path +
					"\": " +
					e.toString() + "/" + e.getMessage());
		}
		FREObject result = this.result;
		this.result = null;
		return result;
	}
	
	public Boolean isReady() {
		return this.ready;
	}
	
	public String getPath() {
		return this.path;
	}
	
	/**
	 * The declaration order is the search order used by getAssetsStream.
	 */
	protected enum AssetsStream {
		APP_STORAGE_ASSETS_DIR,
		APP_STORAGE_ASSETS_BASE_DIR,
		APP_EXPANSION_DIR,
		APP_DIR;
		
	    /**
	     * With four constants, APP_DIR has ordinal 3, so 3 + 1 < 4 is false; getNext returns null
	     * in that case.
	     */
	    public boolean hasNext() {
	        return (this.ordinal() + 1 < AssetsStream.values().length);
	    }
	    public AssetsStream getNext() {
	    	return (this.ordinal() + 1 < AssetsStream.values().length) ? AssetsStream.values()[this.ordinal() + 1] : null;
	    }
	}

}
