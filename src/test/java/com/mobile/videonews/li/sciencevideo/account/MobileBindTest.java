/*
 * Tests changing u2's bound mobile to NEW_PHONE with an SMS code. openBind logs in and opens
 * MobileBindAty through AppRouter with "4" from a bare host. It types the new number, requests a
 * code and waits until the server holds one. A test then types either that code or a code that
 * cannot match it. Success finishes the screen with result 200 and updates the app's mobile. A
 * wrong code leaves the screen open with the server's message and keeps the old number.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.login.MobileBindAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Changing the bound mobile with an SMS code. */
public class MobileBindTest extends AppTest {
    /**
     * The number the code is requested for and that the user is moved to.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * Returns once the server holds a code for NEW_PHONE, so tests can read it straight away.
     */
    private static MobileBindAty openBind() {
        agreedBefore();
        login("13800000002");
        Activity account = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openMobileBind(account, "4");
        MobileBindAty bind = next(account);
        ((EditText) bind.findViewById(R.id.edtTxt_login_account)).setText(NEW_PHONE);
        bind.findViewById(R.id.tv_code_reacquire).performClick();
        waitUntil(() -> server().getSmsCode(NEW_PHONE) != null);
        return bind;
    }

    @Test
    public void codeFromSmsChangesTheMobile() {
        MobileBindAty bind = openBind();
        ((EditText) bind.findViewById(R.id.edtTxt_login_password)).setText(server().getSmsCode(NEW_PHONE));
        bind.findViewById(R.id.tv_user_login_commit).performClick();
        waitUntil(bind::isFinishing);
        // A successful change sets result code 200 before finishing.
        assertEquals(200, shadowOf(bind).getResultCode());
        assertEquals(NEW_PHONE, LiVideoApplication.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndKeepsTheMobile() {
        MobileBindAty bind = openBind();
        String code = server().getSmsCode(NEW_PHONE);
        ((EditText) bind.findViewById(R.id.edtTxt_login_password)).setText("000000".equals(code) ? "111111" : "000000");
        bind.findViewById(R.id.tv_user_login_commit).performClick();
        // The server's refusal text appears on the bind screen, and the mobile stays 13800000002.
        waitFor(bind, "验证码错误");
        assertFalse(bind.isFinishing());
        assertEquals("13800000002", LiVideoApplication.getInstance().getUserInfo().getMobile());
    }
}
