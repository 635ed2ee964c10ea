/*
 * Wraps a horizontally scrolling content child between two optional side views, each created
 * through a RefreshViewCallback given to setSideCallback. When the content cannot scroll any
 * further toward a side, onInterceptTouchEvent takes a mostly horizontal drag. onTouchEvent then
 * moves the content and that side view together with damping, reporting progress and threshold
 * crossings to the callback. On release the layout either springs back in animateBack, or snaps
 * into a refreshing position in onRelease and then calls RefreshListener. The shared fields
 * activeSide, animState and dragOffset carry one gesture from interception through release, and
 * animateBack resets them when its animation ends.
 */
package com.mobile.videonews.li.sciencevideo.widget.horrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 左右互相独立刷新的布局
 */
public class HorizontalRefreshLayout extends FrameLayout {

    private Context context;

    //向左滑还是向右滑
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    /**
     * Drag states: PULLING after interception, RELEASED while below the side threshold, REACHED
     * once past it, and ANIMATING from a release until animateBack finishes.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASED = 2;
    private static final int STATE_REACHED = 3;
    private static final int STATE_ANIMATING = 4;
    /**
     * Duration in ms of every snap and spring-back animation.
     */
    private static final int ANIM_DURATION = 100;
    //滑动生效距离
    private int touchSlop;
    //刷新生效距离
    private int dragThreshold;
    /**
     * Set by setSideCallback; these callbacks supply both the side views and their visual
     * feedback.
     */
    private RefreshViewCallback leftCallback;
    private RefreshViewCallback rightCallback;
    /**
     * Measured widths, which are also the distances each side view is translated off-screen while
     * idle.
     */
    private int leftViewWidth;
    private int rightViewWidth;
    protected View contentView;
    private View leftView;
    protected View rightView;
    //结果监听
    private RefreshListener refreshListener;
    //向左还是向右
    private int activeSide = -1;
    //当前点击 侧边状态
    private int animState = 0;
    //最大向左偏移
    private int maxDrag;
    //阻力因子
    private float dragFactorUnused = 0.8F;
    //down时坐标
    private int downX;
    private int downY;
    //Move时坐标
    private int lastX;
    private int lastY;
    //拖拽偏移
    private float dragOffset = 0.0F;
    /**
     * Pixels subtracted from the right view's measured width, set through setRightOffset.
     */
    private int rightOffset = 0;
    //右侧生效
    private int rightThreshold;
    /**
     * Written only by setEnabledSide; while it is false, onInterceptTouchEvent never starts a
     * pull.
     */
    private boolean enabled = true;

    /**
     * Shows the right view only when the content is a RecyclerView with a LinearLayoutManager that
     * has been scrolled fully to its end.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                if (null != rightView) {
                    //当滑到了最后，需要看看最后一张是否被完全滑出来，如果是的，就露出后面的蒙层
                    if (last == recyclerView.getAdapter().getItemCount() - 1) {
                        // Children are indexed from the first visible position, so last - first is
                        // the child holding the last item.
                        View v = recyclerView.getChildAt(last - first);
                        // The view shows once that item's right edge is more than 10 dp inside the
                        // screen width.
                        if (null != v && v.getRight() < (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10))) {
                            rightView.setVisibility(View.VISIBLE);
                        } else {
                            rightView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        rightView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    public HorizontalRefreshLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 拖拽回弹
     */
    private void animateBack() {
        // The content springs back to 0, and the drag state is cleared only when that animation
        // ends.
        contentView.animate()
                .translationX(0)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animState = STATE_IDLE;
                        activeSide = -1;
                        dragOffset = 0;
                    }
                }).start();
        if (activeSide == SIDE_LEFT && null != leftView) {
            // The left callback hears of the state change before its view slides back off-screen.
            leftCallback.onStateChanged(SIDE_LEFT, leftView);
            leftView.animate().translationX(-leftViewWidth).setDuration(ANIM_DURATION).start();
        } else if (activeSide == SIDE_RIGHT && null != rightView) {
            // The right view uses an ObjectAnimator instead, so its progress can be reported on
            // every frame.
            ObjectAnimator oa = ObjectAnimator.ofFloat(rightView, "translationX", rightViewWidth);
            oa.setDuration(ANIM_DURATION);
            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cValue = (float) animation.getAnimatedValue();
                    // Progress is measured against rightThreshold: with a width of 300 and a
                    // threshold of 200, a value of 200 gives p = 0.5.
                    float p = Math.abs((cValue - rightViewWidth) / rightThreshold);
                    rightCallback.onPulling(cValue, p, rightView);
                }
            });
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rightCallback.onStateChanged(SIDE_RIGHT, rightView);
                }
            });
            oa.start();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int dx = x - downX;
                int dy = y - downY;
                // The down and last points move on every event, so dx and dy are per-event deltas,
                // not totals since the press.
                lastX = downX = x;
                lastY = downY = y;

                // Only moves more horizontal than vertical can start a pull; a tie is left alone.
                if (!enabled || Math.abs(dx) <= Math.abs(dy)) {
                    break;
                }

                // Pulling right at the content's start edge opens the left view. Returning true
                // steals the gesture, and onTouchEvent measures its first delta from the lastX set
                // above. No new pull starts while a release animation runs.
                if (leftView != null && dx > 0 && !canScrollLeft() && animState != STATE_ANIMATING) {
                    activeSide = SIDE_LEFT;
                    animState = STATE_PULLING;
                    leftCallback.onStateChanged(SIDE_LEFT, leftView);
                    return true;
                }

                // Mirror of the left case: pulling left at the content's end edge opens the right
                // view.
                if (rightView != null && dx < 0 && !canScrollRight() && animState != STATE_ANIMATING) {
                    activeSide = SIDE_RIGHT;
                    animState = STATE_PULLING;
                    rightCallback.onStateChanged(SIDE_RIGHT, rightView);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = downY = 0;
                break;

            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout is skipped until a content child exists.
        if (getChildCount() == 0) {
            return;
        }
        if (this.contentView == null) {
            findContentView();
            if (this.contentView == null) {
                return;
            }
        }
        // While idle, each layout pass parks the side views just outside the edges; during a drag
        // or release their translation is left alone.
        if (animState == STATE_IDLE) {
            if (null != leftView) {
                leftView.setTranslationX(-leftViewWidth);
            }
            if (null != rightView) {
                rightView.setTranslationX(rightViewWidth);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * When both side views exist, the right view's values overwrite dragThreshold and maxDrag. For
     * example, a right view 300 px wide with offset 0 gives rightThreshold 200, dragThreshold 100
     * and maxDrag 300. The left branch adds leftViewWidth to its own dragThreshold.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Left example: a 200 px left view gives dragThreshold 120 and maxDrag 320.
        if (null != leftView) {
            leftViewWidth = leftView.getMeasuredWidth();
            dragThreshold = (int) (leftViewWidth * 0.6);
            //向左拽的最大距离为 向左滑动的自体宽度+拽的区域宽度
            maxDrag = dragThreshold + leftViewWidth;
        }
        if (null != rightView) {
            rightViewWidth = rightView.getMeasuredWidth() - rightOffset;
            rightThreshold = rightViewWidth * 2 / 3;
            dragThreshold = rightViewWidth / 3;
            maxDrag = dragThreshold + rightThreshold;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                int dx2 = x - lastX;
                lastX = x;
                lastY = y;
                // Damping shrinks each step as the offset grows: with maxDrag 300 and dragOffset
                // 150, f is 0.5, so a 10 px finger move adds 5 px; at maxDrag a move adds nothing.
                float f = 1F - Math.abs(dragOffset / (float) maxDrag);
                float delta = f * dx2;
                dragOffset += delta;
                if (activeSide == SIDE_LEFT && !canScrollLeft()) {
                    if (getParent() != null) {
                        // Stops ancestors from taking over the gesture mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The offset is clamped to [0, maxDrag]; pulling back past zero pins the
                    // content at rest.
                    if (dragOffset <= 0) {
                        dragOffset = 0;
                        contentView.setTranslationX(0);
                    } else if (dragOffset >= maxDrag) {
                        dragOffset = maxDrag;
                        contentView.setTranslationX(dragOffset);
                    } else {
                        contentView.setTranslationX(dragOffset);
                        // onReachThreshold fires once per crossing of leftViewWidth; dropping back
                        // below it returns to RELEASED, so a later crossing fires again.
                        if (animState != STATE_REACHED && dragOffset >= leftViewWidth) {
                            animState = STATE_REACHED;
                            leftCallback.onReachThreshold(leftView);
                        } else if (dragOffset < leftViewWidth) {
                            animState = STATE_RELEASED;
                        }
                        // p is measured against leftViewWidth, so it goes past 1 beyond the
                        // threshold.
                        float p = Math.abs(dragOffset / (float) leftViewWidth);
                        leftCallback.onPulling(dragOffset, p, leftView);
                    }
                    // The left view follows the content and is fully shown when dragOffset equals
                    // its width.
                    leftView.setTranslationX(-leftViewWidth + dragOffset);
                } else if (activeSide == SIDE_RIGHT && !canScrollRight()) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The right side mirrors the left, with negative offsets clamped to [-maxDrag,
                    // 0] and rightThreshold as the trigger.
                    if (dragOffset >= 0) {
                        dragOffset = 0;
                        contentView.setTranslationX(0);
                    } else if (dragOffset <= -maxDrag) {
                        dragOffset = -maxDrag;
                        contentView.setTranslationX(dragOffset);
                    } else {
                        contentView.setTranslationX(dragOffset);
                        if (animState != STATE_REACHED && dragOffset <= -rightThreshold) {
                            animState = STATE_REACHED;
                            rightCallback.onReachThreshold(rightView);
                        } else if (dragOffset > -rightThreshold) {
                            animState = STATE_RELEASED;
                        }
                        float p = Math.abs(dragOffset / (float) rightThreshold);
                        rightCallback.onPulling(dragOffset, p, rightView);
                    }
                    rightView.setTranslationX(rightViewWidth + dragOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture starts from fresh coordinates.
                lastX = lastY = downX = downY = 0;
                if (activeSide == SIDE_LEFT) {
                    // A release below leftViewWidth springs back; at or beyond it, a refresh
                    // begins.
                    if (dragOffset < leftViewWidth) {
                        animateBack();
                    } else {
                        onRelease();
                    }
                } else if (activeSide == SIDE_RIGHT) {
                    // A release short of -rightThreshold springs back; at or past it, a refresh
                    // begins.
                    if (dragOffset > -rightThreshold) {
                        animateBack();
                    } else {
                        onRelease();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        // Stores the context and the system touch slop; clipping is turned off so translated
        // children can draw outside their own bounds.
        ViewConfiguration conf = ViewConfiguration.get(context = getContext());
        touchSlop = conf.getScaledTouchSlop();
        setClipChildren(false);
    }

    /**
     * 触发刷新逻辑
     */
    private void onRelease() {
        // The side view snaps fully in while the content moves by its width; animState stays
        // ANIMATING until animateBack ends it.
        if (activeSide == SIDE_LEFT && leftView != null) {
            animState = STATE_ANIMATING;
            leftView.animate()
                    .translationX(0)
                    .setDuration(ANIM_DURATION)
                    .start();

            leftCallback.onRefreshing(leftView);

            contentView.animate()
                    .translationX(leftViewWidth)
                    .setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // dragOffset is set to the resting offset, so a later drag or
                            // spring-back starts from where the content sits.
                            dragOffset = leftViewWidth;
                            if (null != refreshListener) {
                                // The listener method is chosen by activeSide at the moment the
                                // animation ends.
                                if (activeSide == SIDE_LEFT) {
                                    refreshListener.onLeftRefresh();
                                } else {
                                    refreshListener.onRightRefresh();
                                }
                            }
                        }
                    })
                    .start();
        } else if (activeSide == SIDE_RIGHT && rightView != null) {
            animState = STATE_ANIMATING;

            // Moves the right view by the gap between its current and resting positions: with
            // width 300, threshold 200 and dragOffset -250, it sits at 50 and moves by 50, ending
            // at 100, which is width minus threshold.
            rightView.animate()
                    .translationXBy(-dragOffset - rightThreshold)
                    .setDuration(ANIM_DURATION)
                    .start();


            rightCallback.onRefreshing(rightView);

            contentView.animate()
                    .translationX(-rightThreshold)
                    .setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (null != refreshListener) {
                                if (activeSide == SIDE_LEFT) {
                                    refreshListener.onLeftRefresh();
                                } else {
                                    refreshListener.onRightRefresh();
                                }
                            }
                            // Set after the listener runs, matching the content's resting
                            // translation.
                            dragOffset = -rightThreshold;
                        }
                    })
                    .start();
        }
    }

    protected void findContentView() {
        // The first child that is neither side view becomes the content.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(leftView) && !child.equals(rightView)) {
                    contentView = child;
                    break;
                }
            }
        }
        // Removing before adding keeps a single scroll listener registered however often this
        // runs.
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).removeOnScrollListener(scrollListener);
            ((RecyclerView) contentView).addOnScrollListener(scrollListener);
        }
    }

    /**
     * True while animState is ANIMATING, which onRelease sets and the end of animateBack clears.
     */
    public boolean isLoading() {
        return animState == STATE_ANIMATING;
    }

    /**
     * Ends a refresh by springing the content back and clearing the drag state once that animation
     * ends.
     */
    public void resetPosition() {
        animateBack();
    }

    /**
     * Starts a refresh without a gesture after 100 ms; on the right side the current dragOffset,
     * normally 0, makes the right view move by -rightThreshold.
     */
    public void triggerRelease(final int side) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                activeSide = side;
                onRelease();
            }
        }, 100);

    }

    /**
     * With no inner id, the whole view is both added and translated.
     */
    private void addRightView(View view) {
        addRightViewById(view, -1);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Inserted at index 0 so it sits beneath later children, anchored to the start edge; the
     * view's layout params are cast to FrameLayout params and changed.
     */
    private void addLeftView(View view) {
        leftView = view;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.START;
        addView(leftView, 0);
    }

    /**
     * True while the content can still scroll toward its start, which blocks a left pull.
     */
    public boolean canScrollLeft() {
        return contentView != null && contentView.canScrollHorizontally(-1);
    }

    /**
     * Unlike setSideEnabled, this writes the shared enabled flag and returns at once when the flag
     * already matches. Re-enabling resets only the named side, while disabling notifies both
     * callbacks.
     */
    public void setEnabledSide(final boolean enabledSide, int side) {
        if (this.enabled == enabledSide) {
            return;
        }
        this.enabled = enabledSide;
        if (enabledSide) {
            if (side == SIDE_RIGHT && null != rightCallback) {
                rightCallback.setEnable(enabledSide);
                rightCallback.onStateChanged(SIDE_RIGHT, rightView);
                rightView.setTranslationX(rightViewWidth);
            } else if (side == SIDE_LEFT && null != leftCallback) {
                leftCallback.setEnable(enabledSide);
                leftCallback.onStateChanged(SIDE_LEFT, leftView);
                leftView.setTranslationX(-leftViewWidth);
            }
        } else {
            if (null != rightCallback) {
                rightCallback.setEnable(enabledSide);
            }
            if (null != leftCallback) {
                leftCallback.setEnable(enabledSide);
            }
        }
    }

    /**
     * With a positive id, only the matching inner view becomes rightView and is measured and
     * translated, while the whole created view is added with end gravity.
     */
    private void addRightViewById(View view, int viewId) {
        if (viewId > 0) {
            rightView = view.findViewById(viewId);
        } else {
            rightView = view;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.END;
        addView(view);
    }

    /**
     * Same callback calls and reset as setEnabledSide, but it leaves the enabled flag untouched
     * and acts on every call.
     */
    public void setSideEnabled(final boolean enabledSide, int side) {
        if (enabledSide) {
            if (side == SIDE_RIGHT && null != rightCallback) {
                rightCallback.setEnable(enabledSide);
                rightCallback.onStateChanged(SIDE_RIGHT, rightView);
                rightView.setTranslationX(rightViewWidth);
            } else if (side == SIDE_LEFT && null != leftCallback) {
                leftCallback.setEnable(enabledSide);
                leftCallback.onStateChanged(SIDE_LEFT, leftView);
                leftView.setTranslationX(-leftViewWidth);
            }
        } else {
            if (null != rightCallback) {
                rightCallback.setEnable(enabledSide);
            }
            if (null != leftCallback) {
                leftCallback.setEnable(enabledSide);
            }
        }
    }

    /**
     * Side views exist only after this call, which creates the view through the callback and adds
     * it as a child.
     */
    public void setSideCallback(RefreshViewCallback callback, int side) {
        if (side == SIDE_LEFT) {
            leftCallback = callback;
            addLeftView(leftCallback.createView(this));
        } else if (side == SIDE_RIGHT) {
            rightCallback = callback;
            addRightViewById(rightCallback.createView(this), rightCallback.getContentId());
        }
    }

    /**
     * True while the content can still scroll toward its end, which blocks a right pull.
     */
    public boolean canScrollRight() {
        return contentView != null && contentView.canScrollHorizontally(1);
    }

    /**
     * A changed offset narrows rightViewWidth at the next measure; the translation set here uses
     * the width measured so far, and onLayout applies the new one while idle.
     */
    public void setRightOffset(int offset) {
        if (rightOffset != offset) {
            rightOffset = offset;
            requestLayout();
            if(null != rightView){
                rightView.setTranslationX(rightViewWidth);
            }
        }
    }
}
