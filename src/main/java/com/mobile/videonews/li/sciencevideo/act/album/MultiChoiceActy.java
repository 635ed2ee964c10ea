/*
 * Image picker screen that lists device media in a grid and returns the user's picks to the
 * caller. initGallery wires a MediaLoader, a ThumbnailLoader, a title-bar folder presenter and a
 * GalleryPresenter. When loading finishes, the current folder is shown. The done button returns
 * the selected MediaInfo list as the "selectPicList" extra with RESULT_OK. Back closes the screen
 * without setting a result. initData sets the layout that initView looks up, and handleIntent must
 * run before setViewStatus for the select config to reach the presenter.
 */
package com.mobile.videonews.li.sciencevideo.act.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaFolder;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaGalleryPresenter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaLoader;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.MediaTitleBarPresenter;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.media.ThumbnailLoader;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;

public class MultiChoiceActy extends BaseFragmentActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MediaTitleBarPresenter folderPresenter;
    private MediaLoader galleryLoader;
    private ThumbnailLoader galleryHelper;

    private ImageView backButton;
    private TextView titleView;
    private TextView finishButton;
    private GalleryPresenter galleryPresenter;
    private MultiSelectConfig multiConfig;

    @Override
    public void initView() {
        backButton = findViewById ( R.id.iv_back );
        backButton.setOnClickListener ( this );
        titleView = findViewById ( R.id.tv_title );
        finishButton = findViewById ( R.id.tv_camera_shot );
        recyclerView = ( RecyclerView ) findViewById ( R.id.recy_gallery_media );
    }

    @Override
    public void setViewStatus() {
        //全屏设置
        ScreenUtils.setFullScreen ( this, true );
        ScreenUtils.setStatusBarVisible ( this, false );
        ScreenUtils.setStatusBar ( this, true, true );
        ScreenUtils.setStatusBarTextMode ( ( Context ) this, true, false );
        SwipeBackHelper.c ( this ).c ( true );

        initGallery ();
    }

    private void initGallery() {
        // The title reads "album selection". The camera-shot view is reused as a visible "done"
        // button.
        titleView.setText ( "相册选择" );
        finishButton.setVisibility ( View.VISIBLE );
        finishButton.setText ( "完成" );
        finishButton.setOnClickListener ( this );
        galleryLoader = new MediaLoader ( this, new JSONSupportImpl () );
        galleryHelper = new ThumbnailLoader ( this );
        folderPresenter = new MediaTitleBarPresenter ( this, titleView, galleryHelper, galleryLoader );
        galleryPresenter = new GalleryPresenter ( recyclerView, folderPresenter, galleryLoader, galleryHelper, multiConfig );
        // The loader is restricted to media type 1 before loading starts.
        galleryLoader.setMediaType ( 1 );
        galleryLoader.startLoading ();
        galleryLoader.setOnLoadFinishedListener ( new MediaLoader.OnLoadFinishedListener () {
            @Override
            public void onLoadFinished() {
                MediaFolder media = galleryLoader.getCurrentFolder ();
                // Each finished load shows whichever folder the loader currently has selected.
                galleryPresenter.showFolder ( media );
            }
        } );

        galleryPresenter.setOnMediaClickListener ( new MediaGalleryPresenter.OnMediaClickListener () {
            @Override
            public void onMediaClick( MediaInfo mediaInfo ) {
                // A tap on a single item only logs its path. Selection changes reach the presenter
                // through the adapter listener.
                Logger.debug ( "XXXX", "相册路径--" + mediaInfo.filePath );
            }
        } );
    }

    @Override
    public void handleIntent( Intent intent ) {
        // initGallery passes multiConfig to GalleryPresenter. It stays null when the "multiSelect"
        // extra is absent.
        if ( intent != null )
            multiConfig = ( MultiSelectConfig ) intent.getSerializableExtra ( "multiSelect" );
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void startTasks() {

    }

    @Override
    public void resumeTasks() {

    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void initData() {
        setContentView ( R.layout.activity_layout_album );
    }

    @Override
    public void releaseResources() {
        // Loading is cancelled before the loader is released, and the thumbnail loader is released
        // last.
        galleryLoader.cancelLoading ();
        galleryLoader.release ();
        galleryHelper.release ();
    }

    @Override
    public void goBack() {
        finish ();
        // Slide-out-right matches the way the screen was entered.
        overridePendingTransition ( R.anim.slide_in_right, R.anim.slide_out_right );
    }

    @Override
    public void onClick( View v ) {
        if ( v.getId () == R.id.iv_back ) {
            goBack ();
        } else if ( v.getId () == R.id.tv_camera_shot ) {
            // With nothing selected, a "please select an image" toast is shown and the screen
            // stays open. With one or more picks, the result is set before going back.
            if ( galleryPresenter.getSelectedMedia ().size () != 0 ) {
                Intent intent = new Intent ();
                // The cast works because GalleryPresenter backs the list with an ArrayList. The
                // extra holds the presenter's own list object.
                intent.putParcelableArrayListExtra ( "selectPicList", ( ArrayList<? extends Parcelable> ) galleryPresenter.getSelectedMedia () );
                setResult ( Activity.RESULT_OK, intent );
                goBack ();
            } else {
                showToast ( "请选择图片" );
            }
        }
    }

}
