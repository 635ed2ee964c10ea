/*
 * Shows the items of one topic under a collapsible header with the topic's background and name.
 * When the topic has a category name, the header also shows a row linking to that category's list.
 * TopicInfo from the arguments fills the header in initPageViews and supplies the object id for
 * TopicListPresenter. After each load, the presenter's TopicInfo, when present, replaces it and
 * the header is rebound. Drag progress cross-fades the compact title text and the large header,
 * and pull-to-refresh is locked while the header is in its MIDDLE state. A receiver registered in
 * initPageViews and removed in onDestroy reloads the list on NET_CHANGE broadcasts with a non-zero
 * netType.
 */
package com.mobile.videonews.li.sciencevideo.frag.topic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.topic.TopicListPresenter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

public class TopicDetailFrag extends MainIdeaFrag implements DragTopHelperLayout.ScrollHost {

    private DragTopHelperLayout dragLayout;
    private View titleMinLayout;
    private TextView titleText;
    private View backClickView;
    private ImageView shareMinButton;
    private ViewGroup titleMaxLayout;
    private SimpleDraweeView backgroundImage;
    private View mineBackgroundView;
    private TextView nameText;
    private View everydayLayout;
    private TextView everydayLinkText;

    @Override
    public int getLayoutId() {
        return R.layout.frag_topic_recycler;
    }

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Left null without this key. createPresenter and the share and category clicks call
            // methods on it directly, so callers must pass a TopicInfo here.
            topicInfo = (TopicInfo) bundle.getSerializable("TopicInfo");
        }
    }

    @Override
    protected int getSpanCount() {
        return 0;
    }

    /**
     * Current topic. It starts from the arguments and is replaced in onLoadSuccess whenever the
     * presenter returns one.
     */
    private TopicInfo topicInfo;

    @Override
    public String getPageType() {
        // Fixed page type string, returned unchanged on every call.
        return "tag_list_idea";
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        ScreenUtils.setStatusBar(getActivity(), true, true);
        LiVideoApplication.getInstance().registerNetReceiver(netChangeReceiver);
        // fitStatusBar returns the height it applied. The compact bar is then sized to 50dp plus
        // that height, and the same height is added to the 200dp expanded offset below.
        int statusHeight = ViewUtils.fitStatusBar(titleMinLayout, 0.0F);
        ViewUtils.setSize(titleMinLayout, -1, ScreenUtils.dp2px(50) + statusHeight);
        ViewUtils.fitStatusBar(titleMaxLayout, 50.0F);
        //滑动限制
        dragLayout.setSettleOnRelease(true);
        dragLayout.setTranslateWithHeader(true);
        dragLayout.setInnerChild(true, 1);
        // Default offsets of 50dp and 200dp plus the status bar height; bindTopicInfo replaces
        // them when the topic has a category name.
        dragLayout.setOffsets(ScreenUtils.dp2px(50), ScreenUtils.dp2px(200) + statusHeight, true);

        dragLayout.setDragListener(dragListener);
        // Margin comes from the drag layout's top offset, read after the setOffsets call just
        // above.
        ViewUtils.setMargins(ptrFrameLayout, 0, 0, dragLayout.getTopOffset(), 0);

        backClickView.setOnClickListener(this);
        shareMinButton.setOnClickListener(this);
        everydayLayout.setOnClickListener(this);

        // Binds the argument topic before any load; a null topic leaves the header unfilled.
        bindTopicInfo(topicInfo);
    }

    @Override
    public void initView() {
        super.initView();
        dragLayout = (DragTopHelperLayout) rootView;
        titleMinLayout = findView(R.id.layout_top_title_min);
        titleText = (TextView) findView(R.id.tv_title);
        backClickView = findView(R.id.v_back_click);
        shareMinButton = (ImageView) findView(R.id.iv_share_min);
        titleMaxLayout = (ViewGroup) findView(R.id.layout_top_title_max);
        backgroundImage = (SimpleDraweeView) findView(R.id.sd_mine_backgound);
        mineBackgroundView = findView(R.id.iv_mine_background);
        nameText = (TextView) findView(R.id.tv_name);
        everydayLayout = findView(R.id.layout_everyday);
        everydayLinkText = (TextView) findView(R.id.tv_everyday_link);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil flags as too quick are ignored for all three clickable views.
        if(FastClickUtil.isFastClick()){
            return;
        }

        int id = v.getId();
        if (id == R.id.v_back_click) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.iv_share_min) {
            itemMenu.show(getActivity(), shareMinButton, topicInfo.getShareInfo(), 3, this);
        } else if (id == R.id.layout_everyday) {
            // Opens the classify list for this topic's object id, passing its category name. The
            // row is only made visible when that name is non-empty.
            AppRouter.openCommonListOnly(getContext(), CommonListType.LIST_TOPIC_CLASSIFY, topicInfo.getObjectId(), topicInfo.getCategoryName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiVideoApplication.getInstance().unregisterNetReceiver(netChangeReceiver);
    }

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reloads only for NET_CHANGE with a non-zero netType; any Exception is printed
                // rather than propagated.
                if ("NET_CHANGE".equals(intent.getAction()) && LiVideoApplication.netType != 0) {
                    showPermissionTip();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void createPresenter() {
        // Requires topicInfo from the arguments. The presenter's container view is rl_frag_main.
        presenter = new TopicListPresenter(getActivity(), topicInfo.getObjectId(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) TopicDetailFrag.this.findView(R.id.rl_frag_main);
            }
        };
        ((BaseListView) presenter).init();
        ((BaseListView) presenter).setPageInfo(200, 200, 50);
        ((BaseListView) presenter).setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtil.isFastClick()){
                    return;
                }
                // Footer taps go back through the hosting activity, guarded against fast repeats
                // and against a context that is not an Activity.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.onBackPressed();
                }
            }
        });
        presenter.loadData(true);
    }

    public void showPermissionTip() {
        // presenter exists only after createPresenter, so an earlier network change does
        // nothing.
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void setScrollLocked(boolean locked) {
        ptrFrameLayout.f(locked);
    }

    private DragTopHelperLayout.DragListener dragListener = new DragTopHelperLayout.RecyclerDragListener() {
        @Override
        public RecyclerView getRecyclerView() {
            return TopicDetailFrag.this.getRecyclerView();
        }

        @Override
        public boolean canDrag() {
            // Locks pull-to-refresh only in the MIDDLE state and always permits the drag.
            TopicDetailFrag.this.setScrollLocked(dragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
            return true;
        }

        @Override
        public void onDrag(float percent) {
            // Fades only titleText and leaves the rest of the compact bar untouched. Alpha is 1 at
            // percent 0, 0.5 at 0.25 and 0 at 0.5; the text is hidden only when percent is below
            // 0.
            float relativePercent = (1 - percent - 0.5f) * 2;
            if (relativePercent <= 1) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setAlpha(relativePercent);
            } else {
                titleText.setVisibility(View.GONE);
            }
            // Large header alpha is 2*(percent - 0.2): hidden below 0.2, 0 at 0.2 and 1 at 0.7.
            relativePercent = (percent - 0.2f) * 2;
            if (relativePercent >= 0) {
                titleMaxLayout.setVisibility(View.VISIBLE);
                titleMaxLayout.setAlpha(relativePercent);
            } else {
                titleMaxLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 绑定主题信息
     */
    private void bindTopicInfo(TopicInfo topicInfo) {
        // Called from initPageViews with the argument data and again after every load.
        if (topicInfo == null) {
            return;
        }
        loadBackground(topicInfo.getPic());
        // With a category name, the expanded offset grows from 200dp to 250dp plus the status bar
        // height and the category row is shown. Without one, this step leaves both unchanged.
        if (!TextUtils.isEmpty(topicInfo.getCategoryName())) {
            dragLayout.setOffsets(ScreenUtils.dp2px(50), ScreenUtils.dp2px(250) + ScreenUtils.getStatusBarHeight(), true);
            everydayLayout.setVisibility(View.VISIBLE);
            everydayLinkText.setText(topicInfo.getCategoryName());
        }
        titleText.setText(topicInfo.getName());
        nameText.setText(topicInfo.getName());
    }

    private final BaseControllerListener<ImageInfo> backgroundListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // The overlay view is made visible only once a final image has been set.
            mineBackgroundView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 加载头部背景图
     */
    private void loadBackground(com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo imageInfo) {
        // Missing image info and an empty URL both lead to loading an empty URL, after which the
        // overlay is hidden.
        String url = "";
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
            url = imageInfo.getUrl();
        }
        DraweeImageLoader.loadImage(backgroundImage, url, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.tab_mine_bg, -1, ScreenUtils.dp2px(0), backgroundListener);
        if (TextUtils.isEmpty(url)) {
            mineBackgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadSuccess(List<Object> items, boolean more, boolean hasInitData, boolean hasLocalData) {
        super.onLoadSuccess(items, more, hasInitData, hasLocalData);
        // Keeps the current topic when the presenter has none, then rebinds, which can also apply
        // the category offsets.
        if (((TopicListPresenter) presenter).getTopicInfo() != null) {
            topicInfo = ((TopicListPresenter) presenter).getTopicInfo();
        }
        bindTopicInfo(topicInfo);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Supplies the list both for the ScrollHost interface and for dragListener's
        // getRecyclerView.
        return this.recyclerView;
    }
}
