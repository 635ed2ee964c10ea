/*
 * Hosts a topic detail page. handleIntent resolves a TopicInfo, filling in its id and category
 * name from plain extras when they are missing. setViewStatus passes it to a TopicDetailFrag in
 * layout_frame and commits synchronously. The shared player from PlayDetailActivity lives in
 * rootLayout, and refresh and visibility events go to the fragment. The drawer opens when a view
 * attaches with nothing playing and closes when an item is selected.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.topic.TopicDetailFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 话题详情页
 */
public class TopicDetailAty extends PlayDetailActivity {

    private RelativeLayout rootLayout;

    /** 话题信息*/
    private TopicInfo topicInfo;

    /**
     * Assigned in setViewStatus; refreshDetail and onDetailEnd dereference it directly, so it must
     * exist before they are called.
     */
    private TopicDetailFrag topicDetailFrag;

    @Override
    public void refreshDetail() {
        super.refreshDetail();
        topicDetailFrag.refreshData();
    }

    @Override
    public void goBack() {
        if (handleBack()) return;
        // Reached only when handleBack did not consume the press; the topic data is refreshed and
        // then the activity closes.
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
        // After the superclass handles the end of the detail view, the topic fragment is notified
        // that it is visible.
        topicDetailFrag.onFragmentVisible();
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

        topicDetailFrag = new TopicDetailFrag();
        topicDetailFrag.setPlayerCallback(this);
        topicDetailFrag.setMediaPlayerView(playerView);
        Bundle bundle = new Bundle();
        // The fragment receives the TopicInfo prepared by handleIntent, which must have run first.
        bundle.putSerializable("TopicInfo", topicInfo);
        topicDetailFrag.setArguments(bundle);
        transaction.add(R.id.layout_frame, topicDetailFrag);
        transaction.show(topicDetailFrag);
        // commitNow attaches the fragment immediately, so forwarded callbacks can reach it once
        // setViewStatus returns.
        transaction.commitNow();
    }

    @Override
    public void onViewAttached(ViewGroup parent, int last, int index) {
        super.onViewAttached(parent, last, index);
        if(currentPlayItem == null){
            setDrawerShown(true);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        topicInfo = (TopicInfo) intent.getSerializableExtra("TopicInfo");
        // A missing serialized TopicInfo is replaced by one whose objectId comes from the topicId
        // extra, so topicInfo is non-null at the category check below.
        if(topicInfo==null) {
            String topicId = intent.getStringExtra("topicId");
            topicInfo = new TopicInfo();
            topicInfo.setObjectId(topicId);
        }

        // This also applies to a TopicInfo that came from the intent: with category "" and a
        // categoryName extra of "Space", the name becomes "Space"; if that extra is absent, null
        // is stored.
        if(TextUtils.isEmpty(topicInfo.getCategoryName())){
            String categoryName = intent.getStringExtra("categoryName");
            topicInfo.setCategoryName(categoryName);
        }
    }

}
