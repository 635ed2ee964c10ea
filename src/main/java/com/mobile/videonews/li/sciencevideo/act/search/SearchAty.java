/*
 * Search screen that hosts one SearchNorFrag inside layout_content. The base activity's hooks do
 * the setup: initData sets the layout, and setViewStatus styles the status and navigation bars,
 * calls SwipeBackHelper.c(this).c(true) and shows the fragment. Leaving through goBack hides the
 * soft keyboard, resets the fragment's static page index and finishes with a delayed fade. The
 * remaining task hooks are empty.
 */
package com.mobile.videonews.li.sciencevideo.act.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.search.SearchNorFrag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class SearchAty extends BaseFragmentActivity {


    /**
     * Stays null until showSearchFragment first runs, and goBack checks it to decide whether to
     * reset the page index.
     */
    private SearchNorFrag searchFragment = null;

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_search);
    }


    @Override
    public void goBack() {
        ColorUtils.hideSoftInput(this);
        // selectedPage is static on SearchNorFrag, so it outlives this activity. It is reset to 0
        // on leaving only if the fragment was created.
        if (searchFragment != null) {
            SearchNorFrag.selectedPage  = 0;
        }
        finish();
        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);

    }

    /**
     * Passes the flag to SwipeBackHelper.c(this).c unchanged. setViewStatus makes the same call
     * with true.
     */
    public void setSwipeBackEnabled(boolean isNoSwipe) {
        SwipeBackHelper.c(this).c(isNoSwipe);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true,false);
        SwipeBackHelper.c(this).c(true);
        showSearchFragment();
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void releaseResources() {

    }


    /**
     * Creates and adds the fragment only on the first call, so a later call just shows the
     * existing instance. prepareShow runs before commit, and commit is asynchronous, so on the
     * first call the fragment is not yet attached when prepareShow runs.
     */
    private void showSearchFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (this.searchFragment == null) {
            this.searchFragment = SearchNorFrag.newInstance();
            ft.add(R.id.layout_content, this.searchFragment);
        }
        ft.show(this.searchFragment);
        this.searchFragment.prepareShow();
        ft.commit();
    }

}
