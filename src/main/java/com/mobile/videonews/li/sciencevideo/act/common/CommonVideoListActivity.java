/*
 * Shows the user's video list in a CommonVideoListFrag under a fixed title, with a header button
 * that leads to video recording. Pressing the button first checks that a mobile number is bound
 * and opens the binding screen if not, and a later result with request code 200 repeats that
 * check. Recording starts only when tryOpenCamera finds the media permissions granted, or when the
 * answer to request code 3 grants every one of them; a refusal shows a dialog that can open the
 * app's system settings page. The fragment decides the button's visibility through onStateChanged.
 */
package com.mobile.videonews.li.sciencevideo.act.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.frag.common.CommonVideoListFrag;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class CommonVideoListActivity extends PlayActivity implements View.OnClickListener, CommonVideoListFrag.EmptyStateListener {

  private ImageView iv_common_back;
  private FrameLayout frame_content;
  private CommonVideoListFrag videoListFrag;
  private TextView tv_common_title;
  private TextView tv_camera_shot;
  private OptionPopupWindow sharePop;
  private View view_divide;

  @Override
  public void initData() {
    setContentView(R.layout.activity_layout_common);
  }

  @Override
  public void goBack() {
    finish();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }

  @Override
  public void resumeTasks() {

  }

  @Override
  public void stopTasks() {

  }

  @Override
  public void releaseResources() {

  }

  /**
   * The title is always the my_video string, since handleIntent reads nothing from the Intent.
   */
  private void updateTitle() {
    tv_common_title.setText(getResources().getString(R.string.my_video));
  }

  @Override
  public void handleIntent(Intent intent) {

  }

  /**
   * When permissions are missing, the camera can open only later, from onRequestPermissionsResult.
   */
  public void tryOpenCamera() {
    if (PermissionUtils.hasMediaPermissions(this)) {
      openCamera();
    } else {
      PermissionUtils.requestMediaPermissions(this);
    }
  }

  @Override
  public void initView() {
    iv_common_back = (ImageView) findViewById(R.id.iv_back);
    frame_content = (FrameLayout) findViewById(R.id.frame_content);
    iv_common_back.setOnClickListener(this);
    tv_common_title = (TextView) findViewById(R.id.tv_title);
    view_divide = (View) findViewById(R.id.view_divide);
    tv_camera_shot = (TextView) findViewById(R.id.tv_camera_shot);
    iv_common_back.setOnClickListener(this);
    tv_camera_shot.setOnClickListener(this);

  }


  /**
   * Looks the view up by id on every call instead of caching it.
   */
  public View getSharePopBg(){
    return findViewById(R.id.share_pop_bg);
  }

  public void setSharePopBgVisible(boolean isVisible){
    findViewById(R.id.share_pop_bg).setVisibility(isVisible?View.VISIBLE:View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 200 is acted on, and only when the binding check now passes; any other
    // result is ignored here.
    if (requestCode == 200) {
      if (LiVideoApplication.getInstance().isBindMobile()) {
        tryOpenCamera();
        return;
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Compares view identity with the fields bound in initView, and the back path repeats goBack's
    // finish and slide animation.
    if (view == iv_common_back) {
      finish();
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    } else if (view == tv_camera_shot) {
      if (LiVideoApplication.getInstance().isBindMobile()) {
        tryOpenCamera();
        return;
      }
      // When no number is bound, this opens the binding screen with the argument "1", and the
      // camera is not opened from this click.
      AppRouter.openMobileBind(this, "1");
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Camera opens only if every entry is PERMISSION_GRANTED. An empty grantResults leaves
    // permitted false, so the camera stays closed.
    if (requestCode == 3) {
      boolean permitted = grantResults.length > 0;
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          permitted = false;
          break;
        }
      }
      if (permitted) {
        openCamera();
        return;
      }
      //用户选择拒绝后给予提示
      showPermissionDialog();
      return;
    }
  }

  @Override
  public void setViewStatus() {
    // super.setViewStatus runs before the window settings and header below are applied.
    super.setViewStatus();
    ScreenUtils.setStatusBar(this, true,true);
    ScreenUtils.setNavigationBar(this, false);
    ScreenUtils.setStatusBarVisible(this, true);
    ScreenUtils.setStatusBarTextMode((Context) this, true, false);
    SwipeBackHelper.c(this).c(true);
    updateTitle();
    // INVISIBLE rather than GONE, so the divider still takes up its space in the layout.
    view_divide.setVisibility(View.INVISIBLE);

    FragmentManager fManager;
    FragmentTransaction transaction;
    fManager = getSupportFragmentManager();
    transaction = fManager.beginTransaction();
    // The fragment is created and added only on the first call, while the listener and an empty
    // argument Bundle are set on every call.
    if (videoListFrag == null) {
      videoListFrag = new CommonVideoListFrag();
      if (!videoListFrag.isAdded()) {
        transaction.add(R.id.frame_content, videoListFrag);
      }
    }
    videoListFrag.setEmptyStateListener(this);
    Bundle bundle = new Bundle();
    videoListFrag.setArguments(bundle);//被加载Fragment传参
    transaction.show(videoListFrag);
    transaction.commit();
    // prepareShow is called after commit, but commit only schedules the transaction, so the
    // fragment may not be attached yet.
    videoListFrag.prepareShow();
  }


  /**
   * The player callbacks from PlayActivity are left empty here, so fullscreen, progress, speed,
   * start and completion events cause no action on this screen.
   */
  @Override
  public void setFullscreen(boolean isFullScreen) {

  }
  @Override
  public void updateProgress(long position, long duration, int screenRatio) {

  }
  @Override
  public void onSpeedChanged(PlayerConstants.SpeedType speed) {

  }

  @Override
  public void onPlayStart() {}

  @Override
  public void onPlayComplete() {}

  /**
   * The shoot button is shown only while the fragment reports a list with items (true).
   */
  @Override
  public void onStateChanged(boolean isTopicEmpty) {
    if (isTopicEmpty) {
      tv_camera_shot.setVisibility(View.VISIBLE);
    }else{
      tv_camera_shot.setVisibility(View.GONE);
    }
  }

  private void showPermissionDialog() {
    String tip = getResources().getString(R.string.camera_tip);
    String[] list = getResources().getStringArray(R.array.btn_location_search);
    // Each refusal builds a new popup and replaces the previous sharePop reference.
    sharePop = new OptionPopupWindow(this, tip, list, -1);
    sharePop.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
      @Override
      public boolean onOptionClick(View view, int position) {
        // Position 1 opens this app's details page in system settings, any other position does
        // nothing here, and every option returns false.
        if (position == 1) {
          Intent intent = new Intent();
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.addCategory("android.intent.category.DEFAULT");
          intent.setData(Uri.parse("package:" + getPackageName()));
          // NEW_TASK starts the settings page in a separate task from this activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//不保留在历史栈中
          intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);//不在最近任务中显示
          startActivity(intent);
        }
        return false;
      }
    });
    // The popup is centred on rl_commonvideo_root with no offset.
    sharePop.showAt(findViewById(R.id.rl_commonvideo_root), Gravity.CENTER, 0, 0);
  }

  private void openCamera() {
    AppRouter.startVideoRecord(this, "0");
  }
}
