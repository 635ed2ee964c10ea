/*
 * Hosts a tag page: handleIntent resolves a TagInfo, and setViewStatus passes it to a TagListFrag
 * in layout_frame and commits synchronously. The shared player from PlayDetailActivity is placed
 * in rootLayout. Refresh and visibility events go to the fragment. The drawer is shown when a view
 * attaches with nothing playing and hidden when an item is selected. Closing refreshes the list
 * before the slide transition.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.tag.TagListFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 标签页
 */
public class TagActivity extends PlayDetailActivity {

    private RelativeLayout rootLayout;

    /** 标签信息*/
    private TagInfo tagInfo;

    /**
     * Set in setViewStatus; refreshDetail and onDetailEnd call it without a null check, so they
     * depend on that method having run.
     */
    private TagListFrag tagListFrag;

    @Override
    public void refreshDetail() {
        super.refreshDetail();
        tagListFrag.refreshData();
    }

    @Override
    public void goBack() {
        // A press consumed by handleBack keeps the page open; otherwise data is refreshed and the
        // activity finishes.
        if (handleBack()) return;
        refreshDetail();
        finish();
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    protected RelativeLayout getPlayerContainer() {
        return rootLayout;
    }

    @Override
    protected void setupPlayer() {
        super.setupPlayer();
        createProgressView(0, 46);
    }

    @Override
    public void onDetailEnd() {
        super.onDetailEnd();
        // Once super.onDetailEnd has run, the list fragment is told it is visible again.
        tagListFrag.onFragmentVisible();
    }

    /**
     * 列表中item被选中的回调
     */
    @Override
    public void onItemSelected(ItemDataBean item, boolean focusChange) {
        super.onItemSelected(item, focusChange);
        //选中列表中某个item时，设置侧边栏收起
        setDrawerShown(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onPlayResume() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_home);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();

        ScreenUtils.setStatusBar(this, true, false);

        if (swipeBackHelper != null)
            swipeBackHelper.c(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        tagListFrag = new TagListFrag();
        tagListFrag.setPlayerCallback(this);
        tagListFrag.setMediaPlayerView(playerView);
        Bundle bundle = new Bundle();
        // tagInfo is read at this point, so handleIntent must already have filled it or the
        // fragment receives null.
        bundle.putSerializable("TagInfo", tagInfo);
        tagListFrag.setArguments(bundle);
        transaction.add(R.id.layout_frame, tagListFrag);
        transaction.show(tagListFrag);
        // Synchronous commit, so tagListFrag is attached when setViewStatus returns and later
        // callbacks can use it.
        transaction.commitNow();
    }

    @Override
    public void onViewAttached(ViewGroup parent, int last, int index) {
        super.onViewAttached(parent, last, index);
        // With no current item the drawer is opened; selecting an item closes it again.
        if(currentPlayItem == null){
            setDrawerShown(true);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        tagInfo = (TagInfo) intent.getSerializableExtra("TagInfo");
        // With no serialized TagInfo, a minimal one holding only the tagId extra is created, so
        // tagInfo is never null after this, though its id can be null.
        if(tagInfo==null) {
            String tagId = intent.getStringExtra("tagId");
            tagInfo = new TagInfo();
            tagInfo.setTagId(tagId);
        }
    }

}
