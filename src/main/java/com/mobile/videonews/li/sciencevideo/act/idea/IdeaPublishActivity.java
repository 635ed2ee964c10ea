/*
 * Lets the user compose an idea post from free text of at most 800 characters, an optional link
 * and up to nine photos, and then publish it. Photos come from the camera through PhotoUtils or
 * from the album picker activity, and each is decoded to a thumbnail and stored as an ImageItem in
 * a fixed slot. publish checks the input, then either commits at once or first uploads every image
 * path through OssImageUploader, whose single result string is passed to commitIdea. commitIdea
 * sends the JSON-encoded IdeaInfo, and on success it waits two seconds, posts the returned data on
 * RxBus and closes the screen. The imageItems list and the per-slot view lists share one
 * zero-based index, so item i is always drawn in slot i.
 */
package com.mobile.videonews.li.sciencevideo.act.idea;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.album.MultiChoiceActy;
import com.mobile.videonews.li.sciencevideo.act.album.MultiSelectConfig;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.IdeaInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.upload.IdeailCommitProtocol;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.util.PhotoUtils;
import com.mobile.videonews.li.sciencevideo.util.UriUtils;
import com.mobile.videonews.li.sciencevideo.widget.CustomRoundAngleImageView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.BitmapUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen-level controller; the four view lists below are filled in slot order by initPhotoViews,
 * and every slot helper indexes them with the same zero-based index used for imageItems.
 */
public class IdeaPublishActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView cancelView, publishView;
    private RelativeLayout contentAddLayout;
    private LinearLayout addPictureLayout, addPictureLayout2, addPictureLayout3;
    private TextView contentCountView;
    private EditText contentEdit, linkEdit;
    private View sharePopBackground;
    private LinearLayout softClickLayout1, softClickLayout2;
    private NestedScrollView scrollView;
    /**
     * Fresco views for slot images; refreshAllPhotos draws an item here only when it has no
     * decoded bitmap.
     */
    private List<SimpleDraweeView> photoViews = new ArrayList<>();
    private List<RelativeLayout> photoLayouts = new ArrayList<>();
    /**
     * Per-slot round image views; an empty one shows the add-picture drawable and acts as the add
     * button, a filled one shows the decoded thumbnail.
     */
    private List<CustomRoundAngleImageView> photoImageViews = new ArrayList<>();
    private List<ImageView> removeButtons = new ArrayList<>();
    /**
     * Must match the number of iv_add_image/rv_add_image/iv_remove_image id sets in the layout,
     * since initPhotoViews looks up exactly this many.
     */
    private int maxPhotoCount = 9;
    /**
     * Selected photos in display order; the list never has gaps, so its size is also the index of
     * the first empty slot.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    private OptionPopupWindow photoSelectDialog;
    /**
     * Edge length passed to BitmapUtil.decodeThumbnail; set in handleIntent, so it is zero before
     * that runs.
     */
    protected int thumbnailSize;
    /**
     * Request code for a single-image gallery result; the multi-picker uses requestCodePicker
     * (1001) so onActivityResult can tell the two apart.
     */
    protected final int requestCodeGallery = 1;
    private String[] headImageOptions;
    private OssImageUploader uploader;
    private SimpleList progressHelper;
    /**
     * Zero-based slot that the next addPhoto call writes into. showPhotoSourceDialog sets it from
     * the tapped one-based position, and a multi-picker result advances it for each added file.
     */
    private int currentPicIndex;
    private OptionDialog cancelDialog;
    /**
     * Shown in the counter text and checked in publish; the content watcher trims against a
     * literal 800.
     */
    protected int maxContentLength = 800;
    private AuthRequest commitRequest;
    private int requestCodePicker = 1001;

    /**
     * Returns true only for the fully mounted state; a read-only mount or a missing card counts as
     * not mounted.
     */
    public static boolean isSdcardMounted() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * True when the content or link field has text or at least one photo is selected; publish does
     * nothing while this is false.
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(contentEdit.getText().toString())||!TextUtils.isEmpty(linkEdit.getText().toString())|| getImagePaths().size() != 0;
    }

    /**
     * Camera path: only runs with external storage mounted, and the photo is resolved to a file
     * path and then added as a thumbnail in the current slot.
     */
    private void choosePhoto() {
        if (isSdcardMounted()) {
            PhotoUtils.takePhoto(this, new PhotoUtils.PhotoCallback() {
                @Override
                public void onResult(Uri photoUri, boolean isVideo, String compress) {
                    // A cancelled capture yields no usable URI, so nothing is added and no error
                    // is shown.
                    if (photoUri == null || TextUtils.isEmpty(photoUri.getPath())) {
                        return;
                    }
                    // Any exception from decoding or adding the photo is caught below and reported
                    // as an upload-image failure toast.
                    String avaPath = UriUtils.getFilePath(IdeaPublishActivity.this, photoUri);
                    try {
                        Log.e("XXXX", " path " + avaPath);
                        addPhotoFromPath(avaPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastResource(R.string.useredit_uploadimg_fail);
                    }
                }
            });
        } else {
            showToast(getString(R.string.sdcard_tips));
        }
    }

    /**
     * Despite its name this only recolours the publish button: the accent colour when hasContent
     * is true, the secondary grey otherwise.
     */
    private void refreshPhotoViews() {
        if (hasContent()) {
            publishView.setTextColor(getResources().getColor(R.color.person_home_follow));
        } else {
            publishView.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
    }

    /**
     * Resolves each slot's views by building the resource name from the one-based index, for
     * example iv_add_image3 and iv_remove_image3 for the third slot, and appends them so list
     * index equals position minus one.
     */
    private void initPhotoViews() {
        for (int ii = 1; ii <= maxPhotoCount; ii++) {
            // getIdentifier returns 0 when no resource has that name, and findViewById then yields
            // null for that slot.
            int imageId = getResources().getIdentifier("iv_add_image" + ii, "id", getPackageName());
            int layoutId = getResources().getIdentifier("rv_add_image" + ii, "id", getPackageName());
            int imageIdSign = getResources().getIdentifier("iv_add_image_sign_" + ii, "id", getPackageName());
            int removeId = getResources().getIdentifier("iv_remove_image" + ii, "id", getPackageName());
            SimpleDraweeView photoImageView = (SimpleDraweeView) findViewById(imageId);
            RelativeLayout layout = (RelativeLayout) findViewById(layoutId);
            CustomRoundAngleImageView photoImageViewSign = (CustomRoundAngleImageView) findViewById(imageIdSign);
            ImageView removeView = (ImageView) findViewById(removeId);
            photoViews.add(photoImageView);
            photoLayouts.add(layout);
            photoImageViews.add(photoImageViewSign);
            removeButtons.add(removeView);
            // Click handlers receive the one-based position, which they convert back to a list
            // index.
            bindPhotoClicks(photoImageView, photoImageViewSign, removeView, ii);
        }
    }

    /**
     * Rebuilds every slot from imageItems after a removal shifts items down; it is only called
     * from removePhoto, so at most eight items remain and the ii + 1 lookup stays within the nine
     * slots.
     */
    private void refreshAllPhotos() {
        hideAllPhotoViews();
        // Slot 0 always shows its add view, so an empty list still leaves one add button.
        photoImageViews.get(0).setVisibility(View.VISIBLE);
        for (int i = 0; i < photoImageViews.size(); i++) {
            // Resets every add view to the placeholder, since a slot that held a bitmap before the
            // shift would otherwise keep showing it.
            photoImageViews.get(i).setImageResource(R.drawable.add_picture);
        }
        for (int ii = 0; ii < imageItems.size(); ii++) {
            if (imageItems.get(ii).bitmap == null) {
                FrescoImageLoader.loadCenterCropImage(photoViews.get(ii), imageItems.get(ii).imagePath, 4);
                photoViews.get(ii).setVisibility(View.VISIBLE);
                photoImageViews.get(ii).setVisibility(View.GONE);
            } else {
                photoImageViews.get(ii).setImageBitmap(imageItems.get(ii).bitmap);
                photoImageViews.get(ii).setVisibility(View.VISIBLE);
                photoImageViews.get(ii).setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoViews.get(ii).setVisibility(View.GONE);
            }
            removeButtons.get(ii).setVisibility(View.VISIBLE);
            // Reveals the add button of the next slot, so exactly one empty slot is offered after
            // the last photo.
            photoImageViews.get(ii + 1).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Entry point from the publish button; every early exit after showLoading below hides the
     * loading view again in the branch that fails.
     */
    private void publish() {
        if (!hasContent()) {
            return;
        }
        // Normally unreachable by typing, because the content watcher trims back to 800, but it
        // still guards the commit.
        if (contentEdit.getText().toString().length() > maxContentLength) {
            showToast("输入内容必须小于800字");
            return;
        }

        // Hides the keyboard after a 50 ms delay before the loading overlay is shown.
        ColorUtils.hideKeyboardDelayed(this, 50);
        progressHelper.showLoading(true);
        // Counts photos that have no remote URL yet; every addPhoto call in this class stores an
        // empty URL, so with photos present this count is never zero and the upload branch is
        // taken.
        int emptyCount = 0;
        for (int i = 0; i < imageItems.size(); i++) {
            if (TextUtils.isEmpty(imageItems.get(i).uploadUrl)) {
                emptyCount++;
            }
        }


        // With no photos the idea is committed with an empty image string; commitIdea splits that
        // into a single empty entry.
        if (imageItems.size() == 0 || emptyCount == 0) {
            commitIdea("");
        } else {
            uploadImages();
        }
    }

 /**
  * Opens the multi-select album; the limit is the free slot count, for example 4 selected photos
  * gives 9 - 4 = 5.
  */
 private void openAlbum() {
        Intent intent = new Intent(this, MultiChoiceActy.class);
        MultiSelectConfig config = new MultiSelectConfig();
        config.setMaxCount(maxPhotoCount - getImagePaths().size());
        intent.putExtra("multiSelect", config);
        startActivityForResult(intent,requestCodePicker);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Hides the drawee, add view and remove button of all nine slots; callers then re-show the
     * slots they need.
     */
    private void hideAllPhotoViews() {
        for (int i = 0; i < maxPhotoCount; i++) {
            photoViews.get(i).setVisibility(View.GONE);
            photoImageViews.get(i).setVisibility(View.GONE);
            removeButtons.get(i).setVisibility(View.GONE);
        }
    }

    private void setupKeyboardListener() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(contentView)) {
                    ColorUtils.hideSoftInput(IdeaPublishActivity.this);
                }
            }
        });


    }

    @Override
    public void initData() {
        // initView looks up all its views in this layout, so this must run before it.
        setContentView(R.layout.activity_idea_publish);
    }

    @Override
    public void startTasks() {

    }

    /**
     * Leaving with any text or photo asks for confirmation; leaving an empty form cancels any
     * pending commit and upload before closing.
     */
    @Override
    public void goBack() {
        if (contentEdit.getText().length() > 0 || imageItems.size() > 0 || linkEdit.getText().length() > 0) {
            showCancelDialog();
        } else {
            if (commitRequest != null) {
                commitRequest.cancel();
            }

            if (uploader != null) {
                uploader.cancel();
            }
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void releaseResources() {
        // Pairs with the register call in setViewStatus.
        RxBus.get().unregister(this);
    }

    @Override
    public void resumeTasks() {
        refreshPhotoViews();
    }

    /**
     * One selected photo: the local file path sent to the uploader, the decoded thumbnail shown in
     * its slot (recycled when the item is removed or replaced), and the remote URL, empty until
     * uploaded.
     */
    public static class ImageItem {
        public String imagePath;
        public Bitmap bitmap;
        public String uploadUrl;
    }

    /**
     * Builds a new list of local paths in slot order on each call, so callers may keep or change
     * it.
     */
    public List<String> getImagePaths() {
        List<String> list = new ArrayList<>();
        for (ImageItem item : imageItems) {
            list.add(item.imagePath);
        }
        return list;
    }

    /**
     * Uploads all selected paths and commits on success; onFailure and each early return hide the
     * loading view that publish showed.
     */
    protected void uploadImages() {
        // Treats a missing loading config at any level as an upload failure and stops before
        // creating an uploader.
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null || LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null || LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo() == null) {
            progressHelper.hideLoading(false);
            showToast("上传图片失败，请稍候重试");
            return;
        }

        List<String> list = getImagePaths();
        // Cancels an upload still in progress so only one uploader reports back.
        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }
        if (list == null || list.size() == 0) {
            progressHelper.hideLoading(false);
            return;
        }

        uploader = new OssImageUploader(2);
        uploader.setListener(new OssImageUploader.ImageUploadListener() {
            @Override
            public void onSuccess(String downloadUrl) {
                Logger.debug(className, "UPLOAD=" + downloadUrl);
                // The uploader returns a single string; commitIdea splits it on commas into the
                // image URL list.
                commitIdea(downloadUrl);
            }

            @Override
            public void onFailure() {
                progressHelper.hideLoading(false);
                showToast("上传图片失败，请稍候重试");
            }
        });
        uploader.uploadImages(list);
    }

    /**
     * The confirm dialog is built once and reused; option 0 only closes it, option 1 cancels
     * pending work and discards the form.
     */
    protected void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new OptionDialog(this, null, getResources().getString(R.string.if_cancel_input_text), getResources().getStringArray(R.array.btn_main_select), 6);
            cancelDialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    switch (position) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        // Cancels the request and upload before finish so their callbacks do not
                        // run against the closing screen.
                        case 1:
                            cancelDialog.cancel();
                            if (commitRequest != null) {
                                commitRequest.cancel();
                            }
                            if (uploader != null) {
                                uploader.cancel();
                            }
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            break;
                    }
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void restartTasks() {

    }

    /**
     * Finds views, builds the nine photo slots and attaches the text, touch and scroll listeners
     * that keep the publish button and counter up to date.
     */
    @Override
    public void initView() {
        cancelView = (TextView) findViewById(R.id.tv_cancle);
        publishView = (TextView) findViewById(R.id.tv_publish);
        contentAddLayout = (RelativeLayout) findViewById(R.id.rl_content_add);
        contentEdit = (EditText) findViewById(R.id.et_publish_content);
        addPictureLayout = (LinearLayout) findViewById(R.id.lv_add_picture);
        addPictureLayout2 = (LinearLayout) findViewById(R.id.lv_add_picture2);
        addPictureLayout3 = (LinearLayout) findViewById(R.id.lv_add_picture3);
        contentCountView = (TextView) findViewById(R.id.tv_content_count);
        sharePopBackground = findViewById(R.id.share_pop_bg);
        softClickLayout1 = (LinearLayout) findViewById(R.id.ll_soft_click1);
        softClickLayout2 = (LinearLayout) findViewById(R.id.ll_soft_click2);
        scrollView = (NestedScrollView) findViewById(R.id.ns_nestscroll);
        // Fills the slot view lists, which setViewStatus and every slot helper index into.
        initPhotoViews();
        linkEdit = (EditText) findViewById(R.id.et_idea_publish_link);
        cancelView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        softClickLayout1.setOnClickListener(this);
        softClickLayout2.setOnClickListener(this);

        linkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A link alone is enough to enable publishing, so link edits recolour the button
                // too.
                refreshPhotoViews();
            }
        });


        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates the length counter and publish colour before any trimming, so after a
                // trim the next watcher pass shows the final length.
                int length = editable.length();
                // 设置可以数字的显示
                contentCountView.setText(getString(R.string.content_size_max, length + "", maxContentLength + ""));
                refreshPhotoViews();
                int selectionStart = contentEdit.getSelectionStart();
                int selectionEnd = contentEdit.getSelectionEnd();
                // Index of the first pair of spaces, or -1 when there is none.
                int doubleSpace = editable.toString().indexOf("  ");
                // Drop the last typed character when over the limit, or one space of a double space
                if ((editable.toString().length() > 800 && selectionStart > 0) || doubleSpace >= 0) {
                    if (doubleSpace >= 0) {
                        editable.delete(doubleSpace, doubleSpace + 1);
                    } else {
                        editable.delete(selectionStart - 1, selectionEnd);
                    }
                    // Changes made inside afterTextChanged call this watcher again, so passes
                    // repeat until the text is within 800 characters and has no double space; for
                    // example three spaces are reduced to one over two passes.
                    contentEdit.setText(editable.toString());
                    // Puts the cursor at the end, because setText resets the selection.
                    contentEdit.setSelection(editable.length());
                }
            }
        });
        // While the content field is touched, the scroll view is told not to intercept, so a drag
        // scrolls the field's own text; the flag is cleared on ACTION_UP.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_publish_content) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves normal EditText touch handling, such as cursor placement,
                // in effect.
                return false;
            }
        });

        // Any scroll of the page hides the soft keyboard.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ColorUtils.hideSoftInput(IdeaPublishActivity.this);
            }
        });

    }

    /**
     * Handles both the single-image gallery result and the multi-picker result; both decode a
     * thumbnail and add it at currentPicIndex, with results other than RESULT_OK ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeGallery && null != data) {
                // A file that fails to decode shows a reload toast and adds nothing.
                String realFilePath = BitmapUtil.getPathFromUri(this, data.getData());

                Bitmap avatarBitmap = BitmapUtil.decodeThumbnail(realFilePath, thumbnailSize);
                if (avatarBitmap != null) {
                    addPhoto(realFilePath, avatarBitmap, "");
                } else {
                    showToast("图片加载异常，请重新选择");
                }
            }

            // Multi-picker result: places the returned files into consecutive slots starting at
            // the slot the user tapped.
            if (requestCode == requestCodePicker && null != data) {
                ArrayList<MediaInfo> album = data.getParcelableArrayListExtra("selectPicList");
                int startIndex = currentPicIndex;
                int added = 0;
                for (int i = 0; i < album.size(); i++) {
                    // Only successful decodes advance the slot, so a failed file leaves no gap:
                    // starting at slot 2 with three files where the second fails, the files land
                    // in slots 2 and 3.
                    currentPicIndex = startIndex + added;
                    Logger.debug("XXXX", " curPicIndex_onREsult " + currentPicIndex);
                    String realFilePath = album.get(i).filePath;
                    Bitmap avatarBitmap = BitmapUtil.decodeThumbnail(realFilePath, thumbnailSize);
                    if (avatarBitmap != null) {
                        addPhoto(realFilePath, avatarBitmap, "");
                        added++;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                goBack();
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.ll_soft_click1:
            case R.id.ll_soft_click2:
                ColorUtils.hideSoftInput(this);
                break;
        }
    }

    /**
     * Continues the action the permission request was made for: code 2 opens the album, code 6
     * opens the camera; a denial shows an explanation dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Skips results with empty or mismatched arrays, which carry no usable grant per
        // permission.
        if (grantResults == null || permissions == null || grantResults.length == 0 || permissions.length == 0 || grantResults.length != permissions.length) {
            return;
        }

        if (requestCode == 2) {
            boolean storage = false;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (grantResults[i] == 0) {
                        storage = true;
                    }
                }
            }
            if (storage) {
                openAlbum();
            } else {
                CommonUtils.showActionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }

        } else if (requestCode == 6) {

            // Starts from the current grant state, so a permission already held but not part of
            // this request still counts as granted.
            boolean storage = PermissionUtils.hasStoragePermission(this);
            boolean camera = PermissionUtils.hasCameraPermission(this);

            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storage = grantResults[i] == 0;
                }
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    camera = grantResults[i] == 0;
                }
            }
            if (camera && storage) {
                choosePhoto();
            } else {
                CommonUtils.showActionDialog(this, R.string.permission_photo_start, R.string.permission_photo_start_desc, null);
            }
        }
    }

    /**
     * Sets the thumbnail edge to a third of the screen width minus 40dp, for example (1080 - 120)
     * / 3 = 320 px on a 1080 px wide screen at density 3.
     */
    @Override
    public void handleIntent(Intent arguments) {
        thumbnailSize = (int) (((float) ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40)) / 3);
        // Option labels for the photo source popup; index 0 leads to the camera and index 1 to the
        // album.
        headImageOptions = getResources().getStringArray(R.array.headimage_select);

    }


    /**
     * Uses the slot views from initView, so it must run after it.
     */
    @Override
    public void setViewStatus() {
        // The loading view and tips are placed inside the publish root layout.
        progressHelper = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) IdeaPublishActivity.this.findViewById(R.id.rl_idea_publish_root);
            }
        };
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        // Swipe-back is turned off so a swipe cannot close the screen and skip the discard
        // confirmation in goBack.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        hideAllPhotoViews();
        // Only the first slot is shown at start, without its remove button, leaving a single add
        // button.
        showPhotoAt(0);
        removeButtons.get(0).setVisibility(View.GONE);
        // Registered so releaseResources can unregister this activity from the bus.
        RxBus.get().register(this);
    }

    /**
     * Makes all three views of one slot visible at once.
     */
    private void showPhotoAt(int index) {
        photoViews.get(index).setVisibility(View.VISIBLE);
        photoImageViews.get(index).setVisibility(View.VISIBLE);
        removeButtons.get(index).setVisibility(View.VISIBLE);
    }

    @Override
    public void pauseTasks() {
    }

    @Override
    public void stopTasks() {
    }

    /**
     * Sends the idea with the given comma-separated image URLs; the loading view stays up until
     * this succeeds or onError hides it.
     */
    public void commitIdea(String message) {
        // Cancels an earlier commit still in progress so only the latest one reports back.
        if (commitRequest != null) {
            commitRequest.cancel();
            commitRequest = null;
        }

        String linkString = linkEdit.getText().toString();
        if (!TextUtils.isEmpty(linkString)) {
            if (!linkString.contains("://")) {
                linkString = "http://" + linkString;
            }
        }

        String content = CommonUtils.removeEmoji(contentEdit.getText().toString());
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            activeNetInfo.getType();
        }
        IdeaInfo info = new IdeaInfo();
        info.setLink(linkString);
        info.setSummary(content);
        // One entry per comma-separated part, for example "u1,u2" gives two image entries.
        String listString[] = message.split(",");
        for (int ii = 0; ii < listString.length; ii++) {
            info.getImgList().add(listString[ii]);
        }

        final String jsonStr = JsonUtils.toJson2(info, new TypeToken<IdeaInfo>() {
        }.getType());
        // The request is kept so goBack and the discard dialog can cancel it.
        commitRequest = ApiRequests.commitIdea(jsonStr, new ResultCallback<IdeailCommitProtocol>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(final IdeailCommitProtocol protocol) {
                // Shows the success tip, then after 2000 ms publishes the returned data under the
                // UPLOAD_DETAIL tag for bus subscribers and closes the screen.
                progressHelper.showTip(R.string.feed_success);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (protocol.getData() != null) {
                            RxBus.get().post("UPLOAD_DETAIL", protocol.getData());
                        }
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }
                }, 2000);
            }

            // Hides the loading view and shows the server message; the form stays filled so the
            // user can try again.
            @Override
            public void onError(String serviceCode, String errorMsg) {
                progressHelper.hideLoading(false);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Decodes a thumbnail from the file and places it in the current slot; if decoding fails, a
     * toast is shown and nothing is added.
     */
    public void addPhotoFromPath(String realFilePath) {
        Bitmap bitmap = BitmapUtil.decodeThumbnail(realFilePath, thumbnailSize);
        if (bitmap != null) {
            addPhoto(realFilePath, bitmap, "");
        } else {
            showToast("图片加载异常，请重新选择");
        }
    }

    /**
     * Deletes the item at a zero-based index and frees its bitmap; an index past the end is
     * ignored.
     */
    protected void removePhoto(int index) {
        if (index >= imageItems.size()) {
            return;
        }
        ImageItem item = imageItems.get(index);
        // Later items shift down one place, so for three items removing index 1 moves the last one
        // into slot 1; refreshAllPhotos then redraws every slot.
        imageItems.remove(index);
        Bitmap bitmap = item.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        item.bitmap = null;
        refreshAllPhotos();
    }


    /**
     * Records the target slot from the one-based position, then shows the camera/album popup with
     * the dim background behind it.
     */
    protected void showPhotoSourceDialog(final int position) {
        currentPicIndex = position - 1;
        ColorUtils.hideSoftInput(this);
        // The popup is nulled on dismiss, so a fresh one is built each time the source dialog
        // opens.
        if (photoSelectDialog == null) {
            photoSelectDialog = new OptionPopupWindow(this, "", headImageOptions);
            photoSelectDialog.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                @Override
                public boolean onOptionClick(View v, int position) {
                    // This position is the option index within the popup, not the slot position of
                    // the outer method.
                    switch (position) {
                        case 0:
                            if (!PermissionUtils.hasStorageAndCameraPermissions(IdeaPublishActivity.this)) {
                                PermissionUtils.requestStorageAndCameraPermissions(IdeaPublishActivity.this);
                            } else {
                                choosePhoto();
                            }
                            break;
                        case 1:
                            if (!PermissionUtils.hasStoragePermission(IdeaPublishActivity.this)) {
                                PermissionUtils.requestStoragePermission(IdeaPublishActivity.this);
                            } else {
                                openAlbum();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        // The callback is set on every call because a new popup may have been built above.
        photoSelectDialog.setCallback(new PopupCallback() {
            @Override
            public void onPopupDismiss() {
                photoSelectDialog = null;
                if (sharePopBackground != null) {
                    sharePopBackground.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPopupShow() {
                sharePopBackground.setVisibility(View.VISIBLE);
            }
        });
        // Anchored to the bottom of the root layout and raised 70dp.
        photoSelectDialog.showAt(findViewById(R.id.rl_idea_publish_root), Gravity.BOTTOM, 0, ScreenUtils.dp2px(70));
    }

    /**
     * Wires one slot; position is one-based and becomes currentPicIndex or the removal index after
     * subtracting one.
     */
    private void bindPhotoClicks(SimpleDraweeView header, CustomRoundAngleImageView addView, ImageView removeView, final int position) {
        addView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A slot already holding a photo ignores taps: with three photos, slots 1 to 3 do
                // nothing and slot 4 opens the source popup.
                if (position <= imageItems.size()) {
                    return;
                }
                showPhotoSourceDialog(position);
            }
        });
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePhoto(position - 1);
            }
        });
    }

    /**
     * Reports the keyboard as shown when the visible window frame ends more than 100dp above the
     * root view's bottom, for example 300 px at density 3.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Puts a photo into slot currentPicIndex: replaces the item there, recycling its old bitmap,
     * or appends a new item when the slot is at the end of the list.
     */
    protected void addPhoto(String model, Bitmap bitmap, String network) {
        photoImageViews.get(currentPicIndex).setImageBitmap(bitmap);
        photoImageViews.get(currentPicIndex).setVisibility(View.VISIBLE);
        removeButtons.get(currentPicIndex).setVisibility(View.VISIBLE);
        // The next slot's add button is revealed unless this is the ninth and last slot.
        if (currentPicIndex < maxPhotoCount - 1) {
            photoImageViews.get(currentPicIndex + 1).setVisibility(View.VISIBLE);
        }

        // Replacing an item keeps the list size unchanged, so later slots keep their photos.
        if (imageItems.size() > currentPicIndex) {
            ImageItem item = imageItems.get(currentPicIndex);

            Bitmap oldBitmap = item.bitmap;
            item.imagePath = model;
            item.uploadUrl = network;
            item.bitmap = bitmap;

            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        } else {
            ImageItem item = new ImageItem();
            item.imagePath = model;
            item.uploadUrl = network;
            item.bitmap = bitmap;

            imageItems.add(item);
        }
    }

}
