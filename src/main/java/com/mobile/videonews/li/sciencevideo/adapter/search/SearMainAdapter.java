/*
 * Drives the search page list, where rows of different kinds are stacked: section titles, a
 * history tag cloud, suggestion lines, divider rows and a horizontally scrolling content strip.
 * createItemViewHolder maps each view type constant to a holder and passes the adapter's item
 * listener to every holder that raises events. bindItemViewHolder hands each row's ItemDataBean to
 * the matching holder by its class. Holders report taps as numeric event codes through that
 * listener, with the row position and, where relevant, an index as extra.
 */
package com.mobile.videonews.li.sciencevideo.adapter.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 搜索Adapter
 */
public class SearMainAdapter extends PlayRecyclerAdapter {

    /**
     * View type constants; createItemViewHolder handles every one of them except TYPE_SPARE.
     */
    public final static int TYPE_RANK_LIST = 30002;  //横滑模式
    public final static int TYPE_SEARCH_TITLE = 30004;  //搜索提示的一行
    public final static int TYPE_HISTORY = 30005;  //历史搜索
    public final static int TYPE_SUGGEST = 30006;  //搜索联想数据
    public final static int TYPE_SPARE = 30007;
    public final static int TYPE_DIVIDE = 30008;
    public final static int TYPE_DIVIDE_1DP = 30009;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_RANK_LIST:
                View rankListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_calssify_head_item_ranklist_v3, parent, false);
                // The adapter's refreshLayout is handed to the strip, which ties its horizontal
                // refresh layout to that pull-to-refresh container.
                BaseRecyclerHolder bestProgrammeHolder = new SearchHorCommonHolder(parent.getContext(),rankListView, refreshLayout);
                bestProgrammeHolder.setCallback(itemClickListener);
                return bestProgrammeHolder;
            case TYPE_SEARCH_TITLE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
                BaseRecyclerHolder searchTitleHolder = new SearchTitleHolder(parent.getContext(), view);
                searchTitleHolder.setCallback(itemClickListener);
                return searchTitleHolder;
            case TYPE_HISTORY:
                // The history holder inflates its own layout through its factory.
                BaseRecyclerHolder searchHistoryHolder = SearchHistoryHolder.create(parent.getContext(), parent);
                searchHistoryHolder.setCallback(itemClickListener);
                return searchHistoryHolder;
            case TYPE_DIVIDE:
                View divideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_divide, parent, false);
                // Divider rows raise no events, so no callback is set; both divider types share
                // one holder class and differ only in layout.
                return new SearchDivideHolder(parent.getContext(), divideView);
            case TYPE_DIVIDE_1DP:
                View divide1DpView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_divide_1dp, parent, false);
                return new SearchDivideHolder(parent.getContext(), divide1DpView);
            case TYPE_SUGGEST:
                View suggestView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggest, parent, false);
                BaseRecyclerHolder searchSuggestHolder = new SearchSuggestHolder(parent.getContext(), suggestView);
                searchSuggestHolder.setCallback(itemClickListener);
                return searchSuggestHolder;
        }
        // Any other view type, TYPE_SPARE included, gets null here.
        return null;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemDataBean itemData = (ItemDataBean) getItem(position);
        // Clears any click listener left on a recycled row view, so only the listeners the holders
        // set on child views react to taps.
        holder.itemView.setOnClickListener(null);
        // Holders are matched by class rather than by view type; a holder of any other class is
        // left unbound.
        if (holder instanceof SearchTitleHolder) {
            ((SearchTitleHolder) holder).bindData(itemData);
        } else if (holder instanceof SearchHistoryHolder) {
            ((SearchHistoryHolder) holder).bindData(itemData);
        } else if (holder instanceof SearchSuggestHolder) {
            ((SearchSuggestHolder) holder).bindData(itemData);
        } else if (holder instanceof SearchDivideHolder) {
            ((SearchDivideHolder) holder).bindData(itemData);
        } else if(holder instanceof SearchHorCommonHolder){
            ((SearchHorCommonHolder) holder).bindData(itemData);
        }
    }

    /**
     * Section header row. Its data holds the title text; an extra data of "clear" adds a
     * right-hand action area, which on topic pages opens the topic and otherwise clears the
     * section.
     */
    class SearchTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private TextView titleText;
        private View clearLayout;
        private TextView topicTitle;
        private ImageView gotoIcon;
        private TextView clearText;
        /**
         * Page type of the last bind; onClick reads it to choose which event to send.
         */
        private String pageType= "";
        private final RelativeLayout rootLayout;

        public SearchTitleHolder(Context context, View view) {
            super(context, view);
            clearLayout = view.findViewById(R.id.ll_clear);
            clearText = (TextView)view.findViewById(R.id.tv_clear);
            topicTitle = (TextView) findView(R.id.tv_topic_title);
            gotoIcon = (ImageView) findView(R.id.iv_goto_detail);
            clearLayout.setOnClickListener(this);
            rootLayout = (RelativeLayout) findView(R.id.rl_click_root);
            rootLayout.setOnClickListener(this);
            titleText = (TextView) findView(R.id.tv_title);
        }

        public void bindData(ItemDataBean dataBean) {
            Object extraData = dataBean.getExtraData();
            // Only the exact string "clear" enables the action area; any other extra data, null
            // included, takes the plain header branch.
            if ("clear".equals(extraData)) {
                clearLayout.setVisibility(View.VISIBLE);
                clearText.setVisibility(View.VISIBLE);
                pageType = dataBean.getPageType();
                if("topic".equals(pageType)){
                    clearText.setText("更多");
                    topicTitle.setVisibility(View.VISIBLE);
                    gotoIcon.setVisibility(View.VISIBLE);
                    topicTitle.setText(dataBean.getSmallTopicName());
                }else{
                    clearText.setText("清空");
                    // INVISIBLE keeps the topic name and arrow taking up space in the layout,
                    // unlike GONE.
                    topicTitle.setVisibility(View.INVISIBLE);
                    gotoIcon.setVisibility(View.INVISIBLE);
                }
                // Action headers set the top margin to 0 and plain headers below set 20dp; both
                // branches set it because a recycled holder can move between the two kinds.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rootLayout.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
                rootLayout.setLayoutParams(layoutParams);
            } else {
                clearLayout.setVisibility(View.GONE);
                clearText.setVisibility(View.GONE);
                // Resetting the page type stops a recycled holder from still sending taps to the
                // topic.
                pageType = "";
                gotoIcon.setVisibility(View.INVISIBLE);
                topicTitle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rootLayout.getLayoutParams();
                layoutParams.setMargins(0, ScreenUtils.dp2px(20),0,0);
                rootLayout.setLayoutParams(layoutParams);
            }
            titleText.setText((String)dataBean.getData());
        }

        @Override
        public void onClick(View v) {
            // On a topic header, a tap on the root or the action area sends event 72 with no view;
            // otherwise only the action area sends event 60, and root taps do nothing.
            if((v.getId() == R.id.rl_click_root || v.getId() == R.id.ll_clear) && "topic".equals(pageType)){
                //点击跳转到专题
                if(callback!=null){
                    callback.onItemEvent(72,getAdapterPosition(),-1,null);
                }
            }else if(v.getId() == R.id.ll_clear){
                if (callback != null) {
                    callback.onItemEvent(60, getAdapterPosition(), -1, v);
                }
            }
        }
    }

    /**
     * One suggestion line; its String data is parsed as HTML, so any markup in it is shown as
     * formatted text.
     */
    class SearchSuggestHolder extends BaseRecyclerHolder implements View.OnClickListener{

        private TextView suggestText;

        public SearchSuggestHolder(Context context, View view) {
            super(context, view);
            suggestText = (TextView)view.findViewById(R.id.tv_hot_key_word_suggest);
            suggestText.setOnClickListener(this);
        }

        public void bindData(ItemDataBean dataBean) {
            String item = (String)dataBean.getData();
            suggestText.setText(Html.fromHtml(item));
        }

        @Override
        public void onClick(View v) {
            // Sends event 61 with -1 as extra; the history holder sends the same code with a tag
            // value as extra.
            if (callback != null)
                callback.onItemEvent(61, getAdapterPosition(), -1, v);
        }
    }


    /**
     * Spacer row for both divider types; it holds no data, so binding does nothing.
     */
    class SearchDivideHolder extends BaseRecyclerHolder {


        public SearchDivideHolder(Context context, View view) {
            super(context, view);


        }


        public void bindData(ItemDataBean dataBean) {

        }
    }

}
