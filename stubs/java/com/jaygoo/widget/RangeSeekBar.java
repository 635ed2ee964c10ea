package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the RangeSeekBar widget, in its one-thumb form over the range 0..100: d(value)
 * sets the thumb, c(value) the buffered part drawn behind it; p()[0].b is the thumb's value.
 * Dragging the thumb tells the listener (a(b_2) or setOnRangeChangedListener) when the drag
 * starts, each change, and when it ends. A disabled bar ignores touches.
 */
public class RangeSeekBar extends View {
    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBarState[] states = {new SeekBarState()};
    private float buffered;
    private b_2 listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes are not read and the range stays fixed at 0..100. The library's widget takes
     * its mode, range and look from its rsb_ attributes.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarState[] p() {
        return states;
    }

    public void c(float value) {
        buffered = clamp(value);
        invalidate();
    }

    public void d(float value) {
        states[0].b = clamp(value);
        invalidate();
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void setOnRangeChangedListener(final OnRangeChangedListener l) {
        a(l == null ? null : new b_2() {
            @Override
            public void a(RangeSeekBar bar, float leftValue, float rightValue, boolean fromUser) {
                l.onRangeChanged(bar, leftValue, rightValue, fromUser);
            }

            @Override
            public void b(RangeSeekBar bar, boolean isLeft) {
                l.onStartTrackingTouch(bar, isLeft);
            }

            @Override
            public void a(RangeSeekBar bar, boolean isLeft) {
                l.onStopTrackingTouch(bar, isLeft);
            }
        });
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float value = width <= 0 ? 0 : clamp((event.getX() - getPaddingLeft()) * MAX / width);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.b(this, true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value);
                if (listener != null) {
                    listener.a(this, true);
                }
                return true;
        }
        return false;
    }

    private void moveThumb(float value) {
        if (value != states[0].b) {
            states[0].b = value;
            invalidate();
            if (listener != null) {
                listener.a(this, value, MAX, true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getHeight() / 2f;
        float radius = getHeight() / 4f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(0x55ffffff);
        canvas.drawLine(left, cy, left + width, cy, paint);
        paint.setColor(0x99ffffff);
        canvas.drawLine(left, cy, left + width * buffered / MAX, cy, paint);
        float x = left + width * states[0].b / MAX;
        paint.setColor(0xff2f7bff);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, radius, paint);
    }
}
