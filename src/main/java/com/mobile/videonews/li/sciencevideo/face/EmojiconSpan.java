/*
 * Inline image span that draws an emoji drawable as a square of a given pixel size, vertically
 * centred on the surrounding text.
 */
package com.mobile.videonews.li.sciencevideo.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmojiconSpan extends DynamicDrawableSpan {
	private final Context context;
	private final int resId;
	private final int size;
	private Drawable drawable;

	public EmojiconSpan(Context pContext, int pResourceId, int pSize) {
		this.context = pContext;
		this.resId = pResourceId;
		this.size = pSize;
	}

	@Override
	public Drawable getDrawable() {
		// Loaded lazily once and sized size×size; if loading throws, drawable stays null and the
		// next call tries again.
		if (drawable == null) {
			try {
				drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
			} catch (Exception e) {
				// swallow
			}
		}
		return drawable;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = (int) rect.bottom - rect.top;
			int offset = 4;
			int centerY = (int) (drHeight / 2);
			// Example: size 48 and font top -40, bottom 10 give fontHeight 50, centerY 24 and
			// quarter 12, so ascent is -36 and descent is 12. The 48px box spans 36 above to 12
			// below the baseline.
			fm.ascent = -(centerY + fontHeight / offset);
			fm.descent = centerY - fontHeight / offset;
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		// The width is the right bound, which equals size.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		FontMetricsInt fmPaint = paint.getFontMetricsInt();
		// Centres the drawable on the midpoint of the font's ascent and descent around baseline y.
		// For example, y 100, ascent -38, descent 10 and height 48 give 172/2 - 24 = 62, so the
		// drawable spans 62 to 110.
		int transY = ((y + fmPaint.descent + y + fmPaint.ascent) / 2)
				- b.getBounds().bottom / 2;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
