package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.setting.AccountEditAty;
import com.mobile.videonews.li.sciencevideo.act.setting.CommonWebViewAty;
import com.mobile.videonews.li.sciencevideo.act.setting.OffAccDetailAty;
import com.mobile.videonews.li.sciencevideo.act.setting.OffAccountAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Account cancellation checks, agreement and destroy. */
public class CancelAccountTest extends AppTest {

    /**
     * Opens the cancellation screen directly for a logged-in user, skipping account settings.
     */
    private static OffAccountAty open(String phone) {
        agreedBefore();
        login(phone);
        return Robolectric.buildActivity(OffAccountAty.class,
                new Intent(LiVideoApplication.getInstance(), OffAccountAty.class)).setup().get();
    }

    @Test
    public void aNewUserDestroysTheAccountFromAccountSettings() {
        // Logs in inline instead of through open because the user id is needed for the final
        // comparison.
        agreedBefore();
        String userId = login("13900000009");
        AccountEditAty account = Robolectric.buildActivity(AccountEditAty.class,
                new Intent(LiVideoApplication.getInstance(), AccountEditAty.class)).setup().get();
        account.findViewById(R.id.lv_acc_off).performClick();
        OffAccountAty off = next(account);
        waitFor(off, "下一步");
        off.findViewById(R.id.tv_check_button).performClick();
        CommonWebViewAty agreement = next(off);
        agreement.findViewById(R.id.tv_check_button2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's button is found by the Integer tag 1 rather than by an id.
        confirm.getWindow().getDecorView().findViewWithTag(1).performClick();
        waitFor(agreement, "注销申请已提交");
        // the number is free again: logging in with it makes a new account
        assertNotEquals(userId, login("13900000009"));
    }

    @Test
    public void unpaidEarningsBlockCancellation() {
        OffAccountAty off = open("13800000001");
        waitFor(off, "完成");
        // Both the 完成 and the 未通过 status texts must appear before ll_content1 is clicked.
        waitFor(off, "未通过");
        off.findViewById(R.id.ll_content1).performClick();
        OffAccDetailAty detail = next(off);
        waitFor(detail, "账户中还有未提现的收益");
    }
}
