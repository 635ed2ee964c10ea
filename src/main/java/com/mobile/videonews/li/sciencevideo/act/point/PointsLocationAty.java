/*
 * Hosts the location picker in the shared common layout, showing a LocationAddressFrag in the
 * content frame. The fragment is involved on the way in and out: it gets the activity's permission
 * results and is told to stop locating before the page finishes. finishWithResult returns the
 * chosen string under RESULT_KEY, then leaves through goBack, which is also what the back button
 * uses.
 */
package com.mobile.videonews.li.sciencevideo.act.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.points.LocationAddressFrag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class PointsLocationAty extends BaseFragmentActivity implements View.OnClickListener{
  /**
   * The extra name for the result. REQUEST_CODE 259 differs from PointsAddressAty's 258.
   */
  public static String RESULT_KEY = "LOCATION";
  public static int REQUEST_CODE = 259;
  private TextView titleView, cameraShotView;
  private ImageView backButton;
  private FrameLayout contentFrame;
  private LocationAddressFrag locationFrag;
  
  private void setTitleText(){
    titleView.setText("选择地区");
  }
  
  @Override
  public void initData() {
    // The views that initView looks up come from this layout.
    setContentView(R.layout.activity_layout_common);
  }

  @Override
  protected boolean shouldTrackActivity(Intent intent) {
    return false;
  }

  @Override
  public void handleIntent(Intent intent) {

  }

  @Override
  public void restartTasks() {

  }

  @Override
  public void resumeTasks() {

  }

  @Override
  public void pauseTasks() {

  }

  @Override
  public void startTasks() {

  }
  
  @Override
  public void goBack() {
    // stopLocating runs on every exit path (back button, finishWithResult and any other
    // goBack caller) and always before finish. It is skipped only if the fragment was never
    // created.
    if(locationFrag!=null){
      locationFrag.stopLocating();
    }
    finish();
    // slide_in_right animates the page being returned to, and slide_out_right animates this one.
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }


  @Override
  public void stopTasks() {

  }

  @Override
  public void releaseResources() {

  }
  
  public void finishWithResult(String result){
    Intent intent = new Intent();
    intent.putExtra(RESULT_KEY, result);

    // The result must be set before goBack calls finish. A result set after finish does not
    // reach the caller.
    setResult(RESULT_OK, intent);
    
    goBack();
  }
  
  /**
   * 控制页面是否可以右滑退出
   */
  public void setSwipeEnabled(boolean freeze) {
    c_2.c(this).c(freeze);
  }

  @Override
  public void initView() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    contentFrame = (FrameLayout) findViewById(R.id.frame_content);
    backButton.setOnClickListener(this);
    titleView = (TextView) findViewById(R.id.tv_title);
    
    cameraShotView = (TextView) findViewById(R.id.tv_camera_shot);
    // This page keeps the shared layout's camera-shot view hidden.
    cameraShotView.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Only the back button uses this listener, and other ids are ignored.
    switch(v.getId()){
      case R.id.iv_back:
        goBack();
        break;
    }
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results reach the fragment after super has run. If the fragment has not been created yet,
    // they go nowhere.
    if (locationFrag != null) {
      locationFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void setViewStatus() {
    ScreenUtils.setStatusBar(this, true, true);
    ScreenUtils.setNavigationBar(this, false);
    ScreenUtils.setStatusBarVisible(this, true);
    ScreenUtils.setStatusBarTextMode((Context) this, true, false);
    
    c_2.c(this).c(true);

    setTitleText();

    FragmentManager fm = this.getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // The fragment comes from newInstance() and is created and added only once. Later calls
    // reuse it, but each call still replaces its arguments and calls onShow.
    if (locationFrag == null) {
      locationFrag = LocationAddressFrag.newInstance();
      if(!locationFrag.isAdded()){
        ft.add(R.id.frame_content, locationFrag);
      }
    }
    // An empty bundle replaces the arguments on every call, so the fragment gets no input from the
    // intent.
    Bundle bundle = new Bundle();
    locationFrag.setArguments(bundle);
    ft.show(locationFrag);
    // commit is asynchronous, so on the first call prepareShow runs before the fragment is
    // attached.
    locationFrag.prepareShow();
    ft.commit();
  }
}
