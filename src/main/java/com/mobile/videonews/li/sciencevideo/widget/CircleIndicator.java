/*
 * Draws a horizontal row of page dots, one per page, and redraws the dot at currentIndex with the
 * selected paint. Colors, styles, radius and spacing come from styled attributes or the defaults.
 * onMeasure sizes the view from pageCount, so the page count should be set before layout.
 * setCurrentIndex redraws immediately, while setRadius, setSpacing and setPageCount only store
 * their values.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.R;

public class CircleIndicator extends View {

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    private static final float DEFAULT_RADIUS = 10;
    private static final float DEFAULT_SPACING = 50;
    private static final int DEFAULT_SELECTED_COLOR = 0xff777777;
    private static final int DEFAULT_NORMAL_COLOR = 0xffC5C5C5;

    private float radius = DEFAULT_RADIUS;
    private float spacing = DEFAULT_SPACING;

    /**
     * normalPaint draws every dot and selectedPaint draws the current one on top.
     */
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentIndex = 0;
    private int pageCount;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        int selectedIndicatorColor;
        // Style for the selected dot. initPaints fills it for any value other than STYLE_STROKE.
        int fillStyle = typedArray.getInt(1, STYLE_FILL);
        int defaultSelectedColor = DEFAULT_SELECTED_COLOR;
        selectedIndicatorColor = typedArray.getColor(0, defaultSelectedColor);

        int unselectedIndicatorColor;
        // Style for the unselected dots. initPaints strokes them for any value other than
        // STYLE_FILL. Both default to fill here, while the code-only constructor passes
        // STYLE_STROKE.
        int strokeStyle = typedArray.getInt(5, STYLE_FILL);
        int defaultUnselectedColor = DEFAULT_NORMAL_COLOR;
        unselectedIndicatorColor = typedArray.getColor(4, defaultUnselectedColor);

        // getDimension returns pixels. The defaults of 10 and 50 are used as raw pixels, not dp.
        radius = typedArray.getDimension(6, DEFAULT_RADIUS);
        spacing = typedArray.getDimension(7, DEFAULT_SPACING);

        initPaints(selectedIndicatorColor, unselectedIndicatorColor, fillStyle, strokeStyle);

        typedArray.recycle();
    }

    public CircleIndicator(Context context) {
        super(context);
        initPaints(DEFAULT_SELECTED_COLOR, DEFAULT_NORMAL_COLOR, STYLE_FILL, STYLE_STROKE);
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Height is the diameter plus vertical padding plus 1. For example, radius 10 with no
            // padding gives 21, capped by the spec under AT_MOST.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int count = getPageCount();
            if (count < 1) count = 1;
            // Width holds count dots and count−1 gaps. With radius 10, spacing 50 and 3 pages,
            // that is 60 + 100 + 1 = 161 plus horizontal padding. A zero count is treated as one
            // dot.
            result = (int) (2 * radius * count + spacing * (count - 1) + 1 + getPaddingLeft() + getPaddingRight());
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Does not request layout or redraw; the new value shows on the next measure or draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;

    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;

    }

    public void setSelectedColor(int selectedColor) {
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    public void setNormalColor(int unselectedColor) {
        normalPaint.setColor(unselectedColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clamped the same way as in measureWidth, so one dot is still drawn with zero pages.
        int count = getPageCount();
        if (count < 1) count = 1;

        int paddingLeft = getPaddingLeft();
        float diameter = 2 * radius;
        float radius = this.radius;

        for (int i = 0; i < count; i++) {
            // Dot i is centered at paddingLeft + r + (2r + spacing)·i. With r = 10 and spacing 50,
            // the centers are 10, 80, 150.
            float cx = paddingLeft + radius + ((diameter + spacing) * i) + 0;
            float cy = getPaddingTop() + radius;
            canvas.drawCircle(cx, cy, radius, normalPaint);
        }

        // Drawn last so the selected paint covers the normal dot at the same position.
        float cx = paddingLeft + radius + ((diameter + spacing) * currentIndex) + 0;
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, selectedPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private void initPaints(int selectedColor, int unselectedColor, int selectedStyle, int unselectedStyle) {
        if (unselectedStyle != STYLE_FILL) {
            normalPaint.setStyle(Paint.Style.STROKE);
        } else {
            normalPaint.setStyle(Paint.Style.FILL);
        }
        normalPaint.setColor(unselectedColor);

        if (selectedStyle != STYLE_STROKE) {
            selectedPaint.setStyle(Paint.Style.FILL);
        } else {
            selectedPaint.setStyle(Paint.Style.STROKE);
        }
        selectedPaint.setColor(selectedColor);

    }

    /**
     * Does not remeasure, so the width changes only on a later layout pass.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Also forces the view visible on every index change.
     */
    public void setCurrentIndex(int currentIndex) {
        setVisibility(VISIBLE);
        this.currentIndex = currentIndex;
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }
}
