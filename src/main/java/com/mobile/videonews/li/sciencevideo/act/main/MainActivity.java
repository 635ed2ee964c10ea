package com.mobile.videonews.li.sciencevideo.act.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.PrivacyAgreementManager;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.frag.main.MainFragV2;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;
import com.mobile.videonews.li.sciencevideo.frag.main.MineFragment;
import com.mobile.videonews.li.sciencevideo.frag.main.TabActivityFragment;
import com.mobile.videonews.li.sciencevideo.frag.main.TabSelectFragment;
import com.mobile.videonews.li.sciencevideo.frag.start.StartFrag;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

/**
 * 主页：启动页之上显示，承载首页、精选、活动、想法和我的五个标签页
 */
public class MainActivity extends PlayDetailActivity implements StartFrag.StartStateListener, View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_select, R.id.main_tab_activity,
            R.id.main_tab_idea, R.id.main_tab_mine};

    private RelativeLayout rootLayout;
    private Bundle launchExtras;
    private StartFrag startFrag;
    private Fragment[] tabs;
    private MineFragment mineFragment;
    private int currentTab = -1;

    @Override
    public void handleIntent(Intent intent) {
        launchExtras = intent.getExtras();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    protected RelativeLayout getPlayerContainer() {
        return rootLayout;
    }

    @Override
    protected void setupPlayer() {
        super.setupPlayer();
        createProgressView(R.id.main_tab_bar, 0);
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        // 主页是栈底，不能侧滑返回
        if (swipeBackHelper != null)
            swipeBackHelper.c(false);
        RxBus.get().register(this);

        MainIdeaFrag ideaFrag = new MainIdeaFrag();
        ideaFrag.setBusyChecker(drawerCallback);
        mineFragment = new MineFragment();
        tabs = new Fragment[]{new MainFragV2(), new TabSelectFragment(), new TabActivityFragment(), ideaFrag, mineFragment};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            if (tab instanceof PlayFrag) {
                ((PlayFrag) tab).setPlayerCallback(this);
                ((PlayFrag) tab).setMediaPlayerView(playerView);
            }
            transaction.add(R.id.main_tab_content, tab);
            transaction.hide(tab);
        }
        startFrag = new StartFrag();
        startFrag.setArguments(launchExtras);
        startFrag.setStateListener(this);
        transaction.add(R.id.main_start_frame, startFrag);
        transaction.commitNow();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabs[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (currentTab == 4) {
            mineFragment.pauseCurrent();
        }
        // the home feed's video and its progress strip stay with the home tab
        if (currentTab == 0 && progressView != null) {
            pauseVideo();
            progressView.setVisibility(View.GONE);
        }
        currentTab = index;
        transaction.show(tabs[index]);
        transaction.commitNowAllowingStateLoss();
        findViewById(TAB_IDS[index]).setSelected(true);
        if (index == 0 && playerView != null && playerView.getParent() != null) {
            setProgressClickable(true);
        }
        if (index == 4) {
            mineFragment.onFragmentVisible();
        }
    }

    /**
     * 启动页结束，移除启动页显示主页内容
     */
    public void cancelProgressAnimator() {
        if (startFrag != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(startFrag).commitAllowingStateLoss();
            startFrag = null;
        }
        LiVideoApplication.getInstance().setAppStarted(true);
        ThirdMessageBean message = LiVideoApplication.getInstance().getThirdMessage();
        if (message != null) {
            LiVideoApplication.getInstance().setThirdMessage(null);
            openMessage(message);
        }
    }

    /**
     * 隐藏主页的发布菜单
     */
    public void animateProgressBar(boolean show) {
        setUploadMenuVisible(show);
    }

    public void setUploadMenuVisible(boolean visible) {
        findViewById(R.id.main_tab_bar).setVisibility(View.VISIBLE);
    }

    public void selectMainTab() {
        showTab(0);
    }

    public boolean isSplashShowing() {
        return startFrag != null;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == StartFrag.STATE_SECOND) {
            PrivacyAgreementManager.getInstance().showAgreementIfNeeded(this);
        }
    }

    private void openMessage(ThirdMessageBean bean) {
        AppRouter.openLinkWithParams(this, bean.getFwType(), bean.getLinkType(), bean.getUrl(), bean.getId(),
                false, false, bean.getBundle());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (startFrag != null) {
            startFrag.onPermissionResult(requestCode, permissions, grantResults);
        }
        if (currentTab >= 0) {
            tabs[currentTab].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentTab >= 0) {
            tabs[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(tags = {@Tag("PUSH_MAIN_FRAG_HOME")})
    public void onPushMessage(ThirdMessageBean bean) {
        if (LiVideoApplication.getInstance().isAppStarted()) {
            openMessage(bean);
        } else {
            LiVideoApplication.getInstance().setThirdMessage(bean);
        }
    }

    @Subscribe(tags = {@Tag("MAIN_CLOSE_VIDEO")})
    public void onCloseVideo(Object o) {
        pauseVideo();
    }

    @Subscribe(tags = {@Tag("MAIN_START_INIT")})
    public void onWelcomeStart(Object o) {
        pauseVideo();
    }

    @Subscribe(tags = {@Tag("MAIN_START_END")})
    public void onWelcomeEnd(Object o) {
        resumeVideo();
    }

    @Subscribe(tags = {@Tag("LOGIN_IN")})
    public void onLogin(Object o) {
        mineFragment.refreshIfLogin();
        mineFragment.updateBadges();
    }

    @Subscribe(tags = {@Tag("SETTING_LOGIN_OUT")})
    public void onLogout(Object o) {
        LiVideoApplication.getInstance().setUserInfo(null);
        mineFragment.releaseFragments();
    }

    @Override
    public void goBack() {
        if (startFrag != null || handleBack()) {
            return;
        }
        moveTaskToBack(true);
    }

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
    public void onPlayComplete() {

    }

    /** The home tab's feed has no drawer; its progress shows on the home tab as the detail page's does. */
    @Override
    public boolean canShowProgress() {
        return itemActionListener != null && currentTab == 0;
    }

    @Override
    public void onViewAttached(ViewGroup parent, int last, int index) {
        super.onViewAttached(parent, last, index);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        RxBus.get().unregister(this);
    }
}
