/*
 * Publishes a release on the test server, launches MainActivity until the splash is gone, then
 * drives the version-update row of SettingAty. In the first test, the dialog names the new
 * version, "later" on Wi-Fi downloads the package in the background, and a second tap hands the
 * file to the installer as an ACTION_VIEW intent. In the second test, the no-remind button makes
 * AppUpdateManager.needUpdate report false for that release. Each test destroys both activities at
 * its end. The @After step republishes release "1" / "1.0.0" with empty bytes, so the next test
 * starts without a newer release.
 */
package com.mobile.videonews.li.sciencevideo.entry;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.entry.EntryTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.util.AppUpdateManager;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** App update: a newer release on the server is offered in the settings, downloaded and installed. */
public class UpdateTest extends AppTest {

    @After
    public void unpublish() {
        // Puts the server back to the base release, replacing whatever the test published.
        server().publishRelease("1", "1.0.0", new byte[0]);
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The 50000-byte package starts with "PK", the bytes a ZIP archive begins with; the rest
        // is zeros.
        byte[] apk = new byte[50000];
        apk[0] = 'P';
        apk[1] = 'K';
        // The version string "1.1.0" is what the dialog title must show below.
        server().publishRelease("61", "1.1.0", apk);
        agreedBefore();
        ActivityController<MainActivity> main = launch();
        waitUntil(() -> !main.get().isSplashShowing());
        // The app must see the release as newer before the settings screen is opened.
        assertTrue(AppUpdateManager.needUpdate(app(), true));

        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        ActivityController<SettingAty> settings = Robolectric.buildActivity(SettingAty.class).setup();
        settings.get().findViewById(R.id.rv_mypage_about_version_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.tv_content_title)).getText().toString());
        // "later": on Wi-Fi the package downloads in the background
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        // Both the active network and the TYPE_WIFI entry are set to a connected Wi-Fi network
        // before "later" is tapped.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Grants whatever permissions the download asked for, so it can proceed.
        allowRequestedPermissions(settings.get());
        // Blocks until the app reports the downloaded package ready.
        waitUntil(CommonUtils::isUpdateReady);

        // Package installs are allowed, so the second tap can start the installer.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        settle(600); // the settings screen drops a second tap within 500 ms
        settings.get().findViewById(R.id.rv_mypage_about_version_update).performClick();
        // The install intent is recorded on the application shadow.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI must open through the content resolver, which shows the downloaded file is
        // reachable by the installer.
        assertNotNull(app().getContentResolver().openInputStream(install.getData()));
        // Both activities are torn down so they do not carry over into the next test.
        settings.destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void ignoredReleaseIsNotOfferedAgain() {
        // A second, newer release is published, ten bytes long.
        server().publishRelease("62", "1.2.0", new byte[10]);
        agreedBefore();
        ActivityController<MainActivity> main = launch();
        waitUntil(() -> !main.get().isSplashShowing());
        ActivityController<SettingAty> settings = Robolectric.buildActivity(SettingAty.class).setup();
        settings.get().findViewById(R.id.rv_mypage_about_version_update).performClick();
        // The no-remind button in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next_no_remind).performClick();
        // After that choice the same release is no longer reported as needing an update.
        assertFalse(AppUpdateManager.needUpdate(app(), true));
        settings.destroy();
        main.pause().stop().destroy();
    }
}
