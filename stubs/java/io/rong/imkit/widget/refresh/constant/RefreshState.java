package io.rong.imkit.widget.refresh.constant;

/**
 * Stand-in for RongCloud IMKit's list refresh states (an IM service, not rebuilt).
 */
public enum RefreshState {
    RefreshFinish, LoadFinish
}
