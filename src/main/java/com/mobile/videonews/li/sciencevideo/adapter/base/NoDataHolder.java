/*
 * Shows an empty-state message and icon taken from the bound ItemDataBean, stretched across all
 * columns of a staggered grid.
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

public class NoDataHolder extends BaseRecyclerHolder {
    private ImageView iconView;
    private TextView messageView;

    public NoDataHolder(View v) {
        super(v.getContext(), v);
        iconView = (ImageView) findView(R.id.iv_no_result);
        messageView = (TextView) findView(R.id.tv_no_result);
        if (v.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).setFullSpan(true);
        }
    }

    public static NoDataHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
        return new NoDataHolder(itemView);
    }

    public void bind(ItemDataBean itemDataBean) {
        Object object = itemDataBean.getData();
        // The data may be literal text or an Integer string resource id. Any other type, including
        // null, leaves the previous text in place, which on a recycled holder is the last item's
        // text.
        if (object instanceof String) {
            messageView.setText((String) object);
        } else if (object instanceof Integer) {
            messageView.setText((Integer) object);
        }
        Object icon = itemDataBean.getExtraData();
        // Extra data, when it is an Integer, is a drawable resource id for the icon; otherwise the
        // icon is left unchanged.
        if (icon instanceof Integer) {
            iconView.setImageResource((Integer) icon);
        }
    }
}
