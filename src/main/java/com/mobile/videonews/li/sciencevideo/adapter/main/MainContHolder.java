/*
 * Binds a content card in a two-column feed. The card has a cover picture whose height follows the
 * image's aspect ratio, a title, the author's avatar and name, an optional corner label, and a
 * like state with a count. The card width is computed once in the constructor from the screen
 * width, and bindData uses it to size the picture. Taps on the picture or title, on the like icon
 * or count, and on the avatar or name go to the adapter callback as events 1, 5 and 2.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class MainContHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private ListContInfo contInfo;
    private SimpleDraweeView cardPic;
    private TextView titleView;
    private SimpleDraweeView userAvatar;
    private TextView userNameView;
    private TextView likeNumView;
    private ImageView likeIcon;
    private TextView adCornerView;
    private int cardWidth;

    public MainContHolder(Context context, View itemView) {
        super(context, itemView);

        cardPic = (SimpleDraweeView) findView(R.id.sd_card_pic);
        titleView = (TextView) findView(R.id.tv_title);
        userAvatar = (SimpleDraweeView) findView(R.id.sd_user);
        userNameView = (TextView) findView(R.id.tv_user_name);
        likeNumView = (TextView) findView(R.id.tv_like_num);
        likeIcon = (ImageView) findView(R.id.img_like);
        adCornerView = (TextView) findView(R.id.tv_ad_corner);

        cardPic.setOnClickListener(this);
        titleView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeNumView.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        userNameView.setOnClickListener(this);

        // Half of the screen width after 24dp of total gutter. For example, on a 1080px-wide
        // screen where 24dp is 72px, each card is (1080 - 72) / 2 = 504px. The value is fixed for
        // the life of the holder.
        cardWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24)) / 2;
    }

    public static MainContHolder create(Context context) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_mian_cont, null, false);
        return new MainContHolder(context, itemView);
    }

    public View getRootView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sd_card_pic || v.getId() == R.id.tv_title) {
            if (callback != null) {
                callback.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.img_like || v.getId() == R.id.tv_like_num) {
            if (callback != null) {
                callback.onItemEvent(5, getAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.sd_user || v.getId() == R.id.tv_user_name) {
            if (callback != null) {
                callback.onItemEvent(2, getAdapterPosition(), -1, v);
            }
        }
    }

    public void bindData(ItemDataBean data) {
        if (data.getData() instanceof ListContInfo) {
            contInfo = (ListContInfo) data.getData();
            // For page type "10" the title is parsed as HTML so its markup renders. On other pages
            // the title text is shown as is.
            if ("10".equals(data.getPageType())) {
                titleView.setText(Html.fromHtml(contInfo.getTitle()));
            } else {
                titleView.setText(contInfo.getTitle());
            }

            // 高宽比最大为 4:3
            float ratio = (float) contInfo.getPic().getHeight() / contInfo.getPic().getWidth();
            if (ratio > 1.3333334F) {
                ratio = 1.3333334F;
            }
            float height = cardWidth * ratio;

            // Only the height is set, and the width matches the parent column, so the picture
            // keeps the capped ratio. The top corners are rounded by 5dp in both directions.
            ViewUtils.setSize(cardPic, ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            FrescoImageLoader.loadTopRoundedImage(cardPic, contInfo.getPic().getUrl(), (float) ScreenUtils.dp2px(5),  (float) ScreenUtils.dp2px(5));

            FrescoImageLoader.loadAvatar(userAvatar, contInfo.getUserInfo().getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
            userNameView.setText(contInfo.getUserInfo().getNickname());
            // A null or empty corner label hides the label view. Otherwise the view is shown with
            // the label text.
            if(TextUtils.isEmpty(contInfo.getCornerLabel())){
                adCornerView.setVisibility(View.GONE);
            }else{
                adCornerView.setVisibility(View.VISIBLE);
                adCornerView.setText(contInfo.getCornerLabel());
            }

            // The like icon is selected only when isPraise is "1". A zero or negative count uses
            // INVISIBLE rather than GONE, so the count view still takes up its space in the
            // layout.
            likeIcon.setSelected("1".equals(contInfo.getIsPraise()));
            if (contInfo.getPraiseTimes() > 0) {
                likeNumView.setVisibility(View.VISIBLE);
                likeNumView.setText(CommonUtils.formatSumCount(contInfo.getPraiseTimes(), 0));
            } else {
                likeNumView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
