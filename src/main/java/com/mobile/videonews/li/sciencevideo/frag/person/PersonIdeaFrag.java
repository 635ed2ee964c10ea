/*
 * Lists one user's ideas on a personal page through an anonymous UserIdeaListPresenter. The user
 * id comes from the "userId" argument. createPresenter replaces it with the id from the
 * UserIdProvider when one is set, and onUserInfo pushes later ids into the presenter.
 * createPresenter starts the first load itself, and onFragmentVisible loads again whenever the
 * list is still empty. After each successful load, "COLLECTION_HAS_VIDEO" is posted on RxBus with
 * true or false depending on what the adapter now holds.
 */
package com.mobile.videonews.li.sciencevideo.frag.person;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.collection.HorSwipeAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.tabselect.TabSelectAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.usercontent.UserIdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;
import com.mobile.videonews.li.sciencevideo.helper.UserIdProvider;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class PersonIdeaFrag extends MainIdeaFrag implements DragTopHelperLayout.ScrollHost,
		PersonalViewPageFrag.PersonalPageListener {

	/**
	 * Set from the arguments, then from dataSource in createPresenter, then from onUserInfo. Each
	 * later source replaces the earlier value.
	 */
	private String userId;

	/**清空列表数据*/
	@Override
	public void clearList() {
		// Pending requests are cancelled before the adapter is cleared, so a reply still in flight
		// does not refill the emptied list. Nothing happens if the adapter has not been created
		// yet.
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
	public BaseRecyclerAdapter createAdapter() {
        return new TabSelectAdapter();
	}

	@Override
	public void setScrollLocked(boolean lock) {
		ptrFrameLayout.f(lock);
	}

	@Override
	public void initPageViews() {
		super.initPageViews();
		setLoadMoreEnabled(true);
        // The swipe-back layout is only passed on when the adapter from createAdapter is a
        // HorSwipeAdapter.
        if(adapter instanceof HorSwipeAdapter) {
            ((HorSwipeAdapter)adapter).setSwipeBackLayout(SwipeBackHelper.c(getActivity()).c());
        }
	}

	@Override
	protected int getSpanCount() {
		return 0;
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// After the base refresh, a new load is started only if the presenter exists.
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
		// Loads again only when the page is visible and the adapter holds zero items. The load is
		// skipped when the presenter's isRapidClick returns true, and the cast assumes the
		// presenter is a DedupList.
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

    /**
     * 创建列表请求并开始加载
     */
	@Override
	protected void createPresenter() {
        // An id from dataSource replaces the one read in initArguments.
        if(dataSource != null){
            userId = dataSource.getUserId();
        }
		presenter = new UserIdeaListPresenter(getActivity(), userId, this) {
			@Override
			public ViewGroup getContainerView() {
				return ((ViewGroup) PersonIdeaFrag.this.findView(R.id.rl_frag_main));
			}
		};

        ((BaseListView)presenter).reset();
        ((BaseListView)presenter).showProgress(20);
		((BaseListView)presenter).setPageInfo(200, 200, 50);
        // The load starts as soon as the presenter is built.
        presenter.loadData(true);
	}

	@Override
	public String getPageType() {
		return "personal_idea";
	}

    /**
     * 加载完成后通知是否有内容
     */
    @Override
	public void onLoadSuccess(List<Object> data, boolean isRequestDataRefresh, boolean isRequestDataNull, boolean haveMoreData) {
		super.onLoadSuccess(data, isRequestDataRefresh, isRequestDataNull, haveMoreData);
        // Example: zero items, or one ItemDataBean whose card type is 2, posts false. Two items,
        // or one item of any other type, posts true.
        if(adapter != null&& adapter.getItemCount() != 0
		        && !(adapter.getItemCount() == 1 && adapter.getItem(0) instanceof ItemDataBean
                && ((ItemDataBean)adapter.getItem(0)).getCardType() == 2)){
            RxBus.get().post("COLLECTION_HAS_VIDEO", true);
        }else {
            // 列表为空或只有空白卡片
            RxBus.get().post("COLLECTION_HAS_VIDEO", false);
        }
	}


	@Override
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public void onUserInfo(UserInfo userInfo) {
		// The new id is handed to the existing presenter, but no reload is started here.
		this.userId = userInfo.getUserId();
		if (presenter instanceof UserIdeaListPresenter) {
			UserIdeaListPresenter ideaPresenter = (UserIdeaListPresenter) presenter;
			ideaPresenter.setUserId(userId);
		}
	}

}
