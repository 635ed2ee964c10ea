/*
 * Shows one picture cell of a grid inside an idea post. The caller sets the cell's size and image
 * through bindImage. A tap on the picture is reported to the adapter callback as event 74.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class IdeaGridPicHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private SimpleDraweeView picView;
    private ListContInfo contInfo;

    public IdeaGridPicHolder(Context context, View itemView) {
        super(context, itemView);

        picView = (SimpleDraweeView) findView(R.id.sd_card_pic);
        picView.setOnClickListener(this);
    }

    public static IdeaGridPicHolder create(Context context) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_pic, null, false);
        return new IdeaGridPicHolder(context, itemView);
    }
    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public View getRootView() {
        return itemView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sd_card_pic) {
            if (callback != null) {
                // Passes -1 as the extra value, so the receiver gets only the adapter position and
                // the tapped picture view.
                callback.onItemEvent(74, getAdapterPosition(), -1, view);
            }
        }
    }


    /**
     * The view's pixel size is set before the load, so the image is laid out in the caller's grid
     * cell. Width and height are in pixels and come from the caller. imageInfo must be non-null,
     * because its URL is read directly.
     */
    public void bindImage(ImageInfo imageInfo, int width, int height) {
        ViewUtils.setSize(picView, width, height);
        FrescoImageLoader.loadImage(picView, imageInfo.getUrl());

    }
}
