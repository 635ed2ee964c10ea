/*
 * Random-access zip extractor: the constructor opens the zip and takes its entry enumeration, and
 * each extractNextEntry call writes one file entry to the path a subclass picks. Callers loop
 * until it returns false, then call finish to close the zip.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ZipFileExtractor {
    private final ZipFile zipFile;
    private final Enumeration<?> entries;

    public ZipFileExtractor(File zipFile) throws IOException {
        this.zipFile = new ZipFile(zipFile);
        this.entries = this.zipFile.entries();
    }

    public boolean extractNextEntry() throws IOException {
        if (!entries.hasMoreElements()) return false;
        ZipEntry entry = (ZipEntry) entries.nextElement();
        if (entry == null) return false;
        // Directories return true without creating anything; folders come from parent.mkdirs when
        // files below them are written.
        if (entry.isDirectory()) return true;
        File targetFile = resolveTarget(entry);
        // A null target from resolveTarget skips the entry but keeps the loop going.
        if (targetFile == null) return true;
        File parent = targetFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream is = zipFile.getInputStream(entry);
        FileOutputStream fos = new FileOutputStream(targetFile);
        try {
            copyStream(is, fos);
        } finally {
            is.close();
            fos.close();
        }
        return true;
    }

    public void finish() throws IOException {
        zipFile.close();
    }

    protected abstract File resolveTarget(ZipEntry entry);

    /**
     * Copies until end of stream in chunks of at most 4096 bytes and returns the total, e.g. 10000
     * bytes may arrive as 4096, 4096 and 1808. Neither stream is closed.
     */
    public static long copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while ((n = is.read(buffer)) != -1) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
