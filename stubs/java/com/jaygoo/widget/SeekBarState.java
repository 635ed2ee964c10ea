package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar's thumb state: b is the thumb's value.
 */
public class SeekBarState {
    public float b;
}
