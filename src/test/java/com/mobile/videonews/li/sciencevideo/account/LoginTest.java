/*
 * Tests the SMS-code login screen against the test server that server() returns. A successful
 * login follows the same steps each time: type the phone number, tap reacquire to have a code
 * issued, wait until the server holds it, type it, tick v_login_check and tap commit. openLogin
 * starts LoginAty with the given value as its "TAG" extra. errorTip reads the error line only
 * while it is visible. Refusals are checked through the error tip, toasts, the screen staying open
 * and the application still being logged out.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.act.login.LoginFloatAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS-code login through the login screen, and what it refuses. */
public class LoginTest extends AppTest {

    /**
     * Marks the agreement as accepted, then builds and sets up a LoginAty carrying the tag as its
     * "TAG" extra.
     */
    static LoginAty openLogin(String tag) {
        agreedBefore();
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class).putExtra("TAG", tag);
        return Robolectric.buildActivity(LoginAty.class, intent).setup().get();
    }

    /**
     * Returns "" while the tip is hidden. Callers can therefore wait for a non-empty value and
     * compare the exact text.
     */
    static String errorTip(LoginAty login) {
        TextView tip = login.findViewById(R.id.tv_login_error_tips);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    @Test
    public void smsCodeLogsInAndClosesTheScreen() {
        LoginAty login = openLogin("0");
        ((EditText) login.findViewById(R.id.edtTxt_login_account)).setText("13800000002");
        login.findViewById(R.id.tv_code_reacquire).performClick();
        // The server records a code for the number once the request arrives, so the test waits for
        // it before reading it back.
        waitUntil(() -> server().getSmsCode("13800000002") != null);
        settle(200);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(server().getSmsCode("13800000002"));
        // The box is ticked before commit in every login attempt here.
        login.findViewById(R.id.v_login_check).performClick();
        login.findViewById(R.id.tv_user_login_commit).performClick();
        waitUntil(login::isFinishing);
        // The phone 13800000002 belongs to user u2, and both the id and the mobile land in the
        // application's user info.
        assertEquals("u2", LiVideoApplication.getInstance().getUserInfo().getUserId());
        assertEquals("13800000002", LiVideoApplication.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void emptyPhoneWrongCodeAndOneTapAreRefused() {
        LoginAty login = openLogin("0");
        login.findViewById(R.id.tv_code_reacquire).performClick();
        // With an empty phone field, the tip appears at once on the reacquire tap, with no wait.
        assertEquals(login.getString(R.string.error_input_mobile_null), errorTip(login));

        ((EditText) login.findViewById(R.id.edtTxt_login_account)).setText("13800000002");
        login.findViewById(R.id.tv_code_reacquire).performClick();
        waitUntil(() -> server().getSmsCode("13800000002") != null);
        settle(200);
        // The wrong code always differs from the issued one. It is "111111" when the real code is
        // "000000", otherwise "000000".
        String wrong = server().getSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(wrong);
        login.findViewById(R.id.v_login_check).performClick();
        login.findViewById(R.id.tv_user_login_commit).performClick();
        // The server's refusal arrives asynchronously, so the test waits for the tip to fill
        // before comparing it.
        waitUntil(() -> !errorTip(login).isEmpty());
        assertEquals("验证码错误", errorTip(login));
        assertFalse(LiVideoApplication.getInstance().isLoggedIn());

        // one-tap sign-in is unavailable here: the screen stays on the SMS form
        login.findViewById(R.id.iv_user_login_mobile).performClick();
        // The requested permissions are granted, and after a short settle the form is still open
        // with nobody logged in.
        allowRequestedPermissions(login);
        settle(300);
        assertFalse(login.isFinishing());
        assertFalse(LiVideoApplication.getInstance().isLoggedIn());
        assertTrue(login.findViewById(R.id.rl_user_login).isShown());
    }

    @Test
    public void thirdPartyLoginWithoutClientAppsSaysSoAndStaysLoggedOut() {
        LoginAty login = openLogin("0");
        // The agreement box is ticked first, so the later refusals come from the missing client
        // apps.
        login.findViewById(R.id.v_login_check).performClick();
        // QQ and WeChat start only with their client app installed
        login.findViewById(R.id.iv_user_login_qq).performClick();
        login.findViewById(R.id.iv_user_login_wx).performClick();
        settle(300);
        // The QQ and WeChat taps raise no toast.
        assertNull(ShadowToast.getLatestToast());
        login.findViewById(R.id.iv_user_login_wb).performClick();
        // Only the third icon (iv_user_login_wb) raises this toast, and the screen stays open.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("SINA: client app not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // the third-party-only sheet closes on the same refusal
        LoginFloatAty sheet = Robolectric.buildActivity(LoginFloatAty.class,
                new Intent(login, LoginFloatAty.class).putExtra("TAG", "2")).setup().get();
        // LoginFloatAty opened with tag "2" finishes on its own, and the user stays logged out.
        waitUntil(sheet::isFinishing);
        assertFalse(LiVideoApplication.getInstance().isLoggedIn());
    }
}
