/*
 * Runs the featured tab, which reuses the activity tab's layout and view ids but loads through
 * FineListPresenter into TabSelectAdapter. initView finds the views. initData sets the status bar
 * styling and builds the presenter, which starts the first load at once. When a follow changes,
 * the presenter writes the new status into that row's UserInfo and redraws only that row.
 */
package com.mobile.videonews.li.sciencevideo.frag.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.tabselect.TabSelectAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.home.FineListPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class TabSelectFragment extends PlayFrag implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private FineListPresenter pullHelper;
    private ImageView titleIcon;
    private LinearLayout titleLayout;


    @Override
    public void initData() {
        super.initData();

        ViewUtils.fitStatusBar(rootLayout, 0);
        // The false and true arguments are passed to ScreenUtils as given.
        ScreenUtils.setStatusBar(getActivity(), false, true);
        pullHelper = new FineListPresenter(getActivity(), this) {
            @Override
            protected void onFollowChanged(int position, int followStatus) {
                super.onFollowChanged(position, followStatus);
                ItemDataBean item = (ItemDataBean) TabSelectFragment.this.adapter.getItem(position);
                if (item != null) {
                    // Only rows whose data is a UserInfo are updated. Other rows at that position
                    // are left as they are.
                    if (item.getData() instanceof UserInfo) {
                        // 更新关注状态
                        UserInfo attentionInfo = (UserInfo) item.getData();
                        if (attentionInfo != null) {
                            attentionInfo.setFollowStatus(followStatus);
                            TabSelectFragment.this.adapter.notifyItemChangedAt(position);
                        }
                    }
                }


            }

            @Override
            public ViewGroup getContainerView() {
                // The container is rl_frag_activity, the same id that the activity tab uses.
                return (ViewGroup) TabSelectFragment.this.findView(R.id.rl_frag_activity);
            }
        };
        // The presenter is shared through the base class's field, and init runs before the first
        // loadData(true).
        presenter = pullHelper;
        pullHelper.init();
        pullHelper.loadData(true);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new TabSelectAdapter();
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
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_activity;
    }

}
