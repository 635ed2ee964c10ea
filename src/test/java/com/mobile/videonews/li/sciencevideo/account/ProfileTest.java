package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.mine.NameEditAty;
import com.mobile.videonews.li.sciencevideo.act.mine.PersonInfoAty;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** F6: profile edit, avatar upload and nickname. */
public class ProfileTest extends AppTest {

    private static PersonInfoAty openProfile() {
        agreedBefore();
        login("13800000002");
        PersonInfoAty info = Robolectric.buildActivity(PersonInfoAty.class,
                new Intent(LiVideoApplication.getInstance(), PersonInfoAty.class)).setup().get();
        waitFor(info, "物理老师王");
        return info;
    }

    /** The user as the server now holds it. */
    private static UserInfo serverUser() {
        UserInfo[] user = new UserInfo[1];
        ApiRequests.getMyUserInfo(new ResultCallback<LoginProtocol>() {
            @Override
            public void onResult(LoginProtocol result) {
                user[0] = result.getData();
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        waitUntil(() -> user[0] != null);
        return user[0];
    }

    @Test
    public void newAvatarIsUploadedAndNewNameSaved() throws Exception {
        PersonInfoAty info = openProfile();
        String before = LiVideoApplication.getInstance().getUserInfo().getLogo();
        File picture = new File(info.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.uploadImage(picture.getPath());
        waitUntil(() -> !before.equals(LiVideoApplication.getInstance().getUserInfo().getLogo()));
        assertEquals(LiVideoApplication.getInstance().getUserInfo().getLogo(), serverUser().getLogo());

        info.findViewById(R.id.lv_mypage_modify_name).performClick();
        NameEditAty edit = next(info);
        ((EditText) edit.findViewById(R.id.edtTxt_login_account)).setText("科学老师李");
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        waitUntil(() -> "科学老师李".equals(LiVideoApplication.getInstance().getUserInfo().getNickname()));
        assertEquals("科学老师李", serverUser().getNickname());
        assertNotEquals(before, serverUser().getLogo());
    }
}
