/*
 * A row shown in place of list content while a page loads or after loading fails, reusing
 * BaseListView's refresh view through a private RefreshLoader. bindData switches between the
 * loading and retry states and remembers the page type. When the loader's loadData runs, it hides
 * the refresh view. If a callback is set, it then sends event 50 with the layout position and the
 * refresh view tagged with that page type. The background flag sets the row's height and color.
 */
package com.mobile.videonews.li.sciencevideo.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class ListRefreshHolder extends BaseRecyclerHolder {
    private RefreshLoader loader;
    private String pageType;
    private boolean grayBackground;

    public ListRefreshHolder(View view, boolean grayBackground) {
        super(view.getContext(), view);
        this.grayBackground = grayBackground;
        // White rows are 280 dp tall and gray rows 300 dp; width is passed as -1 in both cases.
        if (!grayBackground) {
            ViewUtils.setSize(view, -1, ScreenUtils.dp2px(280));
            view.setBackgroundResource(R.color.li_common_white);
        } else {
            ViewUtils.setSize(view, -1, ScreenUtils.dp2px(300));
            view.setBackgroundResource(R.color.li_common_bg);
        }
        // Created after grayBackground is assigned because RefreshLoader's constructor reads it;
        // null is passed as the BaseView.
        loader = new RefreshLoader(context, null);
    }

    public static ListRefreshHolder create(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_reload, viewGroup, false);
        return new ListRefreshHolder(itemView, false);
    }

    public static ListRefreshHolder create(ViewGroup viewGroup,boolean grayBackground) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_reload, viewGroup, false);
        return new ListRefreshHolder(itemView, grayBackground);
    }

    public void bindData(ItemDataBean data) {
        pageType = data.getPageType();
        // Only data equal to the string "loading" shows the loading state; any other data, null
        // included, shows the retry state.
        if ("loading".equals(data.getData())) {
            loader.showLoading();
        } else {
            loader.showRetry();
        }
    }

    private class RefreshLoader extends BaseListView {

        public RefreshLoader(Context context, BaseView baseView) {
            super(context, baseView);
            if (ListRefreshHolder.this.grayBackground) {
                refreshView.useBackgroundTheme();
            }
        }

        @Override
        public void loadData(boolean succeed) {
            super.loadData(succeed);
            // The refresh view is hidden and the reload is left to the callback, which reads the
            // page type from the view's tag.
            refreshView.hide();
            if (ListRefreshHolder.this.callback != null) {
                refreshView.setTag(ListRefreshHolder.this.pageType);
                // Uses the layout position, unlike the other holders, which use the adapter
                // position.
                ListRefreshHolder.this.callback.onItemEvent(50, ListRefreshHolder.this.getLayoutPosition(), -1, refreshView);
            }
        }

        /**
         * No protocol and no request tag are given; getContainerView returns this row's item view
         * as the loader's container.
         */
        @Override
        public BaseProtocol createProtocol(Class aClass) {
            return null;
        }

        @Override
        public String getRequestTag() {
            return null;
        }

        @Override
        public ViewGroup getContainerView() {
            return (ViewGroup) ListRefreshHolder.this.itemView;
        }

    }
}
