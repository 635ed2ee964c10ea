/*
 * Hosts InteractionPageFrag inside the shared frame_content layout, with the my_interaction title
 * in the header. setViewStatus sets up the status bar, adds the fragment once, gives it an empty
 * arguments bundle, shows and commits it, and then calls pauseCurrent on it. The back icon and
 * goBack both finish with the same slide animation, and the inherited playback callbacks are left
 * empty.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.frag.my.InteractionPageFrag;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class InteractionActivity extends PlayActivity implements View.OnClickListener {

    private InteractionPageFrag interactionFrag;

    private OptionPopupWindow optionPopupWindow;

    private FrameLayout contentFrame;

    private ImageView backView;

    private TextView titleView;

    private View divideView;

    private void initTitle() {
        this.titleView.setText(getResources().getString(R.string.my_interaction));
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_layout_common);
    }

    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void resumeTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void startTasks() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void updateProgress(long j, long j2, int i) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onPlayStateChanged(PlayerConstants.PlayState playState) {
    }

    @Override
    public void setFullscreen(boolean z) {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void initView() {
        this.backView = (ImageView) findViewById(R.id.iv_back);
        this.contentFrame = (FrameLayout) findViewById(R.id.frame_content);
        this.backView.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.divideView = findViewById(R.id.view_divide);
        this.backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view this listener acts on. It repeats goBack's finish and
        // slide animation rather than calling it.
        if (view == this.backView) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void setViewStatus() {
        // The base PlayActivity setup runs first, and this screen's status bar and navigation
        // settings are applied after it.
        super.setViewStatus();
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.getCurrentPage(this).c(true);
        initTitle();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added only while the field is null. Calling setViewStatus
        // again on the same instance therefore reuses the fragment instead of adding a second copy
        // to frame_content.
        if (this.interactionFrag == null) {
            this.interactionFrag = new InteractionPageFrag();
            if (!this.interactionFrag.isAdded()) {
                beginTransaction.add(R.id.frame_content, this.interactionFrag);
            }
        }
        Bundle bundle = new Bundle();
        // An empty Bundle is set as the arguments on every call, so the fragment gets no extras
        // from this activity.
        this.interactionFrag.setArguments(bundle);
        beginTransaction.show(this.interactionFrag);
        beginTransaction.commit();
        // commit() is asynchronous, so pauseCurrent runs before the transaction has necessarily
        // been executed.
        this.interactionFrag.pauseCurrent();
    }
}
