/*
 * Wires a RecyclerView grid to a GalleryAdapter and to the title bar's folder choice. Choosing a
 * folder replaces the grid's items. A tap that leaves the item selected is passed to
 * mediaLoader.selectMedia. Every tap is passed to the media click listener. Subclasses shape the
 * grid through createAdapter, isMultiSelect and getSpanCount.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.act.album.MultiSelectConfig;

/**
 * Shows a folder of media in a grid and follows the folder chosen in the title bar. A tap on an
 * item that selects it is passed on to the loader's selection listener, and every tap to the
 * click listener.
 */
public class MediaGalleryPresenter {

    public interface OnMediaClickListener {
        void onMediaClick(MediaInfo mediaInfo);
    }

    /**
     * Protected so subclasses can reach the adapter and the selection setup.
     */
    protected GalleryAdapter adapter;
    protected MultiSelectConfig selectConfig;
    private final MediaLoader mediaLoader;
    private OnMediaClickListener mediaClickListener;

    public MediaGalleryPresenter(RecyclerView recyclerView, MediaTitleBarPresenter titleBarPresenter,
                                 MediaLoader mediaLoader, ThumbnailLoader thumbnailLoader) {
        this(recyclerView, titleBarPresenter, mediaLoader, thumbnailLoader, null);
    }

    public MediaGalleryPresenter(RecyclerView recyclerView, MediaTitleBarPresenter titleBarPresenter,
                                 MediaLoader mediaLoader, ThumbnailLoader thumbnailLoader,
                                 MultiSelectConfig selectConfig) {
        this.mediaLoader = mediaLoader;
        this.selectConfig = selectConfig;
        // createAdapter, isMultiSelect and getSpanCount run inside this constructor. An override
        // therefore sees its own subclass fields still unset.
        adapter = createAdapter(thumbnailLoader);
        adapter.setMultiSelect(isMultiSelect());
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MediaInfo info) {
                // Taps that unselect an item never reach the loader.
                if (info.selected) {
                    MediaGalleryPresenter.this.mediaLoader.selectMedia(info);
                }
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClick(info);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), getSpanCount()));
        recyclerView.setAdapter(adapter);
        // The grid shows nothing until the first folder arrives here or through showFolder.
        titleBarPresenter.setOnFolderSelectedListener(new MediaTitleBarPresenter.OnFolderSelectedListener() {
            @Override
            public void onFolderSelected(MediaFolder folder) {
                showFolder(folder);
            }
        });
    }

    public GalleryAdapter createAdapter(ThumbnailLoader thumbnailLoader) {
        return new GalleryAdapter(thumbnailLoader, selectConfig);
    }

    /**
     * Columns of the grid; the cards size themselves for three.
     */
    public int getSpanCount() {
        return 3;
    }

    public boolean isMultiSelect() {
        // Single selection unless a subclass overrides this.
        return false;
    }

    public void showFolder(MediaFolder folder) {
        // A null folder empties the grid.
        adapter.setData(folder == null ? null : folder.medias);
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }
}
