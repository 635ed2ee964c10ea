package com.mobile.videonews.li.sciencevideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.act.StartActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.api.ApiEndpoints;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StubServer;

/** Starts the backend stand-in, points the app at it and drives the app as its host would. */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /** The stand-in server of this test; the app's API base points at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String base = server.getBaseUrl();
        ApiEndpoints.baseUrls = new String[]{base, base, base, base};
        return server;
    }

    /** Whether a visible TextView under the view shows exactly this text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Stops the server; the next test's server starts again from the seed data. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, while the server answers. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a user who agreed to the privacy terms and saw the welcome video has stored. */
    public static void agreedBefore() {
        SharedPrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", "0");
        SharedPrefsHelper.getInstance().putBoolean("APP_PRIVACY", true);
        SharedPrefsHelper.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", BuildConfig.VERSION_CODE);
    }

    /**
     * Logs in as the user with this phone through the SMS-code requests the login screen makes,
     * and keeps the session in the app as the login screen does. Returns the user id.
     */
    public static String login(String phone) {
        StubServer server = server();
        AppTestSupport.<BaseProtocol>answer(callback -> ApiRequests.getVerCode(phone, 1, callback));
        LoginProtocol login = answer(callback -> ApiRequests.checkVerCode(phone, server.getSmsCode(phone), 1, callback));
        LiVideoApplication.getInstance().saveLoginInfo(login, 4, phone, "");
        return login.getData().getUserId();
    }

    /** Makes a request as the app does and returns its answer; a refusal fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T answer(Consumer<ResultCallback<T>> request) {
        Object[] got = new Object[1];
        request.accept(new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                got[0] = result;
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        waitUntil(() -> got[0] != null);
        return (T) got[0];
    }

    /** Launches the app from its launcher activity and follows it into MainActivity. */
    public static ActivityController<MainActivity> launch() {
        server();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("StartActivity did not open MainActivity: " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Answers the activity's last permission request as a user who allows it would. */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the server run for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's root view, at the size of the screen the app lays out for, into target/screens/NAME.png. */
    public static void screenshot(View root, String name) {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
