/*
 * Runs the login screen, with four ways in: a phone number plus a code sent by ApiRequests, QQ,
 * Weibo or WeChat authorization through ThirdPartyLogin subclasses, and a one-click mobile login
 * driven by OneClickLoginManager. The code and third-party paths both end in onLoginSuccess, which
 * broadcasts a "LOGIN_IN" RxBus event, shows a toast, and then either opens the phone-bind page or
 * hands off to routeAfterLogin, which picks a destination from the "TAG" intent extra. The
 * agreement checkbox gates every sign-in button. The single loginRequest field means only one
 * network request is in flight at a time, and the handler-driven countdown limits how often a new
 * code can be requested. The setup order matters: initData sets the layout, initView looks up the
 * views, and setViewStatus wires listeners onto them.
 */
package com.mobile.videonews.li.sciencevideo.act.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.li.mobilelog.util.log.MobileLog;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.setting.AccountEditAty;
import com.mobile.videonews.li.sciencevideo.act.setting.CommonWebViewAty;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.onekeylogin.OneClickLoginManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.QqLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.SinaLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.ThirdPartyLogin;
import com.mobile.videonews.li.sciencevideo.onekeylogin.WeixinLogin;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.HashUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

/**
 * Implements View.OnClickListener so a single onClick switch handles every tappable view that is
 * registered with `this`.
 */
public class LoginAty extends BaseFragmentActivity implements View.OnClickListener {

    private static boolean sFlag = false;
    private LinearLayout wxLoginLayout;
    private LinearLayout qqLoginLayout;
    private LinearLayout wbLoginLayout;
    private LinearLayout mobileLoginLayout;
    /**
     * Holds whichever third-party login was started last, so that onActivityResult can forward the
     * authorization result to it. It stays null until a QQ, Weibo or WeChat button is tapped.
     */
    private ThirdPartyLogin thirdPartyLogin;
    private InitResult initResult;
    /**
     * Shared by requestVerCode and loginWithPassword, and each of them cancels the pending request
     * before starting its own. Requesting a code therefore aborts an in-flight login, and the
     * reverse also holds.
     */
    private AuthRequest loginRequest;
    private TokenResultListener tokenListener;
    private TextView agreeCheckView;
    private View agreeCheckArea;
    private View agreeTipsImage;
    private TextView loginTipsView;
    private ImageView animTipsImage;
    private ImageView backImage;
    private RelativeLayout userLoginLayout;
    private RelativeLayout forwardLoginLayout;
    private ImageView backCloseImage;
    private View videoTipsView;
    /**
     * The second field ends up holding what is sent as the "password" argument of checkVerCode,
     * and requestVerCode switches it to phone-style input once a code has been sent.
     */
    private EditText accountEdit, passwordEdit;
    private TextView reacquireCodeView, errorTipsView;
    private TextView commitButton;
    private ImageView settingPointImage;
    /**
     * Starts empty, but handleIntent overwrites it with the "TAG" extra, which can be null. Later
     * reads therefore use TextUtils.isEmpty or a constant-first equals.
     */
    private String loginTag = "";
    /**
     * Read only by the mobile-login click: a value of "1" makes that button just close the screen.
     */
    private String aliyunTag = "";
    private Runnable countdownRunnable;
    /**
     * The length of the resend countdown in ticks, one tick per second, so that a full cycle
     * starts at 60.
     */
    private int countdownMax = 60;
    /**
     * When this equals countdownMax, no countdown is running, and both the text watcher and the
     * countdown reset depend on that equality.
     */
    private int countdownLeft = countdownMax;
    /**
     * Created while the activity is constructed, so its callbacks run on the main thread. This
     * lets the countdown and routeAfterLogin touch views directly.
     */
    private Handler handler = new Handler();
    private String savedText;
    /**
     * A loading and toast layer drawn inside rl_login_content. It is also handed to
     * OneClickLoginManager so that the one-click flow can show and hide the same spinner.
     */
    private SimpleList loadingLayer;
    private RelativeLayout settingLayout;
    private LoginTextWatcher inputWatcher;

    /**
     * Watches both input fields. It recolors the commit button to show whether both fields are
     * filled, and it refreshes the resend button only while no countdown is running.
     */
    class LoginTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // During a countdown the resend button must keep its grey counting style, so the
            // account-based recolor is skipped until countdownLeft is back at 60.
            if (countdownLeft == countdownMax) {
                refreshReacquireState();
            }
            // The account is trimmed but the second field is not, so a second field containing
            // only spaces still counts as filled.
            if (!TextUtils.isEmpty(accountEdit.getText().toString().trim()) && !TextUtils.isEmpty(passwordEdit
                    .getText().toString())) {
                commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color
                        .li_common_white));
                commitButton.setBackgroundResource(R.drawable
                        .bg_login_red);
            } else {
                commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color
                        .li_common_white));
                commitButton.setBackgroundResource(R.drawable
                        .bg_login_intent);
            }
        }
    }

    /**
     * Bridges the third-party SDK callbacks to the loading layer. Cancel and error both hide the
     * spinner, while success hands off to onLoginSuccess without hiding it here.
     */
    ThirdPartyLogin.LoginListener thirdPartyCallback = new ThirdPartyLogin.LoginListener() {
        @Override
        public void onPreLoad() {
            MobileLog.log(className, "onPreLoad");
            loadingLayer.showLoading(true);
        }

        @Override
        public void onCancel() {
            MobileLog.log(className, "onCancel");
            loadingLayer.hideLoading(false);
        }

        @Override
        public void onError(String error) {
            MobileLog.log(className, "onError:" + error);
            loadingLayer.hideLoading(false);
            showToast(error);
        }

        @Override
        public void onSuccess() {
            MobileLog.log(className, "onSuccess");
            onLoginSuccess();
        }
    };

    /**
     * Colors the resend button red when an account has been typed and grey when the field is
     * blank; the text color is white in both cases.
     */
    private void refreshReacquireState() {
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            reacquireCodeView.setBackgroundResource(R.drawable.bg_log_sec);
            reacquireCodeView.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color
                    .li_common_white));
        } else {
            reacquireCodeView.setBackgroundResource(R.drawable.bg_login_red);
            reacquireCodeView.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color
                    .li_common_white));
        }
    }

    /**
     * Builds a self-reposting runnable that ticks once per second. The first tick runs almost at
     * once (after 1 ms) and shows 59. When the 60th tick brings countdownLeft to 0, it restores
     * the button and resets the counter to 60, so the button is locked for about 59 seconds.
     */
    private void startCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Decremented on the handler's thread before any view work is posted, so the
                // posted runnable reads the already-reduced value.
                countdownLeft--;
                // Each tick rewrites the label with the remaining seconds and keeps the button
                // non-clickable, which blocks any second code request while the countdown runs.
                reacquireCodeView.post(new Runnable() {
                    @Override
                    public void run() {
                        reacquireCodeView.setText(CommonUtils.getFormattedString(R.string
                                .reacquire_code, (countdownLeft + "")));
                        reacquireCodeView.setClickable(false);
                        reacquireCodeView.setBackgroundResource(R.drawable.bg_log_sec);
                        reacquireCodeView.setTextColor(BaseApplication.getInstance().getResources().getColor
                                (R.color.li_common_white));
                    }
                });
                // On the final tick both posted runnables are queued in order, so the "0" label is
                // replaced straight away by the recall text, and the button becomes clickable
                // again.
                if (countdownLeft < 1) {
                    reacquireCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            reacquireCodeView.setText(CommonUtils.getFormattedString(R.string
                                    .acquire_invite_code_recall));
                            reacquireCodeView.setClickable(true);
                            refreshReacquireState();
                        }
                    });
                    // Resetting to countdownMax marks the countdown as idle for the text watcher,
                    // and because this branch does not repost, the loop stops.
                    countdownLeft = countdownMax;
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // A 1 ms delay makes the first decrement happen almost immediately after the code request
        // succeeds.
        handler.postDelayed(countdownRunnable, 1);
    }

    /**
     * Walks the list returned by c_2.a(). It finishes every entry that is not a MainActivity with
     * a fade, and switches any MainActivity found to its main tab. The list is then cleared.
     */
    private void finishActivitiesExceptMain() {
        List<Activity> activitiesList = c_2.a();
        for (Activity activity : activitiesList) {
            if (!(activity instanceof MainActivity)) {
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                activity.finish();
            } else {
                final MainActivity mainActivity = (MainActivity) activity;
                mainActivity.selectMainTab();
            }
        }
        activitiesList.clear();
    }

    /**
     * Finishes the entries of the list from last to first with a fade transition, then empties the
     * list.
     */
    private void finishAllActivities() {
        List<Activity> activitiesList = c_2.a();
        for (int i = activitiesList.size() - 1; i >= 0; i--) {
            Activity activity = activitiesList.get(i);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
        activitiesList.clear();
    }

    private void requestVerCode() {
        // Any pending request, whether a code request or a login, is cancelled first, so that its
        // callbacks cannot update the views after this one starts.
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }
        // The callback shows the spinner in onStart and hides it on both outcomes. On success, it
        // moves input to the second field and starts the resend countdown.
        loginRequest = ApiRequests.getVerCode(accountEdit.getText().toString().trim(), 1, new
                ResultCallback<BaseProtocol>() {
                    @Override
                    public void onStart() {
                        loadingLayer.showLoading(true);
                    }

                    @Override
                    public void onError(String resultCode, String resultMsg) {
                        loadingLayer.hideLoading(false);
                        errorTipsView.setText(resultMsg);
                        errorTipsView.setVisibility(View.VISIBLE);
                        // After a failed request, further taps on the resend button are suppressed
                        // for one second.
                        ClickUtil.preventDoubleClick(reacquireCodeView, 1000);
                    }

                    @Override
                    public void onResult(BaseProtocol baseProtocol) {
                        loadingLayer.hideLoading(false);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                        // Once a code has been sent, the second field switches to phone-style
                        // input, and the soft keyboard is opened on it.
                        passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(passwordEdit, 0);
                        showToastResource(R.string.vercode_sendphone);
                        errorTipsView.setVisibility(View.INVISIBLE);
                        // The countdown starts only after the server accepts the request; a failed
                        // request leaves the button free to retry.
                        startCountdown();
                    }
                });
    }


    /**
     * The warning image next to the checkbox shows whenever the agreement is not selected.
     */
    private void updateAgreeTips() {
        if (agreeCheckView.isSelected()) {
            agreeTipsImage.setVisibility(View.INVISIBLE);
        } else {
            agreeTipsImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for login types 1, 2 or 3 when user info exists and its mobile number is empty.
     * For example, type 2 with a null or "" mobile returns true, while type 4 never does.
     */
    public static boolean isPhoneBindRequired() {
        int appType = LiVideoApplication.getInstance().getLoginType();
        return (1 == appType || 2 == appType || 3 == appType) && LiVideoApplication.getInstance().getUserInfo() != null && TextUtils.isEmpty(LiVideoApplication.getInstance().getUserInfo().getMobile());
    }

    @Override
    public void setViewStatus() {
        // Registered here and unregistered in releaseResources; the two calls must stay paired.
        RxBus.get().register(this);
        // The container is looked up each time getContainerView is called, so the overlay attaches
        // to rl_login_content of the current layout.
        loadingLayer = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) LoginAty.this.findViewById(R.id.rl_login_content);
            }
        };
        // The one-click login flow uses this same overlay, which is why it has to exist before the
        // mobile button can be tapped.
        OneClickLoginManager.getInstance().setLoginView(loadingLayer);
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        mobileLoginLayout.setVisibility(View.VISIBLE);
        mobileLoginLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        backCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The user-login panel is shown and the forward panel hidden, whatever the "TAG" value is.
        if (!TextUtils.isEmpty(loginTag) && loginTag.equals("0")) {
            userLoginLayout.setVisibility(View.VISIBLE);
            forwardLoginLayout.setVisibility(View.GONE);
        } else {
            userLoginLayout.setVisibility(View.VISIBLE);
            forwardLoginLayout.setVisibility(View.GONE);
        }
        reacquireCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        wbLoginLayout.setOnClickListener(this);
        wxLoginLayout.setOnClickListener(this);
        agreeCheckArea.setOnClickListener(this);
        // A single watcher instance serves both fields, so either edit re-evaluates the commit
        // button using the text of both.
        inputWatcher = new LoginTextWatcher();
        accountEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        // The settings red dot mirrors RedDotManager's suggestion mark at setup time. Tapping
        // settings hides it later.
        if (RedDotManager.getInstance().hasSuggestMark()) {
            settingPointImage.setVisibility(View.VISIBLE);
        } else {
            settingPointImage.setVisibility(View.INVISIBLE);
        }
        // The agreement text must be built before updateAgreeTips runs, so that the screen opens
        // with its tips matching the unselected checkbox.
        initAgreementText();
        updateAgreeTips();
    }

    /**
     * Posting with zero delay defers navigation to the next main-loop turn, after the success
     * toast and other work queued in onLoginSuccess have been issued. A null or empty tag, or any
     * unlisted tag, simply closes this screen.
     */
    private void routeAfterLogin() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(loginTag)) {
                    if (loginTag.equals("0")) {
                        LoginAty.this.finish();
                    } else if (loginTag.equals("1001")) {
                        Intent intent = new Intent(LoginAty.this, AccountEditAty.class);
                        startActivity(intent);
                        goBack();
                    } else if (loginTag.equals("4")) {
                        CommonUtils.refreshLogin(null);
                        finishActivitiesExceptMain();
                    } else if (loginTag.equals("5") || loginTag.equals("6")) {
                        LoginAty.this.setResult(200);
                        LoginAty.this.finish();
                    } else {
                        LoginAty.this.finish();
                    }
                } else {
                    LoginAty.this.finish();
                }
            }
        }, 0);
    }

    /**
     * Builds one clickable sentence from five string resources. Two ClickableSpans open
     * CommonWebViewAty, one with "User_agreement" and one with "Privacy_policy", together with a
     * title.
     */
    private void initAgreementText() {
        String prefix = CommonUtils.getFormattedString(R.string.login_mess_agree);
        String userAgreement = CommonUtils.getFormattedString(R.string.login_mess_agree_sign);
        String space = CommonUtils.getFormattedString(R.string.and_text);
        String privacyPolicy = CommonUtils.getFormattedString(R.string.mypage_login_some_mess_priva);
        String end = CommonUtils.getFormattedString(R.string.end_click_span);
        // Each span is placed at the first occurrence of its label in this combined text. The
        // labels must therefore not appear earlier, for example inside the prefix, or the link
        // lands on the wrong words.
        String completeString = prefix + userAgreement + space + privacyPolicy + end;
        // For example, with a 7-character prefix and a 6-character agreement label, the first span
        // covers offsets 7 to 13, and the exclusive flags keep text inserted at either edge out of
        // the link.
        int user_agreement_pos = completeString.indexOf(userAgreement);
        int privacyPolicyPos = completeString.indexOf(privacyPolicy);
        SpannableString spannableString = new SpannableString(completeString);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "User_agreement");
                intent.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree4));
                startActivity(intent);
                LoginAty.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }


            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The span keeps the default link styling from super, but then overrides the color
                // with login_agree and removes the underline.
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.login_agree, null));
                ds.setUnderlineText(false);
            }
        }, user_agreement_pos, completeString.indexOf(userAgreement) + userAgreement.length(),
                Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "Privacy_policy");
                intent.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree6));
                startActivity(intent);
                LoginAty.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.login_agree, null));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyPos, completeString.indexOf(privacyPolicy) + privacyPolicy.length(),
                Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpans only receive taps when the TextView has LinkMovementMethod; without it,
        // neither link would open.
        loginTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        loginTipsView.setText(spannableString);
        // A transparent highlight stops the tapped link from flashing a background color.
        loginTipsView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Both extras are stored as given, so a missing extra leaves the field null rather than "".
     */
    @Override
    public void handleIntent(Intent intent) {
        loginTag = intent.getStringExtra("TAG");
        aliyunTag = intent.getStringExtra("aliyunTag");
    }


    /**
     * Shared success path for code login and third-party login. It closes the one-click page,
     * refreshes the red-dot marks, broadcasts "LOGIN_IN", and shows a toast that depends on the
     * user's app type. It then either sends the user to bind a phone number or calls
     * routeAfterLogin.
     */
    private void onLoginSuccess() {
        OneClickLoginManager.getInstance().quitLoginPage();
        RedDotManager.getInstance().fetchMarks();
        RxBus.get().post("LOGIN_IN", new Object());
        // The toast is login_pear only when the user info's app type is "0". A missing user, an
        // empty type or any other type all show login_success.
        if (LiVideoApplication.getInstance().getUserInfo() != null) {
            String appType = LiVideoApplication.getInstance().getUserInfo().getAppType();
            if (!TextUtils.isEmpty(appType)) {
                if (appType.equals("0")) {
                    showToastResource(R.string.login_pear);
                } else {
                    loadingLayer.showToast(R.string.login_success);
                }
            } else {
                loadingLayer.showToast(R.string.login_success);
            }
        } else {
            loadingLayer.showToast(R.string.login_success);
        }
        // The constant-first equals checks guard against a null loginTag, and the inner
        // loginTag.equals calls are reached only when one of them matched. For example, a type-1
        // user with no mobile and tag "5" gets the bind_mobile_shot toast, and the bind page
        // opens.
        if (isPhoneBindRequired() && (("2".equals(loginTag)) || ("5").equals(loginTag) || ("6")
                .equals(loginTag))) {
            if (loginTag.equals("2")) {
                CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_comment));
            } else if (loginTag.equals("5")) {
                CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_shot));
            } else if (loginTag.equals("6")) {
                CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_text));
            }
            // The bind page is opened instead of routeAfterLogin, so this screen stays open behind
            // it.
            AppRouter.openMobileBindPage(LoginAty.this, loginTag, true);
        } else {
            routeAfterLogin();
        }
    }

    /**
     * Shown by every sign-in button that is tapped while the agreement checkbox is unselected.
     */
    private void showAgreeRequiredTip() {
        CommonUtils.showToastById(R.string.login_tips);
    }



    /**
     * Has to run before initView, because every findViewById there depends on this layout.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Only looks up views. Listeners are attached later in setViewStatus, which relies on every
     * field assigned here being non-null.
     */
    @Override
    public void initView() {
        backImage = findViewById(R.id.iv_back);
        settingLayout = findViewById(R.id.rl_set);
        userLoginLayout = findViewById(R.id.rl_user_login);
        forwardLoginLayout = findViewById(R.id.rl_forward_login);
        backCloseImage = findViewById(R.id.iv_back_close);
        settingPointImage = findViewById(R.id.iv_set_point);
        accountEdit = findViewById(R.id.edtTxt_login_account);
        passwordEdit = findViewById(R.id.edtTxt_login_password);
        reacquireCodeView = findViewById(R.id.tv_code_reacquire);
        errorTipsView = findViewById(R.id.tv_login_error_tips);
        commitButton = findViewById(R.id.tv_user_login_commit);
        wxLoginLayout = findViewById(R.id.iv_user_login_wx);
        qqLoginLayout = findViewById(R.id.iv_user_login_qq);
        wbLoginLayout = findViewById(R.id.iv_user_login_wb);
        mobileLoginLayout = findViewById(R.id.iv_user_login_mobile);
        agreeCheckView = findViewById(R.id.btn_login_check);
        agreeCheckArea = findViewById(R.id.v_login_check);
        agreeTipsImage = findViewById(R.id.img_tips);
        loginTipsView = findViewById(R.id.tv_mypage_user_login_tips);
        // The one-click token flow is started as soon as the views exist. The mobile button starts
        // it again before logging in.
        OneClickLoginManager.getInstance().startTokenLogin(this);
    }


    @Override
    public void startTasks() {
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void stopTasks() {
    }


    /**
     * Leaves this screen with the slide transition. Both back buttons and the "1001" route use it.
     */
    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void pauseTasks() {
    }

    @Override
    public void releaseResources() {
        RxBus.get().unregister(this);
        // Removing the countdown runnable stops it from reposting and touching views after the
        // screen is released.
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Forwards the result to the active third-party login and to OneClickLoginManager before
     * applying this screen's own rules.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (thirdPartyLogin != null) {
            thirdPartyLogin.handleActivityResult(requestCode, resultCode, data);
        }
        OneClickLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // A cancelled request 1 closes the screen with a fade when the app came from launch,
        // unless the tag is "4" or "1001". The return skips the request-200 check.
        if (!"4".equals(loginTag) && !"1001".equals(loginTag) && requestCode == 1 && resultCode ==
                Activity.RESULT_CANCELED && LiVideoApplication.getInstance().isFromLaunch()) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }
        // A request-200 result continues with the same routing that follows a login.
        if (requestCode == 200) {
            routeAfterLogin();
        }
    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Asks for a code only when a trimmed account is present. Otherwise it shows the
            // empty-mobile error.
            case R.id.tv_code_reacquire:
                if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    requestVerCode();
                } else {
                    errorTipsView.setText(R.string.error_input_mobile_null);
                    errorTipsView.setVisibility(View.VISIBLE);
                }
                break;
            // Blank fields make the tap silently do nothing. The keyboard is hidden before the
            // agreement check, so the agreement tip is not covered by it.
            case R.id.tv_user_login_commit:
                if (accountEdit == null || passwordEdit == null || accountEdit.getText() == null || TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    return;
                }
                if (passwordEdit.getText() == null || TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    return;
                }
                ColorUtils.hideSoftInput(this);
                if (!agreeCheckView.isSelected()) {
                    showAgreeRequiredTip();
                    return;
                }
                loginWithPassword(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
                break;
            case R.id.v_login_check:
                // Toggles the checkbox's selected state, which is the value every sign-in branch
                // checks.
                agreeCheckView.setSelected(!agreeCheckView.isSelected());
                updateAgreeTips();
                break;
            case R.id.iv_user_login_qq:
                if (!agreeCheckView.isSelected()) {
                    showAgreeRequiredTip();
                    return;
                }
                // When the QQ app is not installed, authorize is not called here, so nothing
                // further happens on this screen.
                thirdPartyLogin = new QqLogin(this);
                if (thirdPartyLogin.isAppInstalled()) {
                    thirdPartyLogin.authorize(thirdPartyCallback);
                }
                break;
            case R.id.v_flow_click:
            case R.id.iv_user_login_mobile:
                if (!agreeCheckView.isSelected()) {
                    showAgreeRequiredTip();
                    return;
                }
                // With aliyunTag "1", the mobile button only closes this screen and never starts a
                // login.
                if(!TextUtils.isEmpty(aliyunTag) && aliyunTag.equals("1")){
                    finish();
                    return;
                }
                // 未授权时提示用户进行权限的授权
                if (!PermissionUtils.hasReadPhoneStatePermission(this)) {
                    PermissionUtils.requestPhoneStatePermissionAlt(this);
                    return;
                }
                // The token flow is restarted and the spinner shown before startLogin receives the
                // tag that decides later routing.
                OneClickLoginManager.getInstance().startTokenLogin(LoginAty.this);
                loadingLayer.showLoading(true);
                OneClickLoginManager.getInstance().startLogin(LoginAty.this, loginTag);
                break;
            case R.id.iv_user_login_wb:
                if (!agreeCheckView.isSelected()) {
                    showAgreeRequiredTip();
                    return;
                }
                // Unlike QQ and WeChat, Weibo authorization starts without checking that its app
                // is installed.
                thirdPartyLogin = new SinaLogin(this);
                thirdPartyLogin.authorize(thirdPartyCallback);
                break;
            case R.id.iv_user_login_wx:
                if (!agreeCheckView.isSelected()) {
                    showAgreeRequiredTip();
                    return;
                }
                thirdPartyLogin = new WeixinLogin(this);
                if (thirdPartyLogin.isAppInstalled()) {
                    thirdPartyLogin.authorize(thirdPartyCallback);
                }
                break;
            case R.id.rl_set:
                startActivity(new Intent(this, SettingAty.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                // Opening settings hides the red dot here, whatever RedDotManager holds.
                settingPointImage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Positions the download tips layout next to the mobile login button and sends taps on its
     * v_flow_click area to the mobile-login branch of onClick.
     */
    private void initVideoTips() {
        videoTipsView = findViewById(R.id.layout_video_download_tips);
        animTipsImage = videoTipsView.findViewById(R.id.iv_anim_tips);
        View flowClickView = videoTipsView.findViewById(R.id.v_flow_click);
        flowClickView.setOnClickListener(this);
        // The listener stays registered, so the margins are recomputed before every draw and
        // follow the button if it moves.
        videoTipsView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The tip is pulled up by 11 dp and shifted 11 dp to the right of the
                        // mobile button's on-screen x position.
                        float viewMarginTop = -ScreenUtils.dp2px(11);
                        //左边距+11
                        float viewMarginLeft = getViewBounds(mobileLoginLayout)[0] + ScreenUtils.dp2px(11);
                        ViewUtils.setMargins(videoTipsView, -1, -1, (int) viewMarginLeft, 0, 0, (int) viewMarginTop);
                        // Returning true lets the current frame draw with the updated margins.
                        return true;
                    }
                });
    }

    /**
     * Returns {x, y, width, height}, where x and y are on-screen coordinates. The size comes from
     * an UNSPECIFIED measure, so it is the view's wanted size rather than its laid-out size.
     */
    public int[] getViewBounds(View view) {
        int[] viewBounds = new int[4];
        int[] viewCoordinate = new int[2];
        view.getLocationOnScreen(viewCoordinate);
        viewBounds[0] = viewCoordinate[0];
        viewBounds[1] = viewCoordinate[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewBounds[2] = view.getMeasuredWidth();
        viewBounds[3] = view.getMeasuredHeight();
        return viewBounds;
    }

    /**
     * Resumes the mobile login that was stopped for the phone-state permission. After all grants
     * it shows the spinner and calls startLogin, without the extra startTokenLogin that the button
     * path makes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission, or none answered, shows the rationale dialog and stops.
        if (5 == requestCode) {
            if (grantResults.length == 0) {
                showPhonePermissionRationale();
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showPhonePermissionRationale();
                    return;
                }
            }
            loadingLayer.showLoading(true);
            OneClickLoginManager.getInstance().startLogin(LoginAty.this, loginTag);
        }
    }

    /**
     * Opens an action dialog that explains why the phone permission is needed. Its last argument
     * is null.
     */
    protected void showPhonePermissionRationale() {
        CommonUtils.showActionDialog(this, R.string.permission_phone_start, R.string.permission_phone_start_desc, null);
    }

    /**
     * 帐号登录
     */
    private void loginWithPassword(String account, String password) {
        // Cancels any pending request, so a second tap replaces the first login instead of running
        // alongside it.
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }
        // The spinner is shown before the request, because this callback's onStart is empty,
        // unlike in requestVerCode.
        loadingLayer.showLoading(true);
        loginRequest = ApiRequests.checkVerCode(account, password, 1, new
                ResultCallback<LoginProtocol>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(LoginProtocol result) {
                        // Stores the login under type 4, together with the account and a hash of
                        // the second field's text, before the success path reads the user info.
                        LiVideoApplication.getInstance().saveLoginInfo(result, 4, account, HashUtil.hash(password));
                        // The success path leaves the spinner to the screens that follow. It is
                        // hidden only on error.
                        onLoginSuccess();
                        errorTipsView.setVisibility(View.INVISIBLE);
                        ColorUtils.hideSoftInput(LoginAty.this);

                    }

                    @Override
                    public void onError(String resultCode, String resultMsg) {
                        // On failure, the server message appears in the error line and the fields
                        // stay as they are, so the user can retry.
                        loadingLayer.hideLoading(false);
                        errorTipsView.setText(resultMsg);
                        errorTipsView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
