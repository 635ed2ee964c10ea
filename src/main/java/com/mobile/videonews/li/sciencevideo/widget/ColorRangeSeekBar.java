/*
 * Draws its own bar over the 0..100 scale in place of the parent's drawing. c records a clamped
 * second value that is drawn as a lighter segment, and d changes the line's color. onDraw stacks
 * the track, that segment, the colored line and a circle in a fixed color at the line's end.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jaygoo.widget.RangeSeekBar;

/**
 * The player's bottom progress bar: a RangeSeekBar (track, buffered part, progress line and
 * thumb over 0..100) whose progress line takes the color given as "#AARRGGBB" to d(String).
 */
public class ColorRangeSeekBar extends RangeSeekBar {

    private static final float MAX = 100f;
    private static final int THUMB_COLOR = 0xFF2F7BFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressColor = THUMB_COLOR;
    private float buffered;

    public ColorRangeSeekBar(Context context) {
        super(context);
    }

    public ColorRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void c(float value) {
        super.c(value);
        // Clamped to 0..100, so 120 becomes 100 and -5 becomes 0.
        buffered = Math.max(0f, Math.min(MAX, value));
    }

    public void d(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        progressColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f;
        float radius = getHeight() / 4f;
        // Maps the value to x over the padded width: with a left padding of 10, a width of 300 and
        // a value of 40, x is 10 + 120 = 130. super.onDraw is not called, so only these four
        // shapes appear.
        float x = left + width * p()[0].b / MAX;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(0x55FFFFFF);
        canvas.drawLine(left, cy, left + width, cy, paint);
        paint.setColor(0x99FFFFFF);
        canvas.drawLine(left, cy, left + width * buffered / MAX, cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left, cy, x, cy, paint);
        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(x, cy, radius, paint);
    }
}
