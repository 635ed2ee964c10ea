/*
 * Views are built in code with no pull-to-refresh or load-more, unlike IMKit's fragment, whose
 * list can be pulled to reload or scrolled to load more. The model's refresh events are not
 * observed here.
 */
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.widget.adapter.ViewHolder;

/**
 * Stand-in for RongCloud IMKit's conversation list screen (an IM service, not rebuilt): a notice
 * bar, the list of device-held conversations, and an empty view shown while the list is empty.
 */
public class ConversationListFragment extends Fragment {
    protected ConversationListAdapter mAdapter;
    protected RecyclerView mList;
    private TextView noticeView;
    private FrameLayout emptyContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        noticeView = new TextView(getContext());
        noticeView.setVisibility(View.GONE);
        root.addView(noticeView);
        FrameLayout body = new FrameLayout(getContext());
        mList = new RecyclerView(getContext());
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        body.addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyContainer = new FrameLayout(getContext());
        body.addView(emptyContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = onResolveAdapter();
        mAdapter.setItemClickListener(this::onItemClick);
        mList.setAdapter(mAdapter);
        subscribeUi();
    }

    protected ConversationListAdapter onResolveAdapter() {
        mAdapter = new ConversationListAdapter();
        return mAdapter;
    }

    protected void subscribeUi() {
        ConversationListViewModel viewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        viewModel.getConversationListLiveData().observe(getViewLifecycleOwner(), list -> {
            mAdapter.setDataCollection(list);
            updateEmptyView();
        });
        viewModel.getConversationList();
    }

    /**
     * This stub leaves the body empty, so tapping a row does nothing unless a subclass overrides
     * this method. IMKit's fragment opens the tapped conversation.
     */
    public void onItemClick(View view, ViewHolder holder, int position) {
    }

    public void setEmptyView(View emptyView) {
        emptyContainer.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyContainer.addView(emptyView);
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
        emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    protected void updateNoticeContent(NoticeContent content) {
        noticeView.setText(content.getContent());
        noticeView.setCompoundDrawablesWithIntrinsicBounds(content.getIconResId(), 0, 0, 0);
        noticeView.setVisibility(content.isShowNotice() ? View.VISIBLE : View.GONE);
    }
}
