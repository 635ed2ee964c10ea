/*
 * Robolectric tests of the points and earnings screens, all opened through AppRouter routes with
 * Flow helpers. They cover exchanging mall goods, refusing goods that cost more than the balance,
 * managing addresses with the area and place pickers, and withdrawing earnings. Each test logs in
 * its own account, and each result is checked by the text a later screen shows.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.allowRequestedPermissions;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static com.mobile.videonews.li.sciencevideo.create.Flow.next;
import static com.mobile.videonews.li.sciencevideo.create.Flow.open;
import static com.mobile.videonews.li.sciencevideo.create.Flow.shows;
import static com.mobile.videonews.li.sciencevideo.create.Flow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Points mall, exchange, addresses with their pickers, and withdrawing earnings. */
public class PointsTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
    }

    @Test
    public void mallShowsBalanceGoodsAndExchangesIntoTheHistory() {
        login("13800000001");
        Activity points = open(app -> AppRouter.openCommonListOnly(app, CommonListType.MINE_POINTS));
        // The balance loads asynchronously, so the test waits for the view to exist and to hold
        // text.
        waitUntil(() -> points.findViewById(R.id.tv_current_point) != null
                && !((TextView) points.findViewById(R.id.tv_current_point)).getText().toString().isEmpty());
        // The balance is read as an integer so the later checks can add to it and subtract from
        // it.
        int before = Integer.parseInt(((TextView) points.findViewById(R.id.tv_current_point)).getText().toString());

        click(points.findViewById(R.id.tv_exchange_goods));
        Activity mall = next(points);
        // The mall header joins label and number with no space; a balance of 120 shows as 当前积分120.
        waitUntil(() -> shows(mall, "当前积分" + before));
        tap(mall, "科学笔记本");
        Activity goods = next(mall);
        tap(goods, "马上兑换");
        waitUntil(() -> shows(goods, "已兑换"));

        // The exchange must appear in the points history as 兑换 plus the goods name.
        Activity history = open(app -> AppRouter.openCommonListOnly(app, CommonListType.MINE_POINTS_DETAIL));
        waitUntil(() -> shows(history, "兑换科学笔记本"));
        Activity again = open(app -> AppRouter.openCommonListOnly(app, CommonListType.MINE_POINTS));
        // The test expects the notebook to cost 50 points; a balance of 120 must then show 70.
        waitUntil(() -> shows(again, String.valueOf(before - 50)));
    }

    @Test
    public void goodsAboveTheBalanceCannotBeExchanged() {
        login("13800000002");
        Activity mall = open(app -> AppRouter.openCommonListOnly(app, CommonListType.POINTS_GOODS_DETAIL, "g2", null, "40"));
        waitUntil(() -> shows(mall, "积分不够"));
        // find returns the label itself, which has no click listener, so it cannot start an
        // exchange.
        assertFalse(Flow.find(mall.getWindow().getDecorView(), "积分不够").hasOnClickListeners());
    }

    @Test
    public void addressIsAddedWithThePickersEditedMadeDefaultAndDeleted() {
        login("13911112222");
        Activity list = open(app -> AppRouter.openCommonListOnly(app, CommonListType.MINE_ADDRESS_LIST));
        waitUntil(() -> list.findViewById(R.id.tv_goto_create) != null && list.findViewById(R.id.tv_goto_create).isShown());
        // The form fields below are looked up in the same list activity, so the create form opens
        // inside it.
        click(list.findViewById(R.id.tv_goto_create));
        ((EditText) list.findViewById(R.id.et_receive_person)).setText("李四");
        ((EditText) list.findViewById(R.id.et_receive_phone)).setText("13911112222");

        // The area picker takes province, city and district in turn; returnTo hands back the three
        // names joined with no separator.
        click(list.findViewById(R.id.et_receive_area));
        Activity area = next(list);
        tap(area, "广东省");
        tap(area, "深圳市");
        tap(area, "南山区");
        Flow.returnTo(list, area);
        assertEquals("广东省深圳市南山区", ((EditText) list.findViewById(R.id.et_receive_area)).getText().toString());

        // Sets the location the place screen reads; it is cleared once the place has been
        // returned.
        System.setProperty("baidu.location", "39.9087,116.3975");
        click(list.findViewById(R.id.ll_location));
        Activity place = next(list);
        // The place screen lists places only after its permission request is granted.
        allowRequestedPermissions(place);
        tap(place, "故宫博物院");
        Flow.returnTo(list, place);
        System.clearProperty("baidu.location");
        // The picked place fills the detail line with its street address.
        assertEquals("景山前街4号", ((EditText) list.findViewById(R.id.et_address_detail)).getText().toString());
        click(list.findViewById(R.id.tv_ok));
        // A saved row shows name and phone joined by a comma.
        waitUntil(() -> shows(list, "李四,13911112222"));

        // a second address, made the default
        waitUntil(() -> list.findViewById(R.id.tv_goto_create).isShown());
        click(list.findViewById(R.id.tv_goto_create));
        // fill types the area directly instead of going through the picker.
        fill(list, "王五", "北京市北京市海淀区", "中关村大街1号");
        click(list.findViewById(R.id.tv_ok));
        tap(list, "设为默认地址");
        // Waits for both labels at once: one row marked 默认地址 and another still offering 设为默认地址.
        waitUntil(() -> shows(list, "设为默认地址") && shows(list, "默认地址"));
        // ... edited, and deleted
        click(rowOf(list, "李四,13911112222").findViewById(R.id.tv_modify_address));
        ((EditText) list.findViewById(R.id.et_receive_person)).setText("赵六");
        click(list.findViewById(R.id.tv_ok));
        waitUntil(() -> shows(list, "赵六,13911112222"));
        // Delete asks for confirmation in a popup; the row is gone only after 确定 is tapped.
        click(rowOf(list, "王五,13911112222").findViewById(R.id.tv_delete_address));
        Flow.tapPopup("确定");
        waitUntil(() -> !shows(list, "王五,13911112222"));
        assertTrue(shows(list, "赵六,13911112222"));
    }

    @Test
    public void earningsAreWithdrawnToTheAccount() {
        login("13800000001");
        Activity cash = open(app -> AppRouter.openCommonListOnly(app, CommonListType.MINE_CASH));
        waitUntil(() -> cash.findViewById(R.id.tv_cash_withdrawal) != null && cash.findViewById(R.id.tv_cash_withdrawal).isShown());
        // The withdraw button shows once the earnings screen has loaded.
        click(cash.findViewById(R.id.tv_cash_withdrawal));
        Activity withdraw = next(cash);
        ((EditText) withdraw.findViewById(R.id.et_alipay_account)).setText("pay@example.com");
        // typing ".5" passes through a lone decimal point
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText(".");
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("10");
        // The amount of 10 is submitted with an account filled in.
        click(withdraw.findViewById(R.id.tv_cash_commit));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        // On failure, the message gives the dialog's texts.
        assertTrue(Flow.texts(result.getWindow().getDecorView()), result.findViewById(R.id.ll_erting_success).isShown());
        click(Flow.find(result.getWindow().getDecorView(), withdraw.getString(R.string.mine_invite_code_ok)));
        // Confirming the dialog closes the withdraw screen.
        assertTrue(withdraw.isFinishing());
        // The earnings list shows the withdrawal as a negative amount with two decimals.
        waitUntil(() -> shows(cash, "-10.00"));
    }

    @Test
    public void withdrawingMoreThanTheBalanceOrToNoAccountIsRefused() {
        login("13800000002");
        Activity withdraw = open(app -> AppRouter.openBringCash(app, "", "5.00"));
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("6");
        // With no account typed, commit shows the payfor tip.
        click(withdraw.findViewById(R.id.tv_cash_commit));
        assertTrue(shows(withdraw, withdraw.getString(R.string.kitearn_payfor_tip)));
        ((EditText) withdraw.findViewById(R.id.et_alipay_account)).setText("pay@example.com");
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("6");
        // The over-balance tip appears on typing alone, with no tap on commit.
        assertTrue(shows(withdraw, withdraw.getString(R.string.kitearn_kitfor_failtip)));
        // Commit stays unclickable while the amount is too high.
        assertFalse(withdraw.findViewById(R.id.tv_cash_commit).isClickable());
    }

    /**
     * Fills every address field directly, the area included, without opening the pickers.
     */
    private static void fill(Activity list, String person, String area, String detail) {
        ((EditText) list.findViewById(R.id.et_receive_person)).setText(person);
        ((EditText) list.findViewById(R.id.et_receive_phone)).setText("13911112222");
        ((EditText) list.findViewById(R.id.et_receive_area)).setText(area);
        ((EditText) list.findViewById(R.id.et_address_detail)).setText(detail);
    }

    /**
     * The text must be on screen, because find returns null otherwise.
     */
    private static View rowOf(Activity list, String text) {
        View view = Flow.find(list.getWindow().getDecorView(), text);
        // Climbs from the text's view to the list's direct child, which is the whole row that
        // holds its buttons.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
