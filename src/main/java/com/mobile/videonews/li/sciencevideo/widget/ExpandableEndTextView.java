/*
 * Shows text capped at maxLines, with a toggle button that animates the container height between
 * the limited and full text. The text is an EmojiconTextView and the toggle a TextView, both found
 * by id among the inflated children. setContent or bind flags a new measure, and onMeasure then
 * decides whether the text exceeds maxLines, records its full height and shows the toggle. toggle
 * flips the state, stores it per list position in a caller-owned SparseBooleanArray and animates
 * the layout height, applying the matching line limit when the animation ends. The field expanded
 * is true in the line-limited state, so listeners receive its negation.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.face.EmojiconTextView;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Implementation of {@link RelativeLayout} for the purpose of displaying text that is collapsible.
 */
public class ExpandableEndTextView extends RelativeLayout implements android.view.View.OnClickListener {

    private static final String TAG = ExpandableEndTextView.class.getSimpleName();

    protected EmojiconTextView expandableText;
    protected TextView        expandCollapse;

    /**
     * Set by setContent and cleared by the next onMeasure, so the line counting runs once per new
     * text, not on every measure pass.
     */
    private boolean            needsMeasure;
    /**
     * True means the line-limited state; it starts true, and bind uses true for positions with no
     * stored entry.
     */
    private boolean            expanded;
    /**
     * Height of all lines plus compound padding, recorded only when the text exceeds maxLines;
     * toggle uses it for the grow target.
     */
    private int                fullTextHeight;
    private int                animDuration;
    private int                maxLines;
    /**
     * Container height minus text height, i.e. the space taken by everything except the text; the
     * animator subtracts it to get the text's max height.
     */
    private int                textOffset;
    /**
     * True from toggle until the animation ends or is cancelled; onInterceptTouchEvent returns it,
     * so children get no touches while the height animates.
     */
    private boolean            animating;
    /**
     * Owned by the caller and handed over in bind; toggle writes the new state under position.
     */
    private SparseBooleanArray expandStates;
    private int                position;
    /**
     * Largest measured height in the line-limited state. It only grows.
     */
    private int                expandedHeight;
    private ExpandListener     expandListener;
    private ValueAnimator      heightAnimator;
    /**
     * Floor for the limited-state animation target, 37 dp.
     */
    private int                minHeight;
    /**
     * 5 dp of slack added to the last-line width test in bind.
     */
    private int                extraWidth;
    private int endGravity;
    /**
     * Used as a negative bottom margin when the toggle is aligned to the text's bottom edge.
     */
    private int collapseMargin;

    public interface ExpandListener {
        /**
         * Play with visibility of close/open button
         *
         * @param newVisibility new visibility of the button
         */
        void onButtonVisibilityChanged(int newVisibility);

        /**
         * Action fired on collapsable state change
         *
         * @param textView TextView instance that is being collapsed/expanded
         * @param expanded whether new state is expanded or close
         */
        void onStateChanged(TextView textView, boolean expanded);
    }

    public ExpandableEndTextView(Context context) {
        this(context, null);
    }

    public ExpandableEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = true;
        maxLines = 8;
        initAttrs(context, attrs);
    }

    public ExpandableEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expanded = true;
        maxLines = 8;
        initAttrs(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The toggle is visible only after onMeasure found more than maxLines lines, so shorter
        // text never toggles.
        if (expandCollapse != null && expandCollapse.getVisibility() == VISIBLE) {
            toggle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Just before the view is displayed on the screen, we gather the views based on their ids defined in the
        // layout.
        super.onFinishInflate();
        // The ids resolve only once the children are inflated; placeToggleButton then sets the
        // initial bottom-aligned rules, so the toggle view must exist.
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pending measure, or when gone because the text is empty, this is a plain
        // measure.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;

        // try measuring without restriction on number of lines
        if (expandCollapse != null) {
            expandCollapse.setVisibility(GONE);
        }
        if (expandListener != null) {
            expandListener.onButtonVisibilityChanged(GONE);
        }
        expandableText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At or under maxLines the toggle stays gone and the first measure stands.
        if (expandableText.getLineCount() <= maxLines) {
            return;
        }

        // measure full height of the text
        fullTextHeight = measureFullHeight(expandableText);

        // restore the line limit if needed
        if (expanded) {
            // Only the limited state gets the cap back; in the full state all lines stay.
            expandableText.setMaxLines(maxLines);
        }

        // make the toggle button visible
        if (expandCollapse != null) {
            expandCollapse.setVisibility(VISIBLE);
        }
        if (expandListener != null) {
            expandListener.onButtonVisibilityChanged(VISIBLE);
        }

        // Measured again because the line limit and the toggle's visibility changed since the
        // first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // Posted so the heights read are those from the coming layout, not the stale ones.
            expandableText.post(new Runnable() {
                @Override
                public void run() {
                    textOffset = getHeight() - expandableText.getHeight();
                }
            });
            // store the limited height
            expandedHeight = Math.max(expandedHeight, getMeasuredHeight());
        }

    }

    private void initViews() {
        expandableText = (EmojiconTextView) findViewById(R.id.expandable_text);
        expandCollapse = (TextView) findViewById(R.id.expand_collapse);
        if (expandCollapse != null) {
            expandCollapse.setOnClickListener(this);
        }
        placeToggleButton(false);
    }

    @Nullable
    public CharSequence getText() {
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    /**
     * Each animation frame caps the text at the animated value minus textOffset and fixes the
     * container height to that value; the line limit for the new state is applied only on end or
     * cancel.
     */
    public void toggle() {
        expanded = !expanded;
        if (expandCollapse != null) {
            expandCollapse.setText(expanded ? "展开" : "收起");
        }
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }
        animating = true;

        // Going to the limited state shrinks to the offset plus the first maxLines lines, but never
        // below minHeight.
        // Otherwise it grows by the hidden text: height 200, text 160 and full text 400 give 440.
        textOffset = getHeight() - expandableText.getHeight();
        Layout layout = expandableText.getLayout();
        // lineTop of index min(maxLines, lineCount) is the bottom of the last line kept; for
        // example with maxLines 8 and 40 px lines it is 320, to which the paddings and textOffset
        // are added.
        int limitedHeight = textOffset + layout.getLineTop(Math.min(maxLines, layout.getLineCount()))
                + expandableText.getCompoundPaddingTop() + expandableText.getCompoundPaddingBottom();
        ValueAnimator valueAnimator = expanded
                ? ValueAnimator.ofInt(getHeight(), Math.max(minHeight, limitedHeight))
                : ValueAnimator.ofInt(getHeight(), getHeight() + fullTextHeight - expandableText.getHeight());

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearAnimation();
                animating = false;
                if (expanded) {
                    expandableText.setMaxLines(maxLines);
                } else {
                    expandableText.setMaxLines(Integer.MAX_VALUE);
                }

                if (expandListener != null) {
                    // Passes !expanded, so the listener gets true when the full text is shown.
                    expandListener.onStateChanged(expandableText, !expanded);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel does the same work as end, so a cancelled animation still leaves the line
                // limit matching the current state.
                clearAnimation();
                animating = false;
                if (expanded) {
                    expandableText.setMaxLines(maxLines);
                } else {
                    expandableText.setMaxLines(Integer.MAX_VALUE);
                }

                if (expandListener != null) {
                    expandListener.onStateChanged(expandableText, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                expandableText.setMaxHeight(value - textOffset);
                getLayoutParams().height = value;
                requestLayout();
            }
        });

        clearAnimation();
        valueAnimator.setDuration(animDuration);
        // Kept so bind can cancel a running animation when the view is reused.
        heightAnimator = valueAnimator;
        valueAnimator.start();
    }

    public boolean isTextFullyShown() {
        return expandableText.getLineCount() <= maxLines;
    }

    public void setExpandListener(@Nullable ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Set text content
     *
     * @param text     text to display
     */
    public void setContent(@Nullable final CharSequence text) {
        needsMeasure = true;
        expandableText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Prepares the view for a list position: restores the saved state (limited by default), stops
     * any height animation, updates the toggle label and text, then schedules a one-shot check of
     * where the toggle fits.
     */
    public void bind(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStatus, int position) {
        this.expandStates = expandStatus;
        this.position = position;
        boolean expanded = expandStatus.get(position, true);
        clearAnimation();
        // The listener is still attached, so cancel runs onAnimationCancel, which applies a line
        // limit and reports a state based on the previous expanded value, since the new one is
        // only assigned below.
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        this.expanded = expanded;
        TextView expandCollapse = this.expandCollapse;
        if(expandCollapse != null) {
            expandCollapse.setText(expanded ? "展开" : "收起");
        }

        setContent(text);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the check runs only for the next layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                EmojiconTextView expandableText = ExpandableEndTextView.this.expandableText;
                Layout l = expandableText.getLayout();
                if (l == null) {
                    return;
                }
                // place the toggle below the text when the last line leaves no room for it
                float w = l.getLineWidth(l.getLineCount()-1) + expandCollapse.getMeasuredWidth() + extraWidth ;
                int aw = getWidth() - getPaddingRight() - getPaddingLeft();
                if((w - aw) > 0) {
                    Logger.debug("******","aaaaa");
                    // The toggle moves below the text only in the limited state; in the full state
                    // it stays at the text's bottom edge.
                    if(ExpandableEndTextView.this.expanded) {
                        placeToggleButton(true);
                    }else{
                        placeToggleButton(false);
                    }
                }else{
                    placeToggleButton(false);
                    Logger.debug("******","bbbbb");
                }
            }
        });

        // Reports the restored state and the current visibility at once, which is GONE for empty
        // text.
        if (expandListener != null) {
            expandListener.onStateChanged(expandableText, !expanded);
            expandListener.onButtonVisibilityChanged(getVisibility());
        }

        // -2 is WRAP_CONTENT and replaces the fixed height that an earlier animation left in the
        // layout params.
        getLayoutParams().height = -2;
        requestLayout();
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        if (expandableText != null) {
            expandableText.setMovementMethod(movementMethod);
        }
    }

    /**
     * Reads the styleable by index: 0 gives maxLines (default 8), 1 the collapse margin, 2 the end
     * gravity. The view stays GONE until setContent gets non-empty text.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        extraWidth = ScreenUtils.dp2px(5);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableEndTextView);
        maxLines = typedArray.getInteger(0, 8);
        endGravity = typedArray.getInteger(2, 0);
        collapseMargin = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();
        animDuration = 200;
        setVisibility(GONE);
        minHeight = ScreenUtils.dp2px(37);
    }

    /**
     * Always pins the toggle to the parent's end. true places it below the text; false aligns its
     * bottom to the text's bottom and shifts it down by collapseMargin. Each branch removes the
     * other's rule, because RelativeLayout keeps earlier rules.
     */
    public void placeToggleButton(boolean isRight){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)expandCollapse.getLayoutParams();
        params.addRule(ALIGN_PARENT_END);
        if(isRight){
            params.removeRule(ALIGN_BOTTOM);
            params.addRule(BELOW,R.id.expandable_text);
            params.bottomMargin = 0;
        }else{
            params.removeRule(BELOW);
            params.addRule(ALIGN_BOTTOM,R.id.expandable_text);
            params.bottomMargin = -collapseMargin;
        }

    }
    /**
     * lineTop at index lineCount is the bottom of the last line, so with the paddings this is the
     * full text height; it needs a built layout, which the preceding super.onMeasure provides.
     */
    private static int measureFullHeight(@NonNull TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }
}
