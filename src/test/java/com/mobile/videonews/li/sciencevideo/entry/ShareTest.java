/*
 * Drives the share popup of a home-feed video under Robolectric and checks each outcome on the
 * shadows and on the server. home() launches MainActivity logged in and waits until the first
 * video plays. shareMenu() finds the feed through a recursive fragment search, taps the share
 * button of the card on screen and returns the popup's content view. Each test then taps one menu
 * entry and checks the result: an intent to an installed client plus three points, a failure toast
 * with points unchanged, or a DownloadManager request followed by a completion broadcast. Points
 * are read after home() and before the tap, so that reading is the baseline.
 */
package com.mobile.videonews.li.sciencevideo.entry;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.frag.main.MainFragV2;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The share menu of a home-feed video: share to a client app, download to the gallery. */
public class ShareTest extends AppTest {

    /** Starts the app on the home feed, logged in as u2; the first video plays. */
    static MainActivity home() {
        // Consent and login are set before launch() so the app starts past the agreement and with
        // a logged-in user.
        agreedBefore();
        login("13800000002");
        // Every media source is reported as 600000 ms long with no preparation delay, so the
        // shadow player can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The shared PlayerManager singleton is released first, so the isPlaying wait below passes
        // only once this launch's video has started.
        PlayerManager.getInstance().release();
        MainActivity main = launch().get();
        waitUntil(() -> !main.isSplashShowing());
        waitUntil(() -> PlayerManager.getInstance().isPlaying());
        return main;
    }

    /**
     * Depth-first search that returns the first fragment of the given type, looking in each
     * fragment's children before moving to its next sibling. It returns null if there is no match.
     * Children are searched only for added fragments, because getChildFragmentManager throws for a
     * fragment with no host.
     */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Opens the share menu of the video on screen; returns the menu's view. */
    static View shareMenu(MainActivity main) {
        RecyclerView list = fragment(main.getSupportFragmentManager(), MainFragV2.class).getView()
                .findViewById(R.id.recycler_frag_detail);
        // Lets pending layout and posted work run before the tap on the first visible card.
        settle(600);
        // The layout manager's child 0 is the card that fills the feed now.
        list.getLayoutManager().getChildAt(0).findViewById(R.id.layout_share).performClick();
        // Idling the main looper runs the work posted by the click, so the popup is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        return menu.getContentView();
    }

    /** The logged-in user's points as the server holds them. */
    static int points() {
        // The points come from the app's own user-info request, so they reflect what the server
        // recorded rather than what the screen shows.
        return AppTestSupport.<LoginProtocol>answer(ApiRequests::getMyUserInfo).getData().getCurrentIntegral();
    }

    static String text(int id) {
        // Expected texts are resolved from the app's resources, so the assertions follow the app's
        // strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void sharesToWeChatAndTheServerCountsIt() {
        // The client package is installed before home(), so the app sees it as present when the
        // share entry is tapped.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity main = home();
        int before = points();

        shareMenu(main).findViewById(R.id.ll_ppw_share_first).performClick();
        // The share reaches the test as a recorded started activity. It must target the client
        // package and carry the video title in EXTRA_TEXT.
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("水的三态变化"));
        // the share task's points are the server's record of the share
        waitUntil(() -> points() == before + 3);
        assertEquals(text(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboWithoutItsClientFails() {
        // No client package is installed here, so this share entry has nothing to hand off to.
        MainActivity main = home();
        int before = points();

        shareMenu(main).findViewById(R.id.ll_ppw_share_fifth).performClick();
        waitUntil(() -> text(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Points are compared only after the failure toast has appeared, so a late server-side
        // credit would still be caught.
        assertEquals(before, points());
    }

    @Test
    public void savesTheVideoToTheGallery() {
        // The storage permission is granted up front, so the download starts without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();

        shareMenu(main).findViewById(R.id.ll_ppw_share_seventh).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        // Exactly one download request must have been queued by the tap.
        assertEquals(1, downloads.getRequestCount());
        // The test does not know the request id, so it scans upward from 0 until a request is
        // found. With a request count of 1, that is the only one.
        long id = 0;
        while (downloads.getRequest(id) == null) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertTrue(request.getUri().toString().endsWith("sample.mp4"));
        // The file goes to the camera folder under DCIM and is named with digits only plus .mp4.
        assertTrue(request.getDestination().getPath().matches(".*/DCIM/Camera/\\d+\\.mp4"));
        assertEquals(text(R.string.video_downloading), ShadowToast.getTextOfLatestToast());

        // the system reports the download done: the app tells the user it is saved
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling delivers the broadcast to the app's receiver, which shows the saved toast
        // asserted next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频已保存到本地", ShadowToast.getTextOfLatestToast());
    }
}
