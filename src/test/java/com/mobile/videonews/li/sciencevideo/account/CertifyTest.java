/*
 * Checks the certification form opened from the mine tab by u3, the user logged in with
 * 13800000003. openCertify logs in, launches the main screen, switches to the mine tab, taps the
 * certify row and fills in the name, subject and introduction. The main activity is kept in a
 * field so each test can tap the certify row again after the form is gone. The reopened screen
 * shows what the server stored. With an ID-card number and a picture, it shows the under-review
 * state. With neither, it shows an empty form.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Certification from the mine tab of a user who is not certified (u3). */
public class CertifyTest extends AppTest {

    private MainActivity main;

    /**
     * Returns the form with its three text fields already filled, so each test only adds or leaves
     * out the ID card and picture.
     */
    private Activity openCertify() {
        agreedBefore();
        login("13800000003");
        main = launch().get();
        waitUntil(() -> !main.isSplashShowing());
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_certify).isShown());
        settle(600);
        main.findViewById(R.id.rl_certify).performClick();
        // next builds the activity that the tap started, from the intent recorded on main.
        Activity form = next(main);
        // The fields are filled only after the form's scroll view is visible.
        waitUntil(() -> form.findViewById(R.id.sv_mine_certify).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.edt_certify_name)).setText("张老师");
        ((EditText) form.findViewById(R.id.edtTxt_subject)).setText("化学");
        ((EditText) form.findViewById(R.id.edtTxt_introduce)).setText("初中化学教师");
        return form;
    }

    @Test
    public void applicationWithPictureIsUnderReview() throws Exception {
        Activity form = openCertify();
        ((EditText) form.findViewById(R.id.edt_id_card_name)).setText("110101199001011234");
        // A 200×120 PNG in the form's cache directory is handed back below as the picked image.
        File picture = new File(form.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first tap raises the permission request that allowRequestedPermissions grants. The
        // second tap then starts the picker whose result is faked below.
        form.findViewById(R.id.iv_add_image_sign_1).performClick();
        allowRequestedPermissions(form);
        form.findViewById(R.id.iv_add_image_sign_1).performClick();
        // The picker intent is taken from the shadow and answered with RESULT_OK and a file Uri
        // for the PNG, as a gallery would return it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        form.findViewById(R.id.tv_license_commit).performClick();
        // The form finishing is the sign that the submission was accepted.
        waitUntil(form::isFinishing);

        main.findViewById(R.id.rl_certify).performClick();
        Activity again = next(main);
        // On the reopened screen, the carcert_submit text, the submitted name, and the missing
        // commit button and image list show that the application is under review.
        waitFor(again, form.getString(R.string.carcert_submit));
        assertTrue(Screens.shows(again, "张老师"));
        assertFalse(again.findViewById(R.id.tv_license_commit).isShown());
        assertFalse(again.findViewById(R.id.rv_add_image2).isShown());
    }

    @Test
    public void noIdCardNorPictureLeavesSubmitIdle() {
        Activity form = openCertify();
        // With no ID card and no picture, the commit tap must leave the form open.
        form.findViewById(R.id.tv_license_commit).performClick();
        settle(600);
        assertFalse(form.isFinishing());
        // The form is finished by hand, so the next tap on main starts a fresh screen that can be
        // read with next.
        form.finish();

        main.findViewById(R.id.rl_certify).performClick();
        Activity again = next(main);
        waitUntil(() -> again.findViewById(R.id.sv_mine_certify).getVisibility() == View.VISIBLE);
        assertTrue(again.findViewById(R.id.tv_license_commit).isShown());
        // The name is not shown, so nothing was stored by the refused submit.
        assertFalse(Screens.shows(again, "张老师"));
    }
}
