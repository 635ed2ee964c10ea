package io.rong.imkit.conversationlist.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.event.Event;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation list model (an IM service, not rebuilt): loads the
 * device-held conversations, reloads when a message is added, and reports each finished load.
 */
public class ConversationListViewModel extends ViewModel implements RongIMClient.OnMessagesChangedListener {
    private final MutableLiveData<List<BaseUiConversation>> conversationList = new MutableLiveData<>();
    private final MutableLiveData<Event.RefreshEvent> refreshEvent = new MutableLiveData<>();

    public ConversationListViewModel() {
        RongIMClient.getInstance().addOnMessagesChangedListener(this);
    }

    public LiveData<List<BaseUiConversation>> getConversationListLiveData() {
        return conversationList;
    }

    public LiveData<Event.RefreshEvent> getRefreshEventLiveData() {
        return refreshEvent;
    }

    /**
     * Loads every conversation in one call and only ever reports RefreshFinish. IMKit's model
     * loads the list page by page and reports LoadFinish after each further page.
     */
    public void getConversationList() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<BaseUiConversation> rows = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    rows.add(new BaseUiConversation(conversation));
                }
                conversationList.setValue(rows);
                refreshEvent.setValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                refreshEvent.setValue(new Event.RefreshEvent(RefreshState.RefreshFinish));
            }
        });
    }

    @Override
    public void onMessagesChanged(io.rong.imlib.model.Message message) {
        getConversationList();
    }

    @Override
    protected void onCleared() {
        RongIMClient.getInstance().removeOnMessagesChangedListener(this);
    }
}
