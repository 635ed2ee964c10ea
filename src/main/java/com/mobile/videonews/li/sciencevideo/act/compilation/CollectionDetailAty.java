/*
 * Hosts a collection detail page on top of the shared play-detail base. handleIntent resolves a
 * CollectionInfo, initView inflates the root layout that also serves as the player container, and
 * setViewStatus attaches a CollectionDetailFrag that is wired to this activity for player events
 * and to drawerCallback for busy checks. handleIntent has to run before setViewStatus, or the
 * fragment receives a null collectionInfo. Back presses go through handleBack first and then
 * refresh the fragment before the page closes. Selecting an item hides the drawer, and onDetailEnd
 * tells the fragment it is visible again.
 */
package com.mobile.videonews.li.sciencevideo.act.compilation;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.compilation.CollectionDetailFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 合辑详情页
 */

public class CollectionDetailAty extends PlayDetailActivity {
    private RelativeLayout rootLayout;
    private CollectionDetailFrag collectionFrag;

    /**
     * Holds either the CollectionInfo passed in the intent or a new one carrying only the
     * collection id.
     */
    private CollectionInfo collectionInfo;

    /**
     * Runs the base refresh, then has the fragment refresh its data. collectionFrag exists
     * only after setViewStatus has run.
     */
    @Override
    public void refreshDetail() {
        super.refreshDetail();
        collectionFrag.refreshData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void goBack() {

        if (handleBack())
            return;
        // The fragment gets refreshData before the activity closes. handleBack can consume the
        // press first.
        refreshDetail();
        finish();
    }

    @Override
    protected RelativeLayout getPlayerContainer() {
        return rootLayout;
    }

    @Override
    protected void setupPlayer() {
        super.setupPlayer();
        // The player is set up by the base first, and the progress view is created after it with
        // these fixed arguments.
        createProgressView(0,46);
    }

    @Override
    public void onDetailEnd() {
        super.onDetailEnd();
        // The base handles the end first, and then the fragment is told it is visible again.
        collectionFrag.onFragmentVisible();
    }

    @Override
    public void onItemSelected(ItemDataBean obj, boolean fromFeedAd) {
        super.onItemSelected(obj, fromFeedAd);
        // Once an item is picked, the drawer is closed.
        setDrawerShown(false);
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void finish() {

        super.finish();
        // The slide transition is applied right after finish so that it replaces the default
        // closing animation.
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
        // This activity reuses activity_personal_home, which must contain both layout_root and
        // layout_frame.
        setContentView(R.layout.activity_personal_home);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        ScreenUtils.setStatusBar(this, true, false);
        if(swipeBackHelper!= null){
            swipeBackHelper.c(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        collectionFrag = new CollectionDetailFrag();
        collectionFrag.setPlayerCallback(this);
        collectionFrag.setBusyChecker(drawerCallback);

        // collectionInfo is filled by handleIntent and reaches the fragment as the
        // "collectionInfo" argument.
        Bundle data = new Bundle();
        data.putSerializable("collectionInfo", collectionInfo);
        collectionFrag.setArguments(data);
        ft.add(R.id.layout_frame, collectionFrag);
        ft.show(collectionFrag);
        // commitNow attaches the fragment before the method returns, so later calls such as
        // refreshDetail reach a fragment that is already added.
        ft.commitNow();
    }

    @Override
    public void onViewAttached(ViewGroup view, int width, int height) {
        super.onViewAttached(view, width, height);

        // The drawer is shown only when no drawer fragment exists yet, which keeps a second attach
        // from opening it again.
        if (drawerFrag == null) {
            setDrawerShown(true);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        collectionInfo = (CollectionInfo) intent.getSerializableExtra("collectionInfo");
        // If no serialized info was passed, a bare CollectionInfo is built from the "collectionId"
        // extra, and the fragment then works from the id alone.
        if(collectionInfo == null){
            String collectionId = intent.getStringExtra("collectionId");
            collectionInfo = new CollectionInfo();
            collectionInfo.setCollectionId(collectionId);
        }
    }
}
