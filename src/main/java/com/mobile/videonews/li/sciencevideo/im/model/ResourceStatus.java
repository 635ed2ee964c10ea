package com.mobile.videonews.li.sciencevideo.im.model;

/**
 * Status of a resource.
 */
public enum ResourceStatus {

    /**
     * LOADING and SUCCESS are always built with the no-error code. Only ERROR takes a caller's
     * code.
     */
    SUCCESS,
    ERROR,
    LOADING
}
