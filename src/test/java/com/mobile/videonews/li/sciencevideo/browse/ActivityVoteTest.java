/*
 * Opens activity screens through AppRouter with Browse.open and checks them against the test
 * server's data. It covers an activity's detail and its video tab, the login screen started when a
 * logged-out user taps join, and voting from the vote list. server().holds confirms that a
 * certified user's vote is stored and an uncertified user's vote is not. BrowseTest closes the
 * screens after each test.
 */
package com.mobile.videonews.li.sciencevideo.browse;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.click;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.open;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.row;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An activity's detail with its videos, and the vote list with voting. */
public class ActivityVoteTest extends BrowseTest {

    @Test
    public void activityDetailShowsItsVideos() {
        // open starts a plain host activity, runs the route from it and starts the screen the
        // route requested.
        Activity detail = open(c -> AppRouter.openActivityDetail(c, false, "a1", null));
        waitShows(detail, "我是小小科学家", "拍下你的家庭小实验，赢取积分和奖品");
        // The videos show only after switching to the tab with this label.
        click(detail, "视频");
        waitShows(detail, "火山喷发小实验", "月相变化");
    }

    @Test
    public void joiningWhileLoggedOutAsksForLogin() {
        Activity detail = open(c -> AppRouter.openActivityDetail(c, false, "a1", null));
        waitShows(detail, "我是小小科学家");
        detail.findViewById(R.id.v_join).performClick();
        // The started intent is only inspected, not launched. It must point at LoginAty.
        assertEquals(LoginAty.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCertifiedUserVotesForAVideo() {
        // This login acts as user u1, which the vote check below relies on.
        login("13800000001");
        Activity votes = open(c -> AppRouter.openSelectList(c, false, "v1"));
        waitShows(votes, "最美科学瞬间", "彩虹是怎么形成的", "月相变化");
        // row walks up from the title to its list row, so the vote button of that video is tapped
        // and not another row's.
        row(votes, "彩虹是怎么形成的").findViewById(R.id.tv_vote).performClick();
        // Polls until the server holds a vote from u1 for content c4.
        waitUntil(() -> server().holds("vote", "u1", "c4"));
        // The row's count must then update to one vote.
        waitShows(votes, "1票");
    }

    @Test
    public void anUncertifiedUserCannotVote() {
        login("13800000003");
        Activity votes = open(c -> AppRouter.openSelectList(c, false, "v1"));
        row(votes, "月相变化").findViewById(R.id.tv_vote).performClick();
        // There is no state to poll for a refusal, so the test waits a fixed 300 ms for the toast.
        settle(300);
        assertEquals("认证用户才能参与投票", ShadowToast.getTextOfLatestToast());
        // No vote may be stored for u3 on c5.
        assertFalse(server().holds("vote", "u3", "c5"));
    }
}
