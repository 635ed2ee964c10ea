/*
 * Zip extractor that drops each entry's first path segment and places the rest under a fixed
 * target directory, skipping entries that resolve outside it.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

public final class RootStrippingZipExtractor extends ZipFileExtractor {
    private final File targetDir;

    public RootStrippingZipExtractor(File zipFile, File targetDir) throws IOException {
        super(zipFile);
        this.targetDir = targetDir;
    }

    @Override
    protected File resolveTarget(ZipEntry entry) {
        String name = entry.getName();
        // Only the first segment goes: "pkg/img/a.png" becomes "img/a.png"; a name without a slash
        // is kept whole.
        int slash = name.indexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        File target = new File(targetDir, name);
        // skip entries that would end up outside the target directory
        try {
            // The trailing separator stops a sibling such as "/data/out2" from matching
            // "/data/out".
            String root = targetDir.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(root)) {
                return null;
            }
        } catch (IOException e) {
            // A path that cannot be canonicalized is skipped the same way.
            return null;
        }
        return target;
    }
}
