/*
 * Customizes the IM kit's conversation list. subscribeUi first checks the IM connection, then
 * shows a LiRefreshView in loading state as the list's empty view, observes refresh events to swap
 * it for a "no letters" state, and only then hands over to the base class. Rows come from a
 * MsgAdapter; a click goes to a configured listener first, then opens either a sub-list for
 * gathered conversations or a private chat through AppRouter.
 */
package com.mobile.videonews.li.sciencevideo.im.ui.letter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.imservice.ImManager;
import com.mobile.videonews.li.sciencevideo.im.ui.CustomExtensionConfig;
import com.mobile.videonews.li.sciencevideo.im.ui.MsgAdapter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.NetworkUtils;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.GatheredConversation;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;

/**
 * 绑定界面和事件的总列表，负责整个列表的展示和刷新
 */
public class PrivateConversationListFrag extends ConversationListFragment {

    private ConversationListViewModel viewModel;
    private LiRefreshView refreshView;
    public static final int CONVERSATION_TYPE = 1;

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        // A negative position means the row no longer maps to adapter data, so the click is
        // ignored.
        if (position >= 0) {
            BaseUiConversation data = mAdapter.getItem(position);
            ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
            // A registered listener gets the first chance; if it returns true the click is
            // consumed and no navigation happens.
            if ((listener == null || !listener.onConversationClick(view.getContext(), view, data))) {
                if (data != null && data.mCore != null) {
                    if (data instanceof GatheredConversation) {
                        // Gathered rows stand for several conversations of one type, so they open
                        // a sub-list keyed by mGatheredType instead of a single chat.
                        RouteUtils.routeToSubConversationListActivity(view.getContext(), ((GatheredConversation) data).mGatheredType, data.mCore.getConversationTitle());
                    } else {
                        AppRouter.openPrivateChatById(getContext(), data.mCore.getConversationType(), data.mCore.getTargetId());
                    }
                }
            }
        }
    }

    @Override
    protected ConversationListAdapter onResolveAdapter() {
        // Assigning mAdapter as well as returning it lets onItemClick read rows from the same
        // instance the base class displays.
        mAdapter = new MsgAdapter();
        return mAdapter;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The custom extension config is installed each time the view is created.
        RongExtensionManager.getInstance().setExtensionConfig(new CustomExtensionConfig());
    }

    @Override
    protected void subscribeUi() {
        updateConnectionNotice();
        // refreshView must exist before showLoadingView and before the observer below can call
        // showEmptyView, both of which dereference it.
        refreshView = new LiRefreshView(getContext());
        showLoadingView();
        viewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        viewModel.getRefreshEventLiveData().observe(getViewLifecycleOwner(), new Observer<Event.RefreshEvent>() {
            @Override
            public void onChanged(Event.RefreshEvent refreshEvent) {
                // Each finished refresh switches the placeholder from the loading state to the
                // no-result state.
                if (refreshEvent.state.equals(RefreshState.RefreshFinish)) {
                    showEmptyView();
                }
            }
        });
        // The base subscription runs last, after the placeholder and the observer are in place.
        super.subscribeUi();
    }

    /**
     * A notice is produced only when IM is not connected and the device has no network; with a
     * network present, ImManager.login() is tried instead and no notice is shown.
     */
    private void updateConnectionNotice() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = null;
        if (!ImManager.getInstance().isConnected()) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                status = RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
            } else {
                //去尝试登录
                ImManager.getInstance().login();
            }
        }
        // status is still null when IM is connected or a login was just started, so nothing is
        // updated.
        if (status == null) {
            return;
        }

        NoticeContent noticeContent = new NoticeContent();
        String title = null;
        boolean isShow = true;
        Resources res = LiVideoApplication.getInstance().getResources();
        int iconId = 0;
        // Notices appear only when the connect-state notice is enabled in the kit config; for
        // example, offline with no network gives the network-unavailable text, the error icon and
        // isShow true.
        if (RongConfigCenter.conversationListConfig().isEnableConnectStateNotice()) {
            if (RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE.equals(status)) {
                title = res.getString(R.string.rc_conversation_list_notice_network_unavailable);
                iconId = R.drawable.rc_ic_error_notice;
            } else if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(status)) {
                title = res.getString(R.string.rc_conversation_list_notice_kicked);
                iconId = R.drawable.rc_ic_error_notice;
            } else if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.equals(status)) {
                isShow = false;
            } else if (RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED.equals(status)) {
                title = res.getString(R.string.rc_conversation_list_notice_disconnect);
                iconId = R.drawable.rc_ic_error_notice;
            } else if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.equals(status) || RongIMClient.ConnectionStatusListener.ConnectionStatus.SUSPEND.equals(status)) {
                title = res.getString(R.string.rc_conversation_list_notice_connecting);
                iconId = R.drawable.rc_conversationlist_notice_connecting_animated;
            }
            noticeContent.setContent(title);
            noticeContent.setShowNotice(isShow);
            noticeContent.setIconResId(iconId);
            updateNoticeContent(noticeContent);
        }
    }

    private void showEmptyView() {
        refreshView.showNoResult(R.drawable.bg_error_empty, CommonUtils.getFormattedString(R.string.no_letter));
        setEmptyView(refreshView);
    }

    private void showLoadingView() {
        refreshView.showLoading();
        refreshView.setCenterImageMargin(140);
        setEmptyView(refreshView);
    }
}
