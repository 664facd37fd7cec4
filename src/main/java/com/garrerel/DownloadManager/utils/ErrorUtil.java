/*
 * Translates an Android DownloadManager failure reason code into one of four fixed level strings.
 * A static map, filled once when the class loads, holds the known codes. getErrorMessage looks a
 * code up in that map and falls back to the unknown level for any code not in it, so it never
 * returns null.
 */
package com.garrerel.DownloadManager.utils;

import android.app.DownloadManager;

import java.util.HashMap;
import java.util.Map;

public class ErrorUtil {

    private static final String ERROR_HTTP_LEVEL = "error_http_level";
    private static final String ERROR_FILE_LEVEL = "error_file_level";
    private static final String ERROR_UNKNOWN_LEVEL = "error_unknown_level";
    private static final String ERROR_STORAGE_SPACE_LEVEL = "error_storage_space_level";

    /**
     * Filled once for the class, mapping DownloadManager's reason codes to the levels.
     */
    private static final Map<Integer, String> codeMessageMap = new HashMap<Integer, String>();

    static {
        codeMessageMap.put(DownloadManager.ERROR_INSUFFICIENT_SPACE, ERROR_STORAGE_SPACE_LEVEL);
        // A missing storage device is grouped with insufficient space under the same storage
        // level.
        codeMessageMap.put(DownloadManager.ERROR_DEVICE_NOT_FOUND, ERROR_STORAGE_SPACE_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_HTTP_DATA_ERROR, ERROR_HTTP_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_CANNOT_RESUME, ERROR_HTTP_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_TOO_MANY_REDIRECTS, ERROR_HTTP_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_UNHANDLED_HTTP_CODE, ERROR_HTTP_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_FILE_ALREADY_EXISTS, ERROR_FILE_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_FILE_ERROR, ERROR_FILE_LEVEL);
        codeMessageMap.put(DownloadManager.ERROR_UNKNOWN, ERROR_UNKNOWN_LEVEL);

    }

    public static String getErrorMessage(int errorCode) {
        String errorMessage = codeMessageMap.get(errorCode);
        // An unlisted code, for example 404, also gets the unknown level.
        if (errorMessage == null){
            errorMessage=ERROR_UNKNOWN_LEVEL;
        }
        return errorMessage;
    }
}
