package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording's time bar: the confirmed clips one after another, then the clip being recorded,
 * on a background as long as the maximum duration, with a mark at the minimum duration. The last
 * clip can be marked for deleting; it is drawn in the delete color and dropped when the mark is
 * taken off (the delete is confirmed).
 */
public class RecordTimelineView extends View {

    private final Paint progressPaint = new Paint();
    private final Paint deletePaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final float gapWidth;

    private final List<Integer> clips = new ArrayList<>();
    private int currentClip;
    private int maxDuration = 1;
    private int minDuration;
    private boolean deleting;

    public RecordTimelineView(Context context) {
        this(context, null);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapWidth = context.getResources().getDisplayMetrics().density * 2;
        progressPaint.setColor(0xFFFFD100);
        deletePaint.setColor(0xFFFF4444);
        backgroundPaint.setColor(0xB3000000);
        linePaint.setColor(0xFFFFFFFF);
    }

    /**
     * All four are color resource ids.
     */
    public void setColors(int progressColor, int deleteColor, int backgroundColor, int lineColor) {
        progressPaint.setColor(getResources().getColor(progressColor));
        deletePaint.setColor(getResources().getColor(deleteColor));
        backgroundPaint.setColor(getResources().getColor(backgroundColor));
        linePaint.setColor(getResources().getColor(lineColor));
        invalidate();
    }

    /**
     * Milliseconds.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = Math.max(1, maxDuration);
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /**
     * The length of the clip being recorded, in milliseconds.
     */
    public void setProgress(int duration) {
        this.currentClip = Math.max(0, duration);
        invalidate();
    }

    /**
     * The clip being recorded becomes a confirmed clip.
     */
    public void confirmClip() {
        if (currentClip > 0) {
            clips.add(currentClip);
        }
        currentClip = 0;
        invalidate();
    }

    public void markDeleting() {
        deleting = !clips.isEmpty();
        invalidate();
    }

    /**
     * Drops the clip marked for deleting.
     */
    public void unmarkDeleting() {
        if (deleting && !clips.isEmpty()) {
            clips.remove(clips.size() - 1);
        }
        deleting = false;
        invalidate();
    }

    public void reset() {
        clips.clear();
        currentClip = 0;
        deleting = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        float x = 0;
        for (int i = 0; i < clips.size(); i++) {
            float clipWidth = clips.get(i) * (float) width / maxDuration;
            Paint paint = deleting && i == clips.size() - 1 ? deletePaint : progressPaint;
            canvas.drawRect(x, 0, x + clipWidth, height, paint);
            x += clipWidth;
            canvas.drawRect(x - gapWidth / 2, 0, x, height, linePaint);
        }
        if (currentClip > 0) {
            canvas.drawRect(x, 0, x + currentClip * (float) width / maxDuration, height, progressPaint);
        }
        if (minDuration > 0 && minDuration < maxDuration) {
            float minX = minDuration * (float) width / maxDuration;
            canvas.drawRect(minX, 0, minX + gapWidth / 2, height, linePaint);
        }
    }
}
