/*
 * Home page version of the staggered grid feed. It adds a top bar whose logo scrolls the list back
 * to the top and whose search entry opens search, plus a drag helper layout whose drag checks
 * drive the refresh layout. Its presenter is a HomeFeedPresenter built with the
 * "/content/videoList" URL and the "ADCacheMain" cache key, using rl_frag_main as its container.
 * An RxBus post tagged SHOT_UPDATE_LIST reloads page one.
 */
package com.mobile.videonews.li.sciencevideo.frag.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.home.HomeFeedPresenter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * des:主界面
 */

public class MainFrag extends CardStaggeredGridFrag {

    /**
     * 双列顶部
     */
    private View layoutTop;
    /**
     * logo
     */
    private View logoView;

    /**
     * 拖拽的布局
     */
    private DragTopHelperLayout dragLayout;

    /**
     * 搜索
     */
    private View searchView;

    @Override
    public int getLayoutId() {
        return R.layout.frag_main;
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        // Runs after super.initPageViews, so the presenter already exists and the first refresh
        // has started; the views come from initView.
        ViewUtils.fitStatusBar(layoutTop, 15.0F);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false scrolls back without the delayed ptrFrameLayout.a() call that
                // scrollToTop makes when refreshing.
                scrollToTop(false);
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRouter.openSearch(getContext());
            }
        });
        dragLayout.setSettleOnRelease(true);
        dragLayout.setOffsets(0, ScreenUtils.dp2px(56), false);
        dragLayout.setDragListener(new DragTopHelperLayout.DragListener() {
            @Override
            public boolean canDrag() {
                // Every drag check also updates ptrFrameLayout from whether the drag state is
                // MIDDLE. Returning true means dragging is never blocked here.
                ptrFrameLayout.f(dragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
                return true;
            }

            @Override
            public void onDrag(float dragPercent) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        layoutTop = findView(R.id.layout_top);
        logoView = findView(R.id.v_logo);
        dragLayout = (DragTopHelperLayout) findView(R.id.layout_drag_help);
        searchView = findView(R.id.tv_search);
    }

    @Subscribe(tags = {@Tag(value = "SHOT_UPDATE_LIST")})
    public void loginSuccess(String clear) {
        if (presenter == null) {
            return;
        }
        presenter.loadData(true);
    }

    @Override
    protected void createPresenter() {
        // Built from getActivity and this class's own getListUrl and getCacheKey; the anonymous
        // subclass supplies rl_frag_main as the container view.
        presenter = new HomeFeedPresenter(getActivity(), this, getListUrl(), getCacheKey(), true) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) MainFrag.this.findView(R.id.rl_frag_main);
            }
        };
    }

    @Override
    public String getPageType() {
        return "main_page";
    }

    @Override
    protected String getCacheKey() {
        return "ADCacheMain";
    }

    @Override
    protected String getListUrl() {
        return "/content/videoList";
    }

    public RecyclerView getRecyclerView() {
        // Exposes the list to outside callers; it stays null until initView has run.
        return recyclerView;
    }

    public void setRefreshEnabled(boolean pending) {
        // Passes the value straight to ptrFrameLayout.f, the same call the drag listener makes on
        // every drag check, so a later drag check can overwrite it.
        ptrFrameLayout.f(pending);
    }
}
