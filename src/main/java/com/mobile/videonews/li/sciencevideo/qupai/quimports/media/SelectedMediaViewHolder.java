/*
 * Builds its views in code: a frame whose height is the given size and whose width fills the
 * column, with a duration label and a remove button over the thumbnail. The adapter fills the
 * three view fields on each bind and sets their click listeners.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One picked clip: its thumbnail, its duration at the bottom and a remove button at the top
 * right.
 */
public class SelectedMediaViewHolder extends RecyclerView.ViewHolder {

    final ImageView thumbnailView;
    final TextView durationView;
    final TextView removeView;

    SelectedMediaViewHolder(Context context, int size) {
        // itemView is this FrameLayout; the cast below relies on that.
        super(new FrameLayout(context));
        FrameLayout root = (FrameLayout) itemView;
        int padding = dp(context, 3);
        root.setPadding(padding, padding, padding, padding);
        // size sets only the height; the width follows the grid column.
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size));
        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so the FrameLayout draws it under the label and the button.
        root.addView(thumbnailView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        durationView.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        root.addView(durationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        removeView = new TextView(context);
        removeView.setText("×");
        removeView.setGravity(Gravity.CENTER);
        removeView.setTextColor(Color.WHITE);
        // Black at about 60 percent opacity (0x99 of 0xFF), so the picture shows through.
        removeView.setBackgroundColor(0x99000000);
        int removeSize = dp(context, 20);
        root.addView(removeView, new FrameLayout.LayoutParams(removeSize, removeSize, Gravity.TOP | Gravity.END));
    }

    /**
     * Converts dp to pixels, truncated; 20 dp at a density of 3.0 is 60 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
