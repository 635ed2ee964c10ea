/*
 * Contract for expanding an archive file and returning the resulting location.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import java.io.File;

public interface FileUnpacker {
    public File unpack(File archive);
}
