/*
 * Tests how the login lasts. restart imitates a new process over the same files, and the mine tab
 * must still show u2 afterwards. Logging out from the account screen, or the server ending the
 * session, must leave the application logged out. callback stores a request's outcome in a
 * one-element array, so a test can wait for the reply and read its result code.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static com.mobile.videonews.li.sciencevideo.account.Screens.shows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.setting.AccountEditAty;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.db.dao.DownloadDbManager;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.dao.UserRecordDbManager;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The login survives a restart; logging out, or the server's "3", ends it. */
public class SessionTest extends AppTest {

    /** A new process: the in-memory cookies are gone, the application starts again over the same files. */
    private static void restart() throws Exception {
        // The database singletons are released and the static cookie list in RequestHandle is
        // cleared by reflection. Only then does onCreate run again, so the in-memory state of the
        // old process is gone.
        SearchRecordDao.getInstance().release();
        PlayPositionDao.getInstance().release();
        DownloadDbManager.getInstance().release();
        UserRecordDbManager.getInstance().release();
        Field cookies = RequestHandle.class.getDeclaredField("cookies");
        cookies.setAccessible(true);
        ((List<?>) cookies.get(null)).clear();
        LiVideoApplication.getInstance().onCreate();
    }

    private static MainActivity openMineTab() {
        MainActivity main = launch().get();
        waitUntil(() -> !main.isSplashShowing());
        main.findViewById(R.id.main_tab_mine).performClick();
        return main;
    }

    @Test
    public void loginSurvivesRestartAndLogoutEndsIt() throws Exception {
        agreedBefore();
        // A fixed device id is set before the first restart, so each restart's onCreate reads the
        // same id.
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("account-session-device");
        restart();
        login("13800000002");
        // The second restart drops the cookies set by the login. The mine tab still showing u2
        // means the login was restored from the files.
        restart();
        MainActivity main = openMineTab();
        waitUntil(() -> shows(main, "物理老师王"));

        AccountEditAty account = Robolectric.buildActivity(AccountEditAty.class,
                new Intent(main, AccountEditAty.class)).setup().get();
        account.findViewById(R.id.tv_login_out).performClick();
        // The logout tap opens a confirm popup, and its view tagged 1 confirms.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewWithTag(1).performClick();
        waitUntil(() -> !LiVideoApplication.getInstance().isLoggedIn());
        String[] code = new String[1];
        // After logout, a request for the user's info is refused with "3".
        ApiRequests.getMyUserInfo(callback(code));
        waitUntil(() -> code[0] != null);
        assertEquals("3", code[0]);
    }

    @Test
    public void serverEndingTheSessionLogsOut() {
        agreedBefore();
        login("13800000002");
        MainActivity main = openMineTab();
        waitUntil(() -> shows(main, "物理老师王"));
        String[] code = new String[1];
        // The session ends on the server only, so the app still counts as logged in afterwards.
        ApiRequests.logout(callback(code));
        waitUntil(() -> code[0] != null);
        // the next request that needs the session gets "3", and the app logs out
        main.findViewById(R.id.main_tab_home).performClick();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> !LiVideoApplication.getInstance().isLoggedIn());
    }

    /**
     * Returns a callback that stores "1" on a result and the error's result code on an error. A
     * non-null code[0] means the request has been answered.
     */
    private static <T extends BaseProtocol> ResultCallback<T> callback(String[] code) {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                code[0] = "1";
            }

            @Override
            public void onError(String resultCode, String msg) {
                code[0] = resultCode;
            }
        };
    }
}
