/*
 * Gives items of unknown type a bare, full-width view whose layout height is 0, so such an item
 * takes no room in the list.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 未知类型条目的占位，不显示内容
 */
public class DefaultRecyclerHolder extends BaseRecyclerHolder {

    public DefaultRecyclerHolder(View itemView) {
        super(itemView.getContext(), itemView);
    }

    public static DefaultRecyclerHolder create(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new DefaultRecyclerHolder(view);
    }
}
