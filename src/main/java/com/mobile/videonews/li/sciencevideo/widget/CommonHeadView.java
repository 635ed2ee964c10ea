/*
 * Section header row that inflates its own layout, with a title, an optional arrow, a head image,
 * right-side text and a gradient cover over the title. Setting a title always hides the head image
 * and shows or hides the arrow, so showHeadImage must be called after setTitle or
 * setTitleWithArrow for the image to stay visible. The headCallback field is only stored here.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class CommonHeadView extends RelativeLayout {

    private TextView titleView;
    private View arrowView;
    private TextView rightTextView;
    private View headImageView;
    private View titleCover;
    private BaseRecyclerHolder.ItemActionListener headCallback;

    public CommonHeadView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Attaching to this view makes the inflated children direct children, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_head_view, this, true);
        titleView = (TextView) findViewById(R.id.tv_head);
        arrowView = findViewById(R.id.lv_head_arrow);
        headImageView = findViewById(R.id.img_head);
        rightTextView = (TextView) findViewById(R.id.tv_into);
        titleCover = findViewById(R.id.v_title_cover);
        // The gradient spreads five evenly spaced color stops from left to right. The first three
        // stops are equal, so the left half is uniform and the change happens toward the right
        // edge.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0, 0, -1, -1});
        titleCover.setBackground(gradientDrawable);
    }

    public void setHeadCallback(BaseRecyclerHolder.ItemActionListener headCallback) {
        this.headCallback = headCallback;
    }

    public CommonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setTitle(String headTitle) {
        setTitleWithArrow(headTitle, false);
    }

    public void setTitleWithArrow(String headTitle, boolean hasArrow) {
        titleView.setText(headTitle);
        if (hasArrow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        // The null checks let a layout without these views still work.
        if (headImageView != null) {
            headImageView.setVisibility(GONE);
        }
    }

    /**
     * Replaces all four margins, resetting top, right and bottom to 0. No layout is requested, so
     * the change appears on the next layout pass.
     */
    public void setTitleMarginLeft(int leftMargin) {
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).setMargins(leftMargin, 0, 0, 0);
    }


    /**
     * Only the arrow view receives the listener; the title itself stays without a click handler.
     */
    public void setArrowClickListener(View.OnClickListener listener) {
        if (arrowView == null) {
            return;
        }
        arrowView.setOnClickListener(listener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightText(String rightText) {
        if (rightTextView != null) {
            rightTextView.setText(rightText);
        }
    }

    public void showHeadImage() {
        if (headImageView != null) {
            headImageView.setVisibility(View.VISIBLE);
        }
    }

}
