/*
 * Answers connectivity questions from ConnectivityManager and tracks network changes in
 * LiVideoApplication.netType. Each of the three static checks returns false for a null context or
 * any exception. registerReceiver installs a NetReceiver whose listener writes the new type code
 * into netType and sends a NetChangeBean(old, new) to the application only when the code changes.
 * unregisterReceiver removes the receiver stored by the latest registerReceiver call.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.NetChangeBean;
import com.mobile.videonews.li.sciencevideo.receiver.NetReceiver;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static NetworkUtils instance;

    /**
     * Overwritten by every registerReceiver call, so unregisterReceiver can only remove the most
     * recent receiver.
     */
    private NetReceiver netReceiver;

    public static NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean isMobileConn = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // An active, available network must exist before the mobile state is read. CONNECTING
            // counts, so a mobile link still being set up returns true.
            if (null != connectivityManager.getActiveNetworkInfo() && connectivityManager.getActiveNetworkInfo().isAvailable()) {
                NetworkInfo.State mobile = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    isMobileConn = true;
                }
            }
        } catch (Exception e) {
        }
        return isMobileConn;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        boolean isAvaiable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // True as soon as the active network reports itself available, whatever its type.
            if (null != connectivityManager.getActiveNetworkInfo() && connectivityManager.getActiveNetworkInfo().isAvailable()) {
                isAvaiable = true;
            }
        } catch (Exception e) {
        }
        return isAvaiable;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean isWifiConn = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivityManager.getActiveNetworkInfo() && connectivityManager.getActiveNetworkInfo().isAvailable()) {
                // Reads the Wi-Fi network's own state after the active-network check. CONNECTED or
                // CONNECTING gives true, and any exception from the lookup gives false.
                NetworkInfo.State wifi = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    isWifiConn = true;
                }
            }
        } catch (Exception e) {
        }
        return isWifiConn;
    }

    public void registerReceiver(Context mContext) {
        netReceiver = new NetReceiver();
        netReceiver.setNetStateListener(new NetReceiver.NetStateListener() {
            @Override
            public void onWifiConnected() {
                // Type codes written by this listener: Wi-Fi 2, 4G 3, 3G 1, disconnected 0. Going
                // from 3 to 2 sends NetChangeBean(3, 2); a second Wi-Fi event in a row sends
                // nothing.
                int oldNetType = LiVideoApplication.netType;
                LiVideoApplication.netType = 2;
                if (oldNetType != 2) {
                    NetChangeBean netChangeBean = new NetChangeBean(oldNetType,2);
                    LiVideoApplication.getInstance().sendNetChange(netChangeBean);
                }
            }

            @Override
            public void on4GConnected() {
                int oldNetType = LiVideoApplication.netType;
                LiVideoApplication.netType = 3;
                if (oldNetType != 3) {
                    NetChangeBean netChangeBean = new NetChangeBean(oldNetType,3);
                    LiVideoApplication.getInstance().sendNetChange(netChangeBean);
                }
            }

            @Override
            public void on3GConnected() {
                int oldNetType = LiVideoApplication.netType;
                LiVideoApplication.netType = 1;
                if (oldNetType != 1) {
                    NetChangeBean netChangeBean = new NetChangeBean(oldNetType,1);
                    LiVideoApplication.getInstance().sendNetChange(netChangeBean);
                }
            }

            @Override
            public void onDisconnected() {
                int oldNetType = LiVideoApplication.netType;
                LiVideoApplication.netType = 0;
                if (oldNetType != 0) {
                    NetChangeBean netChangeBean = new NetChangeBean(oldNetType,0);
                    LiVideoApplication.getInstance().sendNetChange(netChangeBean);
                }
            }
        });

        // Registers the receiver for connectivity change broadcasts on the given context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(netReceiver, filter);
    }

    public void unregisterReceiver(Context mContext) {
        // Android throws if the receiver was never registered or was already removed. The
        // exception is printed and otherwise ignored.
        try {
            mContext.unregisterReceiver(netReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
