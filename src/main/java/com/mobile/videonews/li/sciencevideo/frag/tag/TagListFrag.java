/*
 * Shows the items of one tag under a collapsible header that holds the tag's background, name,
 * summary and collect state. The TagInfo read from the arguments fills the header in initPageViews
 * and supplies the tag id for TagListPresenter in createPresenter. After each successful load, the
 * presenter's TagInfo, when it has one, replaces the current one and the header is bound again.
 * DragTopHelperLayout reports drag progress to dragListener, which cross-fades the compact and
 * large titles and locks the pull-to-refresh frame while the header is in its MIDDLE state. A
 * network receiver is registered in initPageViews and removed in onDestroy; it reloads the list on
 * a NET_CHANGE broadcast with a non-zero netType.
 */
package com.mobile.videonews.li.sciencevideo.frag.tag;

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
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.tag.TagListPresenter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

public class TagListFrag extends MainIdeaFrag  implements DragTopHelperLayout.ScrollHost{

    private DragTopHelperLayout dragLayout;
    private View titleMinLayout;
    private TextView titleText;
    private View backClickView;
    private TextView collectText;

    private ViewGroup titleMaxLayout;
    private View topButtonLayout;
    private SimpleDraweeView backgroundImage;
    private View mineBackgroundView;
    private View backView;
    private ImageView shareButton;
    private TextView nameText;
    private TextView summaryText;
    private View collectClickView;
    private TextView collectStateText;
    /**
     * Page key built lazily in getPageType and then kept, so every call during this fragment's
     * life returns the same timestamped key.
     */
    private String ideaKey;

    @Override
    protected int getSpanCount() {
        return 0;
    }

    /**
     * Tag being shown. It starts from the arguments, may be replaced by the presenter's copy in
     * onLoadSuccess, and has its collect flag flipped in showCollectResult.
     */
    private TagInfo tagInfo;

    @Override
    public int getLayoutId() {
        return R.layout.frag_tag_recycler;
    }

    @Override
    public void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when the key is missing. createPresenter calls getTagId on it directly,
            // so callers must supply a TagInfo under this key.
            tagInfo = (TagInfo) bundle.getSerializable("TagInfo");
        }
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        // Paired with the unregister call in onDestroy, so the receiver can reload the list at any
        // point between the two.
        LiVideoApplication.getInstance().registerNetReceiver(netChangeReceiver);
        float padding = 10.0F;
        ViewUtils.fitStatusBar(topButtonLayout, padding);
        ViewUtils.fitStatusBar(titleMinLayout, padding);
        //滑动限制
        dragLayout.setTranslateWithHeader(true);
        dragLayout.setInnerScrollEnabled(true);
        dragLayout.setSettleOnRelease(true);

        // Sets the header drag bounds to 60dp and 234dp; the margin below reads getTopOffset, so
        // it must come after this call.
        dragLayout.setOffsets(ScreenUtils.dp2px(60), ScreenUtils.dp2px(234), true);

        dragLayout.setDragListener(dragListener);

        // The list frame takes the drag layout's top offset as one of its margins, read after
        // setOffsets so it reflects the values just set.
        ViewUtils.setMargins(ptrFrameLayout, 0, 0, dragLayout.getTopOffset(), 0);

        backClickView.setOnClickListener(this);
        collectText.setOnClickListener(this);
        backView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectClickView.setOnClickListener(this);

        // Fills the header from the argument data before any load; it does nothing if the
        // arguments held no TagInfo.
        bindTagInfo(tagInfo);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout's root view must be a DragTopHelperLayout, or this cast fails.
        dragLayout = (DragTopHelperLayout) rootView;
        titleMinLayout = findView(R.id.layout_top_title_min);
        titleText = (TextView) findView(R.id.tv_title);
        backClickView = findView(R.id.v_back_click);
        collectText = (TextView) findView(R.id.tv_collect);

        titleMaxLayout = (ViewGroup) findView(R.id.layout_top_title_max);
        topButtonLayout = findView(R.id.layout_top_btn);
        backgroundImage = (SimpleDraweeView) findView(R.id.sd_mine_backgound);
        mineBackgroundView = findView(R.id.iv_mine_background);
        backView = findView(R.id.iv_back);
        shareButton = (ImageView) findView(R.id.iv_share_home);
        nameText = (TextView) findView(R.id.tv_name);
        summaryText = (TextView) findView(R.id.tv_summary);
        collectClickView = findView(R.id.ll_collect_click);
        collectStateText = (TextView) findView(R.id.tv_collect_state);
    }

    @Override
    public String getPageType() {
        if (TextUtils.isEmpty(ideaKey)) {
            // appendTimestamp runs only while ideaKey is null or empty, so the stamp is taken once
            // and reused.
            ideaKey = ListEvent.appendTimestamp("tag_list_idea");
        }
        return ideaKey;
    }

    @Override
    public void onClick(View v) {
        // For every button here, drops taps that FastClickUtil reports as coming too quickly.
        if(FastClickUtil.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.v_back_click || id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.iv_share_home) {
            // The share menu uses the current tagInfo's share data, so it reflects any copy loaded
            // in onLoadSuccess.
            itemMenu.show(getActivity(), shareButton, tagInfo.getShareInfo(), 3, this);
        } else if (id == R.id.tv_collect || id == R.id.ll_collect_click) {
            //收藏、取消收藏标签
            collectTag(tagInfo);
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
                // Only a NET_CHANGE action with netType other than 0 triggers a reload; any
                // Exception thrown while handling it is printed rather than propagated.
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
        // Built from tagInfo's id, so tagInfo must be non-null here. The anonymous subclass gives
        // the presenter rl_frag_main as its container view.
        presenter = new TagListPresenter(getActivity(), tagInfo.getTagId(), this) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) TagListFrag.this.findView(R.id.rl_frag_main);
            }
        };
        ((BaseListView) presenter).init();
        ((BaseListView) presenter).setPageInfo(200, 200, 50);
        ((BaseListView) presenter).setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer taps leave the page through the hosting activity's back handling, guarded
                // against fast repeats and against a context that is not an Activity.
                if(FastClickUtil.isFastClick()){
                    return;
                }
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.onBackPressed();
                }
            }
        });
        // First load, passing true; the network receiver's reload through showPermissionTip passes
        // the same flag.
        presenter.loadData(true);
    }

    public void showPermissionTip() {
        // presenter is created only in createPresenter, so a network change before that does
        // nothing.
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    private void bindTagInfo(TagInfo tagInfo){
        // Called from initPageViews with the argument data and again after each load. Without
        // arguments the header stays empty until a load supplies tag info.
        if(tagInfo == null){
            return;
        }
        loadBackground(tagInfo.getBackgroundImg());
        titleText.setText(tagInfo.getName());
        nameText.setText(tagInfo.getName());
        summaryText.setText(tagInfo.getSummary());
        updateCollectState(tagInfo.getIsCollect());
    }

    private DragTopHelperLayout.DragListener dragListener = new DragTopHelperLayout.RecyclerDragListener() {
        @Override
        public RecyclerView getRecyclerView() {
            return TagListFrag.this.getRecyclerView();
        }

        @Override
        public boolean canDrag() {
            // Runs on each drag check. It locks pull-to-refresh only while the header is in
            // MIDDLE, unlocks it in any other state, and always allows the drag.
            TagListFrag.this.setScrollLocked(dragLayout.getState() == DragTopHelperLayout.State.MIDDLE);
            return true;
        }

        @Override
        public void onDrag(float percent) {
            // Compact title alpha is 1 - 2*percent: percent 0 gives 1, 0.25 gives 0.5, and 0.5
            // gives 0. The title is hidden only when percent is below 0, which pushes the value
            // above 1.
            float relativePercent = (1 - percent - 0.5f) * 2;
            if (relativePercent <= 1) {
                titleMinLayout.setVisibility(View.VISIBLE);
                titleMinLayout.setAlpha(relativePercent);
            } else {
                titleMinLayout.setVisibility(View.GONE);
            }
            // Large header alpha is 2*(percent - 0.2): hidden below 0.2, 0 at 0.2, 0.6 at 0.5 and
            // 1 at 0.7, so both titles are partly visible between 0.2 and 0.5.
            relativePercent = (percent - 0.2f) * 2;
            if (relativePercent >= 0) {
                titleMaxLayout.setVisibility(View.VISIBLE);
                titleMaxLayout.setAlpha(relativePercent);
            } else {
                titleMaxLayout.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void setScrollLocked(boolean locked) {
        // canDrag passes true here only in the MIDDLE state and false otherwise.
        ptrFrameLayout.f(locked);
    }

    @Override
    public void showCollectResult(TagInfo tagInfo){
        super.showCollectResult(tagInfo);
        // Sets the local flag to the opposite of the returned tag's isCollect: "1" becomes "0" and
        // any other value becomes "1". Both collect labels are then redrawn from it. this.tagInfo
        // must be non-null.
        this.tagInfo.setIsCollect("1".equals(tagInfo.getIsCollect()) ? "0" : "1");
        updateCollectState(this.tagInfo.getIsCollect());
    }

    private final BaseControllerListener<ImageInfo> backgroundListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // The overlay view is made visible only after a final image has been set on the
            // background.
            mineBackgroundView.setVisibility(View.VISIBLE);
        }
    };

    private void loadBackground(String url){
        // A null URL becomes empty so the loader always receives a string. For an empty URL the
        // overlay is hidden after the load call.
        if(url == null){
            url = "";
        }
        DraweeImageLoader.loadImage(backgroundImage, url, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.tab_mine_bg, -1, ScreenUtils.dp2px(0), backgroundListener);
        if(TextUtils.isEmpty(url)){
            mineBackgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadSuccess(List<Object> items, boolean more, boolean hasInitData, boolean hasLocalData) {
        super.onLoadSuccess(items, more, hasInitData, hasLocalData);

        // Keeps the previous tagInfo when the presenter has none, so a load without tag data does
        // not clear the header.
        if(((TagListPresenter) presenter).getTagInfo() != null){
            tagInfo = ((TagListPresenter) presenter).getTagInfo();
        }
        bindTagInfo(tagInfo);
    }

    private void updateCollectState(String isCollect){
        // Only the string "1" counts as collected. Null or any other value shows the collect
        // prompt in the text_86c600 color.
        if ("1".equals(isCollect)) { // 取消收藏
            //您已收藏
            collectStateText.setText(CommonUtils.getFormattedString(R.string.collected));
            collectText.setText(CommonUtils.getFormattedString(R.string.collected));
            collectStateText.setTextColor(CommonUtils.getColor2(R.color.li_assist_text_color));
            collectText.setTextColor(CommonUtils.getColor2(R.color.li_assist_text_color));
        } else { // 收藏
            collectStateText.setText(CommonUtils.getFormattedString(R.string.collect));
            collectText.setText(CommonUtils.getFormattedString(R.string.collect));
            collectStateText.setTextColor(CommonUtils.getColor2(R.color.text_86c600));
            collectText.setTextColor(CommonUtils.getColor2(R.color.text_86c600));
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Supplies the list both for the ScrollHost interface and for dragListener's
        // getRecyclerView.
        return this.recyclerView;
    }
}
