/*
 * Runs the app's push lifecycle on the push SDK's PushAgent and routes opened push messages to the
 * app's screens. initPush must run first: it creates the agent, installs the message and click
 * handlers, and registers the device. Until then, enablePush and disablePush only log and return.
 * The state is static and shared: pushAgent, the latest deviceToken, and pushStatus. pushStatus
 * moves from INITIALIZING to ENABLED or REGISTER_FAILED at registration, then through ENABLING or
 * DISABLING to ENABLED or DISABLED as the SDK answers. A successful toggle reports the token to
 * the server as "add" or "del". Clicked notifications pass through handleMessage to
 * handlePushMessage, which posts the parsed message on RxBus or relaunches StartActivity carrying
 * it.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.StartActivity;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushUtils {

    private static String TAG = "PushUtils";
    public static final int STATUS_REGISTER_FAILED = 0;
    public static final int STATUS_INITIALIZING = 1;
    public static final int STATUS_ENABLED = 2;
    public static final int STATUS_DISABLING = 3;
    public static final int STATUS_DISABLED = 4;
    public static final int STATUS_ENABLING = 5;
    private static PushAgent pushAgent;
    /**
     * Holds one of the STATUS_ constants. It is written from the SDK callbacks and read through
     * getPushStatus.
     */
    private static int pushStatus;
    /**
     * Stays null until registration succeeds or setDeviceToken is called; registerPushToServer
     * sends whatever value is here when a toggle succeeds.
     */
    private static String deviceToken;

    /**
     * Finishes each Activity in the list returned by c_2.a(), with a fade transition, and then
     * clears that same list.
     */
    private static void finishAllActivities() {
        List<Activity> allActivities = c_2.a();
        for (Activity activity : allActivities) {
            Logger.debug(TAG, "FINISH ACT=" + activity.getClass().getName());
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
        allActivities.clear();
    }

    /**
     * 关闭推送
     */
    public static void disablePush() {
        if (pushAgent == null) {
            Logger.debug(TAG, "push is not init,can not close");
            return;
        }
        // Set before the asynchronous call, so readers see DISABLING while the SDK works.
        pushStatus = STATUS_DISABLING;
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(TAG, "close push success");
                pushStatus = STATUS_DISABLED;
                // Tells the server to remove this device's token, but only once the SDK has
                // confirmed the disable.
                registerPushToServer(deviceToken, "del");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.debug(TAG, "close push error " + s + ":" + s1);
                // After a failed disable, push counts as still on, whatever the status was before.
                pushStatus = STATUS_ENABLED;
            }
        });
    }

    /**
     * 获取设备token
     */
    public static String getDeviceToken() {
        return deviceToken;
    }

    /**
     * 获取推送开关状态
     */
    public static int getPushStatus() {
        return pushStatus;
    }

    /**
     * 开启推送
     */
    public static void enablePush() {
        if (pushAgent == null) {
            Logger.debug(TAG, "push is not init,can not resume");
            return;
        }
        // Mirrors disablePush: ENABLING until the SDK answers, then ENABLED and an "add" report,
        // or DISABLED on failure.
        pushStatus = STATUS_ENABLING;
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(TAG, "resume push success");
                pushStatus = STATUS_ENABLED;
                registerPushToServer(deviceToken, "add");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.debug(TAG, "resume push error " + s + ":" + s1);
                pushStatus = STATUS_DISABLED;
            }
        });

    }

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }

    private static void registerPushToServer(String token, final String action) {
        // 应用未激活时不向服务器上报
        if (!SharedPrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false)) {
            Logger.debug(TAG, "push message next to server isActive is false");
            return;
        }
        // The outcome is only logged; a failed upload is not retried, and pushStatus is not
        // changed here.
        ApiRequests.uploadPushToken(token, action, new ResultCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol obj) {
                Logger.debug(TAG, "push message to server regist success--" + action);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error, String errorType) {
                Logger.debug(TAG, "push message to server regist error --" + action + " :" + errorType + ":" + error);
            }
        });
    }

    public static void init(Context applicationContext) {
        // Passing false lets the saved AppSettings push preference decide, once registration
        // succeeds, whether push ends up enabled or disabled.
        initPush(applicationContext, false);
    }

    /**
     * 初始化推送
     */
    public static void initPush(final Context appContext, final boolean enableAfterRegister) {
        // Stays INITIALIZING until the register callback sets ENABLED or REGISTER_FAILED.
        pushStatus = STATUS_INITIALIZING;
        pushAgent = PushAgent.getInstance(appContext);

        //消息处理
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the calling thread's Looper, so that thread must have
                // one; the click tracking runs later on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "---------->dealWithCustomMessage:" + msg.custom);
                        //统计自定义消息的点击
                        UTrack.getInstance(appContext).trackMsgClick(msg);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Logger.debug(TAG, "------------->getNotification1");
                // Every builder_id falls to the default case, so the SDK's own notification is
                // always used.
                switch (msg.builder_id) {
                    default:
                        return super.getNotification(context, msg);
                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);
        //通知点击的自定义处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            /**
             * 自定义打开动作的回调处理
             * */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Logger.debug(TAG, "------>CUSTON=" + msg.custom);
                // A custom-action click is handled like any other message: its custom payload is
                // routed through handlePushMessage.
                handleMessage(context, msg);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);

        //显示通知的个数
        pushAgent.setDisplayNotificationNumber(5);

        //消息推送注册
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e(TAG, "regist device token: " + deviceToken);
                // The callback parameter shadows the field, so the field is written through the
                // class name.
                PushUtils.deviceToken = deviceToken;
                // This ENABLED is replaced at once, because the call below moves the status to
                // ENABLING or DISABLING.
                pushStatus = STATUS_ENABLED;
                // enableAfterRegister forces enablePush; otherwise the saved setting decides
                // between enablePush and disablePush.
                if (enableAfterRegister) {
                    enablePush();
                } else {
                    if (AppSettings.getInstance().isCanPush()) {
                        enablePush();
                    } else {
                        disablePush();
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "regist device error: " + s + ":" + s1);
                // Leaves pushAgent set, so enablePush and disablePush can still be called after a
                // failed registration.
                pushStatus = STATUS_REGISTER_FAILED;
            }
        });

        // These registrations run right after register() is called, without waiting for its
        // callback.
        MiPushRegistar.register(appContext, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register(BaseApplication.getInstance());
        OppoRegister.register(appContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(appContext);

    }

    /**
     * 判断程序是否在前台运行
     *
     * @param context
     */
    private static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as foreground, so bringAppToFront then does nothing.
        if (activityManager == null) return true;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Matches only this app's main process name, and only when that process has
                // foreground importance.
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将应用程序调至前台
     *
     * @param context
     */
    public static void bringAppToFront(Context context) {
        if (context == null) {
            return;
        }
        try {
            // 程序已在前台运行，不调用
            if (isAppInForeground(context)) {
                return;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) return;
            // Checks up to 100 tasks and moves the first one whose top activity belongs to this
            // package to the front.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks == null) return;
            for (ActivityManager.RunningTaskInfo task : runningTasks) {
                if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(task.id, 0);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup or the move is printed and swallowed, leaving the app
            // where it was.
            e.printStackTrace();
        }
    }

    public static void handleMessage(Context context, UMessage msg) {
        if (msg != null) {
            String custom = msg.custom;
            // Only the custom payload is used, and it is marked as not coming from a provider.
            handlePushMessage(context, custom, false);
        }
    }

    public static void handlePushMessage(Context context, String custom, boolean fromProvider) {
        if (!TextUtils.isEmpty(custom)) {
            // A payload that doesn't parse gives a null bean, and the message is dropped.
            ThirdMessageBean messageBean = ThirdMessageBean.toBean(custom);
            if (messageBean == null) {
                return;
            }

            // If the app has not started, the result of c_2.a() for the main activity's name
            // chooses between posting the message on the bus and doing a full relaunch.
            if (!LiVideoApplication.getInstance().isAppStarted()) {
                boolean isHasActivity = c_2.a("com.mobile.videonews.li.sciencevideo.act.main.MainActivity");
                if (isHasActivity) {
                    //主页已存在，直接发送消息
                    RxBus.get().post("PUSH_MAIN_FRAG_HOME", messageBean);
                } else {
                    // Open activities are finished first, so StartActivity starts clean. It
                    // carries the bean and StartAppType 3, and NEW_TASK is needed because the
                    // Context may not be an Activity.
                    finishAllActivities();
                    Intent startActivity = new Intent(context, StartActivity.class);
                    startActivity.putExtra("ThridMessageBean", messageBean);
                    startActivity.putExtra("StartAppType", 3);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startActivity);
                }
                return;
            }

            Logger.debug(TAG, "ISaPP=" + LiVideoApplication.getInstance().isInBackground());
            Logger.debug(TAG, "canColdStart=" + LiVideoApplication.getInstance().canColdStart());
            // A backgrounded app, or one whose canColdStart is true, is always relaunched with the
            // message; resetColdStart is called before the launch.
            if (LiVideoApplication.getInstance().isInBackground() || LiVideoApplication.getInstance().canColdStart()) {
                //重新启动APP
                finishAllActivities();
                LiVideoApplication.getInstance().resetColdStart();
                Intent startActivity = new Intent(context, StartActivity.class);
                startActivity.putExtra("ThridMessageBean", messageBean);
                startActivity.putExtra("StartAppType", 3);
                startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startActivity);
            } else {
                boolean isHasActivity = c_2.a("com.mobile.videonews.li.sciencevideo.act.main.MainActivity");
                if (isHasActivity) { //主页仍存在
                    Logger.debug(TAG, "ISaPP= isHasActivity");
                    // On Lollipop and above, the message is handed to subscribers of the
                    // PUSH_MAIN_FRAG_HOME bus tag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Logger.debug(TAG, "ISaPP= isHasActivity1");
                        RxBus.get().post("PUSH_MAIN_FRAG_HOME", messageBean);
                    } else {
                        Logger.debug(TAG, "ISaPP= isHasActivity2");
                        // Only provider-sourced messages finish every activity except MainActivity
                        // before routing; messages from handleMessage skip this step.
                        if (fromProvider) {
                            List<Activity> allActivities = c_2.a();
                            for (Activity activity : allActivities) {
                                if (!activity.getClass().getName().equals("com.mobile.videonews.li.sciencevideo.act.main.MainActivity")) {
                                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    activity.finish();
                                }
                            }
                            allActivities.clear();
                        }
                        // Below Lollipop, the message's link fields and bundle are routed directly
                        // through AppRouter.
                        AppRouter.openLinkWithParams(context, messageBean.getFwType(),
                                messageBean.getLinkType(), messageBean.getUrl(), messageBean.getId(),
                                true, false, messageBean.getBundle());
                    }
                } else { //主页不存在，重新启动
                    Logger.debug(TAG, "ISaPP= no  isHasActivity");
                    // Here the message takes the same relaunch path as above, but resetColdStart
                    // is not called.
                    Intent startActivity = new Intent(context, StartActivity.class);
                    finishAllActivities();
                    startActivity.putExtra("ThridMessageBean", messageBean);
                    startActivity.putExtra("StartAppType", 3);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startActivity);
                }
            }
        }
    }
}
