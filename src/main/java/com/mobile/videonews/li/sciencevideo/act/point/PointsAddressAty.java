/*
 * Hosts the region picker. It fills the shared common layout, hides that layout's camera-shot
 * view, sets the title and shows a PointAddressFrag in the content frame. finishWithResult returns
 * the chosen string under RESULT_KEY and leaves through goBack, which finishes with slide
 * animations. The back button leaves through the same goBack.
 */
package com.mobile.videonews.li.sciencevideo.act.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.points.PointAddressFrag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class PointsAddressAty extends BaseFragmentActivity implements View.OnClickListener{
  /**
   * The extra name for the result. REQUEST_CODE 258 differs from PointsLocationAty's 259.
   */
  public static String RESULT_KEY = "CITY_AREA";
  public static int REQUEST_CODE = 258;
  private TextView titleView, cameraShotView;
  private ImageView backButton;
  private FrameLayout contentFrame;
  private PointAddressFrag addressFrag;
  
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
  public void setViewStatus() {
    ScreenUtils.setStatusBar(this, true, true);
    ScreenUtils.setNavigationBar(this, false);
    ScreenUtils.setStatusBarVisible(this, true);
    ScreenUtils.setStatusBarTextMode((Context) this, true, false);
    
    c_2.c(this).c(true);

    setTitleText();

    FragmentManager fm = this.getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // The fragment is created and added only once, from newInstance(). Later calls reuse it,
    // but each call still replaces its arguments, shows it and calls onShow.
    if (addressFrag == null) {
      addressFrag = PointAddressFrag.newInstance();
      if(!addressFrag.isAdded()){
        ft.add(R.id.frame_content, addressFrag);
      }
    }
    // An empty bundle replaces the arguments on every call, so the fragment gets no input from the
    // intent.
    Bundle bundle = new Bundle();
    addressFrag.setArguments(bundle);
    ft.show(addressFrag);
    // commit is asynchronous, so on the first call prepareShow runs before the fragment is
    // attached.
    addressFrag.prepareShow();
    ft.commit();
  }
}
