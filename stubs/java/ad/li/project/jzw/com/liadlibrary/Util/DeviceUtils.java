package ad.li.project.jzw.com.liadlibrary.Util;

import android.content.Context;

/**
 * Stand-in for the Li ad SDK's device helper (an ad service, not rebuilt).
 */
public class DeviceUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
