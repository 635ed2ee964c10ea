/*
 * Opens a user's home page through AppRouter and checks its profile and works. It follows and then
 * unfollows the user, and server().holds confirms the follow record is added and then removed.
 * Tapping the follow count must start the list of whom the user follows.
 */
package com.mobile.videonews.li.sciencevideo.browse;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.choose;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.next;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.open;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.tap;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.waitShows;

import android.app.Activity;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;

/** A user's home page: works, follow and unfollow, the lists of follows. */
public class PeopleTest extends BrowseTest {

    @Test
    public void personalHomeShowsTheWorksAndFollowsAndUnfollows() {
        login("13800000004");
        // The logged-in user u4 visits u3's page, as the holds checks below show.
        Activity home = open(c -> AppRouter.openPersonalHome(c, false, 2, "u3"));
        waitShows(home, "化学实验室", "安全第一，实验第二", "今天做了个小实验：鸡蛋浮起来了");
        home.findViewById(R.id.ll_follow_click).performClick();
        // Polls until the server stores u4 following u3, then the button's label changes.
        waitUntil(() -> server().holds("follow", "u4", "u3"));
        waitShows(home, home.getString(R.string.followed));

        // Unfollowing uses tap, which waits before clicking so the screen does not drop it as a
        // double tap. It then asks for confirmation.
        tap(home.findViewById(R.id.ll_follow_click));
        choose("确定");
        waitUntil(() -> !server().holds("follow", "u4", "u3"));
    }

    @Test
    public void followCountOpensTheUsersFollows() {
        Activity home = open(c -> AppRouter.openPersonalHome(c, false, 2, "u1"));
        waitShows(home, "科学小达人");
        home.findViewById(R.id.tv_follow_num).performClick();
        Activity follows = next(home);
        // u1's follows must list this user.
        waitShows(follows, "物理老师王");
    }
}
