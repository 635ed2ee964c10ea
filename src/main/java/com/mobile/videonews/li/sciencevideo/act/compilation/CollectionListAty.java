/*
 * Hosts the collection list page in the shared root layout, which also holds the player.
 * setViewStatus attaches a CollectionListFrag, and back presses reach that fragment before the
 * base and before finish. The player callbacks this class overrides are left empty, so the page
 * shows no loading, progress, speed, fullscreen or error state of its own.
 */
package com.mobile.videonews.li.sciencevideo.act.compilation;

import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.frag.compilation.CollectionListFrag;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 精彩合辑列表页
 */

public class CollectionListAty extends PlayActivity {

    private RelativeLayout rootLayout;
    private CollectionListFrag listFrag;

    @Override
    public void initData() {
    }

    @Override
    public void goBack() {

        if (handleBack())
            return;
        // Finish runs only when neither the fragment nor the base has consumed the back press.
        finish();
    }

    @Override
    protected RelativeLayout getPlayerContainer() {
        return rootLayout;
    }

    /**
     * The list fragment gets the first chance at back. A true result from handleBackPressed consumes
     * the press; otherwise the base handling applies. Before setViewStatus, listFrag is null and
     * only the base runs.
     */
    @Override
    protected boolean handleBack() {
        if (listFrag != null) {
            if (listFrag.handleBackPressed()) return true ;
        }
        return super.handleBack();
    }



    @Override
    public void startTasks() {

    }

    @Override
    public void finish() {

        super.finish();
        // The slide transition runs after finish so that it replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_home);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        ScreenUtils.setStatusBar(this, true, false);
        if(swipeBackHelper!= null){
            // Called on swipeBackHelper only when the base has created one.
            swipeBackHelper.c(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        listFrag = new CollectionListFrag();
        ft.add(R.id.layout_frame, listFrag);
        ft.show(listFrag);
        // commitNow adds the list fragment at once, so listFrag is attached before the first back
        // press can be forwarded to it.
        ft.commitNow();
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    /**
     * The player events below are left empty, so they change nothing on this page.
     */
    @Override
    public void onSpeedChanged(PlayerTypes.SpeedType newSpeed) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void updateProgress(long curPos, long total, int percentage) {
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
    }

    @Override
    public void onError2() {
    }
}
