/*
 * Shows the points mall. handleIntent keeps the caller's currentIntegral extra, and setViewStatus
 * passes it to the shop fragment's arguments under the same key before showing the fragment in the
 * shared common layout. The back button calls goBack, which finishes with slide animations, and no
 * result is set for the caller.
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
import com.mobile.videonews.li.sciencevideo.frag.points.PointShopMallFrag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class PointsShopMallAty extends BaseFragmentActivity implements View.OnClickListener{
  private TextView titleView, cameraShotView;
  private ImageView backButton;
  private FrameLayout contentFrame;
  private PointShopMallFrag shopFrag;
  /**
   * Starts empty. handleIntent overwrites it with getStringExtra, which returns null when the extra
   * is absent, and that value goes to the fragment unchanged.
   */
  private String currentIntegral = "";
  
  private void setTitleText(){
    titleView.setText("商城");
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
    // A null intent leaves the previous value, which starts as the empty string.
    if(intent!=null){
      currentIntegral = intent.getStringExtra("currentIntegral");
    }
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
    // The fragment is created and added only once, from newInstance(). Later calls reuse it
    // but still replace its arguments, show it and call onShow.
    if (shopFrag == null) {
      shopFrag = PointShopMallFrag.newInstance();
      if(!shopFrag.isAdded()){
        ft.add(R.id.frame_content, shopFrag);
      }
    }
    Bundle bundle = new Bundle();
    // The fragment gets whatever currentIntegral holds when this runs: the extra if handleIntent
    // ran first, otherwise the empty string.
    bundle.putString("currentIntegral", currentIntegral);
    shopFrag.setArguments(bundle);
    ft.show(shopFrag);
    // commit is asynchronous, so on the first call prepareShow runs before the fragment is
    // attached.
    shopFrag.prepareShow();
    ft.commit();
  }
}
