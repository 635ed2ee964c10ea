package com.chanven.lib.cptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;
import com.chanven.lib.cptr.g.a_2;

/**
 * Stand-in for the pull-to-refresh library's MaterialHeader: a ring that grows with the pull and
 * is drawn whole, turning, while the refresh runs. a(colors) sets its colour (the first one).
 */
public class MaterialHeader extends View implements d_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float percent;
    private boolean refreshing;
    private float angle;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff0040ff);
    }

    /**
     * Only the first colour is used here; the library's MaterialHeader hands every colour to its
     * progress drawable, which moves on to the next colour on each turn of the spinner.
     */
    public void a(int[] colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ringSize = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ringSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - paint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + radius + paint.getStrokeWidth();
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(ring, angle - 90, refreshing ? 270 : 300 * percent, false, paint);
        if (refreshing) {
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void a(PtrFrameLayout frame) {
        refreshing = false;
        percent = 0;
        invalidate();
    }

    @Override
    public void b(PtrFrameLayout frame) {
    }

    @Override
    public void d(PtrFrameLayout frame) {
        refreshing = true;
        invalidate();
    }

    @Override
    public void c(PtrFrameLayout frame) {
        refreshing = false;
        invalidate();
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, a_2 indicator) {
        int offsetToRefresh = frame.j();
        percent = offsetToRefresh <= 0 ? 0 : Math.min(1f, indicator.c() / (float) offsetToRefresh);
        invalidate();
    }
}
