/*
 * Contract a wheel widget uses to get its row count, row views and filler views, and to register
 * for data-change events.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter 
{
	int getItemsCount();

	View getItemView(int index, View convertView, ViewGroup parent);

	View getEmptyView(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);
	

	void unregisterDataSetObserver(DataSetObserver observer);
}
