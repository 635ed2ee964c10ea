/*
 * Tests the mine tab of the main screen. It checks the counters, invite code, video pages and the
 * screens each entry opens. mineTab logs in, launches the main screen, waits for the splash to
 * end, switches to the mine tab and waits for the user's name. The name being shown means the
 * profile has loaded. next is shared with the other account tests. It takes the next intent an
 * activity started and builds that activity. Each started screen can therefore be read once, in
 * the order it was started.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.InteractionActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.PersonInfoAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mine tab, its counters and the lists and pages it opens. */
public class MineTest extends AppTest {

    /** Logs in as u2 and opens the mine tab. */
    static MainActivity mineTab() {
        // Uses u2's phone and the display name the mine tab shows for u2.
        return mineTab("13800000002", "物理老师王");
    }

    private static MainActivity mineTab(String phone, String name) {
        agreedBefore();
        login(phone);
        MainActivity main = launch().get();
        waitUntil(() -> !main.isSplashShowing());
        main.findViewById(R.id.main_tab_mine).performClick();
        waitFor(main, name);
        return main;
    }

    /** The screen that the last click started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue. When nothing was
        // started, it is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component name. The unchecked cast means a wrong
            // target type only fails as a ClassCastException where the caller assigns the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineTabShowsCountersPointsAndMyVideos() {
        MainActivity main = mineTab();
        TextView follows = main.findViewById(R.id.tv_follow_num_certify);
        // The counter is empty until the data arrives. u2 follows one user, and the invite code
        // shows the user id u2.
        waitUntil(() -> follows.getText().length() > 0);
        assertEquals("1", follows.getText().toString());
        assertEquals("u2", ((TextView) main.findViewById(R.id.tv_invite_code)).getText().toString());
        waitFor(main, "自制指南针");
    }

    @Test
    public void aSwipeToWaitingForReviewListsOnlyThoseVideos() {
        // u1, whose published video shows on the first page.
        MainActivity main = mineTab("13800000001", "科学小达人");
        waitFor(main, "彩虹是怎么形成的");
        ViewPager pager = main.findViewById(R.id.viewpager_mine);
        pager.setCurrentItem(1);
        // The second pager item is fetched from the adapter after the switch. Its view is searched
        // once it holds the video waiting for review.
        View waiting = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitUntil(() -> AppTestSupport.shows(waiting, "磁铁的力量"));
        // The published video must not show on that page.
        assertFalse(AppTestSupport.shows(waiting, "彩虹是怎么形成的"));
    }

    @Test
    public void countersOpenFollowsFansAndSystemMessages() {
        MainActivity main = mineTab();
        // Each counter opens its list. Follows show u3's name, fans show u1's, and the system
        // message screen shows the welcome notice.
        main.findViewById(R.id.ll_follow_certify).performClick();
        waitFor(next(main), "化学实验室");
        main.findViewById(R.id.ll_focus_certify).performClick();
        waitFor(next(main), "科学小达人");
        main.findViewById(R.id.iv_mine_system_msg).performClick();
        Activity system = next(main);
        waitFor(system, "欢迎来到科学视频");
    }

    @Test
    public void praisesInteractionAndActivitiesPages() {
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_praise_certify).performClick();
        waitFor(next(main), "科学小达人");
        main.findViewById(R.id.rl_certify_interaction).performClick();
        waitFor(next(main), "讲得很清楚，学生很喜欢");
        // InteractionActivity started directly must show the same comment as the screen opened
        // from the row.
        InteractionActivity center = Robolectric.buildActivity(InteractionActivity.class,
                new Intent(main, InteractionActivity.class)).setup().get();
        waitFor(center, "讲得很清楚，学生很喜欢");
        main.findViewById(R.id.rl_certify_active).performClick();
        // The activities row opens a screen with the 我创建的 tab.
        waitFor(next(main), "我创建的");
    }

    @Test
    public void backgroundTapOpensTheProfileWhereANewBackgroundIsUploaded() throws Exception {
        MainActivity main = mineTab();
        // Tapping the background opens the profile. uploadImage is called directly with a 750×480
        // PNG, skipping the picker.
        main.findViewById(R.id.sd_mine_backgound).performClick();
        PersonInfoAty info = next(main);
        info.findViewById(R.id.lv_mypage_modify_bg).performClick();
        info.uploadImage(ProfileTest.picture(info, 750, 480));
        // The new background URL contains img/1/ both in the app's user info and on the server.
        waitUntil(() -> LiVideoApplication.getInstance().getUserInfo().getBgImage().contains("img/1/"));
        assertTrue(ProfileTest.serverUser().getBgImage().contains("img/1/"));
    }
}
