/*
 * An overlay frame that covers its parent's area with one of several panels. The panels are a
 * centered image-and-text loading, error or retry page, a short message bar that hides itself
 * after MESSAGE_DELAY milliseconds, a spinning loading bar, and a no-result page. Most show
 * methods first clear pending handler callbacks so an earlier message timeout cannot hide the new
 * panel, then make the frame visible and hide the sibling panels. Retry works by leaving bgLayout
 * clickable: a tap switches to loading and calls OnRetryListener.onRetry. onTouchEvent always
 * returns true, so touches that reach the frame do not pass on to views beneath it.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.FrameAnimationPlayer;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class LiRefreshView extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds a panel from showMessageView stays up before the posted runnable hides the bar
     * and the whole frame.
     */
    public static final int MESSAGE_DELAY = 1000;

    /**
     * showState acts only on STATE_LOADING, and within this class it is only called with that
     * value.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 3;

    private View contentView;
    private LinearLayout bgLayout;
    private TextView centerText;
    private ImageView centerImage;
    private View refreshBgView;
    private ImageView refreshImage;
    private View messageLayout;
    private ImageView messageIcon;
    private TextView messageText;
    private View topEmptyView;
    private View topEmptyRightView;
    private Context context;

    private View noResultLayout;
    private ImageView noResultImage;
    private TextView noResultText;

    /**
     * When null, tapping the retry page does nothing, because onClick checks it before showing
     * loading.
     */
    private OnRetryListener refreshListener;
    /**
     * Replaced with a new player on each playLikeAnimation call.
     */
    private FrameAnimationPlayer likeAnimator;

    /**
     * Created on the thread that builds the view, so the message timeout runs there. Clearing it
     * at the start of a show method cancels any timeout still pending.
     */
    private Handler handler = new Handler();

    private AnimationDrawable animationDrawable;

    /**
     * Resources used by the loading, retry and error panels. The theme methods reassign them, and
     * the new values take effect on the next show call.
     */
    private int loadingRes = R.drawable.loading;
    private int retryRes = R.drawable.error_retry;
    private int emptyRes = R.drawable.bg_error_empty;
    private int bgColorRes = R.color.li_common_white;

    /**
     * initViews must run before initListeners, which uses bgLayout and the top empty views.
     */
    public LiRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initListeners();
    }

    public LiRefreshView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initListeners();
    }

    /**
     * Moves the center panel from the middle of its parent to horizontally centered, margin dp
     * below the top. The cast requires bgLayout's parent to be a RelativeLayout; otherwise it
     * throws ClassCastException.
     */
    public void setTopMargin(int margin){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = ScreenUtils.dp2px(margin);
    }

    private void initViews() {
        // Inflated with no parent and then added at full size below, so this frame's children are
        // exactly the layout's root.
        contentView = View.inflate(context, R.layout.view_li_refresh, null);
        bgLayout = contentView.findViewById(R.id.ll_li_refresh_bg);
        centerText = contentView.findViewById(R.id.tv_center);
        centerImage = contentView.findViewById(R.id.iv_center);

        refreshBgView = contentView.findViewById(R.id.rv_li_refresh_bg);
        refreshImage = contentView.findViewById(R.id.iv_li_refresh);

        messageLayout = contentView.findViewById(R.id.lv_li_message);
        messageIcon = contentView.findViewById(R.id.iv_li_message);
        messageText = contentView.findViewById(R.id.tv_li_message);
        topEmptyView = contentView.findViewById(R.id.v_top_empty);
        topEmptyRightView = contentView.findViewById(R.id.v_top_empty_right);
        noResultLayout = contentView.findViewById(R.id.ll_no_result);
        noResultImage = contentView.findViewById(R.id.iv_no_result);
        noResultText = contentView.findViewById(R.id.tv_no_result);
        // -1 is MATCH_PARENT, so the inflated layout fills the frame in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        addView(contentView, params);
    }

    private void initListeners() {
        // The overlay starts hidden; it appears only through a show method or playLikeAnimation.
        setVisibility(View.GONE);
        bgLayout.setOnClickListener(this);
        // When ScreenUtils reports that immersive mode is unsupported, both top spacer views
        // collapse to zero height. They still take click listeners through the setTopEmpty
        // methods.
        if (!ScreenUtils.isImmersiveSupported()) {
            ViewUtils.setHeight(topEmptyView, 0f);
            ViewUtils.setHeight(topEmptyRightView, 0f);
        }
    }

    /**
     * The cast requires refreshImage's drawable to be an AnimationDrawable, as showLoadingBar sets
     * it. A null drawable only skips start.
     */
    private void startLoadingAnimation() {
        refreshImage.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) refreshImage.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Hides the whole frame as well as the center image and the bar. The instanceof check lets
     * this run safely when refreshImage holds a plain drawable or none.
     */
    private void hideLoading() {
        setVisibility(GONE);
        centerImage.setVisibility(GONE);
        refreshImage.setVisibility(View.GONE);
        if (refreshImage.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) refreshImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }

    private void hideMessage() {
        messageLayout.setVisibility(View.GONE);
    }

    /**
     * Loading uses a 100dp image. Removing the bgLayout click means taps during loading cannot
     * start a second retry.
     */
    private void showState(int state) {
        if (state == STATE_LOADING) {
            handler.removeCallbacksAndMessages(null);
            setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.VISIBLE);
            refreshBgView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            ViewUtils.setSize(centerImage, ScreenUtils.dp2px(100), ScreenUtils.dp2px(100));
            ViewUtils.setMargins(centerText, 0, 0, ScreenUtils.dp2px(20), 0);
            centerImage.setImageResource(loadingRes);
            centerImage.setVisibility(View.VISIBLE);
            centerImage.setAlpha(1f);
            centerText.setText(R.string.loading);
            centerText.setVisibility(View.VISIBLE);
            bgLayout.setOnClickListener(null);
        }
    }

    /**
     * Shows a 140dp frame animation and hides the frame when FrameAnimationPlayer reports the end.
     * Unlike the show methods, it leaves handler callbacks in place. The cast requires
     * li_cont_like_anim to be an AnimationDrawable.
     */
    public void playLikeAnimation() {
        setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.VISIBLE);
        refreshBgView.setVisibility(View.GONE);
        ViewUtils.setSize(centerImage, ScreenUtils.dp2px(140), ScreenUtils.dp2px(140));
        centerImage.setImageResource(R.drawable.li_cont_like_anim);
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setAlpha(1f);
        AnimationDrawable drawable = (AnimationDrawable) centerImage.getDrawable();
        likeAnimator = new FrameAnimationPlayer(drawable, new FrameAnimationPlayer.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                setVisibility(View.GONE);
            }
        });
        likeAnimator.start();
        centerText.setVisibility(View.GONE);
    }

    /**
     * Same layout as showRetry but with emptyRes and the 404 text, and with the bgLayout click
     * removed so the page cannot be tapped. It is the only method that paints the frame background
     * with bgColorRes, and that color stays on for later panels.
     */
    public void showError() {
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        setBackgroundColor(getResources().getColor(bgColorRes));
        bgLayout.setVisibility(View.VISIBLE);
        refreshBgView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        ViewUtils.setSize(centerImage, ScreenUtils.dp2px(200), ScreenUtils.dp2px(200));
        ViewUtils.setMargins(centerText, 0, 0, -ScreenUtils.dp2px(20), 0);
        centerImage.setImageResource(emptyRes);
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setAlpha(1f);
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(R.string.error_404);
        bgLayout.setOnClickListener(null);
    }

    /**
     * All showMessage overloads feed the four-argument form, where a non-empty string takes
     * priority over messageRes. Resource-only callers therefore pass an empty string.
     */
    public void showMessage(int messageRes, boolean finish) {
        showMessage(R.drawable.toast_success, messageRes, "", finish);
    }

    public void showMessage(String message) {
        // Null or empty text is ignored, because passing it on would make messageText load
        // resource 0.
        if (!TextUtils.isEmpty(message)) {
            showMessage(R.drawable.toast_success, 0, message, false);
        }
    }

    public void showMessage(int iconRes, int messageRes) {
        showMessage(iconRes, messageRes, "", false);
    }

    /**
     * hideLoading sets the frame GONE before showMessageView makes it visible again. Reversed, the
     * message would be hidden at once.
     */
    public void showMessage(int iconRes, int messageRes, String message, boolean finish) {
        setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        refreshBgView.setVisibility(View.VISIBLE);
        refreshBgView.setBackgroundResource(R.drawable.li_refresh_bg);
        hideLoading();
        showMessageView(iconRes, messageRes, message, finish);
    }

    /**
     * Fills the message bar and posts a runnable that hides the bar and the frame after
     * MESSAGE_DELAY ms. Clearing callbacks first restarts the timeout: messages 500 ms apart leave
     * the second one up for a full 1000 ms after it appears.
     */
    private void showMessageView(int iconRes, int messageRes, String message, boolean finish) {
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        centerImage.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);

        refreshBgView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        messageIcon.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageIcon.setImageResource(iconRes);
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        } else {
            // Used when the string is null or empty, so messageRes must then be a valid string
            // resource.
            messageText.setText(messageRes);
        }
        messageText.setTextColor(getResources().getColor(R.color.li_common_white));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessage();
                setVisibility(GONE);
                // finish requires context to be an Activity; otherwise the cast throws when the
                // timeout runs.
                if (finish) {
                    ((Activity) context).finish();
                }
            }
        }, MESSAGE_DELAY);
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    /**
     * hideLoading also hides the center image and stops the bar animation.
     */
    public void hide() {
        setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * Takes dp and converts it to pixels.
     */
    public void setCenterImageMargin(int margin) {
        ViewUtils.setMargins(centerImage, 0, 0, ScreenUtils.dp2px(margin), 0);
    }

    public void setCenterTextVisible(boolean centerTextVisible) {
        if (centerText != null) {
            // INVISIBLE keeps the text's space in the layout, so the image does not shift when the
            // text is hidden.
            centerText.setVisibility(centerTextVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showMessageRes(int messageRes) {
        showMessage(messageRes, false);
    }

    /**
     * The only show method that restores the bgLayout click, so a tap on this page reaches
     * onClick. It uses the 200dp retry image and a negative 20dp margin on the text.
     */
    public void showRetry() {
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.VISIBLE);
        refreshBgView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        ViewUtils.setSize(centerImage, ScreenUtils.dp2px(200), ScreenUtils.dp2px(200));
        ViewUtils.setMargins(centerText, 0, 0, -ScreenUtils.dp2px(20), 0);
        centerImage.setImageResource(retryRes);
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setAlpha(1f);
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(R.string.click_page_to_load);
        bgLayout.setOnClickListener(this);
    }

    public void setRefreshListener(OnRetryListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_li_refresh_bg) {
            if (refreshListener != null) {
                showLoading();
                refreshListener.onRetry();
            }

        }
    }

    /**
     * The two themes differ only in bgColorRes, and the drawables are reset to their defaults. The
     * text color applies immediately; the background color applies on the next showError.
     */
    public void useBackgroundTheme() {
        loadingRes = R.drawable.loading;
        retryRes = R.drawable.error_retry;
        emptyRes = R.drawable.bg_error_empty;
        bgColorRes = R.color.li_common_bg;
        if (centerText != null) {
            centerText.setTextColor(CommonUtils.getColor2(R.color.li_secondary_assist_text_color));
        }
    }

    public void useWhiteTheme() {
        loadingRes = R.drawable.loading;
        retryRes = R.drawable.error_retry;
        emptyRes = R.drawable.bg_error_empty;
        bgColorRes = R.color.li_common_white;
        if (centerText != null) {
            centerText.setTextColor(CommonUtils.getColor2(R.color.li_secondary_assist_text_color));
        }
    }

    /**
     * A margin of zero or less keeps the current margin. The cast requires a RelativeLayout
     * parent. The listener is always set, and null clears it.
     */
    public void setTopEmptyView(int topMargin, OnClickListener onClickListener) {
        if (topEmptyView != null) {
            if (topMargin > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topEmptyView.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dp2px(topMargin);
            }
            topEmptyView.setOnClickListener(onClickListener);
        }
    }

    public void setTopEmptyListener(OnClickListener onClickListener) {
        if (topEmptyView != null) {
            topEmptyView.setOnClickListener(onClickListener);
        }
    }


    public void setTopEmptyRightListener(OnClickListener onClickListener) {
        if (topEmptyRightView != null) {
            topEmptyRightView.setOnClickListener(onClickListener);
        }
    }


    /**
     * With showBg false, refreshBgView loses its background so only the spinner shows. The spinner
     * image is set in both branches before startLoadingAnimation casts it.
     */
    public void showLoadingBar(boolean showBg) {
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        refreshBgView.setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        if (!showBg) {
            refreshBgView.setBackground(null);
            refreshImage.setImageResource(R.drawable.li_refresh_loading_roate);
        } else {
            refreshBgView.setBackgroundResource(R.drawable.li_refresh_bg);
            refreshImage.setImageResource(R.drawable.li_refresh_loading_roate);
        }
        hideMessage();
        startLoadingAnimation();
    }

    /**
     * Unlike the message panel, the no-result page has no timeout and stays until another show
     * method or hide is called.
     */
    public void showNoResult(int iconRes, String noResultStr) {
        handler.removeCallbacksAndMessages(null);
        setVisibility(View.VISIBLE);
        bgLayout.setVisibility(View.GONE);
        refreshBgView.setVisibility(View.GONE);

        noResultLayout.setVisibility(View.VISIBLE);
        noResultImage.setImageResource(iconRes);
        noResultText.setText(noResultStr);
    }

    /**
     * All three values are treated as dp and converted with dp2px. A margin of zero or less leaves
     * the layout's margins unchanged.
     */
    public void setNoResultSize(int widthPx, int heightPx, int margin) {
        ViewUtils.setSize(noResultImage, ScreenUtils.dp2px(widthPx), ScreenUtils.dp2px(heightPx));
        if (margin > 0) {
            ViewUtils.setMargins(noResultLayout, 0, 0, ScreenUtils.dp2px(margin), 0);
        }
    }

    /**
     * Consuming every touch stops taps from reaching views under the overlay, even when no panel
     * handles them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Called from onClick after the view has already switched to loading.
     */
    public interface OnRetryListener {
        void onRetry();
    }

}
