/*
 * Shows one picture in a list row whose width is the screen width less a margin and whose height
 * keeps the image's aspect ratio. create inflates the row layout and passes it to the constructor,
 * which looks up the image view and works out the target width once. bind then reads the image
 * info from the item, sets the view height from that width, and hands the URL to the Fresco
 * loader.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class ActivityPicHolder extends BaseRecyclerHolder implements View.OnClickListener{


    ///////////////////////////////////////////////////////////////////////////
    // bean
    ///////////////////////////////////////////////////////////////////////////

    private ItemDataBean itemData;

    //////////////////////////////////////////////////////////////////////////
    // views
    ///////////////////////////////////////////////////////////////////////////
    private SimpleDraweeView cardPic;

    //////////////////////////////////////////////////////////////////////////
    // field
    //////////////////////////////////////////////////////////////////////////
    private int picWidth;
    /**
     * 创建一个item 视图
     */
    public static ActivityPicHolder create(Context context) {
        // Inflated without a parent, so the row is built on its own and is not attached anywhere
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic, null,
                false);
        ActivityPicHolder holder = new ActivityPicHolder(context, view);
        return holder;
    }

    /**
     * 唯一的构造方法
     */
    public ActivityPicHolder(Context context, View convertView) {
        super(context, convertView);

        convertView.setBackgroundResource(R.color.transparent);

        cardPic = (SimpleDraweeView) findView(R.id.sd_card_pic);

        // The width is computed once per holder; for example, on a 1080px-wide screen where
        // dp2px(16) gives 48, picWidth is 1032.
        picWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(16);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 得到整个 itemView
     */
    public View getItemView() {
        return itemView;
    }

    public void bind(ItemDataBean itemData) {
        this.itemData = itemData;

        ImageInfo imageInfo = null;
        // Only ImageInfo payloads are drawn; for any other data bind returns early, so a recycled
        // row keeps its earlier size and image.
        if (itemData.getData() instanceof ImageInfo) {
            imageInfo = (ImageInfo) itemData.getData();
        }

        if(imageInfo == null){
            return;
        }
        // Scales the fixed width by the image's height-to-width ratio; for example, a 800x600
        // image at picWidth 1032 gives 1032 * 0.75 = 774.
        float height = picWidth * ((float) imageInfo.getHeight() / (float) imageInfo.getWidth());
        ViewUtils.setSize(cardPic,-1,(int)height);
        // FIT_XY stretches the image to fill the view, which already has the image's ratio, and
        // the four zero radii leave the corners square.
        FrescoImageLoader.loadImageWithCorners(cardPic, imageInfo.getUrl(), ScalingUtils.ScaleType.FIT_XY,0f,0f,0f,0f);
    }
}
