/*
 * Robolectric test of play positions in the home feed. A saved position of 30000 for c1 must be
 * where playback starts. After a short play, releasing the player must write a larger position
 * back and end the thread named positionHandlerThread. Such threads are counted by name across the
 * whole JVM.
 */
package com.mobile.videonews.li.sciencevideo.entry;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;

import org.junit.Test;

/** The home feed's VodMediaPlayView resumes a video where it stopped, and stores where it stops. */
public class PlayPositionTest extends AppTest {

    @Test
    public void playsFromTheSavedPositionAndStoresItOnStop() {
        PlayPositionDao.getInstance().savePosition("c1", 30000);
        MainActivity main = ShareTest.home();
        assertTrue(PlayerManager.getInstance().getCurrentPosition() >= 30000);

        // settle(1500) lets playback move past 30000, so the stored value can be seen to grow.
        settle(1500);
        long threads = positionThreads();
        main.releasePlayer();
        waitUntil(() -> PlayPositionDao.getInstance().getPosition("c1") > 30000);
        // the view's position thread ends with it
        waitUntil(() -> positionThreads() < threads);
    }

    private static long positionThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("positionHandlerThread")).count();
    }
}
