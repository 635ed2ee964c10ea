/*
 * Shows past search terms as a wrapping cloud of text tags, rebuilt from a list of strings on each
 * bind, and reports tag taps to the callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.widget.WordWrapView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * 搜索历史标签
 *
 * **/
public class SearchHistoryHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private WordWrapView wrapView;

    /**
     * Spacing is set once here, in dp: 25 side padding, 10 between tags in both directions, and 15
     * by 7 padding inside each tag.
     */
    public SearchHistoryHolder(View itemView) {
        super(itemView.getContext(), itemView);
        wrapView = (WordWrapView) itemView.findViewById(R.id.wrap_tag);
        wrapView.setPaddingHorizontal(ScreenUtils.dp2px(25));
        wrapView.setHorizontalSpacing(ScreenUtils.dp2px(10));
        wrapView.setVerticalSpacing(ScreenUtils.dp2px(10));
        wrapView.setChildPaddingHorizontal(ScreenUtils.dp2px(15));
        wrapView.setChildPaddingVertical(ScreenUtils.dp2px(7));
    }

    public static SearchHistoryHolder create(Context context, ViewGroup parent) {
        View cartView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryHolder(cartView);
    }

    @Override
    public void onClick(View v) {
        // Sends event 61 with the tapped view's tag as extra, which must be an Integer; bindData
        // passes each term's list index i to addTextItem.
        if (callback != null)
            callback.onItemEvent(61, getAdapterPosition(), (Integer)v.getTag(), v);
    }

    public void bindData(ItemDataBean dataBean) {
        List<String> data = (List<String>)dataBean.getData();
        // Old tags are removed first so a recycled holder does not add to the previous terms.
        wrapView.removeAllViews();
        for(int i = 0; i < data.size(); i++){
            wrapView.addTextItem(i,  data.get(i), this);
        }
    }
}
