/*
 * ViewGroup that lays its children left to right in rows, wrapping when a child's right edge would
 * pass the width minus twice the side padding. onMeasure pads each child, measures it at its
 * natural size, counts rows and sets the height. onLayout repeats the same row walk with the
 * measured sizes to place the children, so the two methods have to keep the same wrap rule.
 * addTextItem builds styled TextViews from the current style fields, so style setters affect only
 * items added afterwards.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class WordWrapView extends ViewGroup {

    private int horizontalPadding = 15; // 左右边距
    private int childPaddingHorizontal = 15; // item左右内边距
    private int childPaddingVertical = 7; // item上下内边距

    private int horizontalSpacing = 10; // item间水平Margin
    private int verticalSpacing = 10; // item间垂直Margin
    private boolean boldText = false;
    private int itemTextColorRes = R.color.li_common_black;
    private int itemBackgroundRes = R.drawable.corners_c9_bg2;
    /**
     * -1 means no limit. Only onMeasure reads this, so it caps the measured height while onLayout
     * still places every row.
     */
    private int maxLines = -1;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WordWrapView(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
        init(context);
    }

    private void init(Context context) {
        // The defaults are converted from dp to pixels once here, but the setters below store
        // their arguments as pixels unchanged.
        childPaddingHorizontal = ScreenUtils.dp2px(childPaddingHorizontal);
        childPaddingVertical = ScreenUtils.dp2px(childPaddingVertical);
        horizontalPadding = ScreenUtils.dp2px(horizontalPadding);
        horizontalSpacing = ScreenUtils.dp2px(horizontalSpacing);
        verticalSpacing = ScreenUtils.dp2px(verticalSpacing);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setPaddingHorizontal(int padding) {
        horizontalPadding = padding;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setChildPaddingHorizontal(int padding) {
        childPaddingHorizontal = padding;
    }

    public void setChildPaddingVertical(int padding) {
        childPaddingVertical = padding;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    public void setItemBackgroundRes(int backgroundRes) {
        this.itemBackgroundRes = backgroundRes;
    }

    public void setItemTextColorRes(int textColorRes) {
        this.itemTextColorRes = textColorRes;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int vLineCurr = horizontalPadding;
        // With width 300 and padding 15, vLineMax is 270, so a child may end at x 270 at most,
        // leaving 30 px on the right.
        int vLineMax = (r - l) - (horizontalPadding * 2);
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            int vWidth = v.getMeasuredWidth();
            int vHeight = v.getMeasuredHeight();
            // vLineCurr holds this child's right edge plus one trailing spacing. The first child's
            // spacing is dropped before the wrap check, as in onMeasure.
            vLineCurr += vWidth + horizontalSpacing;
            if (i == 0) {
                vLineCurr -= horizontalSpacing;
            }
            if (vLineCurr > vLineMax) {
                // A wrapped child starts at the side padding, with its right edge at vWidth plus
                // padding.
                vLineCurr = vWidth + horizontalPadding;
                row++;
            }
            int hLineCurr;
            // A row's bottom is row × (height + spacing) − spacing. With height 40 and spacing 10,
            // row 1 spans 0..40 and row 2 spans 50..90. The current child's height is used, so
            // rows line up only when the children are equally tall.
            if (row == 1) {
                hLineCurr = vHeight;
            } else {
                hLineCurr = row * (vHeight + verticalSpacing) - verticalSpacing;
            }
            // The first child has no gap before it. With padding 15, width 50 and spacing 10,
            // vLineCurr is 65, so the child spans 15..65.
            if (i == 0) {
                v.layout(vLineCurr - vWidth, hLineCurr - vHeight, vLineCurr, hLineCurr);
            } else {
                v.layout(vLineCurr - vWidth, hLineCurr - vHeight, vLineCurr, hLineCurr);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vLineCurr = horizontalPadding;
        int vLineMax = MeasureSpec.getSize(widthMeasureSpec) - (horizontalPadding * 2);
        int hLineCurr = 0;
        int nChildCount = getChildCount();
        int row = 1;
        for (int i = 0; i < nChildCount; i++) {
            // 设置padding
            View childView = getChildAt(i);
            // Child padding is applied on every measure, so the child padding setters take effect
            // at the next layout pass.
            childView.setPadding(childPaddingHorizontal, childPaddingVertical, childPaddingHorizontal,
                    childPaddingVertical);
            // measure(0, 0) is an UNSPECIFIED spec, so each child takes its natural size; a child
            // wider than the row still gets a line of its own.
            childView.measure(0, 0);
            int nChildWidth = childView.getMeasuredWidth();
            int nChildHeight = childView.getMeasuredHeight();
            vLineCurr += nChildWidth + horizontalSpacing;
            if (i == 0) {
                vLineCurr -= horizontalSpacing;
            }

            // 如果这一行的宽度超过了最大宽度，换行
            if (vLineCurr > vLineMax) {
                vLineCurr = nChildWidth + horizontalPadding;
                row++;
            }

            if (maxLines != -1 && row > maxLines) {
                // For example, with maxLines 2 a third row is counted as row 2, so the height
                // stops growing.
                row = maxLines;
            }

            // The height includes one trailing vertical spacing: two rows of 40 with spacing 10
            // give 100, while the last row ends at 90 in onLayout.
            hLineCurr = row * (nChildHeight + verticalSpacing);
        }
        // The width is always the spec size, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), hLineCurr);
    }

    public void addTextItem(int position, String content, OnClickListener listener) {
        TextView item = new TextView(getContext());
        // The position is stored as the tag so a shared listener can tell which item was clicked.
        item.setTag(position);
        item.setText(ColorUtils.formatText(content, 18, true));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(getContext().getResources().getColor(itemTextColorRes));
        if (boldText) {
            item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        item.setBackgroundResource(itemBackgroundRes);
        item.setOnClickListener(listener);
        addView(item);
    }

    public void setBold(boolean bold) {
        this.boldText = bold;
    }

    public void setBottomMargin(final int margin) {
        // The layout params must be MarginLayoutParams, or the cast throws. The margin is given in
        // dp, and verticalSpacing is subtracted to offset the trailing spacing in the measured
        // height.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                ScreenUtils.dp2px(margin) - verticalSpacing);
        setLayoutParams(params);
    }
}
