/*
 * Hosts a topic detail page built around an ActivityViewPageFrag in the shared root layout.
 * handleIntent resolves a ModuleActivityInfo, which setViewStatus passes to the fragment as an
 * argument. Every touch event, and the activity result and permission result for one request code
 * each, are forwarded to that fragment. The player callbacks overridden here do nothing, and back
 * presses close the page unless handleBack consumes them.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.frag.activity.ActivityViewPageFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 专题详情界面
 */
public class ActivityDetailAty extends PlayActivity {

    private RelativeLayout rootLayout;
    private ActivityViewPageFrag activityFrag;
    /**
     * Holds the serialized activity info from the intent, or one built from the "activityId" extra
     * alone.
     */
    private ModuleActivityInfo activityInfo;
    @Override
    protected RelativeLayout getPlayerContainer() {
        return rootLayout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void goBack() {

        if (handleBack())
            return;
        // The page closes only when the base back handling has not consumed the press.
        finish();
    }

    @Override
    public void startTasks() {
    }

    @Override
    public void finish() {
        super.finish();
        // The slide transition runs right after finish so that it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void handleIntent(Intent intent) {
        activityInfo = (ModuleActivityInfo)intent.getSerializableExtra("activityInfo");
        // When no info object was passed, a new one carries just the id, and the fragment has to
        // load the rest itself.
        if (activityInfo == null) {
            String activityId = intent.getStringExtra("activityId");
            activityInfo = new ModuleActivityInfo();
            activityInfo.setActivityId(activityId);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees each touch before normal dispatch, but its handling cannot stop the
        // event, because the result of super is returned either way.
        if (activityFrag != null)
            activityFrag.handleTouch(this, ev);
        return super.dispatchTouchEvent(ev);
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
        activityFrag = new ActivityViewPageFrag();
        activityFrag.setPlayerCallback(this);

        // activityInfo from handleIntent reaches the fragment as the "activityInfo" argument.
        Bundle data = new Bundle();
        data.putSerializable("activityInfo", activityInfo);
        activityFrag.setArguments(data);
        ft.add(R.id.layout_frame, activityFrag);
        ft.show(activityFrag);
        // commitNow attaches the fragment at once, so the touch and result forwarding below can
        // reach it right away.
        ft.commitNow();
    }

    /**
     * These player callbacks are left empty, so this page shows none of these player states
     * itself.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void updateProgress(long curPos, long total, int percentage) {
    }

    @Override
    public void onSpeedChanged(PlayerTypes.SpeedType newSpeed) {
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
    }

    @Override
    public void onError2() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1005 are passed on to the fragment, and a fragment that
        // has not been created yet is skipped.
        if (requestCode == 1005) {
            if (activityFrag != null)
                activityFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only permission results for request code 3 are forwarded; any other code stops after the
        // base handling.
        if (requestCode == 3) {
            if (activityFrag != null)
                activityFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
