/*
 * Loads images into SimpleDraweeView through Fresco. Each public method fills in defaults and
 * passes them to load(), which changes the view's hierarchy only for the values given, so a reused
 * view keeps earlier settings for anything not passed. load() then builds an image request with
 * optional resize and rotation. It attaches a new controller that reuses the view's current one
 * and turns on animation playback for gif URLs. An empty URL only detaches the controller, after
 * the hierarchy changes have been applied.
 */
package com.mobile.videonews.li.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco加载图片：占位/失败图、背景、圆角、按尺寸缩放、gif自动播放
 */
public class DraweeImageLoader {

    /**
     * @param placeholderRes 占位与失败图，0为无
     * @param bgColorRes     背景颜色资源，-1为不设背景
     * @param reqWidth       解码宽度(px)，不大于0时按原图
     */
    public static void loadImage(SimpleDraweeView view, String url, ScalingUtils.ScaleType scaleType, int placeholderRes,
                                 int bgColorRes, int reqWidth, ControllerListener listener) {
        // -1 is the only value that skips the background; any other value is looked up as a color
        // resource.
        if (bgColorRes != -1) {
            view.setBackgroundColor(view.getResources().getColor(bgColorRes));
        }
        // The width doubles as the height, so the resize box is square.
        load(view, url, scaleType, placeholderRes, null, reqWidth, reqWidth, 0, listener);
    }

    /**
     * 按reqWidth x reqHeight(px)解码，不大于0时按原图
     */
    public static void loadImage(SimpleDraweeView view, String url, ScalingUtils.ScaleType scaleType, int reqWidth,
                                 int reqHeight, ControllerListener listener) {
        // A placeholder of 0 leaves the hierarchy's current placeholder and failure images
        // unchanged.
        load(view, url, scaleType, 0, null, reqWidth, reqHeight, 0, listener);
    }

    /**
     * @param failureRes 占位与失败图
     * @param bgRes      背景drawable
     */
    public static void loadRoundedImage(SimpleDraweeView view, String url, ScalingUtils.ScaleType scaleType, int failureRes,
                                        int bgRes, RoundingParams roundingParams, int reqWidth, ControllerListener listener) {
        // Always applied; on Android a resource id of 0 removes the background.
        view.setBackgroundResource(bgRes);
        load(view, url, scaleType, failureRes, roundingParams, reqWidth, reqWidth, 0, listener);
    }

    /**
     * 四个圆角半径(px)按左上、右上、右下、左下的顺序
     */
    public static void loadRoundedImage(SimpleDraweeView view, String url, ScalingUtils.ScaleType scaleType, int placeholderRes,
                                        float topLeft, float topRight, float bottomRight, float bottomLeft, ControllerListener listener) {
        // Zero sizes mean no resize and zero degrees means no rotation.
        load(view, url, scaleType, placeholderRes, RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft),
                0, 0, 0, listener);
    }

    /**
     * 宽高为dp，degrees为90的倍数时按该角度旋转
     */
    public static void loadSizedImage(SimpleDraweeView view, String url, int widthInDp, int heightInDp, int degrees) {
        // No scale type is passed, so the hierarchy keeps whatever scale type it already has.
        load(view, url, null, 0, null, ScreenUtils.dp2px(widthInDp), ScreenUtils.dp2px(heightInDp), degrees, null);
    }

    /**
     * 后台每张图只有一种尺寸，地址不随屏幕密度改变
     */
    public static String getDpiUrl(String url) {
        // Returns the address unchanged; null becomes "".
        return url == null ? "" : url;
    }

    private static void load(SimpleDraweeView view, String url, ScalingUtils.ScaleType scaleType, int placeholderRes,
                             RoundingParams roundingParams, int reqWidth, int reqHeight, int degrees, ControllerListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        // The same resource is used for placeholder and failure, both centered; 0 or negative
        // skips both.
        if (placeholderRes > 0) {
            hierarchy.setPlaceholderImage(placeholderRes, ScalingUtils.ScaleType.CENTER);
            hierarchy.setFailureImage(placeholderRes, ScalingUtils.ScaleType.CENTER);
        }
        if (roundingParams != null) {
            hierarchy.setRoundingParams(roundingParams);
        }
        // The hierarchy changes above are already in place before an empty URL returns here.
        if (TextUtils.isEmpty(url)) {
            view.setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resizing needs both sides positive; otherwise the image is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
        }
        // Only non-zero multiples of 90 rotate. Negatives and turns past 360 are normalised, e.g.
        // -90 gives (-90+360)%360 = 270 and 450 gives (90+360)%360 = 90.
        if (degrees != 0 && degrees % 90 == 0) {
            builder.setRotationOptions(RotationOptions.forceRotation(((degrees % 360) + 360) % 360));
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Autoplay turns on when ".gif" appears anywhere in the lowercased URL, e.g. "x.GIF?w=1";
        // setOldController lets Fresco reuse the view's existing controller instead of building
        // one from scratch.
        controllerBuilder.setImageRequest(builder.build())
                .setAutoPlayAnimations(url.toLowerCase().contains(".gif"))
                .setOldController(view.getController())
                .setControllerListener(listener);
        view.setController(controllerBuilder.build());
    }
}
