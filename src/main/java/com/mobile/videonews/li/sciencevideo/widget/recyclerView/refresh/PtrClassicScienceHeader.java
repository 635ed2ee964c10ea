/*
 * Shows a pull-to-refresh header and reacts to the frame's callbacks. b() shows the pull arrow and
 * starts a once-a-second ticker that rewrites the last-updated label, d() replaces the arrow with
 * the running loading animation and stops the ticker, c() stops the animation and saves the
 * current time under updateKey in SharedPreferences, and a() resets the views. The relative label
 * is computed from that timestamp, which is cached in lastUpdateTime and read from preferences
 * only while the cache holds -1. a(), c(), d() and the position callback each also call a method
 * on headerListener when one is set.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;
import com.mobile.videonews.li.sciencevideo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh header with a pull arrow, a loading animation, a title and
 * a "last updated" label.
 */
public class PtrClassicScienceHeader extends FrameLayout implements d_2 {
    /**
     * Preference file holding one timestamp per updateKey; c() writes to it and
     * buildLastUpdateText reads from it.
     */
    private static final String SHARED_PREFERENCE_NAME = "cube_ptr_classic_last_update";

    private ImageView rotateView;
    private ImageView rotateAnView;
    private TextView headerTitle;
    private TextView lastUpdateView;


    /**
     * While this is empty, no timestamp is stored, the ticker won't start and the label stays
     * hidden.
     */
    private String updateKey; // updateKey
    /**
     * Gates the label: a() and b() set it to true, and d() sets it to false so the label hides
     * during loading.
     */
    private boolean showUpdateTime;

    /**
     * Epoch millis of the last completed refresh; -1 means not loaded yet and makes
     * buildLastUpdateText read preferences.
     */
    private long lastUpdateTime = -1;
    /**
     * Used only for times more than 24 hours old; it is static, so a single formatter serves every
     * instance.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private com.chanven.lib.cptr.header.a_2 headerListener;
    private AnimationDrawable loadingAnimation;

    private boolean whiteTheme;
    private Context context;

    public PtrClassicScienceHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public PtrClassicScienceHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PtrClassicScienceHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void hideArrow() {
        rotateView.setVisibility(View.INVISIBLE);
    }

    /**
     * Used by initView and a(); it hides the arrow and spinner but keeps their space (INVISIBLE),
     * unlike hideLoadingViews, which uses GONE.
     */
    private void resetViews() {
        hideArrow();
        rotateAnView.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
    }

    /**
     * Takes the arrow and spinner out of the layout so the completion title can take their place.
     */
    private void hideLoadingViews() {
        rotateAnView.setVisibility(View.GONE);
        loadingAnimation.stop();
        rotateView.setVisibility(View.GONE);
    }

    protected void initView(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            arr.recycle();
        }

        // header progressbar
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_science_header, this);
        rotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        rotateAnView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_an_view);
        // The loading drawable is set in code so the cast below gets an AnimationDrawable;
        // setWhiteTheme repeats this same pairing.
        rotateAnView.setImageResource(R.drawable.li_refresh_loading_roate);
        loadingAnimation = (AnimationDrawable) rotateAnView.getDrawable();
        headerTitle = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        lastUpdateView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);

        // The header starts with everything hidden and stopped until a frame callback shows
        // something.
        resetViews();
    }

    /**
     * Specify the last update time by this key string
     *
     * @param key updateKey
     */
    public void setUpdateKey(String key) {
        // Empty or null keys are ignored, so a key set earlier stays in place.
        if (TextUtils.isEmpty(key))
            return;
        updateKey = key;
    }

    /**
     * Using an object to specify the last update time.
     *
     * @param object
     */
    public void setKeyFromObject(Object object) {
        // Keys by class name, so every instance of a class shares one stored timestamp; a null
        // object throws here.
        String key = object.getClass().getName();
        setUpdateKey(key);
    }

    @Override
    public void a(PtrFrameLayout frame) {
        resetViews();
        // Removes any pending tick, so the label stops updating after the reset.
        ticker.stop();

        showUpdateTime = true;
        refreshLastUpdateText();
        if (headerListener != null) {
            headerListener.d();
        }
        Log.e("PtrClassicDefaultHeader", "onUIReset");
    }

    @Override
    public void b(PtrFrameLayout frame) {
        showUpdateTime = true;
        refreshLastUpdateText();
        // Does nothing without a key; otherwise it refreshes the label now and reposts itself
        // every second.
        ticker.start();
        rotateAnView.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
        rotateView.setVisibility(VISIBLE);
        headerTitle.setVisibility(GONE);
    }

    @Override
    public void c(PtrFrameLayout frame) {
        hideArrow();
        rotateAnView.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Without a key, the timestamp is neither updated nor saved; with a key, the cache and
        // preferences get the same value, so later labels skip the read.
        if (!TextUtils.isEmpty(updateKey)) {
            lastUpdateTime = new java.util.Date().getTime();
            sharedPreferences.edit().putLong(updateKey, lastUpdateTime).apply();
        }
        if (headerListener != null) {
            headerListener.k();
        }
    }

    @Override
    public void d(PtrFrameLayout frame) {
        // Set false first so refreshLastUpdateText below hides the label during loading.
        showUpdateTime = false;
        hideArrow();
        rotateAnView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        refreshLastUpdateText();
        ticker.stop();
        if (headerListener != null) {
            headerListener.z();
        }
    }

    private void refreshLastUpdateText() {
        // The label shows only when a key is set, showUpdateTime is true and buildLastUpdateText
        // returns text; every other case hides it.
        if (!TextUtils.isEmpty(updateKey) && showUpdateTime) {
            String time = buildLastUpdateText();
            if (TextUtils.isEmpty(time)) {
                lastUpdateView.setVisibility(GONE);
            } else {
                lastUpdateView.setVisibility(View.VISIBLE);
                lastUpdateView.setText(time);
            }
        } else {
            lastUpdateView.setVisibility(GONE);
        }
    }

    /**
     * Field initializers run before the constructor bodies, so the ticker exists before initView
     * or any callback uses it.
     */
    private UpdateTicker ticker = new UpdateTicker();

    /**
     * read last update time from the SharedPreferences
     */
    private String buildLastUpdateText() {
        // Reads preferences only while the cache is -1; once c() or a successful read sets it, the
        // stored value is not read again.
        if (lastUpdateTime == -1 && !TextUtils.isEmpty(updateKey)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            lastUpdateTime = sharedPreferences.getLong(updateKey, -1);
        }
        if (lastUpdateTime == -1) {
            return null;
        }
        long diffTime = new java.util.Date().getTime() - lastUpdateTime;
        int seconds = (int) (diffTime / 1000);
        // A clock set earlier than the stored time gives a negative difference, and the label is
        // hidden.
        if (diffTime < 0) {
            return null;
        }
        // Less than one second shows nothing: 999 ms gives 0 seconds.
        if (seconds <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.cube_ptr_last_update));

        // Example: 90 s gives 1 minute. Exactly 60 minutes still counts as minutes because the
        // test is > 60. 7,500 s gives 125 minutes, shown as 2 hours. Only at 25 whole hours
        // (90,000 s) or more is the full date printed instead.
        if (seconds < 60) {
            sb.append(seconds + getContext().getString(R.string.cube_ptr_seconds_ago));
        } else {
            int minutes = seconds / 60;
            if (minutes > 60) {
                int hours = minutes / 60;
                if (hours > 24) {
                    Date date = new Date(lastUpdateTime);
                    sb.append(dateFormat.format(date));
                } else {
                    sb.append(hours + getContext().getString(R.string.cube_ptr_hours_ago));
                }

            } else {
                sb.append(minutes + getContext().getString(R.string.cube_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 ptrIndicator) {
        final int mOffsetToRefresh = frame.j();
        final int currentPos = ptrIndicator.c();
        ptrIndicator.f();

        // Integer truncation of a third of the pull ratio: currentPos 300 against an offset of 300
        // gives 100/3 = 33.3, passed on as 33.
        int percent = (int) ((float) currentPos / mOffsetToRefresh * 100.0f / 3.0f);

        if (headerListener != null) {
            headerListener.a(percent, 33);
        }

    }

    /**
     * 更新 刷新完毕
     */
    public void showRefreshComplete() {
        // Loading views go GONE and the title shows the completion string; a later a() or b()
        // changes them again.
        hideLoadingViews();
        headerTitle.setVisibility(View.VISIBLE);
        headerTitle.setText(getResources().getString(R.string.cube_ptr_refresh_complete));
    }

    public int getDrawableResId(String name) {
        // Looks up a drawable by name at run time; getIdentifier returns 0 when no drawable has
        // that name.
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Posts itself on the view's message queue, so refreshes run on the UI thread once a second
     * while running is true.
     */
    private class UpdateTicker implements Runnable {
        private boolean running = false;

        @Override
        public void run() {
            refreshLastUpdateText();
            if (running) {
                // stop() clears the flag and removes the pending post, which ends this loop.
                postDelayed(this, 1000);
            }
        }

        private void start() {
            // Without a key there is no label to refresh, so the loop never starts.
            if (TextUtils.isEmpty(updateKey))
                return;
            running = true;
            run();
        }

        private void stop() {
            running = false;
            removeCallbacks(this);
        }
    }

    public com.chanven.lib.cptr.header.a_2 getHeaderListener() {
        return headerListener;
    }

    public void setHeaderListener(com.chanven.lib.cptr.header.a_2 headerListener) {
        this.headerListener = headerListener;
    }


    private void showPullDownHint(PtrFrameLayout frameLayout) {
        headerTitle.setVisibility(View.VISIBLE);
        if (frameLayout.s()) {
            headerTitle.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            headerTitle.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }


    private void showReleaseHint(PtrFrameLayout frameLayout) {
        if (!frameLayout.s()) {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
        // The animation reference is fetched again after each image swap; otherwise start and stop
        // would act on the drawable that was replaced.
        if (whiteTheme) {
            rotateView.setImageResource(R.drawable.refresh_pull_roate_w_1);
            rotateAnView.setImageResource(R.drawable.li_refresh_loading_roate_w);
            loadingAnimation = (AnimationDrawable) rotateAnView.getDrawable();
        } else {
            rotateView.setImageResource(R.drawable.refresh_pull_roate1);
            rotateAnView.setImageResource(R.drawable.li_refresh_loading_roate);
            loadingAnimation = (AnimationDrawable) rotateAnView.getDrawable();
        }
    }
}
