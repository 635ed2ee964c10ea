/*
 * Full-screen image gallery: setViewStatus reads the image list and start index from the launching
 * intent and shows the images in a zoomable ViewPager. The intent carries them either as a JSON
 * string under jsonUrls or as a serialized list under imageInfos with an index. A page listener
 * keeps the alt text, the one-based counter and the CircleIndicator in step with the selected
 * page. Every touch is recorded in dispatchTouchEvent and replayed to SwipeBackHelper while pages
 * scroll, and the swipe-back progress callback fades the bars and background. setViewStatus uses
 * views found in initView, so it must run after it; the player hooks are empty.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.e_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.detail.WebAtlasPageAdapter;
import com.mobile.videonews.li.sciencevideo.bean.BaseJsonBean;
import com.mobile.videonews.li.sciencevideo.bean.BaseJsonList;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.player.container.PlayShareFinishNormalContainer;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.widget.CircleIndicator;
import com.mobile.videonews.li.sciencevideo.widget.MultiTouchViewPager;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

public class WebAtlasAty extends BaseListPlayAty implements View.OnClickListener,PopupCallback {

    private TextView titleView;
    private TextView altTextView;
    private TextView pageIndexView;
    private View topBar;
    private View bottomBar;
    private ImageButton closeButton;

    private View backgroundView;

    /**
     * Filled only when the intent carries extras; updatePageIndex and onPageSelected read its
     * size, so both fail if it stayed null.
     */
    private List<ImageInfo> imageInfos;
    private MultiTouchViewPager viewPager;
    private WebAtlasPageAdapter pageAdapter;
    /**
     * Zero-based position of the shown image; the user sees this position plus one.
     */
    private int currentIndex = 0;
    private ImageButton moreButton;
    private RelativeLayout rootLayout;
    private String atlasText="";
    private ListContInfo contentInfo=null;

    private View dividerView;
    private PlayShareFinishNormalContainer shareContainer;

    private CircleIndicator indicator;


    private void updatePageIndex(){
        // The int addition happens before string concatenation: index 2 of 5 images gives "3/5",
        // not "21/5".
        String text = currentIndex + 1 + "/" + imageInfos.size();
        pageIndexView.setText(text);
        indicator.setCurrentIndex(currentIndex);
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Each scroll frame replays the last recorded touch to SwipeBackHelper.
            updateSwipeBack();
        }

        @Override
        public void onPageSelected(int position) {
            // Positions past the end of the list are ignored, leaving the counter and alt text
            // unchanged.
            if (position < imageInfos.size()) {
                currentIndex = position;
                ImageInfo info = imageInfos.get(position);
                altTextView.setText(info.getSummary());
                updatePageIndex();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_atlas);
    }

    @Override
    public void goBack(){
        // overridePendingTransition takes effect when called right after finish, so the exit uses
        // these slide animations.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void resumeTasks(){
        // Player start and pause are forwarded only when a controller exists.
        if(playerController != null){
            playerController.start();
        }
    }

    @Override
    public void pauseTasks(){
        if(playerController != null){
            playerController.pause();
        }
    }

    /**
     * Most recent event seen by dispatchTouchEvent; it stays null until the first touch.
     */
    MotionEvent lastTouchEvent = null;

    public void updateSwipeBack(){
        if(lastTouchEvent != null){
            SwipeBackHelper.c(WebAtlasAty.this).a(lastTouchEvent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastTouchEvent = ev;
        // On a press while the current image is zoomed away from scale 1, false goes to
        // SwipeBackHelper's c; a release or cancel sends true, and every event still reaches
        // super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && pageAdapter != null && pageAdapter.getCurrentScale() != 1f) {
            SwipeBackHelper.c(WebAtlasAty.this).c(false);

        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            SwipeBackHelper.c(WebAtlasAty.this).c(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initView() {
        ScreenUtils.setStatusBar(this, true, true);
        backgroundView = findViewById(R.id.view_bg);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        altTextView = (TextView) findViewById(R.id.text_alt);
        pageIndexView = (TextView) findViewById(R.id.tv_page_index);
        bottomBar = findViewById(R.id.bg_atlas_bottom);
        topBar = findViewById(R.id.bg_atlas_top);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        titleView = (TextView) findViewById(R.id.altas_title);
        moreButton = (ImageButton) findViewById(R.id.btn_more);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_atlas_root);
        dividerView = findViewById(R.id.view_divide);
        indicator = findViewById(R.id.indicator);
        // INVISIBLE, not GONE, so these views keep their layout space.
        moreButton.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        altTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_close == v.getId()) {
            goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled; in landscape a notched screen offsets the close
        // button by the status bar height, and portrait resets that offset to 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SwipeBackHelper.c(WebAtlasAty.this).c(false);
            //添加刘海屏
            if (ScreenUtils.hasNotch()) {
                ViewUtils.setMargins(closeButton, -1, -1, 0, 0, ScreenUtils.getStatusBarHeight(), 0);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            SwipeBackHelper.c(WebAtlasAty.this).c(true);
            ViewUtils.setMargins(closeButton, -1, -1, 0, 0, 0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The dialog appears only when exactly one result came back and it was a denial.
                if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.showActionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                }
                break;
        }
    }

    /**
     * No player view or container is supplied, and the playback callbacks below do nothing.
     */
    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        return null;
    }

    @Override
    protected RelativeLayout getPlayerContainer() {
        return null;
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayComplete() {

    }

    public void onPlayerPrepared() {

    }

    @Override
    public void onSeekComplete(int currentSeek) {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void setViewStatus() {
        // Registers a SwipeBackHelper listener; only its three-argument progress callback has
        // code.
        SwipeBackHelper.c(this).b(0.1f).f(false).a(1).a(new e_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(float fractionAnchor, int fractionScreen, boolean isOpen) {
                if (!isOpen)
                    return;
                // With fractionAnchor 0.01 the alpha is 0.99, at least 0.98, so the bars and
                // status bar show at alpha 0.99; with 0.1 it is 0.9, so the bars hide and the
                // alpha drops to 0.2; with 0.5 it would be -0.2 and is clamped to 0.
                float alpha;
                alpha = 1 - fractionAnchor;
                if (1 - fractionAnchor < 0.98) {
                    alpha = alpha - 0.7f;
                    bottomBar.setVisibility(View.INVISIBLE);
                    topBar.setVisibility(View.INVISIBLE);
                    ScreenUtils.setStatusBarVisible(WebAtlasAty.this, false);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                    ScreenUtils.setStatusBarVisible(WebAtlasAty.this, true);
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                altTextView.setAlpha(alpha);
                pageIndexView.setAlpha(alpha);
                closeButton.setAlpha(alpha);
                backgroundView.setAlpha(alpha);
                // The current image fades more slowly than the chrome: fractionAnchor 0.1 gives it
                // 1.3 while the bars get 0.2.
                pageAdapter.getCurrentView().setAlpha(1 - fractionAnchor + 0.4f);
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("jsonUrls");
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeToken subclass keeps the nested generic type that Gson needs,
                // which a plain class literal would lose to erasure.
                Type type = new TypeToken<BaseJsonBean<BaseJsonList<List<ImageInfo>>>>() {
                }.getType();
                // The JSON form carries the list and start index inside a BaseJsonBean parameter;
                // a null bean or a null parameter fails here.
                BaseJsonBean<BaseJsonList<List<ImageInfo>>> jsonBean = (BaseJsonBean<BaseJsonList<List<ImageInfo>>>) JsonUtils.fromJson2(json, type);
                BaseJsonList<List<ImageInfo>> jsonData = jsonBean.getParameter();
                imageInfos = jsonData.getLists();
                currentIndex = jsonData.getIndex();
            } else {
                imageInfos = (List<ImageInfo>) bundle.getSerializable("imageInfos");
                // Without JSON the list comes from a serialized extra and the index defaults to 0.
                currentIndex = bundle.getInt("index", 0);
            }
            // The indicator is sized only here, when extras exist; a null list from either source
            // fails at size.
            indicator.setPageCount(imageInfos.size());
        }

        setupPlayer();

        closeButton.setOnClickListener(WebAtlasAty.this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter is built after imageInfos is set, so it receives the list read above.
        pageAdapter = new WebAtlasPageAdapter(this, imageInfos);
        viewPager.setAdapter(pageAdapter);
        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so its body runs once, after the first layout,
                // when view sizes are known.
                backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // false skips the scroll animation; the counter is updated directly because for
                // index 0 the pager is already on that page and onPageSelected does not fire.
                viewPager.setCurrentItem(currentIndex, false);
                ViewUtils.setMargins(altTextView, -1, -1, 0, 0, 0, ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(30));
                updatePageIndex();
            }
        });
    }
}
