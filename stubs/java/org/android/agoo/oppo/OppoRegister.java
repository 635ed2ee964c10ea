package org.android.agoo.oppo;

import android.content.Context;

/**
 * Stand-in for Umeng's oppo vendor push channel (a push service, not rebuilt). This machine has no
 * vendor push service, so registering adds no channel; messages come through the main channel.
 */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
