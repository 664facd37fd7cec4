/*
 * Hashes a file by streaming it through MessageDigest, so memory use stays at one buffer whatever
 * the file's size. Checked failures come back as an unchecked exception that names the path.
 */
package com.garrerel.DownloadManager.utils.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The file's MD5 as lower-case hex. An unreadable file throws, which DownloadFileUtils records
     * as a null hash.
     */
    public static String calculate(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                // Closed in finally, so a failing read does not leave the file open.
                inputStream.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x gives each byte two digits, a negative byte such as -1 printing as ff, so
                // the 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new RuntimeException("MD5 of " + file.getPath() + " failed", e);
        }
    }
}
