/*
 * Puts a connectivity check in front of the base player's play call. When the inherited
 * skipNetworkCheck flag is off and no network is available, it shows a toast, reports onPlayError
 * to any callback and returns false without starting playback. Otherwise it defers to the base
 * class.
 */
package com.mobile.videonews.li.sciencevideo.player;

import android.content.Context;

import com.li.libaseplayer.base.PlayerController;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.NetworkUtils;

public class NetCheckPlayer extends PlayerController {
    public NetCheckPlayer(Context context) {
        super(context);
    }

    @Override
    public boolean play(String videoPath) {
        if (!skipNetworkCheck && !NetworkUtils.isNetworkAvailable(context)) {
            CommonUtils.showToastById(R.string.net_connect_error);
            if (null != callback) {
                callback.onPlayError();
            }
            return false;
        }
        return super.play(videoPath);
    }
}
