/*
 * Sequential counterpart of ZipFileExtractor that reads from an InputStream: each extractNextEntry
 * advances to the next entry and writes it where the subclass says, and close ends the stream.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipStreamExtractor {
    private final ZipInputStream zipStream;

    public ZipStreamExtractor(InputStream input) {
        this.zipStream = new ZipInputStream(input);
    }

    public void close() throws IOException {
        zipStream.close();
    }

    public boolean extractNextEntry() throws IOException {
        ZipEntry entry = zipStream.getNextEntry();
        if (entry == null) return false;
        if (entry.isDirectory()) {
            // closeEntry skips any remaining data so the next getNextEntry starts at the following
            // entry.
            zipStream.closeEntry();
            return true;
        }
        File targetFile = resolveTarget(entry);
        if (targetFile == null) return true;
        File parent = targetFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(targetFile);
        try {
            // ZipInputStream reports -1 at the end of the current entry, so this copies one entry
            // only. Only fos is closed because closing zipStream would end the whole archive.
            copyStream(zipStream, fos);
        } finally {
            fos.close();
        }
        return true;
    }

    protected abstract File resolveTarget(ZipEntry entry);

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
