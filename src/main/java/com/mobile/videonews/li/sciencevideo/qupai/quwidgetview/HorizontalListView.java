/*
 * The adapter's item views all live as children of one horizontal LinearLayout inside the scroll
 * view. fillItems builds them on setAdapter and on each change the adapter reports. Views are not
 * recycled by scroll position: each item keeps its own child for as long as the adapter holds it.
 * onScrollChanged times each scroll step to derive the speed it reports.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's item views that scrolls sideways. Every scroll is reported with its
 * speed in pixels per second.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrolled(View listView, int scrollX, int scrollY, int velocityX, int velocityY);
    }

    private final LinearLayout itemsLayout;
    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    private long lastScrollTime;

    /**
     * Both a change and an invalidation rebuild the row from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistered, so changes in the old adapter no longer refill this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A null adapter leaves an empty row.
        fillItems();
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    private void fillItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child already at this index is passed as the convertView, so an adapter that
            // reuses it keeps it in place.
            View old = i < itemsLayout.getChildCount() ? itemsLayout.getChildAt(i) : null;
            View view = adapter.getView(i, old, itemsLayout);
            // A different view replaces the old one at the same index.
            if (view != old) {
                if (old != null) {
                    itemsLayout.removeViewAt(i);
                }
                itemsLayout.addView(view, i);
            }
        }
        // Children past the new count are removed: with 5 children and 3 items, the 4th and 5th
        // go.
        while (itemsLayout.getChildCount() > count) {
            itemsLayout.removeViewAt(count);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        long now = SystemClock.uptimeMillis();
        // At least 1 ms, so two steps in the same millisecond do not divide by zero. The first
        // step measures from time 0, so its speed comes out near zero.
        long elapsed = Math.max(1, now - lastScrollTime);
        lastScrollTime = now;
        if (scrollListener != null) {
            // Pixels per second: 30 px in 16 ms gives 30 * 1000 / 16 = 1875.
            scrollListener.onScrolled(this, l, t, (int) ((l - oldl) * 1000 / elapsed), (int) ((t - oldt) * 1000 / elapsed));
        }
    }
}
