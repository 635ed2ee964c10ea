/*
 * Plays the bundled welcome video full screen on a TextureView and closes when it ends. Playback
 * starts once the surface texture is available, and later resumes restart a paused player. The
 * "StartType" extra picks the mode. With 0, logs and caches are cleared, MAIN_START_INIT is posted
 * on each resume, MAIN_START_END is posted on finish, and going back is ignored. Any other value
 * lets back close the screen and stops the video on pause. Two seconds after setup, the device is
 * activated once unless the "APP_IS_ACTIVE" preference is already true. initData creates the
 * handler that setViewStatus posts to, so it must run first.
 */
package com.mobile.videonews.li.sciencevideo.act;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.li.mobilelog.MobileLogWriter;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import notchtools.geek.com.notchtools.b_2;
import notchtools.geek.com.notchtools.c.c_2;
import notchtools.geek.com.notchtools.c.d_2;

public class WelcomeAty extends BaseFragmentActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener, d_2 {
    private TextureView textureView;
    private MediaPlayer mediaPlayer = null;
    private Handler handler;
    private Surface videoSurface;
    /**
     * True from handleIntent until the first resume, so that resume leaves starting playback to
     * onSurfaceTextureAvailable.
     */
    private boolean skipResumePlay;
    /**
     * Stays 0 when the "StartType" extra is absent.
     */
    private int startType;

    /**
     * Sizes the video view for an 18:9 portrait frame whose height is twice the width. Example:
     * width 1080 gives 2160. On a 1920-high screen, the offset is 120, and negative top and bottom
     * margins of 120 crop the frame equally. If the frame fits, the view is set to exactly
     * 1080×2160.
     */
    private int adjustVideoLayout() {
        int avaibleWidth = ScreenUtils.getScreenWidth ();
        int avaibleHeight = ScreenUtils.getScreenHeight ();
        int calculateHeight = (int) ( avaibleWidth * 18.0f / 9.0f );

        if ( calculateHeight > avaibleHeight ) {
            int offset = ( calculateHeight - avaibleHeight ) / 2;
            ViewUtils.setMargins ( textureView, avaibleWidth, calculateHeight, 0, -offset, 0, -offset );
        } else {
            ViewUtils.setSize ( textureView, avaibleWidth, calculateHeight );
        }
        return calculateHeight;
    }


    @Override
    public void initView() {
        setContentView ( R.layout.activity_welcome );
        textureView = ( TextureView ) findViewById ( R.id.sv_welcome );
    }

    @Override
    public void setViewStatus() {
        b_2.a ().a ( false ).d ( this, this );
        SwipeBackHelper.c ( this ).c ( false );
        adjustVideoLayout ();
        textureView.setSurfaceTextureListener ( this );

        // Only the startType 0 launch path wipes data. The log is cleared on the calling thread,
        // and clearCaches2 runs on its own thread.
        if ( startType == 0 ) {
            LiVideoApplication.getInstance().clearLog();
            new Thread ( new Runnable () {
                @Override
                public void run() {
                    LiVideoApplication.getInstance().clearCaches2();
                }
            } ).start ();
        }

        // This check runs for every startType. On success the flag is stored, so later launches
        // skip activation. An error leaves the flag false, so activation is tried again on the
        // next launch.
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                boolean isActive = SharedPrefsHelper.getInstance ().getBoolean ( "APP_IS_ACTIVE", false );
                if ( !isActive ) {
                    MobileLogWriter.init ();
                    ApiRequests.activateDevice ( new ResultCallback<ActiveProtocol> () {
                        @Override
                        public void onResult( ActiveProtocol result ) {
                            Logger.debug ( className, "IS ACTIVE TRUE" );
                            SharedPrefsHelper.getInstance ().putBoolean ( "APP_IS_ACTIVE", true );
                        }

                        @Override
                        public void onError( String errorCode, String data ) {
                            Logger.debug ( className, "IS ACTIVE FALSE" );
                        }

                        @Override
                        public void onFinish() {

                        }
                    } );
                }
            }
        }, 2000 );
    }

    @Override
    public void initData() {
        // Must exist before setViewStatus calls postDelayed on it.
        handler = new Handler ();
    }

    @Override
    public void resumeTasks() {
        ScreenUtils.setFullScreen ( this, true );
        Logger.debug ( className, "------------------>onActResume:" );
        // handleIntent sets skipResumePlay, so the first resume does not call start();
        // onSurfaceTextureAvailable starts playback. Later resumes restart the paused video.
        // MAIN_START_INIT is posted on every resume.
        if ( startType == 0 ) {
            if ( !skipResumePlay ) {
                if ( mediaPlayer != null ) {
                    mediaPlayer.start ();
                }
            } else {
                skipResumePlay = false;
            }
            RxBus.get ().post ( "MAIN_START_INIT", new Object () );
        }
    }

    @Override
    public void startTasks() {

    }

    @Override
    public void pauseTasks() {
        Logger.debug ( className, "------------------>onActPause" );
        // For a non-zero startType, leaving the screen while the video plays stops it and closes
        // the screen. For startType 0 it only pauses, so resumeTasks can continue.
        if ( startType != 0 ) {
            if ( mediaPlayer != null && mediaPlayer.isPlaying () ) {
                mediaPlayer.stop ();
                finish ();
            }
        } else {
            if ( mediaPlayer != null && mediaPlayer.isPlaying () ) {
                mediaPlayer.pause ();
            }
        }
    }

    @Override
    public void stopTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void releaseResources() {
        Logger.debug ( className, "------------------>onActDestroy" );
        // The player is stopped only if it is still playing, then released. The surface is
        // released after it and cleared, so it is not released twice.
        if ( mediaPlayer != null ) {
            if ( mediaPlayer.isPlaying () ) {
                mediaPlayer.stop ();
            }
            mediaPlayer.release ();
        }
        if ( videoSurface != null ) {
            videoSurface.release ();
            videoSurface = null;
        }

    }

    /**
     * Every exit path in this class comes through here: completion, a surface setup failure, a
     * pause in the non-zero mode, and back in that mode. So startType 0 always posts
     * MAIN_START_END before closing.
     */
    @Override
    public void finish() {
        if ( startType == 0 ) {
            RxBus.get ().post ( "MAIN_START_END", new Object () );
        }
        super.finish ();
    }

    /**
     * For startType 0 the request is ignored, so the screen closes only through completion or an
     * error.
     */
    @Override
    public void goBack() {
        if ( startType != 0 ) {
            finish ();
        }
    }

    @Override
    public void handleIntent( Intent intent ) {
        startType = intent.getIntExtra ( "StartType", 0 );
        skipResumePlay = true;
    }

    /**
     * On the first call the player is created from the raw "welcome" resource and started. On
     * later calls, when the texture is recreated, the same player is kept and switched to a
     * Surface wrapping the new texture. The old Surface is released only after that switch.
     * MediaPlayer.create returns null on failure, and the resulting exception closes the screen.
     */
    @Override
    public void onSurfaceTextureAvailable( SurfaceTexture surface, int width, int height ) {
        Surface surface1 = null;
        try {
            if ( mediaPlayer == null ) {
                mediaPlayer = MediaPlayer.create ( this, R.raw.welcome );
                mediaPlayer.setAudioStreamType ( AudioManager.STREAM_MUSIC );
                mediaPlayer.setOnCompletionListener ( this );
                mediaPlayer.start ();
            }
            surface1 = new Surface ( surface );
            mediaPlayer.setSurface ( surface1 );
            if ( videoSurface != null ) {
                videoSurface.release ();
            }
            videoSurface = surface1;
        } catch ( Exception e ) {
            e.printStackTrace ();
            finish ();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged( SurfaceTexture surface, int width, int height ) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed( SurfaceTexture surface ) {
        Logger.debug ( className, "------------------>onSurfaceTextureDestroyed" );
        // Returning true lets the view release the SurfaceTexture itself. The Surface wrapping it
        // is freed in releaseResources or on the next texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated( SurfaceTexture surface ) {

    }

    @Override
    public void onCompletion( MediaPlayer mp ) {
        Logger.debug ( className, "------------------>onCompletion" );
        finish ();
        // Called right after finish so the fade animations replace the default transition.
        overridePendingTransition ( R.anim.fade_in_delay, R.anim.fade_out_delay );
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        if ( hasFocus ) {
            b_2.a ().a ( false ).f ( this );
        }
        super.onWindowFocusChanged ( hasFocus );
    }

    /**
     * Empty callback for the d_2 interface. This activity passes itself as that callback in
     * setViewStatus.
     */
    @Override
    public void a( c_2 notchInfo ) {

    }
}
