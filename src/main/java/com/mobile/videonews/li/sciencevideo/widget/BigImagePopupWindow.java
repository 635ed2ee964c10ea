/*
 * Shows one image full screen in a focusable popup with a transparent background, loading the URL
 * through FrescoImageLoader into a PhotoDraweeView sized to the screen. showImage turns on a share
 * mask over the host Activity and then shows the popup centred on the given parent. The dismiss
 * listener set in the constructor turns that mask off again, so each display is bracketed by the
 * two calls. A tap on the photo or elsewhere on the view dismisses the popup.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.res.ResourcesCompat;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.OnPhotoTapListener;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.OnViewTapListener;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.PhotoDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class BigImagePopupWindow extends PopupWindow {
  private PhotoDraweeView photoView;

  public BigImagePopupWindow(Context mContext) {
    super(mContext);
    LayoutInflater inflater = LayoutInflater.from(mContext);
    View contentView = inflater.inflate(R.layout.dialog_big_image, null);
    this.setContentView(contentView);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // Focusable lets the popup take key input, so a back press goes to the popup rather than to
    // the window under it.
    this.setFocusable(true);
    // 设置背景透明
    setBackgroundDrawable(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.transparent,null));
    this.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        // The mask helper needs an Activity, so for any other context the mask is left as it is.
        if (getContentView().getContext() instanceof Activity) {
          CommonUtils.setShareMaskColorAndVisible((Activity) getContentView().getContext(), false,
                  R.color.black_p40);
        }
      }
    });

    photoView = (PhotoDraweeView) getContentView().findViewById(R.id.sd_image);
    // Both listeners close the popup: the photo tap fires on the image itself and the view tap on
    // the rest of the view, so a tap anywhere dismisses it.
    photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        closePopup();
      }
    });
    photoView.setOnViewTapListener(new OnViewTapListener() {
      @Override
      public void onViewTap(View view, float x, float y) {
        closePopup();
      }
    });

    // The drawee is sized in pixels to the full screen, whatever the inflated layout declares.
    ViewUtils.setSize(photoView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
  }

  public void showImage(View parent, String url) {
    // An empty or null URL returns before loading, so neither the mask nor the popup is shown.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    FrescoImageLoader.loadPhoto(photoView,url);
    if (getContentView().getContext() instanceof Activity) {
      CommonUtils.setShareMaskColorAndVisible((Activity) getContentView().getContext(), true,
              R.color.li_common_black);

    }
    showAtLocation(parent, Gravity.CENTER, 0, 0);
  }

  private void closePopup() {
    dismiss();
  }
}
