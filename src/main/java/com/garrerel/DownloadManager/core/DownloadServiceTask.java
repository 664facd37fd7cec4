/*
 * Holds one download task's id, remote URL, local path and byte count, and stores it across runs
 * in a private SharedPreferences file. The id, URL and path are saved as a JSON string under the
 * id's decimal text, and restoreDownloadTask reads that entry back into a new task. bytesWritten
 * is not part of the saved JSON, so a restored task starts at zero. The setters return the task so
 * calls can be chained.
 */
package com.garrerel.DownloadManager.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadServiceTask {

	private static final String ID = "id";
	private static final String REMOTE_URL = "remote_url";
	private static final String LOCAL_PATH = "local_path";
    private long bytesWritten;
    private long id;
	private String remoteURL;
	private String localPath;


	/**
	 * Returns null when no entry is saved, or the stored JSON cannot be parsed or lacks id, remote_url or local_path.
	 */
	public static DownloadServiceTask restoreDownloadTask(Context context, long taskId) {
		DownloadServiceTask restoredDownloadTask = null;
		// The preferences file name must match the one in addToPreferences and
		// removeFromPreferences, or entries won't be found.
		SharedPreferences sharedPref = context.getSharedPreferences("com.garrerel.DownloadManager.PreferenceKey", Context.MODE_PRIVATE);
		String jsonData = sharedPref.getString(Long.toString(taskId), "");
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(jsonData);
			// The task is created only after all three fields parse, so a partial entry never
			// yields a task.
			restoredDownloadTask = new DownloadServiceTask(jsonObject.getLong(ID))
						.setRemoteURL(jsonObject.getString(REMOTE_URL))
						.setLocalPath(jsonObject.getString(LOCAL_PATH));
		}
		catch (JSONException e) {
			Log.e("AndroidDownloadTask", "restoreDownloadTask error: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
			
		return restoredDownloadTask;
	}
	

	public DownloadServiceTask(long taskId) {
		this.id = taskId;
        // The byte count starts at zero and is never saved, so it only lasts as long as this
        // object.
        this.bytesWritten = 0;
    }

	public DownloadServiceTask(long taskId, String remoteURL, String localPath) {
		this(taskId);
		this.remoteURL = remoteURL;
		this.localPath = localPath;
	}


	public void addToPreferences(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.garrerel.DownloadManager.PreferenceKey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		
		// The key is the id as decimal text, for example id 42 is stored under "42", which is the
		// same key restoreDownloadTask looks up. Saving again with the same id replaces the old
		// entry.
		editor.putString(Long.toString(this.id), this.serialize());
		// commit writes to storage before it returns.
		editor.commit();
	}


	public void removeFromPreferences(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("com.garrerel.DownloadManager.PreferenceKey", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		
		editor.remove(Long.toString(this.id));
		editor.commit();
	}
	
	
	/**
	 * Returns null if building the JSON throws, and the three key names must match the ones
	 * restoreDownloadTask reads.
	 */
	private String serialize() {
		JSONObject jsonObject;
		String stringifiedJSON = null;
		
		try {
			jsonObject = new JSONObject();
			jsonObject.put(ID, this.id);
	        jsonObject.put(REMOTE_URL, this.remoteURL);
	        jsonObject.put(LOCAL_PATH, this.localPath);
	        
	        stringifiedJSON = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return stringifiedJSON;
	}
	

	public DownloadServiceTask setRemoteURL(String remoteURL) {
		this.remoteURL = remoteURL;
		return this;
	}
	

	public DownloadServiceTask setLocalPath(String localPath) {
		this.localPath = localPath;
		return this;
	}
	

	public DownloadServiceTask setBytesWritten(long bytesWritten) {
		this.bytesWritten = bytesWritten;
		return this;
	}

	public long getId() {
		return this.id;
	}
	

	public String getRemoteURL() {
		return this.remoteURL;
	}

	
	public String getLocalPath() {
		return this.localPath;
	}

	public long getBytesWritten(){
		return this.bytesWritten;
	}
}
