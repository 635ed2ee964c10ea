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
import com.mobile.videonews.li.sciencevideo.frag.detail.VerDetailFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C1: a video opened by its id: it loads, plays, and the author's page opens in the drawer. */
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
        waitUntil(() -> PlayerManager.getInstance().isPlaying());

        RecyclerView list = page.getView().findViewById(R.id.recycler_frag_detail);
        settle(600);
        View card = list.getLayoutManager().getChildAt(0);
        card.findViewById(R.id.card_car_head).performClick();
        waitUntil(() -> WatchSupport.shows(detail.getWindow().getDecorView(), "物理其实很简单"));
    }
}
