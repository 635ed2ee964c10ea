package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.detail.VideoDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.frag.detail.VerDetailFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A video opened by its id: it loads (its loading mask goes), plays, and the author's page
 * opens in the drawer; one opened from a list plays in its card, pauses and plays on at a tap, and
 * goes on through that list, past its loaded page (ListEvent).
 */
public class VideoDetailTest extends AppTest {

    @Test
    public void opensByIdPlaysAndShowsTheAuthor() {
        MainActivity main = WatchSupport.startLoggedIn("13800000015");
        ListContInfo link = new ListContInfo();
        link.setContId("c2");
        link.setForwardType("1");
        AppRouter.openContentList(main, link, "main_page", null, 0, false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();

        waitUntil(() -> WatchSupport.fragment(detail, VerDetailFrag.class) != null);
        VerDetailFrag page = WatchSupport.fragment(detail, VerDetailFrag.class);
        waitUntil(() -> WatchSupport.shows(page.getView(), "静电的秘密"));
        waitUntil(() -> !((BaseListView) page.presenter).getRefreshView().isShown());
        waitUntil(() -> PlayerManager.getInstance().isPlaying());

        RecyclerView list = page.getView().findViewById(R.id.recycler_frag_detail);
        settle(600);
        View card = list.getLayoutManager().getChildAt(0);
        card.findViewById(R.id.card_car_head).performClick();
        waitUntil(() -> WatchSupport.shows(detail.getWindow().getDecorView(), "物理其实很简单"));
    }

    @Test
    public void goesOnThroughTheListItWasOpenedFrom() {
        MainActivity main = WatchSupport.startLoggedIn(null);
        RecyclerView ideas = IdeasFeedTest.openIdeas(main);
        waitUntil(() -> ideas.getAdapter().getItemCount() > 1);
        // the last but one video of the feed's first page
        View row = IdeasFeedTest.scrollTo(ideas, "会跳舞的盐");
        settle(600);
        WatchSupport.tap(row, "会跳舞的盐");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> WatchSupport.fragment(detail, VerDetailFrag.class) != null);
        RecyclerView list = WatchSupport.fragment(detail, VerDetailFrag.class).getView().findViewById(R.id.recycler_frag_detail);
        waitUntil(() -> WatchSupport.shows(HomeFeedTest.card(list), "会跳舞的盐"));

        // a tap on the playing video pauses it, a second plays on
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
        View video = HomeFeedTest.card(list).findViewById(R.id.player_cover);
        video.performClick();
        waitUntil(() -> !PlayerManager.getInstance().isPlaying());
        video.performClick();
        waitUntil(() -> PlayerManager.getInstance().isPlaying());

        // on to the page's last video, then to the first one of the feed's next page
        int here = list.getChildAdapterPosition(HomeFeedTest.card(list));
        list.smoothScrollToPosition(here + 1);
        waitUntil(() -> WatchSupport.shows(HomeFeedTest.card(list), "纸杯烧水"));
        waitUntil(() -> list.getAdapter().getItemCount() > here + 2);
        list.smoothScrollToPosition(here + 2);
        waitUntil(() -> WatchSupport.shows(HomeFeedTest.card(list), "自制指南针"));
    }
}
