/*
 * An Android screen for sending feedback: a text body, a contact entry that may be prefilled with
 * the signed-in user's mobile number, and up to four pictures. Picking a picture goes from
 * pickPicture through the system picker to onActivityResult, which decodes a thumbnail and hands
 * it to addPicture; refreshPictures then redraws all four slots from the pictures list. Submitting
 * goes from submitFeedback, which validates and shows loading, either straight to postFeedback or
 * first through uploadPictures, whose upload result is passed on to postFeedback. The pictures
 * list, selectedSlot, submitRequest and uploader are shared by these paths. handleIntent must run
 * before anything reads pictures or imageSize.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.BitmapUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every tappable view is routed through this activity's onClick, so a new button needs a listener
 * in setViewStatus and a case in onClick.
 */
public class SuggestAndFeedbackAty extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout tortContentLayout;
    private RelativeLayout contentAddLayout;
    private ImageView backButton;
    private TextView commitButton;
    private TextView countText;
    /**
     * Created in setViewStatus. It shows the loading state during a submit and the success tip
     * afterwards.
     */
    protected SimpleList statusView;
    private LinearLayout bottomLayout;
    private EditText phoneEdit;
    private EditText contentEdit;
    /**
     * The only feedback request kept by the page. It is canceled before a new one is sent and when
     * the page is left.
     */
    private AuthRequest submitRequest;
    /**
     * The current picture uploader. Like submitRequest, it is canceled before being replaced and
     * when the page is left.
     */
    protected OssImageUploader uploader;
    /**
     * Built on first use in showCancelDialog and kept for later use.
     */
    protected OptionDialog cancelDialog;

    private ImageView mineSuggestIcon;
    private TextView mineSuggestText;
    private TextView mineSuggestTip;


    /**
     * onActivityResult matches this value so that only results from pickPicture are treated as
     * picked images.
     */
    protected final int pickRequestCode = 1;
    /**
     * Set by pickPicture before the picker opens and read by addPicture when the result comes
     * back. It is the 0-based slot the new picture goes into.
     */
    protected int selectedSlot;
    /**
     * Target size for decoding picked images. See handleIntent for how it is worked out.
     */
    protected int imageSize;
    /**
     * Holds pictures in slot order, with no gaps. It is created in handleIntent, so it is null until
     * then.
     */
    protected List<PictureItem> pictures;
    /**
     * Upper bound on the content length after emoji are stripped. It is also the maximum shown in
     * the live character counter.
     */
    protected int maxContentLength = 800;

    /**
     * Each of the four slots has three views. The drawee view shows a picture loaded from its
     * path, the add sign is the add button and also shows a decoded bitmap, and the remove button
     * deletes the slot's picture.
     */
    protected LinearLayout picturesLayout;
    private SimpleDraweeView picture1;
    private SimpleDraweeView picture2;
    private SimpleDraweeView picture3;
    private SimpleDraweeView picture4;
    protected ImageView removeButton1;
    protected ImageView removeButton2;
    protected ImageView removeButton3;
    protected ImageView removeButton4;
    protected ImageView addSign1;
    protected ImageView addSign2;
    protected ImageView addSign3;
    protected ImageView addSign4;

    @Override
    public void initData() {
        // The layout is set here because the findViewById calls in initView need it in place.
        setContentView(R.layout.activity_suggestand_feedback);
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {


    }

    @Override
    public void goBack() {
        // Pending submit and upload work is canceled before the page closes with the slide-out
        // animation, the same steps the back button takes when there is nothing to lose.
        if (submitRequest != null) {
            submitRequest.cancel();
        }
        if (uploader != null) {
            uploader.cancel();
        }
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    @Override
    public void releaseResources() {
        // Each decoded bitmap is recycled to free its memory, and the field is nulled so that no
        // later draw uses a recycled bitmap.
        for (PictureItem pictureItem : pictures) {
            if (pictureItem.bitmap != null) {
                pictureItem.bitmap.recycle();
                pictureItem.bitmap = null;
            }
        }
    }

    @Override
    public void resumeTasks() {
        // Runs every time the page comes to the front, for example after returning from the
        // suggestion list, so the red-dot tip reflects the current mark.
        updateMineSuggestEntry();
    }

    /**
     * 检查录入表单是否符合规范
     */
    public boolean validateForm() {
        // The checks run in order and the first one that fails shows its toast. The contact entry
        // must be non-empty, must not be all whitespace, and must not be all emoji. For example, "
        // " passes the first contact check but fails the whitespace check.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showToast(getString(R.string.content_not_null_reason, CommonUtils.getFormattedString(R.string.suggest_not_content)));
            return false;
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(getString(R.string.content_not_null, CommonUtils.getFormattedString(R.string.suggest_aty_reason_contact)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null,
                    CommonUtils.getFormattedString(R.string.suggest_aty_reason_contact)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmoji(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null,
                    CommonUtils.getFormattedString(R.string.suggest_aty_reason_contact)));
            return false;
        }
        return true;
    }


    /**
     * Applies the same checks as validateForm but shows no toast. The text watchers use it to
     * colour the commit button. It does not apply the length range from submitFeedback, so a
     * one-character body still counts as filled.
     */
    public boolean isFormFilled() {
        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeEmoji(phoneEdit.getText().toString()))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the local paths in slot order. An empty pictures list gives an empty list.
     */
    public List<String> getPicturePaths() {
        List<String> paths = new ArrayList<String>();
        for (PictureItem pictureItem : pictures) {
            paths.add(pictureItem.path);
        }
        return paths;
    }

    /**
     * 提交反馈信息
     */
    protected void submitFeedback() {
        if (!validateForm()) {
            return;
        }

        // The range is checked on the text after emoji are removed, and String.length counts
        // UTF-16 units. For example, "a" followed by one emoji strips to "a", whose length of 1 is
        // rejected.
        if (CommonUtils.removeEmoji(contentEdit.getText().toString()).length() < 2 ||
                CommonUtils.removeEmoji(contentEdit.getText().toString()).length() > maxContentLength) {
            showToast("输入内容必须是2-800字");
            return;
        }

        ColorUtils.vibrate(this, 50);

        // The loading state starts here; the error paths clear it again with hideLoading(false).
        statusView.showLoading(true);

        // An earlier request is dropped so that at most one submit is in flight.
        if (submitRequest != null) {
            submitRequest.cancel();
            submitRequest = null;
        }

        // Counts the pictures that have no uploaded url yet. Pictures added through
        // onActivityResult always start with an empty url.
        int numNoUrl = 0;

        for (int i = 0; i < pictures.size(); i++) {
            if (TextUtils.isEmpty(pictures.get(i).url)) {
                numNoUrl++;
            }
        }

        // With no pictures, or with every picture already holding a url, the feedback is sent at
        // once with an empty image string. Otherwise all pictures go through an upload first. For
        // example, two pictures with one empty url give numNoUrl = 1, which leads to
        // uploadPictures.
        if (pictures.size() == 0 || numNoUrl == 0) {
            String requestPicture = "";
            postFeedback(requestPicture);
            return;
        }

        uploadPictures();
    }

    protected void uploadPictures() {
        // The upload needs the loading configuration and its config info. If any level of that
        // chain is null, the loading state is cleared and a retry toast is shown.
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null || LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null ||
                LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo() == null) {
            statusView.hideLoading(false);
            showToast("上传图片失败，请稍候重试");
            return;
        }

        // Every picture path is sent, including the paths of pictures that already have a url.
        List<String> uploadImages = getPicturePaths();

        if (uploader != null) {
            uploader.cancel();
            uploader = null;
        }

        // Nothing to upload, so the loading state started in submitFeedback is cleared and no
        // request is made.
        if (uploadImages == null || uploadImages.size() == 0) {
            statusView.hideLoading(false);
            return;
        }

        uploader = new OssImageUploader(22);
        // On success, the single image url string from the uploader becomes the image field of the
        // feedback. On failure, loading is cleared and nothing is sent.
        uploader.setListener(new OssImageUploader.ImageUploadListener() {
            @Override
            public void onSuccess(String imageUrl) {
                Logger.debug(className, "UPLOAD=" + imageUrl);

                postFeedback(imageUrl);
            }

            @Override
            public void onFailure() {
                statusView.hideLoading(false);
                showToast("上传图片失败，请稍候重试");
            }
        });
        uploader.uploadImages(uploadImages);
    }

    /**
     * The dialog is built once and reused. Position 0 only closes the dialog. Position 1 cancels
     * pending work and finishes the page, without the slide animation that goBack and the back
     * button use.
     */
    protected void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new OptionDialog(this, null,
                    getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_main_select), 6);

            cancelDialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        case 1:
                            cancelDialog.cancel();

                            if (submitRequest != null) {
                                submitRequest.cancel();
                            }
                            if (uploader != null) {
                                uploader.cancel();
                            }
                            finish();
                            break;
                    }
                }
            });
        }
        cancelDialog.show();
    }

    public void updateMineSuggestEntry() {
        // The tip is shown only while the red-dot manager reports a suggestion mark. INVISIBLE
        // keeps its layout space, so the row does not shift.
        if (!RedDotManager.getInstance().hasSuggestMark()) {
            mineSuggestTip.setVisibility(View.INVISIBLE);
        } else {
            mineSuggestTip.setVisibility(View.VISIBLE);
        }
    }

    public void postFeedback(String imageUrl) {
        // Drops any earlier request so that a repeat call does not leave two submits running.
        if (submitRequest != null) {
            submitRequest.cancel();
            submitRequest = null;
        }

        // The contact is sent as typed, while the body is sent with emoji removed, matching the
        // length check in submitFeedback.
        String phone = phoneEdit.getText().toString();
        String content = CommonUtils.removeEmoji(contentEdit.getText().toString());
        String image = imageUrl;

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwi = connectivity.getActiveNetworkInfo();
        // -1 is sent when there is no active network. Otherwise the ConnectivityManager type
        // constant is sent, turned into a string along with the other fields.
        int netType = -1;
        if (nwi != null) {
            netType = nwi.getType();
        }

        submitRequest = ApiRequests.addSuggest(content, phone, image, netType + "", new ResultCallback() {
            @Override
            public void onResult(Object data) {
                // On success the tip is shown, the user's suggestion list opens, and this page
                // closes. On error the loading state is cleared and the server's message is shown.
                statusView.showTip(R.string.feed_success);
                AppRouter.openSuggestList(SuggestAndFeedbackAty.this, false);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                statusView.hideLoading(false);
                showToast(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    protected void addPicture(String path, Bitmap bitmap, String url) {
        // The target slot is selectedSlot. If the list already has an item at that index, the item
        // is overwritten in place and its old bitmap is recycled only after the new one is stored.
        // Otherwise a new item is appended. Appending lands at the right index because
        // refreshPictures shows the add sign just past the last picture.
        switch (selectedSlot) {
            case 0:
                addSign1.setImageBitmap(bitmap);
                addSign1.setVisibility(View.VISIBLE);
                removeButton1.setVisibility(View.VISIBLE);
                addSign2.setVisibility(View.VISIBLE);
                if (pictures.size() <= 1) {
                    addSign2.setVisibility(View.VISIBLE);
                }
                if (pictures.size() > 0) {
                    PictureItem pictureItem = pictures.get(0);
                    Bitmap oldBitmap = pictureItem.bitmap;
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    PictureItem pictureItem = new PictureItem();
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    pictures.add(pictureItem);
                }

                break;
            case 1:
                addSign2.setImageBitmap(bitmap);
                addSign2.setVisibility(View.VISIBLE);
                removeButton2.setVisibility(View.VISIBLE);
                addSign3.setVisibility(View.VISIBLE);
                if (pictures.size() <= 2) {
                    addSign3.setVisibility(View.VISIBLE);
                }
                if (pictures.size() > 1) {
                    PictureItem pictureItem = pictures.get(1);
                    Bitmap oldBitmap = pictureItem.bitmap;
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    PictureItem pictureItem = new PictureItem();
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    pictures.add(pictureItem);
                }
                break;
            case 2:
                addSign3.setImageBitmap(bitmap);
                addSign3.setVisibility(View.VISIBLE);
                removeButton3.setVisibility(View.VISIBLE);
                addSign4.setVisibility(View.VISIBLE);
                if (pictures.size() <= 3) {
                    addSign4.setVisibility(View.VISIBLE);
                }
                if (pictures.size() > 2) {
                    PictureItem pictureItem = pictures.get(2);
                    Bitmap oldBitmap = pictureItem.bitmap;
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    PictureItem pictureItem = new PictureItem();
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    pictures.add(pictureItem);
                }
                break;
            case 3:
                addSign4.setImageBitmap(bitmap);
                addSign4.setVisibility(View.VISIBLE);
                removeButton4.setVisibility(View.VISIBLE);
                if (pictures.size() > 3) {
                    PictureItem pictureItem = pictures.get(3);
                    Bitmap oldBitmap = pictureItem.bitmap;
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    PictureItem pictureItem = new PictureItem();
                    pictureItem.path = path;
                    pictureItem.url = url;
                    pictureItem.bitmap = bitmap;
                    pictures.add(pictureItem);
                }
                break;
        }
        // Redraws all four slots from the list, so it takes over the per-slot visibility settings
        // made above.
        refreshPictures();
    }

    protected void removePicture(int removeIndex) {
        // An index past the end of the list is ignored. For example, removing slot 3 while two
        // pictures are held does nothing.
        if (removeIndex >= pictures.size()) {
            return;
        }
        PictureItem pictureItem = pictures.get(removeIndex);
        // Later pictures shift down one index. For example, removing index 0 from A, B, C leaves
        // B, C, which the refresh shows in slots 1 and 2 with the add sign in slot 3.
        pictures.remove(removeIndex);
        if (pictureItem.bitmap != null) {
            pictureItem.bitmap.recycle();
        }
        pictureItem.bitmap = null;
        refreshPictures();
    }

    /**
     * Resets every slot to empty (add sign image, no remove button, only the first add sign
     * visible), then fills one slot per list item and opens the add sign of the following slot.
     * For example, with two pictures, slots 1 and 2 are filled, slot 3 shows its add sign and slot
     * 4 stays hidden.
     */
    private void refreshPictures() {
        picture1.setVisibility(View.GONE);
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        picture4.setVisibility(View.GONE);

        addSign1.setVisibility(View.VISIBLE);
        addSign2.setVisibility(View.GONE);
        addSign3.setVisibility(View.GONE);
        addSign4.setVisibility(View.GONE);

        addSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addSign1.setImageResource(R.drawable.report_addimg);
        addSign2.setImageResource(R.drawable.report_addimg);
        addSign3.setImageResource(R.drawable.report_addimg);
        addSign4.setImageResource(R.drawable.report_addimg);

        removeButton1.setVisibility(View.GONE);
        removeButton2.setVisibility(View.GONE);
        removeButton3.setVisibility(View.GONE);
        removeButton4.setVisibility(View.GONE);

        for (int i = 0; i < pictures.size(); i++) {
            // At most four slots exist, so items past index 3 are not drawn.
            if (i == 4) { //最多四张
                break;
            }
            if (i == 0) {
                // An item without a bitmap is loaded by Fresco from its path into the drawee view.
                // An item with a bitmap is drawn directly in the add sign view.
                if (pictures.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(picture1, pictures.get(i).path, 4);
                    picture1.setVisibility(View.VISIBLE);
                    addSign1.setVisibility(View.GONE);
                } else {
                    addSign1.setImageBitmap(pictures.get(0).bitmap);
                    addSign1.setVisibility(View.VISIBLE);
                    addSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture1.setVisibility(View.GONE);
                }
                removeButton1.setVisibility(View.VISIBLE);
                picture2.setVisibility(View.GONE);
                addSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                if (pictures.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(picture2, pictures.get(i).path, 4);
                    picture2.setVisibility(View.VISIBLE);
                    addSign2.setVisibility(View.GONE);
                } else {
                    addSign2.setImageBitmap(pictures.get(1).bitmap);
                    addSign2.setVisibility(View.VISIBLE);
                    addSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture2.setVisibility(View.GONE);
                }
                removeButton2.setVisibility(View.VISIBLE);
                picture3.setVisibility(View.GONE);
                addSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                if (pictures.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(picture3, pictures.get(i).path, 4);
                    picture3.setVisibility(View.VISIBLE);
                    addSign3.setVisibility(View.GONE);
                } else {
                    addSign3.setImageBitmap(pictures.get(2).bitmap);
                    addSign3.setVisibility(View.VISIBLE);
                    addSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture3.setVisibility(View.GONE);
                }
                removeButton3.setVisibility(View.VISIBLE);
                picture4.setVisibility(View.GONE);
                addSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                if (pictures.get(i).bitmap == null) {
                    FrescoImageLoader.loadCenterCropImage(picture4, pictures.get(i).path, 4);
                    picture4.setVisibility(View.VISIBLE);
                    addSign4.setVisibility(View.GONE);
                } else {
                    addSign4.setImageBitmap(pictures.get(3).bitmap);
                    addSign4.setVisibility(View.VISIBLE);
                    addSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture4.setVisibility(View.GONE);
                }
                removeButton4.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void pickPicture(int slot) {
        // Without storage permission, the method only asks for it and returns. The user has to tap
        // again after granting, and selectedSlot stays unchanged.
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionUtils.requestStoragePermission(this);
            return;
        }
        selectedSlot = slot;
        // Opens any app that can return an openable image. The result arrives in onActivityResult
        // under pickRequestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void initView() {
        // Only looks up views. Listeners and initial visibilities are set in setViewStatus.
        tortContentLayout = (LinearLayout) findViewById(R.id.ll_tort_content);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_content);
        contentAddLayout = (RelativeLayout) findViewById(R.id.rl_content_add);
        backButton = (ImageView) findViewById(R.id.iv_back_close);
        commitButton = (TextView) findViewById(R.id.tv_report_commit);
        countText = (TextView) findViewById(R.id.tv_tool_et_emojicon);
        phoneEdit = (EditText) findViewById(R.id.et_activity_report_phone);
        contentEdit = (EditText) findViewById(R.id.et_activity_report_content);

        picture1 = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
        picture2 = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
        picture3 = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
        picture4 = (SimpleDraweeView) findViewById(R.id.iv_add_image4);
        picturesLayout = (LinearLayout) findViewById(R.id.lv_add_picture);
        removeButton1 = (ImageView) findViewById(R.id.iv_remove_image1);
        removeButton2 = (ImageView) findViewById(R.id.iv_remove_image2);
        removeButton3 = (ImageView) findViewById(R.id.iv_remove_image3);
        removeButton4 = (ImageView) findViewById(R.id.iv_remove_image4);
        addSign1 = (ImageView) findViewById(R.id.iv_add_image_sign_1);
        addSign2 = (ImageView) findViewById(R.id.iv_add_image_sign_2);
        addSign3 = (ImageView) findViewById(R.id.iv_add_image_sign_3);
        addSign4 = (ImageView) findViewById(R.id.iv_add_image_sign_4);


        mineSuggestIcon = (ImageView) findViewById(R.id.iv_mine_suggest);
        mineSuggestText = (TextView) findViewById(R.id.tv_mine_suggest);
        mineSuggestTip = (TextView) findViewById(R.id.tv_mine_suggest_tip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and results for other request codes are ignored, and nothing changes.
        if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
            if (data != null) {
                Uri uri = data.getData();
                // The URI is resolved to a file path and decoded at imageSize. When decoding gives
                // null, a toast is shown and no slot changes. The empty url marks the picture as
                // still needing an upload.
                String path = BitmapUtil.getPathFromUri(SuggestAndFeedbackAty.this, uri);
                Bitmap bitmap = BitmapUtil.decodeThumbnail(path, imageSize);
                if (bitmap != null) {
                    addPicture(path, bitmap, "");
                } else {
                    showToast("图片加载异常，请重新选择");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_close:
                // Typed body text or any picture triggers a confirmation before leaving. Text in
                // the contact field alone does not.
                if (contentEdit.getText().length() > 0 || pictures.size() > 0) {
                    showCancelDialog();
                } else {
                    if (submitRequest != null) {
                        submitRequest.cancel();
                    }
                    if (uploader != null) {
                        uploader.cancel();
                    }
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                break;

            case R.id.tv_report_commit:
                submitFeedback();
                break;
            case R.id.iv_mine_suggest:
            case R.id.tv_mine_suggest:
                AppRouter.openSuggestList(this, false);
                break;
            // Tapping a shown picture, or its add sign, opens the picker for that same slot, so a
            // filled slot is replaced rather than added to.
            case R.id.iv_add_image1:
                pickPicture(0);
                break;

            case R.id.iv_add_image2:
                pickPicture(1);
                break;

            case R.id.iv_add_image3:
                pickPicture(2);
                break;

            case R.id.iv_add_image4:
                pickPicture(3);
                break;

            case R.id.iv_add_image_sign_1:
                pickPicture(0);
                break;

            case R.id.iv_add_image_sign_2:
                pickPicture(1);
                break;

            case R.id.iv_add_image_sign_3:
                pickPicture(2);
                break;

            case R.id.iv_add_image_sign_4:
                pickPicture(3);
                break;

            case R.id.iv_remove_image1:
                removePicture(0);
                break;

            case R.id.iv_remove_image2:
                removePicture(1);
                break;

            case R.id.iv_remove_image3:
                removePicture(2);
                break;

            case R.id.iv_remove_image4:
                removePicture(3);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. If any permission in the result was not granted, a
        // dialog explaining the storage permission is shown.
        if (requestCode == 2) {
            boolean passed = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    passed = false;
                    break;
                }
            }
            if (!passed) {
                CommonUtils.showActionDialog(this,
                        R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }

    @Override
    public void setViewStatus() {
        // The status view draws inside the page's top container returned here, which findViewById
        // can only find after the layout is set.
        statusView = new SimpleList(this, null) {

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) SuggestAndFeedbackAty.this.findViewById(R.id.rv_report_activity_top_page);
            }
        };

        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBar(this, true, false);
        SwipeBackHelper.c(this).c(true);

        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        mineSuggestIcon.setOnClickListener(this);
        mineSuggestText.setOnClickListener(this);
        // Each change to the contact field re-runs isFormFilled and switches the commit button's
        // background. The text colour is white in both states.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormFilled()) {
                    commitButton.setBackgroundResource(R.drawable.bg_login_red);
                    commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_report_com);
                    commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The counter uses the raw length, emoji included, while submitFeedback checks the
                // length after emoji are stripped. For example, 12 characters show against a
                // maximum of 800.
                countText.setText(getString(R.string.content_size_max, length + "", maxContentLength + ""));
                if (isFormFilled()) {
                    commitButton.setBackgroundResource(R.drawable.bg_login_red);
                    commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_report_com);
                    commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
                }
            }
        });
        // The phone watcher is already attached at this point, so prefilling the mobile number
        // also updates the commit button's look.
        if (LiVideoApplication.getInstance().isLoggedIn()) {
            String mobile = LiVideoApplication.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                phoneEdit.setText(mobile);
            }
        }

        // Starting state: only the first slot's add sign is open, no remove buttons are shown, and
        // only the first drawee view is visible.
        addSign1.setVisibility(View.VISIBLE);
        addSign2.setVisibility(View.GONE);
        addSign3.setVisibility(View.GONE);
        addSign4.setVisibility(View.GONE);

        removeButton1.setVisibility(View.GONE);
        removeButton2.setVisibility(View.GONE);
        removeButton3.setVisibility(View.GONE);
        removeButton4.setVisibility(View.GONE);

        picture1.setVisibility(View.VISIBLE);
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        picture4.setVisibility(View.GONE);

        // All twelve slot views share onClick, which maps each view id to a slot index.
        addSign1.setOnClickListener(this);
        addSign2.setOnClickListener(this);
        addSign3.setOnClickListener(this);
        addSign4.setOnClickListener(this);


        removeButton1.setOnClickListener(this);
        removeButton2.setOnClickListener(this);
        removeButton3.setOnClickListener(this);
        removeButton4.setOnClickListener(this);

        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        // Hidden until resumeTasks checks the red-dot mark.
        mineSuggestTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleIntent(Intent intent) {
        // This is a quarter of the screen width after 39dp is taken away. For example, on a
        // 1080px-wide screen where 39dp is 117px, (1080 - 117) / 4 = 240.75, which is truncated to
        // 240.
        imageSize = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(39)) / 4f);
        // A fresh list is created on each call, so any earlier pictures are no longer referenced
        // by the page.
        pictures = new ArrayList<PictureItem>();
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    /**
     * One chosen picture. url is empty until the picture is uploaded. bitmap is null after
     * releaseResources, and the path is then used for display.
     */
    public static class PictureItem {
        /**
         * The local file path returned by the picker. Uploads read it, and it is used for display
         * when there is no bitmap.
         */
        public String path;
        /**
         * Remote url. The caller of addPicture sets it, and onActivityResult passes an empty
         * string.
         */
        public String url;
        /**
         * Decoded thumbnail at imageSize. addPicture, removePicture and releaseResources recycle
         * it when it is replaced or dropped.
         */
        public Bitmap bitmap;
    }
}
