/*
 * Robolectric tests of the activity-creation form in CreateTabAty. start() must run first; it
 * prepares the agreement flag, the test server and a logged-in user. filledForm types a title and
 * a summary, then opens and confirms the start-day and end-day dialogs. One test adds an album
 * cover and expects the form to finish and the server's list to hold the new activity. The other
 * submits with no cover and expects a failure toast while the form stays open.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static com.mobile.videonews.li.sciencevideo.create.Flow.tapPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.tabactivity.CreateTabAty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Creating an activity: name, summary, days and a cover from the album. */
public class CreateActivityTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
        // Called only for its effect, ahead of login.
        server();
        login("13800000001");
    }

    /** Confirms the day the date dialog on screen shows. */
    private static void confirmDay() {
        // Takes the newest dialog, so confirmDay has to be called right after the tap that opened
        // a date dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(Flow.find(dialog.getWindow().getDecorView(), "确定"));
    }

    private static Activity filledForm() {
        Activity form = Robolectric.buildActivity(CreateTabAty.class).setup().get();
        ((EditText) form.findViewById(R.id.et_activity_create_title)).setText("冰的融化实验");
        ((EditText) form.findViewById(R.id.et_activity_introduction)).setText("拍下冰块融化的过程");
        // Start day, then end day; each tap opens a date dialog that confirmDay closes with its 确定
        // button.
        click(form.findViewById(R.id.rl_activity_start_time));
        confirmDay();
        click(form.findViewById(R.id.rl_activity_end_time));
        confirmDay();
        return form;
    }

    @Test
    public void anActivityWithAnAlbumCoverIsCreated() throws Exception {
        Activity form = filledForm();
        click(form.findViewById(R.id.rv_mypage_modify_bg));
        tapPopup("从相册选择");
        // The album pick intent is only read after the permission request is granted.
        allowRequestedPermissions(form);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a file Uri of the PNG written by IdeaPublishTest.photo as the pick result.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(IdeaPublishTest.photo())));
        // Runs the queued main-thread work so the form handles the result before commit.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        click(form.findViewById(R.id.tv_license_commit));
        // The form finishing is the sign that creation succeeded.
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Reads the server's activity list straight over HTTP; the "\A" delimiter makes Scanner
        // return the whole body as one token.
        try (InputStream in = new URL(server().getBaseUrl() + "/activity/list").openStream()) {
            String list = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(list, list.contains("冰的融化实验"));
        }
    }

    @Test
    public void withoutACoverTheServerRefusesAndTheFormStays() {
        Activity form = filledForm();
        click(form.findViewById(R.id.tv_license_commit));
        // The refusal shows only as a toast, so the test polls for its text.
        waitUntil(() -> "创建失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
