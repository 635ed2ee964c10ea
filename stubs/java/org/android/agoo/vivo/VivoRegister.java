package org.android.agoo.vivo;

import android.content.Context;

/**
 * Stand-in for Umeng's vivo vendor push channel (a push service, not rebuilt). This machine has no
 * vendor push service, so registering adds no channel; messages come through the main channel.
 */
public class VivoRegister {
    public static void register(Context context) {
    }
}
