package com.garrerel.DownloadManager.utils;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileCommon {

    /**
     * The sum of the entries' uncompressed sizes; an entry whose size is unknown (-1) adds nothing.
     */
    public static long calculateZipFileUncompressedSize(ZipFile zipFile) {
        long size = 0;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            size += Math.max(0, entries.nextElement().getSize());
        }
        return size;
    }

    /**
     * The bytes free for this app at the path.
     */
    public static long calculateAvailableFreeSpace(String path) {
        return new File(path).getUsableSpace();
    }
}
