/*
 * Drives one-tap phone-number login through one shared PhoneNumberAuthHelper. It lazily creates
 * and configures the helper, shows either a full-page or a dialog-style authorization page, and
 * turns the token the SDK returns into an app login request. Callers run startTokenLogin, or
 * prepareAuth then setTokenListener, before startLogin or requestLoginToken, because both return
 * early while authHelper is null. SDK results reach UiTokenListener, whose tasks store token and
 * call loginByToken. A successful response ends in onLoginSuccess, which releases the helper and
 * routes by loginSource. The preLoading flag, token, loginSource, activity and loginView are
 * shared with those package classes.
 */
package com.mobile.videonews.li.sciencevideo.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hwangjr.rxbus.RxBus;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.setting.AccountEditAty;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.HashUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

public class OneClickLoginManager {
    /** 三方登陆回调 */
    private  ThirdPartyLogin resultHandler;

    /** 本机号码一键登录  */
    protected PhoneNumberAuthHelper authHelper;

    /**
     * Handed to the SDK by setTokenListener. startTokenLogin creates it once, so it keeps the
     * activity passed on that first call.
     */
    protected TokenResultListener tokenListener;

    /**
     * Lazily created by the synchronized getInstance, so every caller shares the same helper,
     * token and flags.
     */
    private static OneClickLoginManager instance;

    /**
     * Target of loading states and toasts, set through setLoginView. onLoginSuccess and the
     * loginByToken callbacks use it without a null check, so it must be set before a login starts.
     */
    protected SimpleList loginView;

    /**
     * Set by setupBottomBar, so it holds the activity of the latest full-page login;
     * authCallback.onSuccess passes it to onLoginSuccess.
     */
    protected Activity activity;
    /** 登录来源 */
    String loginSource = "";

    /** 是否预加载阿里云号码认证  */
    boolean preLoading = false;

    /**
     * Written by TokenSuccessTask: first the raw SDK result string, then the token parsed from it.
     * loginByToken sends it, and onResult stores its hash.
     */
    String token;

    /** 阿里云一键登陆 */

    private AuthRequest loginRequest;

    /**
     * Inflated anew on each full-page login by setupBottomBar and registered with the SDK in
     * configureLoginPage.
     */
    View bottomBarView;

    /**
     * Maps third-party login events onto loginView: loading on start, hidden loading on cancel,
     * and hidden loading plus a toast of the message on error.
     */
    ThirdPartyLogin.LoginListener authCallback = new ThirdPartyLogin.LoginListener() {

        @Override
        public void onPreLoad() {
            loginView.showLoading(true);
        }

        @Override
        public void onCancel() {
            loginView.hideLoading(false);
        }

        @Override
        public void onError(String e) {
            loginView.hideLoading(false);
            CommonUtils.showToast(e);
        }

        @Override
        public void onSuccess() {
            // onLoginSuccess receives the activity stored by setupBottomBar, not one from the
            // caller.
            getInstance().quitLoginPage();
            onLoginSuccess(activity);
        }

    };

    private OneClickLoginManager() {

    }

    /** 加速取号认证页面的弹出速度  */
    private void preLoginPage() {
        // Nothing to accelerate before initAuthHelper has built the helper or after release has
        // dropped it.
        if (authHelper == null) {
            return;
        }
        // Set before the accelerate call so UiTokenListener and TokenFailureTask ignore the
        // callbacks this pre-fetch triggers. startLogin and requestLoginToken clear it before
        // asking for a real token.
        preLoading = true;
        // Passes 5000 as the timeout argument; both outcomes are ignored here.
        authHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {

            }

            @Override
            public void onTokenFailed(String vendor, String s1) {

            }
        });
    }

    /** 配置一键登录页面 */
    private void configureLoginPage(final Activity activity){
        // Must run first: it inflates bottomBarView and stores activity, and the view config below
        // registers that fresh view.
        setupBottomBar(activity);
        //移除弹窗上的所有控件
        authHelper.removeAuthRegisterXmlConfig();
        // 移除自定义view配置
        authHelper.removeAuthRegisterViewConfig();
        // 添加底部自定义控件
        authHelper.addAuthRegistViewConfig("switch_acc_tv", new AuthRegisterViewConfig.Builder()
                .setView(bottomBarView)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                    }
                })
                .build());
        int screenOrientation;

        // API level 26 gets SCREEN_ORIENTATION_BEHIND and every other level gets sensor portrait;
        // configureDialogLogin makes the same choice.
        if (Build.VERSION.SDK_INT == 26){
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // Empty defaults keep the privacy links defined when the loading config, or any level of
        // it, has not been loaded.
        String loadingUserAgreement = "";
        String loadingPrivacyPolicy = "";
        if (LoadingConfigManager.getInstance().getLoadingProtocol() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData() != null && LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls() != null){
            loadingUserAgreement =  LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getUser_agreement();
            loadingPrivacyPolicy = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getPrivacy_policy();

        }

        // Full-page layout: fixed y offsets stack the logo (91), number (206), slogan (238) and
        // login button (297) top to bottom. The privacy checkbox is shown but starts unchecked.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //一键登录协议条款
                .setAppPrivacyOne("『用户协议』", loadingUserAgreement)
                .setAppPrivacyTwo("『隐私政策』", loadingPrivacyPolicy)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#4FA6FF"))
                .setVendorPrivacyPrefix("『")
                .setVendorPrivacySuffix("』")
                .setNavReturnImgWidth(30)
                //设置返回按钮高度
                .setNavReturnImgHeight(30)
                .setWebNavReturnImgPath("back_normal")
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                // 设置协议框y偏移
                .setPrivacyOffsetY_B(15)

                .setPrivacyBefore("登录或注册即同意科学一代人")
                //设置协议文本的边距
                .setPrivacyMargin(50)

                // 设置logo图片
                .setLogoImgPath("onshot_sdk_mobile_logo")
                // 设置logo宽度
                .setLogoWidth(70)
                // 设置logo高度
                .setLogoHeight(70)
                // 设置logo的y偏移
                .setLogoOffsetY(91)

                .setPrivacyState(false)

                .setCheckboxHidden(false)

                .setCheckedImgPath("login_check_sel_img")
                .setUncheckedImgPath("login_check_unsel_img")
                .setCheckBoxWidth(24)
                .setCheckBoxHeight(24)
                //设置切换账号是否隐藏
                .setSwitchAccHidden(true)

                .setNavText("")

                //设置导航栏颜色
                .setNavColor(Color.WHITE)
                //进入webview的导航栏颜色
                .setWebNavColor(Color.BLUE)
                //设置登陆页面的背景
                .setPageBackgroundPath("dialog_page_background")

                .setStatusBarHidden(true)
                //设置webview导航栏颜色及文字颜色
                .setWebNavColor(Color.parseColor("#FFFFFF"))
                .setWebNavTextColor(Color.parseColor("#333333"))

                //设置登陆按钮的文字
                .setLogBtnText("本机号码一键登录")
                //设置登陆按钮文字颜色
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                //设置登陆按钮文字大小
                .setLogBtnTextSize(16)
                // 设置登陆按钮高度
                .setLogBtnHeight(40)
                //设置登陆按钮的背景
                .setLogBtnBackgroundPath("bg_login_red")
                //设置登陆按钮的的y偏移
                .setLogBtnOffsetY(297)

                // 设置手机号码字体颜色
                .setNumberColor(Color.parseColor("#333333"))
                // 设置手机号码字体大小
                .setNumberSize(24)
                // 设置号码栏y偏移
                .setNumFieldOffsetY(206)

                // 设置slogan字体颜色
                .setSloganTextColor(Color.parseColor("#999999"))
                // 设置slogan字体大小
                .setSloganTextSize(12)
                // 设置slogn的y偏移
                .setSloganOffsetY(238)

                .setScreenOrientation(screenOrientation)

                // 设置导航栏返回按钮的图片
                .setNavReturnImgPath("back_dark")
                .create());
    }


    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance.
     */
    public static synchronized OneClickLoginManager getInstance() {
        if (instance == null) {
            instance = new OneClickLoginManager();
        }
        return instance;
    }

    /** 处理预取号和登录回调  */
    private void initAuthHelper(){
        // Keeps one helper at a time; after release sets it to null, the next call builds a new
        // one.
        if (authHelper != null) {
            return;
        }

        // Listener given at creation; setTokenListener later swaps in another through
        // setAuthListener. Here only code 600024 is acted on, by starting preLoginPage, and
        // failures are ignored.
        authHelper = PhoneNumberAuthHelper.getInstance(LiVideoApplication.getInstance(), new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                TokenRet tokenRet = TokenRet.fromJson(s);
                if ("600024".equals(tokenRet.getCode())) {
                    //加速拉起
                    preLoginPage();
                }
            }

            @Override
            public void onTokenFailed(final String s) {
            }
        });
        // Reporter logging is switched on whatever the environment.
        authHelper.getReporter().setLoggerEnable(true);

        // Production and test environments pass different SDK info strings, chosen by
        // isProductEnv.
        if (LiVideoApplication.getInstance().isProductEnv()) {
            //设置秘钥信息
            authHelper.setAuthSDKInfo("AUTH_SDK_INFO_PLACEHOLDER_PRODUCT");
        } else {
            authHelper.setAuthSDKInfo("AUTH_SDK_INFO_PLACEHOLDER_TEST");
        }

        // 检查当前环境是否支持一键登录
        authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    /**
     * True only for login types 1, 2 and 3 with a stored user whose mobile is empty. For example,
     * type 2 with mobile "" gives true, and type 5 gives false whatever the mobile.
     */
    public static boolean needsMobileBinding() {
        int loginType = LiVideoApplication.getInstance().getLoginType();
        boolean justLogged = loginType == 1 || loginType == 2 || loginType == 3;
        return justLogged && LiVideoApplication.getInstance().getUserInfo() != null
                && TextUtils.isEmpty(LiVideoApplication.getInstance().getUserInfo().getMobile());
    }

    /** 初始化号码认证  */
    public void prepareAuth(){
        // Repeated calls keep the existing helper, since initAuthHelper returns early once one
        // exists.
        initAuthHelper();
    }

    /**  关闭授权登录页面 */
    public void quitLoginPage(){
        // Does nothing when the helper was never created or has been released.
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /** 添加阿里云监听  */
    public void startTokenLogin(Activity activity) {
        // An already logged-in user gets no one-tap listener.
        if(LiVideoApplication.getInstance().isLoggedIn()) {
            return;
        }
        // Created only once, so later calls with another activity reuse the listener bound to the
        // first.
        if (tokenListener == null) {
            tokenListener = new UiTokenListener(this, activity);
        }
        // The helper must exist before setTokenListener, which otherwise only stores the listener
        // without handing it to the SDK.
        OneClickLoginManager.getInstance().prepareAuth();

        getInstance().setTokenListener(tokenListener);
    }

    /** 设置监听  */
    public void setTokenListener(TokenResultListener listener) {
        // The field is updated even without a helper. initAuthHelper does not reapply it, so it
        // reaches the SDK only if a helper exists now.
        tokenListener = listener;
        if (authHelper == null) {
            return;
        }
        authHelper.setAuthListener(listener);
    }

    public void requestLoginToken(final Activity activity) {
        if (authHelper == null) {
            return;
        }
        // Cleared so UiTokenListener handles this real token request instead of discarding it.
        preLoading = false;
        // 弹出授权页，用户点击登录后获取登录Token
        configureDialogLogin(activity);
        // Shows the dialog page configured above, with 9000 as the timeout argument; the result
        // goes to the helper's current auth listener.
        authHelper.getLoginToken(activity, 9000);
    }

    /** 底部额外托管的控件布局  */
    private void setupBottomBar(final Activity activity) {
        this.activity = activity;
        // A throwaway RelativeLayout parent lets inflate build layout params from the XML without
        // attaching the view.
        bottomBarView = LayoutInflater.from(activity).inflate(R.layout.custom_port_bottom_action_bar, new RelativeLayout(activity), false);
        bottomBarView.findViewById(R.id.iv_user_login_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile login icon hands over to AppRouter with the current loginSource and
                // "1".
                AppRouter.checkLoginAndBindMobile(activity, loginSource, "1", false, true);
            }
        });
        // Full width, 190 dp tall, and pinned to the bottom of the SDK body container.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(190));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        bottomBarView.setLayoutParams(rlp);
    }


    /** 根据token登录  */
    public void loginByToken(final Activity activity) {

        // Cancels and drops any earlier request so only one token login request is held at a time.
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }

        // Sends the token stored by TokenSuccessTask. The callbacks drive loginView and, on
        // success, the shared onLoginSuccess path.
        loginRequest = ApiRequests.loginByAliyun(token, new ResultCallback<LoginProtocol>() {

            @Override
            public void onStart() {
                loginView.showLoading(true);
            }

            @Override
            public void onError(String code, String message) {
                // On failure, loading is reset and the authorization page closed; no message is
                // shown here.
                loginView.resetLoadState();
                getInstance().quitLoginPage();
            }


            @Override
            public void onResult(LoginProtocol result) {
                // Saves the session with login type 5, the string "5" and a hash of the token
                // rather than the token itself.
                LiVideoApplication.getInstance().saveLoginInfo(result, 5, "5", HashUtil.hash(token));
                onLoginSuccess(activity);
            }
        });
    }

    /**
     * Shared end of each successful login. It closes the page, calls RedDotManager.fetchMarks,
     * posts LOGIN_IN on RxBus and releases the helper, then toasts and routes. A missing mobile
     * sends the user to binding and stops. Otherwise source "1001" opens AccountEditAty, "4"
     * refreshes login and runs finishLoginActivities, and any other non-empty source finishes a
     * LoginAty caller. An empty source routes nowhere.
     */
    public void onLoginSuccess(Activity activity) {
        // 关闭授权页面
        getInstance().quitLoginPage();
        RedDotManager.getInstance().fetchMarks();
        RxBus.get().post("LOGIN_IN", new Object());
        // From here on, startLogin, requestLoginToken and preLoginPage return early until
        // prepareAuth builds a new helper.
        release();
        loginView.resetLoadState();
        String appType;
        if (LiVideoApplication.getInstance().getUserInfo() != null){
            appType = LiVideoApplication.getInstance().getUserInfo().getAppType();
        }else {
            appType = null;
        }
        // A user whose appType is "0" gets a different toast; a null user or any other appType
        // gets login_success through loginView.
        if (appType != null && !TextUtils.isEmpty(appType) && appType.equals("0")){
            CommonUtils.showToastById(R.string.login_pear);
        } else {
            loginView.showToast(R.string.login_success);
        }

        if(needsMobileBinding()) {

            // Source "2" adds an explanatory toast before the binding screen opens.
            if (!TextUtils.isEmpty(loginSource) && loginSource.equals("2")){
                CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_comment));
            }
            AppRouter.openMobileBind(activity, loginSource);
            return;
        }

        if (!TextUtils.isEmpty(loginSource)) {
            if (loginSource.equals("1001")){
                activity.startActivity(new Intent(activity, AccountEditAty.class));
            } else if (loginSource.equals("4")){
                CommonUtils.refreshLogin(null);
                finishLoginActivities();
            } else if(activity instanceof LoginAty) {
                activity.finish();
            }
        }

    }

    /**
     * initAuthHelper creates a fresh helper on the next prepareAuth.
     */
    public void release(){
        if (authHelper != null) {
            authHelper = null;
        }
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics stay zeroed, so the result is 0.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public void hideLoading(){
        // Does nothing until setLoginView has supplied a view.
        if (loginView == null) {
            return;
        }
        loginView.resetLoadState();
    }

    // 登录
    public void startLogin(final Activity activity, String fromType) {
        // Requires prepareAuth or startTokenLogin first; without a helper the call does nothing.
        if (authHelper == null) {
            return;
        }
        // loginSource is kept for onLoginSuccess routing and the bottom bar's AppRouter call.
        // preLoading is cleared so the coming token result is handled.
        loginSource = fromType;
        preLoading = false;
        configureLoginPage(activity);
        authHelper.getLoginToken(activity, 9000);
    }

    /**
     * 单位dp
     */
    public static int pxToDp(Context ctx, float pxValue) {
        final float scale;
        try {
            // Divides by density and rounds half up: 1080 px at density 3.0 gives 360.5, truncated
            // to 360. If reading the density throws, the pixel value comes back truncated and
            // unconverted.
            scale = ctx.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Same fallback as getScreenWidth: 0 without a WindowManager.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * Dialog base size in dp, written only by computeDialogSize and only when the orientation
     * resolves to portrait; otherwise earlier values remain.
     */
    private int screenWidthPx;

    private int screenHeightPx;

    /**
     * 计算弹窗尺寸
     */
    private void computeDialogSize(Activity activity, int dsOrientation) {

        // Pixel sizes become dp first, so the dialog percentages below work in dp.
        int screenHeight = pxToDp(activity, getScreenHeight(activity));
        int screenWidth = pxToDp(activity, getScreenWidth(activity));
        // Starts true for ROTATION_0 and ROTATION_180. A portrait request below can also set it.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean isPortrait = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;

        int realUiOrientation = dsOrientation;
        // BEHIND adopts the activity's requested orientation, so on API 26 the activity decides.
        // Sensor, user and plain portrait all force portrait.
        if (dsOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            realUiOrientation = activity.getRequestedOrientation();
        }
        if (realUiOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || realUiOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || realUiOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            isPortrait = true;
        }

        if (isPortrait) {
            screenWidthPx = screenWidth;
            screenHeightPx = screenHeight;
        }
    }

    /**
     * 设置号码百分比半透明弹窗
     */
    public void configureDialogLogin(Activity activity) {
        //移除弹窗上的所有控件
        authHelper.removeAuthRegisterXmlConfig();
        // 移除自定义view配置
        authHelper.removeAuthRegisterViewConfig();

        int screenOrientation;

        if (Build.VERSION.SDK_INT == 26){
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // Must precede the size math below, which reads the fields it fills.
        computeDialogSize(activity, screenOrientation);

        // 80% width and 65% height of the screen: a 360 x 640 dp screen gives 288 x 416.
        int dialogWidth = (int) (screenWidthPx * 0.80f);
        int dialogHeight = (int) (screenHeightPx * 0.65f);

        // Vertical anchor. With a 416 height the button sits at 208, the slogan at 108, the number
        // at 158 and the switch text at 258; the button width is 288 - 30 = 258.
        int progressBarOffsetY = (int) (dialogHeight / 2);

        // 设置授权页弹窗布局
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                // 添加底部控件
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The custom close button quits the authorization page through the helper.
                        findViewById(R.id.btn_aliyun_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                authHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());

        // Dialog page: nav bar and checkbox hidden, custom enter and exit animations, and offsets
        // derived from progressBarOffsetY so the layout follows the dialog height.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                // 设置隐私栏默认是否选中
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.BLUE)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                // 设置logo图片
                .setLogoImgPath("onshot_sdk_mobile_logo")
                // 设置登陆按钮宽度
                .setLogBtnWidth(dialogWidth - 30)
                // 设置登陆按钮（居中显示）左右边距
                .setLogBtnMarginLeftAndRight(15)
                // 设置导航栏返回按钮是否隐藏
                .setNavReturnHidden(false)
                // 设置logo Y的偏移
                .setLogoOffsetY(48)
                // 设置logo宽度
                .setLogoWidth(42)
                // 设置logo高度
                .setLogoHeight(42)
                // 设置登陆按钮y的偏移
                .setLogBtnOffsetY(progressBarOffsetY)
                // 设置slogan内容
                .setSloganText("为了您的账号安全，请先绑定手机号")
                // 设置slogan的y偏移
                .setSloganOffsetY(progressBarOffsetY - 100)
                // 设置slogan字体大小
                .setSloganTextSize(11)
                // 设置号码栏y偏移
                .setNumFieldOffsetY(progressBarOffsetY - 50)
                // 设置切换账号y偏移
                .setSwitchOffsetY(progressBarOffsetY + 50)
                // 设置切换账号字体大小
                .setSwitchAccTextSize(11)
                // 设置账号切换是否隐藏
                .setSwitchAccHidden(true)
                // 设置当前界面背景
                .setPageBackgroundPath("dialog_page_background")
                // 设置当前号码的大小
                .setNumberSize(17)
                // 设置登陆按钮高
                .setLogBtnHeight(28)
                // 设置登陆按钮字体大小
                .setLogBtnTextSize(16)
                // 设置登陆对话框的宽度
                .setDialogWidth(dialogWidth)
                // 设置登陆对话框的高度
                .setDialogHeight(dialogHeight)
                // 设置登陆对话框是否位于底部
                .setDialogBottom(false)
                .setScreenOrientation(screenOrientation)
                .create()
        );

    }


    private void finishLoginActivities() {
        // Finishes each activity from c_2.a() with a fade, except MainActivity and SettingAty,
        // then clears that same list.
        List<Activity> acts = com.jude.swipbackhelper.c_2.a();
        for(Activity act: acts) {
            if(act instanceof MainActivity || act instanceof SettingAty) {
                continue;
            }
            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            act.finish();
        }
        acts.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultHandler != null) {
            resultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void setLoginView(SimpleList loginView) {
        // Every later loading and toast call targets this view.
        this.loginView = loginView;
    }

    /** 是否显示加载进度条  */
    public void showLoading(boolean isAnteLanding) {
        // Does nothing until setLoginView supplies a view.
        if (loginView == null) {
            return;
        }
        loginView.showLoading(true);
    }
}
