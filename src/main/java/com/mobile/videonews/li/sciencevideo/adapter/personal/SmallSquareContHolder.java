/*
 * Binds one square content card: a picture with rounded corners, a title and an optional corner
 * label, sized to a square edge fixed at construction. Two factories inflate the same card layout,
 * one with default settings. bindData either places the card as a left or right cell of a
 * two-column grid by toggling spacer views, or restyles the title for a plain layout. It then
 * fills the card from a ListContInfo, or hides its content when the data is of another type. Taps
 * on the picture or title go to the callback.
 */
package com.mobile.videonews.li.sciencevideo.adapter.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 小正方形内容ViewHolder
 */
public class SmallSquareContHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView cornerView;
    private SimpleDraweeView picView;
    private View leftSpace;
    private View rightSpace;
    private ListContInfo listInfo;
    /**
     * When true, bindData picks a spacer by child position; when false, it applies the plain title
     * style instead.
     */
    private boolean useAlternateLayout = true;     //是否使用两列间隔布局，默认为true
    private int imageSize;  //计算图片大小

    public SmallSquareContHolder(Context context, View rootView, boolean useAlternateLayout, int imageSize) {
        super(context, rootView);
        this.useAlternateLayout = useAlternateLayout;
        picView = (SimpleDraweeView) findView(R.id.sd_card_pic);
        titleView = (TextView) findView(R.id.tv_title);
        cornerView = (TextView) findView(R.id.tv_ad_corner);
        leftSpace = findView(R.id.v_space_index_left);
        rightSpace = findView(R.id.v_space_index_right);
        picView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // A non-positive size falls back to half the screen width after 40dp of margins; a 1080px
        // screen at density 3 gives (1080 - 120) / 2 = 480px.
        if (imageSize > 0) {
            this.imageSize = imageSize;
        } else {
            this.imageSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40)) / 2;
        }
    }

    public static SmallSquareContHolder createDefault(Context context) {
        View cartView = LayoutInflater.from(context).inflate(
                R.layout.item_cont_square, null, false);
        // Defaults turn two-column spacing on and pass a size of 0, which triggers the
        // screen-based fallback.
        return new SmallSquareContHolder(context, cartView, true, 0);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sd_card_pic || v.getId() == R.id.tv_title) {
            if (callback != null) {
                // Sends event code 1 with this holder's adapter position and -1 as extra.
                callback.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

    public static SmallSquareContHolder create(Context context, boolean useAlternateLayout, int imageSize) {
        View cartView = LayoutInflater.from(context).inflate(
                R.layout.item_cont_square, null, false);
        return new SmallSquareContHolder(context, cartView, useAlternateLayout, imageSize);
    }

    public void bindData(ItemDataBean itemData) {
        if (useAlternateLayout) {
            // Only one spacer is visible at a time, so even-indexed cells take a margin on one
            // side and odd-indexed cells on the other.
            if (itemData.getChildPos() % 2 == 0) {    //0点，2点
                leftSpace.setVisibility(View.VISIBLE);
                rightSpace.setVisibility(View.GONE);
            } else {                                 //1点，3点
                leftSpace.setVisibility(View.GONE);
                rightSpace.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.li_common_text_color, null));
            titleView.setTextSize(14);
            titleView.setTypeface(Typeface.DEFAULT);
        }

        // The square size is applied on every bind, even when the content below ends up hidden.
        ViewUtils.setSize(picView, imageSize, imageSize);
        if (itemData.getData() instanceof ListContInfo) {
            listInfo = (ListContInfo) itemData.getData();
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(listInfo.getTitle());

            picView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadRoundedImage(picView, listInfo.getPic().getUrl(),
                    ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
            // The label is hidden for null or empty text, so a recycled card does not keep a
            // previous label.
            if (TextUtils.isEmpty(listInfo.getCornerLabel())) {
                cornerView.setVisibility(View.GONE);
            } else {
                cornerView.setVisibility(View.VISIBLE);
                cornerView.setText(listInfo.getCornerLabel());
            }
        } else {
            titleView.setVisibility(View.GONE);
            cornerView.setVisibility(View.GONE);
            picView.setVisibility(View.GONE);
        }
    }
}
