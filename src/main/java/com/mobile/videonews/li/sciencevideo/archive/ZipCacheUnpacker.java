/*
 * Extracts a zip into the target directory through RootStrippingZipExtractor, then deletes the
 * archive and returns the directory. On an I/O error it removes the archive and the target
 * directory and returns null. Once opened, the extractor is closed on every exit.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class ZipCacheUnpacker implements FileUnpacker {
    private final File targetDir;
    private final long version;

    public ZipCacheUnpacker(File targetDir, long version) {
        this.targetDir = targetDir;
        this.version = version;
    }

    @Override
    public File unpack(File archive) {
        if (archive == null) return null;
        ZipFileExtractor ze = null;
        IOException failure = null;
        try {
            try {
                ze = new RootStrippingZipExtractor(archive, targetDir);
                while (ze.extractNextEntry()) {
                    // each call extracts one entry
                }
            } catch (IOException e) {
                failure = e;
                e.printStackTrace();
                // Removes both the archive and the partly filled target directory before the
                // extractor is closed below.
                archive.delete();
                FileUtils.deleteDirectory(targetDir);
            }
        } catch (Throwable t) {
            if (ze != null) {
                try {
                    ze.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
        if (ze != null) {
            try {
                ze.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (failure != null) {
            return null;
        }
        // The archive is deleted only after a full extraction.
        archive.delete();
        return targetDir;
    }
}
