package com.mobile.videonews.li.sciencevideo.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTestSupport;

/** What a screen shows, for the account tests. */
final class Screens {
    private Screens() {
    }

    /** True when a visible TextView under the activity's window shows this text. */
    static boolean shows(Activity activity, String text) {
        return AppTestSupport.shows(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the activity shows this text; on a timeout the message lists what it shows. */
    static void waitFor(Activity activity, String text) {
        try {
            AppTestSupport.waitUntil(() -> shows(activity, text));
        } catch (AssertionError e) {
            StringBuilder seen = new StringBuilder();
            texts(activity.getWindow().getDecorView(), seen);
            throw new AssertionError("no \"" + text + "\" in " + activity.getClass().getSimpleName() + ":" + seen);
        }
    }

    private static void texts(View view, StringBuilder seen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            seen.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }
}
