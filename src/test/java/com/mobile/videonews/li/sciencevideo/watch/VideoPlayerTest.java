package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.act.player.VideoPlayAty;
import com.mobile.videonews.li.sciencevideo.player.PlayerDataConverter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** C4: the full-screen player plays the video it is handed. */
public class VideoPlayerTest extends AppTest {

    @Test
    public void playsTheHandedVideo() {
        // no other screen plays meanwhile: the player is opened from a bare screen
        server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        PlayerManager.getInstance().release();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openVideoPlayer(host, PlayerDataConverter.buildPlayerInfo(WatchSupport.detail("c3")));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayAty.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(VideoPlayAty.class, intent).setup();
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
    }
}
