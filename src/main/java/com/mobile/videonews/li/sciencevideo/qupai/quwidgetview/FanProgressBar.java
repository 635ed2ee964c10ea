/*
 * Both arcs share one bounding box placed at the offset. The radius comes from setOutRadius or,
 * when that is 0, from the view's size. setProgress clamps its value, and every setter redraws.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress: a faint ring with the done part drawn over it clockwise from the top.
 */
public class FanProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int outRadius;
    private int offsetX;
    private int offsetY;
    private float progress;

    public FanProgressBar(Context context) {
        this(context, null);
    }

    public FanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFFFFFFFF);
        // 4 dp by default, e.g. 12 px at a density of 3.0; both paints share the width.
        setOutStrokeWidth((int) (4 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Radius of the ring's center line, in pixels.
     */
    public void setOutRadius(int outRadius) {
        this.outRadius = outRadius;
        invalidate();
    }

    /**
     * Where the ring's bounding box starts, from the view's top left corner.
     */
    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        invalidate();
    }

    public void setOutStrokeWidth(int width) {
        ringPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 0 to 100.
     */
    public void setProgress(float percent) {
        // Clamped: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no radius set, it is half the smaller side less the stroke width: a 200 by 150 view
        // with a 12 px stroke gives 75 - 12 = 63.
        int radius = outRadius > 0 ? outRadius : Math.min(getWidth(), getHeight()) / 2 - (int) ringPaint.getStrokeWidth();
        // Nothing is drawn in a view too small for the stroke.
        if (radius <= 0) {
            return;
        }
        // The box starts at the offset instead of being centered; with offset 0 and radius 63 it
        // spans 0 to 126 on both axes.
        ring.set(offsetX, offsetY, offsetX + 2 * radius, offsetY + 2 * radius);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps 3.6 degrees per percent: 25 gives 90
        // degrees, a quarter ring.
        canvas.drawArc(ring, -90, progress * 3.6f, false, progressPaint);
    }
}
