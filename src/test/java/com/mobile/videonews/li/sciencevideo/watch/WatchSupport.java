package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.upload.IdeailCommitProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import org.robolectric.shadows.ShadowMediaPlayer;

/** What the watching tests share: a logged-in start, finding views and fragments, the server's view of a content. */
final class WatchSupport {
    private WatchSupport() {
    }

    /** Logs in with this phone, lets every video source play, starts the app past the splash. */
    static MainActivity startLoggedIn(String phone) {
        agreedBefore();
        if (phone != null) {
            login(phone);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // the player of an earlier test is gone with its process
        PlayerManager.getInstance().release();
        MainActivity main = launch().get();
        waitUntil(() -> !main.isSplashShowing());
        return main;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The first fragment of this type in the manager, or in its fragments' children. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The visible TextView under view showing text, or null. */
    static TextView text(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the label's nearest view that listens for taps, as a finger on the label would. */
    static void tap(View root, String label) {
        View v = text(root, label);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no " + label);
        }
        v.performClick();
    }

    static boolean shows(View view, String text) {
        return text(view, text) != null;
    }

    /** Publishes a text post as the logged-in user, as the publish screen does; returns its id. */
    static String post(String text) {
        return AppTestSupport.<IdeailCommitProtocol>answer(
                callback -> ApiRequests.commitIdea("{\"summary\":\"" + text + "\"}", callback)).getData().getContId();
    }

    /** Whether the server still gives this content. */
    static boolean exists(String contId) {
        Boolean[] got = new Boolean[1];
        ApiRequests.getContentDetail(contId, new ResultCallback<DetailProtocol>() {
            @Override
            public void onResult(DetailProtocol result) {
                got[0] = true;
            }

            @Override
            public void onError(String code, String msg) {
                got[0] = false;
            }
        });
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    /** The content as the server now gives it to the logged-in user. */
    static ListContInfo detail(String contId) {
        return AppTestSupport.<DetailProtocol>answer(callback -> ApiRequests.getContentDetail(contId, callback)).getData();
    }
}
