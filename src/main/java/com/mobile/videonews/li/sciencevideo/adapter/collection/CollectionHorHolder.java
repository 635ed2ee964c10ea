/*
 * Renders a collection as a row with a title bar and a nested horizontal list of its content
 * items. bindData rebuilds the nested PlayRecyclerAdapter from the collection's content list,
 * wrapping each ListContInfo in a new ItemDataBean. A click inside the nested list is re-sent
 * through this holder's callback as event 1, with this row's position and the inner item's
 * position. A click on the title bar sends 1010 or 1001, depending on the page type stored on it
 * as a tag. A SwipeBackLayout given to the holder is passed on to the horizontal view.
 */
package com.mobile.videonews.li.sciencevideo.adapter.collection;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.swipbackhelper.SwipeBackLayout;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.widget.RecyclerHoriaontalView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

public class CollectionHorHolder extends BaseRecyclerHolder implements View.OnClickListener{
    private View titleLayout;
    private TextView nameView,moreView;
    private RecyclerHoriaontalView recyclerView;
    private PlayRecyclerAdapter adapter;
    private CollectionInfo info;
    public CollectionHorHolder(Context context, View itemView) {
        super(context, itemView);
        titleLayout = findView(R.id.layout_title);
        nameView = (TextView) findView(R.id.tv_name);
        recyclerView = (RecyclerHoriaontalView) findView(R.id.recycler_item_hor);
        moreView = (TextView) findView(R.id.tv_more);
        adapter = new PlayRecyclerAdapter();
        // The inner event id is dropped; the handler gets this row's position first and the inner
        // item position as the parent argument, so it can find both the collection and the item.
        adapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int id, int position, int parentPosition, View view) {
                //横向列表item点击
                if(callback!=null){
                    callback.onItemEvent(1,getBindingAdapterPosition(),position,view);
                }
            }

            @Override
            public void onScrollIdle() {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new RecyclerLayoutManager(context,1,0,false));
        // The decoration below adds spacing only at the two ends of the horizontal list.
        recyclerView.addItemDecoration(new SpacesItemDecoration());
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_title){
            if(callback!=null){
                // The tag is the page type set in bindData: "more" sends 1010, and any other
                // value, a null tag included, sends 1001.
                if("more".equals(v.getTag())){
                    callback.onItemEvent(1010,getBindingAdapterPosition(),-1,v);
                }else {
                    callback.onItemEvent(1001,getBindingAdapterPosition(),-1,v);
                }
            }
        }
    }

    /**
     * Passes the layout to the horizontal view; HorSwipeAdapter calls this as it creates each
     * holder.
     */
    public void setSwipeBackLayout(SwipeBackLayout swipeBackLayout){
        if(recyclerView!=null){
            recyclerView.setSwipeBackLayout(swipeBackLayout);
        }
    }

    public View getItemView() {
        return itemView;
    }

    public static CollectionHorHolder create(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_hor,null,false);
        return new CollectionHorHolder(context,view);
    }

    public void bindData(ItemDataBean data){
        if(data==null){
            return;
        }
        if(data.getData() instanceof CollectionInfo){
            info = (CollectionInfo) data.getData();
            // The page type is stored as the title's tag so onClick can pick its event without the
            // bean; it also picks the label, with "more" showing the more text and any other value
            // showing the edit text.
            titleLayout.setTag(data.getPageType());
            if ("more".equals(data.getPageType())) {
                moreView.setText(R.string.more);
            }else {
                moreView.setText(R.string.edit_nav_edit);
            }
            nameView.setText(info.getName());
            // The nested list is cleared and refilled on every bind because the holder is reused
            // across collections; notifyDataChanged runs once after all the items are added.
            adapter.clear();
            for(ListContInfo contInfo:info.getContList()){
                ItemDataBean item = new ItemDataBean();
                // Each content item is wrapped with card type 1007 before it goes to the inner
                // adapter.
                item.setCardType(1007);
                item.setData(contInfo);
                adapter.addItem(item);
            }
            adapter.notifyDataChanged();
        }
    }

    /**
     * An inner class, so it can read the nested adapter's item count to find the last position.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = ScreenUtils.dp2px(10);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int posi = parent.getChildAdapterPosition(view);
            // The first item gets 10 dp on its left, the last item 10 dp on its right, and the
            // rest none; with a single item only the first branch runs, so it gets the left
            // spacing and no right spacing.
            if(posi == 0){
                outRect.left = spacing;
                outRect.right = 0;
            }else if(posi == adapter.getItemCount()-1){
                outRect.left = 0;
                outRect.right = spacing;
            }else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
