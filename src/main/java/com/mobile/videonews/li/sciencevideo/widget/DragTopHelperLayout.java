/*
 * Moves the layout's first child (the top child) and second child (the content) together between a
 * top offset and a middle offset. It does this by taking vertical nested-scroll distance from
 * descendants before they scroll themselves. currentOffset is the single shared position.
 * onNestedPreScroll and the ValueAnimator in animateToOffset both write it, and then call
 * applyOffset. applyOffset translates or resizes the children, derives the state and reports
 * progress to the DragListener. onFinishInflate must run first so that the children and the inner
 * RecyclerView are known. onStartNestedScroll decides from settling, lastDy and canDrag() whether
 * a gesture is accepted at all.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 通过嵌套滑动让子view在顶部位置和中间位置之间拖动的布局
 */
public class DragTopHelperLayout extends RelativeLayout implements NestedScrollingParent2 {

    /**
     * Offset of the TOP state in pixels; init sets it to the status bar height plus 50dp.
     */
    private int topOffset;
    /**
     * Offset of the MIDDLE state in pixels; init sets it to 30% of the screen height.
     */
    private int middleOffset;
    /**
     * RecyclerView found inside the first child by onFinishInflate; getRecyclerView prefers it
     * over the listener's list.
     */
    private RecyclerView recyclerView;

    /**
     * The one position every child follows; each writer of it calls applyOffset right after.
     */
    private int currentOffset = 0;
    private View topChild;
    private DragListener dragListener;
    private View contentView = null;
    /**
     * Last fraction computed by applyOffset; dispatchTouchEvent reads it on release to choose the
     * settle target.
     */
    private float progress;
    private ValueAnimator animator;
    /**
     * True while an animateTo(..., true) animation runs; onStartNestedScroll refuses touch-started
     * scrolls until it ends.
     */
    private boolean settling = false;
    private boolean settleOnRelease = false;
    private boolean translateWithHeader = false;
    private boolean innerScrollEnabled = false;
    /**
     * When true, a downward pre-scroll may move the layout even if the inner list is not yet at
     * its top.
     */
    private boolean ignoreChildScroll = false;
    /**
     * Read only when both translateWithHeader and innerScrollEnabled are set.
     */
    private int innerChildIndex = 0;

    public DragTopHelperLayout(Context context) {
        super(context);
        init();
    }

    public DragTopHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragTopHelperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DragTopHelperLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Returns the inflated list first, then the RecyclerDragListener's list, else null; every
     * caller checks for null.
     */
    private RecyclerView getRecyclerView() {
        if (recyclerView != null) {
            return recyclerView;
        }
        if (dragListener instanceof RecyclerDragListener) {
            return ((RecyclerDragListener) dragListener).getRecyclerView();
        } else {
            return null;
        }
    }

    private void init() {
        int statusBarHeight = 0;
        // Below API 19 the status bar height counts as 0.
        if (Build.VERSION.SDK_INT < 19) {
        } else {
            statusBarHeight = ScreenUtils.getStatusBarHeight();
        }
        // Example: a 72px status bar with dp2px(50) giving 150 yields topOffset 222.
        topOffset = statusBarHeight + ScreenUtils.dp2px(50);
        middleOffset = (int) (ScreenUtils.getScreenHeight() * 0.3);
        // The offset starts at the top while the state field says MIDDLE; onFinishInflate then
        // jumps to the middle.
        this.currentOffset = topOffset;
    }

    private void applyOffset() {
        if (contentView != null) {
            // In header mode the content is shifted by currentOffset − middleOffset (0 at the
            // middle, negative above it). The chosen inner child gets the opposite shift, so it
            // stays still on screen.
            if (translateWithHeader) {
                contentView.setTranslationY(currentOffset - middleOffset);
                if (innerScrollEnabled && contentView instanceof ViewGroup) {
                    if (((ViewGroup) contentView).getChildCount() > 1) {
                        ((ViewGroup) contentView).getChildAt(innerChildIndex).setTranslationY(middleOffset - currentOffset);
                    }
                }
            } else {
                // Otherwise the content is resized to full screen width with a height equal to
                // currentOffset.
                ViewUtils.setSize(contentView, ScreenUtils.getScreenWidth(), currentOffset);
            }
        }
        if (topChild != null) {
            // The top child is shifted relative to topOffset, so it sits unshifted in the TOP
            // state.
            topChild.setTranslationY(currentOffset - topOffset);
        }
        // The state is derived only from exact equality with an offset; any value in between
        // counts as DRAGGING.
        if (currentOffset == topOffset) {
            this.state = State.TOP;
        } else if (currentOffset == middleOffset) {
            this.state = State.MIDDLE;
        } else {
            this.state = State.DRAGGING;
        }
        if (dragListener != null) {
            // Progress is 0 at the top and 1 at the middle. Example: top 222, middle 720, current
            // 471 gives (471 − 222) / 498 = 0.5.
            progress = ((float) (currentOffset - topOffset)) / ((float) (middleOffset - topOffset));
            dragListener.onDrag(progress);
        }
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset, boolean needAddStatusBar) {
        // The status bar height is added only when asked for and on API 19 or higher; the current
        // state is then re-applied at once, without animation.
        this.topOffset = topOffset + (Build.VERSION.SDK_INT >= 19 && needAddStatusBar ? ScreenUtils.getStatusBarHeight() : 0);
        animateToState(this.state);
    }

    public int getMiddleOffset() {
        return middleOffset;
    }

    public void setMiddleOffset(int middleOffset) {
        this.middleOffset = middleOffset;
        animateToState(this.state);
    }

    public void setOffsets(int topOffset, int middleOffset, boolean needAddStatusBar) {
        this.middleOffset = middleOffset;
        this.topOffset = topOffset + (Build.VERSION.SDK_INT >= 19 && needAddStatusBar ? ScreenUtils.getStatusBarHeight() : 0);

        // In header mode the content is sized once to the middle height; applyOffset then only
        // translates it.
        if (translateWithHeader) {
            ViewUtils.setSize(contentView, ScreenUtils.getScreenWidth(), middleOffset);
        }
        animateToState(this.state);
    }

    /**
     * {@link State#TOP} or {@link State#MIDDLE}
     */
    public void animateToState(int state) {
        // Passing animate=false makes animateToOffset call end(), which jumps straight to the
        // target.
        animateToOffset(state, false, 300, false);
    }

    public void animateTo(int state, boolean settling) {
        // Always animated; the flag decides whether touch drags are refused until the animation
        // ends.
        animateToOffset(state, true, 300, settling);
    }

    /**
     * 动画
     *
     * @param settling 为true时 动画结束前不接受新的拖动
     */
    public void animateToOffset(int state, boolean animate, int duration, boolean settling) {
        if (animator != null) {
            // Listeners are removed before cancel() so the old animator's end callback cannot snap
            // currentOffset back to its own target.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        this.settling = settling;
        int from;
        int to;
        // Any state other than MIDDLE, DRAGGING included, targets topOffset.
        if (state == State.MIDDLE) {
            from = currentOffset;
            to = middleOffset;
        } else {
            from = currentOffset;
            to = topOffset;
        }
        // When already at the target, no animator is built; applyOffset still refreshes the state
        // and the listener.
        if (from == to) {
            this.settling = false;
            applyOffset();
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentOffset = (int) animation.getAnimatedValue();
                applyOffset();
            }
        });
        // Captured so the end listener can set the exact target value.
        final int finalTo = to;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentOffset = finalTo;
                DragTopHelperLayout.this.settling = false;
                applyOffset();
            }
        });
        // end() on an unstarted ValueAnimator sets the final value and fires onAnimationEnd
        // synchronously, so the jump is complete when this returns.
        if (animate) {
            animator.start();
        } else {
            animator.end();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Last dy seen in a pre-scroll; onStartNestedScroll uses its sign to accept or reject
     * fling-driven (non-touch) scrolls, and onStopNestedScroll resets it.
     */
    private int lastDy = 0;
    /**
     * Starts as MIDDLE, so the inflated layout is placed at the middle offset.
     */
    private int state = State.MIDDLE;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            topChild = getChildAt(0);
            if (topChild instanceof RecyclerView) {
                recyclerView = ((RecyclerView) topChild);
            } else if (topChild instanceof ViewPager || topChild instanceof ViewPager2) {
            } else if (topChild instanceof ViewGroup) {
                if (((ViewGroup) topChild).getChildCount() > 0) {
                    for (int i = 0; i < ((ViewGroup) topChild).getChildCount(); i++) {
                        if (((ViewGroup) topChild).getChildAt(i) instanceof RecyclerView) {
                            recyclerView = (RecyclerView) ((ViewGroup) topChild).getChildAt(i);
                            break;
                        }
                    }
                }
            }
        }
        if (getChildCount() > 1) {
            contentView = getChildAt(1);
        }
        animateToState(this.state);
    }

    @Override
    public int getNestedScrollAxes() {
        return super.getNestedScrollAxes();
    }

    @Override
    public void notifySubtreeAccessibilityStateChanged(View parent, View child, int changeType) {
        super.notifySubtreeAccessibilityStateChanged(parent, child, changeType);
    }

    /**
     * Below API 21 the fling is reported as not consumed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } else {
            return false;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * Scroll left over after the child scrolls is ignored; the layout moves only in
     * onNestedPreScroll.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // 如果DragListener不允许起拖  事件就传递给子view
        if (dragListener != null && !dragListener.canDrag()) {
            // With dragging disallowed, a fling moving toward the list's end while at the top is
            // stopped once the list can scroll no further that way.
            if (dy > 0 && currentOffset == topOffset) {
                RecyclerView recyclerView = getRecyclerView();
                if (type == ViewCompat.TYPE_NON_TOUCH && recyclerView != null) {
                    if (!recyclerView.canScrollVertically(1)) {
                        recyclerView.stopNestedScroll();
                        recyclerView.stopScroll();
                    }
                }

            }
            return;
        }


        // Without an array there is nowhere to report consumption, so the layout does not move.
        if (consumed == null) {
            return;
        }

        this.lastDy = dy;
        int mayConsumed = 0;
        // dy > 0 moves the layout up. At exactly the top, a fling from the target is stopped.
        // Between the top and the middle, the layout takes all of dy.
        if (dy > 0) {
            if (currentOffset <= topOffset) {
                if (currentOffset == topOffset) {
                    RecyclerView recyclerView = getRecyclerView();
                    if (type == ViewCompat.TYPE_NON_TOUCH) {
                        if (target instanceof NestedScrollingChild2) {
                            ((NestedScrollingChild2) target).stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
                        }
                        if (target instanceof RecyclerView) {
                            ((RecyclerView) target).stopScroll();
                        }
                    }
                }
            } else {
                // 消耗掉全部的dy
                consumed[1] = dy;
                mayConsumed = -dy;
            }
        } else {
            RecyclerView recyclerView = getRecyclerView();
            // dy ≤ 0 moves the layout down, but only when the list is at its top or child scroll
            // is ignored. A dy of 0 ends up consuming and moving nothing.
            if (ignoreChildScroll || (recyclerView != null && !recyclerView.canScrollVertically(-1))) {
                // At the middle the layout cannot go lower. A NestedScrollView content that can
                // still scroll up is scrolled instead, unless it is the target itself. A content
                // already at its top stops the target's fling.
                if (this.state == DragTopScrollLayout.State.MIDDLE) {

                    if (this.state == DragTopScrollLayout.State.MIDDLE) {

                        if (target != contentView && contentView instanceof NestedScrollView && contentView.canScrollVertically(-1)) {
                            ((NestedScrollView) contentView).scrollBy(0, dy);
                        } else {
                            if (contentView != null && !contentView.canScrollVertically(-1)) {
                                if (type == ViewCompat.TYPE_NON_TOUCH) {
                                    if (target instanceof NestedScrollingChild2) {
                                        ((NestedScrollingChild2) target).stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
                                    }
                                    if (target instanceof RecyclerView) {
                                        ((RecyclerView) target).stopScroll();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 消耗掉该消耗的
                    consumed[1] = dy;
                    mayConsumed = -dy;
                }
            }
        }
        // Clamps the move into [topOffset, middleOffset]. Example: top 222, middle 720, current
        // 700 and dy −50 give 50, which is cut to 20, so the result is 720.
        if (mayConsumed != 0) {
            if (currentOffset + mayConsumed < middleOffset) {
                if (currentOffset + mayConsumed <= topOffset) {
                    mayConsumed = topOffset - currentOffset;
                }
            } else {
                mayConsumed = middleOffset - currentOffset;
            }
            currentOffset += mayConsumed;
            applyOffset();
        }
    }

    /**
     * 父view主动进行的合作
     *
     * @param target 内部正在进行拖动事件处理的视图
     * @param type   事件类型由
     *               {@link ViewCompat#TYPE_TOUCH} and {@link ViewCompat#TYPE_NON_TOUCH}.表示
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        //false 不进行拖动事件处理
        if (axes == ViewCompat.SCROLL_AXIS_HORIZONTAL) {
            return false;
        }
        //是  点击后某个view发起的拖动事件处理请求 比如RecyclerView 某些情况下自己处理其他的view不起作用时
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // A fling continues only if there is room in the direction of the last touch dy.
            // Upward needs to be below the top, downward needs to be above the middle, and no
            // recorded dy refuses it.
            if (lastDy > 0) {
                return currentOffset > topOffset;
            } else if (lastDy < 0) {
                return currentOffset < middleOffset;
            } else {
                return false;
            }
        }

        //点击事件
        //如果正在settle 就return
        if (settling) {
            return false;
        }
        // A free-running animation is paused and dropped, so its end listener never fires and the
        // drag continues from the current offset.
        if (animator != null && animator.isRunning()) {
            animator.pause();
            animator = null;
        }
        //判断 判断不允许滑动就return
        return dragListener != null && dragListener.canDrag();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Resetting here makes a later fling with no touch movement in between get refused.
        this.lastDy = 0;
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void settleTo(int state) {
        // Animated, but with settling false, so a new touch drag can interrupt it.
        animateTo(state, false);
    }

    public void setSettleOnRelease(boolean settleOnRelease) {
        // The flag only affects dispatchTouchEvent on the next ACTION_UP.
        this.settleOnRelease = settleOnRelease;
    }

    public void setTranslateWithHeader(boolean translateWithHeader) {
        // The value takes effect at the next applyOffset call; nothing is re-applied here.
        this.translateWithHeader = translateWithHeader;
    }

    public void setInnerScrollEnabled(boolean innerScrollEnabled) {
        this.innerScrollEnabled = innerScrollEnabled;
    }

    public void setIgnoreChildScroll(boolean ignoreChildScroll) {
        this.ignoreChildScroll = ignoreChildScroll;
    }

    /**
     * Sets both inner-scroll values at once; like the other setters, it does not re-apply the
     * offset.
     */
    public void setInnerChild(boolean innerScrollEnabled, int childIndex) {
        this.innerScrollEnabled = innerScrollEnabled;
        this.innerChildIndex = childIndex;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the finger lifts mid-drag with settleOnRelease set, the layout settles to MIDDLE if
        // progress > 0.5 and to TOP otherwise. The UP event is consumed and the children receive
        // a cancel instead.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (settleOnRelease && state == State.DRAGGING) {
                settleTo(progress > 0.5f ? State.MIDDLE : State.TOP);
                // The copy keeps the UP event's coordinates and is recycled after dispatch because
                // obtain() takes it from a pool.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Contract for an object that exposes a RecyclerView and can lock its scrolling.
     */
    public interface ScrollHost {

        RecyclerView getRecyclerView();

        void setScrollLocked(boolean locked);
    }

    /**
     * Lets getRecyclerView fall back to the listener's list when none was found in the first
     * child.
     */
    public interface RecyclerDragListener extends DragListener {

        RecyclerView getRecyclerView();
    }

    /**
     * canDrag() gates touch-started nested scrolls and pre-scroll handling; onDrag receives
     * progress, 0 at the top and 1 at the middle.
     */
    public interface DragListener {
        boolean canDrag();

        void onDrag(float progress);
    }

    /**
     * Plain int constants compared with ==; they are not final, so reassigning one would change
     * every comparison.
     */
    public static class State {
        public static int MIDDLE = 0x01;
        public static int TOP = 0x02;
        public static int DRAGGING = 0x03;
    }
}
