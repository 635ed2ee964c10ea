/*
 * Shows one square media card in a RecyclerView gallery grid and toggles its selection when the
 * picture is tapped. A holder is built through create, given a listener with setListener, and then
 * filled by bindMedia. Binding loads the picture, shows a duration label when the duration is
 * nonzero, and restores the tick from MediaInfo.selected. onClick flips both the holder's flag and
 * the shared MediaInfo, refuses a new selection that would pass MultiSelectConfig.getMaxCount, and
 * then reports the tap. bindMedia and setListener must run before any click, since onClick
 * dereferences mediaInfo and listener.
 */
package com.mobile.videonews.li.sciencevideo.adapter.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.album.MultiSelectConfig;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.GalleryAdapter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader;
import com.mobile.videonews.li.sciencevideo.util.image.ImageLoader;
import com.mobile.videonews.li.sciencevideo.util.image.ImageOptions;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.io.File;

public class AlbumCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView picView;
    private Context context;
    private ThumbnailLoader loader;
    private final ImageView manageTag;
    /**
     * Mirrors mediaInfo.selected for the bound item; bindInfo resets it on every bind, so a
     * recycled holder does not keep the previous item's state.
     */
    private boolean selected = false;
    private MediaInfo mediaInfo;
    private ItemClickListener listener;
    private final ConstraintLayout rootLayout;
    private final TextView cornerText;
    private final TextView titleText;
    private final MultiSelectConfig albumCallback;
    private final GalleryAdapter galleryAdapter;
    /**
     * Square edge in pixels, used both for the root layout and as the size requested from
     * ImageLoader, so images are decoded at the size they are shown.
     */
    private int cardSize;
    private int maxSelect = 9;

    public static interface ItemClickListener {
        public void onItemClick(View v, MediaInfo info);
    }

    public AlbumCardHolder(Context context, View itemView, ThumbnailLoader loader, MultiSelectConfig albumCallback, GalleryAdapter galleryAdapter) {

        super(itemView);
        this.context = context;
        this.loader = loader;
        this.albumCallback = albumCallback;
        this.galleryAdapter = galleryAdapter;
        picView = itemView.findViewById(R.id.sd_card_pic);
        manageTag = itemView.findViewById(R.id.iv_manage_tag);
        rootLayout = itemView.findViewById(R.id.item_small_card_root);
        cornerText = itemView.findViewById(R.id.tv_ad_corner);
        titleText = itemView.findViewById(R.id.tv_searchcont_title);
        // Stores the holder on the item view, so code that only has the view can get back to the
        // holder.
        itemView.setTag(this);
        picView.setOnClickListener(this);

        // three cards per row with 30dp of total spacing
        cardSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30)) / 3;
        // Example: on a 1080px-wide screen where dp2px(30) returns 90, each side is (1080 - 90) /
        // 3 = 330px.
        ViewUtils.setSize(rootLayout, cardSize, cardSize);

    }

    @Override
    public void onClick(View v) {
        // Deselecting is always allowed; only adding a selection is checked against the limit.
        if (selected) {
            selected = false;
            mediaInfo.setSelected(false);
            manageTag.setImageResource(R.drawable.icon_unselect_circle);
        } else {
            // Without a MultiSelectConfig there is no upper limit on selections.
            if (albumCallback != null) {
                // Counts the item about to be added. With getMaxCount() of 9 and 8 already
                // selected, 9 - 9 = 0 and the tap is accepted. With 9 selected, 9 - 10 = -1, so a
                // toast is shown and neither the state nor the listener is touched.
                int canSelect = albumCallback.getMaxCount() - (galleryAdapter.getSelectedList().size() + 1);
                if (canSelect < 0) {
                    Toast.makeText(context, "最多选择9张", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            selected = true;
            mediaInfo.setSelected(true);
            manageTag.setImageResource(R.drawable.icon_select_circle);
        }
        // Called after the state change, for both select and deselect, so the listener sees the
        // updated MediaInfo.selected.
        listener.onItemClick(v, mediaInfo);
    }


    public static AlbumCardHolder create(ViewGroup parent, ThumbnailLoader loader, MultiSelectConfig albumCallback, GalleryAdapter galleryAdapter) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_card, parent, false);
        return new AlbumCardHolder(parent.getContext(), itemView, loader, albumCallback, galleryAdapter);
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public void bindMedia(MediaInfo mediaInfo, boolean isChecked) {
        this.mediaInfo = mediaInfo;
        bindInfo(mediaInfo);
    }

    public void bindInfo(MediaInfo mediaInfo) {
        // A null item leaves the views showing whatever was bound before.
        if (mediaInfo == null)
            return;
        // Records which item this view now shows, so the asynchronous thumbnail callback below can
        // tell whether the view has been rebound since.
        picView.setTag(R.id.tag_first, ThumbnailLoader.getThumbnailKey(mediaInfo.type, mediaInfo.id));
        // The cached thumbnail file is used only when its path is set and the file exists;
        // otherwise the card falls back to the media itself.
        if (mediaInfo.thumbnailPath == null || !fileExists(mediaInfo.thumbnailPath)) {
            if (mediaInfo.type == 1) {
                String url;
                if (Build.VERSION.SDK_INT >= 29) {
                    url = mediaInfo.fileUri;
                } else {
                    url = "file://" + mediaInfo.filePath;
                }
                new ImageLoader().load(picView.getContext(), url, new ImageOptions.Builder().size(cardSize, cardSize).centerCrop().placeholder(new ColorDrawable(Color.GRAY)).build()).into(picView);
            } else {
                // Clears any bitmap left from the previous item before the asynchronous thumbnail
                // arrives.
                picView.setImageDrawable(new ColorDrawable(Color.GRAY));
                loader.loadThumbnail(mediaInfo.type, mediaInfo.id, 0, new ThumbnailLoader.ThumbnailCallback() {
                    @Override
                    public void onThumbnailLoaded(int id, Bitmap thumbnailBitmap) {
                        // ignore results for a view that has been rebound meanwhile
                        if (id == (Integer) picView.getTag(R.id.tag_first))
                            picView.setImageBitmap(thumbnailBitmap);
                    }
                });
            }

        } else {
            String url;
            // On API 29 and later this also uses fileUri, so there the media itself is loaded
            // rather than the file at thumbnailPath.
            if (Build.VERSION.SDK_INT >= 29) {
                url = mediaInfo.fileUri;
            } else {
                url = "file://" + mediaInfo.thumbnailPath;
            }
            new ImageLoader().load(picView.getContext(), url, new ImageOptions.Builder().size(cardSize, cardSize).centerCrop().placeholder(new ColorDrawable(Color.GRAY)).build()).into(picView);

        }

        // The duration is in milliseconds, as setDuration divides by 1000; zero hides the label
        // entirely.
        int duration = mediaInfo.duration;
        if (duration == 0) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            setDuration(titleText, duration);
        }

        // Re-applied on every bind because holders are recycled and the tick icon would otherwise
        // keep the last item's state.
        if (mediaInfo.selected) {
            selected = true;
            manageTag.setImageResource(R.drawable.icon_select_circle);
        } else {
            selected = false;
            manageTag.setImageResource(R.drawable.icon_unselect_circle);
        }

    }


    private boolean fileExists(String path) {
        if (path == null)
            return false;
        File file = new File(path);
        return file.exists();
    }


    private void setDuration(TextView view, int duration) {
        if (duration == 0) {
            return;
        }
        int minute = 0;
        int second = 0;
        float temp = duration / 1000.0f;
        // Rounds to the nearest second before splitting. For example, 65,400 ms becomes 65 s and
        // "1:05", while 59,600 ms rounds up to 60 s and shows "1:00". Minutes are not wrapped into
        // hours.
        second = Math.round(temp);
        minute = second / 60;
        second = second % 60;
        String ret = String.format("%d:%02d", minute, second);
        view.setText(String.format(ret));
    }


}
