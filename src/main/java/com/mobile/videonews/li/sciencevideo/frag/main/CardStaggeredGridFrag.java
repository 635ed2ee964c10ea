/*
 * Base fragment for a two-column staggered video feed with pull-to-refresh, built on PlayFrag.
 * initPageViews reads the cache key and has the subclass create the presenter. It then calls
 * refreshData, which resets the presenter's load state and loads page one. Results come back
 * through onLoadSuccess, which replaces or appends adapter data and, after the next layout,
 * refreshes visible cards and starts autoplay. setupRecyclerView wraps the adapter, wires the
 * refresh layout, forwards scroll events to this fragment's own scroll methods and adds an item
 * decoration that spaces the cards. Subclasses supply the presenter, cache key and list URL.
 */
package com.mobile.videonews.li.sciencevideo.frag.main;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.main.StaggeredGridAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.listener.DataLoadListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.home.HomeFeedPresenter;
import com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh.PtrClassicScienceHeader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * des :交错的双列布局
 */

public abstract class CardStaggeredGridFrag extends PlayFrag {

	/**
	 * Two-column vertical layout manager created in setupRecyclerView; scrollToTop and
	 * handleListAction return early while it is still null.
	 */
	private StaggeredGridLayoutManager staggeredLayoutManager;

	/**两侧留出的距离*/
	private int sideSpacing;

	/** 下边留出的距离 */
	private int bottomSpacing;

	/** 上边留出的距离 */
	private int topSpacing;

	/** 第一个item是否占据两列 */
	private boolean firstItemFullSpan;

	/**
	 * Filled from the subclass's getCacheKey at the start of initPageViews, before the presenter
	 * is created.
	 */
	private String cacheKey;

	/**
	 * The RecyclerView is given this wrapper rather than adapter itself, but all data changes and
	 * notifications in this class are still made on adapter.
	 */
	private RecyclerAdapterWithHF hfAdapter;

	/** 下拉刷新的头部 */
	private View getHeaderView() {
		// Builds a new header view on every call; being private, its only caller is
		// setupRecyclerView.
		return new PtrClassicScienceHeader(getContext());
	}

	/** 滑到底部时自动加载更多 */
	protected boolean shouldAutoRefresh() {
		// Subclasses may override this to return false; setupRecyclerView reads it once, so
		// changing the answer after setup has no effect.
		return true;
	}

	@Override
	public void initSpacing() {
		super.initSpacing();
		// Each card gets half of 8dp on each side, so two neighbouring columns add up to the full
		// gap; if dp2px(8) gives 16 px, each side gets 8 px, and an odd pixel count rounds down.
		sideSpacing = ScreenUtils.dp2px(8) / 2;
		// Top and bottom share one value, but the decoration applies topSpacing only to the first
		// row.
		topSpacing = bottomSpacing = ScreenUtils.dp2px(10);
	}

	@Override
	public void pauseCurrent() {
		Logger.debug(TAG, "adCache_leaveFragment");
	}

	@Override
	public void initPageViews() {
		super.initPageViews();
		// createPresenter must assign presenter here. refreshData casts it to BaseListView and
		// calls it straight away.
		cacheKey = getCacheKey();
		createPresenter();
		refreshData();
	}

	@Override
	public void onFragmentVisible() {
		Logger.debug(TAG, "adCache_enterFragmentAction");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public BaseRecyclerAdapter createAdapter() {
		return new StaggeredGridAdapter(true);
	}

	@Override
	protected void setupRecyclerView() {
		// adapter, recyclerView and ptrFrameLayout must already be set when this runs; the last
		// two come from initView.
		adapter.setItemClickListener(this);
		adapter.setRefreshLayout(ptrFrameLayout);
		// Each item's column is chosen by StaggeredGridLayoutManager, so the decoration below has
		// to read each item's LayoutParams to know whether it spans both columns.
		staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// Declares that adapter changes never resize the RecyclerView itself, so inserts do not
		// force its parent to lay out again.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(staggeredLayoutManager);
		hfAdapter = new RecyclerAdapterWithHF(adapter);

		hfAdapter.j(3);
		recyclerView.setAdapter(hfAdapter);

		if (ptrFrameLayout != null) {
			ptrFrameLayout.a(getHeaderView());
			if (shouldAutoRefresh()) {
				ptrFrameLayout.k(true);
			}
			// The callback registered here calls loadData(false), whereas refreshData uses
			// loadData(true); the null check skips it while no presenter exists yet.
			ptrFrameLayout.a(() -> {
				if (presenter != null) {
					presenter.loadData(false);
				}
			});
			ptrFrameLayout.b(true);
			ptrFrameLayout.a(createRefreshListener());
		}
		// With no item animator, the inserts and full resets in onLoadSuccess place cards
		// directly, without move or fade animations.
		recyclerView.setItemAnimator(null);

		// Forwards both scroll callbacks to this fragment's overridable onScrollStateChanged and
		// onScrolled, so subclasses react to scrolling without adding a listener of their own.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				CardStaggeredGridFrag.this.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				CardStaggeredGridFrag.this.onScrolled(recyclerView, dx, dy);
			}
		});

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Position in hfAdapter's numbering, because that is the adapter bound to the
				// list; a view that is being removed reports NO_POSITION (-1) and falls into the
				// else branch.
				int pos = parent.getChildAdapterPosition(view);
				// Only the first row gets topSpacing. Item 0 always gets it and records whether it
				// spans both columns; item 1 gets it only when item 0 is not full-span, meaning
				// the two share the top row. With a full-span banner at 0, the banner gets 10dp on
				// top and item 1 gets 0 below it. Item 1's result depends on the value recorded in
				// the latest pass over item 0.
				if (pos == 0|| pos==1) {
					StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
					if (pos == 0) {
						firstItemFullSpan = lp.isFullSpan();
						outRect.top = topSpacing;
					} else if(pos==1){
						if (!firstItemFullSpan) {
							outRect.top = topSpacing;
						} else {
							outRect.top = 0;
						}
					}
				} else {
					outRect.top = 0;
				}


				// Every item gets sideSpacing on both sides and bottomSpacing below, so the gap
				// between columns is twice sideSpacing and stacked cards are bottomSpacing apart.
				outRect.left = sideSpacing;
				outRect.right = sideSpacing;
				outRect.bottom = bottomSpacing;
			}
		});

	}



	@Override
	public void initView() {
		super.initView();

		// Both views are found by id in the layout from getLayoutId, so any subclass that supplies
		// its own layout must keep these ids.
		ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
		recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);

	}

	@Override
	public int getLayoutId() {
		return R.layout.frag_staggered_grid;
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


	/**
	 * presenter must be non-null and implement BaseListView, or this cast throws a
	 * ClassCastException.
	 */
	public void refreshData() {
		((BaseListView) presenter).resetLoadState();
		presenter.loadData(true);
	}

	/**
	 * Returns the smallest entry: {5, 3} gives 3, and null or empty gives 0. A column with no
	 * fully visible item reports -1, which then becomes the minimum.
	 */
	private int minPosition(int[] itemIndex) {
		int index = 0;

		if (itemIndex == null || itemIndex.length <= 0) {
			return index;
		}
		index = itemIndex[0];
		for (int i = 1; i < itemIndex.length; i++) {
			if (index > itemIndex[i]) {
				index = itemIndex[i];
			}
		}

		return index;
	}

	/**
	 * Returns the largest entry: {7, 9} gives 9, and null or empty gives 0.
	 */
	private int maxPosition(int[] itemIndex) {
		int index = 0;

		if (itemIndex == null || itemIndex.length <= 0) {
			return index;
		}
		index = itemIndex[0];
		for (int i = 1; i < itemIndex.length; i++) {
			if (index < itemIndex[i]) {
				index = itemIndex[i];
			}
		}

		return index;
	}



	@Override
	public void scrollToTop(boolean isRefresh) {
		// Does nothing when there is no data or no laid-out child to scroll.
		if (adapter == null || adapter.getItemCount() == 0 || staggeredLayoutManager == null || staggeredLayoutManager.getChildCount() == 0 || recyclerView == null) {
			return;
		}
		// If the first attached child lies below getTopPosition, the list first jumps there
		// instantly so the smooth scroll to 0 only animates a short way. At position 40 with a top
		// position of 1, it jumps to 1 and then glides to 0.
		if (staggeredLayoutManager.getPosition(staggeredLayoutManager.getChildAt(0)) > getTopPosition()) {
			recyclerView.scrollToPosition(getTopPosition());
		}
		recyclerView.smoothScrollToPosition(0);

		// With isRefresh set, ptrFrameLayout.a() is posted 200 ms later, after the smooth scroll
		// has started.
		if (isRefresh && ptrFrameLayout != null) {
			ptrFrameLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrFrameLayout.a();
				}
			}, 200);
		}
	}

	@Override
	protected void handleListAction(Intent intent) {
		super.handleListAction(intent);
		// Reads a ListEvent under the key "listAction" and ignores events whose page type is
		// missing or differs from getPageType.
		ListEvent listEvent = (ListEvent) intent.getSerializableExtra("listAction");
		if (listEvent == null || TextUtils.isEmpty(listEvent.getPageType()) || !listEvent.getPageType().equals(getPageType())) {
			return;
		}

		// Action 2 is the only one handled here; it brings the card with the event's content id
		// into view.
		if (listEvent.getAction() == 2) {
			if (staggeredLayoutManager == null) {
				return;
			}

			int size = adapter.getItemCount();
			int itemIndex = -1;
			ItemDataBean itemDataBean = null;
			ListContInfo listContInfo = null;
			// Searches from the end, so when a content id repeats the last matching card wins.
			// Items whose data is not ListContInfo are skipped, but every item must be an
			// ItemDataBean or the cast fails.
			for (int i = size - 1; i >= 0; i--) {
				itemDataBean = (ItemDataBean) adapter.getItem(i);
				if (!(itemDataBean.getData() instanceof ListContInfo)) {
					continue;
				}
				listContInfo = (ListContInfo) itemDataBean.getData();
				if (listContInfo.getContId().equals(listEvent.getContId())) {
					itemIndex = i;
					break;
				}
			}
			if (itemIndex == -1) {
				return;
			}
			// Each array holds one position per column, and the fully visible range runs from the
			// smallest first to the largest last. Firsts {4, 5} and lasts {9, 8} give 4..9, so
			// item 12 is scrolled to and item 6 is not.
			int[] firstPositions = staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(null);
			int[] lastPositions = staggeredLayoutManager.findLastCompletelyVisibleItemPositions(null);
			int firstIndex = minPosition(firstPositions);
			int lastIndex = maxPosition(lastPositions);
			// 条目不在完全可见范围内时才滚动过去
			if (itemIndex < firstIndex || itemIndex > lastIndex) {
				recyclerView.scrollToPosition(itemIndex);
			}
		}
	}

	@Override
	public void onLoadSuccess(List<Object> items, boolean hasMore, boolean clear, boolean autoRefresh) {
		if (adapter == null) {
			return;
		}
		updateLoadMore(hasMore);
		int originCount = 0;
		// clear replaces the list, with one exception: a HomeFeedPresenter that uses its cache but
		// is not doing a full reload puts the new items in front of the existing ones. Every clear
		// case then redraws everything with one notifyDataChanged.
		if (clear) {
			if (presenter instanceof HomeFeedPresenter) {
				if (((HomeFeedPresenter) presenter).isUseCache()) {
					if (((HomeFeedPresenter) presenter).isFullReload()) {
						adapter.clear();
						adapter.addAllData(items);
					} else {
						adapter.getData().addAll(0, items);
					}
				} else {
					adapter.clear();
					adapter.addAllData(items);
				}
			} else {
				adapter.clear();
				adapter.addAllData(items);
			}
			adapter.notifyDataChanged();
		} else {
			// When appending, only the new range is announced: with 20 items present and 10
			// arriving, originCount is 20 and positions 20 to 29 (count 10) are reported as
			// inserted.
			originCount = adapter.getItemCount();
			adapter.addAllData(items);
			adapter.notifyItemRangeInserted(originCount, adapter.getItemCount() - originCount);
		}
		
		// When listAction is set, the same items and hasMore are also sent out through
		// ListEvent.sendUpdatedItems.
		if(listAction != null){
			ListEvent.sendUpdatedItems(listAction, hasMore, items);
		}
		
		if (ptrFrameLayout != null) {
			ptrFrameLayout.setVisibility(View.VISIBLE);
			// A list of exactly one ItemDataBean with card type 2 passes false to both
			// ptrFrameLayout.l and ptrFrameLayout.f; any other result passes true.
			if (adapter.getItemCount() == 1 && adapter.getItem(0) instanceof ItemDataBean && ((ItemDataBean) adapter.getItem(0)).getCardType() == 2) {
				ptrFrameLayout.l(false);
				ptrFrameLayout.f(false);
			} else {
				ptrFrameLayout.l(true);
				ptrFrameLayout.f(true);
			}
		}

		if (presenter instanceof DataLoadListener) {
			((DataLoadListener) presenter).showContent();
		}

		// The listener removes itself on its first call, so each onLoadSuccess runs this block
		// once, after the new items are laid out and their card views are attached.
		ptrFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ptrFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				refreshVisibleCards();

				startAutoPlay();

				if (ptrFrameLayout == null) {
					return;
				}

				// With autoRefresh, ptrFrameLayout.a() is posted 500 ms later; otherwise z() is
				// called at once.
				if (autoRefresh) {
					ptrFrameLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							ptrFrameLayout.a();
						}
					}, 500);
				} else {
					ptrFrameLayout.z();
				}
			}
		});
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
	}

	protected abstract void createPresenter();

	/**
	 * Read once, at the start of initPageViews, into cacheKey.
	 */
	protected abstract String getCacheKey();

	protected abstract String getListUrl();
}
