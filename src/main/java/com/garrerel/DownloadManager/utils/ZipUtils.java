package com.garrerel.DownloadManager.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * A progress listener to be called onZipProgress.
     */
    public interface ZipProgressListener {
        /**
         * Called when a file has been extracted.
         *
         * @param current the index of current file.
         * @param total the total number of files.
         */
        public void onZipProgress(int current, int total);
    }


    /**
     * Unzip function.
     *
     * @param zipFilePath full path of the ZIP file.
     * @param destination full path of the destination folder.
     * @param zipProgressListener a progress listener called every decompressed file.
     * @throws IOException
     */
    public static void unzip(String zipFilePath, String destination, ZipProgressListener zipProgressListener) throws IOException {
        String location = destination;
        File destinationFile = new File(location);
        if (!destinationFile.isDirectory()) {
            destinationFile.mkdirs();
        }
        // Entry names are appended directly to this path, so it needs a trailing slash.
        if (!location.endsWith("/")) {
            location += "/";
        }
        InputStream inputStream;
        ZipFile zf = new ZipFile(new File(zipFilePath));

        // Counts every entry, directories included, which matches the index passed to the
        // listener.
        int total = zf.size();

        long uncompressedSize = FileCommon.calculateZipFileUncompressedSize(zf);
        long availableFreeSpace = FileCommon.calculateAvailableFreeSpace(destinationFile.getPath());

        // Checked before anything is written, so a disk that is too small leaves the destination
        // untouched. The message matches ERROR_STORAGE_SPACE_LEVEL in ErrorUtil.
        if (availableFreeSpace < uncompressedSize) {
            zf.close();
            throw new IOException("error_storage_space_level");
        }
        // The trailing separator stops a sibling folder such as "out2" from passing the prefix
        // test for "out".
        String canonicalDestination = destinationFile.getCanonicalPath() + File.separator;
        // The archive is read a second time as a stream; zf only supplies the entry count and the
        // uncompressed size.
        inputStream = new FileInputStream(zipFilePath);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        ZipEntry zipEntry;
        byte[] buffer = new byte[1024];
        int i = 0;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            i++;
            String filePath = zipEntry.getName();
            // Reject entries that would be written outside the destination folder.
            if (!new File(location + filePath).getCanonicalPath().startsWith(canonicalDestination)) {
                zf.close();
                zipInputStream.close();
                throw new IOException("Zip entry outside of destination: " + filePath);
            }
            if (zipEntry.isDirectory()) {
                // Assume directories are stored parents first then children.
                File unzipFile = new File(location + filePath);
                unzipFile.mkdirs();
                zipProgressListener.onZipProgress(i, total);
            } else {
                // Archives need not store their folders as entries, so the parent is created here.
                new File(location + filePath).getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(location + filePath);
                int read;
                while ((read = zipInputStream.read(buffer)) != -1)
                    fout.write(buffer, 0, read);
                fout.close();
                zipInputStream.closeEntry();
                zipProgressListener.onZipProgress(i, total);
            }
        }
        zf.close();
        zipInputStream.close();
    }
}
