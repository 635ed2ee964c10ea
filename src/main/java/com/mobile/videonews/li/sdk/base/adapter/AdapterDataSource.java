/*
 * A contract for replacing, appending, removing and reading an adapter's items and for telling it
 * they changed.
 */
package com.mobile.videonews.li.sdk.base.adapter;

import java.util.List;

/**
 * 适配器的数据操作
 */
public interface AdapterDataSource {

    void setData(List<Object> data);

    void addAllData(List<Object> data);

    void clear();

    List<Object> getData();

    void removeItem(int position);

    void notifyDataChanged();

    void addItem(Object item);
}
