/*
 * Wheel adapter that shows the elements of a fixed array, one row per element, using the base
 * class's default TextView rows.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractTextWheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// A CharSequence item is shown as it is, keeping any spans; other types show their
			// toString().
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
