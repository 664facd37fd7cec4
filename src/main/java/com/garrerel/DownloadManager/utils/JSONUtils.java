/*
 * Serializes a string-keyed map to JSON text through JSONObject. Any exception during conversion
 * is printed and null is returned instead.
 */
package com.garrerel.DownloadManager.utils;

import java.util.Map;

import org.json.JSONObject;

public class JSONUtils {

    public static String createJSONData(Map<String,Object> JSONDataMap) {
        String data = null;
        try {
            JSONObject obj = new JSONObject(JSONDataMap);
            data = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
