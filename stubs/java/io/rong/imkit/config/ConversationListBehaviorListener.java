package io.rong.imkit.config;

import android.content.Context;
import android.view.View;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

/**
 * Stand-in for RongCloud IMKit's conversation list click hook (an IM service, not rebuilt).
 */
public interface ConversationListBehaviorListener {
    /** True when the click is handled and the list should not open the conversation. */
    boolean onConversationClick(Context context, View view, BaseUiConversation conversation);
}
