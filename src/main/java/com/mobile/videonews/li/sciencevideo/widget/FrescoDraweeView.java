/*
 * A SimpleDraweeView that, on every change of its aggregated visibility, marks its drawable
 * visible again after the normal handling.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoDraweeView extends SimpleDraweeView {
	public FrescoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public FrescoDraweeView(Context context) {
		super(context);
	}

	public FrescoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrescoDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrescoDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public void onVisibilityAggregated(boolean isVisible) {
		super.onVisibilityAggregated(isVisible);
		// Passes true whatever isVisible is, and false for restart, so the drawable is never left
		// marked hidden when the view is hidden.
		if (getDrawable() != null) {
			getDrawable().setVisible(true, false);
		}
	}
}
