/*
 * Mutable holder for two strings, reachable both as public fields and through getters and setters;
 * both start null.
 */
package com.mobile.videonews.li.sciencevideo.im.model;

/**
 * A pair of string values.
 */
public class StringPair {
  public String first;
  public String second;


    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
