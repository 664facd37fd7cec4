// Stand-in for the APK expansion zip file library, which no registry serves.
// Expansion files live where Android keeps them: the app's obb folder, as
// main.<versionCode>.<package>.obb and patch.<versionCode>.<package>.obb.
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {

	public static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
		List<String> files = new ArrayList<String>();
		File obbDir = ctx.getObbDir();
		if (mainVersion > 0) {
			File main = new File(obbDir, "main." + mainVersion + "." + ctx.getPackageName() + ".obb");
			if (main.isFile()) {
				files.add(main.getPath());
			}
		}
		if (patchVersion > 0) {
			File patch = new File(obbDir, "patch." + patchVersion + "." + ctx.getPackageName() + ".obb");
			if (patch.isFile()) {
				files.add(patch.getPath());
			}
		}
		return files.toArray(new String[0]);
	}

	/** The expansion files as one zip, the patch's entries over the main's; null when there are none. */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
			throws IOException {
		String[] files = getAPKExpansionFiles(ctx, mainVersion, patchVersion);
		return files.length == 0 ? null : new ZipResourceFile(files);
	}
}
