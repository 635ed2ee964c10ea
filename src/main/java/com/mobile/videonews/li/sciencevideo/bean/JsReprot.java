package com.mobile.videonews.li.sciencevideo.bean;

/**
 * Report request from a page script. The bridge only checks that the data parses, so no field is
 * read.
 */
public class JsReprot {
}
