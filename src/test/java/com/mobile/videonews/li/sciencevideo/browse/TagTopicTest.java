/*
 * Robolectric tests that open the tag, topic, collect-list and image-text list screens through
 * AppRouter routes and check the texts each screen shows. The tests share the test server from
 * server(), which records collects as kind, user id and item id. The collect test must log in
 * before it opens the tag page. It also checks the collect twice: first on the server, then in the
 * account's collect list.
 */
package com.mobile.videonews.li.sciencevideo.browse;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.next;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.open;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.frag.tag.TagListFrag;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;

/** The tag page with collecting the tag, the topic page and its category list, the image-text list. */
public class TagTopicTest extends BrowseTest {

    @Test
    public void tagPageShowsItsContentAndCollectsTheTag() {
        // This is the logged-in case; the second test opens the same kind of page without logging
        // in.
        login("13800000002");
        Activity tag = open(c -> AppRouter.openTag(c, false, "t3"));
        waitShows(tag, "化学", "火山喷发小实验", tag.getString(R.string.collect));
        tag.findViewById(R.id.ll_collect_click).performClick();
        // Waits for the server to record the collect first; the label check after it then holds
        // only for a collect the server took.
        waitUntil(() -> server().holds("tag", "u2", "t3"));
        waitShows(tag, tag.getString(R.string.collected));
        // the collect request's loading mask goes again
        TagListFrag page = (TagListFrag) ((FragmentActivity) tag).getSupportFragmentManager().findFragmentById(R.id.layout_frame);
        waitUntil(() -> !((BaseListView) page.presenter).getRefreshView().isShown());

        // A separate screen built from the account's collect list, so the tag has to come back
        // from the server and not just from the toggled label.
        Activity collects = open(c -> AppRouter.openCommonListOnly(c, CommonListType.MINE_COLLECT));
        waitShows(collects, "化学");
    }

    @Test
    public void collectingWhileLoggedOutAsksForLoginFirst() {
        // No login here, so the tap on collect meets a logged-out user.
        Activity tag = open(c -> AppRouter.openTag(c, false, "t4"));
        waitShows(tag, "天文", "月相变化");
        tag.findViewById(R.id.ll_collect_click).performClick();
        // Gives the click's handlers 300 ms to run before the started screen is read.
        settle(300);
        // getNextStartedActivity hands out the intent only once, so this is the single read of the
        // login screen that was asked for.
        assertEquals(LoginAty.class.getName(), shadowOf(tag).getNextStartedActivity().getComponent().getClassName());
        // No collect may reach the server, and the label below must still read collect.
        assertFalse(server().holds("tag", "u1", "t4"));
        waitShows(tag, tag.getString(R.string.collect));
    }

    @Test
    public void topicPageShowsItsContentAndOpensItsCategory() {
        Activity topic = open(c -> AppRouter.openTopicDetail(c, false, "tp3", "物理"));
        waitShows(topic, "电与磁", "静电的秘密");
        // Tapping layout_everyday starts the category screen; next builds it from the intent the
        // topic page sent.
        topic.findViewById(R.id.layout_everyday).performClick();
        Activity category = next(topic);
        waitShows(category, "物理", "生活中的物理", "电与磁");
    }

    @Test
    public void imageTextListShowsTheImageTextBlocks() {
        Activity list = open(c -> AppRouter.openCommonListOnly(c, CommonListType.LIST_IMAGE_TEXT));
        waitShows(list, "图文列表", "图文精选");
    }
}
