/*
 * Hosts a MinePraisePageFrag in the content frame of the shared common layout, under a title bar
 * with a back button. initData sets the layout and initView looks up its views. setViewStatus then
 * styles the status and navigation bars, sets the title, adds the fragment, commits and starts its
 * data load, so it depends on the views that initView found. The player callbacks inherited from
 * PlayActivity are left empty, and both goBack and the back button close the page with a
 * slide-right exit.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.frag.my.MinePraisePageFrag;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 我的点赞的页面
 */
public class MinePraiseActivity extends PlayActivity implements View.OnClickListener {


    private ImageView backButton;
    private View divideView;
    /**
     * Created in setViewStatus; the null check there means a repeated call does not create or add
     * a second instance.
     */
    private MinePraisePageFrag praisePageFrag;
    private TextView titleView;
    private FrameLayout contentFrame;


    private OptionPopupWindow optionPopup;

    private void setTitleText() {
        titleView.setText(getResources().getString(R.string.my_paise_title));
    }

    /**
     * The playback and lifecycle hooks below are required by PlayActivity but have empty bodies,
     * so this page ignores player events.
     */
    @Override
    public void onPlayPause() {

    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void setFullscreen(boolean isFullscreen) {

    }

    @Override
    public void updateProgress(long progress, long total, int percent) {

    }

    @Override
    public void onSpeedChanged(PlayerConstants.SpeedType speed) {

    }

    @Override
    public void initData() {
        // The common layout provides iv_back, tv_title, view_divide and frame_content, which
        // initView and setViewStatus look up.
        setContentView(R.layout.activity_layout_common);
    }

    @Override
    public void goBack() {
        finish();
        // Called right after finish so that the page leaves with the slide-right animation instead
        // of the default transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        contentFrame = (FrameLayout) findViewById(R.id.frame_content);

        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        divideView = findViewById(R.id.view_divide);
        backButton.setOnClickListener(this);
    }

    @Override
    public void handleIntent(Intent intent) {

    }


    @Override
    public void onClick(View v) {
        // The back button closes the page with the same slide-right exit as goBack.
        if (v == backButton) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void setViewStatus() {
        // The base styling runs first, and the status bar, navigation bar and text-mode calls
        // below then adjust it for this page.
        super.setViewStatus();
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.c(this).c(true);


        setTitleText();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (null == praisePageFrag) {
            praisePageFrag = new MinePraisePageFrag();
            // A freshly constructed fragment is not yet added, so on the first call this check
            // always passes and the fragment goes into frame_content.
            if (!praisePageFrag.isAdded()) {

                transaction.add(R.id.frame_content, praisePageFrag);

            }
        }
        // The common layout's divider under the title is hidden on this page.
        divideView.setVisibility(View.GONE);
        Bundle args = new Bundle();
        // The fragment gets an empty Bundle, so it has an arguments object but no keys.
        praisePageFrag.setArguments(args);
        transaction.show(praisePageFrag);
        transaction.commit();
        // Data loading starts on every setViewStatus call, after the show and commit have been
        // queued.
        praisePageFrag.loadData();

    }

}
