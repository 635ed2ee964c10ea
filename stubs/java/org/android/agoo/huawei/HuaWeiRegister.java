package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for Umeng's huawei vendor push channel (a push service, not rebuilt). This machine has no
 * vendor push service, so registering adds no channel; messages come through the main channel.
 */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
