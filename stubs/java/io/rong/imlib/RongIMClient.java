package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM client (an IM service, not rebuilt). Conversations, messages, the
 * blacklist and notification settings are held in memory on the device; nothing goes over the
 * network, so no message arrives from others. connect takes the token the app got from its server
 * as the user id and answers with it. A message sent while connected is SENT, otherwise FAILED;
 * either way it shows in its conversation and in the conversation list. Callbacks run on the main
 * thread.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final List<OnMessagesChangedListener> changeListeners = new ArrayList<>();
    private ConnectionStatusListener statusListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * This stub leaves the body empty and ignores the app key. The real client's init sets up the
     * SDK for that key before connect can work.
     */
    public static void init(Context context, String appKey) {
    }

    public static void connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = INSTANCE;
        client.main.post(() -> {
            if (TextUtils.isEmpty(token)) {
                client.setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            // Here the token itself becomes the user id, and any non-empty token connects. The
            // real client sends the token to the server, which rejects bad tokens and answers with
            // the user id bound to the token.
            client.currentUserId = token;
            client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(token);
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** Sends a text message; it is SENT while connected, FAILED (with an error) otherwise. */
    public void sendMessage(Conversation.ConversationType type, String targetId, String text, final ResultCallback<Message> callback) {
        boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        final Message message = new Message(nextMessageId++, type, targetId, currentUserId, text, Message.MessageDirection.SEND,
                connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED, System.currentTimeMillis());
        String key = key(type, targetId);
        Conversation conversation = conversations.remove(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            messages.put(key, new ArrayList<Message>());
        }
        conversation.setLatestMessage(message);
        conversations.put(key, conversation);
        messages.get(key).add(message);
        for (OnMessagesChangedListener listener : new ArrayList<>(changeListeners)) {
            listener.onMessagesChanged(message);
        }
        main.post(() -> {
            if (callback == null) {
                return;
            }
            if (connected) {
                callback.onSuccess(message);
            } else {
                callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        });
    }

    /** Conversations, the latest active first. */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        main.post(() -> callback.onSuccess(list));
    }

    /** Up to count messages older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<>();
        List<Message> all = messages.get(key(type, targetId));
        if (all != null) {
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                if (oldestMessageId < 0 || all.get(i).getMessageId() < oldestMessageId) {
                    result.add(all.get(i));
                }
            }
        }
        main.post(() -> callback.onSuccess(result));
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        // This total is always 0 in this stub, since no Conversation's unread count is ever
        // raised. The real client sums the unread messages it holds.
        int total = 0;
        for (Conversation conversation : conversations.values()) {
            total += conversation.getUnreadMessageCount();
        }
        final int unread = total;
        main.post(() -> callback.onSuccess(unread));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        final Conversation.ConversationNotificationStatus current = conversation == null
                ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus();
        main.post(() -> callback.onSuccess(current));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus notificationStatus,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key, conversation);
            messages.put(key, new ArrayList<Message>());
        }
        conversation.setNotificationStatus(notificationStatus);
        main.post(() -> callback.onSuccess(notificationStatus));
    }

    public void getBlacklistStatus(String userId, final ResultCallback<BlacklistStatus> callback) {
        final BlacklistStatus result = blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST;
        main.post(() -> callback.onSuccess(result));
    }

    public void addToBlacklist(String userId, final OperationCallback callback) {
        blacklist.add(userId);
        main.post(callback::onSuccess);
    }

    public void removeFromBlacklist(String userId, final OperationCallback callback) {
        blacklist.remove(userId);
        main.post(callback::onSuccess);
    }

    public void addOnMessagesChangedListener(OnMessagesChangedListener listener) {
        changeListeners.add(listener);
    }

    public void removeOnMessagesChangedListener(OnMessagesChangedListener listener) {
        changeListeners.remove(listener);
    }

    /** Told of each message added on the device. */
    public interface OnMessagesChangedListener {
        void onMessagesChanged(Message message);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN, RC_NET_CHANNEL_INVALID, PARAMETER_ERROR
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONNECTION_EXIST
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, SUSPEND
        }

        void onChanged(ConnectionStatus status);
    }
}
