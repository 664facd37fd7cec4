/*
 * Exercises the native loaders extension under Robolectric by writing zip archives into the Local
 * Store folder and the expansion obb path, then starting the extension and calling it through
 * Example. Asynchronous loads raise LOADED_FILE or FAILED_TO_LOAD_FILE with the name and hand over
 * their data once through getLoaderData, while sync loads return the data directly. Archives are
 * written before Example.start, and a replaced one is seen after a restart or resetAppStorage.
 */
package com.belnezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.Example;

import android.util.Log;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREByteArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeLoadersTest {

	/** The app's Local Store folder, where the code looks for asset_exp.zip and asset_base.zip. */
	private static final File LOCAL_STORE = new File("/data/data/air.com.Garrerel.Expedition/com.Garrerel.Expedition/Local Store");

	@After
	public void clean() {
		// Both Local Store archives are removed after each test so one test's contents cannot
		// change another's lookup; the tests that make an obb delete it themselves.
		new File(LOCAL_STORE, "asset_exp.zip").delete();
		new File(LOCAL_STORE, "asset_base.zip").delete();
	}

	/**
	 * Builds a zip from alternating name and content arguments, creating parent folders first;
	 * String content is stored as UTF-8, and any other content must be a byte array.
	 */
	private static void zip(File file, Object... entries) throws Exception {
		file.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < entries.length; i += 2) {
			out.putNextEntry(new ZipEntry((String) entries[i]));
			out.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8) : (byte[]) entries[i + 1]);
			out.closeEntry();
		}
		out.close();
	}

	private static File expansionFile() {
		// The obb lives in Example's obb folder under the main.1.air.com.Garrerel.Expedition.obb
		// name that the loaders read.
		return new File(Example.obbDir(), "main.1.air.com.Garrerel.Expedition.obb");
	}

	private static String lastEvent() {
		// Joins the newest event's two strings with a space, as in LOADED_FILE packaged.txt.
		String[] event = Example.events.get(Example.events.size() - 1);
		return event[0] + " " + event[1];
	}

	@Test
	public void asyncLoadsReportThenGiveTheirDataOnce() throws Exception {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		// In ARGB, pixel 0 is red with alpha 0x80 and pixel 1 is opaque blue, which gives the
		// expected bytes 0,0,128,128 and then 255,0,0,255.
		image.setRGB(0, 0, 0x80FF0000);
		image.setRGB(1, 0, 0xFF0000FF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		zip(expansionFile(), "image.png", png.toByteArray());
		Example.start("com.belnezo.NativeLoaders", "");

		assertTrue(Example.call("loadText", "packaged.txt").getAsBool());
		assertEquals("LOADED_FILE packaged.txt", lastEvent());
		assertEquals("Packaged with the app.\n", Example.call("getLoaderData", "packaged.txt").getAsString());
		// The data is handed over once, so a second getLoaderData for the same name gives null.
		assertNull(Example.call("getLoaderData", "packaged.txt"));

		assertTrue(Example.call("loadFileBytes", "packaged.txt").getAsBool());
		assertEquals("LOADED_FILE packaged.txt", lastEvent());
		FREByteArray bytes = (FREByteArray) Example.call("getLoaderData", "packaged.txt");
		bytes.acquire();
		assertEquals(ByteBuffer.wrap("Packaged with the app.\n".getBytes(StandardCharsets.UTF_8)), bytes.getBytes());

		assertTrue(Example.call("loadBitmapData", "image.png").getAsBool());
		assertEquals("LOADED_FILE image.png", lastEvent());
		FREBitmapData bitmap = (FREBitmapData) Example.call("getLoaderData", "image.png");
		bitmap.acquire();
		assertEquals(2, bitmap.getWidth());
		byte[] pixels = new byte[8];
		bitmap.getBits().get(pixels);
		// B, G, R, A, premultiplied: red 255 at alpha 128 gives 128.
		assertArrayEquals(new byte[] { 0, 0, (byte) 128, (byte) 128, (byte) 255, 0, 0, (byte) 255 }, pixels);

		// loadText still returns true for a missing file; the failure arrives as an event.
		assertTrue(Example.call("loadText", "nowhere.txt").getAsBool());
		assertEquals("FAILED_TO_LOAD_FILE nowhere.txt", lastEvent());
		// Deleted here because clean removes only the Local Store archives.
		expansionFile().delete();
	}

	@Test
	public void syncLoadsFollowTheLookupOrder() throws Exception {
		zip(new File(LOCAL_STORE, "asset_exp.zip"), "a.txt", "exp");
		zip(new File(LOCAL_STORE, "asset_base.zip"), "a.txt", "base", "b.txt", "base");
		zip(expansionFile(), "a.txt", "obb", "b.txt", "obb", "c.txt", "obb", "packaged.txt", "obb");
		Example.start("com.belnezo.NativeLoaders", "");
		// a.txt is in all three archives and comes from asset_exp.zip; b.txt, absent there, comes
		// from asset_base.zip; c.txt exists only in the obb.
		assertEquals("exp", Example.call("loadTextSync", "a.txt").getAsString());
		assertEquals("base", Example.call("loadTextSync", "b.txt").getAsString());
		assertEquals("obb", Example.call("loadTextSync", "c.txt").getAsString());
		expansionFile().delete();
		// Restarted after deleting the obb, which also held a packaged.txt, so the next load
		// reaches the copy packaged with the app.
		Example.start("com.belnezo.NativeLoaders", "");
		assertEquals("Packaged with the app.\n", Example.call("loadTextSync", "packaged.txt").getAsString());
		FREByteArray bytes = (FREByteArray) Example.call("loadFileBytesSync", "b.txt");
		bytes.acquire();
		assertEquals("base", StandardCharsets.UTF_8.decode(bytes.getBytes()).toString());
		// A name found nowhere gives a result whose string is null, not a failed call.
		assertNull(Example.call("loadTextSync", "nowhere.txt").getAsString());
	}

	@Test
	public void resetAppStorageReadsAReplacedZipAfresh() throws Exception {
		zip(new File(LOCAL_STORE, "asset_exp.zip"), "a.txt", "old");
		Example.start("com.belnezo.NativeLoaders", "");
		assertEquals("old", Example.call("loadTextSync", "a.txt").getAsString());
		zip(new File(LOCAL_STORE, "asset_exp.zip"), "a.txt", "new");
		// resetAppStorage returns 1, and the next load reads the rewritten archive.
		assertEquals(1, Example.call("resetAppStorage").getAsInt());
		assertEquals("new", Example.call("loadTextSync", "a.txt").getAsString());
	}

	@Test
	public void expansionDownloadFailsWithoutALicence() throws Exception {
		Example.start("com.belnezo.NativeLoaders", "");
		assertEquals(0.0, Example.call("expansionProgress").getAsDouble(), 0);
		// With no obb, progress is 0; the download starts and returns true but fails, raising
		// EXPANSION_DOWNLOAD FAILED with one service connection bound.
		assertTrue(Example.call("expansionDownload", "PUBLIC_KEY").getAsBool());
		assertEquals("EXPANSION_DOWNLOAD FAILED", lastEvent());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

		// onDeactivate unbinds that connection; after events are cleared, onActivate raises the
		// failure event again.
		Example.call("onDeactivate");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		Example.events.clear();
		Example.call("onActivate");
		assertEquals("EXPANSION_DOWNLOAD FAILED", lastEvent());
	}

	@Test
	public void noDownloadWhenTheExpansionFileIsThere() throws Exception {
		zip(expansionFile(), "c.txt", "obb");
		Example.start("com.belnezo.NativeLoaders", "");
		// With the obb present, progress is 1, expansionDownload returns false, and no service
		// starts and no event is raised.
		assertEquals(1.0, Example.call("expansionProgress").getAsDouble(), 0);
		assertFalse(Example.call("expansionDownload", "PUBLIC_KEY").getAsBool());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().isEmpty());
		assertTrue(Example.events.isEmpty());
		expansionFile().delete();
	}

	@Test
	public void print() throws Exception {
		Example.start("com.belnezo.NativeLoaders", "");
		// print logs the message at INFO under the given tag and returns 1.
		assertEquals(1, Example.call("print", "Game", "a line").getAsInt());
		assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(l -> l.msg.equals("a line") && l.type == Log.INFO));
	}
}
