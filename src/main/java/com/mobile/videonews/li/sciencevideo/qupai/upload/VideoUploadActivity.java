/*
 * Collects the title, description, experiment steps and category choices for a local video, shows
 * a cover frame for it, then saves the form as a local draft and uploads it. Input arrives in
 * handleIntent, either from intent extras or from the draft list stored under "Paike_PAGE_" plus
 * the user id. initView reads outputPath and from, so handleIntent has to run before it.
 * setViewStatus then copies the loaded values into the views. Publishing runs the checks in
 * onClick, then saveDraft(true), then startUpload through OssContentUploader, and on upload
 * success commitVideo, whose result deletes the draft and posts an RxBus event. draftId, the prev*
 * snapshot and canLeave are the state these steps share.
 */
package com.mobile.videonews.li.sciencevideo.qupai.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.upload2.OssContentUploader;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommonUploadInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.OssUploadContentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.CommonUploadProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftContentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.upload.IdeailCommitProtocol;
import com.mobile.videonews.li.sciencevideo.player.PlayerDataConverter;
import com.mobile.videonews.li.sciencevideo.qupai.alirecorder.event.EventBus;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.QuImportsHelper;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.BitmapUtils;
import com.mobile.videonews.li.sciencevideo.util.PhotoUtils;
import com.mobile.videonews.li.sciencevideo.util.TimeFormatUtil;
import com.mobile.videonews.li.sciencevideo.util.UriUtils;
import com.mobile.videonews.li.sciencevideo.widget.CircleProgressDialog;
import com.mobile.videonews.li.sciencevideo.widget.WheelPickerPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every tappable row, button and cover view, and onClick tells
 * them apart by comparing the clicked view with the stored view fields.
 */
public class VideoUploadActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = VideoUploadActivity.class.getName();

    public static final String VIDEO_RATIO_KEY = "key_param_video_ratio";

    public static final String VIDEO_WIDTH_KEY = "key_param_video_width";

    public static final String VIDEO_HEIGHT_KEY = "key_param_video_height";

    /**
     * Extra holding the local video file path. It becomes outputPath, which the thumbnail fetcher,
     * the preview player, the file-size value and the uploader all read.
     */
    public static final String VIDEO_OUTPUT_KEY = "KEY_PARAM_VIDEO_OUTPUTH";

    /**
     * handleIntent takes the draft path only when this extra equals "from_mine". Any other value,
     * including a missing one, takes the extras path instead.
     */
    public static final String FROM_VIDEO_KEY = "from_video";//标志位 区分从拍客跳转还是草稿箱跳转过来

    public static final String TOPIC_NAME_KEY = "KEY_PARAM_TOPIC_NAME";

    public static final String TOPIC_ID_KEY = "KEY_PARAM_TOPIC_ID";

    public static final String POINT_NAME_KEY = "KEY_PARAM_POINT_NAME";

    public static final String POINT_ID_KEY = "KEY_PARAM_POINT_ID";

    /**
     * Read into sourceType, which selects the RxBus event that commitVideo posts after a
     * successful commit.
     */
    public static final String SOURCE_TYPE_KEY = "source_type";//从那个页面跳转过来的标识

    public static final String THUMBNAIL_KEY = "svideo_thumbnail";//封面图地址

    /**
     * Local file path of the current cover. The frame fetcher, the album crop, the
     * CoverEditActivity result or a stored draft can set it. It is compared with prevThumbnail to
     * decide whether a running upload may resume.
     */
    private String mThumbnailPath = "";

    private String outputPath = "";

    private TextView mTitleView;

    private View placeholderView;

    private ImageView mBackButton;

    private TextView mPublishButton;

    private EditText mTitleEdit;

    private EditText mContentEdit;

    private TextView chooseCoverText;//选择封面图

    private RelativeLayout actionBar;

    private RelativeLayout mActiveLayout;//发布到专题

    private TextView mPublishActiveText;

    private SimpleList loadingOverlay;

    private RelativeLayout rootLayout;//根布局

    private TextView draftButton;//存草稿箱

    /**
     * The width and height start at 1, and handleIntent also falls back to 1 for missing extras.
     * The width/height ratio in showCover and in the preview therefore has a non-zero divisor when
     * the extras are absent.
     */
    private int mVideoWidth = 1;

    private int mVideoHeight = 1;

    private HashMap<String, String> extraMap = new HashMap<>();

    private HashMap<String, String> extraParams = null;

    private CircleProgressDialog loadingDialog;

    private ImageView playButton;//播放按钮

    private RelativeLayout mProgressLayout;//进度条布局

    private ProgressBar mProgressBar;

    private TextView mProgressText;

    /**
     * The original dimensions are only carried into and out of drafts here; neither the upload nor
     * the preview uses them.
     */
    private int orignWidth = 1;

    private int orignHeight = 1;

    private long videoDuration = 0;

    private ImageView coverBlur;

    private SimpleDraweeView coverImage;

    private OptionPopupWindow optionDialog;

    /**
     * -1 means that no stored draft belongs to this screen yet. saveDraft replaces it with the id
     * of the entry it writes, and commitVideo's success path deletes the draft by this id.
     */
    private int draftId = -1;

    private String title = "";

    private String summary = "";

    private String from = "";

    /**
     * "0" is the default; commitVideo posts SHOT_UPDATE_LIST for it, the same event that a
     * draft-origin commit posts.
     */
    private String sourceType = "0"; //1详情 2专题

    private String topicName = "";

    private String topicId = "";

    private String extraText = "";

    private String extraDesc = "";

    private String knowledgeName = "";//知识点名

    private String warnLevelId = "";//风险id

    private String warnLevelName = "";//风险名

    private String gradeName = "";//适用年级

    private String gradeId = "";

    private String subjectName = "";//所属学科

    private String subjectId = "";

    private String knowledgeId = "";

    /**
     * Experiment steps loaded from a draft, held until setViewStatus writes them into
     * etExperimentStep.
     */
    private String savedStep = "";

    private final static int REQUEST_COVER = 1007;

    /**
     * onActivityResult matches this code for the KnowledgeListActy result. The frame-picker screen
     * is started with request code 0 instead.
     */
    private final static int REQUEST_KNOWLEDGE = 1008;

    /**
     * Reset to 0 whenever an upload restarts, and written into the progress bar at the end of
     * startUpload.
     */
    private int uploadProgress = 0;

    /**
     * Snapshot of the form, taken only when the first uploader is created. uploadInfoNoChange
     * compares against it to choose between resuming and restarting an upload.
     */
    private String prevThumbnail = "";
    private String prevTitle = "";
    private String prevContent = "";
    private String prevWarnLevelId = "";
    private String prevGradeId = "";
    private String prevSubjectId = "";
    private String prevKnowledgeId = "";
    private String prevStep = "";

    /**
     * Cleared while an upload runs (through setUploadingState), which makes goBack do nothing
     * until the upload or commit ends.
     */
    private boolean canLeave = true;

    /**
     * At most one commit request and one list request are kept. Each is cancelled before a new one
     * replaces it, so only the latest response acts on the screen.
     */
    private AuthRequest commitRequest;

    private RequestHandle requestHandle;

    /**
     * Created on the first publish and reused for later attempts. releaseResources cancels it and
     * clears it.
     */
    private OssContentUploader uploader;

    private List<CommonUploadInfo> uploadInfoList;

    private OssImageUploader uploadCache;

    private NestedScrollView nestedScrollView;//自适应滑动布局

    private LinearLayout llContent;

    private RelativeLayout rlRisk;//实验风险警示

    private TextView tvRisk;

    private RelativeLayout rlSubject;//所属学科

    private TextView tvSubject;

    private RelativeLayout rlClazz;//适用年级

    private TextView tvClaa;

    private RelativeLayout rlKnowledge;//知识点

    private TextView tvKnowledge;

    private EditText etExperimentStep;//实验步骤

    private View popBg;//背景阴影

    private RelativeLayout rl_cover_container;

    private View upload_progress;

    /**
     * Selects which list startListSelection fetches and which label and fields showOptionPopup
     * reads and updates.
     */
    enum ListType {

        RISK,

        CLAZZ,

        SUBJECT,

        /**
         * startListSelection maps this value to an empty path. onClick opens KnowledgeListActy for
         * the knowledge row instead of using a list request.
         */
        KNOWLEDGE
    }

    /**
     * Keeps the title at no more than 30 characters, with no runs of two spaces. onTextChanged
     * shows a toast when the text is over 30 characters and refreshes the publish button
     * background on every edit.
     */
    private TextWatcher titleWatcher10 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The toast appears only for the overlong edit itself. After afterTextChanged trims
            // the text, the re-entered call sees 30 characters and shows nothing.
            if(s.length()>30){
                showToast(getResources().getString(R.string.title_count_tip));
            }
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectionStart = mTitleEdit.getSelectionStart();
            int selectionEnd = mTitleEdit.getSelectionEnd();

            // Double spaces are collapsed and the text is cut to 30 characters. setText re-enters
            // this watcher, where the new text passes the check, before the cursor moves to the end.
            String text = s.toString();
            if (text.length() > 30 || text.contains("  ")) {
                // Each pass halves a run of spaces. For "a    b" with four spaces, the first pass
                // leaves two spaces and the second leaves one, giving "a b".
                while (text.contains("  ")) {
                    text = text.replace("  ", " ");
                }
                if (text.length() > 30) {
                    // The cut happens after the spaces are collapsed. A 31-character title that
                    // holds one double space collapses to exactly 30 characters and is not cut.
                    text = text.substring(0, 30);
                }
                mTitleEdit.setText(text);
                mTitleEdit.setSelection(text.length());
            } else {
                // When no rewrite is needed, setText is skipped, so the watcher does not re-enter
                // and the cursor stays where the user put it.
                return;
            }
        }
    };

    /**
     * Watches the description field. onTextChanged shows a toast past 100 characters and refreshes
     * the publish button, and afterTextChanged rewrites the text when needed.
     */
    private TextWatcher contentWatcher10 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length()>100){
                showToast(getResources().getString(R.string.content_count_tip));
            }
            updateSubmitState();
        }
        @Override
        public void afterTextChanged(Editable s) {
            int selectionStart = mContentEdit.getSelectionStart();
            int selectionEnd = mContentEdit.getSelectionEnd();

            // Same rule as the title with a 100-character limit.
            String text = s.toString();
            if (text.length() > 100 || text.contains("  ")) {
                while (text.contains("  ")) {
                    text = text.replace("  ", " ");
                }
                if (text.length() > 100) {
                    text = text.substring(0, 100);
                }
                mContentEdit.setText(text);
                mContentEdit.setSelection(text.length());
            } else {
                return;
            }
        }
    };

    /**
     * 更新确定按钮背景
     */
    private void updateSubmitState() {
        // Changes only the button's background; the button stays clickable. onClick therefore
        // repeats the same checks on trimmed text and names the first missing field. A title of
        // only spaces lights the button here but is rejected there. The subject label is not part
        // of either check.
        if (mTitleEdit.getText().toString().length() > 0 && mContentEdit.getText().toString().length() > 0
                && tvRisk.getText().toString().length() > 0 && tvClaa.getText().toString().length() > 0
                && tvKnowledge.getText().toString().length() > 0) {
            setPublishEnabled(true);
        } else {
            setPublishEnabled(false);
        }
    }

    /**
     * Called only on exits that did not start from the draft list, both after saving a draft and
     * after a successful commit.
     */
    private void releaseRecorder() {
        EventBus.getInstance().release();
    }

    /**
     * 包装上传信息
     */
    private DraftInfo wrapDraftInfo() {
        // Builds a new draft entry from the current views and fields, with an id one above the
        // last stored entry's id. saveDraft calls it whenever it has to append a new entry.
        DraftInfo draftInfo = new DraftInfo();

        int true_id = 0;
        BaseProtocol baseProtocol = DbRecordCache.loadRecord("Paike_PAGE_" + LiVideoApplication.getInstance().getUserInfo().getUserId(), DraftContentProtocol.class);
        if (baseProtocol != null) {
            DraftContentProtocol draftContentProtocol = (DraftContentProtocol) baseProtocol;
            if (draftContentProtocol != null && draftContentProtocol.getData() != null && draftContentProtocol.getData().size() != 0) {
                // The last list entry is taken as the highest id. For stored ids 3, 5 and 7 the
                // new draft gets 8. With a missing or empty list the id stays 0 and becomes 1
                // below.
                true_id = draftContentProtocol.getData().get(draftContentProtocol.getData().size() - 1).getDraft_id();// 取数据库里面的最后一条 拿到最大的draft_id 然后给新的草稿id+1
            }
        }
        true_id = true_id + 1;

        draftInfo.setDraft_id(true_id);
        draftInfo.setThumbnailPath(mThumbnailPath);
        draftInfo.setVideoWidth(mVideoWidth);
        draftInfo.setVideoHeight(mVideoHeight);
        draftInfo.setOrignWidth(orignWidth);
        draftInfo.setOrignHeight(orignHeight);
        draftInfo.setVideoDuration(videoDuration);
        draftInfo.setTopicName(topicName);
        draftInfo.setTopicId(topicId);
        draftInfo.setSummary(mContentEdit.getText().toString());
        draftInfo.setTitle(mTitleEdit.getText().toString());
        draftInfo.setOutputPath(outputPath);
        draftInfo.setWarnLevelId(warnLevelId);
        draftInfo.setWarnLevelName(warnLevelName);
        draftInfo.setGradleName(gradeName);
        draftInfo.setGradeId(gradeId);
        draftInfo.setSubjectName(subjectName);
        draftInfo.setSubjectId(subjectId);
        draftInfo.setKnowledgeId(knowledgeId);
        draftInfo.setKnowledgeName(knowledgeName);
        draftInfo.setExpStep(etExperimentStep.getText().toString());
        return draftInfo;
    }

    /**
     * 判断上传信息是否变化
     */
    private boolean uploadInfoNoChange() {
        // Compares eight values: the thumbnail, title, description, warning, grade, subject,
        // knowledge id and steps. The video path, topic and duration are not part of the check, so
        // changing only those still resumes a running upload.
        return (prevThumbnail.equals(mThumbnailPath) && prevTitle.equals(mTitleEdit.getText().toString()) &&
                prevContent.equals(mContentEdit.getText().toString()) && prevWarnLevelId.equals(warnLevelId) &&
                prevGradeId.equals(gradeId) && prevSubjectId.equals(subjectId) && prevKnowledgeId.equals(knowledgeId)
                && prevStep.equals(etExperimentStep.getText().toString()));
    }

    /**
     * 选择相册封面
     */
    private void choiceCover() {
        // Picks an image from the album, crops it, then decodes the cropped file and shows it as
        // the cover. A null or pathless Uri at either step just returns and keeps the previous
        // cover.
        PhotoUtils.pickFromAlbum(this, new PhotoUtils.PhotoCallback() {
            @Override
            public void onResult(Uri uri, boolean canCrop, String msg) {
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    return;
                }
                // The crop aspect and output size are both the video's dimensions. For example, a
                // 720x1280 video gets a 720x1280 cover with the same ratio as the video.
                PhotoUtils.with(VideoUploadActivity.this).
                        aspect(mVideoWidth, mVideoHeight).outputSize(mVideoWidth, mVideoHeight).crop(uri, new PhotoUtils.PhotoCallback() {
                    @Override
                    public void onResult(Uri uri, boolean canCrop, String msg) {
                        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                            return;
                        }
                        String cropPath = UriUtils.getFilePath(VideoUploadActivity.this, uri);
                        // The path is stored before decoding, so a later draft or upload uses the
                        // cropped file.
                        mThumbnailPath = cropPath;

                        Bitmap b = BitmapFactory.decodeFile(mThumbnailPath);
                        Log.e("XXXX", " 照片" + cropPath + " pic_w " + b.getWidth() + " pic_h " + b.getHeight());
                        showCover(b);
                    }
                });
            }
        });
    }

    /**
     * 显示对话框
     */
    private void showCoverChoiceMenu() {
        // Option 0 opens CoverEditActivity with request code 0, which onActivityResult handles.
        // Option 1 starts the album flow. Option 2 only closes the menu, since every click
        // dismisses it first.
        final String[] options = {"视频截取", "自定义上传", "取消"};
        final OptionPopupWindow optionPopupWindow = new OptionPopupWindow(this, "", options);
        optionPopupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View optionView, int index) {
                optionPopupWindow.dismiss();
                switch (index) {
                    case 0:
                        //视频截取
                        Intent intent = new Intent(VideoUploadActivity.this, CoverEditActivity.class);
                        intent.putExtra("vidseo_path", outputPath);
                        intent.putExtra("videoWidth", mVideoWidth);
                        intent.putExtra("videoHeight", mVideoHeight);
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        //自定义上传
                        choiceCover();
                        break;
                }
                return false;
            }
        });
        optionPopupWindow.setCallback(new PopupCallback() {
            @Override
            public void onPopupShow() {
                // popBg darkens the screen while the menu is open. The dismiss callback checks it
                // for null before hiding it.
                popBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPopupDismiss() {
                if (popBg != null) {
                    popBg.setVisibility(View.GONE);
                }
            }
        });
        // Anchored to the root layout at the bottom, raised 70dp.
        optionPopupWindow.showAt(rootLayout, Gravity.BOTTOM, 0, ScreenUtils.dp2px(70));
    }

    /**
     * 开始上传
     */
    private void startUpload() {
        // The loading overlay is hidden and the publish button disabled for the whole attempt. The
        // listeners below enable it again on upload or commit errors.
        loadingOverlay.hideLoading(true);
        mPublishButton.setEnabled(false);
        setPublishEnabled(false);
        if (uploader != null) {
            // An upload still in progress with an unchanged form resumes. A changed form cancels
            // it and starts over from zero with the current values.
            if (uploader.uploading) {//is uploading
                if (uploadInfoNoChange()) {//数据没有改变
                    uploader.resume();
                    Logger.debug("videoupload ", " resumeUpload--");
                } else {
                    Logger.debug("videoupload ", " cancelUpload--");
                    uploader.cancel();
                    uploadProgress = 0;
                    //重新去上传
                    uploader.startUpload(topicId, String.valueOf(videoDuration),
                            etExperimentStep.getText().toString(), String.valueOf(new File(outputPath).length()),
                            "mp4", gradeId, String.valueOf(mVideoHeight),
                            knowledgeName, knowledgeId, subjectId, mContentEdit.getText().toString(),
                            mTitleEdit.getText().toString(), warnLevelId, outputPath,
                            mThumbnailPath, String.valueOf(mVideoWidth));
                }
            } else {
                // An existing uploader that is not uploading is always cancelled and restarted,
                // which is how a publish after a failed attempt retries.
                Logger.debug("videoupload ", " cancelUpload--");
                uploader.cancel();
                uploadProgress = 0;
                //重新去上传
                uploader.startUpload(topicId, String.valueOf(videoDuration),
                        etExperimentStep.getText().toString(), String.valueOf(new File(outputPath).length()),
                        "mp4", gradeId, String.valueOf(mVideoHeight),
                        knowledgeName, knowledgeId, subjectId, mContentEdit.getText().toString(),
                        mTitleEdit.getText().toString(), warnLevelId, outputPath,
                        mThumbnailPath, String.valueOf(mVideoWidth));
            }
        } else {
            // First publish only: the form is recorded in the prev* fields before the uploader is
            // created, so later attempts can be compared against it.
            prevThumbnail = mThumbnailPath;
            prevTitle = mTitleEdit.getText().toString();
            prevContent = mContentEdit.getText().toString();
            prevWarnLevelId = warnLevelId;
            prevGradeId = gradeId;
            prevSubjectId = subjectId;
            prevKnowledgeId = knowledgeId;
            prevStep = etExperimentStep.getText().toString();
            uploader = new OssContentUploader();
            uploader.startUpload(topicId, String.valueOf(videoDuration),
                    etExperimentStep.getText().toString(), String.valueOf(new File(outputPath).length()),
                    "mp4", gradeId, String.valueOf(mVideoHeight),
                    knowledgeName, knowledgeId, subjectId, mContentEdit.getText().toString(),
                    mTitleEdit.getText().toString(), warnLevelId, outputPath,
                    mThumbnailPath/*封面图*/, String.valueOf(mVideoWidth));
        }
        // Set after startUpload on every attempt, so each attempt replaces the listener of the
        // previous one.
        uploader.setListener(new OssContentUploader.UploadListener() {
            @Override
            public void onError3(final String error) {
                // On an upload error the button is re-enabled, the progress bar and the blocking
                // overlay are hidden, and canLeave is set again. The server's message is shown
                // when one is given, and a generic failure text otherwise.
                mPublishButton.setEnabled(true);
                setPublishEnabled(true);
                loadingOverlay.hideLoading(false);
                mProgressLayout.setVisibility(View.GONE);
                setUploadingState(true);
                //上传出错
                if (!TextUtils.isEmpty(error)) {

                    showToast(error);
                } else {
                    showToast(getString(R.string.upload_fail));
                }
            }

            @Override
            public void onSuccess(String images, String videos) {
                // The commit needs the content, image and video ids from the uploader's policy
                // data. Without that data, success does nothing further and the progress overlay
                // stays up.
                if (uploader.getPolicyProtocol() != null && uploader.getPolicyProtocol().getData() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final OssUploadContentInfo ossUploadContentInfo = uploader.getPolicyProtocol().getData();
                            //开始请求
                            mPublishButton.setEnabled(false);
                            commitVideo(ossUploadContentInfo);
                        }
                    });
                }
            }

            @Override
            public void onProgress(final String type, final int position, final int total) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress for "video" moves the bar, and position is shown directly as a
                        // percentage. Any other type only matters when it reaches 100, which hides
                        // the progress layout and allows leaving again.
                        if (type.equals("video")) {
                            mProgressBar.setProgress(position);
                            mProgressText.setText(position + "%");
                        } else {
                            if (position == 100) {
                                mProgressLayout.setVisibility(View.GONE);
                                setUploadingState(true);
                            }
                        }
                    }
                });
            }
        });
        // Shown at the end of each attempt, with canLeave cleared, until an error, a non-video
        // progress of 100 or the commit result hides it again.
        mProgressLayout.setVisibility(View.VISIBLE);
        setUploadingState(false);
        mProgressBar.setProgress(uploadProgress);
    }

    @Override
    public void initData() {
        // initView's findViewById calls depend on this layout having been set.
        setContentView(R.layout.activity_video_commit);
    }

    @Override
    public void goBack() {
        // While an upload is running, canLeave is false and back navigation is ignored.
        if (canLeave) {
            finish();
            overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
        }
    }

    @Override
    public void resumeTasks() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the frame picker started from the cover menu. It returns the saved
        // frame's path under "thumbnail", which replaces the cover.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String mPath = data.getStringExtra("thumbnail");
            Logger.debug("XXXX", " 自定义截取path " + mPath);
            mThumbnailPath = mPath;
            showCover(BitmapFactory.decodeFile(mThumbnailPath));
        } else if (requestCode == REQUEST_KNOWLEDGE && resultCode == RESULT_OK) {
            knowledgeName = data.getStringExtra(KnowledgeListActy.KNOWLEDGE_NAME_EXTRA);
            knowledgeId = data.getStringExtra(KnowledgeListActy.KNOWLEDGE_ID_EXTRA);
            tvKnowledge.setText(knowledgeName);
            updateSubmitState();
        }
    }

    @Override
    public void startTasks() {
    }

    /**
     * Cancelled and cleared in releaseResources when set.
     */
    private AsyncTask<String, Void, Bitmap> mFirstBitmap;

    private AsyncTask<String, Void, Bitmap> mSecondBitmap;

    private AliyunIThumbnailFetcher mThumbnailFetcher;

    /**
     * 获取封面图
     */
    private void requestThumbnail(int timeMs) {
        // Asks the fetcher for a single frame at timeMs. The result or the failure arrives in
        // mThumbnailCallback.
        mThumbnailFetcher.requestThumbnailImage(new long[]{timeMs}, mThumbnailCallback);
    }

    private final AliyunIThumbnailFetcher.OnThumbnailCompletion mThumbnailCallback = new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
        // These counters live as long as the callback field, so retries keep moving forward. The
        // first failure asks for 101 ms, then 201, 301 and so on, until a frame is returned or
        // onError fires.
        private int retryStart = 1;
        private int retryStep = 100;

        @Override
        public void onThumbnailReady(Bitmap bitmap, long l) {
            if (bitmap == null || bitmap.isRecycled()) {
                // 取帧失败时向后偏移再取
                retryStart += retryStep;
                requestThumbnail(retryStart);
                return;
            }
            // The timestamp-based name gives each saved frame its own file, and saveBitmap's
            // returned path becomes the cover path.
            String fileName = TimeFormatUtil.formatTimestamp(System.currentTimeMillis());
            mThumbnailPath = BitmapUtils.saveBitmap(bitmap, fileName);
            // showCover changes views, so it is posted to the UI thread instead of running in the
            // fetcher's callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCover(bitmap);
                    Logger.debug("XXXX", " onThumbnailReady_dismiss ");
                }
            });
        }

        @Override
        public void onError(int i) {
            String content = "fetcher onError " + i;
            // Besides the toast, the loading dialog is dismissed on the UI thread, so the screen
            // is not left behind it with no cover.
            CommonUtils.showToast("获取封面图失败，请重新选择");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    };

    @Override
    public void stopTasks() {
    }

    /**
     * Asks whether to discard the form. "确定" (index 1) finishes with the fade animation; "取消" only
     * closes the popup. No draft is written or deleted here.
     */
    public void showDiscardDialog() {
        final String[] options = {"取消", "确定"};
        final OptionPopupWindow optionPopupWindow = new OptionPopupWindow(this, "是否放弃当前内容？", options);
        optionPopupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View optionView, int index) {
                optionPopupWindow.dismiss();
                switch (index) {
                    case 1:
                        finish();
                        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        optionPopupWindow.setCallback(new PopupCallback() {
            @Override
            public void onPopupShow() {
                popBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPopupDismiss() {
                if (popBg != null) {
                    popBg.setVisibility(View.GONE);
                }
            }
        });
        optionPopupWindow.showAt(rootLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void initView() {
        // Overlay drawn inside the root layout. It shows the loading state during list requests
        // and draft saves, and the tip text after saves and commits.
        loadingOverlay = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return findViewById(R.id.rl_commit_video_root);
            }
        };
        rootLayout = (RelativeLayout) findViewById(R.id.rl_commit_video_root);
        mPublishButton = (TextView) findViewById(R.id.tv_livideo_publish);
        mBackButton = (ImageView) findViewById(R.id.iv_back);
        mBackButton.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.tv_title);

        mPublishActiveText = (TextView) findViewById(R.id.tv_publish_active);
        mActiveLayout = (RelativeLayout) findViewById(R.id.rl_active);

        mTitleView.setText("信息填写");
        mProgressBar = (ProgressBar) findViewById(R.id.pb_videoupload_progress);
        mProgressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        mProgressText = (TextView) findViewById(R.id.tv_progress);
        playButton = (ImageView) findViewById(R.id.iv_commit_play);
        mTitleEdit = (EditText) findViewById(R.id.et_activity_feedback_title);
        mContentEdit = (EditText) findViewById(R.id.et_activity_feedback_content);
        nestedScrollView = findViewById(R.id.net_video_upload);
        llContent = findViewById(R.id.ll_child_content);
        rlRisk = findViewById(R.id.rl_risk_warning);
        tvRisk = findViewById(R.id.tv_risk);
        rlSubject = findViewById(R.id.rl_subject);
        tvSubject = findViewById(R.id.tv_subject);
        rlClazz = findViewById(R.id.rl_clazz);
        tvClaa = findViewById(R.id.tv_clazz);
        rlKnowledge = findViewById(R.id.rl_knowledge_point);
        tvKnowledge = findViewById(R.id.tv_knowledge_point);
        etExperimentStep = findViewById(R.id.et_experiment_step);

        mTitleEdit.addTextChangedListener(titleWatcher10);
        mContentEdit.addTextChangedListener(contentWatcher10);
        // Once the field has text, the parent scroll view is kept from taking the gesture, so the
        // field can scroll its own lines. The block is lifted on ACTION_UP. Returning false leaves
        // normal EditText touch handling in place.
        mContentEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of
                // child view
                if (v.getId() == R.id.et_activity_feedback_content) {
                    if (!TextUtils.isEmpty(mContentEdit.getText().toString())) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        etExperimentStep.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // The toast fires only for non-empty text whose length is below THREAD_COUNT
                    // or above IMAGE_MAX_SIZE. An empty field gets no toast.
                    if (s.length() > StoragePaths.IMAGE_MAX_SIZE || s.length() < StoragePaths.THREAD_COUNT) {
                        showToast(CommonUtils.getFormattedString(R.string.content_out_max, "材料和实验步骤", "" + StoragePaths.THREAD_COUNT, "" + StoragePaths.IMAGE_MAX_SIZE));
                    }
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text above IMAGE_MAX_SIZE is trimmed here, but text below THREAD_COUNT only gets
                // the toast above and is left as typed. Double spaces are collapsed.
                String text = s.toString();
                if (text.length() > StoragePaths.IMAGE_MAX_SIZE || text.contains("  ")) {
                    while (text.contains("  ")) {
                        text = text.replace("  ", " ");
                    }
                    if (text.length() > StoragePaths.IMAGE_MAX_SIZE) {
                        text = text.substring(0, StoragePaths.IMAGE_MAX_SIZE);
                    }
                    etExperimentStep.setText(text);
                    etExperimentStep.setSelection(text.length());
                } else {
                    return;
                }
            }
        });

        // Same touch handling as the description field, so a long list of steps scrolls inside the
        // field rather than moving the page.
        etExperimentStep.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of
                // child view
                if (v.getId() == R.id.et_experiment_step) {
                    if (!TextUtils.isEmpty(etExperimentStep.getText().toString())) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        coverBlur = (ImageView) findViewById(R.id.publish_cover_blur);
        coverImage = (SimpleDraweeView) findViewById(R.id.sd_cover);
        mPublishButton.setOnClickListener(this);
        rl_cover_container = findViewById(R.id.rl_cover_container);
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        chooseCoverText = (TextView) findViewById(R.id.tv_choice_cover);
        draftButton = (TextView) findViewById(R.id.tv_livideo_draft);
        draftButton.setOnClickListener(this);
        coverBlur.setOnClickListener(this);
        chooseCoverText.setOnClickListener(this);
        rl_cover_container.setOnClickListener(this);
        actionBar.setOnClickListener(this);
        llContent.setOnClickListener(this);
        // Shown at once and kept until a cover is displayed (through showCover's delayed dismiss)
        // or the frame fetch fails.
        loadingDialog = new CircleProgressDialog(this, 0);
        loadingDialog.show();
        popBg = findViewById(R.id.share_pop_bg);
        upload_progress = findViewById(R.id.view_upload_progress);
        // The fetcher is given the video path and the output size before the first request, so
        // requestThumbnail depends on this setup and on outputPath from handleIntent.
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        mThumbnailFetcher.addVideoSource(outputPath, 0, 0x7FFFFFFF, 0);
        mThumbnailFetcher.setParameters(mVideoWidth, mVideoHeight,
                AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 8);
        Log.e("XXXX", " mOutputPath " + outputPath);
        ColorUtils.hideSoftInput(this);

        // A draft already has a cover file, so it is decoded directly and the dialog closed. New
        // recordings fetch a frame at 0 ms instead.
        if ("from_mine".equals(from)) {
            showCover(BitmapFactory.decodeFile(mThumbnailPath));
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            requestThumbnail(0);
        }

        // Any scroll of the form hides the keyboard.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ColorUtils.hideSoftInput(VideoUploadActivity.this);
            }
        });
    }

    @Override
    public void setViewStatus() {
        // Registers with RxBus; releaseResources unregisters.
        RxBus.get().register(this);
        SwipeBackHelper.c(this).c(false);
        // Setting the text fires the watchers, so draft values pass through the same collapsing
        // and trimming, and they refresh the publish button.
        mTitleEdit.setText(title);
        mContentEdit.setText(summary);
        // The topic row is shown only when both a topic name and a topic id are present.
        if (!TextUtils.isEmpty(topicName) && !TextUtils.isEmpty(topicId)) {
            mActiveLayout.setVisibility(View.VISIBLE);
            mPublishActiveText.setText(topicName);
        } else {
            mActiveLayout.setVisibility(View.GONE);
        }

        tvRisk.setText(warnLevelName);
        tvSubject.setText(subjectName);
        tvClaa.setText(gradeName);
        tvKnowledge.setText(knowledgeName);
        etExperimentStep.setText(savedStep);

        // These rows open the pickers through onClick. The final updateSubmitState covers a draft
        // whose required fields are all filled.
        rlRisk.setOnClickListener(this);
        rlClazz.setOnClickListener(this);
        rlKnowledge.setOnClickListener(this);

        updateSubmitState();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the passed intent.
        from = getIntent().getStringExtra(FROM_VIDEO_KEY);

        if ("from_mine".equals(from)) {
            //从草稿箱传过来
            draftId = getIntent().getIntExtra("draft_id", -1);
            BaseProtocol baseProtocol = DbRecordCache.loadRecord("Paike_PAGE_" + LiVideoApplication.getInstance().getUserInfo().getUserId(), DraftContentProtocol.class);
            if (baseProtocol != null) {
                DraftContentProtocol draftInfo = (DraftContentProtocol) baseProtocol;
                // With no stored drafts, the method returns early and all fields keep their
                // defaults.
                if (draftInfo == null || draftInfo.getData() == null || draftInfo.getData().size() == 0) {
                    Logger.debug("XXXX", "数据库已经被删除没有信息");
                    return;
                } else {
                    List<DraftInfo> dataList = draftInfo.getData();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (draftId == -1) {
                            Logger.debug("XXXX", "传入的draft_id不正确");
                            break;
                        }
                        // Every field of the matching entry is copied over. If no entry matches,
                        // the fields keep their defaults and the screen opens empty.
                        if (draftId == dataList.get(i).getDraft_id()) {
                            mThumbnailPath = dataList.get(i).getThumbnailPath();
                            Log.e("XXXX", " mThumbnailPath_数据库 " + mThumbnailPath);
                            mVideoWidth = dataList.get(i).getVideoWidth();
                            mVideoHeight = dataList.get(i).getVideoHeight();
                            videoDuration = dataList.get(i).getVideoDuration();
                            topicId = dataList.get(i).getTopicId();
                            topicName = dataList.get(i).getTopicName();
                            title = dataList.get(i).getTitle();
                            summary = dataList.get(i).getSummary();
                            orignWidth = dataList.get(i).getOrignWidth();
                            orignHeight = dataList.get(i).getOrignHeight();
                            outputPath = dataList.get(i).getOutputPath();
                            warnLevelId = dataList.get(i).getWarnLevelId();
                            warnLevelName = dataList.get(i).getWarnLevelName();
                            subjectId = dataList.get(i).getSubjectId();
                            subjectName = dataList.get(i).getSubjectName();
                            gradeId = dataList.get(i).getGradeId();
                            gradeName = dataList.get(i).getGradleName();
                            knowledgeId = dataList.get(i).getKnowledgeId();
                            knowledgeName = dataList.get(i).getKnowledgeName();
                            savedStep = dataList.get(i).getExpStep();

                        }
                    }
                }
            } else {
                Logger.debug("XXXX", "数据库为空");
            }

        } else {
            //从拍客传过来
            outputPath = getIntent().getStringExtra(VIDEO_OUTPUT_KEY);
            mVideoWidth = getIntent().getIntExtra(VIDEO_WIDTH_KEY, 1);
            mVideoHeight = getIntent().getIntExtra(VIDEO_HEIGHT_KEY, 1);
            orignWidth = getIntent().getIntExtra("orignWidth", 1);
            orignHeight = getIntent().getIntExtra("orignHeight", 1);
            videoDuration = getIntent().getLongExtra("videoDuration", 0);
            sourceType = getIntent().getStringExtra(SOURCE_TYPE_KEY);
            topicName = getIntent().getStringExtra(TOPIC_NAME_KEY);
            topicId = getIntent().getStringExtra(TOPIC_ID_KEY);
            knowledgeId = getIntent().getStringExtra(POINT_ID_KEY);
            knowledgeName = getIntent().getStringExtra(POINT_NAME_KEY);
            Log.e("XXXX", " video_W " + mVideoWidth + " video_H " + mVideoHeight + " orign_W "
                    + orignWidth + " orign_H " + orignHeight);
        }
    }

    /**
     * Fetches the options for one picker from a fixed endpoint and hands them to showOptionPopup.
     * A previous list request is cancelled first, so a second tap does not open two pickers.
     */
    private void startListSelection(final ListType type) {
        String url = "";
        if (type == ListType.RISK) {
            url = "/content/warn/list";
        } else if (type == ListType.CLAZZ) {
            url = "/content/grade/list";
        } else if (type == ListType.SUBJECT) {
            url = "/content/subject/list";
        } else {
            url = "";
        }

        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }

        requestHandle = ApiRequests.getCommonUpload(url, new ResultCallback<CommonUploadProtocol>() {
            @Override
            public void onStart() {
                loadingOverlay.showLoading(true);
            }

            @Override
            public void onError(String error, String msg) {
                // Both the error and the result hide the loading overlay. A null protocol, or
                // empty data, opens nothing.
                loadingOverlay.hideLoading(true);
                showToast(msg);
            }

            @Override
            public void onResult(CommonUploadProtocol commonUploadProtocol) {
                loadingOverlay.hideLoading(true);
                if (commonUploadProtocol != null) {
                    List<CommonUploadInfo> data = commonUploadProtocol.getData();
                    showOptionPopup(data, type);
                }
            }
        });
    }

    /**
     * Builds parallel name and id arrays from the response, chooses the starting wheel position,
     * then opens the wheel picker. Empty or null data returns without showing anything.
     */
    private void showOptionPopup(final List<CommonUploadInfo> data, final ListType type) {
        if (data == null || data.size() == 0) {
            return;
        }
        String title = "";
        final String[] names = new String[data.size()];
        final String[] ids = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getName();
            ids[i] = data.get(i).getId();
        }
        int index = 0;

        if (type == ListType.RISK) {
            title = "选择实验风险警示";
            // The wheel starts on the entry whose name equals the current label, or at 0. For
            // names ["低", "中", "高"] and the label "中", index is 1. A label that matches nothing
            // also starts at 0.
            if (TextUtils.isEmpty(tvRisk.getText())) {
                index = 0;
            } else {
                for (int i = 0; i < names.length; i++) {
                    if (tvRisk.getText().equals(names[i])) {
                        index = i;
                    }
                }
            }
            // The preset entry is written to the fields before the picker opens. Opening the risk
            // picker with an empty label therefore already sets warnLevelId to the first entry's
            // id, while the label changes only in onIndexSelected.
            warnLevelName = names[index];
            warnLevelId = ids[index];

        } else if (type == ListType.CLAZZ) {
            title = "选择适用年级";
            if (TextUtils.isEmpty(tvClaa.getText())) {
                index = 0;
            } else {
                for (int i = 0; i < names.length; i++) {
                    if (tvClaa.getText().equals(names[i])) {
                        index = i;
                    }
                }
            }
            gradeName = names[index];
            gradeId = ids[index];
        }
        WheelPickerPopupWindow popupWindow = new WheelPickerPopupWindow(new WeakReference<Activity>(this).get(), title, names);
        popupWindow.setOnIndexSelectedListener(new WheelPickerPopupWindow.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int i) {
                // Only RISK and CLAZZ update a label and fields. The SUBJECT picker has an empty
                // title and changes nothing when an entry is picked.
                if (type == ListType.RISK) {
                    tvRisk.setText(names[i]);
                    warnLevelName = names[i];
                    warnLevelId = ids[i];
                } else if (type == ListType.CLAZZ) {
                    tvClaa.setText(names[i]);
                    gradeName = names[i];
                    gradeId = ids[i];
                }
                updateSubmitState();
            }
        });
        popupWindow.setCurrentIndex(index);
        popupWindow.setHighlighted(true);
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Every click first hides the keyboard and passes the view to preventDoubleClick before
        // dispatching.
        ColorUtils.hideSoftInput(this);
        ClickUtil.preventDoubleClick(view);
        if (view == mPublishButton) {
            // The checks run in order: title, description, risk, knowledge, grade. Only the first
            // missing one is reported. The steps text and the subject are not checked here.
            if (TextUtils.isEmpty(mTitleEdit.getText().toString().trim())) {
                showToast("请填写标题");
                return;
            } else if (TextUtils.isEmpty(mContentEdit.getText().toString().trim())) {
                showToast("请填写实验原理");
                return;
            } else if (TextUtils.isEmpty(tvRisk.getText().toString().trim())) {
                showToast("请选择实验风险警示");
                return;
            } else if (TextUtils.isEmpty(tvKnowledge.getText().toString().trim())) {
                showToast("请选择知识点");
                return;
            } else if (TextUtils.isEmpty(tvClaa.getText().toString().trim())) {
                showToast("请选择适用年级");
                return;
            }
            // The form is saved as a draft before uploading so draftId points at a stored entry.
            // The success path removes that entry by draftId; after a failure it stays.
            setPublishEnabled(false);
            saveDraft(true);
            startUpload();
        } else if (view == chooseCoverText) {
            showCoverChoiceMenu();
        } else if (view == mBackButton) {
            onBackPressed();
        } else if (view == draftButton) {
            saveDraft(false);
        } else if (view == coverBlur) {
            // Builds a local playback item for the preview player. The cover width follows the
            // video ratio at a 207dp height: at 3x density, h is 621 px, and for a 720x1280 video
            // the width is 621*720/1280, which is 349 after integer division.
            ImageInfo coverInfo = new ImageInfo();
            coverInfo.setUrl("file://" + mThumbnailPath);
            int h = ScreenUtils.dp2px(207);
            coverInfo.setWidth(h * mVideoWidth / mVideoHeight);
            coverInfo.setHeight(h);

            ArrayList<VideoInfo> videList = new ArrayList<>();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setUrl(outputPath);
            // Tagged "local" and given the file path plus its size in bytes, so the player is
            // handed the local file rather than a remote address.
            videoInfo.setTag("local");
            videoInfo.setDuration(String.valueOf(videoDuration));
            videoInfo.setFileSize(String.valueOf(new File(outputPath).length()));
            videoInfo.setWidth(mVideoWidth);
            videoInfo.setHeight(mVideoHeight);
            videList.add(videoInfo);
            ListContInfo listContInfo = new ListContInfo();
            listContInfo.setPic(coverInfo);
            listContInfo.setPlayVideos(videList);
            listContInfo.invalidate();
            AppRouter.openVideoPlayer(this, PlayerDataConverter.buildPlayerInfo(listContInfo));
        } else if (view == rlRisk) {
            startListSelection(ListType.RISK);
        } else if (view == rlClazz) {
            startListSelection(ListType.CLAZZ);
        } else if (view == rlSubject) {
            startListSelection(ListType.SUBJECT);
        } else if (view == rlKnowledge) {
            // The chosen subject id is passed as parentId. It is empty when no subject has been
            // set.
            Intent intent = new Intent(this, KnowledgeListActy.class);
            intent.putExtra("parentId", subjectId);
            startActivityForResult(intent, REQUEST_KNOWLEDGE);
        }
    }

    /**
     * 存草稿箱
     */
    private void saveDraft(boolean isUpload) {
        // Writes the form into the user's stored draft list. It creates the list, or replaces an
        // empty one, with a single new entry. Otherwise it updates the entry whose id equals
        // draftId or appends a new one. draftId is then left pointing at the written entry.
        loadingOverlay.showLoading(true);
        String userId = LiVideoApplication.getInstance().getUserInfo().getUserId();
        BaseProtocol baseProtocol = DbRecordCache.loadRecord("Paike_PAGE_" + userId, DraftContentProtocol.class);
        if (baseProtocol == null) {
            DraftContentProtocol draftContentProtocol = new DraftContentProtocol();
            List<DraftInfo> draftInfoList = new ArrayList<>();
            DraftInfo draftInfo = wrapDraftInfo();
            draftId = draftInfo.getDraft_id();
            draftInfoList.add(draftInfo);
            draftContentProtocol.setData(draftInfoList);
            DbRecordCache.saveRecord("Paike_PAGE_" + userId, draftContentProtocol);
        } else {
            DraftContentProtocol draftContentProtocol = (DraftContentProtocol) baseProtocol;
            if (draftContentProtocol.getData().size() == 0) {
                DraftContentProtocol draftContentProtocolNew = new DraftContentProtocol();
                List<DraftInfo> draftInfoList = new ArrayList<>();
                DraftInfo draftInfo = wrapDraftInfo();
                draftId = draftInfo.getDraft_id();
                draftInfoList.add(draftInfo);
                draftContentProtocolNew.setData(draftInfoList);
                DbRecordCache.saveRecord("Paike_PAGE_" + userId, draftContentProtocolNew);
            } else {
                // 查看本地是否已有和这条数据id相同的数据
                DraftInfo find = null;
                boolean isFind = false;
                for (DraftInfo draftInfo : draftContentProtocol.getData()) {
                    // A screen opened from a draft, or one that has already saved once, matches
                    // its own entry and overwrites it. Repeated saves therefore do not add
                    // duplicates.
                    if (draftId == draftInfo.getDraft_id()) {
                        // 数据库里 和当前draftId相同的老数据
                        find = draftInfo;
                        isFind = true;
                        find.setThumbnailPath(mThumbnailPath);
                        find.setVideoWidth(mVideoWidth);
                        find.setVideoHeight(mVideoHeight);
                        find.setOrignWidth(orignWidth);
                        find.setOrignHeight(orignHeight);
                        find.setVideoDuration(videoDuration);
                        find.setTopicName(topicName);
                        find.setTopicId(topicId);
                        find.setSummary(mContentEdit.getText().toString());
                        find.setTitle(mTitleEdit.getText().toString());
                        find.setWarnLevelId(warnLevelId);
                        find.setWarnLevelName(warnLevelName);
                        find.setSubjectId(subjectId);
                        find.setSubjectName(subjectName);
                        find.setGradeId(gradeId);
                        find.setGradleName(gradeName);
                        find.setKnowledgeName(knowledgeName);
                        find.setKnowledgeId(knowledgeId);
                        find.setExpStep(etExperimentStep.getText().toString());
                    }
                }
                // No match, as for a first save of a new recording: a new entry is appended, with
                // an id above the last stored one.
                if (!isFind) {
                    DraftInfo draftInfo = wrapDraftInfo();
                    draftId = draftInfo.getDraft_id();
                    draftContentProtocol.getData().add(draftInfo);
                    draftContentProtocol.setData(draftContentProtocol.getData());
                }
                DbRecordCache.saveRecord("Paike_PAGE_" + userId, draftContentProtocol);
            }
        }
        // The publish path leaves the loading overlay to startUpload. A plain draft save shows the
        // saved tip, posts SHOT_UPDATE_LIST and finishes after 1.3 s, releasing the recorder only
        // when the screen did not come from the draft list.
        if (!isUpload) {
            loadingOverlay.hideLoading(false);
            loadingOverlay.showTip(R.string.is_save_draft);
            RxBus.get().post("SHOT_UPDATE_LIST", "");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("from_mine".equals(from)) {//直接结束当前页面
                        finish();
                        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                    } else {
                        finish();
                        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                        releaseRecorder();
                    }
                }
            }, 1300);
        }
    }

    /**
     * canLeave gates goBack, so back navigation is ignored while an upload is running.
     * setOnClickListener makes the view clickable even with a null listener, so the visible
     * overlay takes taps meant for the form beneath it.
     */
    private void setUploadingState(boolean canLeave) {
        if (canLeave) {
            upload_progress.setVisibility(View.GONE);
        } else {
            upload_progress.setVisibility(View.VISIBLE);
            upload_progress.setOnClickListener(null);
        }
        this.canLeave = canLeave;
    }

    /**
     * Swaps only the background drawable. Clickability is controlled separately through
     * setEnabled.
     */
    private void setPublishEnabled(boolean enable) {
        if (enable) {
            mPublishButton.setBackground(getResources().getDrawable(R.drawable.livideo_car_publish_on));
        } else {
            mPublishButton.setBackground(getResources().getDrawable(R.drawable.livideo_car_publish_un));
        }
    }

    @Override
    public void releaseResources() {
        // Releases the fetcher, leaves RxBus, and cancels any pending bitmap tasks and the
        // uploader, so no upload callback reaches this activity afterwards.
        mThumbnailFetcher.release();
        RxBus.get().unregister(this);
        if (mFirstBitmap != null) {
            mFirstBitmap.cancel(true);
            mFirstBitmap = null;
        }
        if (mSecondBitmap != null) {
            mSecondBitmap.cancel(true);
            mSecondBitmap = null;
        }
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
    }

    /**
     * 提交视频信息
     */
    private void commitVideo(OssUploadContentInfo data) {
        // The commit sends the content, image and video ids that the upload's policy data
        // returned.
        String id = data.getContId();
        String image_id = data.getImageId();
        String video_id = data.getVideoId();

        if (commitRequest != null) {
            commitRequest.cancel();
            commitRequest = null;
        }
        commitRequest = ApiRequests.commitVideo(id, image_id, video_id, new ResultCallback<IdeailCommitProtocol>() {
            @Override
            public void onStart() {
                mPublishButton.setEnabled(false);

            }

            @Override
            public void onError(String error, String msg) {
                // A commit failure restores the same state as an upload failure. The draft saved
                // before the upload is kept.
                mPublishButton.setEnabled(true);
                setPublishEnabled(true);
                Logger.debug("videoupload ", " --onError---");
                loadingOverlay.hideLoading(false);
                mProgressLayout.setVisibility(View.GONE);
                setUploadingState(true);
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.upload_fail));
                }
            }

            @Override
            public void onResult(final IdeailCommitProtocol ideailCommitProtocol) {
                // The draft is deleted as soon as the commit succeeds. The tip then stays visible
                // for 1.3 s before the screen closes.
                CommonUtils.deleteDraft(draftId);
                mPublishButton.setEnabled(false);
                mProgressLayout.setVisibility(View.GONE);
                setUploadingState(true);
                loadingOverlay.showTip(R.string.submit_success);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the delay, QuImportsHelper is reset. A draft-origin screen deletes
                        // the draft again, refreshes the list and closes. Other screens post the
                        // event matching sourceType, release the recorder and close.
                        QuImportsHelper.instance.reset(getApplicationContext());
                        if ("from_mine".equals(from)) {//从草稿箱过来删除草稿记录
                            CommonUtils.deleteDraft(draftId);
                            //finish activity
                            RxBus.get().post("SHOT_UPDATE_LIST", "");
                            finish();
                            overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                        } else {
                            //finish activity
                            if (sourceType.equals("0")) {
                                RxBus.get().post("SHOT_UPDATE_LIST", "");
                            } else if (sourceType.equals("1")) {
                                RxBus.get().post("UPLOAD_DETAIL", ideailCommitProtocol.getData());
                            } else if (sourceType.equals("2")) {
                                RxBus.get().post("UPLOAD_ACTIVE", ideailCommitProtocol.getData());
                            }
                            releaseRecorder();
                            finish();
                            overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                        }
                    }
                }, 1300);
            }
        });
    }

    /**
     * 显示封面
     */
    private void showCover(Bitmap c) {
        // Shows the cover, the cover-choice label and the play button. A null bitmap keeps the
        // previous background but still resizes the views and schedules the dialog dismiss.
        coverBlur.setVisibility(View.VISIBLE);
        chooseCoverText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        if (c != null) {
            BitmapDrawable d = new BitmapDrawable(c);
            coverBlur.setBackground(d);
        }

        // 根据比例显示不同的大小
        int h = ScreenUtils.dp2px(207);
        // The preview height is fixed at 207dp and the width follows the video ratio. At 3x
        // density a 1080x1920 video gives 621*1080/1920, which is 349 px. A square video gives 621
        // px.
        int w = h * mVideoWidth / mVideoHeight;

        ViewUtils.setSize(coverBlur, w, h);
        //选择封面图 根据比例显示不同的大小
        int w2 = mVideoWidth * h / mVideoHeight;
        int h3 = ScreenUtils.dp2px(35);
        ViewUtils.setSize(chooseCoverText, w2, h3);
        if (loadingDialog != null) {
            // The dialog is closed 1.5 s later, and any exception from the dismiss is caught and
            // printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
    }


    @Override
    public void pauseTasks() {
    }

}
