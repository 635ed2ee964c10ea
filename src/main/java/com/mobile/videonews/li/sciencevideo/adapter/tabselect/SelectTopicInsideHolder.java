/*
 * A small content card showing a cover image and a white title. Its root size is fixed from the
 * screen width when the holder is built. create inflates item_small_card_copy into a new holder
 * for the given parent. A tap on the card sends action 0 with the holder's adapter position.
 * bindData ignores items whose data is not a ListContInfo.
 */
package com.mobile.videonews.li.sciencevideo.adapter.tabselect;

import android.content.Context;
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

public class SelectTopicInsideHolder extends BaseRecyclerHolder implements View.OnClickListener{

    private final SimpleDraweeView coverImage;
    private final TextView titleView;
    private final CardView cardView;
    private final ConstraintLayout rootLayout;

    public static SelectTopicInsideHolder create(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_card_copy, parent, false);
        SelectTopicInsideHolder holder = new SelectTopicInsideHolder(parent.getContext(), view);
        return holder;
    }

    public SelectTopicInsideHolder(Context context, View itemView) {
        super(context, itemView);
        coverImage = (SimpleDraweeView)findView(R.id.sd_card_pic);
        cardView = (CardView)findView(R.id.item_small_card);
        titleView = (TextView)findView(R.id.tv_searchcont_title);
        rootLayout = (ConstraintLayout)findView(R.id.item_small_card_root);

        cardView.setOnClickListener(this);

        // The width is two fifths of (screen width minus 60dp), and the height uses a 137:200
        // ratio. Both are multiplied before dividing, with integer truncation. For example, a
        // 1080px screen at density 3 gives 900, then 900*2/5 = 360, then 360*200/137 = 525.
        int lineWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
        lineWidth = lineWidth * 2/5;
        int height = lineWidth * 200/137;
        ViewUtils.setSize(rootLayout, lineWidth, height);
    }

    @Override
    public void onClick(View v) {
        if(callback!= null){
            callback.onItemEvent(0, getAdapterPosition(), -1, v);
        }
    }

    public void bindData(ItemDataBean item) {
        if(item.getData() instanceof ListContInfo){
            ListContInfo listContInfo = (ListContInfo) item.getData();
            titleView.setTextColor(context.getResources().getColor(R.color.li_common_white));

            titleView.setText(listContInfo.getTitle());

            // Without a picture, setText still runs but the cover keeps the image from the
            // previous bind.
            if(listContInfo.getPic() != null){
                FrescoImageLoader.loadImage(coverImage, listContInfo.getPic().getUrl());
            }
        }
    }
}
