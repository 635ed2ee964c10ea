/*
 * Tabs are TextViews in a horizontal LinearLayout inside the scroll view. notifyDataSetChanged
 * rebuilds them from the pager's adapter and is called both by setViewPager and by the adapter
 * observer. Page callbacks keep two positions: selectedPosition drives the text colors through
 * updateTabStyles, while currentPosition and its offset drive the indicator drawn in onDraw and
 * the scroll that centers the moving tab. Style setters store a value, then either restyle every
 * tab or only redraw. Until setViewPager is called, notifyDataSetChanged does nothing.
 */
package com.mobile.videonews.li.sciencevideo.widget.slidingTabStrip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of a ViewPager, with an indicator line under the selected tab that follows
 * the pager while it scrolls. A tab shows the adapter's page title and, for a
 * FragmentPagerAdapter1, the extra text from getTabTitle in a smaller size. Clicking a tab selects
 * its page; clicking the selected tab again reports -1 to the listener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private PagerAdapter observedAdapter;
    private TabSelectListener tabClickListener;

    /**
     * Number of tabs built from the adapter at the last rebuild.
     */
    private int tabCount;
    private int currentPosition;
    /**
     * How far the pager has moved from currentPosition toward the next page, from 0 to 1.
     */
    private float currentPositionOffset;
    /**
     * The tab shown in the selected colors. It changes only when a page is selected, whereas
     * currentPosition follows the scroll.
     */
    private int selectedPosition;
    /**
     * The last value passed to scrollTo, kept so the same value is not applied again.
     */
    private int lastScrollX;

    /**
     * With shouldExpand, tabs share the strip's width equally; otherwise each tab wraps its text.
     */
    private boolean shouldExpand;
    private boolean indicatorCentered;
    private boolean showDivider = true;
    private boolean selectedBold;
    private int dividerMargin;
    private int tabPadding;
    private int tabMargin;
    /**
     * Size in sp; the colors are ARGB.
     */
    private int tabTextSize = 16;
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private final int indicatorHeight;
    private final int dividerWidth;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // Scrolls by the share of the current tab's width that the page has moved, so the
                // strip slides toward the next tab as the page does.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selected page changes the tab colors; scrolling alone moves just the
            // indicator.
            selectedPosition = position;
            updateTabStyles();
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Called when the adapter itself reports a change, so its tabs are rebuilt here.
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport lets expanded tabs stretch to the strip's width. A ViewGroup skips
        // onDraw by default, and the dividers and indicator are drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(2);
        // The divider is half a dp, truncated but never under 1 px: at density 1, dp(1) is 1,
        // halved to 0, then raised to 1; at density 3 it is also 1.
        dividerWidth = Math.max(1, dp(1) / 2);
        tabPadding = dp(12);
        dividerPaint.setColor(0x1A000000);
    }

    private int dp(int value) {
        // Truncated to whole pixels by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaches from the previous pager so it no longer moves this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // The pager must not be null. Its current item becomes both the selected and the current
        // tab before the rebuild.
        pager.addOnPageChangeListener(pageListener);
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // The observer is moved only when the adapter has changed, so one adapter does not get it
        // registered twice.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(adapterObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(adapterObserver);
            }
        }
        // Tabs are recreated empty; updateTabStyles below fills in their text.
        tabsContainer.removeAllViews();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }
        // Clamped to the last tab: item 5 with 3 tabs selects 2, and with no tabs the result is 0.
        selectedPosition = Math.min(pager.getCurrentItem(), Math.max(0, tabCount - 1));
        currentPosition = selectedPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void addTab(final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is fixed when the tab is created; a rebuild makes new tabs with new
                // indices.
                onTabClicked(position);
            }
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                shouldExpand ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, shouldExpand ? 1f : 0f));
    }

    private void onTabClicked(int position) {
        if (position == selectedPosition) {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(-1);
            }
            return;
        }
        if (pager != null) {
            // The pager reports the change through onPageSelected, which restyles the tabs; the
            // listener then gets the index.
            pager.setCurrentItem(position);
        }
        if (tabClickListener != null) {
            tabClickListener.onTabClick(position);
        }
    }

    /**
     * Re-reads every tab's text from the adapter and applies the current colors, size and padding.
     */
    public void updateTabStyles() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Tabs beyond the adapter's count keep their old text.
            if (adapter != null && i < adapter.getCount()) {
                tab.setText(buildTabText(adapter, i));
            }
            boolean selected = i == selectedPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTypeface(Typeface.DEFAULT, selected && selectedBold ? Typeface.BOLD : Typeface.NORMAL);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = shouldExpand ? 0 : LayoutParams.WRAP_CONTENT;
            params.weight = shouldExpand ? 1f : 0f;
            // The last tab gets no margin, so margins fall only between tabs.
            params.rightMargin = i < tabsContainer.getChildCount() - 1 ? tabMargin : 0;
            // Setting the params again makes the changed width, weight and margin take effect.
            tab.setLayoutParams(params);
        }
        invalidate();
    }

    private CharSequence buildTabText(PagerAdapter adapter, int position) {
        CharSequence title = adapter.getPageTitle(position);
        String extra = adapter instanceof FragmentPagerAdapter1
                ? ((FragmentPagerAdapter1) adapter).getTabTitle(position) : null;
        if (TextUtils.isEmpty(extra)) {
            return title == null ? "" : title;
        }
        // For example, the title "Comments" with the extra "12" gives "Comments 12", where " 12",
        // space included, is drawn at three quarters of the size.
        SpannableStringBuilder text = new SpannableStringBuilder(title == null ? "" : title);
        int start = text.length();
        text.append(' ').append(extra);
        text.setSpan(new RelativeSizeSpan(0.75f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // Puts the tab's center at the strip's center: in a strip 1080 wide, a tab at 600 that is
        // 200 wide with offset 0 gives 600 - 440 = 160.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without tabs or while currentPosition points past the last tab.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        if (showDivider) {
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                // Each divider sits in the middle of the gap after a tab, inset by dividerMargin
                // at top and bottom; no divider follows the last tab.
                float x = tab.getRight() + tabMargin / 2f;
                canvas.drawRect(x, dividerMargin, x + dividerWidth, height - dividerMargin, dividerPaint);
            }
        }
        float[] current = indicatorBounds(currentPosition);
        float left = current[0];
        float right = current[1];
        // Between pages the indicator blends from the current tab's bounds to the next tab's:
        // going from 0..200 toward 200..500 at offset 0.25, it spans 50..275.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            left = currentPositionOffset * next[0] + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next[1] + (1f - currentPositionOffset) * right;
        }
        // The indicator uses the selected text color.
        indicatorPaint.setColor(selectedTextColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * The whole tab, or with indicatorCentered the width of its text, centered in the tab.
     */
    private float[] indicatorBounds(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorCentered) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        return new float[]{left, right};
    }

    public void setTabClickListener(TabSelectListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Selects the tab and its page.
     */
    public void setCurrentTab(int position) {
        // Positions out of range are ignored, and the tab click listener is not told about this
        // call.
        if (pager != null && position >= 0 && position < tabCount) {
            pager.setCurrentItem(position);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setIndicatorCentered(boolean indicatorCentered) {
        this.indicatorCentered = indicatorCentered;
        // Only the drawing changes, so a redraw is enough.
        invalidate();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    /**
     * The space left free above and below each divider, in pixels.
     */
    public void setDividerMargin(int dividerMargin) {
        this.dividerMargin = dividerMargin;
        invalidate();
    }

    /**
     * Left and right padding inside each tab, in pixels.
     */
    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
        updateTabStyles();
    }

    /**
     * Space between two tabs, in pixels.
     */
    public void setTabMargin(int tabMargin) {
        this.tabMargin = tabMargin;
        updateTabStyles();
    }

    public void setTabTextSize(int sp) {
        this.tabTextSize = sp;
        updateTabStyles();
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
        updateTabStyles();
    }

    public void setTextColorSelectedResource(int resId) {
        // The indicator uses this color as well.
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Color of the selected tab's text and of the indicator, as "#AARRGGBB".
     */
    public void setSelectedTextColor(String color) {
        // Color.parseColor also accepts "#RRGGBB" and throws IllegalArgumentException for a string
        // it cannot read.
        this.selectedTextColor = Color.parseColor(color);
        updateTabStyles();
    }

    public void setUnselectedTextColor(String color) {
        this.textColor = Color.parseColor(color);
        updateTabStyles();
    }
}
