package com.mobile.videonews.li.sciencevideo.qupai.alicrop.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.videonews.li.sciencevideo.qupai.quwidgetview.VideoSliceSeekBar;

/**
 * The frames of the clip for the strip under the trim bar: as many as fit across the screen,
 * evenly spread over the clip (or over the longest part that may be kept, when that is shorter).
 */
public class ThumbnailAdapter extends BaseAdapter {

    private static final int FRAMES_PER_SCREEN = 8;

    private final Context context;
    private final long videoDuration;
    private final ThumbnailLoader loader;
    private final int frameWidth;
    private final int count;
    private final long step;

    /**
     * videoDuration and maxDuration in milliseconds. The frames lie under the seek bar, which
     * covers the same width.
     */
    public ThumbnailAdapter(Context context, long videoDuration, int maxDuration, ThumbnailLoader loader, VideoSliceSeekBar seekBar) {
        this.context = context;
        this.videoDuration = videoDuration;
        this.loader = loader;
        this.frameWidth = context.getResources().getDisplayMetrics().widthPixels / FRAMES_PER_SCREEN;
        long span = Math.min(videoDuration, maxDuration);
        this.step = span <= 0 ? 0 : Math.max(1, span / FRAMES_PER_SCREEN);
        this.count = step == 0 ? 0 : (int) Math.max(1, Math.min(videoDuration / step, 1000));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Long getItem(int position) {
        return position * step;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(frameWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.DKGRAY);
        final long time = Math.min(getItem(position), Math.max(0, videoDuration - 1));
        view.setTag(time);
        view.setImageDrawable(null);
        loader.loadFrame(time, frameWidth, new ThumbnailLoader.FrameCallback() {
            @Override
            public void onFrameLoaded(long timeMs, Bitmap frame) {
                if (Long.valueOf(timeMs).equals(view.getTag())) {
                    view.setImageBitmap(frame);
                }
            }
        });
        return view;
    }
}
