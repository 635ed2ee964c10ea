package io.rong.imkit.event;

import io.rong.imkit.widget.refresh.constant.RefreshState;

/**
 * Stand-in for RongCloud IMKit's UI events (an IM service, not rebuilt).
 */
public class Event {
    public static class RefreshEvent {
        public RefreshState state;

        public RefreshEvent(RefreshState state) {
            this.state = state;
        }
    }
}
