/*
 * Drives the header of a user profile page: it binds header views, renders a SocialEntity into
 * them, routes taps on them, and runs the background-image change. bindView must run first,
 * because it fills the view fields and the context that every other method reads. The background
 * change runs picker → takePhoto or choosePhoto → 750×480 crop → uploadImage →
 * updateBackgroundImage → loadBackground, and each step starts the next from its callback.
 * handlePermissionResult resumes the same two flows once the permission prompt answers. userData,
 * the uploader and the edit request are shared across these callbacks, and only the newest
 * uploader and request are kept.
 */
package com.mobile.videonews.li.sciencevideo.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.feedback.SocialEntity;
import com.mobile.videonews.li.sciencevideo.frag.main.MineFragment;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.util.PhotoUtils;
import com.mobile.videonews.li.sciencevideo.util.UriUtils;
import com.mobile.videonews.li.sciencevideo.widget.BigImagePopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.ClarityPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.io.IOException;

/**
 * 个人中心头部
 */
public class MineHeader implements View.OnClickListener {

    private SimpleDraweeView backgroundImage;
    private View backgroundMask;
    private SimpleDraweeView avatar;
    private TextView userName;
    private ImageView settingRedPoint;
    private LinearLayout sendMsgLayout;
    private LinearLayout followClick;
    private View userInfoLayout;
    private View followIcon;
    private TextView followState;
    private TextView signature;
    private View signatureLayout;
    private TextView certifyText;
    /**
     * Set by the two-argument constructor and replaced in bindView by the fragment's context; the
     * photo flows cast it to FragmentActivity and the picker and settings screen cast it to
     * Activity.
     */
    private Context context;
    private TextView fansNum;
    private TextView followNum;
    private View summaryLayout;
    private TextView summary;
    /**
     * Host list view used for loading state, tips and follow confirmation; set only in bindView,
     * so upload and follow paths need bindView to have run.
     */
    private BaseListView callback;
    /**
     * Profile shown in the header; stored by setUserData even when views are not yet bound, and
     * updated in place by setFollowState.
     */
    private SocialEntity userData;
    /**
     * Upload in progress, if any; replaced and cancelled by uploadImage and cancelled by
     * cancelUpload.
     */
    private OssImageUploader uploader;
    /**
     * Pending profile-edit request for the background URL; a newer edit cancels the older one
     * first.
     */
    private AuthRequest updateTask;
    /**
     * Built on first use and reused, so its option list and interceptor are fixed at first
     * creation.
     */
    private ClarityPopupWindow backgroundPicker;
    private View rootView;
    /**
     * Created on the first avatar tap on another user's page and reused for later previews.
     */
    private BigImagePopupWindow avatarPreview;
    private ImageView systemMsgIcon;
    private ImageView settingIcon;
    private Fragment fragment;
    private ImageView msgRedPoint;
    /**
     * Built on the first showAuthDialog call with an Activity and reused afterwards.
     */
    private OptionPopupWindow authDialog;

    /**
     * Shows the darkening mask only once Fresco reports that a final background image was set, so
     * no mask appears over the placeholder while loading.
     */
    private final BaseControllerListener<ImageInfo> imageLoadListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, final ImageInfo info, Animatable anim) {
            super.onFinalImageSet(id, info, anim);
            backgroundMask.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Triggers a login refresh with no result callback; no views or context are set here.
     */
    public MineHeader() {
        CommonUtils.refreshLogin(null);
    }

    /**
     * Keeps the context and refreshes login only when isForRefresh is true; with false nothing is
     * requested.
     */
    public MineHeader(Context context, boolean isForRefresh) {
        this.context = context;
        if (isForRefresh) {
            CommonUtils.refreshLogin(null);
        }
    }

    /**
     * Refreshes login and reports the outcome to the given callback; context stays unset until
     * bindView.
     */
    public MineHeader(ResultCallback callback) {
        CommonUtils.refreshLogin(callback);
    }

    /**
     * Opens the gallery only when external storage is mounted; otherwise it shows the storage tip
     * and stops.
     */
    private void choosePhoto() {
        boolean isSdCardMounted = isSdCardMounted();
        if (isSdCardMounted) {
            PhotoUtils.pickFromAlbum((FragmentActivity) context, new PhotoUtils.PhotoCallback() {
                @Override
                public void onResult(Uri uri, boolean cancel, String error) {
                    // A cancelled or failed pick gives a null or path-less URI and ends the flow
                    // without any message.
                    if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                        // Crops to a fixed 750:480 ratio and writes a 750×480 output, matching the
                        // wide header background, before uploading the cropped file's path.
                        PhotoUtils.with((FragmentActivity) context).aspect(750, 480).outputSize(750, 480).crop(uri,
                                new PhotoUtils.PhotoCallback() {
                                    @Override
                                    public void onResult(Uri uri, boolean cancel, String error) {
                                        if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                                            String uriString = UriUtils.getFilePath(context, uri);
                                            try {
                                                uploadImage(uriString);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                CommonUtils.showToastById(R.string.useredit_uploadimg_fail);
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            CommonUtils.showToastById(R.string.sdcard_tips);
        }
    }

    /**
     * Shows the bottom sheet of background sources; each option checks permissions in the
     * interceptor before starting its flow.
     */
    private void showBackgroundPicker() {
        if (backgroundPicker == null) {
            // Options come from the backgroundimage_select array; positions 0 and 1 map to camera
            // and gallery in intercept below.
            backgroundPicker = new ClarityPopupWindow((Activity) context, CommonUtils.getStringArray2(R.array.backgroundimage_select));
            backgroundPicker.setClickInterceptor(new ClarityPopupWindow.ClarityClickInterceptor() {

                @Override
                public boolean intercept(View v, int position) {
                    // Position 0 needs storage and camera and opens the camera. Position 1 needs
                    // storage only and opens the gallery picker. If a check returns false nothing
                    // runs here; handlePermissionResult starts the same flows for request codes 6
                    // and 2.
                    switch (position) {
                        case 0:
                            if (PermissionUtils.checkStorageAndCameraPermission(fragment)) {
                                takePhoto();
                            }
                            break;
                        case 1:
                            if (PermissionUtils.checkStoragePermission(fragment)) {
                                choosePhoto();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        // Anchored to the bound root view, so bindView must have run.
        backgroundPicker.showAtPosition(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the fully writable MEDIA_MOUNTED state counts; a read-only mount or a removed card
     * returns false.
     */
    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Captures a photo and then follows the same crop-and-upload path as choosePhoto; a null or
     * empty URI at either step ends the flow silently.
     */
    private void takePhoto() {
        PhotoUtils.takePhoto((FragmentActivity) context, new PhotoUtils.PhotoCallback() {
            @Override
            public void onResult(Uri uri, boolean cancel, String error) {
                if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                    PhotoUtils.with((FragmentActivity) context).aspect(750, 480).outputSize(750, 480).crop(uri,
                            new PhotoUtils.PhotoCallback() {
                                @Override
                                public void onResult(Uri uri, boolean cancel, String error) {
                                    if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                                        String uriString = UriUtils.getFilePath(context, uri);
                                        try {
                                            uploadImage(uriString);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            CommonUtils.showToastById(R.string.useredit_uploadimg_fail);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Sets the background and its mask to the same height so the mask covers the image exactly.
     */
    public void updateHeaderHeight() {
        // Height is 39% of screen width, capped at 300 dp; on a 1080 px wide screen 1080 × 0.39 =
        // 421.2 and the cast gives 421 px unless 300 dp is smaller. Keep this in step with
        // getHeaderHeight.
        int height = (int) Math.min(ScreenUtils.getScreenWidth() * 0.39f, ScreenUtils.dp2px(300));
        ViewUtils.setSize(backgroundImage, -1, height);
        ViewUtils.setSize(backgroundMask, -1, height);
    }


    @Override
    public void onClick(View v) {
        // Drops taps that come too quickly after the last one, so double taps do not open a screen
        // twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        // On the user's own page (MineFragment) the avatar opens profile editing; elsewhere it
        // previews the user's logo full size.
        if (v.getId() == R.id.sd_user_avandar) {
            if (fragment instanceof MineFragment) {
                AppRouter.openPersonInfo(context, false);
            } else {
                if (avatarPreview == null) {
                    avatarPreview = new BigImagePopupWindow(context);
                }
                avatarPreview.showImage(avatar, userData.getLogo());
            }
        } else if (v.getId() == R.id.ll_send_msg) {
            openUrl(userData.getUserId(), userData.getNickname());
        } else if (v.getId() == R.id.ll_follow_click) {
            if (callback != null) {
                // Passes the stored follow status as an int; setUserData and setFollowState write
                // it as "0" or "1" for other users, which keeps this parse working.
                callback.confirmFollow(rootView, -1, userData.getUserId(), Integer.parseInt(userData.getFollowStatus()), true);
            }
        } else if (v.getId() == R.id.tv_follow_num) {
            // The same counter opens the own-list or the other-user list depending on whether the
            // shown profile belongs to the logged-in user.
            if (isMyself()) {
                AppRouter.openCommonList(context, CommonListType.MY_FOLLW, userData.getUserId());
            } else {
                AppRouter.openCommonList(context, CommonListType.TA_FOLLOW, userData.getUserId());
            }
        } else if (v.getId() == R.id.tv_fans_num) {
            if (isMyself()) {
                AppRouter.openCommonList(context, CommonListType.MY_FANS, userData.getUserId());
            } else {
                AppRouter.openCommonList(context, CommonListType.TA_FANS, userData.getUserId());
            }
        } else if (v.getId() == R.id.tv_user_name || v.getId() == R.id.sd_mine_backgound || v.getId() == R.id.rl_signature) {
            if (fragment instanceof MineFragment) {
                AppRouter.openPersonInfo(context, false);
            }
        } else if (v.getId() == R.id.iv_mine_system_msg) {
            AppRouter.openCommonListOnly(context, CommonListType.MSG_ASSISTANT);
        } else if (v.getId() == R.id.iv_mine_setting) {
            // overridePendingTransition has to follow startActivity directly to apply the slide
            // animation to this launch.
            Intent intent = new Intent(context, SettingAty.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Only the user-name listener is removed; all other header views keep this listener.
     */
    public void clearClickListener() {
        userName.setOnClickListener(null);
    }

    /**
     * Same formula as updateHeaderHeight, returned without touching the views.
     */
    public int getHeaderHeight() {
        return (int) Math.min(ScreenUtils.getScreenWidth() * 0.39f, ScreenUtils.dp2px(300));
    }

    /**
     * False when no profile has been set yet, so the follow and message controls are treated as
     * another user's.
     */
    public boolean isMyself() {
        if (userData == null) {
            return false;
        }
        return LiVideoApplication.getInstance().isCurrentUserId(userData.getUserId());
    }

    /**
     * Reads from the bound root view, so it needs bindView first.
     */
    public void hideSettingLayout() {
        rootView.findViewById(R.id.layout_set).setVisibility(View.GONE);
    }

    /**
     * Does nothing before bindView has found the background view.
     */
    private void loadBackground(String backgroundUrl) {
        if (backgroundImage == null) {
            return;
        }
        // An empty URL falls back to the default mine background drawable, and the listener above
        // shows the mask when a final image arrives.
        DraweeImageLoader.loadImage(backgroundImage, backgroundUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.tab_mine_bg, -1, ScreenUtils.dp2px(0), imageLoadListener);
        // With no URL there is no custom image to darken, so the mask is hidden.
        if (TextUtils.isEmpty(backgroundUrl)) {
            backgroundMask.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the host references, looks up every header view, and registers this object as their
     * click listener; call it before setUserData so the data renders.
     */
    public void bindView(Fragment fragment, View rootView, BaseListView callback) {
        this.callback = callback;
        this.fragment = fragment;
        this.rootView = rootView;
        // The context is taken from the fragment here, replacing any context given to a
        // constructor.
        this.context = fragment.getContext();
        backgroundImage = (SimpleDraweeView) rootView.findViewById(R.id.sd_mine_backgound);
        backgroundMask = rootView.findViewById(R.id.iv_mine_background);
        avatar = (SimpleDraweeView) rootView.findViewById(R.id.sd_user_avandar);
        userName = (TextView) rootView.findViewById(R.id.tv_user_name);
        certifyText = (TextView) rootView.findViewById(R.id.tv_user_certify);
        followClick = (LinearLayout) rootView.findViewById(R.id.ll_follow_click);
        sendMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_msg);
        signature = (TextView) rootView.findViewById(R.id.tv_user_signaure);
        signatureLayout = rootView.findViewById(R.id.rl_signature);
        systemMsgIcon = (ImageView) rootView.findViewById(R.id.iv_mine_system_msg);
        settingIcon = (ImageView) rootView.findViewById(R.id.iv_mine_setting);
        msgRedPoint = (ImageView) rootView.findViewById(R.id.iv_msg_red_point);
        settingRedPoint = (ImageView) rootView.findViewById(R.id.iv_setting_red_point);
        userInfoLayout = this.rootView.findViewById(R.id.rl_userinfo);

        followIcon = rootView.findViewById(R.id.iv_follow_icon);
        followState = (TextView) rootView.findViewById(R.id.tv_follow_state);
        followNum = (TextView) rootView.findViewById(R.id.tv_follow_num);
        fansNum = (TextView) rootView.findViewById(R.id.tv_fans_num);

        summaryLayout = rootView.findViewById(R.id.layout_summary);
        summary = (TextView) rootView.findViewById(R.id.tv_summary);

        backgroundImage.setOnClickListener(this);
        avatar.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
        followClick.setOnClickListener(this);

        // Counters and the message and setting icons are optional in the layout and are wired only
        // when found; the settings icon is expected whenever the message icon exists.
        if (followNum != null) {
            followNum.setOnClickListener(this);
        }
        if (fansNum != null) {
            fansNum.setOnClickListener(this);
        }
        userName.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        if (systemMsgIcon != null) {
            systemMsgIcon.setOnClickListener(this);
            settingIcon.setOnClickListener(this);
        }

    }

    public void setTransparentBackground() {
        certifyText.setBackgroundResource(R.color.transparent);
    }

    /**
     * Saves a newly uploaded image URL as the user's background through a profile edit.
     */
    private void updateBackgroundImage(String url) {
        // Cancels the previous edit so only the newest background change can finish.
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        // Only the background-image argument is set; every other profile field is passed as null.
        updateTask = ApiRequests.editUserInfo(null, null, null, null, null, null, null, null, null, null, null, url, new ResultCallback<LoginProtocol>() {
            @Override
            public void onResult(LoginProtocol loginProtocol) {
                // Stores the returned profile application-wide, then shows the background URL the
                // server sent back rather than the uploaded one.
                LiVideoApplication.getInstance().setUserInfo(loginProtocol.getData());
                loadBackground(loginProtocol.getData().getBgImage());
                callback.showTip(R.string.edit_message_success);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                // Ends the loading state started by uploadImage and prefers the server's error
                // text over the generic failure string.
                callback.hideLoading(false);
                if (TextUtils.isEmpty(errorDesc)) {
                    CommonUtils.showToastById(R.string.edit_message_fail);
                } else {
                    CommonUtils.showToast(errorDesc);
                }
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space, so the icon layout does not shift; nothing
     * happens if the layout lacks the dot.
     */
    public void setSettingRedPointVisible(boolean visible) {
        if (settingRedPoint != null) {
            if (visible) {

                settingRedPoint.setVisibility(View.VISIBLE);
            } else {

                settingRedPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Converts the login-side UserInfo into a SocialEntity and renders it through setUserData.
     */
    public void setUserInfo(UserInfo userInfo) {
        setUserData(new SocialEntity().fillFromUserInfo(userInfo));
    }

    /**
     * Renders every header field from the profile; views stay unchanged if bindView has not run
     * yet.
     */
    public void setUserData(SocialEntity userData) {
        // Stored before the view check so isMyself and click handling work even when nothing is
        // rendered.
        this.userData = userData;
        if (avatar == null) {
            return;
        }
        // A null background or logo leaves the current image as it is, while an empty background
        // string goes to loadBackground and shows the default.
        if (userData.getBgImage() != null) {
            loadBackground(userData.getBgImage());
        }
        if (userData.getLogo() != null) {
            FrescoImageLoader.loadFitImage(avatar, userData.getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
        }
        userName.setText(userData.getNickname());
        // Message and follow controls are shown only for other users; an empty follow status is
        // treated as not followed.
        if (!isMyself()) {
            sendMsgLayout.setVisibility(View.VISIBLE);
            followClick.setVisibility(View.VISIBLE);
            // 是否关注(0:否,1:是)
            if (TextUtils.isEmpty(userData.getFollowStatus())) {
                setFollowState(0);
            } else {
                setFollowState(Integer.parseInt(userData.getFollowStatus()));
            }
        }
        // The certification badge shows only for an isAuth value of exactly "1"; null or any other
        // value hides it.
        if ("1".equals(userData.getIsAuth())) {
            certifyText.setVisibility(View.VISIBLE);
        } else {
            certifyText.setVisibility(View.GONE);
        }

        // An empty signature hides the line completely, while an empty intro below uses INVISIBLE
        // and keeps its space.
        if (TextUtils.isEmpty(userData.getSignature())) {
            signature.setVisibility(View.GONE);

        } else {
            signature.setVisibility(View.VISIBLE);
            signature.setText(userData.getSignature());
        }
        if (followNum != null) {
            followNum.setText(CommonUtils.getFormattedString(R.string.follow_num, userData.getFollowNums()));
        }

        if (fansNum != null) {
            fansNum.setText(CommonUtils.getFormattedString(R.string.fans_num, userData.getFansNums()));
        }

        if (summaryLayout != null) {
            if (TextUtils.isEmpty(userData.getAuthIntro())) {
                // The intro is put into a formatted string resource and parsed as HTML, so markup
                // in that string or the intro is rendered.
                summaryLayout.setVisibility(View.INVISIBLE);
            } else {
                summaryLayout.setVisibility(View.VISIBLE);
                summary.setText(Html.fromHtml(CommonUtils.getFormattedString(R.string.user_summary, userData.getAuthIntro())));
            }
        }
    }

    /**
     * Updates both the stored status and the follow button; it needs setUserData to have run,
     * since it writes into userData.
     */
    public void setFollowState(int followState) {
        if (followClick == null) {
            return;
        }
        // Writes back as a string, so 1 becomes "1", which the follow click later parses.
        userData.setFollowStatus(followState + "");
        // Only 1 shows the followed style; 0 or any other number shows the follow prompt.
        if (followState == 1) {
            followIcon.setVisibility(View.GONE);
            this.followState.setTextColor(CommonUtils.getColor2(R.color.li_secondary_assist_text_color));
            this.followState.setText(CommonUtils.getFormattedString(R.string.followed));
        } else {
            followIcon.setVisibility(View.VISIBLE);
            this.followState.setTextColor(CommonUtils.getColor2(R.color.person_home_follow));
            this.followState.setText(CommonUtils.getFormattedString(R.string.follow));
        }
    }

    /**
     * Resumes the background flow after a permission prompt; request codes 2 and 6 match the
     * gallery and camera checks in the picker.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty or mismatched arrays cannot be paired by index, so the result is ignored.
        if (grantResults == null || permissions == null || permissions.length == 0 || grantResults.length != permissions.length) {
            return;
        }

        // Request code 2 resumes the gallery flow and needs only storage write to be granted.
        if (requestCode == 2) {
            // Starts false and ignores entries for other permissions, so a result without the
            // storage entry counts as denied.
            boolean hasAuth = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        hasAuth = true;
                    }
                }
            }

            if (hasAuth) {
                choosePhoto();
            } else {
                CommonUtils.showActionDialog(context, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        } else if (requestCode == 6) {
            // Request code 6 resumes the camera flow. It starts from the current grant state, so
            // a permission granted earlier and absent from this result still counts. An entry
            // present in the result overrides it.
            boolean hasStorageAuth = PermissionUtils.hasStoragePermission(context);
            boolean hasCameraAuth = PermissionUtils.hasCameraPermission(context);
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        hasStorageAuth = true;
                    } else {
                        hasStorageAuth = false;
                    }
                }
                if (permission.equals("android.permission.CAMERA")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        hasCameraAuth = true;
                    } else {
                        hasCameraAuth = false;
                    }
                }
            }
            // Example: storage held earlier, and the result contains only CAMERA granted, so both
            // flags are true and the camera opens.
            if (hasCameraAuth && hasStorageAuth) {
                takePhoto();
            } else {
                CommonUtils.showActionDialog(context, R.string.permission_photo_start, R.string.permission_photo_start_desc, null);
            }
        }
    }

    /**
     * Shows loading, then uploads the file, and on success saves its URL as the background;
     * IOException reaches the callers, which show the upload-failure toast.
     */
    public void uploadImage(String uriPath) throws IOException {
        callback.showLoading(false);
        // Cancels and drops any earlier upload so only the latest selection can reach the profile.
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        // The uploader is kept in a field so cancelUpload and a later upload can stop it.
        uploader = new OssImageUploader(1);
        uploader.setListener(new OssImageUploader.ImageUploadListener() {
            @Override
            public void onSuccess(String url) {
                // Loading stays shown here; the profile edit handles the next step.
                updateBackgroundImage(url);
            }

            @Override
            public void onFailure() {
                // Ends the loading state and reports failure; the background stays unchanged.
                callback.hideLoading(false);
                CommonUtils.showToastById(R.string.useredit_uploadimg_fail);
            }
        });
        uploader.uploadImage(uriPath);
    }

    /**
     * Does nothing when no upload is held.
     */
    public void cancelUpload() {
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
    }

    /**
     * Opens a private chat only when a user id is present; the name is passed on as given.
     */
    public void openUrl(String userId, String uname) {
        if (!TextUtils.isEmpty(userId)) {
            AppRouter.startPrivateChat(context, userId, uname);
        }
    }

    /**
     * Shows the authentication option sheet centred on the tapped view, only when the context is
     * an Activity.
     */
    public void showAuthDialog(Context context, View clickView) {
        if (context instanceof Activity) {
            // Built once, so the title, options and Activity from the first call stay in use for
            // later calls.
            if (authDialog == null) {
                String title = CommonUtils.getFormattedString(R.string.to_auth);
                String[] options = CommonUtils.getStringArray2(R.array.btn_auth);
                authDialog = new OptionPopupWindow((Activity) context, title, options, -1);
                authDialog.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                    @Override
                    public boolean onOptionClick(View v, int position) {
                        // Every option returns false and runs no action of its own.
                        return false;
                    }
                });
            }
            authDialog.showAt(clickView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Same INVISIBLE-versus-VISIBLE rule as the setting dot; nothing happens if the layout lacks
     * the message dot.
     */
    public void setMsgRedPointVisible(boolean visible) {
        if (msgRedPoint != null) {
            if (visible) {
                msgRedPoint.setVisibility(View.VISIBLE);
            } else {
                msgRedPoint.setVisibility(View.INVISIBLE);
            }
        }
    }
}
