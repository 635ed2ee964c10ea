/*
 * Draws a filled cubic Bezier bulge whose shape follows a progress value. setProgress recomputes
 * the start, end and two control points from the view size and redraws. onLayout stores the size
 * and resets the shape to progress 0, and the points first exist only after that call or a
 * setProgress call.
 */
package com.mobile.videonews.li.sciencevideo.widget.horrefresh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class EdgeDragView extends View {

  private Paint paint;
  private Point startPoint;
  private Point controlPoint1;
  private Point controlPoint2;
  private Point endPoint;
  private int width, height;

  private Path path;

  public EdgeDragView(Context context) {
    super(context);
    initPaint(context);
  }

  private void initPaint(Context context) {
    paint = new Paint();
    path = new Path();
    paint.setAntiAlias(true);
    paint.setDither(true);
  }

  public void setProgress(float progress) {
    updatePoints(progress);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //画笔颜色
    paint.setColor(0xfff2f2f2);
    //线宽
    paint.setStrokeWidth(10);
    //设置画笔样式为填充
    paint.setStyle(Paint.Style.FILL);
    // The path is rebuilt each frame. FILL closes the open curve with a straight line from the end
    // point back to the start.
    path.reset();
    path.moveTo(startPoint.x, startPoint.y);
    path.cubicTo(controlPoint1.x, controlPoint1.y,
        controlPoint2.x, controlPoint2.y,
        endPoint.x, endPoint.y);
    canvas.drawPath(path, paint);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The size is taken from layout, not from onMeasure, so the points stay at their old positions
    // until the view is laid out.
    width = right - left;
    height = bottom - top;
    // Points are only computed once there is a width to compute them from.
    if (width != 0) {
      updatePoints(0f);
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

  }

  public EdgeDragView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaint(context);
  }

  public EdgeDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint(context);
  }

  public void updatePoints(float progress) {
    // Start x moves from a fifth of the width to the right edge as progress goes from 0 to 1.
    // Example with width 100: progress 0 gives 20, 0.5 gives 60, and 1 gives 100.
    int startX = width/5 + (int) (width * progress*4/5.0f);
    // height/10 is integer division before scaling. Example: height 95 with progress 1 gives a y
    // of 9.
    int startY = (int) (height/10 * progress);
    if (startPoint == null) {
      startPoint = new Point(startX, startY);
    } else {
      startPoint.x = startX;
      startPoint.y = startY;
    }

    if (endPoint == null) {
      // The end point mirrors the start point vertically, so the curve is symmetric about the
      // middle height.
      endPoint = new Point(startX, height - startY);
    } else {
      endPoint.x = startX;
      endPoint.y = height - startY;
    }

    // 宽度按整数除以 3 后再缩放
    if (controlPoint1 == null) {
      // Example: width 100 gives 33 * -0.7 = -23.1, which truncates to -23. The negative x pulls
      // the curve past the left edge, so the bulge points left.
      controlPoint1 = new Point((int)(width / 3 * (-0.7)), height/5);
    } else {
      controlPoint1.x = (int)(width / 3 * (-0.7));
      controlPoint1.y = height/5;
    }

    if (controlPoint2 == null) {
      controlPoint2 = new Point((int)(width / 3 * (-0.7)), height *4 /5);
    } else {
      controlPoint2.x = (int)(width / 3 * (-0.7));
      controlPoint2.y = height *4/5;
    }
  }

  public void reset() {
    // Progress 0 puts the start and end at a fifth of the width with y 0 and the full height.
    setProgress(0f);
  }
}
