package io.rong.imkit.conversationlist;

import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation list adapter (an IM service, not rebuilt). Each row
 * comes from the first provider that claims it; the built-in one shows the title, the latest
 * message and its time.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected ProviderManager<BaseUiConversation> mProviderManager = new ProviderManager<>();
    protected List<BaseUiConversation> mDataList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public ConversationListAdapter() {
        mProviderManager.addProvider(new DefaultProvider());
    }

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, ViewHolder holder, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDataCollection(List<BaseUiConversation> data) {
        mDataList = data == null ? new ArrayList<BaseUiConversation>() : data;
        notifyDataSetChanged();
    }

    public BaseUiConversation getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mProviderManager.getItemViewType(mDataList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = mProviderManager.getProvider(viewType).onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mProviderManager.getProvider(holder.getItemViewType()).bindViewHolder(holder, mDataList.get(position), position);
    }

    /**
     * Unlike the kit's conversation providers, which also show avatar and unread count, this
     * built-in row shows only the title and the latest message with its time, and it claims every
     * item.
     */
    static class DefaultProvider implements IViewProvider<BaseUiConversation> {
        @Override
        public boolean isItemViewType(BaseUiConversation item) {
            return true;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(parent.getContext());
            title.setTextSize(16);
            TextView latest = new TextView(parent.getContext());
            latest.setTextSize(13);
            row.addView(title);
            row.addView(latest);
            return new ViewHolder(row);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, BaseUiConversation item, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(item.mCore.getConversationTitle());
            Message latest = item.mCore.getLatestMessage();
            ((TextView) row.getChildAt(1)).setText(latest == null ? ""
                    : latest.getContent() + "  " + DateFormat.format("MM-dd HH:mm", latest.getSentTime()));
        }
    }
}
