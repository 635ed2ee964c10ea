/*
 * Lets the user edit their nickname. The field is prefilled from the launching intent's "name"
 * extra. A TextWatcher checks the trimmed length as counted by ColorUtils.getTextLength, and it
 * toggles both the inline error and the commit button's style and clickability. Tapping commit
 * sends the trimmed name through ApiRequests.editUserInfo, and a new submission cancels the
 * previous request. On success the returned user data is stored in LiVideoApplication and the page
 * closes one second after a tip. On failure a toast is shown, with the server message placed
 * inline for one specific error code.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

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
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 昵称编辑页
 */
public class NameEditAty extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    private EditText nameInput;
    private TextView commitButton;
    private TextView errorText;

    private NameLengthWatcher nameWatcher;
    /**
     * Starts empty; handleIntent replaces it with the "name" extra, which is null when absent, and
     * TextUtils.isEmpty in setViewStatus covers both cases.
     */
    private String initialName = "";

    /**
     * Holds the latest edit request so that a repeated submit can cancel it before sending a new
     * one.
     */
    private AuthRequest requestHandle;
    /**
     * Built in setViewStatus; it shows the success tip inside the page's root RelativeLayout.
     */
    protected SimpleList tipHelper;


    private void submitName(final String nickname) {
        // Cancelling and clearing the earlier request keeps its callback from acting after a newer
        // submission has been sent.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }

        // Only the nickname is sent; every argument between it and the callback is null.
        requestHandle = ApiRequests.editUserInfo(nickname, null, null, null, null, null, null, null, null, null, null,
                null, new ResultCallback<LoginProtocol>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResult(LoginProtocol result) {
                        errorText.setVisibility(View.INVISIBLE);
                        tipHelper.showTip(R.string.use_name_sucesstip);
                        // The application-wide user info is replaced with the data from the server
                        // response, so other screens read the new nickname from there.
                        LiVideoApplication.getInstance().setUserInfo(result.getData());
                        // The 1000 ms delay keeps the success tip visible before finish closes the
                        // page with the slide-right exit.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // the message for this code is shown below the input
                        if (code.equals("-10086")) {
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(msg);
                            showToast(getString(R.string.edit_message_fail));
                        } else {
                            // Any other error code hides the inline message and falls back to the
                            // generic edit-tip toast.
                            errorText.setVisibility(View.INVISIBLE);
                            showToast(getString(R.string.edit_tips));
                        }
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
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        nameInput = (EditText) findViewById(R.id.edtTxt_login_account);
        commitButton = (TextView) findViewById(R.id.tv_user_name_commit);
        errorText = (TextView) findViewById(R.id.tv_name_error);

        nameInput.setHint(getResources().getString(R.string.input_name));


    }

    @Override
    public void startTasks() {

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
    public void releaseResources() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;

            case R.id.tv_user_name_commit:
                // Names that are blank after trimming are dropped without feedback; the length
                // rule is applied only by NameLengthWatcher, which changes the button's
                // clickability.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    return;
                }
                submitName(nameInput.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        SwipeBackHelper.c(this).c(true);

        // Anonymous SimpleList used only for showing tips; its container is the page's root
        // RelativeLayout.
        tipHelper = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) findViewById(R.id.rv_mypage_username_modify);
            }
        };

        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // A prefilled name puts the cursor at its end, so the user can keep typing or delete from
        // there.
        if (!TextUtils.isEmpty(initialName)) {
            nameInput.setText(initialName);
            nameInput.setSelection(initialName.length());
        }

        // The watcher is attached after the prefill, so the initial name does not run the length
        // check until the user edits the text.
        nameWatcher = new NameLengthWatcher();
        nameInput.addTextChangedListener(nameWatcher);
    }


    // accepts names whose counted length is between 5 and 19
    class NameLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The debug log records the untrimmed length, while the checks below use the trimmed
            // text.
            Logger.debug("XXXX", ColorUtils.getTextLength(s.toString()) + " ");
            // For example, a trimmed count of 4 or 20 shows the user_name_edit message, while 5 or
            // 19 hides it.
            if (ColorUtils.getTextLength(s.toString().trim()) < 20 && ColorUtils.getTextLength(s.toString().trim()) > 4) {
                errorText.setVisibility(View.INVISIBLE);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.user_name_edit));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The same range check restyles the commit button: the text stays white in both
            // branches, and only the background and clickability change.
            if (ColorUtils.getTextLength(s.toString().trim()) < 20 && ColorUtils.getTextLength(s.toString().trim()) > 4) {
                commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                commitButton.setBackgroundResource(R.drawable.bg_login_red);
                commitButton.setClickable(true);
            } else {
                commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                commitButton.setBackgroundResource(R.drawable.bg_login_intent);
                commitButton.setClickable(false);
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads the extra from the activity's own launching intent.
        initialName = getIntent().getStringExtra("name");
    }
}
