/*
 * ListView adapter backed by its own list of objects: setData and addAllData copy entries in, and
 * getView hands each row to the subclass's getItemView. None of the data methods refresh the list,
 * so a caller calls notifyDataChanged afterwards.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.videonews.li.sdk.base.adapter.AdapterDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter implements AdapterDataSource {
    protected final String className = this.getClass().getSimpleName();
    /**
     * Created once and never replaced, so getData returns this live list and outside changes to it
     * show up here.
     */
    protected List<Object> data;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<Object>();
    }

    @Override
    public void setData(List<Object> data) {
        // Clearing first means a null or empty argument leaves the adapter empty; the entries are
        // copied in, not the caller's list kept.
        this.data.clear();
        if (data != null && data.size() != 0) {
            this.data.addAll(data);
        }
    }

    @Override
    public void addAllData(List<Object> data) {
        if (data != null && data.size() != 0) {
            this.data.addAll(data);
        }
    }

    @Override
    public void clear() {
        this.data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public List<Object> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        // Negative or past-the-end positions give null instead of throwing.
        if (position < 0 || data.size() <= position) return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public void removeItem(int positon) {
        // Positions at or past the end are ignored.
        if (data.size() <= positon) return;
        data.remove(positon);
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public void addItem(Object item) {
        if (item == null) return;
        data.add(item);
    }
}
