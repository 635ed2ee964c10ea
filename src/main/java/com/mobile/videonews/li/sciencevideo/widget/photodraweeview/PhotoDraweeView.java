/*
 * Zoom is held in one matrix on top of the fitted picture. Pinch, drag and fling come from
 * ScaleDragDetector through the OnPhotoGestureListener methods, while taps, double taps and long
 * presses come from a GestureDetector. Each move or scale goes through checkBoundsAndInvalidate,
 * which pulls the picture back into place. getDisplayRect needs the size passed to update and
 * turns the matrix into the picture's on-screen rectangle, which taps, bounds, drags and flings
 * all use. A fling runs as a Runnable re-posted each animation frame until the OverScroller
 * finishes.
 */
package com.mobile.videonews.li.sciencevideo.widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose picture can be zoomed by pinching or double-tapping, and moved by
 * dragging and flinging while zoomed. The picture is fitted into the view; the zoom is a matrix
 * applied on top when drawing. Once the picture's size is known (update), taps on it go to the
 * photo tap listener and taps beside it to the view tap listener.
 */
public class PhotoDraweeView extends SimpleDraweeView implements OnPhotoGestureListener {

    /**
     * Zoom levels are relative to the fitted picture, where 1 means fitted.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;

    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * Reused by getDisplayRect, so each call overwrites the rectangle returned by the previous
     * one.
     */
    private final RectF displayRect = new RectF();
    private ScaleDragDetector scaleDragDetector;
    private GestureDetector gestureDetector;
    private OverScroller flingScroller;
    private int flingLastX;
    private int flingLastY;

    private float maximumScale = 3f;
    /**
     * A value of -1 means the size is unknown; update sets it.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // The OverScroller gives positions measured from the fling's start at 0, so the change
            // since the last frame is the translation to add. The step re-posts itself until
            // computeScrollOffset reports the end.
            if (flingScroller.computeScrollOffset()) {
                int x = flingScroller.getCurrX();
                int y = flingScroller.getCurrY();
                matrix.postTranslate(x - flingLastX, y - flingLastY);
                flingLastX = x;
                flingLastY = y;
                checkBoundsAndInvalidate();
                postOnAnimation(this);
            }
        }
    };

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Fit-center matches the fit computed in getDisplayRect, which assumes the picture is
        // scaled by the smaller ratio and centered.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDragDetector = new ScaleDragDetector(context, this);
        flingScroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() < MID_SCALE) {
                    // Zooms in around the tapped point, capped by maximumScale. At MID_SCALE or
                    // above, a double tap goes back to fitted.
                    setScale(Math.min(MID_SCALE, maximumScale), e.getX(), e.getY());
                } else {
                    resetZoom();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // onTouchEvent never calls the superclass, so long clicks are raised from here.
                performLongClick();
            }
        });
    }

    /**
     * Called with the picture's pixel size once it is loaded; the zoom starts over.
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        resetZoom();
    }

    public float getScale() {
        matrix.getValues(matrixValues);
        // Every scale is applied equally on both axes, so the x scale alone gives the zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the drawee's own drawing is transformed; restoring afterwards leaves the canvas as
        // it was.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling and keeps the parent from intercepting. onDrag
            // hands the gesture back at an edge or when the picture is unzoomed.
            cancelFling();
            disallowParentIntercept(true);
        }
        scaleDragDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A pinch may leave the zoom between 0.5 and 1; lifting the finger snaps it back to
        // fitted.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            resetZoom();
        }
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (photoTapListener != null) {
                // Positions are given as fractions of the displayed picture. With the picture at
                // left 0, top 555 and size 1080 by 810, a tap at (540, 960) gives 0.5 and 0.5.
                photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    /**
     * Where the picture stands in the view now, or null while its size is unknown.
     */
    private RectF getDisplayRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth == 0 || viewHeight == 0) {
            return null;
        }
        // Fit-center example: a 4000x3000 picture in a 1080x1920 view gives fit = min(0.27,
        // 0.5625) = 0.27, so the picture is 1080x810 placed at top 555. It is then moved and
        // scaled by the zoom matrix.
        float fit = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        float width = imageWidth * fit;
        float height = imageHeight * fit;
        displayRect.set((viewWidth - width) / 2f, (viewHeight - height) / 2f,
                (viewWidth + width) / 2f, (viewHeight + height) / 2f);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void setScale(float scale, float focusX, float focusY) {
        // The matrix scales by a factor, so the target zoom is divided by the current one: going
        // from 1 to 1.75 uses 1.75, and going from 2 to 1.75 uses 0.875.
        float factor = scale / getScale();
        matrix.postScale(factor, factor, focusX, focusY);
        checkBoundsAndInvalidate();
    }

    private void resetZoom() {
        cancelFling();
        matrix.reset();
        invalidate();
    }

    private void cancelFling() {
        removeCallbacks(flingStep);
        flingScroller.forceFinished(true);
    }

    /**
     * Keeps the picture covering the view where it is larger than the view, and centered where it
     * is smaller.
     */
    private boolean checkBoundsAndInvalidate() {
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        if (rect != null) {
            dx = correction(rect.left, rect.right, getWidth());
            dy = correction(rect.top, rect.bottom, getHeight());
            matrix.postTranslate(dx, dy);
        }
        invalidate();
        return dx == 0 && dy == 0;
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        // On a 1920-tall view, a picture 810 tall with its top at 600 is moved by (1920 - 810) / 2
        // - 600 = -45 to center it again. A picture larger than the view is moved only when a gap
        // opens at its start or end, and only far enough to close that gap.
        if (length <= size) {
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch, so the picture moves only through the scale.
        if (scaleDragDetector.isScaleInProgress()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        checkBoundsAndInvalidate();
        // At an edge of the picture, or unzoomed, a sideways drag belongs to the parent (a pager).
        RectF rect = getDisplayRect();
        // The 0.5 px slack allows for rounding. A drag of at least 1 px toward an edge already in
        // view (dx >= 1 at the left, dx <= -1 at the right) lets the pager take over.
        boolean atLeft = rect == null || rect.left >= -0.5f;
        boolean atRight = rect == null || rect.right <= getWidth() + 0.5f;
        if (getScale() <= MIN_SCALE || (atLeft && dx >= 1f) || (atRight && dx <= -1f)) {
            disallowParentIntercept(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // These ranges say how far the picture may travel before an edge reaches the view. A
        // picture from -500 to 1580 in a 1080-wide view gives -500..500 horizontally. A side that
        // fits in the view gives 0..0, so the picture does not move that way.
        int minX = (int) Math.min(0, getWidth() - rect.right);
        int maxX = (int) Math.max(0, -rect.left);
        int minY = (int) Math.min(0, getHeight() - rect.bottom);
        int maxY = (int) Math.max(0, -rect.top);
        flingLastX = 0;
        flingLastY = 0;
        // The detector passes the velocity with its sign flipped; the picture follows the finger.
        flingScroller.fling(0, 0, (int) -velocityX, (int) -velocityY, minX, maxX, minY, maxY);
        postOnAnimation(flingStep);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing stops at maximumScale and shrinking stops at half the fitted size, but the
        // opposite direction is always allowed. At 3 with a maximum of 3, a factor of 1.1 is
        // dropped and 0.9 is applied. One step can overshoot either limit, and onScaleEnd corrects
        // it.
        if ((scale < maximumScale || scaleFactor < 1f) && (scale > MIN_SCALE / 2f || scaleFactor > 1f)) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkBoundsAndInvalidate();
        }
    }

    @Override
    public void onScaleEnd() {
        if (getScale() < MIN_SCALE) {
            resetZoom();
        } else if (getScale() > maximumScale) {
            setScale(maximumScale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a queued fling step from running after the view leaves the window.
        cancelFling();
        super.onDetachedFromWindow();
    }
}
