package com.mobile.videonews.li.sciencevideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络连接变化广播, 按当前网络类型通知监听者
 */
public class NetReceiver extends BroadcastReceiver {

    public interface NetStateListener {
        void onWifiConnected();

        void on4GConnected();

        void on3GConnected();

        void onDisconnected();
    }

    private NetStateListener listener;

    public void setNetStateListener(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onDisconnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onWifiConnected();
        } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE || info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR) {
            listener.on4GConnected();
        } else {
            listener.on3GConnected();
        }
    }
}
