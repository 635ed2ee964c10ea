/*
 * Backs a square, three-per-row card in a RecyclerView list of the user's videos. Each card shows
 * a like count and is either a local draft or a published item. bind() sets the picture source and
 * corner icons for the item. A long press puts the card into delete mode, tracked only through the
 * visibility of draftDelete. While in that mode, the next tap on the picture restores the icons
 * from the adapter's data instead of opening anything. Other taps become callback events tagged
 * with the binding position.
 */
package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 功能描述  个人页面的作品 草稿
 */
public class CommonVideoCardHolder extends BaseRecyclerHolder implements View.OnClickListener,View.OnLongClickListener {

    private final SimpleDraweeView cardPic;
    private final ImageView coverImage;
    /**
     * Empty until the first bind so notifyItemClick can call getStatus safely; it then always
     * holds the item bound most recently.
     */
    private ListContInfo contInfo = new ListContInfo();
    private final RelativeLayout cardRoot;
    private final TextView likeNum;
    private final ImageView draftOperate;
    private final ImageView draftDelete;
    private View headerView;
    private final ImageView violationOperate;
    /**
     * Read only when leaving delete mode, to look up the item at the holder's current position.
     */
    private final BaseRecyclerAdapter adapter;


    /**
     * The parent's context is used so the constructor can detect a CommonVideoListActivity host;
     * the view is attached later by the RecyclerView.
     */
    public static CommonVideoCardHolder create(ViewGroup parent, BaseRecyclerAdapter adapter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_commoncard, parent, false);
        return new CommonVideoCardHolder(parent.getContext(),view,adapter);
    }

    public CommonVideoCardHolder(Context context, View itemView , BaseRecyclerAdapter adapter) {
        super(context, itemView);
        this.adapter = adapter;
        cardPic = (SimpleDraweeView) findView(R.id.sd_card_pic);
        coverImage = (ImageView) findView(R.id.iv_image_cover);
        cardRoot = (RelativeLayout) findView(R.id.item_small_card_root);
        likeNum = (TextView) findView(R.id.tv_like_num);
        draftOperate = (ImageView) findView(R.id.iv_draft_operate);
        draftDelete = (ImageView) findView(R.id.iv_draft_delete);
        violationOperate = (ImageView) findView(R.id.iv_violation_operate);

        // headerView stays null unless the host is a CommonVideoListActivity.
        if (context instanceof CommonVideoListActivity){
            headerView = ((CommonVideoListActivity) context).getSharePopBg();
        }

        // Three cards per row after 4dp is removed, with height equal to width; e.g. 1080px at
        // density 3 gives (1080 - 12) / 3 = 356 on each side.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(4)) / 3;
        ViewUtils.setSize(cardRoot,width,width);

        //属性设置监听
        draftOperate.setOnClickListener(this);
        // violationOperate is not given a click listener, so tapping it does nothing apart from
        // its long press.
        draftDelete.setOnClickListener(this);
        cardPic.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        // Long press on the picture, cover or either corner icon enters delete mode; draftDelete
        // itself has no long-press listener.
        cardPic.setOnLongClickListener(this);
        coverImage.setOnLongClickListener(this);
        draftOperate.setOnLongClickListener(this);
        violationOperate.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sd_card_pic || v.getId() == R.id.iv_image_cover) {
            handleCardClick(v);
        } else if (v.getId() == R.id.iv_draft_delete){
            if (callback != null) {
                // Event 70 tells the callback that the delete icon was tapped at this position;
                // without a callback the tap is ignored.
                callback.onItemEvent(70, getBindingAdapterPosition(), -1, v);
            }
        } else if(v.getId() == R.id.iv_draft_operate){
            notifyDraftOperate(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Delete mode shows only the delete icon, and returning true stops a click from also
        // firing.
        draftOperate.setVisibility(View.INVISIBLE);
        draftDelete.setVisibility(View.VISIBLE);
        violationOperate.setVisibility(View.INVISIBLE);

        return true;
    }

    private void handleCardClick(View view) {
        // The visibility of the delete icon is the only record of delete mode, so the first tap
        // after a long press just exits it.
        if (draftDelete.getVisibility() == View.VISIBLE){
            draftDelete.setVisibility(View.INVISIBLE);
            int position = getBindingAdapterPosition();
            // The position is -1 when the holder is detached from its item; both icons are then
            // hidden rather than indexing the list.
            if (adapter != null && position >= 0){
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getData().get(position);
                ListContInfo listContInfo = (ListContInfo) itemDataBean.getData();
                // Icons are restored by the same draft and status-2 rule that bind() applies,
                // using fresh adapter data.
                if ("1".equals(listContInfo.getIsDraft())){
                    draftOperate.setVisibility(View.VISIBLE);
                    violationOperate.setVisibility(View.GONE);
                }else {
                    if (2 == listContInfo.getStatus()){
                        violationOperate.setVisibility(View.VISIBLE);
                    } else {
                        violationOperate.setVisibility(View.GONE);
                    }
                    draftOperate.setVisibility(View.GONE);
                }
            } else {
                draftOperate.setVisibility(View.GONE);
                violationOperate.setVisibility(View.GONE);
            }
        }else if (draftOperate.getVisibility() == View.VISIBLE){
            notifyDraftOperate(view);
        } else
            notifyItemClick(view);
    }

    public void notifyItemClick(View view) {
        // A status of 2 blocks the open event, so such cards cannot be opened by tapping.
        if (contInfo.getStatus() == 2)
            return;
        if (callback != null) {
            callback.onItemEvent(1, getBindingAdapterPosition(), -1, view);
        }
    }

    public void notifyDraftOperate(View view) {
        if (callback != null) {
            callback.onItemEvent(71, getBindingAdapterPosition(), -1, view);
        }
    }

    public void bind(ItemDataBean items) {
        if (items.getData() instanceof ListContInfo) {
            contInfo = (ListContInfo) items.getData();
            // contInfo is replaced before any view is updated, which keeps tap handling consistent
            // with what is on screen.
            contInfo.invalidate();

            // getPraiseTimes is shown as a plain number for drafts and published items alike.
            likeNum.setText(String.valueOf(contInfo.getPraiseTimes()));
            FrescoImageLoader.loadImage(cardPic,contInfo.getPic().getUrl());
            // The delete icon is hidden on each bind so a recycled holder does not carry delete
            // mode over to a new item.
            draftDelete.setVisibility(View.INVISIBLE);
            draftOperate.setVisibility(View.VISIBLE);
            if ("1".equals(contInfo.getIsDraft())){//草稿
                draftOperate.setVisibility(View.VISIBLE);
                violationOperate.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                // A null bitmap, such as from a missing or unreadable file, falls back to the
                // retry drawable on the common background.
                Bitmap bitmap = BitmapFactory.decodeFile(contInfo.getThumbnaiPath());
                if (bitmap!=null){
                    coverImage.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    coverImage.setImageBitmap(bitmap);
                }else {
                    coverImage.setBackgroundColor(context.getResources().getColor(R.color.li_common_bg));
                    coverImage.setImageResource(R.drawable.bg_retry_dark);
                }
                // Only one of coverImage and cardPic is visible at a time, so clicks reach
                // whichever source is in use.
                cardPic.setVisibility(View.GONE);
            }else {//正常或者非草稿状态
                draftOperate.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.GONE);
                cardPic.setVisibility(View.VISIBLE);
                if (2 == contInfo.getStatus()){
                    violationOperate.setVisibility(View.VISIBLE);
                } else
                    violationOperate.setVisibility(View.INVISIBLE);
            }
        }
    }

}
