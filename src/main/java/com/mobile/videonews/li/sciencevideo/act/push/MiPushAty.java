/*
 * Handles a tap on a push notification that arrives through Umeng's notify-click activity.
 * onMessage reads the JSON in the "body" extra, wraps it in a UMessage and turns its custom field
 * into a ThirdMessageBean. If SwipeBackHelper.a reports the main activity class, the bean is
 * either posted on RxBus or opened through AppRouter. Otherwise the listed activities are finished
 * and StartActivity is launched with the bean. Two runnables go to the UI thread, routing first
 * and then finish(), so this activity closes itself on every path.
 */
package com.mobile.videonews.li.sciencevideo.act.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.StartActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushAty extends UmengNotifyClickActivity {
    private static String TAG = "MiPushAty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        LiVideoApplication.getInstance().recordTimestamp();
    }

    /**
     * Package-private entry point that only delegates to finishActivities, so other classes in
     * this package can close the listed activities.
     */
    static void closeOtherActivities() {
        finishActivities();
    }

    private static void finishActivities() {
        // Finishes each activity in the list returned by SwipeBackHelper.a(), each with a fade
        // transition, then empties that same list object.
        List<Activity> list = SwipeBackHelper.a();
        for (Activity activity : list) {
            Logger.debug(TAG, "FINISH ACT=" + activity.getClass().getName());
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
        list.clear();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String msg = intent.getStringExtra("body");
        try {
            // A missing or empty body shows the error toast and routes nothing, but the finish
            // runnable below still closes this activity.
            if (msg == null || msg.equals("")) {
                Toast.makeText(this, "打开应用异常", Toast.LENGTH_SHORT).show();
            } else {
                // A malformed body throws JSONException, which is caught below with the same
                // toast. Only the message's custom field is used after this.
                JSONObject jsonObject = new JSONObject(msg);
                final UMessage message = new UMessage(jsonObject);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThirdMessageBean mBean = ThirdMessageBean.toBean(message.custom);
                        // When toBean yields null the tap is dropped silently and nothing opens.
                        if (mBean != null) {
                            if (SwipeBackHelper.a("com.mobile.videonews.li.sciencevideo.act.main.MainActivity")) {
                                // On Lollipop and newer the bean goes out on RxBus under the
                                // PUSH_MAIN_FRAG_HOME tag for whatever subscribes to it. Older
                                // versions open the link directly with the bean's fields.
                                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
                                    Logger.debug(TAG,"ISaPP= isHasActivity1");
                                    RxBus.get().post("PUSH_MAIN_FRAG_HOME", mBean);
                                } else {
                                    Logger.debug(TAG,"ISaPP= isHasActivity2");
                                    AppRouter.openLinkWithParams(MiPushAty.this,mBean.getFwType(),mBean.getLinkType(),mBean.getUrl(),mBean.getId(),true,false,mBean.getBundle());
                                }
                            }else {
                                // App is not running: clear the stack and start it from the launch screen
                                closeOtherActivities();
                                Intent i = new Intent(MiPushAty.this,StartActivity.class);
                                i.putExtra("ThridMessageBean",mBean);
                                // Whatever reads these extras must use the same key strings,
                                // ThridMessageBean and StartAppType, with 3 as the type value.
                                i.putExtra("StartAppType",3);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "打开应用异常", Toast.LENGTH_SHORT).show();
        }
        // Posted after the routing runnable, so routing starts before this activity finishes
        // itself with a fade. This runs after the toast paths too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.setStatusBar(this, true, true);
    }
}
