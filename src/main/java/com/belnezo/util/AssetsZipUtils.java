/*
 * Builds and caches the on-device paths of two zip archives, asset_exp.zip and asset_base.zip,
 * kept in a "Local Store" folder under the app's private data directory. Each path is computed
 * once, on the first call with an Activity, and reused afterward, so the Activity passed to any
 * later call is ignored.
 */
package com.belnezo.util;

import android.app.Activity;

import java.io.File;

public class AssetsZipUtils {
    private static String _assetsZipPath;

    private static String _assetsBaseZipPath;

    private static String _airlessPackageName;

    private static String getPackageName(Activity context) {
        return context.getPackageName();
    }

    private static String getAirlessPackageName(Activity context) {
        if (_airlessPackageName == null) {
            // replace removes every occurrence of "air.", not just a leading one; e.g.
            // "air.com.x.game" becomes "com.x.game".
            _airlessPackageName = context.getPackageName().replace("air.", "");
        }
        return _airlessPackageName;
    }

    public static String getAssetsZipPath(Activity context) {
        if (_assetsZipPath == null) {
            // For package "air.com.x.game" this yields /data/data/air.com.x.game/com.x.game/Local
            // Store/asset_exp.zip.
            _assetsZipPath = "/data/data/" + getPackageName(context) + File.separator + getAirlessPackageName(context) + "/Local Store/asset_exp.zip";
        }
        return _assetsZipPath;
    }

    public static String getAssetPath(String assetPath) {
        return assetPath;
    }

    public static String getAssetsBaseZipPath(Activity context) {
        if (_assetsBaseZipPath == null) {
            _assetsBaseZipPath = "/data/data/" + getPackageName(context) + File.separator + getAirlessPackageName(context) + "/Local Store/asset_base.zip";
        }
        return _assetsBaseZipPath;
    }

    public static String getAssetBasePath(String assetPath) {
        return assetPath;
    }
}
