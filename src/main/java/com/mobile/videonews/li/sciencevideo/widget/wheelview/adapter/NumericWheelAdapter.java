/*
 * Wheel adapter listing consecutive integers from minValue to maxValue inclusive, each shown as a
 * plain number or through a String.format pattern.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter extends AbstractTextWheelAdapter {
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;

    private int maxValue;

    private String format;

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Example: min 1, max 12, format "%02d": index 0 gives "01" and index 11 gives "12";
            // with no format, Integer.toString is used.
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: the default 0 to 9 gives 10 rows.
        return maxValue - minValue + 1;
    }
}
