package io.rong.imkit.config;

/**
 * Stand-in for RongCloud IMKit's settings center (an IM service, not rebuilt).
 */
public class RongConfigCenter {
    private static final ConversationListConfig CONVERSATION_LIST_CONFIG = new ConversationListConfig();

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST_CONFIG;
    }
}
