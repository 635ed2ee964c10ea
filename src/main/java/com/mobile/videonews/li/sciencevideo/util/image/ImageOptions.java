/*
 * A fixed set of loading options built with Builder. The fields are package-private, so
 * ImageLoader.Request reads them directly.
 */
package com.mobile.videonews.li.sciencevideo.util.image;

import android.graphics.drawable.Drawable;

/**
 * 本地图片加载选项: 目标尺寸, 是否居中裁剪, 占位图
 */
public class ImageOptions {

    /**
     * Target size for downsampling; 0, the builder default, keeps the full size.
     */
    final int width;
    final int height;
    final boolean centerCrop;
    /**
     * A null placeholder clears the view's drawable until the image arrives.
     */
    final Drawable placeholder;

    /**
     * The values are copied here, so changing the builder later does not alter options already
     * built.
     */
    private ImageOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        centerCrop = builder.centerCrop;
        placeholder = builder.placeholder;
    }

    public static class Builder {
        private int width;
        private int height;
        private boolean centerCrop;
        private Drawable placeholder;

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder centerCrop() {
            centerCrop = true;
            return this;
        }

        public Builder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
