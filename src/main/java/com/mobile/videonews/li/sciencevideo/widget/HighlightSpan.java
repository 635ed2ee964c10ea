/*
 * Paints a filled highlight rectangle behind each line of text that carries this span.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

import androidx.annotation.NonNull;

public class HighlightSpan implements LineBackgroundSpan {

    private final Paint highlightPaint = new Paint();

    public HighlightSpan() {
        super();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#FFbdff00"));
        highlightPaint.setAntiAlias(true);
    }

    @Override
    public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lnum) {
        // The box starts at x 0, not at left, and is as wide as the line's text measured with the
        // text paint. Its bottom is the baseline plus the descent of highlightPaint at that
        // paint's own default text size.
        final int textWidth = (int) p.measureText(text.subSequence(start, end).toString());
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = textWidth;
        rect.top = top;
        rect.bottom = (int) (baseline + highlightPaint.descent());
        c.drawRect(rect, highlightPaint);
    }

}
