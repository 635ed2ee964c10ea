/*
 * Runs a certification request form: it loads the user's existing certification record, shows it
 * in text fields and up to four image slots, and submits edits as JSON. setViewStatus shows a
 * loading view and calls loadUserAuth, whose result goes through applyAuthStatus and
 * setFormEnabled into bindAuthData, which fills the fields and imageList and then redraws the
 * slots. A commit tap runs uploadImagesAndSubmit, which uploads only newly picked images, then
 * submitUserAuth and submitCertify, which refreshes the login and finishes. imageList,
 * removedImageIds, pendingImageIndex, submitDisabled and userAuthRequest are shared by these
 * paths. handleIntent creates imageList and areaNames, so it must run before any method that reads
 * them.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.ThirdPartyLogin;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserAuthInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.UserAuthProtocol;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sciencevideo.widget.WheelPickerPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.BitmapUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MineCertifyApplyAty extends BaseFragmentActivity implements View.OnClickListener {
    protected final int fixedIndex = 1;
    /**
     * Ordered image entries; index i is shown in slot i + 1. Entries with a bitmap were picked on
     * the device and still need uploading, while entries without one came from the server with a
     * url and id. Created empty in handleIntent.
     */
    protected List<CertifyImage> imageList;
    protected OptionPopupWindow popupHelper;
    /**
     * Loading, retry and tip overlay, built in setViewStatus. Its loadData override re-runs
     * loadUserAuth.
     */
    protected SimpleList statusView;
    /**
     * Target width passed to decodeThumbnail for picked images; computed in handleIntent.
     */
    protected int imageWidth;
    /**
     * Record last bound by bindAuthData; showAreaPicker reads its region to preselect the wheel.
     */
    private UserAuthInfo authInfo;
    /**
     * Slot chosen in pickImage, read by addImage once the picker result returns through
     * onActivityResult.
     */
    private int pendingImageIndex;
    /**
     * Comma-joined ids of server images the user removed, sent as imageIds on submit. Removing ids
     * "7" then "9" gives "7,9". Picked images carry an empty id and are never added.
     */
    private String removedImageIds = "";
    private WheelPickerPopupWindow areaPicker;
    /**
     * Region names from resources; the picker treats index 0 as the unset choice.
     */
    private String[] areaNames = null;
    private EditText nameEdit;
    private EditText subjectEdit;
    private TextView regionText;
    private EditText contactEdit;
    private EditText idCardEdit;
    private EditText introduceEdit;
    private EditText inviteCodeEdit;
    private SimpleDraweeView firstImage;
    private SimpleDraweeView secondImage;
    private SimpleDraweeView thirdImage;
    private SimpleDraweeView fourthImage;
    private ImageView removeImage1Button;
    private ImageView removeImage2Button;
    private ImageView removeImage3Button;
    private ImageView removeImage4Button;
    /**
     * Slot ImageViews that show either the add icon or a locally picked bitmap; server images are
     * drawn in the SimpleDraweeViews above instead.
     */
    private ImageView addImageSign1, addImageSign2, addImageSign3, addImageSign4;
    private CustomTitleBar2 titleBar;
    private ThirdPartyLogin loadTask;
    private AuthRequest userAuthRequest;
    private OssImageUploader uploadTask;
    private TextView commitButton;
    private TextView tipsText;
    private NestedScrollView scrollView;
    private LinearLayout refreshLayout;
    private RelativeLayout locationLayout;
    private int requestCode = 1001;
    private int pendingMode;
    /**
     * Set by updateSubmitState and applyAuthStatus; onClick ignores commit taps while it is true.
     */
    private boolean submitDisabled = false;

    /**
     * Enables submit only when name, subject, region, contact, id card and introduction are all
     * non-empty and at least one image is present; the invite code is optional. The text colour is
     * white in both branches, so only the background shows the state.
     */
    private void updateSubmitState() {
        // regionText holds either a region or the unset placeholder after bindAuthData or a picker
        // choice, so its emptiness check passes once data is bound.
        if (!TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(subjectEdit.getText())
                && !TextUtils.isEmpty(regionText.getText()) && !TextUtils.isEmpty(contactEdit.getText())
                && !TextUtils.isEmpty(idCardEdit.getText()) && !TextUtils.isEmpty(introduceEdit.getText().toString()) && imageList.size() != 0) {
            submitDisabled = false;
            commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
            commitButton.setBackgroundResource(R.drawable.bg_login_red);
        } else {
            commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
            commitButton.setBackgroundResource(R.drawable.bg_login_intent);
            submitDisabled = true;
        }
    }

    /**
     * Redraws all four slots from imageList: it resets every slot to hidden with the add icon,
     * then fills slots in list order, and finally rewires add-icon clicks. Called after every
     * change to imageList, so the slots always mirror the list.
     */
    private void refreshImageViews() {
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);
        fourthImage.setVisibility(View.GONE);
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);
        // The reset must restore the add icon and scale type, since a slot that showed a local
        // bitmap earlier keeps that bitmap in its ImageView otherwise.
        addImageSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addImageSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addImageSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addImageSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addImageSign1.setImageResource(R.drawable.report_addimg);
        addImageSign2.setImageResource(R.drawable.report_addimg);
        addImageSign3.setImageResource(R.drawable.report_addimg);
        addImageSign4.setImageResource(R.drawable.report_addimg);
        removeImage1Button.setVisibility(View.GONE);
        removeImage2Button.setVisibility(View.GONE);
        removeImage3Button.setVisibility(View.GONE);
        removeImage4Button.setVisibility(View.GONE);
        for (int i = 0; i < imageList.size(); i++) {
            // At most four slots exist; entries past the fourth stay in imageList but get no slot.
            if (i == 4) {
                break;
            }
            if (i == 0) {//first
                // A null bitmap marks a server image, drawn by url in the drawee view; the add
                // sign is set INVISIBLE rather than GONE so it still takes up layout space.
                if (imageList.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(firstImage, imageList.get(i).imageUrl, 4);
                    firstImage.setVisibility(View.VISIBLE);
                    addImageSign1.setVisibility(View.INVISIBLE);
                } else {
                    // A local pick is drawn straight into the add-sign ImageView and the drawee is
                    // hidden.
                    addImageSign1.setImageBitmap(imageList.get(0).bitmap);
                    addImageSign1.setVisibility(View.VISIBLE);
                    addImageSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    firstImage.setVisibility(View.GONE);
                }
                removeImage1Button.setVisibility(View.VISIBLE);
                secondImage.setVisibility(View.GONE);
                // Each filled slot reveals the next slot's add icon, so the slot after the last
                // image offers adding.
                addImageSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {//second
                if (imageList.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(secondImage, imageList.get(i).imageUrl, 4);
                    secondImage.setVisibility(View.VISIBLE);
                    addImageSign2.setVisibility(View.INVISIBLE);
                } else {
                    addImageSign2.setImageBitmap(imageList.get(1).bitmap);
                    addImageSign2.setVisibility(View.VISIBLE);
                    addImageSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    secondImage.setVisibility(View.GONE);
                }
                removeImage2Button.setVisibility(View.VISIBLE);
                thirdImage.setVisibility(View.GONE);
                addImageSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {//third
                if (imageList.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(thirdImage, imageList.get(i).imageUrl, 4);
                    thirdImage.setVisibility(View.VISIBLE);
                    addImageSign3.setVisibility(View.INVISIBLE);
                } else {
                    addImageSign3.setImageBitmap(imageList.get(2).bitmap);
                    addImageSign3.setVisibility(View.VISIBLE);
                    addImageSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    thirdImage.setVisibility(View.GONE);
                }
                removeImage3Button.setVisibility(View.VISIBLE);
                fourthImage.setVisibility(View.GONE);
                addImageSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {//fourth
                if (imageList.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(fourthImage, imageList.get(i).imageUrl, 4);
                    fourthImage.setVisibility(View.VISIBLE);
                    addImageSign4.setVisibility(View.INVISIBLE);
                } else {
                    addImageSign4.setImageBitmap(imageList.get(3).bitmap);
                    addImageSign4.setVisibility(View.VISIBLE);
                    addImageSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    fourthImage.setVisibility(View.GONE);
                }
                removeImage4Button.setVisibility(View.VISIBLE);
            }
        }
        // Only the add icon at index imageList.size(), the first empty slot, listens for taps.
        // With two images, slots one and two show images with remove buttons and slot three alone
        // is tappable. At size 0 the other add icons are hidden by the reset, so their listeners
        // are not reached.
        if (imageList.size() == 0) {
            addImageSign1.setOnClickListener(this);
        } else if (imageList.size() == 1) {
            addImageSign1.setOnClickListener(null);
            addImageSign2.setOnClickListener(this);
            addImageSign3.setOnClickListener(null);
            addImageSign4.setOnClickListener(null);
        } else if (imageList.size() == 2) {
            addImageSign1.setOnClickListener(null);
            addImageSign2.setOnClickListener(null);
            addImageSign3.setOnClickListener(this);
            addImageSign4.setOnClickListener(null);
        } else if (imageList.size() == 3) {
            addImageSign1.setOnClickListener(null);
            addImageSign2.setOnClickListener(null);
            addImageSign3.setOnClickListener(null);
            addImageSign4.setOnClickListener(this);
        } else if (imageList.size() == 4) {
            addImageSign1.setOnClickListener(null);
            addImageSign2.setOnClickListener(null);
            addImageSign3.setOnClickListener(null);
            addImageSign4.setOnClickListener(null);
        }
        // The image count feeds the submit rule, so the button state is recomputed after each
        // redraw.
        updateSubmitState();
    }

    /**
     * Fetches the user's certification record. On success it shows the form and either applies the
     * numeric status or, without a status, opens the form for editing; both paths end in
     * bindAuthData. On error the form is hidden and the retry view shown.
     */
    private void loadUserAuth() {
        if (userAuthRequest != null) {
            userAuthRequest.cancel();
            userAuthRequest = null;
        }
        // The load and the submit share userAuthRequest, so starting either one cancels any
        // pending request of the other kind. releaseResources cancels whichever is still running.
        userAuthRequest = ApiRequests.getUserAuth(new ResultCallback<UserAuthProtocol>() {
            @Override
            public void onResult(UserAuthProtocol result) {
                statusView.hideLoading(false);
                final UserAuthInfo data = result.getData();
                scrollView.setVisibility(View.VISIBLE);
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStatus())) {
                        // The status string is parsed as an int, so a non-numeric status throws
                        // NumberFormatException here.
                        applyAuthStatus(Integer.parseInt(data.getStatus()), result);
                    } else {
                        // setFormEnabled runs before bindAuthData in the same callback, so
                        // authInfo is set by the time the region row first becomes tappable.
                        setFormEnabled(true);
                        bindAuthData(result);
                    }
                } else {
                    setFormEnabled(true);
                    bindAuthData(result);
                }
            }

            @Override
            public void onError(String code, String msg) {
                statusView.hideLoading(false);
                scrollView.setVisibility(View.GONE);
                // The retry view calls statusView.loadData, which reaches loadUserAuth again.
                statusView.showRetry();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Adds length and spacing rules to the name, subject and id card fields and makes every
     * watched field refresh the submit button state.
     */
    private void bindTextWatchers() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns; the text is trimmed in afterTextChanged.
                if (s.length() > 10) {
                    showToast(getResources().getString(R.string.certify_name_limt));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is over 10 chars, or holds two spaces in a row, the char just
                // before the cursor is deleted. Typing an 11th char at the end gives
                // selectionStart 11, so the range [10, 11) is removed, leaving 10. setText then
                // moves the cursor to the end, even if the edit was mid-text. selectionStart > 0
                // keeps the delete range from going negative.
                int selectionStart = nameEdit.getSelectionStart();
                int selectionEnd = nameEdit.getSelectionEnd();
                if (s.toString().length() > 10 && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText re-enters this watcher; the second pass finds neither condition true
                    // and only refreshes the submit state.
                    nameEdit.setText(s.toString());
                    nameEdit.setSelection(s.length());
                } else if (s.toString().contains("  ") && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    nameEdit.setText(s.toString());
                    nameEdit.setSelection(s.length());
                }
                updateSubmitState();
            }
        });
        subjectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name field, with the subject limit string.
                if (s.length() > 10) {
                    showToast(getResources().getString(R.string.subject_limt));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = subjectEdit.getSelectionStart();
                int selectionEnd = subjectEdit.getSelectionEnd();
                if (s.toString().length() > 10 && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    subjectEdit.setText(s.toString());
                    subjectEdit.setSelection(s.length());
                } else if (s.toString().contains("  ") && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    subjectEdit.setText(s.toString());
                    subjectEdit.setSelection(s.length());
                }
                updateSubmitState();
            }

        });
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The id card allows up to 18 chars; otherwise the trimming matches the name
                // field.
                if (s.length() > 18) {
                    showToast(getResources().getString(R.string.id_no_limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = idCardEdit.getSelectionStart();
                int selectionEnd = idCardEdit.getSelectionEnd();
                if (s.toString().length() > 18 && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    idCardEdit.setText(s.toString());
                    idCardEdit.setSelection(s.length());
                } else if (s.toString().contains("  ") && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    idCardEdit.setText(s.toString());
                    idCardEdit.setSelection(s.length());
                }
                updateSubmitState();
            }

        });

        // The introduction has no length or spacing rule; it only refreshes the submit state.
        introduceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    /**
     * Looks up the four slots and their remove and add views and sets the first-slot-only starting
     * look. Every add icon gets this as a click listener here; refreshImageViews later narrows
     * that to the first empty slot.
     */
    private void bindImageViews() {
        firstImage = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
        secondImage = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
        thirdImage = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
        fourthImage = (SimpleDraweeView) findViewById(R.id.iv_add_image4);
        removeImage1Button = (ImageView) findViewById(R.id.iv_remove_image1);
        removeImage2Button = (ImageView) findViewById(R.id.iv_remove_image2);
        removeImage3Button = (ImageView) findViewById(R.id.iv_remove_image3);
        removeImage4Button = (ImageView) findViewById(R.id.iv_remove_image4);
        addImageSign1 = (ImageView) findViewById(R.id.iv_add_image_sign_1);
        addImageSign2 = (ImageView) findViewById(R.id.iv_add_image_sign_2);
        addImageSign3 = (ImageView) findViewById(R.id.iv_add_image_sign_3);
        addImageSign4 = (ImageView) findViewById(R.id.iv_add_image_sign_4);
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);
        removeImage1Button.setVisibility(View.GONE);
        removeImage2Button.setVisibility(View.GONE);
        removeImage3Button.setVisibility(View.GONE);
        removeImage4Button.setVisibility(View.GONE);
        firstImage.setVisibility(View.VISIBLE);
        secondImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);
        fourthImage.setVisibility(View.GONE);
        addImageSign1.setOnClickListener(this);
        addImageSign2.setOnClickListener(this);
        addImageSign3.setOnClickListener(this);
        addImageSign4.setOnClickListener(this);
        removeImage1Button.setOnClickListener(this);
        removeImage2Button.setOnClickListener(this);
        removeImage3Button.setOnClickListener(this);
        removeImage4Button.setOnClickListener(this);
    }

    /**
     * Shows the region wheel at the bottom of the form container. The wheel is preselected from
     * the server region in authInfo, not from the last value picked here, and falls back to index
     * 0 when that region is empty or not found.
     */
    private void showAreaPicker() {
        ColorUtils.hideSoftInput(this);
        // The picker is built once and reused. Its listener reads areaNames, which handleIntent
        // loads.
        if (null == areaPicker) {
            areaPicker = new WheelPickerPopupWindow(this, getResources().getString(R.string.area_choose), areaNames);
            areaPicker.setOnIndexSelectedListener(new WheelPickerPopupWindow.OnIndexSelectedListener() {

                @Override
                public void onIndexSelected(int index) {
                    String region = areaNames[index];
                    // Index 0 always shows the unset placeholder in the secondary colour; other
                    // choices show the name in the normal text colour.
                    if (index == 0) {
                        region = "未设置";
                    }
                    regionText.setText(region);
                    if (region.equals("未设置")) {
                        regionText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
                    } else {
                        regionText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                    }

                    // A new region changes the submit rule's input, so the button state is
                    // refreshed.
                    updateSubmitState();
                }
            });

        }
        if (!TextUtils.isEmpty(authInfo.getRegion())) {
            for (int i = 0; i < areaNames.length; i++) {
                if (areaNames[i].equals(authInfo.getRegion())) {
                    areaPicker.setCurrentIndex(i);
                    break;
                }
            }
        } else {
            areaPicker.setCurrentIndex(0);
        }
        areaPicker.setHighlighted(true);
        areaPicker.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void initData() {
        // Only sets the layout; views are looked up later in initView.
        setContentView(R.layout.activity_mine_certify_apply);
    }

    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Cancels and drops the in-flight load or submit request and any running image upload.
     */
    @Override
    public void releaseResources() {
        if (userAuthRequest != null) {
            userAuthRequest.cancel();
            userAuthRequest = null;
        }
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void startTasks() {

    }

    @Override
    public void resumeTasks() {
        // Reapplies the status bar style each time the screen resumes.
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    /**
     * Despite its name, returns the local file paths of images picked on the device (entries with
     * a bitmap), skipping server images that are already stored. A list of one server image and
     * one picked file returns just that file's path; an all-server list returns an empty list.
     */
    public List<String> collectUploadedImagePaths() {
        List<String> result = new ArrayList<>();
        for (CertifyImage image : imageList) {
            if (image.bitmap != null) {
                result.add(image.imageUrl);
            }
        }
        return result;
    }

    /**
     * Uploads newly picked images, then submits with the saved image string the uploader returns.
     * The loading view was shown by onClick, so every exit here that stops the submit hides it
     * again.
     */
    protected void uploadImagesAndSubmit() {
        // Uploading needs the loaded config data; if any link in that chain is null, the submit
        // stops with the upload-failure toast.
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null || LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null || LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo() == null) {
            statusView.hideLoading(false);
            showToast("上传图片失败，请稍候重试");
            return;
        }
        List<String> paths = collectUploadedImagePaths();
        // A previous upload is cancelled before a new one starts, so only one uploader runs.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        // With nothing new to upload, the form is submitted with an empty image string and only
        // removedImageIds reports image changes.
        if (paths == null || paths.size() == 0) {
            submitUserAuth("");
        } else {
            uploadTask = new OssImageUploader(22);
            uploadTask.setListener(new OssImageUploader.ImageUploadListener() {
                @Override
                public void onSuccess(String savedImages) {
                    // The saved-image string from the uploader goes into imageUrls of the request.
                    Logger.debug(className, "UPLOAD=" + savedImages);
                    submitUserAuth(savedImages);
                }

                @Override
                public void onFailure() {
                    statusView.hideLoading(false);
                    showToast("上传图片失败，请稍候重试");
                }
            });
            uploadTask.uploadImages(paths);
        }
    }

    @Override
    public void initView() {
        // Views are looked up here before setViewStatus uses titleBar, commitButton, tipsText and
        // scrollView.
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mine_certify);
        commitButton = (TextView) findViewById(R.id.tv_license_commit);
        tipsText = (TextView) findViewById(R.id.tv_mine_certify_tips);
        scrollView = (NestedScrollView) findViewById(R.id.sv_mine_certify);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
        nameEdit = (EditText) findViewById(R.id.edt_certify_name);
        subjectEdit = (EditText) findViewById(R.id.edtTxt_subject);
        contactEdit = (EditText) findViewById(R.id.edtTxt_contact);
        idCardEdit = (EditText) findViewById(R.id.edt_id_card_name);
        introduceEdit = (EditText) findViewById(R.id.edtTxt_introduce);
        inviteCodeEdit = (EditText) findViewById(R.id.edt_invite_code);
        // The watchers are attached before any text is set, so the setText calls in bindAuthData
        // also run them.
        bindTextWatchers();
        bindImageViews();
        regionText = (TextView) findViewById(R.id.tv_local);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_li_refresh_bg);
        // When the introduction has text, the touch goes to the field rather than the scroll view,
        // so a long multiline introduction can scroll inside itself. Returning false leaves normal
        // EditText handling in place.
        introduceEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.edtTxt_introduce && !TextUtils.isEmpty(introduceEdit.getText().toString())) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);// 通知父控件不拦截触摸事件
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);// 此方法由子控件调用主要是通知父控件是否拦截根据传递的参数进行判断；参数为true不拦截，参数为false拦截
                            break;
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When both codes are 200, the contact is refilled from the stored user's mobile; if that
        // is still empty, the field stays tappable so binding can be tried again.
        if (requestCode == 200 && resultCode == 200) {
            contactEdit.setEnabled(false);
            String mobile = LiVideoApplication.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                contactEdit.setOnClickListener(null);
                contactEdit.setText(mobile);
            } else {
                contactEdit.setOnClickListener(this);
            }
        } else if (resultCode == -1 && requestCode == 1) {
            if (data != null) {
                final String picture = BitmapUtil.getPathFromUri(this, data.getData());
                Bitmap image = BitmapUtil.decodeThumbnail(picture, imageWidth);
                if (image != null) {
                    addImage(picture, image, "");
                } else {
                    showToast("图片加载异常，请重新选择");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_location:
                showAreaPicker();
                break;
            case R.id.tv_license_commit:
                // Taps are ignored while submitDisabled; the loading view shown here is hidden by
                // the upload or submit callbacks on failure.
                if (!submitDisabled) {
                    statusView.showLoading(true);
                    uploadImagesAndSubmit();
                }
                break;
            case R.id.edtTxt_contact:
                AppRouter.openMobileBindPage(this, "4", true);
                break;
            // Remove and add views map to list indices 0 to 3 in slot order.
            case R.id.iv_remove_image1:
                removeImage(0);
                break;
            case R.id.iv_remove_image2:
                removeImage(1);
                break;
            case R.id.iv_remove_image3:
                removeImage(2);
                break;
            case R.id.iv_remove_image4:
                removeImage(3);
                break;
            case R.id.iv_add_image_sign_1:
                pickImage(0);
                break;
            case R.id.iv_add_image_sign_2:
                pickImage(1);
                break;
            case R.id.iv_add_image_sign_3:
                pickImage(2);
                break;
            case R.id.iv_add_image_sign_4:
                pickImage(3);
                break;
            case R.id.iv_back:
                goBack();
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    //引导用户到设置开启权限
                    CommonUtils.showActionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
                    return;
                }
            }
        }
    }

    @Override
    public void setViewStatus() {
        // loadData() fetches the auth data again, for example after the error view is tapped.
        statusView = new SimpleList(this, null) {
            @Override
            public void loadData(boolean force) {
                super.loadData(force);
                loadUserAuth();
            }

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) MineCertifyApplyAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }
        };
        statusView.setFooterClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.c(this).c(true);
        titleBar.setTitleBarBackground(getResources().getColor(R.color.li_common_white));
        titleBar.setLeftImageResource(R.drawable.sl_back);
        titleBar.setTitleText("申请认证");
        titleBar.setTitleColorResource(R.color.li_common_text_color);
        titleBar.setTitleBold();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // The tip line is hidden until applyAuthStatus knows the status.
        tipsText.setVisibility(View.GONE);
        commitButton.setOnClickListener(this);
        scrollView.setVisibility(View.GONE);
        statusView.showLoading(true);
        loadUserAuth();
    }

    /**
     * Sends the JSON record. On success the login data is refreshed before the screen closes;
     * failure at either step hides the loading view and shows the server message, or the generic
     * submit-failure string when that message is empty.
     */
    private void submitCertify(String param) {
        if (userAuthRequest != null) {
            userAuthRequest.cancel();
            userAuthRequest = null;
        }
        userAuthRequest = ApiRequests.addUserAuth(param, new ResultCallback<LoginProtocol>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(LoginProtocol result) {
                CommonUtils.refreshLogin(new ResultCallback() {

                    @Override
                    public void onResult(Object t) {
                        statusView.hideLoading();
                        statusView.showTip(R.string.carcert_submit);
                        // Same exit animation as goBack.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        statusView.hideLoading(false);
                        if (TextUtils.isEmpty(msg)) {
                            showToastResource(R.string.submit_fail);
                        } else {
                            Toast.makeText(MineCertifyApplyAty.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onError(String code, String msg) {
                statusView.hideLoading(false);
                if (TextUtils.isEmpty(msg)) {
                    showToastResource(R.string.submit_fail);
                } else {
                    Toast.makeText(MineCertifyApplyAty.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Toggles editing of the text fields and the region row. The introduction keeps its enabled
     * state and only loses focusability and cursor, so its touch listener from initView still
     * runs, since a View calls its OnTouchListener only while enabled. bindAuthData runs right
     * after this and always disables the contact field again.
     */
    private void setFormEnabled(boolean enabled) {
        nameEdit.setEnabled(enabled);
        subjectEdit.setEnabled(enabled);
        contactEdit.setEnabled(enabled);
        idCardEdit.setEnabled(enabled);
        introduceEdit.setFocusable(enabled);
        introduceEdit.setCursorVisible(enabled);
        if (enabled) {
            locationLayout.setOnClickListener(this);
        } else {
            locationLayout.setOnClickListener(null);
        }
    }

    /**
     * Out-of-range indices are ignored. The entry is removed, so later images move down one slot
     * on redraw: removing index 0 from three images leaves the old second and third in slots one
     * and two.
     */
    protected void removeImage(int index) {
        if (index >= imageList.size()) {
            return;
        }
        CertifyImage image = imageList.get(index);
        imageList.remove(index);
        // Only server images have a non-empty id; that id is queued so the submit can report the
        // removal.
        if (!TextUtils.isEmpty(image.imageId)) {
            if (removedImageIds.equals("")) {
                removedImageIds = image.imageId;
            } else {
                removedImageIds = removedImageIds + "," + image.imageId;
            }
        }
        if (image.bitmap != null) {
            // The local bitmap is recycled once the entry is out of the list, since nothing else
            // draws it.
            image.bitmap.recycle();
        }
        image.bitmap = null;
        refreshImageViews();
    }


    /**
     * Builds the request record from the current field text. The region is sent as the label text,
     * so an unset region sends the placeholder text. imageUrls carries the new upload result,
     * while imageIds lists removed server images.
     */
    private void submitUserAuth(String savedImages) {
        UserAuthInfo userAuth = new UserAuthInfo();
        userAuth.setUserId(LiVideoApplication.getInstance().getUserInfo().getUserId());
        userAuth.setRealName(nameEdit.getText().toString());
        userAuth.setSubject(subjectEdit.getText().toString());
        userAuth.setRegion(regionText.getText().toString());
        userAuth.setContact(contactEdit.getText().toString());
        userAuth.setRecommender(inviteCodeEdit.getText().toString());
        userAuth.setIdCard(idCardEdit.getText().toString());
        userAuth.setAuthIntro(introduceEdit.getText().toString());
        userAuth.setImageUrls(savedImages);
        userAuth.setImageIds(removedImageIds);
        // The explicit TypeToken type is handed to JsonUtils.toJson2 for serialising UserAuthInfo.
        Type type = new TypeToken<UserAuthInfo>() {
        }.getType();
        String gson = JsonUtils.toJson2(userAuth, type);
        submitCertify(gson);
    }


    @Override
    public void handleIntent(Intent intent) {
        // Sets up state that later calls read: the region names for the picker, the decode width
        // and the empty image list.
        areaNames = getResources().getStringArray(R.array.area_select);
        // Four slots share the screen width minus 39dp. On a 1080 px screen where dp2px(39)
        // returns 117, this gives (1080 - 117) / 4.0 = 240.75, cast to 240.
        imageWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(39)) / 4.0f);
        imageList = new ArrayList<>();

    }

    /**
     * Sets up the screen for the server status. 1 shows a certified title and locks the form; 0
     * hides submit, shows the audit message or the submitted string, and locks the form; 2 shows
     * submit and the audit message or the fallback string and reopens the form. Any other value
     * skips setFormEnabled, so the region row gets no listener. Every status then binds the data.
     */
    private void applyAuthStatus(int authStatus, UserAuthProtocol result) {
        final UserAuthInfo data = result.getData();
        if (authStatus == 1) {
            tipsText.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
            titleBar.setTitleText("已认证");
            submitDisabled = true;
            setFormEnabled(false);
        } else if (authStatus == 0) {
            commitButton.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getAuditMsg())) {
                tipsText.setText(data.getAuditMsg());
            } else {
                tipsText.setText(getResources().getString(R.string.carcert_submit));
            }
            submitDisabled = true;
            setFormEnabled(false);
        } else if (authStatus == 2) {
            submitDisabled = false;
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setOnClickListener(MineCertifyApplyAty.this);
            tipsText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getAuditMsg())) {
                tipsText.setText(data.getAuditMsg());
            } else {
                tipsText.setText(getResources().getString(R.string.carcert_no));
            }
            setFormEnabled(true);
        }
        bindAuthData(result);
    }

    /**
     * Without storage permission it only requests it, so the slot must be tapped again after
     * granting. Otherwise it remembers the slot and opens the system content picker for images
     * with request code 1, which onActivityResult matches.
     */
    protected void pickImage(int index) {
        if (!PermissionUtils.hasStoragePermission(MineCertifyApplyAty.this)) {
            PermissionUtils.requestStoragePermission(this);
            return;
        }
        pendingImageIndex = index;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Fills the form from the server record and appends its images to imageList. A null record is
     * replaced by an empty one so every field still gets set. The contact field always ends
     * disabled: with no bound mobile and no stored contact it stays tappable to open binding;
     * otherwise it shows the stored mobile, or the server contact when that is empty.
     */
    private void bindAuthData(UserAuthProtocol result) {
        UserAuthInfo data = result.getData();
        if (data == null) {
            data = new UserAuthInfo();
        }
        data.invalidate();
        authInfo = data;
        nameEdit.setText(data.getRealName());
        subjectEdit.setText(data.getSubject());
        if (!LiVideoApplication.getInstance().isBindMobile() && TextUtils.isEmpty(data.getContact())) {
            contactEdit.setOnClickListener(this);
            contactEdit.setEnabled(false);
        } else {
            contactEdit.setOnClickListener(null);
            contactEdit.setEnabled(false);
            String mobile = LiVideoApplication.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                contactEdit.setText(mobile);
            } else {
                contactEdit.setText(data.getContact());
            }
        }
        // An empty region or the placeholder itself both show the placeholder in the secondary
        // colour.
        if (!TextUtils.isEmpty(data.getRegion()) && !data.getRegion().equals("未设置")) {
            regionText.setTextColor(getResources().getColor(R.color.li_common_text_color));
            regionText.setText(data.getRegion());
        } else {
            regionText.setText("未设置");
            regionText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
        idCardEdit.setText(data.getIdCard());
        introduceEdit.setText(data.getAuthIntro());
        inviteCodeEdit.setText(data.getRecommender());
        // Server images carry a url and the id as a string and no bitmap, so refreshImageViews
        // draws them through the drawee views. The entries are appended without clearing imageList
        // first.
        if (result.getImages() != null && result.getImages().size() != 0) {
            for (int i = 0; i < result.getImages().size(); i++) {
                CertifyImage certifyImage = new CertifyImage();
                certifyImage.imageUrl = ((ImageInfo) result.getImages().get(i)).getUrl();
                certifyImage.imageId = String.valueOf(((ImageInfo) result.getImages().get(i)).getImageId());
                imageList.add(certifyImage);
            }
            refreshImageViews();
            if (!TextUtils.isEmpty(data.getStatus())) {
                if (Integer.parseInt(data.getStatus()) == 2) {
                    if (1 == result.getImages().size()) {
                        removeImage1Button.setVisibility(View.VISIBLE);
                    } else if (2 == result.getImages().size()) {
                        removeImage2Button.setVisibility(View.VISIBLE);
                    } else if (3 == result.getImages().size()) {
                        removeImage3Button.setVisibility(View.VISIBLE);
                    } else if (4 == result.getImages().size()) {
                        removeImage4Button.setVisibility(View.VISIBLE);
                    }
                } else {
                    removeImage1Button.setVisibility(View.GONE);
                    removeImage2Button.setVisibility(View.GONE);
                    removeImage3Button.setVisibility(View.GONE);
                    removeImage4Button.setVisibility(View.GONE);
                    if (1 == result.getImages().size()) {
                        findViewById(R.id.rv_add_image2).setVisibility(View.INVISIBLE);
                    } else if (2 == result.getImages().size()) {
                        findViewById(R.id.rv_add_image3).setVisibility(View.INVISIBLE);
                    } else if (3 == result.getImages().size()) {
                        findViewById(R.id.rv_add_image4).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Run after the fields are filled so the button matches the loaded data.
        updateSubmitState();
    }

    /**
     * Puts a picked image into slot pendingImageIndex: if the list already has an entry there, its
     * url, id and bitmap are replaced and the old bitmap recycled after the swap; otherwise a new
     * entry is appended. Since refreshImageViews only lets the first empty slot's add icon take
     * taps, an append lands at the tapped index. The final redraw overrides the direct view
     * changes made in each case.
     */
    protected void addImage(String imageUrl, Bitmap image, String imageId) {
        switch (pendingImageIndex) {
            case 0:
                addImageSign1.setImageBitmap(image);
                addImageSign1.setVisibility(View.VISIBLE);
                removeImage1Button.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.VISIBLE);
                if (imageList.size() <= 1) {
                    addImageSign2.setVisibility(View.VISIBLE);
                }
                if (imageList.size() > 0) {
                    CertifyImage certifyImageNeedRomove = imageList.get(0);
                    Bitmap bitmapNeedRomove = certifyImageNeedRomove.bitmap;
                    certifyImageNeedRomove.imageUrl = imageUrl;
                    certifyImageNeedRomove.imageId = imageId;
                    certifyImageNeedRomove.bitmap = image;
                    if (bitmapNeedRomove != null) {
                        bitmapNeedRomove.recycle();
                    }
                } else {
                    CertifyImage certifyImage = new CertifyImage();
                    certifyImage.imageUrl = imageUrl;
                    certifyImage.imageId = imageId;
                    certifyImage.bitmap = image;
                    imageList.add(certifyImage);
                }
                break;
            case 1:
                addImageSign2.setImageBitmap(image);
                addImageSign2.setVisibility(View.VISIBLE);
                removeImage2Button.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.VISIBLE);
                if (imageList.size() <= 2) {
                    addImageSign3.setVisibility(View.VISIBLE);
                }
                if (imageList.size() > 1) {
                    CertifyImage certifyImageNeedRomove = imageList.get(1);
                    Bitmap bitmapNeedRomove = certifyImageNeedRomove.bitmap;
                    certifyImageNeedRomove.imageUrl = imageUrl;
                    certifyImageNeedRomove.imageId = imageId;
                    certifyImageNeedRomove.bitmap = image;
                    if (bitmapNeedRomove != null) {
                        bitmapNeedRomove.recycle();
                    }
                } else {
                    CertifyImage certifyImage = new CertifyImage();
                    certifyImage.imageUrl = imageUrl;
                    certifyImage.imageId = imageId;
                    certifyImage.bitmap = image;
                    imageList.add(certifyImage);
                }
                break;
            case 2:
                addImageSign3.setImageBitmap(image);
                addImageSign3.setVisibility(View.VISIBLE);
                removeImage3Button.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.VISIBLE);
                if (imageList.size() <= 3) {
                    addImageSign4.setVisibility(View.VISIBLE);
                }
                if (imageList.size() > 2) {
                    CertifyImage certifyImageNeedRomove = imageList.get(2);
                    Bitmap bitmapNeedRomove = certifyImageNeedRomove.bitmap;
                    certifyImageNeedRomove.imageUrl = imageUrl;
                    certifyImageNeedRomove.imageId = imageId;
                    certifyImageNeedRomove.bitmap = image;
                    if (bitmapNeedRomove != null) {
                        bitmapNeedRomove.recycle();
                    }
                } else {
                    CertifyImage certifyImage = new CertifyImage();
                    certifyImage.imageUrl = imageUrl;
                    certifyImage.imageId = imageId;
                    certifyImage.bitmap = image;
                    imageList.add(certifyImage);
                }
                break;
            case 3:
                addImageSign4.setImageBitmap(image);
                addImageSign4.setVisibility(View.VISIBLE);
                removeImage4Button.setVisibility(View.VISIBLE);
                if (imageList.size() > 3) {
                    CertifyImage certifyImageNeedRomove = imageList.get(3);
                    Bitmap bitmapNeedRomove = certifyImageNeedRomove.bitmap;
                    certifyImageNeedRomove.imageUrl = imageUrl;
                    certifyImageNeedRomove.imageId = imageId;
                    certifyImageNeedRomove.bitmap = image;
                    if (bitmapNeedRomove != null) {
                        bitmapNeedRomove.recycle();
                    }
                } else {
                    CertifyImage certifyImage = new CertifyImage();
                    certifyImage.imageUrl = imageUrl;
                    certifyImage.imageId = imageId;
                    certifyImage.bitmap = image;
                    imageList.add(certifyImage);
                }
                break;
            default:
        }
        refreshImageViews();
    }

    /**
     * One slot entry. With a bitmap, imageUrl is a local file path waiting for upload and imageId
     * is empty; without one, imageUrl and imageId come from the server.
     */
    public static class CertifyImage {
        public String imageUrl;
        public Bitmap bitmap;
        public String imageId;
    }
}
