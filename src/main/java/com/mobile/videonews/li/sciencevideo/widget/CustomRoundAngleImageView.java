/*
 * Image view that clips its drawing to a rectangle whose four corners can each have their own
 * radius. init reads the radii once from styled attributes, and onLayout records the view size.
 * onDraw builds a clip path from those values before the image draws, and skips clipping when the
 * corners would not fit the current size.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.videonews.li.sciencevideo.R;

public class CustomRoundAngleImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * 0 doubles as the "unset" value: a corner attribute that is absent or 0 falls back to the
     * shared radius.
     */
    private int defaultRadius = 0;

    private int radius;

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    float viewWidth;
    float viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //API 18 以下使用软件绘制
        if (Build.VERSION.SDK_INT < 18) {
            // Clipping to a path is not supported on hardware-accelerated canvases before API 18,
            // so software rendering is used there.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        // getDimensionPixelOffset returns whole pixels, with the fraction truncated.
        radius = ta.getDimensionPixelOffset(2, defaultRadius);
        topLeftRadius = ta.getDimensionPixelOffset(1, defaultRadius);
        topRightRadius = ta.getDimensionPixelOffset(4, defaultRadius);
        bottomRightRadius = ta.getDimensionPixelOffset(3, defaultRadius);
        bottomLeftRadius = ta.getDimensionPixelOffset(0, defaultRadius);
        //当四个角都没有设置或者者为0的时候把统一值赋值给各个角
        if (defaultRadius == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultRadius == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultRadius == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultRadius == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //重新计算左右各两个角的和后比较没测量数值
        int finalTopLeftAndBottomLeftRadius = Math.max(topLeftRadius, bottomLeftRadius);
        int finalTopRightAndBottomRightRadius = Math.max(topRightRadius, bottomRightRadius);
        int finalBottomLeftAndBottomRightRadius = Math.max(bottomLeftRadius, bottomRightRadius);
        int finalTopLeftAndTopRightRadius = Math.max(topLeftRadius, topRightRadius);
        if (viewWidth >= (finalTopLeftAndBottomLeftRadius + finalTopRightAndBottomRightRadius) && viewHeight > (finalBottomLeftAndBottomRightRadius + finalTopLeftAndTopRightRadius)) {
            //画一个闭合的四周是圆角的矩形
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the rectangle's corner, so
            // the rounding is a quadratic curve rather than a circular arc.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            // The clip must be set before super.onDraw so the image is drawn inside the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size stays 0 until the first layout. With zero height, the strict height test fails,
        // so nothing is clipped before layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
