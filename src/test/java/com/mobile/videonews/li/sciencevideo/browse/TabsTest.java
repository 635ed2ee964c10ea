/*
 * Launches MainActivity with the agreement already given, waits out the splash and switches tabs
 * by clicking the tab views. It checks the selected tab's editor blocks and where a block's video
 * and topic lead, and that the activities tab lists the server's activities. Browse.keep registers
 * the main screen so BrowseTest closes it.
 */
package com.mobile.videonews.li.sciencevideo.browse;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.row;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.next;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.tap;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.waitShows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;

import org.junit.Test;

/** The selected and activities tabs of the main screen. */
public class TabsTest extends BrowseTest {

    /**
     * Waits for the splash to end before clicking, so the tab click acts on the main screen's
     * tabs.
     */
    private MainActivity openTab(int tabId) {
        agreedBefore();
        MainActivity main = Browse.keep(launch()).get();
        waitUntil(() -> !main.isSplashShowing());
        main.findViewById(tabId).performClick();
        return main;
    }

    @Test
    public void selectedTabShowsTheEditorsBlocks() {
        MainActivity main = openTab(R.id.main_tab_select);
        waitShows(main, "编辑推荐", "水的三态变化", "生活中的物理");
        // The block is the outer list row that holds the topic title, and later lookups are scoped
        // to it.
        View block = row(main, "生活中的物理");
        // a video of the topic block opens that video
        tap(row(block, "彩虹是怎么形成的").findViewById(R.id.item_small_card));
        // Only the contId of the started intent is checked. It must be c4, the id of that video.
        assertEquals("c4", shadowOf(main).getNextStartedActivity().getStringExtra("contId"));
        // The topic background opens the topic page, which is started and must show its title and
        // one of its videos.
        tap(block.findViewById(R.id.rl_topic_bg));
        waitShows(next(main), "生活中的物理", "水的三态变化");
    }

    @Test
    public void activitiesTabShowsTheActivities() {
        MainActivity main = openTab(R.id.main_tab_activity);
        waitShows(main, "我是小小科学家");
    }
}
