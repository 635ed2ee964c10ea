/*
 * Loads an image URL into a Fresco drawee view using fixed presets for scale type, placeholder,
 * background and rounded corners. Most methods pick those presets and hand the work to
 * DraweeImageLoader. loadImageWithCorners and loadPhotoImage configure the view's hierarchy
 * themselves, then build an ImageRequest and a pipeline controller and attach it to the view.
 * Because those two change the view's existing hierarchy, any setting they leave alone keeps the
 * value from an earlier load.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.widget.photodraweeview.PhotoDraweeView;
import com.mobile.videonews.li.sdk.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Fresco图片加载类
 */
public class FrescoImageLoader {


    /**
     * Stretches the image to fill the view (FIT_XY). reqWidth and reqHeight are passed through as
     * given, with no dp conversion, unlike loadCenterCropImage.
     */
    public static void loadFitImage(SimpleDraweeView simpleDraweeView, String url,int reqWidth,int reqHeight) {
        DraweeImageLoader.loadImage(simpleDraweeView,url, ScalingUtils.ScaleType.FIT_XY, reqWidth, reqHeight,
                null);
    }

    /**
     * reqWidth is taken in dp and converted to pixels before the call. The loading drawable and a
     * secondary text color are the preset placeholder resources.
     */
    public static void loadCenterCropImage(SimpleDraweeView simpleDraweeView, String url,int reqWidth) {
        DraweeImageLoader.loadImage(simpleDraweeView,url, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.loading,
                R.color.li_secondary_assist_text_color, ScreenUtils.dp2px(reqWidth), null);
    }

    /**
     * Same call as loadFitImage, with size as the first dimension and 0 as the second.
     */
    public static void loadFitImageAtSize(SimpleDraweeView simpleDraweeView, String url,int size) {
        DraweeImageLoader.loadImage(simpleDraweeView,url, ScalingUtils.ScaleType.FIT_XY, size, 0, null);
    }

    /**
     * 加载中心裁剪图片,默认占位图为背景色加loading图
     */
    public static void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        FrescoImageLoader.loadCenterCropImage(simpleDraweeView,url,0);
    }


    public static void loadRoundedImage(SimpleDraweeView simpleDraweeView, String url
            ,float topLeft, float topRight, float bottomRight, float bottomLeft) {

        // Center-crops with per-corner radii in the order top-left, top-right, bottom-right,
        // bottom-left, which is the order RoundingParams.fromCornersRadii takes. The -1 and null
        // arguments pass through to DraweeImageLoader unchanged.
        DraweeImageLoader.loadRoundedImage(simpleDraweeView,url, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.bg_retry_dark ,
                R.drawable.corners_999999_5dp, RoundingParams.fromCornersRadii(topLeft,topRight,bottomRight,bottomLeft),-1,null);
    }

    public static void loadImageWithCorners(SimpleDraweeView simpleDraweeView, String url
            ,ScalingUtils.ScaleType scaleType,float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Builds the load by hand. The scale type, placeholder, failure image and rounding are set
        // on the hierarchy before the controller is attached at the end.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
        simpleDraweeView.setBackgroundResource(R.drawable.corners_999999_5dp);
        hierarchy.setFailureImage(R.drawable.bg_retry_dark, ScalingUtils.ScaleType.CENTER);
        hierarchy.setPlaceholderImage(R.drawable.bg_retry_dark, ScalingUtils.ScaleType.CENTER);
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(topLeft,topRight,bottomRight,bottomLeft));
        // url must be non-null, because it is parsed here and lowercased below.
        Uri uri = Uri.parse(url);
        // Integer.MAX_VALUE for width, height and maximum bitmap size is a bound no image reaches,
        // so the pipeline is never asked to shrink the decoded bitmap.
        ResizeOptions resizeOptions = new ResizeOptions(Integer.MAX_VALUE, Integer.MAX_VALUE, 2147483647f, 2147483647f);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
        PipelineDraweeControllerBuilder controllerBuilder =
                (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder();
        // Animation autoplays when the lowercased URL contains ".gif" anywhere, so both "a.GIF"
        // and "a.gif?x=1" match.
        controllerBuilder.setAutoPlayAnimations(url.toLowerCase().contains(".gif"));
        // No old controller is passed, so each call attaches a newly built controller.
        controllerBuilder.setImageRequest(request).setControllerListener(null);
        simpleDraweeView.setController(controllerBuilder.build());
    }


    public static void loadTopRoundedImage(SimpleDraweeView simpleDraweeView, String url,float topLeft, float topRight) {
        // Rounds only the top two corners, with both bottom radii fixed at 0. The second resource
        // is the top-right corners drawable.
        DraweeImageLoader.loadRoundedImage(simpleDraweeView,url, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.bg_retry_dark ,
                R.drawable.corners_999999_5dp_topright,
                RoundingParams.fromCornersRadii(topLeft, topRight, 0, 0),
                -1,
                null);
    }

    /**
     * 圆形头像，placeholderRes为占位与失败图，borderColor为1dp描边的颜色值
     */
    public static void loadAvatar(SimpleDraweeView simpleDraweeView, String url, int placeholderRes, int borderColor) {
        // Crops the image to a circle and draws a border in borderColor, 1 dp wide after
        // conversion to pixels. The second resource is transparent.
        DraweeImageLoader.loadRoundedImage(simpleDraweeView, url, ScalingUtils.ScaleType.CENTER_CROP, placeholderRes,
                R.color.transparent, RoundingParams.asCircle().setBorder(borderColor, ScreenUtils.dp2px(1)), -1, null);
    }

    public static void loadImageScaled(SimpleDraweeView simpleDraweeView, String url,ScalingUtils.ScaleType
            scaleType) {
        // Uses the caller's scale type with a transparent drawable and a common background color.
        // The width argument is 0 dp.
        DraweeImageLoader.loadImage(simpleDraweeView,url, scaleType, R.drawable.transparent,
                R.color.li_common_bg1, ScreenUtils.dp2px(0), null);
    }

    public static void loadSizedImage(SimpleDraweeView simpleDraweeView, String url, int widthInDP, int heightInDP, int degrees) {
        // The URL is first rewritten by DraweeImageLoader.getDpiUrl. widthInDP, heightInDP and
        // degrees then pass through unchanged.
        DraweeImageLoader.loadSizedImage(simpleDraweeView, DraweeImageLoader.getDpiUrl(url), widthInDP, heightInDP, degrees);
    }

    public static void loadPhoto(PhotoDraweeView photoDraweeView, String url) {
      FrescoImageLoader.loadPhotoImage(photoDraweeView,url,-1,-1);
    }

    public static void loadPhotoImage(final PhotoDraweeView drawee, String url, int color, final int
            BgColor) {
        Uri uri = Uri.parse(url);
        // Autoplay needs a case-sensitive "gif" suffix, so "a.GIF" or a URL with a query string
        // does not autoplay here, unlike the contains check in loadImageWithCorners.
        boolean autoPlay = url.endsWith("gif");
        GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
        drawee.setBackgroundResource(R.color.transparent);
        // The loading drawable, centered inside and never scaled up, is shown both while pending
        // and after a failure.
        hierarchy.setPlaceholderImage(R.drawable.loading, ScalingUtils.ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.loading, ScalingUtils.ScaleType.CENTER_INSIDE);
        ResizeOptions resizeOptions = new ResizeOptions(Integer.MAX_VALUE, Integer.MAX_VALUE,
                2147483647f, 2147483647f);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
        // setOldController hands over the view's current controller so Fresco can reuse it rather
        // than start from nothing.
        PipelineDraweeControllerBuilder controllerBuilder =
                (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().
                        setImageRequest(request).setAutoPlayAnimations(autoPlay).
                        setOldController(drawee.getController()).setControllerListener(new
                        BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo mImageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, mImageInfo, animatable);
                                // Once the final image is set, its pixel width and height go to
                                // drawee.update. A null ImageInfo leaves the view as it was.
                                if (null == mImageInfo) return;
                                drawee.update(mImageInfo.getWidth(), mImageInfo.getHeight());
                            }
                        });
        drawee.setController(controllerBuilder.build());
    }
}
