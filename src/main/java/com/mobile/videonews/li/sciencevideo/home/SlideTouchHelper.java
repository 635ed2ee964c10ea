/*
 * Follows one touch stream to drag a full-screen panel sideways by changing its left margin, then
 * settles it with a 200 ms animation on release. A gesture locks to vertical or horizontal once
 * its movement passes the touch slop, and only horizontal gestures move the panel. opened records
 * which end the panel last settled at. closeView animates the margin to 0 and sets opened to true,
 * while openView animates it to the screen width and sets opened to false. Each of them notifies
 * the listener only when that flag actually changes. The request hooks inherited from
 * BaseRequestPresenter return null here.
 */
package com.mobile.videonews.li.sciencevideo.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.mvp.BaseRequestPresenter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 横向滑动面板的触摸事件处理类
 */
public class SlideTouchHelper extends BaseRequestPresenter {

    /**
     * The constructor overwrites this with ViewConfiguration's scaled touch slop for the device.
     */
    private int touchSlop = 8;
    private float downX, downY, deltaX, deltaY;
    private boolean opened = false, dragging = false;
    /**
     * 0 means the direction is still undecided, 1 vertical and 2 horizontal. It is reset on down
     * and on up or cancel.
     */
    private int dragMode = 0;

    private SlideListener listener;

    /** 控件滑动是否可用，默认可用 */
    private boolean enabled = true;

    public SlideTouchHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public BaseProtocol createProtocol(Class cls) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    /**
     * 设置滑动是否可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 返回是否正在拖拽
     */
    public boolean isDragging() {
        return dragging;
    }

    /**
     * 返回列表是否被推开过
     */
    public boolean isOpened() {
        return opened;
    }

    public boolean onTouchEvent(MotionEvent event, final ViewGroup selectPanel) {
        // Requires a panel with a first child, because that child is resized together with the
        // panel on every drag step.
        if (selectPanel == null || selectPanel.getChildAt(0) == null || !enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A new gesture starts undecided and not dragging, while opened keeps its value
                // from the last settle.
                dragMode = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getX() - downX;
                deltaY = event.getY() - downY;
                // Vertical is tested first, so a move that passes the slop on both axes at once
                // counts as vertical. Once set, the mode holds until the gesture ends.
                if (dragMode == 0 && Math.abs(deltaY) > touchSlop) {
                    dragMode = 1; // 竖直方向
                } else if (dragMode == 0 && Math.abs(deltaX) > touchSlop) {
                    dragMode = 2; // 横向
                }
                // Undecided and vertical moves return false and are left unconsumed.
                if (dragMode != 2) {
                    return false;
                }
                if (opened) {
                    dragging = true;
                } else {
                    // When not opened, a drag starts only on leftward movement (deltaX < 0). When
                    // opened, any horizontal movement drags.
                    if (!dragging) {
                        if (deltaX < 0) {
                            dragging = true;
                        }
                    }
                }
                if (dragging) {
                    // The margin is the starting edge (0 if opened, screen width otherwise) plus
                    // deltaX, clamped to [0, screen width]. For example, with width 1080, not
                    // opened and deltaX -300, the margin is 780.
                    int leftMargin = (int) ((opened ? 0 : ScreenUtils.getScreenWidth()) + deltaX);
                    if (leftMargin > ScreenUtils.getScreenWidth()) {
                        leftMargin = ScreenUtils.getScreenWidth();
                    } else if (leftMargin < 0) {
                        leftMargin = 0;
                    }
                    ViewUtils.setViewSizeAndMargin(selectPanel, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), leftMargin, 0);
                    ViewUtils.setSize(selectPanel.getChildAt(0), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                if (dragging) {
                    dragging = false;
                    if (opened) {
                        // From opened, the panel goes back to margin 0 only if it is dragged to
                        // below a quarter of the width. From not opened, it goes to 0 once the
                        // margin drops below three quarters. For example, with width 1080 and not
                        // opened, a margin of 780 is below 810, so closeView runs.
                        if (((ViewGroup.MarginLayoutParams) selectPanel.getLayoutParams()).leftMargin < ScreenUtils.getScreenWidth() / 4) {
                            closeView(selectPanel);
                        } else {
                            openView(selectPanel);
                        }
                    } else {
                        if (((ViewGroup.MarginLayoutParams) selectPanel.getLayoutParams()).leftMargin < ScreenUtils.getScreenWidth() * 3 / 4) {
                            closeView(selectPanel);
                        } else {
                            openView(selectPanel);
                        }
                    }
                    // The release is consumed only after a real drag, so taps and vertical
                    // gestures return false.
                    return true;
                }
                break;

        }
        return false;
    }

    public void closeView(final View view) {
        if (view == null) {
            return;
        }
        // Animates from the current left margin down to 0, rewriting the panel's size and margin
        // on each frame.
        ValueAnimator animator = ObjectAnimator.ofInt(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int leftMargin = (int) animation.getAnimatedValue();
                // 设置view的margin
                ViewUtils.setViewSizeAndMargin(view, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), leftMargin, 0);
            }
        });
        // 监听属性动画的变化
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onClosed fires only if opened was false before, and opened then becomes true.
                if (!opened) {
                    if (listener != null) {
                        listener.onClosed();
                    }
                }
                dragging = false;
                opened = true;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    public void openView(final View view) {
        if (view == null) {
            return;
        }
        // Animates the margin up to the screen width, which places the panel's left edge at the
        // right side of the screen.
        ValueAnimator animator = ObjectAnimator.ofInt(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin, ScreenUtils.getScreenWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int leftMargin = (int) animation.getAnimatedValue();
                ViewUtils.setViewSizeAndMargin(view, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), leftMargin, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onOpened fires only if opened was true before, and opened then becomes false.
                if (opened) {
                    if (listener != null) {
                        listener.onOpened();
                    }
                }
                dragging = false;
                opened = false;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the animation-end handlers of closeView and openView.
     */
    public interface SlideListener {
        void onOpened();

        void onClosed();

    }
}
