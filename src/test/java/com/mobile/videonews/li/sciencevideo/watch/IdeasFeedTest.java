/*
 * Exercises the ideas tab against the test server and provides helpers that IdeaDetailTest also
 * uses. openIdeas switches tabs and waits for MainIdeaFrag to be visible, scrollTo searches the
 * feed row by row, and choose taps a labelled entry in the latest popup. The first test checks
 * that a video and picture posts appear, that the publish menu opens the picture and video
 * publishers, and that one's own post can be deleted. The second checks that publishing without a
 * login opens the login screen instead.
 */
package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaPublishActivity;
import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.frag.main.MainIdeaFrag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The ideas tab: videos and picture posts, the publish menu, deleting one's own post. */
public class IdeasFeedTest extends AppTest {

    /**
     * Clicks the ideas tab and returns the fragment's feed list once the fragment has a view and
     * is visible.
     */
    static RecyclerView openIdeas(MainActivity main) {
        main.findViewById(R.id.main_tab_idea).performClick();
        MainIdeaFrag ideas = WatchSupport.fragment(main, MainIdeaFrag.class);
        waitUntil(() -> ideas.getView() != null && ideas.isVisible());
        return ideas.getView().findViewById(R.id.recycler_frag_main);
    }

    /** Scrolls the list until a row shows text; returns that row. */
    static View scrollTo(RecyclerView list, String text) {
        // Scrolls to each adapter position in turn and idles, so the rows are laid out. It then
        // checks every laid-out child and returns the first that shows the text, or null after the
        // last position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (WatchSupport.shows(list.getChildAt(c), text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    /**
     * Unlike option() in CommentsTest, there is no showing check. Idling after the tap lets any
     * follow-up popup become the latest one.
     */
    static void choose(String label) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WatchSupport.tap(menu.getContentView(), label);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVideosAndPostsPublishesAndDeletesOwnPost() {
        com.mobile.videonews.li.sciencevideo.AppTestSupport.login("13800000013");
        // The post is created on the server before the app starts, so the first feed load includes
        // it.
        String mine = WatchSupport.post("我家的小风车");
        MainActivity main = WatchSupport.startLoggedIn(null);
        RecyclerView list = openIdeas(main);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // A video and a picture post must both be reachable in the same feed.
        assertNotNull(scrollTo(list, "水的三态变化"));
        assertNotNull(scrollTo(list, "今天做了个小实验"));
        // The own row is kept so its share button can be tapped after the publish checks.
        View own = scrollTo(list, "我家的小风车");

        main.findViewById(R.id.layout_publish).performClick();
        choose("发图文");
        // Choosing the picture entry while logged in opens the publishing screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IdeaPublishActivity.class.getName(), next.getComponent().getClassName());

        settle(600);
        main.findViewById(R.id.layout_publish).performClick();
        choose("发视频");
        // The video entry asks for permissions first. Once they are granted, the recorder activity
        // is started.
        allowRequestedPermissions(main);
        next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the recorder opens", next);

        settle(600);
        // The share button on one's own row leads to the delete entry. The second choose("删除")
        // taps the confirmation.
        own.findViewById(R.id.img_share).performClick();
        choose("删除");
        choose("删除");
        // The post must disappear from the server and then from the list.
        waitUntil(() -> !WatchSupport.exists(mine));
        waitUntil(() -> scrollTo(list, "我家的小风车") == null);
    }

    @Test
    public void publishingNeedsALogin() {
        // No user is logged in for this test.
        MainActivity main = WatchSupport.startLoggedIn(null);
        openIdeas(main);
        main.findViewById(R.id.layout_publish).performClick();
        choose("发图文");
        Intent next = shadowOf(main).getNextStartedActivity();
        // The tap is redirected to the login screen, and no further activity is started after it.
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        assertFalse(shadowOf(main).getNextStartedActivity() != null);
    }
}
