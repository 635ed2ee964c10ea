package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit's gathered row (an IM service, not rebuilt): the conversations of
 * one type shown as one row.
 */
public class GatheredConversation extends BaseUiConversation {
    public Conversation.ConversationType mGatheredType;

    public GatheredConversation(Conversation core) {
        super(core);
        mGatheredType = core.getConversationType();
    }
}
