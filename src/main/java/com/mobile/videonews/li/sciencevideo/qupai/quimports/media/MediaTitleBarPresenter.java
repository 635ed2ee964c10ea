/*
 * A click listener on the title bar opens a new modal list popup anchored to the bar, built from
 * the loader's folder list as it stands at that moment. Each row loads its thumbnail through the
 * ThumbnailLoader and tags its image view with the item's key, so a result that arrives after the
 * row has been reused is ignored. Picking a row sets the loader's current folder, updates the
 * title text, tells the listener and closes the popup.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The folder picker of a media screen's title bar: a tap on the bar lists the loader's folders,
 * each with the thumbnail of its newest item and its size, and the chosen folder becomes the
 * current one. A title bar that is a TextView shows the chosen folder's name.
 */
public class MediaTitleBarPresenter {

    /**
     * Called after the loader's current folder has been set to the chosen one, so getCurrentFolder
     * already returns it.
     */
    interface OnFolderSelectedListener {
        void onFolderSelected(MediaFolder folder);
    }

    private final Activity activity;
    private final View titleBar;
    private final ThumbnailLoader thumbnailLoader;
    private final MediaLoader mediaLoader;
    private OnFolderSelectedListener folderSelectedListener;

    public MediaTitleBarPresenter(Activity activity, View titleBar, ThumbnailLoader thumbnailLoader, MediaLoader mediaLoader) {
        this.activity = activity;
        this.titleBar = titleBar;
        this.thumbnailLoader = thumbnailLoader;
        this.mediaLoader = mediaLoader;
        // Replaces any click listener the title bar already had.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
    }

    void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.folderSelectedListener = listener;
    }

    /**
     * Nothing opens before the first load has delivered folders, or while the activity is
     * finishing.
     */
    private void showFolders() {
        // The list is captured here; a load that replaces the loader's folders while the popup is
        // open changes neither the rows nor what the positions point to.
        final List<MediaFolder> folders = mediaLoader.getFolders();
        if (folders.isEmpty() || activity.isFinishing()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAnchorView(titleBar);
        popup.setModal(true);
        popup.setAdapter(new FolderAdapter(folders));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same captured list the adapter shows.
                MediaFolder folder = folders.get(position);
                // Set before the listener runs, so the listener can read it back from the loader.
                mediaLoader.setCurrentFolder(folder);
                if (titleBar instanceof TextView) {
                    ((TextView) titleBar).setText(folder.name);
                }
                if (folderSelectedListener != null) {
                    folderSelectedListener.onFolderSelected(folder);
                }
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Converts dp to pixels, cut down to a whole number; at a density of 2.0, dp(48) is 96.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Rows are built in code: child 0 is the thumbnail and child 1 the label, and getView relies
     * on that order when it reuses a row.
     */
    private class FolderAdapter extends BaseAdapter {
        private final List<MediaFolder> folders;

        FolderAdapter(List<MediaFolder> folders) {
            this.folders = folders;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public MediaFolder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is either a row this adapter built earlier or null.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(10), dp(5), dp(10), dp(5));
                ImageView thumb = new ImageView(activity);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(dp(48), dp(48)));
                TextView name = new TextView(activity);
                name.setTextColor(Color.DKGRAY);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                name.setPadding(dp(10), 0, 0, 0);
                row.addView(name);
            }
            // The label is the folder name with its item count, for example "Trips (12)".
            MediaFolder folder = folders.get(position);
            final ImageView thumb = (ImageView) row.getChildAt(0);
            ((TextView) row.getChildAt(1)).setText(folder.name + " (" + folder.medias.size() + ")");
            // Cleared first, so a reused row does not show the previous folder's picture while the
            // new one loads; an empty folder shows no picture.
            thumb.setImageDrawable(null);
            if (!folder.medias.isEmpty()) {
                MediaInfo first = folder.medias.get(0);
                final int key = ThumbnailLoader.getThumbnailKey(first.type, first.id);
                // The tag is set before loading, because a cached thumbnail is delivered at once,
                // inside loadThumbnail, and the callback checks against the tag.
                thumb.setTag(key);
                thumbnailLoader.loadThumbnail(first.type, first.id, position, new ThumbnailLoader.ThumbnailCallback() {
                    @Override
                    public void onThumbnailLoaded(int loadedKey, Bitmap thumbnail) {
                        // Compared as boxed Integers, since the tag holds an Integer; a different
                        // key means the row was rebound to another folder, and the bitmap is
                        // dropped.
                        if (Integer.valueOf(loadedKey).equals(thumb.getTag())) {
                            thumb.setImageBitmap(thumbnail);
                        }
                    }
                });
            }
            return row;
        }
    }
}
