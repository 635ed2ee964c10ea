/*
 * Runs a report screen where the user picks one reason, may type a description and attach up to
 * four images, then sends a report about the object named by the intent extras. handleIntent reads
 * the object type and id, sizes the image slots and creates the selected-image list. initView
 * binds the views, and setViewStatus picks which reason rows and labels to show for the object
 * type and routes every click to onClick. From onClick, reason taps go through selectReason and
 * highlightReason into selectedReason, and image taps go through pickImage, onActivityResult and
 * addImage, or removeImage, each ending in refreshImageViews. On submit, any image without an
 * uploaded URL is uploaded through OssImageUploader, and submitReport sends the reason, text and
 * upload result through ApiRequests.reportDetailed. The code expects handleIntent to run before
 * setViewStatus, goBack, releaseResources and submit, because they read objectType or
 * selectedImages.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.BitmapUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for every tappable view, so onClick dispatches on view id.
 */
public class ReportInformAty extends BaseFragmentActivity implements View.OnClickListener{


    /**
     * One attached image. path comes from the picker; bitmap is the decoded thumbnail, recycled
     * and set to null on removal or release; uploadedUrl comes from the url argument of addImage,
     * and an empty value makes submit upload the image.
     */
    public static class ImageItem {
        public String path;
        public Bitmap bitmap;
        public String uploadedUrl;
    }

    /**
     * The three object-type codes are compared with objectType in setViewStatus to choose the
     * title and the reason rows: content, user and comment.
     */
    public static String TYPE_CONTENT = "1";
    public static String TYPE_USER = "3";
    public static String TYPE_COMMENT = "11";

    /**
     * Pixel width of one of the four image slots, set in handleIntent and used as the decode size
     * in onActivityResult.
     */
    protected int imageSize;
    /**
     * Passed to startActivityForResult in pickImage and matched again in onActivityResult.
     */
    protected final int  pickRequestCode = 1;
    private RelativeLayout topPageLayout;
    private ScrollView scrollView;
    private LinearLayout bottomContentLayout;
    private RelativeLayout addContentLayout;

    private TextView titleView;
    private ImageView backButton;

    private EditText contentEditText;
    private RelativeLayout reason1Layout,reason2Layout,reason3Layout,reason4Layout,
            reason5Layout,reason6Layout,reason7Layout,reason8Layout,reason9Layout,reason10Layout,reason11Layout;
    private ImageView reasonIcon1,reasonIcon2,reasonIcon3,reasonIcon4,reasonIcon5,reasonIcon6,reasonIcon7,reasonIcon8,reasonIcon9,reasonIcon10,reasonIcon11;
    private TextView reasonText1,reasonText2,reasonText3,reasonText4,reasonText5,reasonText6,reasonText7,reasonText8,reasonText9,reasonText10,reasonText11;

    protected LinearLayout pictureContainer;
    private SimpleDraweeView addImageView1;
    private SimpleDraweeView addImageView2;
    private SimpleDraweeView addImageView3;
    private SimpleDraweeView addImageView4;

    protected ImageView addImageSign1;
    protected ImageView addImageSign2;
    protected ImageView addImageSign3;
    protected ImageView addImageSign4;
    protected ImageView removeImage1;
    protected ImageView removeImage2;
    protected ImageView removeImage3;
    protected ImageView removeImage4;

    private TextView sizeTextView;
    private TextView tipView;
    private TextView commitButton;

    /**
     * Loading overlay over the top page layout, created in setViewStatus. submit shows it, and
     * each failure path or the request callback hides it.
     */
    protected SimpleList statusViewHelper;
    /**
     * The upload in progress. uploadImages replaces it on each call, and goBack and the cancel
     * dialog cancel it.
     */
    protected OssImageUploader imageUploader;
    /**
     * Index i holds the image for slot i+1. addImage only writes indexes 0 to 3, and
     * refreshImageViews draws at most the first four.
     */
    protected List<ImageItem> selectedImages;
    /**
     * Created on the first showCancelDialog call and reused after that.
     */
    protected OptionDialog actionSheet;

    /**
     * Used here only to format the counter text in afterTextChanged.
     */
    protected int maxContentLength = 800;

    /**
     * Visible label of the chosen reason row, sent as the reason. An empty string means no row has
     * been chosen, and validateReason then blocks submit.
     */
    private String selectedReason="";
    /**
     * The report request in progress, kept so it can be cancelled on leaving or replaced on a new
     * submit.
     */
    private AuthRequest submitRequest;
    private String objectType = "";
    private String objectId="";
    /**
     * May be null after handleIntent, because it is not normalised there. It is only tested with
     * "1".equals, which handles null.
     */
    private String fromType ="0"; //1表示意见反馈
    /**
     * Slot index remembered by pickImage across the picker round trip and read by addImage to
     * decide which slot the result fills.
     */
    protected int pendingImageIndex;

    @Override
    public void initData() {
        // Only inflates the layout. Views are looked up afterwards in initView.
        setContentView(R.layout.activity_reportinform);
    }

    @Override
    public void goBack() {
        // Any typed text or any attached image triggers the confirm dialog. A selected reason
        // alone does not, and the screen then cancels its pending work and closes at once.
        if(contentEditText.getText().length()>0||selectedImages.size()>0 ) {
            showCancelDialog();
        }else{
            if(submitRequest!=null){
                submitRequest.cancel();
            }
            if (imageUploader!=null) {
                imageUploader.cancel();
            }
            finish();
        }
    }

    @Override
    public void releaseResources() {
        // Frees every thumbnail bitmap but keeps the list entries. refreshImageViews would then
        // load those entries from their paths through Fresco, because their bitmap is null.
        for (ImageItem item:selectedImages) {
            if(item.bitmap!=null) {
                item.bitmap.recycle();
                item.bitmap=null;
            }
        }
    }

    /**
     * None of the lifecycle hooks below do any work. Requests and uploads are cancelled only in
     * goBack and in the cancel dialog.
     */
    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void stopTasks() {

    }

    /**
     * 检测是否选中理由
     * @return
     */
    public boolean validateReason(){
        // Same test as hasReason, but it also tells the user with a toast. submit calls it before
        // changing anything on screen.
        boolean isSelectedReason=true;
        if (TextUtils.isEmpty(selectedReason)) {
            showToast(getString(R.string.should_choice_reason));
            isSelectedReason=false;
        }
        return isSelectedReason;
    }

    /**
     * 余是否选中理由
     * @return
     */
    public boolean hasReason(){
        // Silent check used by selectReason to style the commit button.
        boolean isSelectedReason;
        if (TextUtils.isEmpty(selectedReason)) {
            isSelectedReason=false;
        }else {
            isSelectedReason=true;
        }
        return isSelectedReason;
    }

    public List<String> collectImagePaths() {
        // Paths come out in slot order, one per list entry. An empty list gives an empty list,
        // never null.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            paths.add(item.path);
        }
        return paths;
    }

    protected void submit() {
        // Returning here leaves the screen untouched, so no loading overlay appears when no reason
        // is chosen.
        if (!validateReason()) {
            return;
        }

        // Dims the window background and shows the overlay before any network work starts. Both
        // stay up until a callback or failure path hides the overlay.
        ColorUtils.setBackgroundAlpha(this, 50);
        statusViewHelper.showLoading(true);

        int needUploadCount = 0;
        // Drops a report request still running from an earlier tap, so at most one request is in
        // flight.
        if (submitRequest != null) {
            submitRequest.cancel();
            submitRequest = null;
        }
        // Counts the entries whose uploadedUrl is still empty. For example, three images where
        // only the first has a URL give a count of 2.
        for (int i = 0; i < selectedImages.size(); i++) {
            if (TextUtils.isEmpty(selectedImages.get(i).uploadedUrl)) {
                needUploadCount++;
            }
        }
        // Uploads when at least one image lacks a URL. With no images, or when every entry already
        // has a URL, the report goes out with an empty picture argument.
        if (selectedImages.size() != 0 && needUploadCount != 0) {
            uploadImages();
        } else {
            submitReport("");
        }
    }

    protected void uploadImages() {
        // Upload only proceeds when the loading protocol, its data and its config info are all
        // present. Otherwise the overlay is hidden and a retry toast is shown.
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null ||
                LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null ||
                LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo() == null) {
            statusViewHelper.hideLoading(false);
            showToast("上传图片失败，请稍候重试");
            return;
        }

        // Every selected path is sent, including entries that already carry an uploadedUrl.
        List<String> images = collectImagePaths();
        // Cancels an earlier upload before starting a new one, so only the latest listener can
        // call submitReport.
        if (imageUploader != null) {
            imageUploader.cancel();
            imageUploader = null;
        }
        // An empty list cannot reach this point from submit, but if it does the overlay is still
        // hidden, so the screen does not stay blocked.
        if (images == null || images.size() == 0) {
            statusViewHelper.hideLoading(false);
            return;
        }

        imageUploader = new OssImageUploader(21);
        // The listener ties the upload result to the report: success hands the uploader's content
        // string on as the picture argument, and failure ends the flow with a toast.
        imageUploader.setListener(new OssImageUploader.ImageUploadListener() {
            @Override
            public void onSuccess(String content) {
                Logger.debug(className, "UPLOAD=" + content);
                submitReport(content);
            }

            @Override
            public void onFailure() {
                statusViewHelper.hideLoading(false);
                showToast("上传图片失败，请稍候重试");
            }
        });
        imageUploader.uploadImages(images);
    }

    protected void showCancelDialog() {
        // Built once with a message and the button labels from resources, then shown again on
        // later back presses.
        if (actionSheet == null) {
            actionSheet = new OptionDialog(this, null, getResources().getString(R.string.if_cancel_input_text), getResources()
                    .getStringArray(R.array.btn_main_select), 6);
            actionSheet.setItemClickListener(new OptionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View arg0, int position) {
                    // Position 0 only closes the dialog. Position 1 cancels the pending request
                    // and upload, then finishes the activity. Any other position does nothing.
                    switch (position) {
                        case 0:
                            actionSheet.cancel();
                            break;
                        case 1:
                            actionSheet.cancel();
                            if(submitRequest!=null){
                                submitRequest.cancel();;
                            }
                            if (imageUploader!=null) {
                                imageUploader.cancel();
                            }
                            ReportInformAty.this.finish();
                            break;
                    }
                }
            });
        }
        actionSheet.show();
     }

    public void submitReport(String picture){
        // Cancelling first means a repeated call replaces the earlier request instead of running
        // beside it.
        if (submitRequest != null) {
            submitRequest.cancel();
            submitRequest = null;
        }
        // Emoji are stripped from the typed text before it is sent. The contact value is always
        // sent empty.
        String contentReport = CommonUtils.removeEmoji(contentEditText.getText().toString());
        String contactWay = "";
        // Sends the type and id from the intent, the chosen reason label, the cleaned text, the
        // empty contact and the picture string, which is empty when nothing was uploaded.
        submitRequest = ApiRequests.reportDetailed(objectType,objectId,selectedReason,contentReport,contactWay,picture,new ResultCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                // On success the overlay is hidden, a toast is shown, and the activity finishes
                // 1000 ms later through a Handler.
                statusViewHelper.hideLoading(false);
                showToastResource(R.string.report_aty_reason_sucess);

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errCode, String errMessage) {
                /*** 请求出错处理*/
                statusViewHelper.hideLoading(false);
                showToast(errMessage);
                Logger.debug("jktag==report","==error=="+errMessage);
            }
        });
    }

    private void selectReason(int type){
        // Every check icon is hidden first, so at most one stays visible after the chosen one is
        // shown.
        reasonIcon1.setVisibility(View.GONE);
        reasonIcon2.setVisibility(View.GONE);
        reasonIcon3.setVisibility(View.GONE);
        reasonIcon4.setVisibility(View.GONE);
        reasonIcon5.setVisibility(View.GONE);
        reasonIcon6.setVisibility(View.GONE);
        reasonIcon7.setVisibility(View.GONE);
        reasonIcon8.setVisibility(View.GONE);
        reasonIcon9.setVisibility(View.GONE);
        reasonIcon10.setVisibility(View.GONE);
        reasonIcon11.setVisibility(View.GONE);
        // Types 1 to 11 map to the rows of the same number. Any other value leaves every icon
        // hidden and selectedReason unchanged.
        if (type==1){
            reasonIcon1.setVisibility(View.VISIBLE);
            highlightReason(1);

        }else if (type==2){
            reasonIcon2.setVisibility(View.VISIBLE);
            highlightReason(2);

        }else if (type==3){
            reasonIcon3.setVisibility(View.VISIBLE);
            highlightReason(3);

        }else if (type==4){
            reasonIcon4.setVisibility(View.VISIBLE);
            highlightReason(4);

        }else if (type==5){
            reasonIcon5.setVisibility(View.VISIBLE);
            highlightReason(5);

        }else if (type==6){
            reasonIcon6.setVisibility(View.VISIBLE);
            highlightReason(6);

        }else if (type==7){
            reasonIcon7.setVisibility(View.VISIBLE);
            highlightReason(7);

        }else if (type==8){
            reasonIcon8.setVisibility(View.VISIBLE);
            highlightReason(8);

        }else if (type==9){
            reasonIcon9.setVisibility(View.VISIBLE);
            highlightReason(9);

        }else if (type==10){
            reasonIcon10.setVisibility(View.VISIBLE);
            highlightReason(10);

        }else if (type==11){
            reasonIcon11.setVisibility(View.VISIBLE);
            highlightReason(11);

        }

        // After the first pick hasReason is always true, because no path sets selectedReason back
        // to empty. Both branches use white text and differ only in the background drawable.
        if(hasReason()){
            commitButton.setBackgroundResource(R.drawable.bg_report_com_on);
            commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
        }else{
            commitButton.setBackgroundResource(R.drawable.bg_report_com);
            commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
        }

    }

    private void highlightReason(int location){
        // Resets all eleven labels to the normal colour, then colours the chosen one.
        reasonText1.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText2.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText3.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText4.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText5.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText6.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText7.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText8.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText9.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText10.setTextColor(getResources().getColor(R.color.report_title_color));
        reasonText11.setTextColor(getResources().getColor(R.color.report_title_color));
        // The reason sent is the text the row shows now. setViewStatus sets different labels per
        // object type, so the same row number can send different reasons.
        switch (location){
            case 1:
             reasonText1.setTextColor(getResources().getColor(R.color.upvideo_location_color));
             selectedReason = reasonText1.getText().toString();
             break;
            case 2:
                reasonText2.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText2.getText().toString();
                break;
            case 3:
                reasonText3.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText3.getText().toString();
                break;
            case 4:
                reasonText4.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText4.getText().toString();
                break;
            case 5:
                reasonText5.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText5.getText().toString();
                break;
            case 6:
                reasonText6.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText6.getText().toString();
                break;
            case 7:
                reasonText7.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText7.getText().toString();
                break;
            case 8:
                reasonText8.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText8.getText().toString();
                break;
            case 9:
                reasonText9.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText9.getText().toString();
                break;
            case 10:
                reasonText10.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText10.getText().toString();
                break;
            case 11:
                reasonText11.setTextColor(getResources().getColor(R.color.upvideo_location_color));
                selectedReason = reasonText11.getText().toString();
                break;
        }
    }

    protected void removeImage(int index) {
        // An index at or past the list size is ignored, so a stray tap on an empty slot's remove
        // button does nothing.
        if(index>=selectedImages.size()){
            return;
        }

        ImageItem oldItem = selectedImages.get(index);
        // Removing shifts the later entries down one index. For example, removing index 0 of three
        // images moves the second and third images into slots 1 and 2, and refreshImageViews then
        // clears slot 3's picture.
        selectedImages.remove(index);

        // The bitmap is recycled only after it leaves the list, and the reference is cleared so no
        // later code touches it.
        if (oldItem.bitmap != null) {
             oldItem.bitmap.recycle();
        }
        oldItem.bitmap = null;

        refreshImageViews();
    }

    protected void pickImage(int index) {
        // Without storage permission this only asks for it and does not store the index. The user
        // has to tap the slot again once permission is granted.
        if (PermissionUtils.hasStoragePermission(this)) {
            // Stored before the picker starts, because onActivityResult and addImage read it when
            // the result comes back.
            pendingImageIndex = index;
            // Opens the system content picker limited to openable images. The result arrives in
            // onActivityResult with pickRequestCode.
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
            getImage.addCategory(Intent.CATEGORY_OPENABLE);
            getImage.setType("image/*");
            startActivityForResult(getImage, pickRequestCode);
        } else {
            PermissionUtils.requestStoragePermission(this);
        }
    }

    protected void addImage(String path, Bitmap bitmap,String url) {
        // Each case fills the slot for pendingImageIndex. The direct view changes in each case are
        // redone by refreshImageViews at the end; the lasting effect is the list update.
        switch (pendingImageIndex){
            case 0:
                 addImageSign1.setImageBitmap(bitmap);
                 addImageSign1.setVisibility(View.VISIBLE);
                 removeImage1.setVisibility(View.VISIBLE);

                 addImageSign2.setVisibility(View.VISIBLE);
                 if(selectedImages.size() <= 1){
                     addImageSign2.setVisibility(View.VISIBLE);
                 }

                // If the slot already has an entry it is replaced in place and the old bitmap is
                // recycled after the swap. Otherwise a new entry is appended.
                if(selectedImages.size() > 0){
                    ImageItem item = selectedImages.get(0);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    if (old != null) {
                        old.recycle();
                    }
                }else{
                    // Appending keeps list order equal to slot order only when the index is no
                    // larger than the list size. refreshImageViews keeps that true by showing just
                    // the filled slots and the one after them.
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    selectedImages.add(item);
                }
                break;
            case 1:
                addImageSign2.setImageBitmap(bitmap);
                addImageSign2.setVisibility(View.VISIBLE);
                removeImage2.setVisibility(View.VISIBLE);

                addImageSign3.setVisibility(View.VISIBLE);
                if(selectedImages.size() <= 2){
                    addImageSign3.setVisibility(View.VISIBLE);
                }

                if(selectedImages.size() > 1){
                    ImageItem item = selectedImages.get(1);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    if (old != null) {
                        old.recycle();
                    }
                }else{
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    selectedImages.add(item);
                }
                break;
            case 2:
                addImageSign3.setImageBitmap(bitmap);
                addImageSign3.setVisibility(View.VISIBLE);
                removeImage3.setVisibility(View.VISIBLE);

                addImageSign4.setVisibility(View.VISIBLE);
                if(selectedImages.size() <= 3){
                    addImageSign4.setVisibility(View.VISIBLE);
                }

                if(selectedImages.size() > 2){
                    ImageItem item = selectedImages.get(2);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    if (old != null) {
                        old.recycle();
                    }
                }else{
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    selectedImages.add(item);
                }
                break;
            case 3:
                // The last slot has no following slot to reveal, unlike the three cases above.
                addImageSign4.setImageBitmap(bitmap);
                addImageSign4.setVisibility(View.VISIBLE);
                removeImage4.setVisibility(View.VISIBLE);

                if(selectedImages.size() > 3){
                    ImageItem item = selectedImages.get(3);
                    Bitmap old = item.bitmap;
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    if (old != null) {
                        old.recycle();
                    }
                }else{
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.uploadedUrl = url;
                    item.bitmap = bitmap;
                    selectedImages.add(item);
                }
                break;
        }
        // Rebuilds all four slots from selectedImages, so the list is the one source of truth for
        // what is drawn.
        refreshImageViews();
    }

    private void refreshImageViews() {
        // Resets every slot to empty: drawee views hidden, only the first add sign shown with the
        // placeholder, and every remove button hidden.
        addImageView1.setVisibility(View.GONE);
        addImageView2.setVisibility(View.GONE);
        addImageView3.setVisibility(View.GONE);
        addImageView4.setVisibility(View.GONE);

        //initUI
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);

        addImageSign1.setScaleType(ScaleType.CENTER_INSIDE);
        addImageSign2.setScaleType(ScaleType.CENTER_INSIDE);
        addImageSign3.setScaleType(ScaleType.CENTER_INSIDE);
        addImageSign4.setScaleType(ScaleType.CENTER_INSIDE);

        addImageSign1.setImageResource(R.drawable.input_picture_bg);
        addImageSign2.setImageResource(R.drawable.input_picture_bg);
        addImageSign3.setImageResource(R.drawable.input_picture_bg);
        addImageSign4.setImageResource(R.drawable.input_picture_bg);

        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);

        //refreshImage
        for (int i = 0; i < selectedImages.size(); i++) {
            if (i == 4) {
                break;
            }
            if(i==0){
                // An entry without a bitmap, such as one released by releaseResources, is loaded
                // from its path into the drawee view through Fresco. An entry with a bitmap is
                // shown in the sign view with centre crop.
                if(selectedImages.get(i).bitmap==null){
                    FrescoImageLoader.loadCenterCropImage(addImageView1,
                            selectedImages.get(i).path, 4);
                    addImageView1.setVisibility(View.VISIBLE);
                    addImageSign1.setVisibility(View.GONE);
                }else{
                    addImageSign1.setImageBitmap(selectedImages.get(0).bitmap);
                    addImageSign1.setVisibility(View.VISIBLE);
                    addImageSign1.setScaleType(ScaleType.CENTER_CROP);

                    addImageView1.setVisibility(View.GONE);
                }
                removeImage1.setVisibility(View.VISIBLE);

                // After filling slot i the sign of slot i+1 is shown so another image can be
                // added. For example, two images leave slots 1 and 2 filled, sign 3 visible and
                // sign 4 hidden.
                addImageView2.setVisibility(View.GONE);
                addImageSign2.setVisibility(View.VISIBLE);
            }else if(i==1){
                if(selectedImages.get(i).bitmap==null){
                    FrescoImageLoader.loadCenterCropImage(addImageView2,
                            selectedImages.get(i).path, 4);
                    addImageView2.setVisibility(View.VISIBLE);
                    addImageSign2.setVisibility(View.GONE);
                }else{
                    addImageSign2.setImageBitmap(selectedImages.get(1).bitmap);
                    addImageSign2.setVisibility(View.VISIBLE);
                    addImageSign2.setScaleType(ScaleType.CENTER_CROP);

                    addImageView2.setVisibility(View.GONE);
                }
                removeImage2.setVisibility(View.VISIBLE);

                addImageView3.setVisibility(View.GONE);
                addImageSign3.setVisibility(View.VISIBLE);
            }else if(i==2){
                if(selectedImages.get(i).bitmap==null){
                    FrescoImageLoader.loadCenterCropImage(addImageView3,
                            selectedImages.get(i).path, 4);
                    addImageView3.setVisibility(View.VISIBLE);
                    addImageSign3.setVisibility(View.GONE);
                }else{
                    addImageSign3.setImageBitmap(selectedImages.get(2).bitmap);
                    addImageSign3.setVisibility(View.VISIBLE);
                    addImageSign3.setScaleType(ScaleType.CENTER_CROP);

                    addImageView3.setVisibility(View.GONE);
                }
                removeImage3.setVisibility(View.VISIBLE);

                addImageView4.setVisibility(View.GONE);
                addImageSign4.setVisibility(View.VISIBLE);
            }else if(i==3){
                if(selectedImages.get(i).bitmap==null){
                    FrescoImageLoader.loadCenterCropImage(addImageView4,
                            selectedImages.get(i).path, 4);
                    addImageView4.setVisibility(View.VISIBLE);
                    addImageSign4.setVisibility(View.GONE);
                }else{
                    addImageSign4.setImageBitmap(selectedImages.get(3).bitmap);
                    addImageSign4.setVisibility(View.VISIBLE);
                    addImageSign4.setScaleType(ScaleType.CENTER_CROP);

                    addImageView4.setVisibility(View.GONE);
                }

                // The fourth slot has no next slot, so filling it only shows its remove button.
                removeImage4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a missing Intent does nothing.
        if (resultCode == RESULT_OK && requestCode == pickRequestCode && data != null) {
            Uri selectedImage = data.getData();
            String picturePath = BitmapUtil.getPathFromUri(this, selectedImage);
            // Decoded at the slot width computed in handleIntent. A null result is treated as a
            // failed pick and nothing is added.
            Bitmap image = BitmapUtil.decodeThumbnail(picturePath, imageSize);
            if (image != null) {
                // The empty url marks the image as not uploaded, so the next submit uploads it.
                addImage(picturePath, image,"");
            } else {
                showToast("图片加载异常，请重新选择");
            }
        }
    }

    @Override
    public void initView() {
          // Only looks up views. Listeners, visibility and reason labels are set later in
          // setViewStatus.
          titleView = (TextView) findViewById(R.id.tv_title);
          bottomContentLayout=(LinearLayout)findViewById(R.id.ll_bottom_content);
          addContentLayout=(RelativeLayout)findViewById(R.id.rl_content_add);
          backButton = (ImageView) findViewById(R.id.iv_back_close);
          commitButton = (TextView) findViewById(R.id.tv_report_commit);
          topPageLayout = (RelativeLayout) findViewById(R.id.rv_report_activity_top_page);
          scrollView = (ScrollView) findViewById(R.id.report_scrollview);

          reason1Layout = (RelativeLayout) findViewById(R.id.ll_report_reason1);
          reason2Layout = (RelativeLayout) findViewById(R.id.ll_report_reason2);
          reason3Layout = (RelativeLayout) findViewById(R.id.ll_report_reason3);
          reason4Layout = (RelativeLayout) findViewById(R.id.ll_report_reason4);
          reason5Layout = (RelativeLayout) findViewById(R.id.ll_report_reason5);
          reason6Layout = (RelativeLayout) findViewById(R.id.ll_report_reason6);
          reason7Layout = (RelativeLayout) findViewById(R.id.ll_report_reason7);
          reason8Layout = (RelativeLayout) findViewById(R.id.ll_report_reason8);
          reason9Layout = (RelativeLayout) findViewById(R.id.ll_report_reason9);
          reason10Layout = (RelativeLayout) findViewById(R.id.ll_report_reason10);
          reason11Layout = (RelativeLayout) findViewById(R.id.ll_report_reason11);

          reasonIcon1 = (ImageView) findViewById(R.id.iv_report_re_1);
          reasonIcon2 = (ImageView) findViewById(R.id.iv_report_re_2);
          reasonIcon3 = (ImageView) findViewById(R.id.iv_report_re_3);
          reasonIcon4 = (ImageView) findViewById(R.id.iv_report_re_4);
          reasonIcon5 = (ImageView) findViewById(R.id.iv_report_re_5);
          reasonIcon6 = (ImageView) findViewById(R.id.iv_report_re_6);
          reasonIcon7 = (ImageView) findViewById(R.id.iv_report_re_7);
          reasonIcon8 = (ImageView) findViewById(R.id.iv_report_re_8);
          reasonIcon9 = (ImageView) findViewById(R.id.iv_report_re_9);
          reasonIcon10 = (ImageView) findViewById(R.id.iv_report_re_10);
          reasonIcon11 = (ImageView) findViewById(R.id.iv_report_re_11);

          reasonText1 = (TextView) findViewById(R.id.tv_reason1);
          reasonText2 = (TextView) findViewById(R.id.tv_reason2);
          reasonText3 = (TextView) findViewById(R.id.tv_reason3);
          reasonText4 = (TextView) findViewById(R.id.tv_reason4);
          reasonText5 = (TextView) findViewById(R.id.tv_reason5);
          reasonText6 = (TextView) findViewById(R.id.tv_reason6);
          reasonText7 = (TextView) findViewById(R.id.tv_reason7);
          reasonText8 = (TextView) findViewById(R.id.tv_reason8);
          reasonText9 = (TextView) findViewById(R.id.tv_reason9);
          reasonText10 = (TextView) findViewById(R.id.tv_reason10);
          reasonText11 = (TextView) findViewById(R.id.tv_reason11);

          contentEditText = (EditText) findViewById(R.id.et_activity_report_content);
          addImageView1 = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
          addImageView2 = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
          addImageView3 = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
          addImageView4 = (SimpleDraweeView) findViewById(R.id.iv_add_image4);
          pictureContainer = (LinearLayout) findViewById(R.id.lv_add_picture);

          removeImage1 = (ImageView) findViewById(R.id.iv_remove_image1);
          removeImage2 = (ImageView) findViewById(R.id.iv_remove_image2);
          removeImage3 = (ImageView) findViewById(R.id.iv_remove_image3);
          removeImage4 = (ImageView) findViewById(R.id.iv_remove_image4);

          addImageSign1 =(ImageView) findViewById(R.id.iv_add_image_sign_1);
          addImageSign2 =(ImageView) findViewById(R.id.iv_add_image_sign_2);
          addImageSign3 =(ImageView) findViewById(R.id.iv_add_image_sign_3);
          addImageSign4 =(ImageView) findViewById(R.id.iv_add_image_sign_4);
          sizeTextView = (TextView) findViewById(R.id.tv_tool_et_emojicon);
          // The counter is hidden here, though afterTextChanged keeps updating its text.
          sizeTextView.setVisibility(View.GONE);

        tipView = (TextView) findViewById(R.id.tv_report_tip);
    }

    @Override
    public void setViewStatus() {
        // Depends on objectType from handleIntent and on the views from initView. All reason rows
        // are hidden first, then shown by type: 11 rows for content, 8 for comments and 9 for
        // users.
        statusViewHelper = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) findViewById(R.id.rv_report_activity_top_page);
            }
        };

        // Sets how the status bar and navigation bar look on this screen.
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);


        SwipeBackHelper.c(this).c(false);

        backButton.setOnClickListener(this);
        reason1Layout.setOnClickListener(this);
        reason2Layout.setOnClickListener(this);
        reason3Layout.setOnClickListener(this);
        reason4Layout.setOnClickListener(this);
        reason5Layout.setOnClickListener(this);
        reason6Layout.setOnClickListener(this);
        reason7Layout.setOnClickListener(this);
        reason8Layout.setOnClickListener(this);
        reason9Layout.setOnClickListener(this);
        reason10Layout.setOnClickListener(this);
        reason11Layout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        //添加监听
        contentEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                sizeTextView.setText(getString(R.string.content_size_max, number + "", maxContentLength + ""));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {}
        });

        //初始化上图监听事件
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);

        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);

        addImageView1.setVisibility(View.VISIBLE);
        addImageView2.setVisibility(View.GONE);
        addImageView3.setVisibility(View.GONE);
        addImageView4.setVisibility(View.GONE);

        // The sign, drawee and remove views of all four slots go to onClick, which maps each to
        // its slot index.
        addImageSign1.setOnClickListener(this);
        addImageSign2.setOnClickListener(this);
        addImageSign3.setOnClickListener(this);
        addImageSign4.setOnClickListener(this);
        removeImage1.setOnClickListener(this);
        removeImage2.setOnClickListener(this);
        removeImage3.setOnClickListener(this);
        removeImage4.setOnClickListener(this);
        addImageView1.setOnClickListener(this);
        addImageView2.setOnClickListener(this);
        addImageView3.setOnClickListener(this);
        addImageView4.setOnClickListener(this);

        // All rows are hidden first, so an objectType that matches none of the three codes shows
        // no rows. Then no reason can be picked and validateReason stops every submit.
        reason1Layout.setVisibility(View.GONE);
        reason2Layout.setVisibility(View.GONE);
        reason3Layout.setVisibility(View.GONE);
        reason4Layout.setVisibility(View.GONE);
        reason5Layout.setVisibility(View.GONE);
        reason6Layout.setVisibility(View.GONE);
        reason7Layout.setVisibility(View.GONE);
        reason8Layout.setVisibility(View.GONE);
        reason9Layout.setVisibility(View.GONE);
        reason10Layout.setVisibility(View.GONE);
        reason11Layout.setVisibility(View.GONE);

        if(objectType.equals(TYPE_CONTENT)){
          // The title changes only for content reports opened with from_type "1". In other content
          // cases the layout's own title stays.
          if ("1".equals(fromType)) {
            // 意见反馈
            titleView.setText(R.string.report_idea);
          }
            reason1Layout.setVisibility(View.VISIBLE);
            reason2Layout.setVisibility(View.VISIBLE);
            reason3Layout.setVisibility(View.VISIBLE);
            reason4Layout.setVisibility(View.VISIBLE);
            reason5Layout.setVisibility(View.VISIBLE);
            reason6Layout.setVisibility(View.VISIBLE);
            reason7Layout.setVisibility(View.VISIBLE);
            reason8Layout.setVisibility(View.VISIBLE);
            reason9Layout.setVisibility(View.VISIBLE);
            reason10Layout.setVisibility(View.VISIBLE);
            reason11Layout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);

            // Labels are set per object type, so highlightReason copies these strings into
            // selectedReason.
            reasonText1.setText(getResources().getString(R.string.report_aty_reason_weifa));
            reasonText2.setText(getResources().getString(R.string.report_aty_reason_shizheng));
            reasonText3.setText(getResources().getString(R.string.report_aty_reason_sex));
            reasonText4.setText(getResources().getString(R.string.report_aty_reason_guanggao));
            reasonText5.setText(getResources().getString(R.string.report_aty_reason_youhai));
            reasonText6.setText(getResources().getString(R.string.report_aty_reason_qizha));
            reasonText7.setText(getResources().getString(R.string.report_aty_reason_danger));
            reasonText8.setText(getResources().getString(R.string.report_aty_reason_mingyu));
            reasonText9.setText(getResources().getString(R.string.report_aty_reason_zhuzuo));
            reasonText10.setText(getResources().getString(R.string.report_aty_reason_underage));
            reasonText11.setText(getResources().getString(R.string.report_aty_reason_other));
    }else if (objectType.equals(TYPE_COMMENT)){//评论
        titleView.setText(R.string.report_comment);
        reason1Layout.setVisibility(View.VISIBLE);
        reason2Layout.setVisibility(View.VISIBLE);
        reason3Layout.setVisibility(View.VISIBLE);
        reason4Layout.setVisibility(View.VISIBLE);
        reason5Layout.setVisibility(View.VISIBLE);
        reason6Layout.setVisibility(View.VISIBLE);
        reason7Layout.setVisibility(View.VISIBLE);
        reason8Layout.setVisibility(View.VISIBLE);
        reason9Layout.setVisibility(View.GONE);
        reason10Layout.setVisibility(View.GONE);
        reason11Layout.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);

        reasonText1.setText(getResources().getString(R.string.report_aty_reason_weifa));
        reasonText2.setText(getResources().getString(R.string.report_aty_reason_sex));
        reasonText3.setText(getResources().getString(R.string.report_aty_reason_guanggao));
        reasonText4.setText(getResources().getString(R.string.report_aty_reason_youhai));
        reasonText5.setText(getResources().getString(R.string.report_aty_reason_qizha));
        reasonText6.setText(getResources().getString(R.string.report_aty_reason_wuru));
        reasonText7.setText(getResources().getString(R.string.report_aty_reason_saorao));
        reasonText8.setText(getResources().getString(R.string.report_aty_reason_other));
    }else if (objectType.equals(TYPE_USER)){//用户
        titleView.setText(R.string.report_user);
        reason1Layout.setVisibility(View.VISIBLE);
        reason2Layout.setVisibility(View.VISIBLE);
        reason3Layout.setVisibility(View.VISIBLE);
        reason4Layout.setVisibility(View.VISIBLE);
        reason5Layout.setVisibility(View.VISIBLE);
        reason6Layout.setVisibility(View.VISIBLE);
        reason7Layout.setVisibility(View.VISIBLE);
        reason8Layout.setVisibility(View.VISIBLE);
        reason9Layout.setVisibility(View.VISIBLE);
        reason10Layout.setVisibility(View.GONE);
        reason11Layout.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);

        reasonText1.setText(getResources().getString(R.string.report_aty_reason_weifa));
        reasonText2.setText(getResources().getString(R.string.report_aty_reason_sex));
        reasonText3.setText(getResources().getString(R.string.report_aty_reason_guanggao));
        reasonText4.setText(getResources().getString(R.string.report_aty_reason_renshen));
        reasonText5.setText(getResources().getString(R.string.report_aty_reason_youhai));
        reasonText6.setText(getResources().getString(R.string.report_aty_reason_zhapian));
        reasonText7.setText(getResources().getString(R.string.report_aty_reason_shizheng));
        reasonText8.setText(getResources().getString(R.string.report_aty_reason_weichengnian));
        reasonText9.setText(getResources().getString(R.string.report_aty_reason_other));
    }

    }

    @Override
    public void handleIntent(Intent intent) {
        // Any of the three extras may be missing.
        objectType = intent.getStringExtra("objectType");
        objectId = intent.getStringExtra("objectId");
        fromType = intent.getStringExtra("from_type");

        // Missing or empty type and id become "", so the equals calls in setViewStatus and the
        // request arguments never see null.
        if (TextUtils.isEmpty(objectType)) {
            objectType = "";
        }
        if (TextUtils.isEmpty(objectId)) {
            objectId = "";
        }

      // Screen width minus 39 dp, split into four slots and truncated. For example, 1080 px with
      // dp2px(39) = 117 gives (1080 - 117) / 4 = 240.75, so 240.
      imageSize = (int) (((float) ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(
          39)) / 4f);

        // Created here and relied on by goBack, releaseResources and submit, so handleIntent has to
        // run before any of them.
        selectedImages = new ArrayList<ImageItem>();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The drawee view and the add sign of the same slot both open the
        // picker for that slot.
        int id = v.getId();
        if(id == R.id.iv_back_close){
            goBack();

        }else if (id == R.id.ll_report_reason1) {
            selectReason(1);

        }else if (id == R.id.ll_report_reason2) {
            selectReason(2);

        }else if (id == R.id.ll_report_reason3) {
            selectReason(3);

        }else if (id == R.id.ll_report_reason4) {
            selectReason(4);

        }else if (id == R.id.ll_report_reason5) {
            selectReason(5);

        }else if (id == R.id.ll_report_reason6) {
            selectReason(6);

        }else if (id == R.id.ll_report_reason7) {
            selectReason(7);

        }else if (id == R.id.ll_report_reason8) {
            selectReason(8);

        }else if (id == R.id.ll_report_reason9) {
            selectReason(9);

        }else if (id == R.id.ll_report_reason10) {
            selectReason(10);
        }else if (id == R.id.ll_report_reason11) {
            selectReason(11);
        }else if(id ==  R.id.iv_add_image1){
          pickImage(0);
        }else if(id ==  R.id.iv_add_image2){
          pickImage(1);
        }else if(id ==  R.id.iv_add_image3){
          pickImage(2);
        }else if(id ==  R.id.iv_add_image4){
          pickImage(3);
        }else if(id ==  R.id.iv_add_image_sign_1){
          pickImage(0);
        }else if(id ==  R.id.iv_add_image_sign_2){
          pickImage(1);
        }else if(id ==  R.id.iv_add_image_sign_3){
          pickImage(2);
        } else if (id == R.id.iv_add_image_sign_4) {
          pickImage(3);
        }else if(id ==  R.id.iv_remove_image1){
            removeImage(0);
        }else if(id ==  R.id.iv_remove_image2){
            removeImage(1);
        }else if(id ==  R.id.iv_remove_image3){
            removeImage(2);
        }else if(id ==  R.id.iv_remove_image4){
            removeImage(3);
        }else if(id ==  R.id.tv_report_commit){
            // Commit always calls submit. A missing reason is caught there by validateReason, not
            // by disabling the button.
            submit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. If any result is not granted an explanation dialog is
        // shown; an empty results array counts as granted, because the loop never runs. The picker
        // is not reopened either way.
        if (requestCode == 2) {
            boolean permissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (!permissionGranted) {
                CommonUtils.showActionDialog(this,
                        R.string.permission_storage_start,
                        R.string.permission_storage_start_desc, null);
            }
        }
    }


}
