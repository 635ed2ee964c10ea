/*
 * Binds each folder item to a card and reacts after a card has flipped its item's selected flag.
 * onItemClick updates selectedList, clearing earlier picks in single mode. It then tells the
 * select-change listener and the item-click listener, in that order. selectedList is separate from
 * medias, so setData for another folder keeps the picks.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.act.album.MultiSelectConfig;
import com.mobile.videonews.li.sciencevideo.adapter.album.AlbumCardHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery grid: one AlbumCardHolder per item of the folder shown. A tap toggles the item's
 * selection in its holder; the adapter keeps the selected items, in the order they were picked,
 * across folders. With single selection, picking an item unpicks the one picked before.
 */
public class GalleryAdapter extends RecyclerView.Adapter<AlbumCardHolder> implements AlbumCardHolder.ItemClickListener {

    public interface OnSelectChangeListener {
        void onSelectChanged(List<MediaInfo> selectedMedia);
    }

    interface OnItemClickListener {
        void onItemClick(MediaInfo info);
    }

    private final ThumbnailLoader thumbnailLoader;
    private final MultiSelectConfig selectConfig;
    private final List<MediaInfo> medias = new ArrayList<>();
    /**
     * Pick order is kept, and no item appears twice.
     */
    private final List<MediaInfo> selectedList = new ArrayList<>();
    private boolean multiSelect;
    private OnSelectChangeListener selectChangeListener;
    private OnItemClickListener itemClickListener;

    public GalleryAdapter(ThumbnailLoader thumbnailLoader, MultiSelectConfig selectConfig) {
        this.thumbnailLoader = thumbnailLoader;
        this.selectConfig = selectConfig;
    }

    void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    /**
     * This is the live list, not a copy, so callers see later changes.
     */
    public List<MediaInfo> getSelectedList() {
        return selectedList;
    }

    /**
     * Items are copied into medias; their selected flags stay as they were.
     */
    void setData(List<MediaInfo> data) {
        medias.clear();
        if (data != null) {
            medias.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public AlbumCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumCardHolder holder = AlbumCardHolder.create(parent, thumbnailLoader, selectConfig, this);
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumCardHolder holder, int position) {
        MediaInfo info = medias.get(position);
        // The card's look comes from the item's own flag, so the flag must stay in step with
        // selectedList.
        holder.bindMedia(info, info.selected);
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    @Override
    public void onItemClick(View v, MediaInfo info) {
        // info.selected is read as the state after the tap.
        if (info.selected) {
            // In single mode every earlier pick is unset first. For example, with A picked, a tap
            // on B unsets A, refreshes A's row and leaves [B]. Picks from other folders lose the
            // flag, but no row is refreshed for them.
            if (!multiSelect) {
                for (MediaInfo other : selectedList) {
                    other.setSelected(false);
                    int position = medias.indexOf(other);
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
                selectedList.clear();
            }
            if (!selectedList.contains(info)) {
                selectedList.add(info);
            }
        } else {
            // A tap that unselects only removes that item; the others stay.
            selectedList.remove(info);
        }
        if (selectChangeListener != null) {
            // The listener gets the live list.
            selectChangeListener.onSelectChanged(selectedList);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(info);
        }
    }
}
