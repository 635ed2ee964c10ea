package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng's xiaomi vendor push channel (a push service, not rebuilt). This machine has no
 * vendor push service, so registering adds no channel; messages come through the main channel.
 */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
