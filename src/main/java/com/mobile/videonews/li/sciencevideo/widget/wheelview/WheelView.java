/*
 * Draws a vertical wheel of adapter item views with the current item centred between two lines,
 * lets the user drag, fling or tap to change it, and settles on a whole item after a drag or
 * fling. Touches go through a GestureDetector: drags call doScroll directly, while flings and
 * settling run a Scroller whose steps scrollStep feeds to doScroll each animation frame, ending in
 * justify. doScroll and setCurrentItem share currentItem and scrollingOffset. onDraw rebuilds a
 * detached LinearLayout of item views around currentItem on every draw and shifts it by
 * scrollingOffset. Changes of the current item go to the changing listeners, and taps also go to
 * the clicking listeners.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter.AbstractTextWheelAdapter;
import com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current item in the middle. Dragging and
 * flinging scroll it, and it always comes to rest on an item. Tapping an item selects it and
 * reports it to the clicking listeners; every change of the current item goes to the changing
 * listeners.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the settling scroll that justify starts.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelAdapter viewAdapter;
    private int currentItem;
    /**
     * Rows shown at once; onMeasure asks for this many item heights.
     */
    private int visibleItems = 5;
    private boolean isCyclic;
    /**
     * Height of one row, taken by layoutItems as the average child height; while it is 0, taps,
     * drags and settling do nothing.
     */
    private int itemHeight;
    /**
     * How far the items are drawn below their rest position, in pixels.
     */
    private int scrollingOffset;
    /**
     * Index that the first child of itemsLayout stands for, set by buildItems; it can be negative
     * or past the end, and onDraw uses it to place the current row.
     */
    private int firstItem;
    /**
     * Never attached to a window: this view measures, lays out and draws it by hand.
     */
    private final LinearLayout itemsLayout;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller Y seen on the previous frame; it is reset to 0 before each fling or settle, since
     * both start the scroller at 0.
     */
    private int lastScrollY;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelItemListener> clickingListeners = new ArrayList<>();
    private final List<WheelScrollListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the list shrinks below the current index, this moves the current item to the
            // new last one before relayout.
            clampCurrent();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
            invalidate();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                // Scroller Y runs opposite to the items' motion, so the frame's delta is the
                // previous Y minus the new one; going from 40 to 10 moves the items down 30
                // pixels.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // Reached once the scroller has finished; justify then either starts a settling
            // scroll, which runs through this same runnable, or returns when the offset is already
            // 0.
            justify();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0x33000000);
        // The stroke is half the density but never under one pixel, for example 1.5 on a density-3
        // screen.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2f));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or settling under way, so the finger takes over.
                stopScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the new one, so dragging down gives a positive
                // delta that moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with the int limits as bounds, so only friction ends it; Y
                // runs opposite to the finger, which matches scrollStep's sign.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postOnAnimation(scrollStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getY());
                return true;
            }
        });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        // The observer moves with the adapter, so the old adapter no longer triggers relayouts.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Keeps currentItem inside the new list and tells a text adapter which item is current.
        clampCurrent();
        markCurrent();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.isCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // A count below one is raised to one.
        this.visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are ignored on a plain wheel and wrapped on a cyclic one, so -2 in
        // a list of 7 becomes 5.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Any pending scroll offset is dropped even when the index is unchanged; doScroll relies
        // on this and stores its remainder afterwards.
        scrollingOffset = 0;
        // Listeners hear only real changes, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            markCurrent();
            for (WheelScrollListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addClickingListener(WheelItemListener listener) {
        clickingListeners.add(listener);
    }

    public void addChangingListener(WheelScrollListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void clampCurrent() {
        int count = getItemsCount();
        // Only an index past the end is corrected; an empty list leaves currentItem as it is.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
    }

    private void markCurrent() {
        // Only text adapters are told the current index.
        if (viewAdapter instanceof AbstractTextWheelAdapter) {
            ((AbstractTextWheelAdapter) viewAdapter).setCurrentItem(currentItem);
        }
    }

    /**
     * Puts the views of the items around the current one into itemsLayout, top to bottom, and
     * returns the index the first of them stands for.
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        int count = getItemsCount();
        // There is one row more than half the visible count on each side, so a row entering from
        // an edge already exists; with 5 visible rows and currentItem 4, the children stand for
        // items 1 to 7.
        int half = visibleItems / 2 + 1;
        int shift = itemHeight == 0 ? 0 : scrollingOffset / itemHeight;
        firstItem = currentItem - half - shift;
        int last = currentItem + half - shift;
        for (int i = firstItem; i <= last; i++) {
            View view = null;
            int index = i;
            // On a cyclic wheel every slot wraps into the list; on a plain wheel, slots before 0
            // or past the end stay blank.
            if (count > 0 && isCyclic) {
                index = ((i % count) + count) % count;
            }
            if (count > 0 && index >= 0 && index < count) {
                view = viewAdapter.getItemView(index, null, itemsLayout);
                // A view that already stands in this wheel (a short cyclic list) is left out.
                if (view != null && view.getParent() != null) {
                    if (view.getParent() != itemsLayout && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    } else {
                        view = null;
                    }
                }
            }
            // Blank spacer rows keep every slot one row high, using the default height until
            // itemHeight is known.
            if (view == null) {
                view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        itemHeight > 0 ? itemHeight : defaultItemHeight()));
            }
            itemsLayout.addView(view);
        }
    }

    private int defaultItemHeight() {
        // Converts ITEM_HEIGHT_DP to pixels, rounding to the nearest pixel.
        return (int) (getResources().getDisplayMetrics().density * AbstractTextWheelAdapter.ITEM_HEIGHT_DP + 0.5f);
    }

    private void layoutItems(int width) {
        buildItems();
        // The width is exact but the height is unbounded, so each child takes its own height;
        // seven children measuring 700 in total give itemHeight 100.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            int height = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
            itemHeight = height > 0 ? height : defaultItemHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unbounded or zero width falls back to the screen width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // This runs first because the wanted height below needs itemHeight.
        layoutItems(width - getPaddingLeft() - getPaddingRight());
        // For example, itemHeight 100, 5 visible rows and 10 pixels of padding at top and bottom
        // want a height of 520.
        int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int height;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        // The rows are rebuilt on each draw because doScroll and setCurrentItem change which items
        // surround the middle.
        layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
        int centerY = getHeight() / 2;
        // Rest position of the current item's top edge, plus the scroll.
        int currentTop = centerY - itemHeight / 2 + scrollingOffset;
        // The layout moves up by the rows above the current one; with height 500, itemHeight 100
        // and offset 0 the current top is at 200, and with currentItem 4 and firstItem 1 the
        // layout starts at -100.
        int top = currentTop - (currentItem - firstItem) * itemHeight;
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The two lines bound the middle row and stay fixed while the items scroll.
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed without action when the view is disabled or empty, so onTap and the
        // gesture callbacks never see an empty list.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // An up or cancel event that the detector does not handle, such as the end of a drag
        // without a fling, settles here; a running fling settles itself when it ends.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    private void onTap(float y) {
        if (itemHeight == 0) {
            return;
        }
        // The distance from the middle row's centre is measured in rows and rounded; with height
        // 500, y 420, offset 0 and itemHeight 100 it is 1.7, which selects the item two below the
        // current one.
        float fromCenter = y - getHeight() / 2f - scrollingOffset;
        int index = currentItem + Math.round(fromCenter / itemHeight);
        int count = getItemsCount();
        if (isCyclic) {
            // Taps wrap on a cyclic wheel; on a plain wheel, a tap on a blank row outside the list
            // is ignored.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // A fling is stopped first so it cannot move the wheel off the tapped item; clicking
        // listeners are told even when the tapped item was already current.
        stopScrolling();
        setCurrentItem(index);
        for (WheelItemListener listener : clickingListeners) {
            listener.onItemClicked(this, index);
        }
    }

    /**
     * Moves the items by delta pixels, passing the current item on to its neighbours as whole
     * items scroll past the middle.
     */
    private void doScroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        int count = getItemsCount();
        int offset = scrollingOffset + delta;
        // This counts the whole rows the offset has passed, with Java division truncating toward
        // zero; itemHeight 100, currentItem 5 and offset 170 give passed 1, current 4 and a
        // remainder of 70.
        int passed = offset / itemHeight;
        int pos = currentItem - passed;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        int rest = offset - passed * itemHeight;
        // For example, count 10, currentItem 1, itemHeight 100 and offset 250 give pos 0 and rest
        // 150, which is cut to 50.
        if (!isCyclic) {
            // At either end the wheel gives at most half an item.
            if (pos == 0 && rest > itemHeight / 2) {
                rest = itemHeight / 2;
            } else if (pos == count - 1 && rest < -itemHeight / 2) {
                rest = -itemHeight / 2;
            }
        }
        // setCurrentItem clears scrollingOffset, so the remainder is stored after the call.
        setCurrentItem(pos);
        scrollingOffset = rest;
        invalidate();
    }

    /**
     * Scrolls to rest on the nearest item.
     */
    private void justify() {
        if (scrollingOffset == 0 || itemHeight == 0) {
            return;
        }
        int target = 0;
        boolean atStart = !isCyclic && currentItem == 0;
        boolean atEnd = !isCyclic && currentItem == getItemsCount() - 1;
        // An offset of more than half a row moves on to the neighbouring row unless that would
        // pass an end; offset 70 with itemHeight 100 targets 100, so the scroll covers the last 30
        // pixels and doScroll then steps to the previous item with offset 0.
        if (scrollingOffset > itemHeight / 2 && !atStart) {
            target = itemHeight;
        } else if (scrollingOffset < -itemHeight / 2 && !atEnd) {
            target = -itemHeight;
        }
        lastScrollY = 0;
        // The scroller runs from 0 to the offset minus the target, and scrollStep applies the
        // negated steps, which leaves the offset at the target.
        scroller.startScroll(0, 0, 0, scrollingOffset - target, SCROLL_DURATION);
        postOnAnimation(scrollStep);
    }

    private void stopScrolling() {
        // Drops the pending frame and halts the scroller, so no step runs after this.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No frames are posted for a view that has left the window.
        stopScrolling();
        super.onDetachedFromWindow();
    }
}
