package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the Li ad SDK (an ad service, not rebuilt). There is no ad to show: each slot gets
 * an empty view, and its listener hears code 204 (no ad) once the caller has the view.
 */
public class LiAdSDK {
    public static final int CODE_NO_AD = 204;

    private static String location;

    public static View getLiAdView(Context context, final String lid, int width, int height,
                                   Map<String, String> params, final LiAdInterface listener) {
        View view = new FrameLayout(context);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdsLoadCode(new LIDItemObject(lid, CODE_NO_AD, 0, 0));
                }
            });
        }
        return view;
    }

    public static void enterScreen(View adView) {
    }

    public static void leaveScreen(View adView) {
    }

    public static void pauseAD(View adView) {
    }

    public static void releaseAD(View adView) {
    }

    public static void setLocation(String loc) {
        location = loc;
    }
}
