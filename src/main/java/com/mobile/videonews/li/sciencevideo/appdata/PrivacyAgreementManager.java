/*
 * Decides when to show the privacy agreement dialog and records the accepted agreement version
 * under the APP_PRI_USER_VERSION_AGREE preference. On a first launch with nothing stored,
 * showFirstTimeAgreement shows the tips page, and accepting it stores "0". Later,
 * hasVersionChanged quietly replaces "0" with the server version from LoadingConfigManager, and
 * only a later mismatch makes showAgreementIfNeeded show the dialog again. The shared showingTips
 * flag chooses which page is shown and which version is saved, and it blocks update prompts until
 * resetTipState clears it.
 */
package com.mobile.videonews.li.sciencevideo.appdata;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.NetworkUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.AgreementDialog;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;

/**
 * App隐私条款管理类
 */
public class PrivacyAgreementManager {

    public interface AgreementCallback {
        void onAgreed();
    }

    public static final String AGREEMENT_TIPS_URL = "file:///android_asset/web/agreement-tips.html";

    private static PrivacyAgreementManager instance;

    /**
     * Version string saved when the first-time tips are accepted; hasVersionChanged treats it as
     * already agreed and replaces it with the server version.
     */
    private final String defaultVersion;

    /**
     * Notified after the user agrees; set by showFirstTimeAgreement and cleared by
     * showAgreementIfNeeded.
     */
    private AgreementCallback callback;

    /**
     * True from a first-time prompt until resetTipState is called; it selects the tips page and
     * the version saved on agreement.
     */
    private boolean showingTips;


    private PrivacyAgreementManager() {
        defaultVersion = "0";
        showingTips = false;
    }

    private boolean hasVersionChanged() {
        boolean hasNewVersion = false;
        // Without a loaded config there is nothing to compare, so no prompt is shown.
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null || LoadingConfigManager.getInstance()
                .getLoadingProtocol().getData() == null) return hasNewVersion;
        String localAgreeVersion = SharedPrefsHelper.getInstance().getString("APP_PRI_USER_VERSION_AGREE", "");
        String serverVersion = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAgreementVersion();
        if (TextUtils.isEmpty(serverVersion)) {
            return hasNewVersion;
        }
        // 首次登陆版本号置为0，避免弹框
        if (localAgreeVersion.equals(defaultVersion)) {
            // Example: stored "0" with server "3" stores "3" and returns false; stored "2" with
            // server "3" returns true; an empty stored value also differs and returns true.
            SharedPrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", serverVersion);
        } else if (!serverVersion.equals(localAgreeVersion)) {
            // 版本号发生变化
            hasNewVersion = true;
        }
        return hasNewVersion;
    }

    /**
     * The non-tips branch reads the server version with no null checks, so it needs a loaded
     * config; on the showAgreementIfNeeded path, hasVersionChanged has already checked that
     * config.
     */
    private void saveAgreementVersion() {
        if (showingTips) {
            SharedPrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", defaultVersion);
        } else {
            // 同意协议之后，将版本信息写到shared中，下次不必再弹框确认
            String version = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAgreementVersion();
            SharedPrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", version);
        }
    }

    public static synchronized PrivacyAgreementManager getInstance() {
        if (instance == null) {
            instance = new PrivacyAgreementManager();
        }
        return instance;
    }


    /**
     * Lets showAgreementIfNeeded prompt again after a first-time tips session.
     */
    public void resetTipState() {
        showingTips = false;
    }

    private void showAgreementDialog(final Activity activity) {
        // An empty click listener makes the top frame consume taps while the agreement is pending;
        // agreeing hides the frame.
        activity.findViewById(R.id.ll_cont_frame_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AgreementDialog dialog;
        if (showingTips) {
            dialog = new AgreementDialog(activity, AGREEMENT_TIPS_URL);
        } else {
            dialog = new AgreementDialog(activity);
        }
        dialog.setListener(new AgreementDialog.OnAgreeListener() {
            @Override
            public void onChoice(AgreementDialog dialog, int mode) {
                // Mode 1 opens a confirmation dialog; mode 2 saves the version, hides the frame
                // and notifies the callback; any other mode does nothing.
                if (1 == mode) {
                    showConfirmDialog(activity, R.string.permission_agree_prvi_desc, null);
                } else if (2 == mode) {
                    PrivacyAgreementManager.getInstance().saveAgreementVersion();
                    activity.findViewById(R.id.ll_cont_frame_top).setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onAgreed();
                    }
                }
            }
        });
        dialog.showIfNotShowing();
    }

    /**
     * 未保存同意版本时弹框提示
     */
    public boolean showFirstTimeAgreement(Activity activity, AgreementCallback cb) {
        callback = cb;
        // An empty stored version means no agreement has been saved, so the tips page is shown,
        // and true tells the caller to wait for onAgreed.
        String agreedVersion = SharedPrefsHelper.getInstance().getString("APP_PRI_USER_VERSION_AGREE", "");
        if (TextUtils.isEmpty(agreedVersion)) {
            showingTips = true;
            showAgreementDialog(activity);
            return true;
        }
        return false;
    }


    /**
     * 协议版本更新时弹框提示
     */
    public boolean showAgreementIfNeeded(Activity activity) {
        // Clears any first-time callback, so agreeing to an updated version notifies no one.
        callback = null;
        // Skipped while first-time tips are in progress, when the device is offline, or when the
        // versions match.
        if (!showingTips && NetworkUtils.isNetworkAvailable(activity) && getInstance().hasVersionChanged()) {
            showAgreementDialog(activity);
            return true;
        }
        return false;
    }






    // 提示确认同意协议对话框
    private void showConfirmDialog(final Activity activity, int content, final OptionDialog.OnItemClickListener listener) {
        final OptionDialog dialog = new OptionDialog(activity, "",
                CommonUtils.getFormattedString(content),
                CommonUtils.getStringArray2(R.array.btn_agree_search), 2);
        // Not cancelable, so the user must press a button: position 0 notifies the listener and
        // finishes the activity, and position 1 reopens the agreement dialog.
        dialog.setCancelable(false);
        dialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        if (null != listener) {
                            listener.onItemClick(v, position);
                        }
                        activity.finish();
                        break;
                    case 1:
                        dialog.cancel();
                        showAgreementDialog(activity);
                        break;
                }
            }
        });
        dialog.show();
    }



}
