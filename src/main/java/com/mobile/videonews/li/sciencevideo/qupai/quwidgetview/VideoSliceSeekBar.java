package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim bar over the thumbnail strip: a left and a right slider mark the part of the clip that
 * is kept, and a thin handle shows (and sets) the preview's position. Positions are percentages of
 * the clip (0 to 100); the sliders stay at least the minimum difference apart. While blocked the
 * bar ignores the finger.
 */
public class VideoSliceSeekBar extends View {

    public static final int SLIDER_LEFT = 0;
    public static final int SLIDER_RIGHT = 1;
    public static final int SLIDER_HANDLE = 2;

    public interface OnSliceChangeListener {
        /**
         * A drag of the given slider (SLIDER_LEFT, SLIDER_RIGHT or SLIDER_HANDLE) ended; count is
         * the kept part in percent.
         */
        void onSliceChanged(Long count, int position);

        void onSliderChanged(float leftSlider, float rightSlider, int currentSliderType, float handleSliderProgress);
    }

    private final Paint maskPaint = new Paint();
    private final Paint sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float sliderWidth;
    private final float touchSlop;

    private OnSliceChangeListener listener;
    private float left = 0f;
    private float right = 100f;
    private float minDiff = 0f;
    private boolean blocked;
    private boolean showFrame;
    /**
     * The preview's position as a fraction of the clip (0 to 1).
     */
    private float frameProgress;
    private int dragging = -1;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        sliderWidth = 12 * density;
        touchSlop = 24 * density;
        maskPaint.setColor(0x99000000);
        sliderPaint.setColor(0xFFFFFFFF);
        sliderPaint.setStrokeWidth(2 * density);
        framePaint.setColor(0xFFFFD100);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setSeekBarChangeListener(OnSliceChangeListener listener) {
        this.listener = listener;
    }

    public void setProgressMinDiff(int percent) {
        this.minDiff = Math.max(0, Math.min(100, percent));
        if (right - left < minDiff) {
            right = Math.min(100f, left + minDiff);
            left = Math.max(0f, right - minDiff);
        }
        invalidate();
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        if (blocked) {
            dragging = -1;
        }
    }

    public void showFrameProgress(boolean show) {
        this.showFrame = show;
        invalidate();
    }

    public void setFrameProgress(float progress) {
        setFrameProgress(progress, true);
    }

    /**
     * Moves the position handle; with redraw false it shows from the next drawing on.
     */
    public void setFrameProgress(float progress, boolean redraw) {
        this.frameProgress = Math.max(0f, Math.min(1f, progress));
        if (redraw) {
            invalidate();
        }
    }

    private float usableWidth() {
        return Math.max(1f, getWidth() - 2 * sliderWidth);
    }

    private float xOf(float percent) {
        return sliderWidth + percent / 100f * usableWidth();
    }

    private float percentOf(float x) {
        return Math.max(0f, Math.min(100f, (x - sliderWidth) / usableWidth() * 100f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float leftX = xOf(left);
        float rightX = xOf(right);
        canvas.drawRect(0, 0, leftX - sliderWidth, height, maskPaint);
        canvas.drawRect(rightX + sliderWidth, 0, getWidth(), height, maskPaint);
        canvas.drawRect(leftX - sliderWidth, 0, leftX, height, sliderPaint);
        canvas.drawRect(rightX, 0, rightX + sliderWidth, height, sliderPaint);
        canvas.drawLine(leftX, 0, rightX, 0, sliderPaint);
        canvas.drawLine(leftX, height, rightX, height, sliderPaint);
        if (showFrame) {
            float frameX = xOf(frameProgress * 100f);
            canvas.drawLine(frameX, 0, frameX, height, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blocked || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pick(x);
                if (dragging >= 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    moveTo(percentOf(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging >= 0 && listener != null) {
                    listener.onSliceChanged((long) (right - left), dragging);
                }
                dragging = -1;
                return true;
            default:
                return true;
        }
    }

    /**
     * The slider under the finger: the nearer of the two within reach, else the position handle
     * when the finger is inside the kept part.
     */
    private int pick(float x) {
        float toLeft = Math.abs(x - (xOf(left) - sliderWidth / 2f));
        float toRight = Math.abs(x - (xOf(right) + sliderWidth / 2f));
        if (Math.min(toLeft, toRight) <= touchSlop) {
            return toLeft <= toRight ? SLIDER_LEFT : SLIDER_RIGHT;
        }
        if (x > xOf(left) && x < xOf(right)) {
            return SLIDER_HANDLE;
        }
        return -1;
    }

    private void moveTo(float percent) {
        if (dragging == SLIDER_LEFT) {
            left = Math.min(percent, right - minDiff);
            left = Math.max(0f, left);
        } else if (dragging == SLIDER_RIGHT) {
            right = Math.max(percent, left + minDiff);
            right = Math.min(100f, right);
        } else {
            frameProgress = Math.max(left, Math.min(right, percent)) / 100f;
        }
        if (listener != null) {
            listener.onSliderChanged(left, right, dragging, frameProgress * 100f);
        }
        invalidate();
    }
}
