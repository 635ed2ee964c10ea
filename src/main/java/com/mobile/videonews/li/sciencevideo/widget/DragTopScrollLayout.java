/*
 * Moves the layout's first child and second child vertically between a top offset (0 by default)
 * and a middle offset (30% of screen height). It does this by taking vertical nested-scroll
 * distance from descendants in onNestedPreScroll. currentOffset is the shared position, written by
 * that handler and by the ValueAnimator in animateToOffset. Each write is followed by applyOffset,
 * which translates both children, derives the state and reports progress. onFinishInflate picks
 * the children and places the layout at the middle, and onStartNestedScroll uses the animating
 * flag, lastDy and canDrag() to accept or refuse gestures.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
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

/**
 * 通过嵌套滑动让子view在顶部位置和中间位置之间拖动的布局
 */
public class DragTopScrollLayout extends RelativeLayout implements NestedScrollingParent2 {

    /**
     * Offset of the TOP state; 0 unless setTopOffset is called.
     */
    private int topOffset;
    /**
     * Offset of the MIDDLE state; init sets it to 30% of the screen height.
     */
    private int middleOffset;
    private RecyclerView recyclerView;

    /**
     * Current vertical position shared by both children; each change is followed by applyOffset.
     */
    private int currentOffset = 0;
    private View topChild;
    private DragListener dragListener;
    private View contentView = null;
    private ValueAnimator animator;
    /**
     * True while an animateTo(..., true) animation runs; touch-started nested scrolls are refused
     * meanwhile.
     */
    private boolean animating = false;

    public DragTopScrollLayout(Context context) {
        super(context);
        init();
    }

    public DragTopScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragTopScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public DragTopScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= 19) {
            ScreenUtils.getStatusBarHeight();
        }
        topOffset = 0;

        middleOffset = (int) (ScreenUtils.getScreenHeight() * 0.3);
        // The offset starts at the top while the state field says MIDDLE; onFinishInflate then
        // jumps to the middle.
        this.currentOffset = topOffset;
    }

    private void applyOffset() {
        if (topChild != null) {
            // The top child is translated by the raw offset, not by the distance from topOffset.
            topChild.setTranslationY(currentOffset);
        }
        if (contentView != null) {
            // The content sits unshifted at the middle and rises with the offset above it.
            // Example: middle 720 and current 300 shift it by −420.
            contentView.setTranslationY(currentOffset - middleOffset);
        }
        // The state comes only from exact equality with an offset; anything between them is
        // DRAGGING.
        if (currentOffset == topOffset) {
            this.state = State.TOP;
        } else if (currentOffset == middleOffset) {
            this.state = State.MIDDLE;
        } else {
            this.state = State.DRAGGING;
        }
        if (dragListener != null) {
            // Progress runs from 0 at the top to 1 at the middle. Example: top 0, middle 720,
            // current 180 gives 0.25.
            dragListener.onDrag(((float) (currentOffset - topOffset)) / ((float) (middleOffset - topOffset)));
        }
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        // The status bar height is always added on API 19 or higher; the current state is then
        // re-applied at once, without animation.
        this.topOffset = topOffset + (Build.VERSION.SDK_INT >= 19 ? ScreenUtils.getStatusBarHeight() : 0);
        animateToState(this.state);
    }

    public int getMiddleOffset() {
        return middleOffset;
    }

    public void setMiddleOffset(int middleOffset) {
        this.middleOffset = middleOffset;
        animateToState(this.state);
    }

    /**
     * {@link State#TOP} or {@link State#MIDDLE}
     */
    public void animateToState(int state) {
        // animate=false makes animateToOffset call end(), which jumps to the target and runs the
        // end listener right away.
        animateToOffset(state, false, 300, false);
    }

    public void animateTo(int state, boolean animating) {
        // Always animated; the flag blocks touch drags until the end listener clears it.
        animateToOffset(state, true, 300, animating);
    }

    /**
     * 动画
     *
     * @param animating 是否是动画中 true为动画中 touch事件不会生效 false为可拖动的
     */
    public void animateToOffset(int state, boolean animate, int duration, boolean animating) {
        // The flag is set before the early return below, which clears it again when there is
        // nothing to animate.
        this.animating = animating;
        int from;
        int to;
        // Any state except MIDDLE, DRAGGING included, targets topOffset.
        if (state == State.MIDDLE) {
            from = currentOffset;
            to = middleOffset;
        } else {
            from = currentOffset;
            to = topOffset;
        }
        if (animator != null) {
            // Removing the listeners first keeps the old animator's end callback from snapping
            // currentOffset to its own target.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Already at the target: only the state and progress are refreshed.
        if (currentOffset == to) {
            this.animating = false;
            applyOffset();
            return;
        }
        // The animation starts from the current offset. Example: a current offset of 800 and a
        // target of 600 animate from 800 to 600.
        int currentTop = currentOffset;
        if (currentTop != 0 && currentTop != to) {
            from = currentTop;
        } else {
            from = currentOffset;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        // Captured so the end listener can set the exact target.
        int mayTo = to;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentOffset = (int) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentOffset = mayTo;
                DragTopScrollLayout.this.animating = false;
                applyOffset();
            }
        });
        if (animate) {
            animator.start();
        } else {
            // end() on an unstarted ValueAnimator applies the end value and calls onAnimationEnd
            // synchronously.
            animator.end();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Last pre-scroll dy; its sign decides whether a later fling-driven nested scroll is accepted.
     */
    private int lastDy = 0;
    /**
     * Starting as MIDDLE makes the inflated layout settle at the middle offset.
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Below API 21 the fling is reported as not consumed.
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
     * Leftover scroll from the child is ignored; the layout moves only before the child scrolls.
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
            // With dragging disallowed, a fling toward the list's end at the top is stopped once
            // the list cannot scroll further.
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


        // Without a consumed array the layout cannot report what it took, so it stays put.
        if (consumed == null) {
            return;
        }

        this.lastDy = dy;
        int mayConsumed = 0;
        if (dy > 0) {
            // Moving up happens only when the content cannot scroll further down, so a scrollable
            // content moves first. At the top, a fling from the target is stopped.
            if (!(contentView != null && contentView.canScrollVertically(1))) {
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
                    // 消耗掉该消耗的
                    consumed[1] = dy;
                    mayConsumed = -dy;
                }
            }
        } else {
            RecyclerView recyclerView = getRecyclerView();
            // Moving down needs a known list that is at its top; with no list found, downward
            // pre-scrolls never move the layout.
            if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {
                if (this.state == State.MIDDLE) {

                    if (this.state == State.MIDDLE) {

                        // At the middle the layout cannot go lower. A NestedScrollView content
                        // that can still scroll up scrolls instead, unless it is the target
                        // itself. A content at its top stops the target's fling.
                        if (target != contentView && contentView instanceof NestedScrollView && contentView.canScrollVertically(-1)) {
                            ((NestedScrollView) contentView).scrollBy(0, dy);
                        } else if (contentView != null && !contentView.canScrollVertically(-1)) {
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
                } else {
                    // 消耗掉该消耗的
                    consumed[1] = dy;
                    mayConsumed = -dy;
                }
            }
        }
        // Clamps the move into [topOffset, middleOffset]. Example: top 0, current 30 and dy 50
        // give −50, which is cut to −30, so the result is 0.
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
        //是 点击后某个view发起的拖动事件处理请求 比如RecyclerView 某些情况下自己处理其他的view不起作用时
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Fling continuation is accepted only toward remaining room, judged by the last touch
            // dy; no recorded dy refuses it.
            if (lastDy > 0) {
                return currentOffset > topOffset;
            } else if (lastDy < 0) {
                return currentOffset < middleOffset;
            } else {
                return false;
            }
        }

        //点击事件
        //如果正在settle就return
        if (animating) {
            return false;
        }
        // A free-running animation is paused and dropped, so its end listener never fires and the
        // drag starts from the current offset.
        if (animator != null && animator.isRunning()) {
            animator.pause();
            animator = null;
        }
        //判断不允许滑动就return
        return dragListener != null && dragListener.canDrag();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // After a reset, a fling with no preceding touch movement is refused.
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
        // Animated, with touch drags still allowed to interrupt it.
        animateTo(state, false);
    }

    /**
     * Prefers the inflated list, then the RecyclerDragListener's list, and otherwise returns null;
     * callers check for null.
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

    /**
     * Contract for an object that exposes a RecyclerView and can lock its scrolling.
     */
    public interface ScrollHost {

        RecyclerView getRecyclerView();

        void setScrollLocked(boolean locked);
    }

    /**
     * Supplies the list to getRecyclerView when the first child holds none.
     */
    public interface RecyclerDragListener extends DragListener {

        RecyclerView getRecyclerView();
    }

    /**
     * canDrag() gates touch-started nested scrolls and pre-scroll handling; onDrag gets progress,
     * 0 at the top and 1 at the middle.
     */
    public interface DragListener {
        boolean canDrag();

        void onDrag(float progress);
    }

    /**
     * Plain, non-final int constants compared with ==.
     */
    public static class State {
        public static int MIDDLE = 0x01;
        public static int TOP = 0x02;
        public static int DRAGGING = 0x03;
    }
}
