// Stand-in for the APK expansion zip file library, which no registry serves.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final Map<String, ZipFile> entries = new HashMap<String, ZipFile>();

	ZipResourceFile(String[] zipFileNames) throws IOException {
		for (String name : zipFileNames) {
			ZipFile zip = new ZipFile(name);
			zip.stream().forEach(entry -> entries.put(entry.getName(), zip));
		}
	}

	/** The entry's contents, or null when no expansion file holds it. */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipFile zip = entries.get(assetPath);
		return zip == null ? null : zip.getInputStream(zip.getEntry(assetPath));
	}
}
