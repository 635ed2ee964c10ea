/*
 * Presenter for a three-column, multi-select media grid built on MediaGalleryPresenter. It creates
 * a GalleryAdapter with the shared select config and copies the adapter's selection into its own
 * list on every change. It also adds item spacing that depends on each cell's column.
 * MultiChoiceActy reads that list through getSelectedMedia when the user confirms.
 */
package com.mobile.videonews.li.sciencevideo.act.album;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.GalleryAdapter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaGalleryPresenter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaLoader;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaTitleBarPresenter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryPresenter extends MediaGalleryPresenter {
    /**
     * The same ArrayList instance is kept for the presenter's life, and only its contents are
     * replaced. Callers holding it see updates, and MultiChoiceActy's cast to ArrayList depends on
     * this type.
     */
    private List<MediaInfo> selectedMedia = new ArrayList<> ();

    public GalleryPresenter( RecyclerView recyclerView, MediaTitleBarPresenter folderPicker, MediaLoader galleryLoader, ThumbnailLoader galleryHelper, MultiSelectConfig multiConfig ) {
        super ( recyclerView, folderPicker, galleryLoader, galleryHelper, multiConfig );
        // adapter is inherited, so the listener can only be attached after the super constructor
        // returns.
        adapter.setOnSelectChangeListener ( new GalleryAdapter.OnSelectChangeListener () {
            @Override
            public void onSelectChanged( List<MediaInfo> selectedMedia ) {
                GalleryPresenter.this.selectedMedia.clear ();
                GalleryPresenter.this.selectedMedia.addAll ( selectedMedia );
            }
        } );
        recyclerView.addItemDecoration ( new RecyclerView.ItemDecoration () {
            @Override
            public void getItemOffsets( @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state ) {
                super.getItemOffsets ( outRect, view, parent, state );
                int curPosition = parent.getChildLayoutPosition ( view );
                outRect.top = ScreenUtils.dp2px ( 5 );
                // Columns follow position modulo 3. For example, 0, 3 and 6 get a 10dp left gap, 1
                // and 4 a 5dp left gap, and 2 and 5 a 10dp right gap, all with 5dp on top. A view
                // without a layout position (-1) gives -1 here and gets no side gap.
                int temp = curPosition % 3;
                if ( temp == 0 ) {
                    outRect.left = ScreenUtils.dp2px ( 10 );
                } else if ( temp == 1 ) {
                    outRect.left = ScreenUtils.dp2px ( 5 );
                } else if ( temp == 2 ) {
                    outRect.right = ScreenUtils.dp2px ( 10 );
                }
            }
        } );
    }

    @Override
    public GalleryAdapter createAdapter( ThumbnailLoader galleryHelper ) {
        return new GalleryAdapter ( galleryHelper, selectConfig );
    }

    @Override
    public int getSpanCount() {
        // Must stay 3 to match the modulo-3 column spacing in the constructor.
        return 3;
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    public List<MediaInfo> getSelectedMedia() {
        return selectedMedia;
    }
}
