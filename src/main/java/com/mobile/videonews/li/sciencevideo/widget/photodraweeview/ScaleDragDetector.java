/*
 * Turns a stream of touch events into pinch-scale, drag and fling callbacks on an
 * OnPhotoGestureListener. Each event goes first to a platform ScaleGestureDetector, whose
 * callbacks this class also implements, and then through single-pointer tracking. That tracking
 * first picks the active pointer and its index, then acts on the masked action. A VelocityTracker
 * lives from DOWN until UP or CANCEL. lastX and lastY are shared between the pointer switch and
 * the drag and fling steps.
 */
package com.mobile.videonews.li.sciencevideo.widget.photodraweeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import java.lang.reflect.Field;

public class ScaleDragDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Id of the finger whose movement drives drags. It is reset to INVALID_POINTER_ID on UP and
     * CANCEL.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the current event, recomputed on every event before
     * dispatch. It can be -1 when findPointerIndex finds no match.
     */
    private int activePointerIndex = 0;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    /**
     * Position of the active pointer at DOWN or at the last delivered drag step. Each MOVE delta
     * is measured from here.
     */
    float lastX;
    float lastY;
    private final float touchSlop;
    private final float minimumFlingVelocity;


    private final OnPhotoGestureListener listener;



    public ScaleDragDetector(Context context, OnPhotoGestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, this);

        this.listener = listener;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        // Lower the detector's minimum span via reflection so small pinches are still handled
        try {
            final Field field = scaleDetector.getClass().getDeclaredField("mMinSpan");
            field.setAccessible(true);
            field.set(scaleDetector, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the indexed read, such as an index the event does not hold, falls back to
     * the event's first pointer X.
     */
    private float getActivePointerX(MotionEvent event) {
        try {
            return MotionEventCompat.getX(event, activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getActivePointerY(MotionEvent event) {
        try {
            return MotionEventCompat.getY(event, activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return isDragging;
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // Returning false leaves the scale unconsumed, so the detector keeps its previous span.
        // The next factor is then measured from the last accepted event rather than lost, and
        // shrinks of more than half per step are never passed on.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor <= 0.5) {
            return false;
        }

        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }

    /**
     * Always returns true so the caller keeps receiving the rest of the gesture.
     * updateActivePointer must run before dispatch so that coordinates are read at an index valid
     * for this event.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        /**
         * 处理多点触碰
         */
        scaleDetector.onTouchEvent(ev);
        /**
         * 处理单点触碰
         */
        final int action = MotionEventCompat.getActionMasked(ev);
        updateActivePointer(action,ev);
        dispatchTouchAction(action, ev);

        return true;
    }

    private void dispatchTouchAction(int action, MotionEvent event){

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh tracker per gesture. It is fed only at DOWN, during drag moves and at
                // UP.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastX = getActivePointerX(event);
                lastY = getActivePointerY(event);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActivePointerX(event);
                final float y = getActivePointerY(event);
                final float dx = x - lastX, dy = y - lastY;

                // The slop test runs only until dragging starts. Because lastX is not advanced
                // before then, the distance is measured from the DOWN point. With a slop of 8, a
                // move of (5,6) gives about 7.8 and is ignored. A later move of (6,6) gives about
                // 8.49, so dragging starts and onDrag(6,6) is delivered.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActivePointerX(event);
                        lastY = getActivePointerY(event);

                        // Compute velocity in pixels per second
                        final VelocityTracker vt = velocityTracker;
                        vt.addMovement(event);
                        // 1000 gives velocities in pixels per second, the same unit as
                        // minimumFlingVelocity.
                        vt.computeCurrentVelocity(1000);

                        final float vX = vt.getXVelocity(), vY = vt.getYVelocity();

                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // Velocities are passed negated, so the listener receives the opposite
                            // sign of the finger's motion.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
        }
    }


    private void updateActivePointer(int action, MotionEvent event) {

        switch (action){
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                break;

            // When the active finger lifts, the other of the first two pointers takes over. lastX
            // and lastY move to it so the next MOVE delta does not jump by the distance between
            // fingers.
            case MotionEventCompat.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    lastX = MotionEventCompat.getX(event, newPointerIndex);
                    lastY = MotionEventCompat.getY(event, newPointerIndex);
                }
                break;
        }
        // With no active pointer, pointer id 0 is looked up instead.
        int pointerIndex = MotionEventCompat.findPointerIndex(event,
                activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        activePointerIndex = pointerIndex;

    }
}
