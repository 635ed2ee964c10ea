/*
 * Tests the full-screen player screen under Robolectric. A shared helper opens it on content c3
 * through the app's router from a bare host activity. One test then waits for the shared player to
 * report playing. The other removes the active network first, then expects the offline toast and
 * no playback.
 */
package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.act.player.VideoPlayAty;
import com.mobile.videonews.li.sciencevideo.player.PlayerDataConverter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The full-screen player plays the video it is handed; without a network it refuses. */
public class VideoPlayerTest extends AppTest {

    @Test
    public void playsTheHandedVideo() {
        open();
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void withoutANetworkSaysSoAndDoesNotPlay() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device has no connection; it must be set before open(),
        // because the screen is created there.
        shadowOf(net).setActiveNetworkInfo(null);
        open();
        // The toast may appear after setup returns, so the test waits for any toast before
        // comparing its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    /** Opens the full-screen player on c3 from a bare screen, so that no other screen plays meanwhile. */
    private static void open() {
        server();
        // Every media source reports a 600000 ms length and a zero preparation delay, so the
        // shadow media player can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // PlayerManager is a shared instance, so releasing it first makes isPlaying() reflect only
        // this screen.
        PlayerManager.getInstance().release();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // detail asks the server for c3 and waits for the answer, and buildPlayerInfo turns that
        // content into the player's input.
        AppRouter.openVideoPlayer(host, PlayerDataConverter.buildPlayerInfo(WatchSupport.detail("c3")));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayAty.class.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume; the tests then poll for what
        // follows.
        Robolectric.buildActivity(VideoPlayAty.class, intent).setup();
    }
}
