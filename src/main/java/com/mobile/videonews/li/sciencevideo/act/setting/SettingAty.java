/*
 * Settings screen covering the push toggle, cache size and clearing, account, feedback, app
 * sharing, the about and privacy pages, and app updates. Views are looked up in initView and wired
 * in setViewStatus, where each row sends its taps to this activity's onClick; the feedback red dot
 * is refreshed on every resume. Worker threads measure or clear the cache and report back through
 * the handler using three message codes. The update path spans several calls: the update dialog's
 * choice is stored in pendingUpdateAction, and the storage-permission answer for request code 2
 * reads it to start the matching download. A download-complete receiver refreshes the update row.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.ThirdPartyLogin;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.listener.OnSelectListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.AppUpdateManager;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.PushUtils;
import com.mobile.videonews.li.sciencevideo.util.ShareUtils;
import com.mobile.videonews.li.sciencevideo.widget.NetFlowDialog;
import com.mobile.videonews.li.sciencevideo.widget.SettingsPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.share.LoadingWidget;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.FileUtils2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.io.File;

/**
 * "我的"主页，设置
 */
public class SettingAty extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    private Switch pushSwitch;
    private RelativeLayout accountRow;
    private RelativeLayout clearCacheRow;
    private TextView cacheSizeText;
    private RelativeLayout recommendRow;
    private RelativeLayout aboutUsRow;
    private RelativeLayout securityPolicyRow;
    private RelativeLayout helpRow;
    private RelativeLayout blackListRow;
    private RelativeLayout versionUpdateRow;
    private ImageView versionUpdateIcon;
    private TextView versionInstallText;
    private TextView versionTipsText;
    protected SimpleList settingsLoadingHelper;
    protected OptionPopupWindow cacheDialog;
    private SettingsPopupWindow loadingDialog;
    private NetFlowDialog updateDialog;
    private TextView helpPoint;
    private ImageView aboutPoint;
    /**
     * Message codes for the handler; the values only need to differ from each other.
     */
    private static final int MSG_CLEAR_CACHE = 1;
    private static final int MSG_CACHE_SIZE = 2;
    private static final int MSG_LOGOUT = 3;

    /**
     * Filled from R.array.btn_main_select each time the cache row is tapped.
     */
    private String[] cacheItems = null;
    /**
     * Source code passed to the login router when the account row is tapped while logged out.
     */
    private static final String ACCOUNT_CHECK_CODE = "1001";
    private LoadingWidget shareDialog;

    /**
     * Read only in onActivityResult, which passes results to it after share handling whenever it
     * is non-null.
     */
    private ThirdPartyLogin activityResultHandler = null;

    /**
     * Last position picked in the update dialog. The permission callback starts a direct APK
     * download for 1 and the flow download for 2; the dialog callback itself refreshes the update
     * row for 3.
     */
    private int pendingUpdateAction;
    private BroadcastReceiver downloadReceiver;

    /**
     * Created on the thread that constructs the activity, so its messages run there and may touch
     * views. The worker threads in refreshCacheSize and in the clear-cache option only post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A fresh size count follows the clearing so the label reflects the emptied
                // folder.
                case MSG_CLEAR_CACHE:
                    settingsLoadingHelper.showTip(R.string.clear_success);
                    refreshCacheSize();
                    break;
                case MSG_LOGOUT:
                    settingsLoadingHelper.showTip(R.string.logout_success);
                    break;
                case MSG_CACHE_SIZE:
                    // msg.obj carries the formatted size string built by refreshCacheSize.
                    cacheSizeText.setText(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // The size is summed on a worker thread because it walks the whole SampleVideo/image
        // folder under the SD card path. The formatted result goes back through MSG_CACHE_SIZE,
        // since view changes belong on the handler's thread.
        new Thread(new Runnable() {
            public void run() {
                String cacheSize = FileUtils2.formatSize((double) FileUtils2.getFolderSize(new File(StoragePaths.getSdCardPath() + File.separator + "SampleVideo" + File.separator + "image")));
                Message msg = handler.obtainMessage(MSG_CACHE_SIZE);
                msg.obj = cacheSize;
                msg.sendToTarget();
            }
        }).start();
    }

    @Override
    public void initData() {
        setContentView(R.layout.actvity_setting);
    }

    @Override
    public void goBack() {
        finish();
        // The transition is overridden right after finish so that closing slides out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void releaseResources() {
        // Guarded because the receiver exists only after registerDownloadReceiver has run;
        // unregistering a receiver that was never registered throws.
        if (downloadReceiver != null){
            unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 提示需要存储权限
     */
    protected void showStoragePermissionTip() {
        // Shown when the request-code-2 answer comes back empty or contains any denial.
        CommonUtils.showActionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
    }

    @Override
    public void resumeTasks() {
        // Re-read on every resume, so a change made while another screen was on top shows up on
        // return.
        refreshHelpPoint();
    }

    public void refreshHelpPoint(){
        // Hidden with INVISIBLE rather than GONE, so the dot keeps its space in the row either
        // way.
        if (RedDotManager.getInstance().hasSuggestMark()){
            helpPoint.setVisibility(View.VISIBLE);
        }else {
            helpPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void initView() {
        // These lookups need the layout set in initData.
        aboutPoint = (ImageView) findViewById(R.id.tv_about_point);
        backButton = (ImageView) findViewById(R.id.iv_back);
        pushSwitch = (Switch) findViewById(R.id.sw_push);
        clearCacheRow = (RelativeLayout) findViewById(R.id.rl_clear_text);
        accountRow = (RelativeLayout) findViewById(R.id.rl_account_set);
        cacheSizeText = (TextView) findViewById(R.id.tv_clear_text);
        recommendRow = (RelativeLayout) findViewById(R.id.rl_recomd_friends);
        aboutUsRow = (RelativeLayout) findViewById(R.id.rl_about_us);
        securityPolicyRow = (RelativeLayout) findViewById(R.id.rl_sec_poli);
        blackListRow = (RelativeLayout) findViewById(R.id.rl_black_list);
        helpRow = (RelativeLayout) findViewById(R.id.rl_help_feed);
        helpPoint = (TextView) findViewById(R.id.tv_help_point);
        // The black list row is hidden from the start, although setViewStatus still wires its
        // click.
        blackListRow.setVisibility(View.GONE);
        // 应用升级
        versionUpdateRow = (RelativeLayout) findViewById(R.id.rv_mypage_about_version_update);
        versionUpdateIcon = (ImageView) findViewById(R.id.iv_mypage_abput_version_update);
        versionInstallText = (TextView) findViewById(R.id.iv_mypage_abput_version_update_install);
        versionTipsText = (TextView) findViewById(R.id.tv_mypage_abput_version_tips);
    }

    @Override
    public void stopTasks() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed over before super and before the third-party handler.
        ShareUtils.onActivityResult2(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null) {
            activityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        // Every wired view is guarded against double taps before the dispatch by id.
        ClickUtil.preventDoubleClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.rl_account_set:
                // Account editing opens only when logged in; otherwise checkLoggedIn has already
                // routed to login.
                if (checkLoggedIn(ACCOUNT_CHECK_CODE)) {
                    startActivity(new Intent(this, AccountEditAty.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                break;
            case R.id.rl_clear_text:
                cacheItems = getResources().getStringArray(R.array.btn_main_select);
                String cancelString = getString(R.string.cache_title);
                cacheDialog = new OptionPopupWindow(SettingAty.this, cancelString, cacheItems, -1);
                cacheDialog.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                    @Override
                    public boolean onOptionClick(View view, int position) {
                        // Position 1 shows the loading view and clears caches on a worker thread;
                        // MSG_CLEAR_CACHE then shows the success tip and recounts the size.
                        // Position 2 and any other position do nothing, and the listener returns
                        // false in every case.
                        switch (position) {
                            case 1://清除缓存
                                settingsLoadingHelper.showLoading(true);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiVideoApplication.getInstance().clearCaches2();
                                        handler.sendEmptyMessage(MSG_CLEAR_CACHE);
                                    }
                                }).start();

                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                cacheDialog.showAt(findViewById(R.id.rv_mypage_settings), Gravity.CENTER, 0, 0);
                break;
            case R.id.rl_help_feed:
                // When logged out, the settings screen itself closes with the slide animation, and
                // a toast asks the user to log in first.
                if (LiVideoApplication.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, SuggestAndFeedbackAty.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    CommonUtils.showToast("请先登陆再进行吐槽");
                }
                break;
            case R.id.rl_recomd_friends:
                // The share widget is created once with menu type 2 and then reused, but its
                // listener is replaced on each tap.
                if (shareDialog == null) {
                    shareDialog = new LoadingWidget(this);
                    shareDialog.setMenuType(2);
                }
                shareDialog.setShareListener(new ShareDialogCallbacks.ShareListener() {

                    @Override
                    public void onSuccess() {
                        settingsLoadingHelper.showLoading(true);
                        settingsLoadingHelper.showTip(R.string.share_success);
                    }


                    @Override
                    public void onAction(int requestCode) {
                        if (!AppRouter.checkLogin(SettingAty.this, "")) {

                        }
                    }
                });
                // When share info is missing, the config is fetched first. The dialog opens from
                // the callback only if the info is present after the fetch, otherwise a
                // load-failure toast appears. The break skips the direct path below.
                if (CommonUtils.isShareInfoMissing()) {
                    LoadingConfigManager.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {

                        @Override
                        public void onResult(LoadingProtocol result) {
                            if (!CommonUtils.isShareInfoMissing()) {
                                String title = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getTitle();
                                String content = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getSummary();
                                String imagePath = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getLogo();
                                String url = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getUrl();
                                shareDialog.show(findViewById(R.id.rv_mypage_settings), title, content, imagePath, url);
                            } else {
                                showToastResource(R.string.videonew_load_failtip);
                            }
                        }

                        @Override
                        public void onError(String resultCode, String tips) {
                            showToast(tips);
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    break;
                }
                // Share info is already cached here, so the title, summary, logo and link are read
                // straight from the stored protocol.
                String title = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getTitle();
                String content = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getSummary();
                String imagePath = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getLogo();
                String url = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getUrl();
                shareDialog.show(findViewById(R.id.rv_mypage_settings), title, content, imagePath, url);
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutUsAty.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rl_sec_poli:
                // The privacy page reuses the common web view, selected by urlType
                // "Privacy_policy".
                Intent intent3 = new Intent(this, CommonWebViewAty.class);
                intent3.putExtra("urlType", "Privacy_policy");
                intent3.putExtra("title", CommonUtils.getFormattedString(R.string.set_user_agree));
                startActivity(intent3);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rv_mypage_about_version_update:
                // The dialog appears only when an update is needed and installUpdate returned
                // false. If showUpdateDialog returns null, nothing is shown.
                if (AppUpdateManager.needUpdate(this, true)) {
                    if (!AppUpdateManager.installUpdate(this)) {
                        updateDialog = AppUpdateManager.showUpdateDialog(this, false, new OnSelectListener() {
                            @Override
                            public void onSelect(int position) {
                                // Stored for the permission callback, which runs later.
                                pendingUpdateAction = position;
                                if (3 == position) {
                                    refreshUpdateState();
                                }

                            }
                        });
                        if (updateDialog != null) {
                            updateDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2: any denied permission, or none answered, shows the storage tip and
            // stops there.
            case 2:
                if (grantResults.length == 0) {
                    showStoragePermissionTip();
                    return;
                }
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        showStoragePermissionTip();
                        return;
                    }
                }
                // Values other than 1 and 2 start no download. The direct download takes its
                // address from the version info in the cached config.
                switch (pendingUpdateAction) {
                    case 1:
                        AppUpdateManager.downloadApk(this, LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getAddress());
                        break;
                    case 2:
                        AppUpdateManager.startFlowDownload();
                        break;
                }
                break;
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void setViewStatus() {
        // Tips and loading for this screen draw into rv_mypage_settings. The handler and the
        // clear-cache option rely on this helper existing.
        settingsLoadingHelper = new SimpleList(this, null) {

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) SettingAty.this.findViewById(R.id.rv_mypage_settings);
            }
        };
        //设置状态栏和软键盘
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBar(this, true, false);

        SwipeBackHelper.c(this).c(true);
        ViewUtils.fitStatusBar(findViewById(R.id.layout_top_name), 10.0F);
        backButton.setOnClickListener(this);
        aboutUsRow.setOnClickListener(this);
        clearCacheRow.setOnClickListener(this);
        accountRow.setOnClickListener(this);
        recommendRow.setOnClickListener(this);
        securityPolicyRow.setOnClickListener(this);
        blackListRow.setOnClickListener(this);
        helpRow.setOnClickListener(this);
        versionUpdateRow.setOnClickListener(this);

        refreshCacheSize();
        // The switch is set from the saved setting before its listener is attached, so this
        // initial state triggers no push calls.
        pushSwitch.setChecked(AppSettings.getInstance().isCanPush());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is saved first, and the push call then depends on the reported
                // status number. Turning on initializes push when the status is 0 and re-enables
                // it for 2, 3 or 4. Turning off disables it only for 1, 2 or 5; any other status
                // changes only the saved setting.
                AppSettings.getInstance().setCanPush(isChecked);
                if (isChecked) {
                    if (PushUtils.getPushStatus() == 0){
                        PushUtils.initPush(BaseApplication.getInstance(), true);
                    }else if (PushUtils.getPushStatus() == 2 || PushUtils.getPushStatus() == 4 || PushUtils.getPushStatus() == 3){
                        PushUtils.enablePush();
                    }
                } else {
                    if (PushUtils.getPushStatus() == 2 || PushUtils.getPushStatus() == 1 || PushUtils.getPushStatus() == 5){
                        PushUtils.disablePush();
                    }
                }
            }
        });

        getResources().getStringArray(R.array.video_bit);
        aboutPoint.setVisibility(View.INVISIBLE);
        // The update row is computed once here. It is recomputed when the dialog reports position
        // 3 and when the watched download completes.
        refreshUpdateState();
    }

    /**
     * 策略检测登陆状态
     */
    private boolean checkLoggedIn(String source_code) {
        // 登陆状态判断
        if (LiVideoApplication.getInstance().isLoggedIn()) {
            return true;
        }
        // When logged out, the login router is opened with the caller's source code, and false
        // tells the caller not to proceed.
        AppRouter.checkLogin(this, source_code);
        return false;
    }

    private void refreshUpdateState() {
        // Shows either the update icon with an action label or the tips text, never both. The
        // label reads "安装" (install) when CommonUtils reports the update ready and "更新" (update)
        // otherwise.
        if (AppUpdateManager.needUpdate(this, true)) {
            versionUpdateIcon.setVisibility(View.VISIBLE);
            versionInstallText.setVisibility(View.VISIBLE);
            versionTipsText.setVisibility(View.GONE);
            if (CommonUtils.isUpdateReady()) {
                versionInstallText.setText("安装");
            }else {
                versionInstallText.setText("更新");
            }
        } else {
            versionUpdateIcon.setVisibility(View.GONE);
            versionInstallText.setVisibility(View.GONE);
            versionTipsText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Listens for DownloadManager completions and refreshes the update row only for the given
     * download id. The field holds a single receiver, which releaseResources unregisters.
     */
    public void registerDownloadReceiver(final long downloadId) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra yields -1. Only the id passed in refreshes the
                // row, so completions of other downloads are ignored.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (completeDownloadId == downloadId) {
                    refreshUpdateState();
                }
            }
        };
        // Stays registered until releaseResources unregisters it.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void restartTasks() {

    }


}
