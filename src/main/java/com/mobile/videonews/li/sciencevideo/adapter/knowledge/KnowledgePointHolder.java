/*
 * Shows a list of named items as tappable, word-wrapped text chips in one recycler row. The
 * constructor styles the WordWrapView once: bold text, a gray rounded background, 15dp horizontal
 * and 7dp vertical chip padding, 10dp spacing between chips and a 30dp right margin. bindData then
 * rebuilds the chips from the row's list, and each chip tap goes through onClick to the adapter
 * callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.knowledge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommonUploadInfo;
import com.mobile.videonews.li.sciencevideo.widget.WordWrapView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

public class KnowledgePointHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private final WordWrapView wordWrapView;

    public KnowledgePointHolder(Context context, View itemView) {
        super(context, itemView);

        wordWrapView = (WordWrapView) itemView.findViewById(R.id.wrap_tag);
        ViewUtils.setMargins(wordWrapView, 0, 0, ScreenUtils.dp2px(30), 0);
        wordWrapView.setBold(true);
        wordWrapView.setItemTextColorRes(R.color.li_assist_text_color);
        wordWrapView.setItemBackgroundRes(R.drawable.corners_c9_bg2_gray);
        wordWrapView.setPaddingHorizontal(ScreenUtils.dp2px(15));
        wordWrapView.setHorizontalSpacing(ScreenUtils.dp2px(10));
        wordWrapView.setVerticalSpacing(ScreenUtils.dp2px(10));
        wordWrapView.setChildPaddingHorizontal(ScreenUtils.dp2px(15));
        wordWrapView.setChildPaddingVertical(ScreenUtils.dp2px(7));
    }

    public static KnowledgePointHolder create(Context context) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_search_history, null, false);
        return new KnowledgePointHolder(context, itemView);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // Reports event 700 with the row position and the tapped chip's tag as the extra
            // value. The tag is cast to Integer, so a chip whose tag is not an Integer throws
            // here. bindData hands each chip its list index through addTextItem.
            callback.onItemEvent(700, getAdapterPosition(), (Integer) v.getTag(), v);
        }
    }

    public void bindData(ItemDataBean data) {
        // The row's data must be a List of CommonUploadInfo. The cast is unchecked, so a wrong
        // element type fails only when getName is called. Old chips are removed first so a
        // recycled holder does not keep a previous row's items. An empty list leaves the view with
        // no chips.
        List<CommonUploadInfo> historyList = (List<CommonUploadInfo>) data.getData();
        wordWrapView.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            wordWrapView.addTextItem(i, historyList.get(i).getName(), this);
        }
    }
}
