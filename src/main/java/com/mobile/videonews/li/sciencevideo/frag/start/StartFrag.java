/*
 * Runs the start screen: it waits for the loading config, a minimum delay and an optional start
 * ad, then navigates away exactly once. Timers and callbacks post messages to a Handler, each of
 * which sets one flag and calls updateStartState. That method picks showAdIfReady when the stored
 * version code matches the current one, or checkNoAdState when it does not. Every exit goes
 * through finishSplash, which is deferred while the privacy agreement or the phone-state
 * permission is pending, and which opens WelcomeAty after a version change. Ad readiness, errors
 * and closes arrive as RxBus events and are matched against the ad location id from the loading
 * config.
 */
package com.mobile.videonews.li.sciencevideo.frag.start;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.microquation.linkedme.android.LinkedME;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.WelcomeAty;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.AdCacheManager;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.appdata.PrivacyAgreementManager;
import com.mobile.videonews.li.sciencevideo.bean.ADCacheBaseBean;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.request.AdMonitorRequest;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.HashMap;

import notchtools.geek.com.notchtools.b_2;
import notchtools.geek.com.notchtools.c.c_2;
import notchtools.geek.com.notchtools.c.d_2;

public class StartFrag extends BaseFragment implements d_2 {
    private static final String LINK_SCHEME = "sciencevideolink://";
    private static final String LINK_SCHEME_FALLBACK = "sciencevideolink://";
    /**
     * Sent to stateListener from finishSplash on the unchanged-version path; STATE_SECOND is sent
     * from onDestroy on the same path.
     */
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    private ViewGroup adContainer;
    private View startView;
    private View splashImage;
    private ADCacheBaseBean adCache;
    /**
     * Becomes true 800 ms after initPageViews posts minDelayTask.
     */
    private boolean minDelayPassed;
    /**
     * Set when the loading config returns a result; together with minDelayPassed it opens the main
     * decision branch of showAdIfReady.
     */
    private boolean firstReady;
    /**
     * Set 5000 ms after start unless timeoutTask has been removed first.
     */
    private boolean timedOut;
    private boolean loadingError;
    private boolean adReady;
    private boolean adFailed;
    /**
     * Records that navigation was requested even when finishSplash returned early, so onAgreed and
     * onPermissionResult can replay it.
     */
    private boolean finished;
    /**
     * While true, finishSplash only marks finished and returns.
     */
    private boolean privacyPending;
    /**
     * Guards finishSplash so navigation runs only once; it is reset only in the WelcomeAty failure
     * path.
     */
    private boolean navigated;
    private int startAppType;
    private int screenWidth;
    private int screenHeight;
    private StartStateListener stateListener;

    /**
     * Message codes for the handler below; each message sets one flag and re-evaluates the start
     * state.
     */
    private final int msgLoadingReady = 1;
    private final int msgMinDelay = 2;
    private final int msgTimeout = 3;
    private final int msgNavigate = 4;
    private final int msgLoadingError = 5;
    /**
     * The Handler is built without an explicit Looper, so messages are handled on the looper of
     * the thread that creates the fragment. Returning false lets Handler.handleMessage run as
     * well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case msgLoadingReady:
                    firstReady = true;
                    updateStartState();
                    break;
                case msgLoadingError:
                    loadingError = true;
                    updateStartState();
                    break;
                case msgMinDelay:
                    minDelayPassed = true;
                    updateStartState();
                    break;
                case msgTimeout:
                    timedOut = true;
                    updateStartState();
                    break;
                case msgNavigate:
                    finishSplash("");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Removing this task with removeCallbacks cancels the 5000 ms limit. This happens when an ad
     * is ready, when an ad fails, and on a loading error after the minimum delay.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(msgTimeout);
        }
    };
    private Runnable minDelayTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(msgMinDelay);
        }
    };
    /**
     * Decided in initPageViews by comparing the stored version code with the current one; false
     * means a changed version, which leads to WelcomeAty and no ad.
     */
    private boolean versionUnchanged = true;
    private AdLocInfo adLocInfo;
    /**
     * Used when requesting the start ad throws; it marks the ad failed, cancels the timeout and
     * leaves at once.
     */
    private void fallbackToMain() {
        adFailed = true;
        adReady = false;
        handler.removeCallbacks(timeoutTask);
        finishSplash("");
    }



    /**
     * Does not start an activity; it only cancels the progress animator when the host is
     * MainActivity, and does nothing for other hosts.
     */
    private void goToMainActivity() {
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).cancelProgressAnimator();
    }

    /**
     * Gates reportAdExposure. It is set only from the return value of showFirstTimeAgreement and
     * is not cleared in this class, so no ad is requested on a launch that shows the agreement.
     */
    private boolean privacyDialogShowing = false;
    private boolean layoutReady = false;
    private boolean loadingReady = false;
    /**
     * Called from both the layout callback and the config result, so the ad is requested by
     * whichever of them finishes second. The height passed is the status bar height plus
     * screenHeight.
     */
    private void reportAdExposure() {
        try {
            if (!layoutReady || !loadingReady || privacyDialogShowing) {
                return;
            }
            if (!versionUnchanged) {
                return;
            }
            AdCacheManager.getInstance().getAd(getContext(), "AD_START", adLocInfo, screenWidth, ScreenUtils.getStatusBarHeight() + screenHeight);
        } catch (Exception e) {
            fallbackToMain();
        }
    }

    /**
     * Inside the main branch the order of checks matters: timeout, then ad failure, then a ready
     * ad. If none of these holds, it returns and waits for a later timeout or ad event. Without a
     * config result, only a timeout, or a loading error after the minimum delay, ends the splash.
     */
    private void showAdIfReady() {
        if (finished) {
            return;
        }
        if (minDelayPassed && firstReady) {
            if (timedOut) {
                finishSplash("");
                return;
            }
            if (adFailed) {
                handler.removeCallbacks(timeoutTask);
                finishSplash("");
                return;
            }
            if (adReady && adLocInfo != null) {
                // The banner is attached only when the cached ad belongs to this location id; any
                // other ready ad ends the splash instead.
                if (adCache != null && adCache.getcId().equals(adLocInfo.getLid()) && adCache.getBanner() != null) {
                    adContainer.removeAllViews();
                    // A View can have only one parent, so the banner is detached from any earlier
                    // parent; otherwise addView would throw IllegalStateException.
                    if (adCache.getBanner().getParent() != null) {
                        ((ViewGroup) adCache.getBanner().getParent()).removeView(adCache.getBanner());
                    }
                    adCache.setmADActionInterface(new ADCacheBaseBean.ADActionInterface() {
                        @Override
                        public void onADClick(String thirdMessageData) {
                            ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(thirdMessageData);
                            // Clicks whose fwType is "32" or "33" return here, leaving the splash
                            // in place and storing no message.
                            if (thirdMessageBean != null && (thirdMessageBean.getFwType().equals("32") || thirdMessageBean.getFwType().equals("33")))
                                return;
                            LiVideoApplication.getInstance().setThirdMessage(thirdMessageBean);
                            if (thirdMessageBean != null && !TextUtils.isEmpty(thirdMessageBean.getExtra())) {
                                // The extra is replaced by its decoded form before the monitor
                                // request is sent, so the stored message holds the decoded value.
                                thirdMessageBean.setExtra(ColorUtils.decode(thirdMessageBean.getExtra()));
                                AdMonitorRequest.send(thirdMessageBean.getExtra(), new HashMap());
                            }
                            finishSplash("");
                        }
                    });
                    // The banner is centred in the full height including the status bar. Example:
                    // screenWidth 1080 and cWidth 1080 give leftMargin 0; a screen height of 2340
                    // plus an 80 px status bar gives top 2420, and cHeight 1920 gives topMargin
                    // (2420-1920)/2 = 250.
                    int top = screenHeight + ScreenUtils.getStatusBarHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adCache.getcWidth(), adCache.getcHeight());
                    params.leftMargin = (screenWidth - adCache.getcWidth()) / 2;
                    params.topMargin = (top - adCache.getcHeight()) / 2;
                    adContainer.addView(adCache.getBanner(), params);
                } else {
                    finishSplash("");
                }
            }
            return;
        }
        if (timedOut) {
            finishSplash("");
            return;
        }
        if (minDelayPassed && loadingError) {
            handler.removeCallbacks(timeoutTask);
            finishSplash("");
        }
    }

    private void updateStartState() {
        if (versionUnchanged) {
            showAdIfReady();
        } else {
            checkNoAdState();
        }
    }

    /**
     * Used after a version change, when no ad is shown. A loading error is not checked here, so a
     * failed config waits for the 5000 ms timeout.
     */
    private void checkNoAdState() {
        if (minDelayPassed && firstReady) {
            handler.removeCallbacks(timeoutTask);
            finishSplash("");
        } else if (timedOut) {
            finishSplash("");
        }
    }

    @Override
    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("ThridMessageBean") != null) {
                ThirdMessageBean thirdMessageBean = (ThirdMessageBean) bundle.getSerializable("ThridMessageBean");
                LiVideoApplication.getInstance().setThirdMessage(thirdMessageBean);
            }
            startAppType = bundle.getInt("StartAppType", 0);
            String parameterString = bundle.getString("parameterString");
            if (!TextUtils.isEmpty(parameterString)) {
                Logger.debug(TAG, "path:" + parameterString);
                if (!TextUtils.isEmpty(parameterString) && parameterString.startsWith(LINK_SCHEME)) {
                    String s = parameterString.replace(LINK_SCHEME, "");
                    ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(s);
                    LiVideoApplication.getInstance().setThirdMessage(thirdMessageBean);
                } else if (!TextUtils.isEmpty(parameterString) && parameterString.startsWith(LINK_SCHEME_FALLBACK)) {
                    Logger.debug(TAG, "parameterString:" + parameterString);
                    String s = parameterString.replace(LINK_SCHEME_FALLBACK, "");
                    ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(s);
                    LiVideoApplication.getInstance().setThirdMessage(thirdMessageBean);
                }
            }
        }
    }

    @Override
    public void initPageViews() {
        b_2.a().a(false).d(getActivity(), this);
        RxBus.get().register(this);
        // The empty listener makes the view clickable, so taps are consumed here and do not reach
        // views underneath.
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        if (!ScreenUtils.hasNotch()) {//非异形屏
            // The root window insets can be read only once the view is attached, so this waits for
            // attachment and removes itself after the first call. getRootWindowInsets needs API
            // 23, and the insets are stored only on API 28 and above.
            adContainer.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {

                @Override
                public void onWindowAttached() {
                    adContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        final WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                        if (windowInsets != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                ScreenUtils.setWindowInsets(windowInsets);
                            }
                        }
                    }
                    ScreenUtils.setFullScreen(getActivity(), true);
                    ScreenUtils.setStatusBar(getActivity(), true, true);
                }

                @Override
                public void onWindowDetached() {

                }
            });
        } else {//异形屏
            ScreenUtils.setFullScreen(getActivity(), true);
            ScreenUtils.setStatusBar(getActivity(), true, true);
        }
        LiVideoApplication.getInstance().configureServer();
        // 引导页面是否显示 // 新的版本要显示引导
        int oldCode = SharedPrefsHelper.getInstance().getInt("CURRENT_SHOW_WELCOME_CODE", 0);
        int newCode = ColorUtils.getVersionCode(getContext());
        // A first install reads 0 as the old code, so it counts as changed unless the version code
        // itself is 0. On a change, logs are cleared here and caches are cleared on a separate
        // thread.
        if (newCode == oldCode) {
            versionUnchanged = true;
        } else {
            versionUnchanged = false;
            LiVideoApplication.getInstance().clearLog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LiVideoApplication.getInstance().clearCaches2();
                }
            }).start();
        }
        if (versionUnchanged) {
            // The flag is written only on success, so a failed activation is retried on the next
            // unchanged-version launch.
            if (!SharedPrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false)) {
                ApiRequests.activateDevice(new ResultCallback<ActiveProtocol>() {
                    @Override
                    public void onError(String code, String des) {
                        Logger.debug(TAG, "IS ACTIVE FALSE");
                    }

                    @Override
                    public void onResult(ActiveProtocol result) {
                        Logger.debug(TAG, "IS ACTIVE TRUE");
                        SharedPrefsHelper.getInstance().putBoolean("APP_IS_ACTIVE", true);
                    }

                    @Override
                    public void onFinish() {

                    }


                });
            }
        }

        // If the config has no lid, adLocInfo stays null and every ad event is ignored.
        // showAdIfReady then finds neither adReady nor adFailed, and the splash ends at the 5000
        // ms timeout.
        LoadingConfigManager.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
            @Override
            public void onError(String code, String des) {
                Logger.debug(TAG, "LoadingCache IS READY");
                // The error is not reported while the privacy flow is pending, and the first
                // success or the timeout silences later reports.
                if (!firstReady && !timedOut && !privacyPending) {
                    handler.sendEmptyMessage(msgLoadingError);
                }
            }

            @Override
            public void onResult(LoadingProtocol result) {
                Logger.debug(TAG, "LoadingCache IS READY");
                if (!firstReady && !timedOut) {
                    handler.sendEmptyMessage(msgLoadingReady);
                }
                if (result != null && result.getData().getConfigInfo() != null && !TextUtils.isEmpty(result.getData().getConfigInfo().getLid())) {
                    adLocInfo = new AdLocInfo(result.getData().getConfigInfo().getLid());
                    loadingReady = true;
                    reportAdExposure();
                }
            }

            @Override
            public void onFinish() {

            }
        });

        CommonUtils.refreshLogin(null);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // A minimum display time of 800 ms and an upper limit of 5000 ms; the upper limit still
        // applies while no ad has become ready.
        handler.postDelayed(minDelayTask, 800L);
        handler.postDelayed(timeoutTask, 5000L);
        // On agreement, the version code and privacy flag are stored and the SDKs initialised. If
        // phone-state permissions are missing, privacyPending stays true until onPermissionResult;
        // otherwise a finish that was requested earlier is replayed here.
        privacyDialogShowing = PrivacyAgreementManager.getInstance().showFirstTimeAgreement(getActivity(), new PrivacyAgreementManager.AgreementCallback() {
            @Override
            public void onAgreed() {
                SharedPrefsHelper.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", ColorUtils.getVersionCode(getContext()));
                SharedPrefsHelper.getInstance().putBoolean("APP_PRIVACY", true);
                LinkedME.getInstance().setPrivacyStatus(true);
                LiVideoApplication.getInstance().initSocialSdk();
                LiVideoApplication.getInstance().initAdSdk();
                LiVideoApplication.getInstance().initCsjAndCommonConfig();
                if (getContext() != null && !PermissionUtils.hasAllPhoneStatePermissions(getContext())) {
                    privacyPending = true;
                    PermissionUtils.requestPhoneStatePermission(getContext());
                } else {
                    privacyPending = false;
                    if (finished) {
                        finishSplash("");
                    }
                }
            }
        });
        // Set after the call so that any finishSplash before the user agrees is deferred.
        if (privacyDialogShowing) {
            privacyPending = true;
        }
        // Runs once, on the first layout. A measured height larger than the stored screen height
        // overwrites both stored dimensions before screenHeight is re-read for ad sizing.
        startView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (startView.getMeasuredHeight() > ScreenUtils.getScreenHeight()) {
                    ScreenUtils.setScreenHeight(startView.getMeasuredHeight());
                    ScreenUtils.setScreenWidth(startView.getMeasuredWidth());
                }
                screenHeight = ScreenUtils.getScreenHeight();
                layoutReady = true;
                reportAdExposure();
            }
        });
    }

    @Override
    public void initView() {
        startView = findView(R.id.fv_start);
        adContainer = (ViewGroup) findView(R.id.layout_ad);
        splashImage = findView(R.id.iv_splash);
    }

    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering uses the default transition; leaving fades alpha to 0 over 120 ms.
        if (enter) {
            return null;
        } else {
            ObjectAnimator objectAnimatorFadeIn = new ObjectAnimator();
            objectAnimatorFadeIn.setDuration(120);
            objectAnimatorFadeIn.setPropertyName("alpha");
            objectAnimatorFadeIn.setFloatValues(0);
            return objectAnimatorFadeIn;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_splash;
    }

    @Override
    public void onFragmentVisible() {

    }

    /**
     * Clears the start ad cache and unregisters from RxBus before the listener is told
     * STATE_SECOND, which happens only on the unchanged-version path.
     */
    @Override
    public void onDestroy() {
        AdCacheManager.getInstance().clearCache("AD_START");
        RxBus.get().unregister(this);
        b_2.a().g(getActivity());
        ScreenUtils.setStatusBar(getActivity(), true, false);
        if (versionUnchanged && stateListener != null) {
            stateListener.onStateChanged(STATE_SECOND);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void a(c_2 notchInfo) {
    }

    @Override
    public void pauseCurrent() {

    }

    /**
     * Only a close for this location's ad ends the splash; the event object is cast to
     * ADCacheBaseBean without a type check.
     */
    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADIsClOSE(Object e) {
        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) e;
        if (adLocInfo != null && adCacheBaseBean.getcId().equals(adLocInfo.getLid()))
            finishSplash("");
    }

    /**
     * If the config or minimum delay is not ready yet, adFailed is kept and acted on once both
     * are.
     */
    @Subscribe(tags = {@Tag("AD_IS_ERROR")})
    public void rxBusADIsError(Object e) {
        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) e;
        if (adLocInfo != null && adCacheBaseBean.getcId().equals(adLocInfo.getLid())) {
            adFailed = true;
            updateStartState();
        }
    }

    /**
     * Removing the timeout means that, once the banner is shown, the splash ends only through a
     * close event or an ad click. A ready event that arrives before the minimum delay is stored
     * and shown later.
     */
    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object e) {
        if (e instanceof ADCacheBaseBean) {
            if (adLocInfo != null && ((ADCacheBaseBean) e).getcId().equals(adLocInfo.getLid())) {
                handler.removeCallbacks(timeoutTask);
                adReady = true;
                adCache = (ADCacheBaseBean) e;
                updateStartState();
            }
        }
    }

    /**
     * 立刻跳转首页
     */
    public void finishSplash(String openUrl) {
        // finished is set before the guards so that a deferred request can be replayed once
        // privacyPending clears.
        finished = true;
        if (privacyPending) {
            return;
        }
        if (navigated) {
            return;
        }
        navigated = true;
        // Stores the current version code so that the next launch counts as unchanged.
        SharedPrefsHelper.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", ColorUtils.getVersionCode(getContext()));
        if (versionUnchanged) {
            if (stateListener != null) {
                stateListener.onStateChanged(STATE_FIRST);
            }

            // A message whose fwType needs certification is kept app-wide without being opened. A
            // message with an empty fwType is dropped. Otherwise the link is opened, the message
            // cleared, and the animator cancelled 500 ms later.
            if (LiVideoApplication.getInstance().getThirdMessage() != null) {
                if (LiVideoApplication.getInstance().getThirdMessage() != null && !TextUtils.isEmpty(LiVideoApplication.getInstance().getThirdMessage().getFwType())) {
                    if (!AppRouter.isCertifyRequired(LiVideoApplication.getInstance().getThirdMessage().getFwType())) {
                        AppRouter.openLinkWithParams(getActivity(), LiVideoApplication.getInstance().getThirdMessage().getFwType(), LiVideoApplication.getInstance().getThirdMessage().getLinkType(),
                                LiVideoApplication.getInstance().getThirdMessage().getUrl(), LiVideoApplication.getInstance().getThirdMessage().getId(),
                                false, true, LiVideoApplication.getInstance().getThirdMessage().getBundle());
                        LiVideoApplication.getInstance().setThirdMessage((ThirdMessageBean) null);
                        startView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        }, 500);
                    } else {
                        goToMainActivity();
                    }
                } else {
                    LiVideoApplication.getInstance().setThirdMessage((ThirdMessageBean) null);
                    goToMainActivity();
                }
            } else {
                goToMainActivity();
            }
        } else {
            // If WelcomeAty cannot be started, navigated is reset and versionUnchanged forced to
            // true. The recursive call then takes the main path once, which stops the recursion.
            try {
                startActivity(new Intent(getContext(), WelcomeAty.class));
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out_delay);
                goToMainActivity();
            } catch (Exception e) {
                e.printStackTrace();
                navigated = false;
                versionUnchanged = true;
                finishSplash("");
            }
        }
    }

    public void applyNotchMode(boolean isNotchMode) {
        if (isNotchMode) {
            b_2.a().a(false).f(getActivity());
        }
    }

    /**
     * Only request code 4 is handled. The pending flag is released and any deferred finish
     * replayed before the results are read, so navigation goes ahead whether or not permission is
     * granted. Results are examined only when both arrays are non-empty and of equal length, and
     * each granted READ_PHONE_STATE entry resets device info and refreshes the device id.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4) {
            privacyPending = false;
            if (finished) {
                finishSplash("");
            }
            if (grantResults == null || permissions == null || grantResults.length == 0 || permissions.length == 0) {
                return;
            }
            if (grantResults.length == permissions.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                            && !permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                            && permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        ColorUtils.setDeviceInfo("", "", "");
                        LiVideoApplication.getInstance().refreshDeviceId();
                    }
                }
            }
        }
    }

    /**
     * Must be set before finishSplash or onDestroy runs for state changes to be delivered; a null
     * listener is skipped.
     */
    public void setStateListener(StartStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StartStateListener {
        void onStateChanged(int state);
    }
}
