/*
 * Lists one user's praises on a personal page through an anonymous UserPraiseListPresenter, with 2
 * as the grid span count. The user id comes from the "userId" argument, is replaced by the
 * UserIdProvider in createPresenter when one is set, and is pushed into the presenter again by
 * onUserInfo. createPresenter only builds the presenter and shows progress. Loading starts from
 * refreshData, or from onFragmentVisible while the list is empty.
 */
package com.mobile.videonews.li.sciencevideo.frag.person;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.usercontent.UserPraiseListPresenter;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;
import com.mobile.videonews.li.sciencevideo.helper.UserIdProvider;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;

import java.util.List;

/**
 * 个人主页中的赞列表
 */

public class PersonPraiseFrag extends MainIdeaFrag implements DragTopHelperLayout.ScrollHost,
		PersonalViewPageFrag.PersonalPageListener {

	/**
	 * Filled from the arguments, then replaced by dataSource in createPresenter and by onUserInfo.
	 */
	private String userId;

	/**清空列表数据*/
	@Override
	public void clearList() {
		// Pending requests are cancelled before clearing, so a reply still in flight cannot
		// repopulate the list. Nothing happens if the adapter is still null.
		if (adapter != null) {
			if (null != presenter) {
				presenter.cancelRequests();
				((BaseListView) presenter).reset();
			}
			adapter.clear();
			adapter.notifyDataSetChanged();
			ptrFrameLayout.b("");
		}
	}

	@Override
	public void initArguments() {
		super.initArguments();
		if (getArguments() != null) {
			userId = getArguments().getString("userId");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_personal_recycler;
	}

	@Override
	public void setScrollLocked(boolean lock) {
		ptrFrameLayout.f(lock);
	}

	@Override
	public void initPageViews() {
		super.initPageViews();
		setLoadMoreEnabled(true);
	}

	@Override
	protected int getSpanCount() {
		return 2;
	}
    /**请求数据*/
	@Override
	public void refreshData() {
		super.refreshData();
		if (presenter != null) {
			presenter.loadData(true);
		}
	}

    /**
     * 列表为空时自动请求数据
     */
	@Override
	public void onFragmentVisible() {
		super.onFragmentVisible();
		// An automatic load runs only while visible and with zero items, and is skipped when
		// isRapidClick on the presenter (cast to DedupList) returns true.
		if (isVisible() && presenter != null && adapter != null && adapter.getData() != null) {
			if (adapter.getItemCount() == 0) {
				if (((DedupList) presenter).isRapidClick()) {
					return;
				}
				presenter.loadData(true);
			}
		}
	}

    private UserIdProvider dataSource;

    public void setDataSource(UserIdProvider dataSource) {
        this.dataSource = dataSource;
    }

    @Override
	protected void createPresenter() {
        // An id from dataSource takes priority over the argument value.
        if(dataSource != null){
            userId = dataSource.getUserId();
        }
		// No load is started here, so the list stays empty until it becomes visible or is
		// refreshed.
		presenter = new UserPraiseListPresenter(getActivity(), userId, this) {
			@Override
			public ViewGroup getContainerView() {
				return ((ViewGroup) PersonPraiseFrag.this.findView(R.id.rl_frag_main));
			}
		};
		((BaseListView)presenter).reset();
		((BaseListView)presenter).showProgress(20);
	}

	@Override
	public String getPageType() {
		return "personal_praise";
	}

	@Override
	public void onLoadSuccess(List<Object> data, boolean isRequestDataRefresh, boolean isRequestDataNull, boolean haveMoreData) {
		super.onLoadSuccess(data, isRequestDataRefresh, isRequestDataNull, haveMoreData);
	}

	@Override
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public void onUserInfo(UserInfo userInfo) {
		// Updates the presenter's id without reloading, so the next load uses the new user.
		this.userId = userInfo.getUserId();
		if (presenter instanceof UserPraiseListPresenter) {
			UserPraiseListPresenter ideaPresenter = (UserPraiseListPresenter) presenter;
			ideaPresenter.setUserId(userId);
		}
	}

}
