package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for RongCloud IMKit's file plugin (an IM service, not rebuilt). Files go through the
 * IM service's upload, which can't be had here, so it says so.
 */
public class FilePlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, int index) {
        Toast.makeText(currentFragment.getContext(), "文件发送不可用", Toast.LENGTH_SHORT).show();
    }
}
