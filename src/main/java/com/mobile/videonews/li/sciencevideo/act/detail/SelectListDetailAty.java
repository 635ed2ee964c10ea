/*
 * Hosts a select-list detail page. handleIntent stores the objectId extra, and initView inflates
 * the layout and records rootLayout as the player container. setViewStatus hands the id to a
 * SelectListFrag under the key activityId and commits it synchronously into layout_frame. Activity
 * results are forwarded to that fragment. The playback, progress, speed, fullscreen, loading and
 * error callbacks are all left empty.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.frag.detail.SelectListFrag;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class SelectListDetailAty extends PlayActivity {

    private RelativeLayout rootLayout;
    /**
     * Starts as an empty string, but handleIntent overwrites it, and getStringExtra yields null
     * when the extra is missing.
     */
    private String objectId = "";

    private SelectListFrag listFrag;

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayResume() {

    }

    @Override
    protected RelativeLayout getPlayerContainer() {
        return rootLayout;
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void goBack() {
        // The activity closes only when handleBack has not already consumed the press.
        if (handleBack()) return;
        finish();
    }

    @Override
    public void updateProgress(long position, long duration, int percent) {

    }

    @Override
    public void onSpeedChanged(PlayerTypes.SpeedType speed) {

    }

    @Override
    public void setFullscreen(boolean isFullscreen) {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void handleIntent(Intent intent) {
        objectId = intent.getStringExtra("objectId");
    }

    @Override
    public void finish() {
        // The slide animations are set after super.finish so they apply to this closing
        // transition.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_home);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before setViewStatus has created the fragment are dropped rather
        // than queued.
        if(listFrag!=null){
            listFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();

        ScreenUtils.setStatusBar(this, true, true);

        if (swipeBackHelper != null)
            swipeBackHelper.c(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        listFrag = new SelectListFrag();
        listFrag.setPlayerCallback(this);
        Bundle bundle = new Bundle();
        // The id reaches the fragment under the key activityId; only the player callback is
        // passed, not the player view.
        bundle.putString("activityId", objectId);
        listFrag.setArguments(bundle);
        transaction.add(R.id.layout_frame, listFrag);
        transaction.show(listFrag);
        // commitNow attaches listFrag before setViewStatus returns.
        transaction.commitNow();
    }




}
