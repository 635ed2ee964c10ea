/*
 * Shows the user results of a search as a vertical list inside the user tab of the result page.
 * initArguments takes the keyword, initPageViews builds a UserSearchPresenter bound to it, and
 * every time the page becomes visible the list is reloaded. A follow change reported by the
 * presenter updates the stored user row and redraws only that row, and a load that leaves the list
 * empty shows a no-result view and hides the list.
 */
package com.mobile.videonews.li.sciencevideo.frag.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.search.UserSearchPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * 搜索结果二级页面之用户结果列表
 */
public class SearchResultUserFrag extends PlayFrag {

  private int spacing;
  private String keyWord = "";

  @Override
  public int getLayoutId() {
    return R.layout.frag_follow;
  }

  @Override
  public void initArguments() {
    super.initArguments();
    if (getArguments() != null) {
      keyWord = getArguments().getString("keyWord");
    }
  }

  /**
   * This page plays nothing, so pausing only writes a debug log.
   */
  @Override
  public void pauseCurrent() {
    Logger.debug(TAG, "adCache_leaveFragment");
  }

  @Override
  public String getPageType() {
    return "search_user_page_";
  }

  @Override
  public void initPageViews() {
    super.initPageViews();
    spacing = ScreenUtils.dp2px(5);
    // keyWord is fixed when the presenter is built, so initArguments must run before initPageViews.
    presenter = new UserSearchPresenter(getActivity(),keyWord,this) {
      @Override
      public ViewGroup getContainerView() {
        return (ViewGroup) SearchResultUserFrag.this.findView(R.id.rl_frag_main);
      }

      @Override
      protected void onFollowChanged(int position, int status) {
        super.onFollowChanged(position, status);
        // The user object in the adapter is updated in place so the new follow status survives
        // later redraws, and only that row is refreshed; a missing row or one without UserInfo is
        // left unchanged.
        ItemDataBean itemDataBean = (ItemDataBean) SearchResultUserFrag.this.adapter.getItem(position);
        if(itemDataBean!=null&& itemDataBean.getData() instanceof UserInfo){
          UserInfo info= (UserInfo) itemDataBean.getData();
          if(info!=null){
            info.setFollowStatus(status);
            SearchResultUserFrag.this.adapter.notifyItemChangedAt(position);
          }
        }
      }
    };
    ((UserSearchPresenter)presenter).init();
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }

  @Override
  public LinearLayoutManager createLayoutManager() {
    // A default LinearLayoutManager lays the rows out vertically.
    return new LinearLayoutManager(getContext());
  }

  @Override
  public BaseRecyclerAdapter createAdapter() {
    return new PlayRecyclerAdapter();
  }

  @Override
  public void initView() {
    super.initView();
    // topOffset is the status bar plus 56dp; screenHeight removes the navigation bar and a further
    // 50dp from the screen height.
    topOffset = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(56);
    screenHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight() - ScreenUtils.dp2px(50);
    ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
    recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);
    // Example on a 1080 px wide screen at density 3: 40dp is 120 px, so videoWidth is 960 and
    // videoHeight is 960 * 9 / 16 = 540; integer division drops any fraction.
    videoWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40);
    videoHeight = videoWidth * 9 / 16;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void prepareShow() {
    Logger.debug(TAG, "adCache_enterFragmentAction");
  }

  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    // The list is refreshed every time the page is shown; the host page may call this before the
    // page has built its presenter.
    if (presenter != null) {
      presenter.loadData(true);
    }
  }

  @Override
  public void onLoadSuccess(List<Object> dataInfos, boolean isCache,
                               boolean success, boolean hasMore) {
    super.onLoadSuccess(dataInfos, isCache, success, hasMore);
    // Checked after the base handling, so a count of 0 means nothing is listed even after this
    // load.
    if (adapter.getItemCount() == 0) {
      ((UserSearchPresenter)presenter).setPageInfo(242, 130, 80);
      ((UserSearchPresenter)presenter).showNoResult(
          R.drawable.search_nodata,
          R.string.search_nodata);
      if (ptrFrameLayout != null) {
        // INVISIBLE hides the list but keeps its layout space, unlike GONE.
        ptrFrameLayout.setVisibility(View.INVISIBLE);
      }
    }
  }
}
