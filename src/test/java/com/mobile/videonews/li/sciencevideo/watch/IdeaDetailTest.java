/*
 * Opens a picture post from the ideas tab in IdeaDetailActivity and checks praise, deletion and
 * the image gallery. openPost starts the app, reaches the post through the ideas feed helpers of
 * IdeasFeedTest, and replays the recorded intent into an activity built by Robolectric. The test
 * then works with that activity. Each test logs in before openPost, and praisesAndDeletesOwnPost
 * first creates its own post through WatchSupport.post.
 */
package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.busservice.detail.WebAtlasAty;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A picture post opened from the ideas tab, and its images in the gallery. */
public class IdeaDetailTest extends AppTest {

    private MainActivity main;

    private IdeaDetailActivity openPost(String title) {
        main = WatchSupport.startLoggedIn(null);
        RecyclerView list = IdeasFeedTest.openIdeas(main);
        // More than one item means the feed has loaded from the server.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        IdeasFeedTest.scrollTo(list, title).findViewById(R.id.tv_title).performClick();
        // Robolectric only records started activities, so the intent is taken from the shadow and
        // built into a real activity below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IdeaDetailActivity.class.getName(), intent.getComponent().getClassName());
        IdeaDetailActivity detail = Robolectric.buildActivity(IdeaDetailActivity.class, intent).setup().get();
        // The detail screen is ready once the post's title shows anywhere in its window.
        waitUntil(() -> WatchSupport.shows(detail.getWindow().getDecorView(), title));
        return detail;
    }

    @Test
    public void praisesAndDeletesOwnPost() {
        // Logs in before startLoggedIn(null), so the app starts with this user.
        com.mobile.videonews.li.sciencevideo.AppTestSupport.login("13800000014");
        // The returned id is used later to check praise and deletion on the server.
        String mine = WatchSupport.post("窗台上的豆芽");
        IdeaDetailActivity detail = openPost("窗台上的豆芽");
        settle(600);
        detail.findViewById(R.id.img_like).performClick();
        waitUntil(() -> "1".equals(WatchSupport.detail(mine).getIsPraise()));

        settle(600);
        detail.findViewById(R.id.btn_share).performClick();
        // The first tap on the delete entry opens a confirmation popup with the same label, and
        // the second tap confirms it.
        IdeasFeedTest.choose("删除");
        IdeasFeedTest.choose("删除");
        // Deleting one's own post closes the detail screen.
        assertTrue(detail.isFinishing());
        waitUntil(() -> !WatchSupport.exists(mine));
    }

    @Test
    public void galleryShowsThePostsImages() {
        com.mobile.videonews.li.sciencevideo.AppTestSupport.login("13800000014");
        IdeaDetailActivity detail = openPost("昨晚的月亮");
        settle(600);
        // The tapped image opens the gallery positioned at it.
        detail.findViewById(R.id.sd_rank1_c2).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebAtlasAty.class.getName(), intent.getComponent().getClassName());
        WebAtlasAty gallery = Robolectric.buildActivity(WebAtlasAty.class, intent).setup().get();
        TextView index = gallery.findViewById(R.id.tv_page_index);
        // "2/2" shows the gallery opened on the second of the post's two images.
        waitUntil(() -> "2/2".equals(index.getText().toString()));
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(0);
        waitUntil(() -> "1/2".equals(index.getText().toString()));
    }
}
