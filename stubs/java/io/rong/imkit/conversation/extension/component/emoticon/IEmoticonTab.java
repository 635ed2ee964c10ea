package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for RongCloud IMKit's emoticon tab (an IM service, not rebuilt): a panel whose picks
 * go into the message input.
 */
public interface IEmoticonTab {
    View obtainTabPager(Context context, EditText input);
}
