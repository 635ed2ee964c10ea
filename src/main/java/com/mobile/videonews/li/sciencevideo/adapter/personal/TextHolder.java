/*
 * Shows one line of text in a list row, taken from a String stored as the item's data; two
 * factories inflate either a plain text layout or a title layout.
 */
package com.mobile.videonews.li.sciencevideo.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class TextHolder extends BaseRecyclerHolder implements View.OnClickListener {

    public final static int TYPE_TEXT = 1;
    private TextView textView;

    public TextHolder(Context context, View rootView) {
        super(context, rootView);
        // If the inflated root is itself a TextView it is used directly; otherwise the text view
        // is looked up by id inside it.
        if (rootView instanceof TextView) {
            textView = (TextView) rootView;
        } else {
            textView = (TextView) findView(R.id.tv_text_normal);
        }
    }

    public static TextHolder create(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_text, null, false);
        return new TextHolder(context, rootView);
    }

    public static TextHolder createTitle(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_text_title, null, false);
        return new TextHolder(context, rootView);
    }

    public void bindData(ItemDataBean itemData) {
        // The item data must be a String; any other type fails this cast.
        String title = (String) itemData.getData();
        textView.setText(title);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {

    }
}
