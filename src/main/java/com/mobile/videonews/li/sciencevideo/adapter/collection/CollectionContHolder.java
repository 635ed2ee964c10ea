/*
 * Shows one collected content item in a list row: a thumbnail with rounded corners, a title, and
 * either a delete button or a selection checkbox, chosen by the bound item's page type. bindData
 * keeps the ItemDataBean so the checkbox listener can keep the item's tag flag in step with the
 * checkbox. Clicks on the delete view become callback events that carry the row's adapter
 * position. The wrapper layout passes its click on to the checkbox, so both selection paths end in
 * the same checked-change handling.
 */
package com.mobile.videonews.li.sciencevideo.adapter.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class CollectionContHolder extends BaseRecyclerHolder implements View.OnClickListener{
    /**
     * Bound item whose tag flag mirrors the checkbox state; it is set only when the item wraps a
     * ListContInfo.
     */
    private ItemDataBean mData;
    private SimpleDraweeView ivPic;
    private TextView tvTitle;
    private View ivDelete;
    private View layoutCheck;
    private CheckBox checkBox;
    /**
     * The ListContInfo taken out of mData, used for the title and the picture.
     */
    private ListContInfo data;
    private View topLine;
    public CollectionContHolder(Context context, View itemView) {
        super(context, itemView);
        ivPic = (SimpleDraweeView) findView(R.id.sd_card_pic);
        tvTitle = (TextView) findView(R.id.tv_title);
        ivDelete = findView(R.id.img_delete);
        layoutCheck = findView(R.id.layout_check_cont);
        checkBox = (CheckBox) findView(R.id.check_cont);
        topLine = findView(R.id.v_line_top);
        ivDelete.setOnClickListener(this);
        layoutCheck.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // Fires on user taps and also on the setChecked call in bindData; the guards below stop
        // the bind-time case from sending an event.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (callback == null) {
                    return;
                }
                // When the stored flag already equals the new state, as after bindData calls
                // setChecked(data.isTag()), the user changed nothing, so no event is sent.
                if (mData.isTag() == isChecked) {
                    return;
                }
                // The flag is updated before the callback, so the listener reads the new
                // selection; checked sends 1003 and unchecked sends 1004, with -1 as the parent
                // position.
                mData.setTag(isChecked);
                callback.onItemEvent(isChecked ? 1003 : 1004,
                        getBindingAdapterPosition(), -1, buttonView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A delete click reports event 1002 with the row position; a click on the wrapper layout
        // goes to the checkbox through performClick, which toggles it and so runs the
        // checked-change listener.
        if (v.getId() == R.id.img_delete) {
            if (callback != null) {
                callback.onItemEvent(1002,getBindingAdapterPosition(),-1,v);
            }
        }else if(v.getId() == R.id.layout_check_cont){
            checkBox.performClick();
        }
    }

    public static CollectionContHolder create(Context context){
        // Inflated with no parent view, so the root's layout params are not resolved against a
        // parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_cont,null,false);
        return new CollectionContHolder(context,view);
    }

    public View getItemView() {
        return itemView;
    }

    public void bindData(ItemDataBean data){
        if(data.getData() instanceof  ListContInfo){
            mData = data;
            this.data = (ListContInfo) mData.getData();
            // The top divider is hidden only on the first row, so the list does not start with a
            // separator line.
            if (getBindingAdapterPosition() == 0) {
                topLine.setVisibility(View.GONE);
            }else {
                topLine.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(this.data.getTitle());
            // All four corners of the picture are rounded by 5 dp.
            FrescoImageLoader.loadRoundedImage(ivPic,this.data.getPic().getUrl(),
                    ScreenUtils.dp2px(5),ScreenUtils.dp2px(5),
                    ScreenUtils.dp2px(5),ScreenUtils.dp2px(5));
            // "ADDED" rows show the delete button and hide the checkbox; any other page type, null
            // included, shows the checkbox restored from the item's tag, so a recycled row shows
            // this item's state.
            if ("ADDED".equals(data.getPageType())) {
                ivDelete.setVisibility(View.VISIBLE);
                layoutCheck.setVisibility(View.GONE);
            }else {
                ivDelete.setVisibility(View.GONE);
                layoutCheck.setVisibility(View.VISIBLE);
                checkBox.setChecked(data.isTag());
            }
        }
    }
}
