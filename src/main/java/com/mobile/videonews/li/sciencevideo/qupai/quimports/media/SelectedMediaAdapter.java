/*
 * The adapter keeps its own list of the caller's MediaInfo objects: addMedia appends, the remove
 * button and swap change the list, and updateDuration writes a new length into an item. After each
 * change that can alter the sum, notifyDurationChanged adds up the durations and reports the total
 * against maxDuration. Click handlers read the holder's adapter position at tap time, so they
 * still point at the right item after moves and removals that did not rebind the row.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.qupai.quimports.ThumbnailBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The clips picked for import, in their order. A tap on a clip asks for it to be cropped, its
 * remove button takes it out; every change of the list reports the total duration and whether it
 * is over the limit.
 */
public class SelectedMediaAdapter extends RecyclerView.Adapter<SelectedMediaViewHolder> {

    public interface SelectedMediaListener {
        void onCrop(MediaInfo mediaInfo, int index);

        void onRemove(MediaInfo mediaInfo);

        /**
         * duration is the sum in milliseconds; activated is true only when the sum is strictly
         * over the limit.
         */
        void onDurationChanged(long duration, boolean activated);
    }

    private final ThumbnailBinder thumbnailBinder;
    private final long maxDuration;
    /**
     * Holds the very MediaInfo objects passed to addMedia; updateDuration writes into them.
     */
    private final List<MediaInfo> medias = new ArrayList<>();
    private SelectedMediaListener listener;

    /**
     * maxDuration in milliseconds.
     */
    public SelectedMediaAdapter(ThumbnailBinder thumbnailBinder, long maxDuration) {
        this.thumbnailBinder = thumbnailBinder;
        this.maxDuration = maxDuration;
    }

    public void setListener(SelectedMediaListener listener) {
        this.listener = listener;
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addMedia(MediaInfo info) {
        medias.add(info);
        notifyItemInserted(medias.size() - 1);
        notifyDurationChanged();
    }

    public MediaInfo getItem(int index) {
        return medias.get(index);
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public void swap(SelectedMediaViewHolder source, SelectedMediaViewHolder target) {
        // getAdapterPosition is negative for a holder without a current position; such a pair, or
        // a swap with itself, changes nothing.
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from == to) {
            return;
        }
        // A swap keeps the sum, so no duration report follows.
        Collections.swap(medias, from, to);
        notifyItemMoved(from, to);
    }

    public void updateDuration(int index, long duration) {
        if (index < 0 || index >= medias.size()) {
            return;
        }
        // Stored as an int; an index out of range was already ignored above.
        medias.get(index).duration = (int) duration;
        notifyItemChanged(index);
        notifyDurationChanged();
    }

    private void notifyDurationChanged() {
        // Summed as a long over the int durations. Example: 30000 and 45000 ms with a 60000 ms
        // limit give 75000 and true.
        long total = 0;
        for (MediaInfo info : medias) {
            total += info.duration;
        }
        if (listener != null) {
            listener.onDurationChanged(total, total > maxDuration);
        }
    }

    @Override
    public SelectedMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default span count when the parent is not a grid.
        int columns = 4;
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
        }
        // Cells are as tall as one column is wide, e.g. 1080 px / 4 = 270 px; before the parent is
        // laid out its width is 0, so 80 dp is used instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / columns
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getResources().getDisplayMetrics());
        return new SelectedMediaViewHolder(parent.getContext(), size);
    }

    @Override
    public void onBindViewHolder(final SelectedMediaViewHolder holder, int position) {
        MediaInfo info = medias.get(position);
        thumbnailBinder.loadThumbnail(info, holder.thumbnailView);
        // Rounded to whole seconds, then shown as m:ss: 89500 ms becomes 90 s, "1:30", and 59400
        // ms gives "0:59".
        int seconds = Math.round(info.duration / 1000f);
        holder.durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time instead of using the bound position, since rows move without
                // being rebound.
                int index = holder.getAdapterPosition();
                if (index >= 0 && listener != null) {
                    listener.onCrop(medias.get(index), index);
                }
            }
        });
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                // Removed from the list and the view before the listener hears of it; the new
                // total is reported last.
                MediaInfo removed = medias.remove(index);
                notifyItemRemoved(index);
                if (listener != null) {
                    listener.onRemove(removed);
                }
                notifyDurationChanged();
            }
        });
    }
}
