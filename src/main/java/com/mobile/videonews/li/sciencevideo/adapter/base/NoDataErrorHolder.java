/*
 * Shows a full-width retry placeholder with a 200dp error_retry icon and the click_page_to_load
 * message. Taps on the icon go to the adapter's item callback as event 77 with the holder's
 * current adapter position. bind shows the same content whatever item it is given.
 */
package com.mobile.videonews.li.sciencevideo.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class NoDataErrorHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private ImageView iconView;
    private TextView messageView;

    public NoDataErrorHolder(View v) {
        super(v.getContext(), v);
        iconView = (ImageView) findView(R.id.iv_no_result);
        messageView = (TextView) findView(R.id.tv_no_result);
        // In a staggered grid the placeholder spans every column instead of taking one cell.
        if (v.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).setFullSpan(true);
        }
        ViewUtils.setSize(iconView, ScreenUtils.dp2px(200), ScreenUtils.dp2px(200));
        ViewUtils.setMargins(messageView, 0, 0, -ScreenUtils.dp2px(20), 0);
        iconView.setOnClickListener(this);
    }

    public static NoDataErrorHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
        return new NoDataErrorHolder(itemView);
    }

    @Override
    public void onClick(View view) {
        // callback comes from BaseRecyclerHolder and is set by RecyclerHolderFactory.createHolder;
        // while it is null, taps are dropped.
        if (callback != null) {
            callback.onItemEvent(77, getBindingAdapterPosition(), -1, view);
        }
    }

    public void bind(ItemDataBean itemDataBean) {
        iconView.setImageResource(R.drawable.error_retry);

        // Visibility and alpha are set on every bind, so any earlier change to these views does
        // not carry over to this item.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.click_page_to_load);
    }
}
