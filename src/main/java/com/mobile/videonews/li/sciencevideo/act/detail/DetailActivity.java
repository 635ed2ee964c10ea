/*
 * Base for live detail pages that play content inside the activity_detail layout. handleIntent
 * reads contId, forwardType and contInfo from the extras. setupPlayer moves the player view into
 * playerLayout, if one exists, and adds a full-size overlay to the root container. setViewStatus
 * clears any floating views, leaves fullscreen and installs a listener that resets fullscreen two
 * seconds after the system bars come back. Subclasses hook in through onPageReady and loadContent
 * and may supply the optional layers.
 */
package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Description: 实时详情界面
 * 
 */
public abstract class DetailActivity extends PlayDetailActivity {

	/**
	 * These are defaults only. handleIntent overwrites contId with null when the extra is
	 * absent.
	 */
	protected String contId = "";

	/**
	 * Becomes "1" when the intent carries no forwardType extra.
	 */
	protected String forwardType = "";

	protected ListContInfo contInfo;

	/**
	 * Optional layers of a detail page: a cover over the player, a layout that parks the player
	 * and a floating layer. activity_detail holds none of them, so they stay null here and the
	 * null checks below skip them.
	 */
	protected View coverView;

	protected ViewGroup playerLayout;

	protected ViewGroup floatLayout;


	@Override
	public void initData() {
		setContentView(R.layout.activity_detail);
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}


	@Override
	public void startTasks() {
	}


	@Override
	public void restartTasks() {}
	
	@Override
	public void stopTasks() {}



	@Override
	protected RelativeLayout getPlayerContainer() {
		return (RelativeLayout) findViewById(R.id.layout_root);
	}

	@Override
	public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The intent is expected to carry extras; contInfo is read under the key "ListContInfo",
        // capitalised as shown.
        contId = bundle.getString("contId");
        forwardType = bundle.getString("forwardType", "1");
		contInfo = (ListContInfo) bundle.getSerializable("ListContInfo");
	}

	@Override
	public void resumeTasks() {
		super.resumeTasks();
		ScreenUtils.setStatusBar(this, true, false);
	}

	@Override
	public void finish() {

		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}


	@Override
	protected void setupPlayer() {
		super.setupPlayer();
        if(this.coverView!=null){
            this.coverView.setVisibility(View.GONE);
        }
		// The player is hidden and detached from any parent; without a playerLayout it stays out
		// of the view tree until something else adds it.
		playerView.setVisibility(View.GONE);
		if(playerView.getParent() != null)
			((ViewGroup)playerView.getParent()).removeView(playerView);
		if(playerLayout != null)
			playerLayout.addView(playerView);
		if(getPlayerContainer() != null) {
			// The include_pop_bg overlay is added on top of the root container and stretched to
			// fill it.
			View inflate = LayoutInflater.from(this).inflate(R.layout.include_pop_bg, null);
			getPlayerContainer().addView(inflate,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}
		createProgressView(0,46);
	}

	public void setAutoHideControls(boolean autoHide) {
		if(autoHide) {
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int i) {
					// Reacts only when the fullscreen flag is clear. In app fullscreen, the reset
					// is scheduled only when every flag is clear (i equals 0); outside it, any
					// such change schedules setFullscreen2(false) after 2000 ms.
					if((View.SYSTEM_UI_FLAG_FULLSCREEN & i) ==0) {
						if (ScreenUtils.isFullScreen()) {
							if (i == 0) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										setFullscreen2(false);
									}
								}, 2000);
							}
						}else{
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									setFullscreen2(false);
								}
							}, 2000);
						}
					}
				}
			});
		}else{
			// Passing false removes the listener, so pending resets already posted still run but
			// no new ones are scheduled.
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
		}
	}

	@Override
	public void setViewStatus() {
		super.setViewStatus();
		ScreenUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_212228));
		if(swipeBackHelper != null){
			swipeBackHelper.c(true);
		}
		if(floatLayout != null){
			floatLayout.removeAllViews();
		}
		// Fullscreen is turned off before the listener is installed, and onPageReady runs last so
		// that subclasses see the finished page state.
		setFullscreen2(false);
		setAutoHideControls(true);
		onPageReady();
	}

	/**
	 * Called once the page is built, at the end of setViewStatus.
	 */
	public void onPageReady() {
	}

	/**
	 * Shows the content container, which activity_detail keeps gone until there is content.
	 */
	protected void loadContent() {
		findViewById(R.id.common_detail_content).setVisibility(View.VISIBLE);
	}

	@Override
	public void onViewAttached(ViewGroup view, int width, int height) {
		super.onViewAttached(view, width, height);
		if(swipeBackHelper!= null){
			swipeBackHelper.c(true);
		}
			// The position and translation are reset to the origin after attach, so that an
			// earlier move or slide does not leave the player offset.
			playerView.setX(0);
			playerView.setY(0);
			playerView.setTop(0);
			playerView.setTranslationY(0);
            setFullscreen2(false);
	}

	@Override
	public void initView() {
	}
}
