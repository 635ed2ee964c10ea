/*
 * Generic holder that pairs an int mode with a payload of type T, with plain getters and setters.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class BaseJsonBean<T> {

    private int mode;
    private T parameter;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
    }

    public int getMode() {
        return mode;
    }

    public T getParameter() {
        return parameter;
    }
}
