/*
 * Shows one tag name in a list row with a "#" prefix, and reports a tap on the tag area through
 * the holder's item callback. create inflates the row and builds the holder; the constructor finds
 * the name text and click container; bind fills the text.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PlayTagHolder extends BaseRecyclerHolder implements View.OnClickListener {

    /////////////////////////////////////////////////////////////////
    // views
    //////////////////////////////////////////////////////////////////////
    private TextView nameView;
    private View tagContainer;

    /////////////////////////////////////////////////////////////////
    //  constructor 构造函数
    //////////////////////////////////////////////////////////////////////
    /**
     * 唯一的构造方法
     */
    public PlayTagHolder(Context context, View convertView) {
        super(context, convertView);

        nameView = (TextView) findView(R.id.juji_name);

        tagContainer = findView(R.id.layout_tag_name);
        // The click is registered on the container rather than on the text, so onClick compares
        // against the container's id.
        tagContainer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_tag_name) {
            if (callback != null) {
                // The row position is read at click time with getLayoutPosition. No event is sent
                // while no callback is set.
                callback.onItemEvent(18, getLayoutPosition(), -1, v);
            }
        }
    }


    /////////////////////////////////////////////////////////////////
    //    public method 公开调用函数
    //////////////////////////////////////////////////////////////////////
    /**
     * 通过传入父布局创建一个item 视图
     */
    public static PlayTagHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_juji, parent, false);
        PlayTagHolder holder = new PlayTagHolder(parent.getContext(), view);
        return holder;
    }

    public void bind(ItemDataBean item) {
        // Only String data sets the text, for example "science" shows as "#science"; other data
        // leaves a recycled row's old text in place.
        if(item.getData() instanceof String) {
            nameView.setText("#"+(String)item.getData());
        }
    }
}
