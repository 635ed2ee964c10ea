/*
 * Fresco scale type that fits the image inside the parent and centres it. When the height given to
 * the constructor exceeds the screen height, it instead covers the parent, centres it
 * horizontally, pins it to the top and sets the parent rect's bottom to that height.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class FitCenterScaleType implements ScalingUtils.ScaleType{

	private int width = -1;
	private int height = -1;

	public FitCenterScaleType(int width, int height){
		this.width = width;
		this.height = height;
	}

	@Override
	public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {
		float scaleX = (float)parentRect.width() / childWidth;
		float scaleY = (float)parentRect.height() / childHeight;
		float scale;
		float dx, dy;
		if (height > ScreenUtils.getScreenHeight()) {
			scale = Math.max(scaleX, scaleY);
			parentRect.bottom = height;
			dx = parentRect.left + 0.5f * (parentRect.width() - childWidth * scale);
			dy = parentRect.top;
		} else {
			// Example for a parent at the origin: parent 1080x1920 and child 540x1280 give scaleX
			// 2 and scaleY 1.5, so scale is 1.5, dx = 0.5 * (1080 - 810) = 135 and dy = 0.
			// Translations are rounded to the nearest pixel.
			scale = Math.min(scaleX, scaleY);
			dx = parentRect.left + 0.5f * (parentRect.width() - childWidth * scale);
			dy = parentRect.top + 0.5f * (parentRect.height() - childHeight * scale);
		}

		outTransform.setScale(scale, scale);
		outTransform.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));
		return outTransform;
	}
}
