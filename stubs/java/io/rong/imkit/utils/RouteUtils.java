package io.rong.imkit.utils;

import android.content.Context;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit's screen routing (an IM service, not rebuilt). The device-held
 * client gathers no conversations, so there is no sub-list to open.
 */
public class RouteUtils {
    public static void routeToSubConversationListActivity(Context context, Conversation.ConversationType type, String title) {
    }
}
