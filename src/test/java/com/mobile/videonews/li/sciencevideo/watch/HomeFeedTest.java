/*
 * Exercises the home tab's vertical video feed against the test server. card() treats the layout
 * manager's child 0 as the card filling the screen, and later steps re-read it after each scroll.
 * The first test swipes to the next video, praises it and follows its author, checks both on the
 * server, then opens the share popup and the comments panel. The other tests check that tapping
 * the cover toggles playback, and that leaving the home tab stops playback and hides the progress
 * strip.
 */
package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.frag.comment.NormalCommentFrag;
import com.mobile.videonews.li.sciencevideo.frag.main.MainFragV2;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab's vertical feed of the server's videos. */
public class HomeFeedTest extends AppTest {

    /** The card that fills the feed now. */
    static View card(RecyclerView list) {
        return list.getLayoutManager().getChildAt(0);
    }

    @Test
    public void feedPlaysSwipesPraisesSharesFollowsAndOpensComments() {
        MainActivity main = WatchSupport.startLoggedIn("13800000011");
        MainFragV2 home = WatchSupport.fragment(main, MainFragV2.class);
        RecyclerView list = home.getView().findViewById(R.id.recycler_frag_detail);
        waitUntil(() -> WatchSupport.shows(list, "水的三态变化"));
        waitUntil(() -> PlayerManager.getInstance().isPlaying());

        // swipe to the next video: it shows and plays
        PlayerManager.getInstance().release();
        list.smoothScrollToPosition(1);
        waitUntil(() -> WatchSupport.shows(card(list), "静电的秘密"));
        waitUntil(() -> PlayerManager.getInstance().isPlaying());

        // praise, then follow the author: the server holds both
        card(list).findViewById(R.id.layout_like).performClick();
        // Settles between the praise tap and the follow tap.
        settle(600);
        card(list).findViewById(R.id.tv_follow).performClick();
        // A one-element array lets the lambda keep the last fetched detail for the assertion after
        // the wait.
        ListContInfo[] detail = new ListContInfo[1];
        waitUntil(() -> {
            detail[0] = WatchSupport.detail("c2");
            // Praise and follow are read from one fetch, so the wait ends only when both are on
            // the server.
            return "1".equals(detail[0].getIsPraise()) && detail[0].getUserInfo().getFollowStatus() == 1;
        });
        // Here the praise count is an int, while the praise flag above is the string "1".
        assertEquals(1, detail[0].getPraiseTimes());

        // share menu
        settle(600);
        card(list).findViewById(R.id.layout_share).performClick();
        // Idling runs the work posted by the click, so the popup is showing before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        // The popup is dismissed so it does not cover the comment button tapped next.
        share.dismiss();

        // comments of this video
        settle(600);
        card(list).findViewById(R.id.layout_comment).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_comment_id) instanceof NormalCommentFrag);
        // The comment frame must be visible on screen, not only hold the fragment.
        assertTrue(main.findViewById(R.id.frame_comment_id).isShown());
    }

    @Test
    public void aTapOnThePlayingVideoPausesItAndASecondPlaysOn() {
        MainActivity main = WatchSupport.startLoggedIn(null);
        RecyclerView list = WatchSupport.fragment(main, MainFragV2.class).getView().findViewById(R.id.recycler_frag_detail);
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
        // Taps go to the player cover of the card on screen.
        View video = card(list).findViewById(R.id.player_cover);
        video.performClick();
        waitUntil(() -> !PlayerManager.getInstance().isPlaying());
        video.performClick();
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void theProgressStripLeavesWithTheHomeTabAndComesBackWithIt() {
        MainActivity main = WatchSupport.startLoggedIn(null);
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
        // The strip is the parent view of the included progress layout.
        View strip = (View) main.findViewById(R.id.progress_bottom_player_include).getParent();
        // The strip must be shown on the home tab before the switch.
        waitUntil(strip::isShown);
        // Switching away must stop playback and hide the strip. Coming back to home restarts both.
        main.findViewById(R.id.main_tab_select).performClick();
        waitUntil(() -> !PlayerManager.getInstance().isPlaying());
        assertFalse(strip.isShown());
        main.findViewById(R.id.main_tab_home).performClick();
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
        assertTrue(strip.isShown());
    }
}
