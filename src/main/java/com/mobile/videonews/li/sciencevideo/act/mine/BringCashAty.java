/*
 * Runs the withdrawal screen: the user enters a payout account and an amount, the amount is
 * checked against the balance passed in, and the pair is sent through ApiRequests.applyWithdraw.
 * handleIntent stores the account and balance strings, and setViewStatus then uses them to prefill
 * or lock the account field, show the formatted total and attach one AmountWatcher to both fields.
 * Inside the watcher, onTextChanged computes inputAmount and maxAmount, and afterTextChanged reads
 * them to enable or disable commit. A finished request clears needConfirm and opens a result
 * dialog, whose success button posts UPDATE_CASH_LIST and closes the screen. RxBus registration in
 * setViewStatus is paired with unregistration in releaseResources, which also cancels any pending
 * request.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.text.DecimalFormat;

public class BringCashAty extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The in-flight withdrawal request. It is cancelled before a new one is sent and again in
     * releaseResources, so at most one request is live at a time.
     */
    private AuthRequest cashRequest;
    private TextView ruleView;
    private TextView totalView;
    private EditText accountEdit;
    private EditText cashEdit;
    private TextView errorTipsView;
    private TextView commitView;
    private ImageView backView;
    private AmountWatcher amountWatcher;
    protected SimpleList simpleList;
    /**
     * Set from the intent and may become null there. A non-empty value means the account field is
     * prefilled and locked, and goBack ignores it when deciding whether to prompt.
     */
    private String alipayAccount = "";
    /**
     * Balance as a string, parsed with Double.parseDouble both in setViewStatus and on every edit.
     * A text that is not a number would throw at either place.
     */
    private String currentMoney = "";
    /**
     * Written by onTextChanged and read by afterTextChanged. The order of the TextWatcher
     * callbacks is what keeps afterTextChanged seeing the values for the current text.
     */
    private double inputAmount = 0.0d;
    private double maxAmount = 0.0d;
    /**
     * Stays true until a submit returns, whether it succeeds or fails. While it is true, goBack
     * asks before closing if the user has typed anything.
     */
    private boolean needConfirm = true;

    // Validates the entered amount and enables the commit button only when both fields are valid
    class AmountWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // When either field is empty, the previous inputAmount and maxAmount are kept.
            // afterTextChanged still disables commit through its own emptiness checks.
            if (TextUtils.isEmpty(BringCashAty.this.accountEdit.getText().toString().trim()) || TextUtils.isEmpty(BringCashAty.this.cashEdit.getText().toString().trim())) {
                return;
            }
            String trim = BringCashAty.this.cashEdit.getText().toString().trim();
            BringCashAty bringCashAty = BringCashAty.this;
            try {
                bringCashAty.inputAmount = Double.parseDouble(trim);
            } catch (NumberFormatException e) {
                // An amount that does not parse yet, such as a lone point, keeps commit disabled.
                bringCashAty.maxAmount = 0.0d;
                return;
            }
            BringCashAty bringCashAty2 = BringCashAty.this;
            // The balance is parsed again on each edit. For example, with balance "10.5", an input
            // of "12" shows the fail tip because 12 > 10.5, while "8" hides it; a balance of "0"
            // always shows the tip.
            bringCashAty2.maxAmount = Double.parseDouble(bringCashAty2.currentMoney);
            if (BringCashAty.this.inputAmount > BringCashAty.this.maxAmount || BringCashAty.this.maxAmount <= 0.0d) {
                BringCashAty.this.errorTipsView.setVisibility(View.VISIBLE);
                BringCashAty.this.errorTipsView.setText(R.string.kitearn_kitfor_failtip);
                return;
            }
            // INVISIBLE, so the tip keeps its layout space and the screen does not jump.
            BringCashAty.this.errorTipsView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // This repeats the same conditions onTextChanged used for the tip. For example, an
            // account of "a@b" with amount "8" and balance "10.5" makes commit red and clickable,
            // and clearing the account makes it grey and unclickable again.
            if (TextUtils.isEmpty(BringCashAty.this.accountEdit.getText().toString().trim()) || TextUtils.isEmpty(BringCashAty.this.cashEdit.getText().toString().trim()) || BringCashAty.this.inputAmount > BringCashAty.this.maxAmount || BringCashAty.this.maxAmount <= 0.0d) {
                BringCashAty.this.commitView.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                BringCashAty.this.commitView.setBackgroundResource(R.drawable.bg_login_intent);
                BringCashAty.this.commitView.setClickable(false);
                return;
            }
            BringCashAty.this.commitView.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
            BringCashAty.this.commitView.setBackgroundResource(R.drawable.bg_login_red);
            BringCashAty.this.commitView.setClickable(true);
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_bring_cash);
    }

    @Override
    public void goBack() {
        // Ask for confirmation while typed input has not been submitted yet
        boolean accountTyped = TextUtils.isEmpty(this.alipayAccount) ? !TextUtils.isEmpty(this.accountEdit.getText().toString().trim()) : false;
        if (this.needConfirm && (accountTyped || !TextUtils.isEmpty(this.cashEdit.getText().toString().trim()))) {
            String[] options = {"取消", "确定"};
            final OptionPopupWindow optionPopupWindow = new OptionPopupWindow(this, CommonUtils.getFormattedString(R.string.if_cancel_input_text, new Object[0]), options);
            optionPopupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                @Override
                public boolean onOptionClick(View view, int i) {
                    optionPopupWindow.dismiss();
                    // Index 1, the second option, finishes the screen with the fade animation. Any
                    // other index only dismisses the popup, and both paths return false.
                    if (i == 1) {
                        BringCashAty.this.finish();
                        BringCashAty.this.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                        return false;
                    }
                    return false;
                }
            });
            // The popup is anchored on the root layout rv_bring_cash, the same view SimpleList
            // uses as its container.
            optionPopupWindow.showAt((RelativeLayout) findViewById(R.id.rv_bring_cash), 17, 0, 0);
            return;
        }
        finish();
        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }

    @Override
    public void releaseResources() {
        RxBus.get().unregister(this);
        if (this.cashRequest != null) {
            this.cashRequest.cancel();
            this.cashRequest = null;
        }
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void resumeTasks() {
    }

    @Override
    public void pauseTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void startTasks() {
    }

    @Override
    public void initView() {
        this.backView = (ImageView) findViewById(R.id.iv_back);
        this.ruleView = (TextView) findViewById(R.id.tv_bringcash_rule);
        this.totalView = (TextView) findViewById(R.id.tv_cash_total);
        this.commitView = (TextView) findViewById(R.id.tv_cash_commit);
        this.accountEdit = (EditText) findViewById(R.id.et_alipay_account);
        this.cashEdit = (EditText) findViewById(R.id.et_cash);
        this.errorTipsView = (TextView) findViewById(R.id.tv_error_tips);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtil reports as too quick are dropped before any dispatch. This keeps
        // a double tap on commit from sending two requests back to back.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        // The back icon goes through goBack, so it gets the same unsaved-input prompt as any other
        // path into goBack. The rule text opens the rules web page, commit calls submitCash, and
        // any other id is ignored.
        if (id == R.id.iv_back) {
            goBack();
        } else if (id != R.id.tv_bringcash_rule) {
            if (id != R.id.tv_cash_commit) {
                return;
            }
            submitCash("");
        } else {
            AppRouter.openWebView(this, "提现规则", "Withdrawal_rules");
        }
    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.getCurrentPage(this).c(false);
        // Unregistered in releaseResources().
        RxBus.get().register(this);
        this.simpleList = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) BringCashAty.this.findViewById(R.id.rv_bring_cash);
            }
        };
        // An empty or null balance is replaced with the string resource earnings_decform_tips
        // before the Double.parseDouble call below.
        if (TextUtils.isEmpty(this.currentMoney)) {
            this.currentMoney = CommonUtils.getFormattedString(R.string.earnings_decform_tips, new Object[0]);
        }
        // With a prefilled account, the field shows it and loses focusability so it cannot be
        // edited. Otherwise both focus modes are turned back on.
        if (!TextUtils.isEmpty(this.alipayAccount)) {
            this.accountEdit.setText(this.alipayAccount);
            this.accountEdit.setFocusable(false);
            this.accountEdit.setFocusableInTouchMode(false);
        } else {
            this.accountEdit.setFocusableInTouchMode(true);
            this.accountEdit.setFocusable(true);
        }
        // The total is formatted with a DecimalFormat built from a string resource. If the
        // formatted result equals the resource earnings_total_equal, the text kitaty_paike_total
        // replaces it.
        DecimalFormat decimalFormat = new DecimalFormat(CommonUtils.getFormattedString(R.string.earnings_decform_tips, new Object[0]));
        double parseDouble = Double.parseDouble(this.currentMoney);
        this.totalView.setText(getResources().getString(R.string.kitaty_total_money, decimalFormat.format(parseDouble)));
        if (decimalFormat.format(parseDouble).equals(CommonUtils.getFormattedString(R.string.earnings_total_equal, new Object[0]))) {
            this.totalView.setText(R.string.kitaty_paike_total);
        }
        this.backView.setOnClickListener(this);
        this.ruleView.setOnClickListener(this);
        this.commitView.setOnClickListener(this);
        // One watcher instance listens to both fields, so editing either field re-validates the
        // pair.
        this.amountWatcher = new AmountWatcher();
        this.accountEdit.addTextChangedListener(this.amountWatcher);
        this.cashEdit.addTextChangedListener(this.amountWatcher);
    }

    private void submitCash(String str) {
        // Only emptiness is checked here, with a separate tip for the account and for the amount.
        // The comparison with the balance happens in AmountWatcher.
        if (TextUtils.isEmpty(this.accountEdit.getText().toString().trim())) {
            this.errorTipsView.setVisibility(View.VISIBLE);
            this.errorTipsView.setText(R.string.kitearn_payfor_tip);
        } else if (TextUtils.isEmpty(this.cashEdit.getText().toString().trim())) {
            this.errorTipsView.setVisibility(View.VISIBLE);
            this.errorTipsView.setText(R.string.kitearn_kitfor_tip);
        } else {
            RequestHandle requestHandle = this.cashRequest;
            if (requestHandle != null) {
                requestHandle.cancel();
                this.cashRequest = null;
            }
            // Both values are sent as typed, without the trim the checks above used.
            this.cashRequest = ApiRequests.applyWithdraw(this.accountEdit.getText().toString(), this.cashEdit.getText().toString(), new ResultCallback<BaseProtocol>() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onError(String code, String message) {
                    BringCashAty.this.errorTipsView.setVisibility(View.VISIBLE);
                    BringCashAty.this.errorTipsView.setText(message);
                    // needConfirm is cleared here so the later goBack does not ask again. The
                    // error message is both set in the tip view and shown in the dialog.
                    BringCashAty.this.needConfirm = false;
                    BringCashAty.this.showResult(false, message);
                }

                @Override
                public void onResult(BaseProtocol baseProtocol) {
                    BringCashAty.this.errorTipsView.setVisibility(View.INVISIBLE);
                    BringCashAty.this.needConfirm = false;
                    BringCashAty.this.showResult(true, "");
                }
            });
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // The values are read from getIntent(), not from the intent parameter. A missing extra
        // gives null, which the TextUtils.isEmpty checks later treat as empty.
        this.alipayAccount = getIntent().getStringExtra("alipayAccount");
        this.currentMoney = getIntent().getStringExtra("currentMoney");
    }

    private void showResult(final boolean success, String message) {
        String[] options = {getResources().getString(R.string.mine_invite_code_ok)};
        String title = success ? "提现成功" : "提现失败";
        // On success, the message passed in is discarded and the dialog always shows "success".
        if (success) {
            message = "success";
        }
        OptionDialog optionDialog = new OptionDialog(this, null, title, options, message);
        optionDialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Index 0 is the single option button. After a failure it does nothing here, and
                // index 11 opens the rules web page.
                if (i != 0) {
                    if (i == 11) {
                        AppRouter.openWebView(BringCashAty.this, "提现规则", "Withdrawal_rules");
                    }
                } else if (success) {
                    // Only after a success, subscribers to UPDATE_CASH_LIST are told to refresh.
                    // needConfirm is already false by then, so goBack closes without a prompt.
                    RxBus.get().post("UPDATE_CASH_LIST", new Object());
                    BringCashAty.this.goBack();
                }
            }
        });
        optionDialog.show();
    }
}
