/*
 * Tests profile editing against the server's copy of the user. openProfile opens PersonInfoAty for
 * u2 once the name shows. Uploads go through uploadImage with a PNG from picture. serverUser asks
 * the server for the current user, so assertions can compare its answer with the app's cached user
 * info. picture and serverUser are also used by MineTest.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.mine.IntroductionEditAty;
import com.mobile.videonews.li.sciencevideo.act.mine.NameEditAty;
import com.mobile.videonews.li.sciencevideo.act.mine.PersonInfoAty;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Profile edit, avatar upload and nickname. */
public class ProfileTest extends AppTest {

    /**
     * Waiting for u2's name means the profile has loaded before any edit.
     */
    private static PersonInfoAty openProfile() {
        agreedBefore();
        login("13800000002");
        PersonInfoAty info = Robolectric.buildActivity(PersonInfoAty.class,
                new Intent(LiVideoApplication.getInstance(), PersonInfoAty.class)).setup().get();
        waitFor(info, "物理老师王");
        return info;
    }

    /** The user as the server now holds it. */
    static UserInfo serverUser() {
        // Calls getMyUserInfo through AppTestSupport.answer and returns its data, which is the
        // server's record rather than the app's cache.
        return AppTestSupport.<LoginProtocol>answer(ApiRequests::getMyUserInfo).getData();
    }

    /** A PNG of this size in the app's cache, as the picker hands it on. */
    static String picture(Context context, int width, int height) throws IOException {
        // The file name is fixed, so each call overwrites the same file in the cache directory.
        File picture = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture.getPath();
    }

    @Test
    public void newAvatarIsUploadedAndNewNameSaved() throws Exception {
        PersonInfoAty info = openProfile();
        // The old logo is kept so the test can wait until the app's logo has changed.
        String before = LiVideoApplication.getInstance().getUserInfo().getLogo();
        info.uploadImage(picture(info, 300, 300));
        waitUntil(() -> !before.equals(LiVideoApplication.getInstance().getUserInfo().getLogo()));
        // The app's new logo must equal the one the server now holds.
        assertEquals(LiVideoApplication.getInstance().getUserInfo().getLogo(), serverUser().getLogo());

        info.findViewById(R.id.lv_mypage_modify_name).performClick();
        NameEditAty edit = next(info);
        ((EditText) edit.findViewById(R.id.edtTxt_login_account)).setText("科学老师李");
        // The name edit screen saves through its commit button. The app's nickname is then awaited
        // and checked on the server.
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        waitUntil(() -> "科学老师李".equals(LiVideoApplication.getInstance().getUserInfo().getNickname()));
        assertEquals("科学老师李", serverUser().getNickname());
        // The avatar change must still hold on the server after the name save.
        assertNotEquals(before, serverUser().getLogo());
    }

    @Test
    public void introductionIsSavedAndShownBackOnTheProfile() {
        agreedBefore();
        // u3, whose profile starts with the introduction 安全第一，实验第二.
        login("13800000003");
        ActivityController<PersonInfoAty> profile = Robolectric.buildActivity(PersonInfoAty.class,
                new Intent(LiVideoApplication.getInstance(), PersonInfoAty.class)).setup();
        PersonInfoAty info = profile.get();
        waitFor(info, "安全第一，实验第二");
        info.findViewById(R.id.ll_introduction).performClick();
        IntroductionEditAty edit = next(info);
        ((EditText) edit.findViewById(R.id.edtTxt_login_account)).setText("爱做实验的化学老师");
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        waitUntil(edit::isFinishing);
        // The edit screen finishing means the save went through, and the server now holds the new
        // signature.
        assertEquals("爱做实验的化学老师", serverUser().getSignature());
        // The profile is paused and resumed before the new introduction is expected on it.
        profile.pause().resume();
        waitFor(info, "爱做实验的化学老师");
    }
}
