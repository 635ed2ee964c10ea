/*
 * Edits the user's introduction. handleIntent stores the current text, and setViewStatus prefills
 * it with the cursor at the end, then attaches a NameWatcher that shows a tip and toggles commit
 * around a 20-character limit. Tapping commit with non-blank text calls submitName, which sends
 * the trimmed text through ApiRequests.editUserInfo. On success, the returned user data is stored
 * in LiVideoApplication, a tip is shown through simpleList, and the screen closes after one
 * second. A failed request leaves the screen open and reports through errorView and a toast.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class IntroductionEditAty extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView commitView;
    private EditText inputEdit;
    private TextView errorView;
    private TextView titleView;
    private NameWatcher nameWatcher;
    protected SimpleList simpleList;
    /**
     * Holds the one request in flight. submitName cancels any earlier one before sending, so
     * repeated taps leave only the latest request running.
     */
    private AuthRequest nameRequest = null;
    /**
     * Filled from the intent and possibly null. The TextUtils.isEmpty check in setViewStatus
     * covers that case.
     */
    private String introduction = "";

    private void submitName(String str) {
        RequestHandle requestHandle = this.nameRequest;
        if (requestHandle != null) {
            requestHandle.cancel();
            this.nameRequest = null;
        }
        // The introduction goes in the seventh argument, and every other profile field is passed
        // as null.
        this.nameRequest = ApiRequests.editUserInfo(null, null, null, null, null, null, str, null, null, null, null, null, new ResultCallback<LoginProtocol>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String code, String message) {
                // The error code "-10086" shows the server message in errorView together with the
                // edit_message_fail toast. Any other code hides errorView and shows the edit_tips
                // toast instead.
                if (code.equals("-10086")) {
                    IntroductionEditAty.this.errorView.setVisibility(View.VISIBLE);
                    IntroductionEditAty.this.errorView.setText(message);
                    IntroductionEditAty introductionEditAty = IntroductionEditAty.this;
                    introductionEditAty.showToast(introductionEditAty.getString(R.string.edit_message_fail));
                    return;
                }
                IntroductionEditAty.this.errorView.setVisibility(View.INVISIBLE);
                IntroductionEditAty introductionEditAty2 = IntroductionEditAty.this;
                introductionEditAty2.showToast(introductionEditAty2.getString(R.string.edit_tips));
            }

            @Override
            public void onResult(LoginProtocol loginProtocol) {
                IntroductionEditAty.this.errorView.setVisibility(View.INVISIBLE);
                IntroductionEditAty.this.simpleList.showTip(R.string.use_name_sucesstip);
                // The application-wide user info is replaced with the data the server returned.
                LiVideoApplication.getInstance().setUserInfo(loginProtocol.getData());
                // Closing waits 1000 ms, so the success tip shown through simpleList is still on
                // screen when the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntroductionEditAty.this.finish();
                        IntroductionEditAty.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }
                }, 1000L);
            }
        });
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_user_name);
    }

    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void releaseResources() {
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
        this.inputEdit = (EditText) findViewById(R.id.edtTxt_login_account);
        this.commitView = (TextView) findViewById(R.id.tv_user_name_commit);
        this.errorView = (TextView) findViewById(R.id.tv_name_error);
        this.titleView = (TextView) findViewById(R.id.tv_mypage_modify_title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id != R.id.tv_user_name_commit) {
                return;
            }
            // Text that is blank after trimming is ignored without any message. Length is not
            // checked here, so over-long text depends on the watcher having disabled commit.
            if (TextUtils.isEmpty(this.inputEdit.getText().toString().trim())) {
                return;
            }
            submitName(this.inputEdit.getText().toString().trim());
            return;
        }
        goBack();
    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.getCurrentPage(this).c(true);
        this.simpleList = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) IntroductionEditAty.this.findViewById(R.id.rv_mypage_username_modify);
            }
        };
        // The title is set here in code, not taken from the layout.
        this.titleView.setText("修改个人简介");
        this.backView.setOnClickListener(this);
        this.commitView.setOnClickListener(this);
        // The watcher is attached only after the prefill, so setText here does not run
        // NameWatcher. The commit button therefore keeps its layout state until the first edit.
        if (!TextUtils.isEmpty(this.introduction)) {
            this.inputEdit.setText(this.introduction);
            this.inputEdit.setSelection(this.introduction.length());
        }
        this.nameWatcher = new NameWatcher();
        this.inputEdit.addTextChangedListener(this.nameWatcher);
    }

    @Override
    public void handleIntent(Intent intent) {
        this.introduction = getIntent().getStringExtra("introduction");
    }

    // Limits the introduction to 20 characters and toggles the commit button
    class NameWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // The raw length is used, so spaces count. For example, 21 characters show the
            // user_introduction_edit tip, and deleting one hides it again.
            if (charSequence.length() > 20) {
                IntroductionEditAty.this.errorView.setVisibility(View.VISIBLE);
                IntroductionEditAty.this.errorView.setText(IntroductionEditAty.this.getResources().getString(R.string.user_introduction_edit));
                return;
            }
            IntroductionEditAty.this.errorView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, exactly 20 characters enable commit, 21 disable it, and text made only
            // of spaces disables it through the trim check.
            if (TextUtils.isEmpty(IntroductionEditAty.this.inputEdit.getText().toString().trim()) || editable.toString().length() > 20) {
                IntroductionEditAty.this.commitView.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                IntroductionEditAty.this.commitView.setBackgroundResource(R.drawable.bg_login_intent);
                IntroductionEditAty.this.commitView.setClickable(false);
                return;
            }
            IntroductionEditAty.this.commitView.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
            IntroductionEditAty.this.commitView.setBackgroundResource(R.drawable.bg_login_red);
            IntroductionEditAty.this.commitView.setClickable(true);
        }
    }
}
