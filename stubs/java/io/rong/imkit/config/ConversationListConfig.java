package io.rong.imkit.config;

/**
 * Stand-in for RongCloud IMKit's conversation list settings (an IM service, not rebuilt).
 */
public class ConversationListConfig {
    private ConversationListBehaviorListener listener;
    private boolean enableConnectStateNotice = true;

    public ConversationListBehaviorListener getListener() {
        return listener;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        this.listener = listener;
    }

    public boolean isEnableConnectStateNotice() {
        return enableConnectStateNotice;
    }

    public void setEnableConnectStateNotice(boolean enable) {
        enableConnectStateNotice = enable;
    }
}
