/*
 * Tests the download extension under Robolectric through Example's call and event list. Tasks are
 * enqueued with the platform download manager, and their shadowed status is set by hand.
 * Completion is driven by broadcasting the system's download-complete intent. Before each test
 * DownloadService's static instance is cleared, and after each test the extension is disposed if
 * DownloadServiceManager holds a context. Saved tasks are checked in the shared preferences, keyed
 * by the download id as a decimal string. Later tests cover file hashing and unzipping, including
 * the order of progress events and archives that are rejected.
 */
package com.garrerel.DownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.Example;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrerel.DownloadManager.core.DownloadService;
import com.garrerel.DownloadManager.core.DownloadServiceTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceManagerTest {

	/**
	 * The test activity's download manager, which Robolectric shadows so tests can set each
	 * request's status and byte counts.
	 */
	private DownloadManager system;
	/**
	 * The activity's private files directory, used as the destination for downloads, hashed files
	 * and archives.
	 */
	private File dir;

	@Before
	public void start() throws Exception {
		// The service keeps the first context for the process; each test has its own.
		Field instance = DownloadService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A static field is set with a null target; the held instance is cleared before
		// Example.start runs.
		instance.set(null, null);
		Example.start("com.garrerel.DownloadManager.DownloadServiceManager", "");
		// Read after Example.start so it comes from the activity that start set up.
		system = (DownloadManager) Example.activity.getSystemService(Context.DOWNLOAD_SERVICE);
		dir = Example.activity.getFilesDir();
	}

	@After
	public void stop() {
		// Dispose is skipped when DownloadServiceManager holds no context.
		if (DownloadServiceManager.context != null) {
			Example.extension.dispose();
		}
	}

	/**
	 * Takes the id as the extension returns it, a decimal string, and sets the status that the
	 * next query of that download will see. It returns the shadow request so callers can also set
	 * sizes.
	 */
	private ShadowDownloadManager.ShadowRequest device(String id, int status) {
		ShadowDownloadManager.ShadowRequest request = (ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow
				.extract(shadowOf(system).getRequest(Long.parseLong(id)));
		request.setStatus(status);
		return request;
	}

	private void complete(String id) throws Exception {
		// The download id extra is a long, so the string id is parsed back before the broadcast.
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Long.parseLong(id));
		Example.activity.sendBroadcast(done);
		Example.settle();
	}

	private boolean saved(long id) {
		// A task counts as saved when the extension's preference file has a key equal to its id in
		// decimal.
		return Example.activity.getSharedPreferences("com.garrerel.DownloadManager.PreferenceKey", 0).contains(Long.toString(id));
	}

	/**
	 * Collects the second element of each recorded event, which these tests read as the event
	 * level, in arrival order.
	 */
	private List<String> levels() {
		List<String> levels = new ArrayList<String>();
		for (String[] event : Example.events) {
			levels.add(event[1]);
		}
		return levels;
	}

	@Test
	public void initializeSessionRestoresRunningTasksAndDropsEndedOnes() throws Exception {
		// Two downloads are enqueued: one is left running, the other is marked successful, and
		// both are saved as tasks before the session starts.
		long running = system.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/a")));
		long ended = system.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/b")));
		device(Long.toString(running), DownloadManager.STATUS_RUNNING);
		device(Long.toString(ended), DownloadManager.STATUS_SUCCESSFUL);
		new DownloadServiceTask(running, "http://localhost/a", "/a").addToPreferences(Example.activity);
		new DownloadServiceTask(ended, "http://localhost/b", "/b").addToPreferences(Example.activity);

		// initializeSession keeps only the running task. Its event lists just that id, the ended
		// task leaves preferences, and the running task's properties read back as id, url and
		// path.
		Example.call("initializeSession");
		assertEquals("session_initialized", Example.events.get(0)[1]);
		assertEquals(new JSONArray().put(running).toString(), new JSONObject(Example.events.get(0)[0]).getJSONArray("tasks").toString());
		assertFalse(saved(ended));
		assertEquals("[\"" + running + "\", \"http://localhost/a\", \"/a\"]", Example.call("getDownloadTaskProperties", Long.toString(running)).toString());
	}

	@Test
	public void downloadReportsProgressThenCompletion() throws Exception {
		Example.call("initializeSession");
		// The id comes back as a string. The destination path becomes a file URI on the request,
		// which is checked next.
		String id = Example.call("createDownloadTask", "http://localhost/file.zip", dir + "/file.zip").getAsString();
		ShadowDownloadManager.ShadowRequest request = device(id, DownloadManager.STATUS_RUNNING);
		assertEquals(Uri.parse("file://" + dir + "/file.zip"), request.getDestination());
		// Sets 300 of 1000 bytes on the shadow so the next progress poll reports those counts.
		request.setBytesSoFar(300);
		request.setTotalSize(1000);
		// Sleeps just over a second so a progress poll has come due. Event 1 is the first progress
		// event, after the session event.
		Thread.sleep(1200);
		Example.settle();
		JSONObject progress = new JSONObject(Example.events.get(1)[0]);
		assertEquals("download_task_progress", Example.events.get(1)[1]);
		assertEquals(300, progress.getLong("data_written"));
		assertEquals(1000, progress.getLong("total_bytes_expected_to_write"));

		// Marked successful before the broadcast. The receiver then reports completion with a
		// location and forgets the task, so its properties read null.
		device(id, DownloadManager.STATUS_SUCCESSFUL);
		complete(id);
		String[] last = Example.events.get(Example.events.size() - 1);
		assertEquals("download_task_completed", last[1]);
		assertEquals(Long.parseLong(id), new JSONObject(last[0]).getLong("taskID"));
		assertTrue(new JSONObject(last[0]).has("location"));
		assertNull(Example.call("getDownloadTaskProperties", id));

		// A poll posted just before a cancel finds no task when it runs, and sends nothing.
		String cancelled = Example.call("createDownloadTask", "http://localhost/other.zip", dir + "/other.zip").getAsString();
		device(cancelled, DownloadManager.STATUS_RUNNING);
		Thread.sleep(1200);
		// The cancel comes after the sleep, so the poll that is due runs after the task is gone.
		// assertEquals on arrays compares identity, so the very same completion entry must still
		// be last.
		Example.call("cancelDownloadTask", cancelled);
		assertEquals(last, Example.events.get(Example.events.size() - 1));
	}

	@Test
	public void failedDownloadReportsItsErrorLevel() throws Exception {
		// No initializeSession here: the error is reported from the completion broadcast alone.
		String id = Example.call("createDownloadTask", "http://localhost/missing", dir + "/missing").getAsString();
		device(id, DownloadManager.STATUS_FAILED);
		complete(id);
		assertEquals("download_task_error", Example.events.get(0)[1]);
		// Robolectric's download manager reports reason 0.
		assertEquals("error_unknown_level", new JSONObject(Example.events.get(0)[0]).getString("error"));
		// A failed task is removed from preferences just as a finished one is.
		assertFalse(saved(Long.parseLong(id)));
	}

	@Test
	public void aCompletionAfterDisposeOnlyClearsTheTask() throws Exception {
		String id = Example.call("createDownloadTask", "http://localhost/late", dir + "/late").getAsString();
		device(id, DownloadManager.STATUS_SUCCESSFUL);
		// Disposed between enqueue and broadcast; the receiver still removes the saved task but
		// records no event.
		Example.extension.dispose();
		complete(id);
		assertTrue(Example.events.isEmpty());
		assertFalse(saved(Long.parseLong(id)));
	}

	@Test
	public void cancel() throws Exception {
		// A second task shows that cancelling one leaves the other enqueued and saved.
		String other = Example.call("createDownloadTask", "http://localhost/tundra.zip", "/tundra.zip").getAsString();
		String id = Example.call("createDownloadTask", "http://localhost/c", "/c").getAsString();
		assertTrue(Example.call("cancelDownloadTask", id).getAsBool());
		// Only the other request remains with the download manager after the cancel.
		assertEquals(1, shadowOf(system).getRequestCount());
		assertFalse(saved(Long.parseLong(id)));
		assertNull(Example.call("getDownloadTaskProperties", id));
		// A second cancel of the same id returns false because the task is gone.
		assertFalse(Example.call("cancelDownloadTask", id).getAsBool());
		// The system reports a removed download as complete; the receiver ignores it.
		complete(id);
		assertTrue(Example.events.isEmpty());
		assertTrue(saved(Long.parseLong(other)));
	}

	@Test
	public void generateFileHash() throws Exception {
		File file = new File(dir, "abc.txt");
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		// The event payload is a JSON array of entries with url and hash; the expected hash is the
		// MD5 digest of the three bytes written above.
		Example.call("generateFileHash", file.getPath(), "md5");
		JSONObject entry = new JSONArray(Example.events.get(0)[0]).getJSONObject(0);
		assertEquals("file_checksum_completed", Example.events.get(0)[1]);
		assertEquals(file.getPath(), entry.getString("url"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", entry.getString("hash"));

		// With sha1 the entry still carries the url but has no hash key.
		Example.call("generateFileHash", file.getPath(), "sha1");
		entry = new JSONArray(Example.events.get(1)[0]).getJSONObject(0);
		assertEquals(file.getPath(), entry.getString("url"));
		assertFalse(entry.has("hash"));
	}

	/**
	 * Each entry's content is its own name in UTF-8, so extracted files can be checked by reading
	 * them back.
	 */
	private File zip(String name, String... entries) throws Exception {
		File zip = new File(dir, name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(entry.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		out.close();
		return zip;
	}

	@Test
	public void unzipReportsProgressThenCompletion() throws Exception {
		File zip = zip("assets.zip", "dir/", "dir/b.txt", "a.txt");
		File out = new File(dir, "out");
		Example.call("unzipFile", zip.getPath(), out.getPath());
		// Three entries give three progress events, then completion. The third progress event
		// reports 1.0, that is 3 of 3.
		assertEquals(List.of("file_unzip_progress", "file_unzip_progress", "file_unzip_progress", "file_unzip_completed"), levels());
		assertEquals(1.0, new JSONObject(Example.events.get(2)[0]).getDouble("completion"), 0);
		assertEquals(out.getPath(), new JSONObject(Example.events.get(3)[0]).getString("destination_path"));
		assertEquals("dir/b.txt", new String(Files.readAllBytes(new File(out, "dir/b.txt").toPath()), StandardCharsets.UTF_8));
		// An archive need not hold its folders as entries.
		Example.call("unzipFile", zip("flat.zip", "sub/c.txt").getPath(), out.getPath());
		assertEquals("sub/c.txt", new String(Files.readAllBytes(new File(out, "sub/c.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void unzipErrors() throws Exception {
		File notZip = new File(dir, "broken.zip");
		Files.write(notZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		// First a file that is not an archive, then an entry that climbs out of the destination
		// with ../. Each must end in one error event.
		Example.call("unzipFile", notZip.getPath(), new File(dir, "out").getPath());
		Example.call("unzipFile", zip("evil.zip", "../evil.txt").getPath(), new File(dir, "out").getPath());
		assertEquals(List.of("file_unzip_error", "file_unzip_error"), levels());
		assertTrue(new JSONObject(Example.events.get(1)[0]).getString("error").contains("outside of destination"));
		// evil.txt would land in dir itself if the ../ entry were followed from out.
		assertFalse(new File(dir, "evil.txt").exists());
	}
}
