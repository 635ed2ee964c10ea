/*
 * Checks the collection screens against the test server: a collection's public page, and creating,
 * editing and deleting a collection. Creation picks two videos from the waiting list, removes one
 * before saving, and deletion goes through the confirm popup. It also covers the empty-name check
 * and a user's own videos with their review states. Each test logs in before Browse.open, and uses
 * Browse.tap where the screens would drop a tap that follows the last one too soon.
 */
package com.mobile.videonews.li.sciencevideo.browse;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.choose;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.click;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.find;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.open;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.row;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.tap;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.visible;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.waitShows;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A collection's page, and managing my collections. */
public class CollectionTest extends BrowseTest {

    @Test
    public void collectionPageShowsItsVideos() {
        // The page for col2 must show its title, a video and its author.
        Activity detail = open(c -> AppRouter.openCollectionDetail(c, false, "col2"));
        waitShows(detail, "物理小课堂", "水的三态变化", "物理老师王");
    }

    @Test
    public void createAndDeleteACollection() {
        login("13800000002");
        Activity list = open(AppRouter::openCollectionList);
        waitShows(list, "物理小课堂");
        // The create entry is found by its string resource text rather than by an id.
        click(list, list.getString(R.string.collection_create_goto2));
        // Gives the create form a moment to appear before its name field is used.
        settle(300);
        ((EditText) list.findViewById(R.id.et_name)).setText("声音实验");
        tap(list.findViewById(R.id.v_add_video));
        RecyclerView waiting = list.findViewById(R.id.recycler_wait_list);
        // Checks the first video in the waiting list. row scopes the checkbox lookup to that
        // video's list row.
        row(waiting, "水的三态变化").findViewById(R.id.check_cont).performClick();
        // The second video lies further down, so scrolling to position 3 binds its row before find
        // searches for it.
        waiting.scrollToPosition(3);
        row(waiting, "看见声音").findViewById(R.id.check_cont).performClick();
        tap(list.findViewById(R.id.tv_wait_sure_click));
        // Removes the second pick from the chosen list before saving, so only the first video
        // should be saved.
        row(list.findViewById(R.id.recycler_list), "看见声音").findViewById(R.id.img_delete).performClick();
        tap(list.findViewById(R.id.tv_sure_click));
        RecyclerView collections = list.findViewById(R.id.recycler_frag_collection);
        // The user starts with one collection, so a count of 2 shows the new one was created.
        waitUntil(() -> collections.getAdapter().getItemCount() == 2);
        collections.scrollToPosition(1);

        // Tapping the new collection's title opens its edit form with its saved videos.
        tap(row(collections, "声音实验").findViewById(R.id.layout_title));
        View videos = list.findViewById(R.id.recycler_list);
        row(videos, "水的三态变化");
        // The video removed before saving must be absent.
        assertNull(find(videos, "看见声音"));
        tap(list.findViewById(R.id.layout_delete_click));
        // Deletion needs the popup's confirm option. Afterwards only the original collection
        // remains.
        choose("确定");
        waitUntil(() -> collections.getAdapter().getItemCount() == 1);
        row(collections, "物理小课堂");
    }

    @Test
    public void aCollectionNeedsAName() {
        login("13800000001");
        Activity list = open(AppRouter::openCollectionList);
        waitShows(list, "我的实验合集");
        tap(row(list, "我的实验合集").findViewById(R.id.layout_title));
        EditText name = list.findViewById(R.id.et_name);
        // Emptying the existing name makes saving hit the name check. Its toast is compared with
        // the resource text.
        name.setText("");
        tap(list.findViewById(R.id.tv_sure_click));
        assertEquals(list.getString(R.string.collection_tips_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myVideosListShowsEveryStatus() {
        login("13800000001");
        // The screen is started with a plain explicit intent to CommonVideoListActivity.
        Activity mine = open(c -> c.startActivity(new android.content.Intent(c,
                com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity.class)));
        // u1's four videos, newest first: under review, published (2 praises), published, failed review
        waitUntil(() -> visible(mine, R.id.tv_like_num) == 4);
        waitShows(mine, "2");
        // Exactly one of the four rows may show the violation control, so the other states must
        // hide it.
        assertEquals(1, visible(mine, R.id.iv_violation_operate));
    }
}
