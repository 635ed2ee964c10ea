/*
 * Vertical LinearLayout that shows text capped at maxLines with a toggle that animates the layout
 * height between the limited and full sizes. The text is an EmojiconTextView and the toggle a
 * TextView, both found by id. setContent or bind flags a new measure; onMeasure then decides
 * whether the toggle is needed and records the full and limited heights. toggle animates between
 * those heights and stores the state per position in a caller-owned SparseBooleanArray. The field
 * expanded is true in the limited state, and listeners receive its negation.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.face.EmojiconTextView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Implementation of {@link LinearLayout} for the purpose of displaying text that is collapsible.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();

    protected EmojiconTextView expandableText;
    protected TextView        expandCollapse;

    /**
     * Set by setContent and cleared by the next onMeasure, so line counting runs once per new
     * text.
     */
    private boolean            needsMeasure;
    /**
     * True means the line-limited state; it starts true, and bind uses true for positions with no
     * stored entry.
     */
    private boolean            expanded;
    /**
     * Full text height plus compound padding, recorded only when the text exceeds maxLines; it is
     * the grow target in toggle.
     */
    private int                fullTextHeight;
    private int                animDuration;
    private int                maxLines;
    /**
     * Container height minus text height, updated only by the post in onMeasure; the animator
     * subtracts it to get the text's max height.
     */
    private int                textOffset;
    /**
     * True while the height animates; onInterceptTouchEvent returns it so children get no touches
     * meanwhile.
     */
    private boolean            animating;
    private SparseBooleanArray expandStates;
    private int                position;
    /**
     * Largest measured container height in the limited state; it is never reset, so it keeps the
     * largest value seen across every text bound to this view, and toggle shrinks to it.
     */
    private int                expandedHeight;
    private ExpandListener     expandListener;
    /**
     * Floor for the shrink target, 37 dp.
     */
    private int                minHeight;
    /**
     * Kept so bind can detach and cancel a running animation.
     */
    private ValueAnimator      heightAnimator;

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

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = true;
        maxLines = 8;
        initAttrs(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expanded = true;
        maxLines = 8;
        initAttrs(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The toggle is visible only when onMeasure found more than maxLines lines.
        if (expandCollapse != null && expandCollapse.getVisibility() == VISIBLE) {
            toggle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Just before the view is displayed on the screen, we gather the views based on their ids defined in the
        // layout.
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Blocks touches to children while animating is true.
        return animating;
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
        // At or under maxLines the toggle stays gone and this measure stands.
        if (expandableText.getLineCount() <= maxLines) {
            return;
        }

        // measure full height of the text
        fullTextHeight = measureFullHeight(expandableText);

        // restore the line limit if needed
        if (expanded) {
            // Only the limited state gets the cap back; the full state keeps all lines.
            expandableText.setMaxLines(maxLines);
        }

        // make the toggle button visible
        if (expandCollapse != null) {
            expandCollapse.setVisibility(VISIBLE);
        }
        if (expandListener != null) {
            expandListener.onButtonVisibilityChanged(VISIBLE);
        }

        // Measured again because the line limit and the toggle's visibility changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // Posted so the heights read are those from the coming layout.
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

    /**
     * Rejects HORIZONTAL; initAttrs sets VERTICAL during construction.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    private void initViews() {
        expandableText = (EmojiconTextView) findViewById(R.id.expandable_text);
        expandCollapse = (TextView) findViewById(R.id.expand_collapse);
        if (expandCollapse != null) {
            expandCollapse.setOnClickListener(this);
        }
    }

    @Nullable
    public CharSequence getText() {
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    /**
     * The shrink target is max(minHeight, expandedHeight). The grow target adds the hidden text:
     * height 200, text 160 and full text 400 give 440. Each frame caps the text at the value minus
     * textOffset and fixes the container height; the line limit is applied on end or cancel.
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

        ValueAnimator valueAnimator = expanded
                ? ValueAnimator.ofInt(getHeight(), Math.max(minHeight, expandedHeight))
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
                // Cancel repeats the end work, so the line limit still matches the state.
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
        heightAnimator = valueAnimator;
        valueAnimator.setDuration(animDuration);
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
     * any animation, updates the label and text, reports to the listener and resets the height to
     * wrap content.
     */
    public void bind(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStatus, int position) {
        this.expandStates = expandStatus;
        this.position = position;
        boolean expanded = expandStatus.get(position, true);
        clearAnimation();
        if (heightAnimator != null) {
            // Listeners are removed before cancel, so no end or cancel callback runs; animating is
            // therefore reset by hand below.
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
        animating = false;
        this.expanded = expanded;
        TextView expandCollapse = this.expandCollapse;
        if(expandCollapse != null) {
            expandCollapse.setText(expanded ? "展开" : "收起");
        }

        setContent(text);

        if (expandListener != null) {
            // Reports the restored state and the current visibility, which is GONE for empty text.
            expandListener.onStateChanged(expandableText, !expanded);
            expandListener.onButtonVisibilityChanged(getVisibility());
        }

        // -2 is WRAP_CONTENT and replaces the fixed height an earlier animation left behind.
        getLayoutParams().height = -2;
        requestLayout();
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        if (expandableText != null) {
            expandableText.setMovementMethod(movementMethod);
        }
    }

    /**
     * Styleable index 0 gives maxLines (default 8). The view stays GONE until setContent gets
     * non-empty text.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxLines = typedArray.getInteger(0, 8);
        typedArray.recycle();
        animDuration = 200;
        setOrientation(VERTICAL);
        setVisibility(GONE);
        minHeight = ScreenUtils.dp2px(37);
    }

    /**
     * lineTop at index lineCount is the bottom of the last line; adding the paddings gives the
     * full height. It needs a built layout, which the preceding measure provides.
     */
    private static int measureFullHeight(@NonNull TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }
}
