/*
 * Puts a thumbnail into an ImageView for a media item. If the item's thumbnail file exists, it is
 * loaded by Glide; if not, a gray placeholder is shown and a bitmap is requested from the
 * thumbnail loader. A weak map from view to the key it last asked for makes sure a late bitmap is
 * drawn only into a view still bound to that item.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class ThumbnailBinder {
    private com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader thumbnailFetcher;

    public ThumbnailBinder(Context context) {
        thumbnailFetcher = new com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader(
                context);
    }
    /**
     * Reused for every call to build the file URI, so no new builder is created each time.
     */
    StringBuilder pathBuilder = new StringBuilder();
    /**
     * Last thumbnail key requested for each view. Weak keys let views that are no longer used drop
     * out of the map.
     */
    private final Map<ImageView, Integer> pendingKeys = new WeakHashMap<ImageView, Integer>();
    public void loadThumbnail(final MediaInfo mediaInfo,
                              final ImageView imageView) {
        // The stale key is dropped first, so a bitmap still on its way from an earlier loader
        // request can't replace this Glide image.
        if (mediaInfo.thumbnailPath != null && fileExists(mediaInfo.thumbnailPath)) {
            // media thumbnail
            pendingKeys.remove(imageView);
            // The shared builder is cleared first because it may still hold the previous path.
            pathBuilder.delete(0, pathBuilder.length());
            pathBuilder.append("file://").append(mediaInfo.thumbnailPath);
            Glide.with(imageView.getContext())
                            .load(pathBuilder.toString())
                            .into(imageView);
        } else {
            // A gray placeholder is shown at once, and the view's expected key is recorded before
            // the asynchronous request starts.
            imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
            pendingKeys.put(imageView, com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader
                    .getThumbnailKey(mediaInfo.type, mediaInfo.id));
            thumbnailFetcher.loadThumbnail(mediaInfo.type, mediaInfo.id,
                    0, new com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader.ThumbnailCallback() {
                        @Override
                        public void onThumbnailLoaded(
                                int loadedPosition, Bitmap thumbnail) {
                            // ignore results that belong to another media item
                            if (loadedPosition == com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader
                                                          .getThumbnailKey(mediaInfo.type, mediaInfo.id)) {
                                // The bitmap is drawn only if the view is still bound
                                // to this media item.
                                Integer expected = pendingKeys.get(imageView);
                                // If the view has since been rebound to another item or to a Glide
                                // image, its expected key differs or is gone, and the bitmap is
                                // not drawn.
                                if (expected != null && expected == loadedPosition) {
                                    imageView.setImageBitmap(thumbnail);
                                }
                                // The item's orientation is read from its video file when its own
                                // thumbnail arrives, whether or not the bitmap was drawn.
                                mediaInfo.orientation = CommonUtils.getVideoOrientation(mediaInfo.filePath);
                            }
                        }
                    });
        }
    }


    /**
     * A null path counts as not existing; otherwise the result is whether the file is on disk.
     */
    private boolean fileExists(String path) {
        if (path == null) {
            return Boolean.valueOf(false);
        }else {
            return Boolean.valueOf(new File(path).exists());
        }
    }
}
