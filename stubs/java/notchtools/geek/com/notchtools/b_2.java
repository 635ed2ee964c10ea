package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.view.WindowManager;

import notchtools.geek.com.notchtools.c.c_2;
import notchtools.geek.com.notchtools.c.d_2;

/**
 * Stand-in for NotchTools (renamed): it reports no notch. d(activity, callback) and f(activity)
 * make the window full screen (d then tells the callback, with a description of no notch);
 * g(activity) gives the status bar back. a(boolean) is the library's debug switch.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public b_2 a(boolean debug) {
        return this;
    }

    public void d(Activity activity, d_2 callback) {
        f(activity);
        if (callback != null) {
            callback.a(new c_2());
        }
    }

    public void f(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void g(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
