/*
 * Lets the user pick videos from the device gallery, arrange and trim them, and hand them to a
 * video importer. onCreate reads encoding settings from the launching intent, then binds views,
 * listeners and presenters in that order. Each selected item is held twice, once in the on-screen
 * selected adapter and once in the importer, and every add, swap, remove and crop updates both so
 * the import order matches what is shown. The first selected item's orientation decides the output
 * width and height, and gallery taps open the crop screen, whose path result is passed back to the
 * caller.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.qupai.alicrop.AliyunVideoCrop;
import com.mobile.videonews.li.sciencevideo.qupai.alirecorder.event.EventBus;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaFolder;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaGalleryPresenter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaLoader;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaTitleBarPresenter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.SelectedMediaAdapter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.SelectedMediaViewHolder;
import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.LoadingDialog;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

public class MediaSelectAty extends Activity implements View.OnClickListener {
    /**
     * Output sizes indexed by ratioIndex, each as {first, second} dimension; ratioIndex must
     * therefore be 0, 1 or 2.
     */
    private static final int[][] sizeTable = new int[][]{
                                                         {540,540},
                                                               {540,720},
                                                               {540,960}
                                                       };

    private int ratioIndex;
    private VideoDisplayMode displayMode = VideoDisplayMode.SCALE;
    private int gop;
    private int frameRate;
    private VideoQuality quality = VideoQuality.SSD;
    private boolean mListExpand = true;
    private MediaLoader mediaLoader;
    private MediaGalleryPresenter galleryPresenter;
    private MediaTitleBarPresenter titleBarPresenter;
    private VideoImporter videoProcessor;
    private com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader thumbnailLoader;
    private SelectedMediaAdapter selectedAdapter;
    private TextView durationView;
    private RecyclerView galleryView, selectedView;
    private TextView moveTipsView;
    private ImageView expandButton;
    private TextView nextStepButton;
    private AliyunVideoParam aliyunVideoParam;
    private int videoResolutionWidth;
    private int videoResolutionHeight;
    private LoadingDialog mLoadingDialog;
    private boolean maxDurationReached = false;
    private static final int REQUEST_CROP = 1;
    private int[] widthAndHeight = null;
    /**
     * Item being cropped from the selected list, with pendingIndex its position there; both are
     * set in onCrop and read when the crop result returns.
     */
    private MediaInfo pendingMedia;
    private int pendingIndex;
    private RelativeLayout rootLayout;
    private RelativeLayout titlebar;
    private RelativeLayout contentLayout;
    /**
     * "1" or "0", set by setLandscapeParam and setPortraitParam to record which orientation the
     * output parameters were last built for.
     */
    private String initTranWid = "1";//默认为横向素材
    private ImageView backButton;

    private String sourceType = "0";
    private String topicId = "";
    private String topicName = "";
    private String pointId = "";
    private String pointName = "";

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Result of a crop started from the selected list; the item's duration and path are
        // replaced only when a non-empty path and a positive duration come back.
        if (reqCode == REQUEST_CROP && resCode == RESULT_OK) {
            String croppedPath = data.getStringExtra("crop_path");
            long croppedDuration = data.getLongExtra("duration", 0);
            if (!TextUtils.isEmpty(croppedPath) && croppedDuration > 0 && pendingMedia != null) {
                selectedAdapter.updateDuration(pendingIndex, croppedDuration);
                // The importer entry is removed, changed and inserted back at the same index, so
                // its position in the import order is kept.
                int index = videoProcessor.removeMedia(pendingMedia);
                pendingMedia.filePath = croppedPath;
                pendingMedia.duration = (int) croppedDuration;
                videoProcessor.insertMedia(index, pendingMedia);

            }
            Logger.debug("jktag==mediaselect==", "===cropMode==" + data.getStringExtra("cropMode"));
        }

        // Result of a crop started from the gallery: the returned path is forwarded to this
        // screen's caller under the same key and result code 103, and this screen closes.
        if (reqCode == 103 && data != null) {
            String pathCropMode = data.getStringExtra("paikeAddManu_path");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("paikeAddManu_path", pathCropMode);
            setResult(103, resultIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next_step) {
            // Set by onDurationChanged when the adapter reports its duration limit as reached;
            // import is refused until the selection is shortened.
            if (maxDurationReached) {
                ToastUtil.showToast(this, R.string.message_max_duration_import);
                return;
            }
            if (videoProcessor.getMediaCount() > 0) {
                videoProcessor.setContext(this);
                videoProcessor.startImport(displayMode);
                // The progress dialog is shown after the import starts; the importer callbacks
                // update and dismiss it.
                mLoadingDialog = LoadingDialog.show((Context) this, (String) null, this.getResources().getString(R.string.wait));
                mLoadingDialog.setCancelable(true);
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        nextStepButton.setEnabled(false);
                        videoProcessor.cancel();
                    }
                });
            } else {
                ToastUtil.showToast(this, R.string.please_select_video);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!ScreenUtils.isImmersiveSupported()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videonew_video_select);
        ScreenUtils.setStatusBar(this, true, false);
        // The order matters: intent extras fill the settings that setupViews passes on, and
        // findViews must run before setupListeners and setupViews, which use the views it looks
        // up.
        readIntentExtras();
        findViews();
        setupListeners();
        setupViews();
        // Registration is matched by the unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loaders and importer created in setupViews.
        mediaLoader.cancelLoading();
        mediaLoader.release();
        videoProcessor.release();
        thumbnailLoader.release();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In immersive mode the layout is drawn under the status bar, so the root is padded down
        // by the bar's height.
        if (ScreenUtils.isImmersiveSupported()) {
            ScreenUtils.setStatusBar(this, true, false);
            ScreenUtils.setStatusBarTextMode((Context) this, false, true);
            int statusBarHeight = ScreenUtils.getStatusBarHeight();

            //将状态栏的高度设置为留出的padding
            rootLayout.setPadding(0, statusBarHeight, 0, 0);
        }

    }

    /**
     * Updates the hint and button colour from the selected count and rebuilds the output
     * parameters from the first selected item. Orientation comes from its thumbnail image if it
     * has a thumbnail path, else from its stored orientation, else from the video file itself; "0"
     * selects setPortraitParam and any other value selects setLandscapeParam.
     */
    private void refreshSelection() {
        int selectedCount = selectedAdapter.getItemCount();
        // The drag-to-reorder hint only makes sense with two or more items.
        if (selectedCount >= 2) {
            moveTipsView.setVisibility(View.VISIBLE);
        } else {
            moveTipsView.setVisibility(View.INVISIBLE);
        }
        if (selectedCount > 0) {
            nextStepButton.setTextColor(getResources().getColor(R.color.li_active_yellow_running));
        } else {
            nextStepButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
        if (selectedCount > 0) {
            MediaInfo mediaInfo = selectedAdapter.getItem(0);
            String thumbnailPath = mediaInfo.thumbnailPath;
            if (!TextUtils.isEmpty(thumbnailPath)) {
                if (CommonUtils.getImageOrientation(thumbnailPath).equals("0")) {
                    setPortraitParam();
                } else {
                    setLandscapeParam();
                }
            } else {
                if (!TextUtils.isEmpty(mediaInfo.orientation)) {
                    if (mediaInfo.orientation.equals("0")) {
                        setPortraitParam();
                    } else {
                        setLandscapeParam();
                    }
                } else {
                    if (CommonUtils.getVideoOrientation(mediaInfo.filePath).equals("0")) {
                        setPortraitParam();
                    } else {
                        setLandscapeParam();
                    }
                }
            }

            Logger.debug("jktag==mediasele==", "===thumbnailPath==" + thumbnailPath);
            Logger.debug("jktag==mediasele==", "===initTranWid==" + initTranWid);
        }
    }

    /**
     * Builds the output parameters with the sizeTable entry reversed: with ratioIndex 2 ({540,
     * 960}) the output is 960 wide and 540 high. Records initTranWid as "0".
     */
    private void setPortraitParam() {

        aliyunVideoParam = new AliyunVideoParam.Builder()
                                   .frameRate(frameRate)
                                   .gop(gop)
                                   .videoQuality(quality)
                                   .scaleMode(displayMode)
                                   .outputWidth(widthAndHeight[1])
                                   .outputHeight(widthAndHeight[0])
                                   .build();
        initTranWid = "0";
    }

    /**
     * Builds the output parameters with the sizeTable entry in order: with ratioIndex 2 the output
     * is 540 wide and 960 high. Records initTranWid as "1".
     */
    private void setLandscapeParam() {
        aliyunVideoParam = new AliyunVideoParam.Builder()
                                   .frameRate(frameRate)
                                   .gop(gop)
                                   .videoQuality(quality)
                                   .scaleMode(displayMode)
                                   .outputWidth(widthAndHeight[0])
                                   .outputHeight(widthAndHeight[1])
                                   .build();
        initTranWid = "1";
    }

    /**
     * Fills the encoding settings from the launching intent, using defaults where an extra is
     * absent: ratio index 2, frame rate 25, GOP 125, SCALE display mode and SSD quality.
     */
    private void readIntentExtras() {
        ratioIndex = getIntent().getIntExtra("video_ratio", 2);
        displayMode = (VideoDisplayMode)getIntent().getSerializableExtra("crop_mode");
        if (displayMode == null) {
            displayMode = VideoDisplayMode.SCALE;
        }
        frameRate = getIntent().getIntExtra("video_framerate", 25);
        gop = getIntent().getIntExtra("video_gop", 125);
        quality = (VideoQuality)getIntent().getSerializableExtra("video_quality");
        if (quality == null) {
            quality = VideoQuality.SSD;
        }
        // The initial parameters use the sizeTable entry in the same order as setLandscapeParam,
        // but initTranWid keeps its field default of "1".
        widthAndHeight = sizeTable[ratioIndex];
        aliyunVideoParam = new AliyunVideoParam.Builder()
                                   .frameRate(frameRate)
                                   .gop(gop)
                                   .videoQuality(quality)
                                   .scaleMode(displayMode)
                                   .outputWidth(widthAndHeight[0])
                                   .outputHeight(widthAndHeight[1])
                                   .build();

        // The width and height extras are strings; a missing extra makes parseInt throw, and so
        // does a non-numeric one, so either case leaves the value at 0.
        try {
            videoResolutionWidth = Integer.parseInt(getIntent().getStringExtra("width"));
        } catch (Exception e) {
            videoResolutionWidth = 0;
        }
        try {
            videoResolutionHeight = Integer.parseInt(getIntent().getStringExtra("height"));
        } catch (Exception e) {
            videoResolutionHeight = 0;
        }

        // getStringExtra returns null for an absent key, so these fields lose their declared
        // defaults when the caller does not send them.
        sourceType = getIntent().getStringExtra("source_type");
        topicId = getIntent().getStringExtra("KEY_PARAM_TOPIC_ID");
        topicName = getIntent().getStringExtra("KEY_PARAM_TOPIC_NAME");
        pointId = getIntent().getStringExtra("KEY_PARAM_POINT_ID");
        pointName = getIntent().getStringExtra("KEY_PARAM_POINT_NAME");

    }

    private void setupViews() {
        videoProcessor = new VideoImporter();
        videoProcessor.setContext(this);

        // onProgress and onImportSuccess use the dialog directly, while onCancelComplete and
        // onError post their work to the UI thread.
        videoProcessor.setImportCallback(new VideoImporter.ImportCallback() {
            @Override
            public void onProgress(int progress) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.setProgress(progress);
                }
            }

            @Override
            public void onImportSuccess(List<MediaInfo> medias) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onCancelComplete() {
                MediaSelectAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextStepButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Throwable e, final int errorCode) {
                MediaSelectAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        int messageId = 0;
                        // Only these two importer error codes have a message; any other code sets
                        // messageId to 0, so the dialog is dismissed and no toast is shown.
                        switch (errorCode) {
                            case -20004001: {
                                messageId = R.string.video_crop_error;
                                break;
                            }
                            case -20004002: {
                                messageId = R.string.not_supported_audio;
                                break;
                            }
                        }

                        if (messageId > 0) {
                            ToastUtil.showToast(MediaSelectAty.this, messageId);
                        }
                    }
                });
            }
        });

        mediaLoader = new MediaLoader(this, new JSONSupportImpl());
        thumbnailLoader = new com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader(this);
        titleBarPresenter = new MediaTitleBarPresenter(
                this, findViewById(R.id.title_bar_media), thumbnailLoader, mediaLoader);
        galleryPresenter = new MediaGalleryPresenter(galleryView, titleBarPresenter, mediaLoader, thumbnailLoader);
        mediaLoader.setMediaType(0);
        mediaLoader.startLoading();
        // When loading finishes, the gallery shows whichever folder the loader has as current.
        mediaLoader.setOnLoadFinishedListener(new MediaLoader.OnLoadFinishedListener() {
            @Override
            public void onLoadFinished() {
                MediaFolder mediaFolder = mediaLoader.getCurrentFolder();
                galleryPresenter.showFolder(mediaFolder);
            }
        });
        // Tapping a gallery item opens the crop screen with request code 103 and the item itself
        // attached; that result goes through the 103 branch of onActivityResult and not through
        // the selected list.
        galleryPresenter.setOnMediaClickListener(new MediaGalleryPresenter.OnMediaClickListener() {
            @Override
            public void onMediaClick(MediaInfo mediaInfo) {
                Intent cropIntent = new Intent(MediaSelectAty.this, AliyunVideoCrop.class);
                cropIntent.putExtra("thumbnailPath", mediaInfo.thumbnailPath);
                cropIntent.putExtra("video_path", mediaInfo.filePath);
                cropIntent.putExtra("video_duration", mediaInfo.duration);
                cropIntent.putExtra("video_ratio", ratioIndex);
                cropIntent.putExtra("crop_mode", displayMode);
                cropIntent.putExtra("video_quality", quality);
                cropIntent.putExtra("video_gop", gop);
                cropIntent.putExtra("video_framerate", frameRate);
                cropIntent.putExtra("initTranWid", mediaInfo.orientation);
                cropIntent.putExtra("source_type", sourceType);
                cropIntent.putExtra("mediaInfo", mediaInfo);
                cropIntent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
                cropIntent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
                cropIntent.putExtra("KEY_PARAM_POINT_ID", pointId);
                cropIntent.putExtra("KEY_PARAM_POINT_NAME", pointName);


                startActivityForResult(cropIntent, 103);
                overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);

            }
        });
        mediaLoader.setOnMediaSelectedListener(new MediaLoader.OnMediaSelectedListener() {
            @Override
            public void onMediaSelected(MediaInfo mediaInfo) {
                // A new MediaInfo is filled field by field, so the selected list gets its own
                // object. The same object is passed to both the adapter and the importer, so a
                // later change to it through pendingMedia is seen by both.
                MediaInfo newMedia = new MediaInfo();
                newMedia.isSquare = mediaInfo.isSquare;
                newMedia.duration = mediaInfo.duration;
                newMedia.filePath = mediaInfo.filePath;
                newMedia.id = mediaInfo.id;
                newMedia.addTime = mediaInfo.addTime;
                newMedia.mimeType = mediaInfo.mimeType;
                newMedia.thumbnailPath = mediaInfo.thumbnailPath;
                newMedia.title = mediaInfo.title;
                newMedia.type = mediaInfo.type;
                newMedia.orientation = mediaInfo.orientation;

                selectedAdapter.addMedia(newMedia);
                videoProcessor.addMedia(newMedia);
            }
        });

        selectedView = (RecyclerView)findViewById(R.id.recy_selected_video);
        durationView = (TextView)findViewById(R.id.tv_duration_value);
        selectedAdapter = new SelectedMediaAdapter(new ThumbnailBinder(this), 3000000L);
        selectedView.setAdapter(selectedAdapter);
        // The selected items are shown in a grid of four columns.
        selectedView.setLayoutManager(new GridLayoutManager(this, 4));
        durationView.setText(formatDuration(0));
        durationView.setActivated(false);

        // Items can be dragged in any direction after a long press; swipe flags are given, but
        // isItemViewSwipeEnabled returns false, so items are never swiped away.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean onMove(
                    RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                // The adapter and the importer are swapped together so the import order follows
                // the visible order. refreshSelection runs because item 0, which sets the output
                // orientation, may have changed.
                selectedAdapter.swap((SelectedMediaViewHolder)sourceViewHolder, (SelectedMediaViewHolder)targetViewHolder);
                videoProcessor.swapMedia(sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                refreshSelection();
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(selectedView);

        selectedAdapter.setListener(new SelectedMediaAdapter.SelectedMediaListener() {
            @Override
            public void onCrop(MediaInfo mediaInfo, int index) {
                // Remembered so onActivityResult knows which entry to update when the crop returns
                // with REQUEST_CROP.
                pendingMedia = mediaInfo;
                pendingIndex = index;
                Intent cropIntent = new Intent(MediaSelectAty.this, AliyunVideoCrop.class);
                cropIntent.putExtra("thumbnailPath", mediaInfo.thumbnailPath);
                cropIntent.putExtra("video_path", mediaInfo.filePath);
                cropIntent.putExtra("video_duration", mediaInfo.duration);
                cropIntent.putExtra("video_ratio", ratioIndex);
                cropIntent.putExtra("crop_mode", displayMode);
                cropIntent.putExtra("video_quality", quality);
                cropIntent.putExtra("video_gop", gop);
                cropIntent.putExtra("video_framerate", frameRate);
                cropIntent.putExtra("initTranWid", mediaInfo.orientation);
                cropIntent.putExtra("source_type", sourceType);
                cropIntent.putExtra("KEY_PARAM_TOPIC_NAME", topicName);
                cropIntent.putExtra("KEY_PARAM_TOPIC_ID", topicId);
                cropIntent.putExtra("KEY_PARAM_POINT_ID", pointId);
                cropIntent.putExtra("KEY_PARAM_POINT_NAME", pointName);


                startActivityForResult(cropIntent, REQUEST_CROP);
                overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
            }

            @Override
            public void onRemove(MediaInfo mediaInfo) {
                // Only the importer is updated here; the list is left to the adapter.
                videoProcessor.removeMedia(mediaInfo);
            }

            @Override
            public void onDurationChanged(long duration, boolean activated) {
                durationView.setText(formatDuration(duration));
                durationView.setActivated(activated);
                maxDurationReached = activated;
                refreshSelection();
            }
        });
        nextStepButton.setOnClickListener(this);
    }

    public void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Toggles between a collapsed state, with the gallery hidden and the content area filling
        // the parent, and an expanded state, with the gallery visible and the content area 180 dp
        // high.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListExpand) {
                    expandButton.setImageResource(R.drawable.iv_media_secet_down);
                    mListExpand = false;
                    galleryView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    contentLayout.setLayoutParams(layoutParams);
                } else {
                    expandButton.setImageResource(R.drawable.iv_media_secet_up);
                    mListExpand = true;
                    galleryView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
                    layoutParams.height = ScreenUtils.dp2px(180);
                    contentLayout.setLayoutParams(layoutParams);
                }
            }
        });

        // The screen starts with the content area hidden and the gallery's margins set to zero.
        contentLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)galleryView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        galleryView.setLayoutParams(layoutParams);
    }

    public void findViews() {
        rootLayout = (RelativeLayout)findViewById(R.id.rl_activity_video_manage);
        titlebar = (RelativeLayout)findViewById(R.id.title_bar_media);
        expandButton = (ImageView)findViewById(R.id.tv_move_updown);
        moveTipsView = (TextView)findViewById(R.id.tv_move_tips);
        backButton = (ImageView)findViewById(R.id.tv_title_back);
        contentLayout = (RelativeLayout)findViewById(R.id.rl_activity_media_selected_content);
        nextStepButton = (TextView)findViewById(R.id.btn_next_step);
        galleryView = (RecyclerView)findViewById(R.id.recy_gallery_media);
    }

    /**
     * Turns milliseconds into m:ss, rounding to the nearest second: 65400 ms gives 65.4, which
     * rounds to 65 s, shown as "1:05".
     */
    private String formatDuration(long duration) {
        int durationInSeconds = Math.round(duration / 1000f);
        int minutes = durationInSeconds / 60;
        int seconds = durationInSeconds % 60;
        return String.format(String.format("%d:%02d", minutes, seconds));

    }

    /**
     * Turns milliseconds into hours, minutes and seconds for the video_duration string: 3725000 ms
     * gives 3725 s, which is 1 h, 2 min and 5 s.
     */
    private String formatDurationHms(long duration) {
        int durationInSeconds = Math.round(duration / 1000f);
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds % 3600) / 60;
        int seconds = durationInSeconds % 60;
        return String.format(getString(R.string.video_duration), hours, minutes, seconds);
    }

}
