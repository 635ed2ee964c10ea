package io.rong.sight;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

/**
 * Stand-in for RongCloud's short-video plugin (an IM service and camera, not rebuilt). Recording
 * and uploading a clip to the IM service can't be had here, so it says so.
 */
public class SightPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "小视频";
    }

    @Override
    public void onClick(Fragment currentFragment, int index) {
        Toast.makeText(currentFragment.getContext(), "小视频不可用", Toast.LENGTH_SHORT).show();
    }
}
