/*
 * Displays one small card: a title and a cover image loaded through FrescoImageLoader, with the
 * card root sized from the screen width. A tap on the card sends event 0 with this card's adapter
 * position to the callback. Holders that wrap this card's adapter, such as CollectHorCommonHolder,
 * pass that event on outward.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class CollectInsideHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private final SimpleDraweeView picView;
    private final TextView titleView;
    private final ConstraintLayout rootLayout;
    private final CardView cardView;

    public CollectInsideHolder(Context context, View itemView) {
        super(context, itemView);
        picView = (SimpleDraweeView) findView(R.id.sd_card_pic);
        cardView = (CardView) findView(R.id.item_small_card);
        titleView = (TextView) findView(R.id.tv_searchcont_title);
        rootLayout = (ConstraintLayout) findView(R.id.item_small_card_root);
        cardView.setOnClickListener(this);
        // Width is two fifths of the screen width minus 35dp, and height keeps a 137:189 ratio;
        // integer division truncates both. Example: on a 1080px screen where 35dp is 105px, width
        // is 975*2/5 = 390 and height is 390*189/137 = 538.
        int picWidth = (ScreenUtils.getScreenWidth()
                - ScreenUtils.dp2px(35)) * 2 / 5;
        int picHeight = picWidth * 189 / 137;
        ViewUtils.setSize(rootLayout, picWidth, picHeight);
    }

    public static CollectInsideHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_card_copy, parent, false);
        return new CollectInsideHolder(parent.getContext(), v);
    }

    public void bind(final ItemDataBean itemData) {
        // Any other data type leaves the title and image as the last bind set them.
        if (itemData.getData() instanceof ListContInfo) {
            ListContInfo data = (ListContInfo) itemData.getData();
            titleView.setText(data.getTitle());
            // The image loads only when a pic object exists. Otherwise the view is cleared.
            if (data.getPic() != null) {
                FrescoImageLoader.loadImage(picView, data.getPic().getUrl());
            } else {
                picView.setImageURI((Uri) null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // subPosition is -1 because the card has no inner items.
            callback.onItemEvent(0, getAdapterPosition(), -1, v);
        }
    }

    public void release() {

    }
}
