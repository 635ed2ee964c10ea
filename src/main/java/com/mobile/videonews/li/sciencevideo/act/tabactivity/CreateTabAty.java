/*
 * Lets the user fill in and submit a new activity: a title trimmed to 10 characters, an
 * introduction trimmed to 70, a start and an end day from date pickers, an optional knowledge
 * entry chosen in KnowledgeListActy, an optional node text and an optional cropped cover from the
 * camera or the album. The text watchers and the pickers call updateCommitState, which enables the
 * commit button once both days, the title and the introduction are filled. Committing first
 * uploads the cover through OssImageUploader when one is set. It then passes the uploaded path, or
 * an empty string, to ApiRequests.addActivity, and on success sets RESULT_OK and closes the
 * screen.
 */
package com.mobile.videonews.li.sciencevideo.act.tabactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.qupai.upload.KnowledgeListActy;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.DateUtil;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.util.PhotoUtils;
import com.mobile.videonews.li.sciencevideo.util.UriUtils;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CreateTabAty extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for the knowledge list screen; onActivityResult reads its extras only for this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_KNOWLEDGE = 1008;
    private CustomTitleBar2 titleBar;
    private EditText titleEdit;
    private EditText introEdit;
    private View startTimeLayout;
    private TextView startTimeText;
    private View endTimeLayout;
    private TextView endTimeText;
    private View knowledgeLayout;
    private TextView knowledgeText;

    private View coverLayout;
    private SimpleDraweeView coverImage;

    private TextView commitButton;
    private EditText nodeEdit;

    private SimpleList loadingOverlay;

    /**
     * Image source chooser. It is null before the first open and again after each dismiss.
     */
    private OptionPopupWindow imageSelectPopup;
    private View popupBackground;

    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    /**
     * Only one uploader is kept: uploadCover replaces it and releaseResources cancels it.
     */
    private OssImageUploader imageUploader;

    /**
     * Start is stored at 00:00:00 and end at 23:59:59 of the picked days, so picking the same day
     * for both covers that whole day.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Id returned by the knowledge list screen; it stays null if nothing was picked and is sent as
     * it stands.
     */
    private String knowledgeId;

    /**
     * Set by updateCommitState; a commit click does nothing while it is false.
     */
    private boolean canCommit = false;

    /**
     * True while a submission is in progress; further commit clicks are ignored until it ends.
     */
    private boolean isCommitting = false;

    @Override
    public void initData() {
        setContentView(R.layout.activity_mine_create_activity);
    }

    @Override
    public void goBack() {
        CreateTabAty.this.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    @Override
    public void resumeTasks() {
        // Reapplies the same status bar call as setViewStatus each time the screen resumes.
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.ctb_mine_certify);
        popupBackground = findViewById(R.id.share_pop_bg);

        titleEdit = findViewById(R.id.et_activity_create_title);
        introEdit = findViewById(R.id.et_activity_introduction);
        startTimeLayout = findViewById(R.id.rl_activity_start_time);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeLayout = findViewById(R.id.rl_activity_end_time);
        endTimeText = findViewById(R.id.tv_end_time);
        knowledgeLayout = findViewById(R.id.rl_activity_knowledge);
        knowledgeText = findViewById(R.id.tv_knowledge);

        coverLayout = findViewById(R.id.rv_mypage_modify_bg);
        coverImage = findViewById(R.id.iv_mypage_modify_bg);

        commitButton = findViewById(R.id.tv_license_commit);
        nodeEdit = findViewById(R.id.et_activity_node);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_KNOWLEDGE && resultCode == RESULT_OK) {
            // The id and the displayed name come from the same result and are sent together by
            // submitActivity.
            knowledgeId = data.getStringExtra(KnowledgeListActy.KNOWLEDGE_ID_EXTRA);
            knowledgeText.setText(data.getStringExtra(KnowledgeListActy.KNOWLEDGE_NAME_EXTRA));
        }
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void pauseTasks() {

    }


    @Override
    public void stopTasks() {

    }

    @Override
    public void releaseResources() {
        // Cancels a pending cover upload so its listener cannot submit the activity or touch views
        // after release.
        if (imageUploader != null) {
            imageUploader.cancel();
            imageUploader = null;
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            goBack();
        } else if (view.getId() == R.id.rl_activity_start_time) {
            showStartTimePicker();
        } else if (view.getId() == R.id.rl_activity_end_time) {
            showEndTimePicker();
        } else if (view.getId() == R.id.rl_activity_knowledge) {
            // The chosen knowledge id and name come back through onActivityResult with
            // REQUEST_CODE_KNOWLEDGE.
            startActivityForResult(new Intent(this, KnowledgeListActy.class), REQUEST_CODE_KNOWLEDGE);
        } else if (view.getId() == R.id.rv_mypage_modify_bg) {
            showImageSelector();
        } else if (view.getId() == R.id.tv_license_commit) {
            // Guards against double submission. isCommitting stays true from here until an upload
            // or request error clears it; on success it stays set while the screen closes.
            if (!canCommit || isCommitting) {
                return; // 不可提交，直接返回
            }
            isCommitting = true;
            // Without a cover the activity is sent at once with an empty extension. With a cover,
            // uploadCover submits only after the upload succeeds.
            try {
                if (TextUtils.isEmpty(coverPath)) {
                    submitActivity("");
                } else {
                    uploadCover(coverPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isCommitting = false;
                loadingOverlay.hideLoading();
                showToastResource(R.string.create_activity_error);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skips malformed results, including the empty arrays delivered when the request is
        // interrupted, so the loops below can index both arrays in step.
        if (grantResults == null || permissions == null
                || grantResults.length == 0 || permissions.length == 0
                || grantResults.length != permissions.length) {
            return;
        }

        // Code 2 is handled as the album's storage request. It counts as granted only if this
        // result itself grants WRITE_EXTERNAL_STORAGE.
        if (requestCode == 2) {
            boolean hasStoragePermission = false;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasStoragePermission = true;
                }
            }

            if (hasStoragePermission) {
                selectFromAlbum();
            } else {
                CommonUtils.showActionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        } else if (requestCode == 6) {
            // Code 6 is handled as the camera request. Both flags start from the permissions
            // already held and are overwritten by any matching entry in this result, so a
            // permission that was not asked for again still counts if it was already held.
            boolean hasStoragePermission = PermissionUtils.hasStoragePermission(this);
            boolean hasCameraPermission = PermissionUtils.hasCameraPermission(this);
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    hasStoragePermission = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }

                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    hasCameraPermission = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }

            if (hasCameraPermission && hasStoragePermission) {
                choosePhoto();
            } else {
                CommonUtils.showActionDialog(this, R.string.permission_photo_start, R.string.permission_photo_start_desc, null);
            }
        }
    }


    /**
     * Local file path of the cropped cover; null or empty means no cover is uploaded on commit.
     */
    private String coverPath;

    @Override
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBar(this, true, false);
        SwipeBackHelper.c(this).c(true);
        // Loading and tip overlay drawn over the root layout rv_mypage_userinfo_modify; used
        // during upload and submission.
        loadingOverlay = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return CreateTabAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }
        };

        titleBar.setTitleBarBackground(getResources().getColor(R.color.li_common_white));
        titleBar.setLeftImageResource(R.drawable.sl_back);
        titleBar.setTitleText("创建活动");
        titleBar.setTitleColorResource(R.color.li_common_text_color);
        titleBar.setTitleBold();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                CreateTabAty.this.goBack();
            }
        });

        coverImage.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadImage(coverImage, "res:///2131165302");

        // Each watcher ends by calling updateCommitState, so every edit can enable or disable the
        // commit button.
        titleEdit.addTextChangedListener(titleWatcher);
        introEdit.addTextChangedListener(introWatcher);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Dates go out as yyyy-MM-dd HH:mm:ss, so the start always ends in 00:00:00 and the end in
     * 23:59:59. extension is the uploaded cover path or an empty string.
     */
    private void submitActivity(String extension) {
        ApiRequests.addActivity(titleEdit.getText().toString(),
                introEdit.getText().toString(), DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", startDate),
                DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", endDate), extension,
                knowledgeId, knowledgeText.getText().toString(), nodeEdit.getText().toString(),
                new ResultCallback() {
                    @Override
                    public void onError(String code, String message) {
                        // Clears the guard and the overlay so the user can commit again.
                        isCommitting = false;
                        loadingOverlay.hideLoading();
                        showToastResource(R.string.create_activity_error);
                    }

                    @Override
                    public void onResult(Object resultObj) {
                        // isCommitting is not reset here because goBack closes the screen right
                        // after.
                        loadingOverlay.showTip(R.string.create_activity_success);
                        setResult(Activity.RESULT_OK);
                        goBack();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void showEndTimePicker() {
        ColorUtils.setPopupStatusBar(this);

        // The end picker opens only after a start date is set and passes the isDayBeforeToday
        // check, since the end is bounded by the start.
        if (startDate == null || DateUtil.isDayBeforeToday(startDate)) {
            showToast("请先选择活动开始时间");
            return;
        }

        // Holds the start day. The picker opens on it and scrolls back to it whenever the user
        // moves to a day before the start.
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);
        endTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                // Moves the end to the last second of the picked day.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDate = calendar.getTime();
                // The label shows only the day; updateCommitState checks this label, not endDate.
                endTimeText.setText(DateUtil.formatDate("yyyy-MM-dd", endDate));

                updateCommitState();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                if(DateUtil.isDayBefore(date, startDate)) { // 结束时间不得早于开始时间
                    endTimePicker.setDate(calendar);
                }
            }
        }).setDate(calendar).build();
        endTimePicker.l();
    }

    private void showStartTimePicker() {
        ColorUtils.setPopupStatusBar(this);

        // Reopening the picker shows the start picked earlier; with no start yet, the picker keeps
        // its own default.
        GregorianCalendar selectedCalendar = null;
        if (startDate != null) {
            selectedCalendar = new GregorianCalendar();
            selectedCalendar.setTime(startDate);
        }

        GregorianCalendar rangeCalendar = null;
        if (endDate != null) {
            rangeCalendar = new GregorianCalendar();
            rangeCalendar.setTime(endDate);
        }

        // Final copy so the change listener can snap back to the end day; it is null when no end
        // is set, which turns that bound off.
        final GregorianCalendar calendar = rangeCalendar;

        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                // Moves the start to midnight of the picked day.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDate = calendar.getTime();
                startTimeText.setText(DateUtil.formatDate("yyyy-MM-dd", startDate));

                updateCommitState();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                if (DateUtil.isDayBeforeToday(date)) { // 不能早于当前日期
                    startTimePicker.setDate(new GregorianCalendar());
                } else if (calendar != null && DateUtil.isDayBefore(endDate, date)) { // 不得晚于结束日期
                    startTimePicker.setDate(calendar);
                }
            }
        });
        if(selectedCalendar != null) {
            builder.setDate(selectedCalendar);
        }

        startTimePicker = builder.build();
        startTimePicker.l();
    }

    private void choosePhoto() {
        // Taking a photo needs mounted external storage; otherwise only a toast is shown.
        if (isSdCardMounted()) {
            PhotoUtils.takePhoto(this, new PhotoUtils.PhotoCallback() {

                @Override
                public void onResult(Uri photoUri, boolean status, String num) {
                    if (photoUri != null && !TextUtils.isEmpty(photoUri.getPath())) {
                        // Crops to a 140:80 ratio saved at 420x240, which is the same ratio scaled
                        // by three.
                        PhotoUtils.with(CreateTabAty.this)
                                .aspect(140, 80)
                                .outputSize(420, 240)
                                .crop(photoUri, new PhotoUtils.PhotoCallback() {
                                    @Override
                                    public void onResult(Uri photoUri, boolean status, String num) {
                                        if (photoUri != null && !TextUtils.isEmpty(photoUri.getPath())) {
                                            String path = UriUtils.getFilePath(CreateTabAty.this, photoUri);
                                            setCoverPath(path);
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            showToast(getString(R.string.sdcard_tips));
        }
    }

    private void showImageSelector() {
        // The popup is built lazily and set back to null on dismiss, so each open after a dismiss
        // builds a fresh one.
        if (imageSelectPopup == null) {
            ColorUtils.setPopupStatusBar(this);
            imageSelectPopup = new OptionPopupWindow(this, "", getResources().getStringArray(R.array.title_image_select));
            imageSelectPopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                @Override
                public boolean onOptionClick(View view, int position) {
                    switch (position) {
                        case 0:
                            // Option 0 takes a photo and needs storage and camera; option 1 picks
                            // from the album and needs only storage. When a permission is missing,
                            // only the request is made, and onRequestPermissionsResult continues
                            // the flow once the user answers.
                            if(!PermissionUtils.hasStorageAndCameraPermissions(CreateTabAty.this)) {
                                PermissionUtils.requestStorageAndCameraPermissions(CreateTabAty.this);
                            } else {
                                choosePhoto();
                            }
                            break;

                        case 1:
                            if (!PermissionUtils.hasStoragePermission(CreateTabAty.this)) {
                                PermissionUtils
                                        .requestStoragePermission(CreateTabAty.this);
                            } else {
                                selectFromAlbum();
                            }
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        // The callback is set on every show; it shows popupBackground while the popup is up and
        // hides it on dismiss.
        imageSelectPopup.setCallback(new PopupCallback() {

            @Override
            public void onPopupShow() {
                popupBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPopupDismiss() {
                imageSelectPopup = null;
                if (popupBackground != null) {
                    popupBackground.setVisibility(View.GONE);
                }
            }
        });
        // Anchored at the bottom of the root layout and raised by 70dp converted to pixels.
        imageSelectPopup.showAt(findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, ScreenUtils.dp2px(70));
    }

    /**
     * Checks only that external storage reports MEDIA_MOUNTED.
     */
    public static boolean isSdCardMounted(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Uses the same crop settings as choosePhoto, so album and camera covers share the 140:80
     * shape.
     */
    private void selectFromAlbum() {
        PhotoUtils.pickFromAlbum(CreateTabAty.this, new PhotoUtils.PhotoCallback() {
            @Override
            public void onResult(Uri photoUri, boolean status, String num) {
                if (photoUri != null && !TextUtils.isEmpty(photoUri.getPath())) {
                    PhotoUtils.with(CreateTabAty.this)
                            .aspect(140, 80)
                            .outputSize(420, 240)
                            .crop(photoUri, new PhotoUtils.PhotoCallback() {
                                @Override
                                public void onResult(Uri photoUri, boolean status, String num) {
                                    if (photoUri != null && !TextUtils.isEmpty(photoUri.getPath())) {
                                        String path = UriUtils.getFilePath(CreateTabAty.this, photoUri);
                                        setCoverPath(path);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Only stores and previews the local path; the upload waits until commit.
     */
    private void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        coverImage.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadImage(coverImage, "file://" + coverPath);
        updateCommitState();
    }

    public void uploadCover(String coverPath) throws IOException {
        // Cancels any earlier uploader so only the newest upload can trigger a submission.
        if (imageUploader != null) {
            imageUploader.cancel();
            imageUploader = null;
        }
        // The overlay stays up through both the upload and the request; each failure path hides
        // it.
        loadingOverlay.showLoading(true);
        imageUploader = new OssImageUploader(4);
        imageUploader.setListener(new OssImageUploader.ImageUploadListener() {
            @Override
            public void onSuccess(String ossPath) {
                // Chains into the request with the uploaded path as the extension.
                submitActivity(ossPath);
            }

            @Override
            public void onFailure() {
                isCommitting = false;
                loadingOverlay.hideLoading();
                showToast(getString(R.string.useredit_uploadimg_fail));
            }
        });
        imageUploader.uploadImage(coverPath);
    }

    private void updateCommitState() {
        // Knowledge, node and cover are optional; only the two day labels and the two text fields
        // must be non-empty.
        if (TextUtils.isEmpty(startTimeText.getText())
                || TextUtils.isEmpty(endTimeText.getText())
                || TextUtils.isEmpty(titleEdit.getText())
                || TextUtils.isEmpty(introEdit.getText())) {
            commitButton.setBackgroundResource(R.drawable.bg_login_intent);
            canCommit = false;
        } else {
            canCommit = true;
            commitButton.setBackgroundResource(R.drawable.bg_login_red);
        }
    }

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only warns; the trimming happens in afterTextChanged.
            if (charSequence.length() > 10) {
                showToast(getResources().getString(R.string.activity_name_verify));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Cursor positions are taken before any deletion. With a plain cursor both are equal,
            // so delete(start - 1, end) removes one character; with a selection it also removes
            // the selected text.
            int selectionStart = titleEdit.getSelectionStart();
            int selectionEnd = titleEdit.getSelectionEnd();
            int doubleSpace = editable.toString().indexOf("  ");
            // When over the limit the character before the cursor is removed, and when two spaces
            // in a row appear one of them. Typing an 11th character at the end gives length 11 and
            // cursor 11, and delete(10, 11) leaves 10.
            if ((editable.toString().length() > 10 && selectionStart > 0) || doubleSpace >= 0) {
                // A double space takes priority: one space of the first pair is removed, and the
                // length check waits for the next pass.
                if (doubleSpace >= 0) {
                    editable.delete(doubleSpace, doubleSpace + 1);
                } else {
                    editable.delete(selectionStart - 1, selectionEnd);
                }
                // setText runs this watcher again on the trimmed text, and the cursor is then
                // moved to the end.
                titleEdit.setText(editable.toString());
                titleEdit.setSelection(editable.length());
            }
            updateCommitState();
        }
    };

    private TextWatcher introWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Warns above 70 characters; the trimming happens in afterTextChanged.
            if (charSequence.length() > 70) {
                showToast(getResources().getString(R.string.activity_summary_verify));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int selectionStart = introEdit.getSelectionStart();
            int selectionEnd = introEdit.getSelectionEnd();
            int doubleSpace = editable.toString().indexOf("  ");
            // && binds tighter than ||, so this reads like the title check with a limit of 70.
            // Typing a 71st character at the end gives length 71 and cursor 71, and delete(70, 71)
            // leaves 70.
            if (editable.toString().length() > 70 && selectionStart > 0 || doubleSpace >= 0) {
                if (doubleSpace >= 0) {
                    editable.delete(doubleSpace, doubleSpace + 1);
                } else {
                    editable.delete(selectionStart - 1, selectionEnd);
                }
                introEdit.setText(editable.toString());
                introEdit.setSelection(editable.length());
            }
            // Runs on every edit, including when nothing was trimmed.
            updateCommitState();
        }
    };
}
