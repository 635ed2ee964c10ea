/*
 * Serializable generic holder that pairs an int index with a lists value of type T. Serializing it
 * also needs the T instance to be serializable, or Java throws NotSerializableException.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import java.io.Serializable;

public class BaseJsonList<T> implements Serializable {
    private int index;
    private T lists;

    public int getIndex() {
        return index;
    }

    public T getLists() {
        return lists;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLists(T lists) {
        this.lists = lists;
    }
}
