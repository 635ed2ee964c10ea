/*
 * Decides, once per touch gesture, whether the vertical or the horizontal direction owns it, and
 * only then passes events on to the horizontal refresh layout. On down it stops the parent from
 * intercepting and turns off the attached user view. The first move past 40px vertically hands the
 * gesture back to the parent and the collaborators. The first move past 20px horizontally keeps it
 * here. Up or cancel restores everything. When the content is a RecyclerView, a scroll listener
 * shows the right view only while the last item sits clear of the screen's right edge.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.widget.horrefresh.HorizontalRefreshLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class HorRefreshTouchLayout extends HorizontalRefreshLayout {
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    private PtrFrameLayout refreshLayout;
    private ScrollMainUserLinearView userView;
    /**
     * Set by the first move that crosses a threshold and cleared on each down, so later moves in
     * the same gesture no longer switch the parent or the collaborators.
     */
    private boolean directionLocked = false;

    public HorRefreshTouchLayout(Context context) {
        super(context);
    }

    public HorRefreshTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorRefreshTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        movePoint.x = event.getX();
        movePoint.y = event.getY();
        switch (event.getActionMasked() ) {
        case MotionEvent.ACTION_DOWN:
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // A down past the left 5% of the screen (beyond 54px on a 1080px-wide screen) claims
            // the gesture from the parent; a down at the edge leaves the parent free to take it.
            if ( downPoint.x > ScreenUtils.getScreenWidth() * 0.05) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (getContext() instanceof MainActivity) {
                // Returning false for a down inside MainActivity means this view and its children
                // get no further events of that gesture.
                return false;
            }
            if (refreshLayout != null) {
                refreshLayout.d(false);
            }
            if (userView != null) {
                userView.setTouchEnabled(false);
            }
            directionLocked = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // lock the gesture to the first direction that passes its threshold
            if (!directionLocked) {

                // A vertical move of more than 40px lets the parent intercept again, calls d(true)
                // on the refresh layout, and re-enables the user view with its horizontal
                // scrolling off.
                if (Math.abs(event.getY() - downPoint.y) > 40) {
                    if (refreshLayout != null) {
                        refreshLayout.d(true);
                    }
                    if (userView != null) {
                        userView.setTouchEnabled(true);
                        userView.setHorizontalScrollEnabled(false);
                    }
                    getParent().requestDisallowInterceptTouchEvent(false);
                    directionLocked = true;

                }
                // This test runs after the vertical one in the same event, so one move that passes
                // both (say 50px down and 30px across) ends with the horizontal settings applied
                // last.
                if (Math.abs(event.getX() - downPoint.x) > 20) {
                    if (refreshLayout != null) {
                        refreshLayout.d(false);
                    }
                    if (userView != null) {
                        userView.setTouchEnabled(false);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    directionLocked = true;
                }

            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            break;
        // Reached on UP and CANCEL; each restores parent interception and marks userView released.
        default:
            if (refreshLayout != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
                refreshLayout.d(true);
            }
            if (userView != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
                userView.setTouchEnabled(true);
                userView.setHorizontalScrollEnabled(true);
            }
            break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setPtrLayout(PtrFrameLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }


    @Override
    protected void findContentView() {
        super.findContentView();
        // Removing before adding keeps the listener registered only once, even when the content
        // view is looked up again.
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).removeOnScrollListener(scrollListener2);
            ((RecyclerView) contentView).addOnScrollListener(scrollListener2);
        }
    }

    public void setUserView(ScrollMainUserLinearView userView) {
        this.userView = userView;
    }



    // shows the right view only once the last item is scrolled in far enough
    private RecyclerView.OnScrollListener scrollListener2= new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int last =  ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (rightView != null) {
                    if (last == recyclerView.getAdapter().getItemCount() - 1) {
                        // last - first is the child index of the last visible item: visible
                        // positions 7..10 put the last item at child 3.
                        View tView = recyclerView.getChildAt(last - first);
                        // The item must end more than 10dp left of the screen's right edge; a
                        // missing child, or an edge inside that margin, keeps the right view
                        // hidden.
                        if (tView != null && tView.getRight() < ( ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10))) {
                            rightView.setVisibility(VISIBLE);
                        } else {
                            rightView.setVisibility(INVISIBLE);
                        }
                    } else {
                        rightView.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    };

}
