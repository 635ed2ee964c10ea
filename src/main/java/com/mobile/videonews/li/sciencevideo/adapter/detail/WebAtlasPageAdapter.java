/*
 * Pages through a list of images, one zoomable PhotoDraweeView per page, for use in a ViewPager.
 * instantiateItem builds a fresh view for each page and raises its zoom limit for tall images.
 * setPrimaryItem records which page and view are in focus. The tap handlers use that view's scale
 * to close the host activity only when the image is not zoomed. A long press opens an option sheet
 * whose save option stores the focused image. The sheet is created only when the context is an
 * Activity.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.busservice.detail.WebAtlasAty;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageUtil;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.OnPhotoTapListener;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.OnViewTapListener;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.PhotoDraweeView;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * @类名：网页画报的图集适配器
 */
public class WebAtlasPageAdapter extends PagerAdapter {

    private Context context;
    private List<ImageInfo> images;
    /**
     * Updated by setPrimaryItem; selects which image URL the save option writes.
     */
    private int currentPosition;
    private OptionPopupWindow actionSheet;
    /**
     * The view of the focused page; null until the pager first reports a primary item.
     */
    private PhotoDraweeView currentView;
    private String titleText;
    private String subtitleText;
    private String footerText;

    public WebAtlasPageAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;
        if(context instanceof Activity){
            initActionSheet();
        }
    }

    /**
     * A tap on the photo and a tap on the view around it both lead to closeOnTap.
     */
    OnPhotoTapListener tapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            closeOnTap();
        }
    };

    OnViewTapListener viewTapListener = new OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            closeOnTap();
        }
    };


    /**
     * If the host is WebAtlasAty, it is updated first; then the option sheet opens centered over
     * the page. Returning true consumes the long press.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (context instanceof WebAtlasAty) {
                ((WebAtlasAty) context).updateSwipeBack();
            }
            actionSheet.showAtLocation(v, Gravity.CENTER, 0, 0);
            return true;
        }
    };

    /**
     * Closes the host only when it is a BaseFragmentActivity and the current scale is exactly 1;
     * before any page is focused, getCurrentScale reports 1.
     */
    private void closeOnTap() {
        if(context instanceof BaseFragmentActivity){
            if(1 == getCurrentScale()){
                ((BaseFragmentActivity) context).goBack();
            }
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the view itself, which instantiateItem returns as the page object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to PagerAdapter, which reports POSITION_UNCHANGED, so existing pages are kept
        // across notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageInfo info = images.get(position);
        String url = info.getUrl();
        int photoWidth = info.getWidth();
        int photoHeight = info.getHeight();
        PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
        //长图（图片高度超过屏幕高度）时，放大上限至少能让图片铺满屏幕宽度
        if (photoHeight > photoWidth) {
            float screenWidth = ScreenUtils.getScreenWidth();
            float screenHeight = ScreenUtils.getScreenHeight();
            float height = photoHeight;
            if (height > screenHeight) {
                float w2hRatio6Screen = screenWidth / (photoWidth / (height / screenHeight));
                if (w2hRatio6Screen > photoDraweeView.getMaximumScale()) {
                    photoDraweeView.setMaximumScale(w2hRatio6Screen);
                }
            }
        }
        // The loader receives the image's own width and height along with the URL.
        FrescoImageLoader.loadPhotoImage(photoDraweeView, url, photoWidth, photoHeight);

        photoDraweeView.setOnViewTapListener(viewTapListener);
        photoDraweeView.setOnPhotoTapListener(tapListener);
        photoDraweeView.setOnLongClickListener(longClickListener);
        photoDraweeView.setBackgroundColor(0x00000000);
        try {
            // If adding the view throws, the trace is printed and the view is still returned as
            // the page object.
            container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoDraweeView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Recorded on each page change so that the save option and the tap check act on the
        // visible image.
        currentPosition = position;
        currentView = (PhotoDraweeView) object;
    }

    /**
     * Creates the sheet at most once; its options are listed as cancel then save, and only option
     * 1 is acted on.
     */
    private void initActionSheet() {
        if (actionSheet == null) {
            actionSheet = new OptionPopupWindow((Activity) context, CommonUtils.getFormattedString(R.string.pic_save),
                    new String[]{CommonUtils.getFormattedString(R.string.cancel), CommonUtils.getFormattedString(R.string.pic_save)});
        }
        actionSheet.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {

            @Override
            public boolean onOptionClick(View v, int option) {

                switch (option) {
                    case 1:
                        // Without storage permission it asks for it and returns true without
                        // saving; the user has to choose save again after granting it.
                        if (!PermissionUtils.hasStoragePermission(context)) {
                            PermissionUtils.requestStoragePermission(context);
                            return true;
                        }
                        FrescoImageUtil.saveImage(images.get(currentPosition).getUrl(), context);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void setPageInfo(String titleText, String subtitleText, String footerText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public PhotoDraweeView getCurrentView() {
        return currentView;

    }

    /**
     * Falls back to 1, the unzoomed value, when no page is focused yet.
     */
    public float getCurrentScale(){
        if(null != currentView){
            return currentView.getScale();
        }
        return 1 ;

    }
}
