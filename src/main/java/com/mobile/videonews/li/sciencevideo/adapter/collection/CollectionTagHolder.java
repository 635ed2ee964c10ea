/*
 * Shows a collection's name as a tag-style row and reports a click on it as event 1010 with the
 * row position. The click listener is attached to the item view in bindData, and only when the
 * bound data is a CollectionInfo.
 */
package com.mobile.videonews.li.sciencevideo.adapter.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class CollectionTagHolder extends BaseRecyclerHolder implements View.OnClickListener{
    private TextView nameView;
    public CollectionTagHolder(Context context, View itemView) {
        super(context, itemView);
        nameView = (TextView) findView(R.id.tv_collection_name);
    }

    public static CollectionTagHolder create(Context context){
        View view =  LayoutInflater.from(context).inflate(R.layout.item_collection_tag,null,false);
        return new CollectionTagHolder(context,view);
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // The event is sent only when the clicked view's id is layout_collection_tag, so the item
        // view set up in bindData must carry that id for a click to report anything.
        if(v.getId() == R.id.layout_collection_tag){
            if (callback != null) {
                callback.onItemEvent(1010,getBindingAdapterPosition(),-1,v);
            }
        }
    }

    public void bindData(ItemDataBean bean){
        if(bean.getData() instanceof  CollectionInfo){
            nameView.setText(((CollectionInfo)bean.getData()).getName());
            // Set on each bind; setting it again replaces the earlier listener with this same
            // holder.
            itemView.setOnClickListener(this);
        }
    }
}
