package com.jaygoo.widget;

/**
 * Stand-in for RangeSeekBar's listener (renamed): a(bar, left, right, fromUser) when the value
 * changes, b(bar, left) when a drag starts, a(bar, left) when it ends.
 */
public interface b_2 {

    void a(RangeSeekBar bar, float leftValue, float rightValue, boolean fromUser);

    void b(RangeSeekBar bar, boolean isLeft);

    void a(RangeSeekBar bar, boolean isLeft);
}
