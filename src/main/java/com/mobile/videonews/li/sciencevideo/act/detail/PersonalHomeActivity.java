/*
 * Hosts a user's personal home page: a PersonalViewPageFrag fills layout_frame, and the shared
 * player from PlayDetailActivity sits in rootLayout. handleIntent resolves the page type and user.
 * setViewStatus then builds the fragment from them and commits it synchronously. Later callbacks
 * forward refresh, touch, visibility and drawer-switch events to that fragment. The drawer is
 * shown when a view attaches with nothing playing and hidden once a list item is selected.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.person.PersonalViewPageFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 个人主页
 */
public class PersonalHomeActivity extends PlayDetailActivity {

    /**
     * 默认的界面索引
     */
    public static final int DEFAULT_PAGE_TYPE = 2;

    /**
     * Container returned by getPlayerContainer; it is assigned in initView, so it is null until
     * that runs.
     */
    private RelativeLayout rootLayout;

    /** 用户信息*/
    private UserInfo userInfo;

    /** 页面类型*/
    private int pageType;

    /**
     * Created in setViewStatus; refreshDetail, onDetailEnd and onDrawerSwitch use it without a
     * null check, so they rely on that method having run first.
     */
    private PersonalViewPageFrag viewPageFrag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches can arrive before setViewStatus creates the fragment, hence the guard; the
        // fragment's handling does not change the result, which always comes from super.
        if (viewPageFrag != null) {
            viewPageFrag.onActivityTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void refreshDetail() {
        super.refreshDetail();
        viewPageFrag.refreshData();
    }

    @Override
    public void goBack() {
        // When handleBack consumes the press the page stays open; otherwise the fragment's data is
        // refreshed before the activity closes.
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
        viewPageFrag.onFragmentVisible();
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
    public void onDrawerSwitch(int index) {
        super.onDrawerSwitch(index);
        // The drawer index is passed straight to the fragment, which plays the entry at that
        // position.
        viewPageFrag.playFragAt(index);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing transition uses the slide animations.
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

        viewPageFrag = new PersonalViewPageFrag();
        viewPageFrag.setPlayerCallback(this);
        viewPageFrag.setMediaPlayerView(playerView);
        Bundle bundle = new Bundle();
        // pageType and userInfo are read here, so handleIntent must already have set them;
        // otherwise the fragment receives 0 and null.
        bundle.putInt("type", pageType);
        bundle.putSerializable("userInfo", userInfo);
        viewPageFrag.setArguments(bundle);
        transaction.add(R.id.layout_frame, viewPageFrag);
        transaction.show(viewPageFrag);
        // commitNow attaches the fragment before returning, so forwarded callbacks can reach it
        // right away.
        transaction.commitNow();
    }

    @Override
    public void onViewAttached(ViewGroup parent, int last, int index) {
        super.onViewAttached(parent, last, index);
        // With nothing playing yet the drawer is shown; onItemSelected hides it again once an item
        // is picked.
        if(currentPlayItem == null){
            setDrawerShown(true);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // PageType falls back to DEFAULT_PAGE_TYPE, 2, when the extra is absent.
        pageType = intent.getIntExtra("PageType", DEFAULT_PAGE_TYPE);
        userInfo = (UserInfo) intent.getSerializableExtra("UserInfo");
        // Without a serialized UserInfo, a bare one holding only the userId extra is built, so
        // userInfo is never null afterwards; the id itself is null if that extra is missing too.
        if(userInfo==null) {
            String userId = intent.getStringExtra("userId");
            userInfo = new UserInfo();
            userInfo.setUserId(userId);
        }
    }

}
