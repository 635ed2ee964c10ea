/*
 * Shows the user's feedback list by placing a HelpFeedBackFrag into the frame_push_history
 * container under a fixed title, with a back icon that closes the screen. initData sets the
 * layout, initView binds the views, and setViewStatus styles the bars and attaches the fragment.
 * setViewStatus reads titleView, so initView must have run before it.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.my.HelpFeedBackFrag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class SuggestListAty extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private FrameLayout frameContainer;

    private TextView titleView;

    /**
     * Cached fragment instance, null until setViewStatus finds one in the container or creates
     * one.
     */
    private HelpFeedBackFrag helpFragment;

    @Override
    public void initData() {
        setContentView(R.layout.activity_push_history);
    }

    @Override
    public void goBack() {
        finish();
        // Runs right after finish so the closing screen slides out to the right rather than using
        // the default transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        frameContainer = findViewById(R.id.frame_push_history);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void pauseTasks() {

    }


    @Override
    public void resumeTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            goBack();
        }
    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBar(this, true, false);
        SwipeBackHelper.c(this).c(true);

        titleView.setText("我的反馈");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Reuses a fragment the FragmentManager already holds in the container, such as one
        // restored after the activity is recreated, so a second copy is not added on top of it.
        if (helpFragment == null
                && manager.findFragmentById(R.id.frame_push_history) instanceof HelpFeedBackFrag) {
            helpFragment = (HelpFeedBackFrag) manager.findFragmentById(R.id.frame_push_history);
        }
        if (helpFragment == null) {

            helpFragment = HelpFeedBackFrag.newInstance();
            if (!helpFragment.isAdded()) {
                transaction.add(R.id.frame_push_history, helpFragment);
            }
        }
        // The fragment is shown and notified on every call, whether it was just added or reused.
        transaction.show(helpFragment);
        helpFragment.onFragmentVisible();
        transaction.commit();
    }

}
