/*
 * Covers the first launch. MainActivity shows the splash and the AgreementDialog, the accept
 * button is clicked, the requested permissions are granted and the splash ends. The stored
 * agreement is then read from SharedPrefsHelper, and a second launch must skip the dialog. The
 * other test seeds the agreement with agreedBefore and waits for the server's newest video on the
 * home feed.
 */
package com.mobile.videonews.li.sciencevideo.act;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.AgreementDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, splash with the privacy agreement, then the main tabs. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAsksForTheAgreementOnce() {
        MainActivity main = launch().get();
        // The dialog comes up while the splash runs, so the test polls for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accepting leads to permission requests, which must be granted for the splash to finish.
        dialog.findViewById(R.id.btn_h_right).performClick();
        allowRequestedPermissions(main);
        waitUntil(() -> !main.isSplashShowing());
        // Acceptance stores the agreed privacy version "0" and sets APP_PRIVACY to true.
        assertEquals("0", SharedPrefsHelper.getInstance().getString("APP_PRI_USER_VERSION_AGREE", ""));
        assertTrue(SharedPrefsHelper.getInstance().getBoolean("APP_PRIVACY", false));

        // Without this reset, the first launch's AgreementDialog would still be returned as the
        // latest dialog and fail the check below.
        ShadowDialog.reset();
        MainActivity again = launch().get();
        waitUntil(() -> !again.isSplashShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }

    @Test
    public void homeFeedShowsTheServersNewestVideo() {
        agreedBefore();
        MainActivity main = launch().get();
        waitUntil(() -> !main.isSplashShowing());
        // The title must match the newest video in the server's data.
        waitUntil(() -> AppTestSupport.shows(main.getWindow().getDecorView(), "水的三态变化"));
    }
}
