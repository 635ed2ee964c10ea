/*
 * Integer codes that name upload states; each constant has a distinct value, so states can be
 * compared with ==.
 */
package com.mobile.videonews.li.sciencevideo.upload2;

public class UploadState {
    public final static int STATE_INIT = 1;
    public final static int STATE_UPLOADING = 11;
    public final static int STATE_RETRY = 2;
    public final static int STATE_PAUSED = 3;
    public static final int STATE_CANCELLED = 4;
    public final static int STATE_DONE = 21;
    public static final int STATE_FAILED = 22;
}
