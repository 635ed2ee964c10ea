/*
 * Wheel adapter that reads its row count and row text from a WheelItemSource, using the base
 * class's default TextView rows.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.widget.wheelview.WheelItemSource;

public class ListWheelAdapter extends AbstractTextWheelAdapter {
	private WheelItemSource source;

	public ListWheelAdapter(Context context, WheelItemSource source) {
		super(context);
		this.source = source;
	}

	@Override
	public int getItemsCount() {
		return source.getItemCount();
	}

	public WheelItemSource getSource() {
		return source;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// No range check here; getItemView asks only for indices from 0 up to getItemsCount minus
		// one.
		return source.getItem(index);
	}
}
