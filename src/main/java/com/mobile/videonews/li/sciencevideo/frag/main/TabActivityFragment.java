/*
 * Runs the activity tab: a refreshable list loaded by ActiveListPresenter and shown by
 * MainAcitiveAdapter. A floating title image changes with the first visible item. Each scroll
 * callback runs updateTitleIcon, which picks the image and its size from that item's tag and page
 * type. Any horizontal scroll hides the image.
 */
package com.mobile.videonews.li.sciencevideo.frag.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.mainactive.MainAcitiveAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.home.ActiveListPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class TabActivityFragment extends PlayFrag implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private ActiveListPresenter pullHelper;
    private ImageView titleIcon;
    private LinearLayout titleLayout;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateTitleIcon();
    }

    @Override
    public void onListScrolled(int dx, int dy) {
        super.onListScrolled(dx, dy);
        // Any rightward scroll hides the title image. Later vertical scrolls can show it again.
        if (dx > 0) {
            titleIcon.setVisibility(View.GONE);
        }
    }

    private int computeScrollOffset() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        return firstVisibleItem * layoutManager.findViewByPosition(firstVisibleItem).getHeight() - layoutManager.findViewByPosition(firstVisibleItem).getTop();
    }

    private void updateTitleIcon() {
        // Empty list: always hidden.
        if (adapter.getItemCount() != 0) {
            int firstvisable = layoutManager.findFirstVisibleItemPosition();
            int firstcompletevisable = layoutManager.findFirstCompletelyVisibleItemPosition();
            ItemDataBean bean = (ItemDataBean) adapter.getItem(firstvisable);
            // Once the list is past the first row, an untagged row shows the 150x50dp recommend
            // image. A tagged row with page type "1" shows the 87x50dp title image. Other tagged
            // rows leave the image as it was.
            if (firstvisable > 0) {
                if (!bean.isTag()) {
                    titleIcon.setVisibility(View.VISIBLE);
                    ViewUtils.setSize(titleIcon, ScreenUtils.dp2px(150), ScreenUtils.dp2px(50));
                    titleIcon.setImageResource(R.drawable.main_active_recommand);
                } else {
                    if ("1".equals(bean.getPageType())) {
                        titleIcon.setVisibility(View.VISIBLE);
                        ViewUtils.setSize(titleIcon, ScreenUtils.dp2px(87), ScreenUtils.dp2px(50));
                        titleIcon.setImageResource(R.drawable.main_active_title);
                    }
                }
            } else {
                // At the top, the image shows only when row 0 is partly scrolled off and row 1 is
                // the first fully visible row. For example, firstVisible 0 with firstComplete 1
                // shows it, and firstComplete 0 hides it.
                if (firstcompletevisable == 1 && firstvisable == 0) {
                    if (!bean.isTag()) {
                        titleIcon.setVisibility(View.VISIBLE);
                        ViewUtils.setSize(titleIcon, ScreenUtils.dp2px(150), ScreenUtils.dp2px(50));
                        titleIcon.setImageResource(R.drawable.main_active_recommand);
                    } else {
                        titleIcon.setVisibility(View.VISIBLE);
                        ViewUtils.setSize(titleIcon, ScreenUtils.dp2px(87), ScreenUtils.dp2px(50));
                        titleIcon.setImageResource(R.drawable.main_active_title);
                    }
                } else {
                    titleIcon.setVisibility(View.GONE);
                }
            }
        } else {
            titleIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new MainAcitiveAdapter();
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout = (RelativeLayout) findView(R.id.rl_frag_activity);
        titleIcon = (ImageView) findView(R.id.iv_activity_title);
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_frag_activity);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_activity);
        titleLayout = (LinearLayout) findView(R.id.ll_activity_title);
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        ViewUtils.fitStatusBar(rootLayout, 0);
        pullHelper = new ActiveListPresenter(getActivity(), this) {

            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) TabActivityFragment.this.findView(R.id.rl_frag_activity);
            }
        };
        // The presenter is also stored in the base class's presenter field so the base list logic
        // can use it. Then init runs, followed by the first load.
        presenter = pullHelper;
        pullHelper.init();
        pullHelper.loadData(true);
    }

    private void bindItem(ItemDataBean bean) {
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_activity;
    }

}
