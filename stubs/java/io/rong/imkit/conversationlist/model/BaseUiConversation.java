package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit's list row model (an IM service, not rebuilt).
 */
public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation core) {
        mCore = core;
    }
}
