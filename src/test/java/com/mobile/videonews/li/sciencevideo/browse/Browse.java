package com.mobile.videonews.li.sciencevideo.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Looks at what a browsing screen shows. */
final class Browse {
    private Browse() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Keeps a started screen, to be closed when the test ends. */
    static <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** Closes the screens a test opened, as leaving the app does, so that none listens on. */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Runs a route from a screen of the app and starts the screen it opens, as the system would. */
    static Activity open(Consumer<Context> route) {
        AppTestSupport.server();
        AppTestSupport.agreedBefore();
        Activity host = keep(Robolectric.buildActivity(Activity.class).setup()).get();
        route.accept(host);
        return next(host);
    }

    /** Starts the screen that this activity opened last. */
    static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        if (intent == null) {
            throw new AssertionError("no screen was opened");
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return keep(Robolectric.buildActivity(type, intent).setup()).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view as a user does, a moment after the last tap (the screens drop double taps). */
    static void tap(View view) {
        AppTestSupport.settle(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view showing this text, waiting for it first. */
    static void click(Activity activity, String text) {
        waitShows(activity, text);
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    static View row(Activity activity, String text) {
        waitShows(activity, text);
        return row(activity.getWindow().getDecorView(), text);
    }

    /** The list row under this view that shows this text. */
    static View row(View root, String text) {
        AppTestSupport.waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** How many views with this id the activity shows. */
    static int visible(Activity activity, int id) {
        return visible(activity.getWindow().getDecorView(), id);
    }

    private static int visible(View view, int id) {
        if (!view.isShown()) {
            return 0;
        }
        int count = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += visible(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    /** Clicks the option showing this text in the popup menu shown last. */
    static void choose(String option) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity shows each text; on a time-out, names what it shows. */
    static void waitShows(Activity activity, String... texts) {
        try {
            AppTestSupport.waitUntil(() -> {
                for (String text : texts) {
                    if (!shows(activity, text)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            List<String> shown = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), shown);
            throw new AssertionError("expected " + Arrays.toString(texts) + ", shows " + shown);
        }
    }

    private static void collect(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Whether the activity shows a visible TextView with this text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The visible TextView showing this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText)
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
