/*
 * Shows one picture as a cell in a two-column staggered grid. The cell's height follows the
 * image's aspect ratio, capped at 4:3 height to width. bindData keeps the bound item so a tap can
 * map a HomeInfo object type to an action code for the callback. Items whose data is not HomeInfo
 * report action 15.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.HomeInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class PicHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private SimpleDraweeView picView;

    public View getItemView() {
        return this.itemView;
    }

    private int picWidth;

    public PicHolder(Context context, View itemView) {
        super(context, itemView);

        picView = (SimpleDraweeView) findView(R.id.sd_card_pic);
        picView.setOnClickListener(this);
        // Half of the screen width minus 24dp: on a 1080px screen at density 3, (1080 − 72) / 2 =
        // 504. It is used only to work out the height.
        picWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24)) / 2;
    }

    public static PicHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic, null, false);
        PicHolder holder = new PicHolder(context, view);
        return holder;
    }

    private ItemDataBean data;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sd_card_pic) {
            if (callback != null) {
                // Defaults to 15. Object types map 1→1, 2→16, 3→2 and 6→17, and 4 and 5 keep 15.
                // Any other type gives -1 and sends no event. Data that is null or not HomeInfo
                // sends 15.
                int actionType = 15;
                if (data != null && data.getData() instanceof HomeInfo) {
                    HomeInfo info = ((HomeInfo) data.getData());
                    int type = info.getObjectType();
                    switch (type) {
                        case 1:
                            actionType = 1;
                            break;
                        case 2:
                            actionType = 16;
                            break;
                        case 3:
                            actionType = 2;
                            break;
                        case 4:
                        case 5:
                            break;
                        case 6:
                            actionType = 17;
                            break;
                        default:
                            actionType = -1;
                            break;
                    }

                    if (actionType != -1) {
                        callback.onItemEvent(actionType, getAdapterPosition(), -1, v);
                    }

                } else {
                    callback.onItemEvent(15, getAdapterPosition(), -1, v);
                }
            }
        }
    }

    public void bindData(ItemDataBean data) {
        // The item is stored before the check below, so clicks use the new data even when it has
        // no picture.
        this.data = data;
        ImageInfo info = null;
        if (data.getData() instanceof HomeInfo) {
            info = ((HomeInfo) data.getData()).getPic();
        }
        // With no picture info, the view keeps the size and image of its previous bind.
        if (info == null) {
            return;
        }

        int width = picWidth;
        int height;
        // Height-to-width is capped at 4:3. At width 504, a 1000x2000 image has ratio 2, is capped
        // to 1.3333334, and gets height 672. A width of 0 gives an infinite ratio, which is
        // capped. If both sizes are 0 the ratio is NaN, the cap test fails, and the height becomes
        // 0.
        float ratio = (float) info.getHeight() / info.getWidth();
        if (ratio > 1.3333334F) {
            ratio = 1.3333334F;
        }
        height = (int) (width * ratio);

        // The width argument is -1, the value of LayoutParams.MATCH_PARENT; only the height comes
        // from the computed size.
        ViewUtils.setSize(picView, -1, height);

        int radius = ScreenUtils.dp2px(5);

        FrescoImageLoader.loadRoundedImage(picView, info.getUrl(), radius, radius, radius, radius);
    }
}
