package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for RongCloud IMKit's input plugin (an IM service, not rebuilt): an entry on the
 * extension board.
 */
public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, int index);
}
