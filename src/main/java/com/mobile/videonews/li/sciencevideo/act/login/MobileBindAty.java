/*
 * Lets the user bind or change the account's phone number by requesting an SMS verification code
 * and submitting it, with the layout and exit behaviour picked by the "TAG" extra. handleIntent
 * stores the tag, and setViewStatus chooses between the bind and modify layouts and wires the
 * click listeners and InputWatcher. onClick then routes the buttons. requestVerifyCode and
 * submitBind share the single requestTask slot, and each cancels the previous request before
 * issuing its own. A successful code request starts a 60-tick countdown on handler that locks the
 * reacquire button, and releaseResources clears the handler and cancels any pending request.
 */
package com.mobile.videonews.li.sciencevideo.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.setting.AccountEditAty;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 手机绑定(修改、修改成功)页面
 */
public class MobileBindAty extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Mode selector taken from the "TAG" extra, and an empty or null value becomes "1" in
     * setViewStatus. "4" and "1002" show the modify layout and every other value shows the bind
     * layout. "2", "5" and "6" leave through a confirmation dialog.
     */
    private String tag = "";
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleTipView;
    private EditText accountInput;
    private EditText codeInput;
    private TextView errorTipView;
    private TextView titleView;
    private TextView reacquireCodeView;
    private TextView jumpCloseView;
    private TextView commitButton;
    private SimpleList loadingView;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout modifyPhoneLayout;
    private InputWatcher inputWatcher;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the activity. The
     * countdown ticks run on it, and releaseResources removes them all.
     */
    private Handler handler = new Handler();
    private Runnable countdownTask;
    /**
     * Holds whichever request is in flight, the code request or the bind submission. At most one
     * is kept, because each starter cancels the previous one first.
     */
    private AuthRequest requestTask;
    /**
     * Number of countdown ticks. When countdown equals maxCountdown no countdown is running, and
     * InputWatcher checks this before restyling the reacquire button.
     */
    private int maxCountdown = 60;
    private int countdown = maxCountdown;
    private OptionDialog cancelDialog;

    /**
     * 更新重新获取标志
     */
    private void updateReacquireButton() {
        // The text colour is white in both branches, and only the background changes: bg_log_sec
        // for an empty number and bg_login_red otherwise.
        if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            reacquireCodeView.setTextColor(
                BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
            reacquireCodeView.setBackgroundResource(R.drawable.bg_log_sec);
        } else {
            reacquireCodeView.setTextColor(
                BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
            reacquireCodeView.setBackgroundResource(R.drawable.bg_login_red);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Each run decrements countdown and shows it. Starting from 60, the first tick comes after
        // 1 ms and shows 59, then one tick follows each second. The tick that reaches 0 restores
        // the button and resets countdown to 60 instead of rescheduling.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdown--;
                // UI updates go through reacquireCodeView.post so they run on the view's UI thread
                // in order. On the last tick the restore posted below runs after this one, so the
                // "0" text is replaced by the recall text.
                reacquireCodeView.post(new Runnable() {
                    @Override
                    public void run() {
                        reacquireCodeView.setText(
                            CommonUtils.getFormattedString(R.string.reacquire_code, countdown + ""));
                        reacquireCodeView.setClickable(false);
                        reacquireCodeView.setTextColor(BaseApplication.getInstance().getResources()
                            .getColor(R.color.li_common_white));
                    }
                });
                if (countdown < 1) {
                    reacquireCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            reacquireCodeView.setText(CommonUtils
                                .getFormattedString(R.string.acquire_invite_code_recall));
                            reacquireCodeView.setClickable(true);
                            updateReacquireButton();
                        }
                    });
                    // Resetting here rather than inside the posted runnable makes countdown equal
                    // maxCountdown again at once, so InputWatcher resumes restyling the button.
                    countdown = maxCountdown;
                } else {
                    // this is the countdown Runnable itself, so the same task runs again one
                    // second later.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(countdownTask, 1);
    }

    /**
     * 提交绑定手机号接口请求
     */
    private void submitBind() {
        // The loader is shown before the call here, because this request's onStart is left empty.
        loadingView.showLoading(true);
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        // Sends the trimmed number and code with type 3, the same type requestVerifyCode uses when
        // asking for the code.
        requestTask = ApiRequests.checkVerCode(accountInput.getText().toString().trim(),
            codeInput.getText().toString().trim(), 3, new ResultCallback<LoginProtocol>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(LoginProtocol baseProtocol) {
                    loadingView.hideLoading(false);
                    errorTipView.setVisibility(View.GONE);
                    // Stores the returned user data as the current user info, which
                    // isMobileMissing and the modify layout read later.
                    LiVideoApplication.getInstance().setUserInfo(baseProtocol.getData());
                    loadingView.showTip(R.string.edit_message_success);
                    // Result code 200 goes back to the calling activity as the success signal.
                    // finish is called before the soft keyboard is hidden.
                    setResult(200);
                    finish();
                    ColorUtils.hideSoftInput(MobileBindAty.this);
                }

                @Override
                public void onError(String s, String s1) {
                    loadingView.hideLoading(false);
                    errorTipView.setVisibility(View.VISIBLE);
                    // The second error string is shown as the inline error, and the first is
                    // ignored.
                    errorTipView.setText(s1);
                    showToastResource(R.string.edit_message_fail);
                }
            });
    }

    /**
     * 请求验证码接口
     */
    private void requestVerifyCode() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        requestTask =
            ApiRequests.getVerCode(accountInput.getText().toString().trim(), 3, new ResultCallback<BaseProtocol>() {
                @Override
                public void onStart() {
                    // Unlike submitBind, this request shows the loader from onStart.
                    loadingView.showLoading(true);
                }

                @Override
                public void onResult(BaseProtocol baseProtocol) {
                    loadingView.hideLoading(false);
                    // On success focus moves to the code field with a phone keypad and the soft
                    // keyboard opens. Only then does the countdown start, so a failed request
                    // leaves the button unlocked.
                    codeInput.setFocusable(true);
                    codeInput.setFocusableInTouchMode(true);
                    codeInput.requestFocus();
                    codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(codeInput, 0);
                    showToastResource(R.string.vercode_sendphone);
                    startCountdown();
                }

                @Override
                public void onError(String s, String s1) {
                    loadingView.hideLoading(false);
                    showToast(s1);
                    ClickUtil.preventDoubleClick(reacquireCodeView, 1000);
                }
            });
    }

    @Override
    public void initView() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.c(this).c(true);
        backButton = (ImageView) findViewById(R.id.iv_back);
        closeButton = (ImageView) findViewById(R.id.iv_back_close);
        jumpCloseView = (TextView) findViewById(R.id.tv_jump_close);
        titleTipView = (TextView) findViewById(R.id.tv_mypage_mobile_binding_title_tip);
        accountInput = (EditText) findViewById(R.id.edtTxt_login_account);
        codeInput = (EditText) findViewById(R.id.edtTxt_login_password);
        reacquireCodeView = (TextView) findViewById(R.id.tv_code_reacquire);
        errorTipView = (TextView) findViewById(R.id.tv_login_error_tips);
        commitButton = (TextView) findViewById(R.id.tv_user_login_commit);
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bind_phone);
        modifyPhoneLayout = (RelativeLayout) findViewById(R.id.rl_modify_phone);
        titleView = (TextView) findViewById(R.id.tv_mypage_mobile_binding_title);
    }

    /**
     * 是否缺少手机号码
     *
     * @return 已登录但未绑定手机号码时返回 true
     */
    public static boolean isMobileMissing() {
        if (LiVideoApplication.getInstance().getUserInfo() == null) {
            return false;
        } else {
            return TextUtils.isEmpty(LiVideoApplication.getInstance().getUserInfo().getMobile());
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_my_page_mobile_binding);
    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void setViewStatus() {
        loadingView = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                RelativeLayout relativeLayout =
                    (RelativeLayout) MobileBindAty.this.findViewById(R.id.rv_mypage_mobile_binding);
                return relativeLayout;
            }
        };
        // Both layouts start hidden, so only the one chosen below becomes visible.
        bindPhoneLayout.setVisibility(View.GONE);
        modifyPhoneLayout.setVisibility(View.GONE);
        // An absent or empty tag is treated as "1", so the emptiness check that follows always
        // passes.
        if (TextUtils.isEmpty(tag)) {
            tag = "1";
        }
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("4") || tag.equals("1002")) {
                modifyPhoneLayout.setVisibility(View.VISIBLE);
                // The modify modes read the stored user directly, so user info must be present
                // here. With a number on file, that number is prefilled and the title tip hidden;
                // without one, the bind title is used.
                String phone = LiVideoApplication.getInstance().getUserInfo().getMobile();
                if (TextUtils.isEmpty(phone)) {
                    titleView.setText(R.string.mobi_name_successtip);
                } else {
                    accountInput.setText(phone);
                    titleView.setText(R.string.mobile_nameedit_success_tip);
                    titleTipView.setVisibility(View.INVISIBLE);
                }
            } else {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                titleView.setText(R.string.mobi_name_successtip);
                // Tags "1", "3" and "1001" offer the skip link instead of the close icon. "2", "5"
                // and "6" show the close icon instead. Any other tag leaves both views as the
                // layout defines them.
                if (tag.equals("1") || tag.equals("3") || tag.equals("1001")) {
                    jumpCloseView.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                } else {
                    if (tag.equals("2") || tag.equals("5")||tag.equals("6")) {
                        SwipeBackHelper.c(this).c(false);
                        jumpCloseView.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        jumpCloseView.setOnClickListener(this);
        reacquireCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Sets the starting reacquire style here, because the watchers only restyle after a text
        // change.
        updateReacquireButton();
        inputWatcher = new InputWatcher();
        accountInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void handleIntent(Intent intent) {
        // Null when the extra is absent; setViewStatus then falls back to "1".
        tag = intent.getStringExtra("TAG");
    }

    @Override
    public void releaseResources() {
        // Passing null removes every pending countdown tick, so none runs after release.
        handler.removeCallbacksAndMessages(null);
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_back_close:
                // && binds tighter than ||, so this is three alternatives: tags "2", "5" and "6"
                // ask for confirmation, the same rule goBack applies. "1001" opens AccountEditAty
                // before closing, and any other tag just closes.
                if (!TextUtils.isEmpty(tag) && tag.equals("2") || !TextUtils.isEmpty(tag) && tag.equals("5") ||
                    !TextUtils.isEmpty(tag) && tag.equals("6")) {
                    showCancelDialog();
                } else {
                    if (!TextUtils.isEmpty(tag) && tag.equals("1001")) {
                        startActivity(new Intent(this, AccountEditAty.class));
                    }
                    finish();
                }
                break;
            case R.id.tv_jump_close:
                if (!TextUtils.isEmpty(tag) && tag.equals("1")) {
                }
                if (!TextUtils.isEmpty(tag) && tag.equals("1001")) {
                    startActivity(new Intent(this, AccountEditAty.class));
                }
                finish();
                break;
            case R.id.tv_code_reacquire:// 点击重新获取验证码
                // The code request needs only a non-empty trimmed number; no format check is made
                // here.
                if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                    requestVerifyCode();
                } else {
                    showToastResource(R.string.error_input_mobile_null);
                }
                break;
            case R.id.tv_user_login_commit:// 提交修改
                // Submit does nothing until both trimmed fields are non-empty, and no message is
                // shown while either is empty.
                if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    return;
                }

                submitBind();
                break;
        }
    }

    /**
     * Reached only for tags "2", "5" and "6", through the close icon or goBack.
     */
    protected void showCancelDialog() {
        // Built once on first use and reused on later calls, so the listener below is attached
        // only once.
        if (cancelDialog == null) {
            cancelDialog = new OptionDialog(this, null,
                    getResources().getString(R.string.if_cancel_take_video_text),
                getResources().getStringArray(R.array.btn_main_select), 6);
            cancelDialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View viewId, int index) {
                    // Index 0 only dismisses the dialog. Index 1 dismisses it, cancels any pending
                    // request and closes the page.
                    switch (index) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        case 1:
                            cancelDialog.cancel();
                            if(requestTask!=null){
                                requestTask.cancel();
                            }
                            finish();
                            break;
                    }
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void goBack() {
        // Same confirmation rule as the close icon, but without the AccountEditAty jump for
        // "1001".
        if (!TextUtils.isEmpty(tag) && tag.equals("2") || !TextUtils.isEmpty(tag) && tag.equals("5") ||
            !TextUtils.isEmpty(tag) && tag.equals("6")) {
            showCancelDialog();
        } else {
            finish();
        }
    }

    /**
     * 账号、验证码输入变化监听器
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Restyles the reacquire button only when no countdown is running, so typing leaves
            // the button as the countdown set it.
            if (countdown == maxCountdown) {
                updateReacquireButton();
            }
            String account = accountInput.getText().toString().trim();
            // Unlike the number, the code is not trimmed here, so a code of only spaces counts as
            // filled when the commit button is styled.
            String password = codeInput.getText().toString();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                // 账号、密码均不为空
                commitButton.setTextColor(
                    BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                commitButton.setBackgroundResource(R.drawable.bg_login_red);
            } else {
                commitButton.setTextColor(
                    BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                commitButton.setBackgroundResource(R.drawable.bg_login_intent);
            }
        }
    }
}
