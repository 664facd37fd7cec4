package com.garrerel.DownloadManager.utils;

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
        codeMessageMap.put(1006, ERROR_STORAGE_SPACE_LEVEL);
        codeMessageMap.put(1007, ERROR_STORAGE_SPACE_LEVEL);
        codeMessageMap.put(1004, ERROR_HTTP_LEVEL);
        codeMessageMap.put(1008, ERROR_HTTP_LEVEL);
        codeMessageMap.put(1005, ERROR_HTTP_LEVEL);
        codeMessageMap.put(1002, ERROR_HTTP_LEVEL);
        codeMessageMap.put(1009, ERROR_FILE_LEVEL);
        codeMessageMap.put(1001, ERROR_FILE_LEVEL);
        codeMessageMap.put(1000, ERROR_UNKNOWN_LEVEL);

    }

    /**
     * Codes not in the map also give ERROR_UNKNOWN_LEVEL, so the result is never null.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage = codeMessageMap.get(errorCode);
        if (errorMessage == null){
            errorMessage=ERROR_UNKNOWN_LEVEL;
        }
        return errorMessage;
    }
}
