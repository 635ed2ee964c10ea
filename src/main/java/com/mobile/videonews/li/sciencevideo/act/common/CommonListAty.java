/*
 * Hosts a generic list screen whose kind comes from a CommonListType in the launching Intent,
 * together with an optional user id, title text and extra string. handleIntent stores those extras
 * in fields, initView binds the header views, and setViewStatus uses both to fill the header and
 * to add a CommonListFrag into frame_content. The fragment receives the same type, user id and
 * extra string as its arguments. The header's right-hand button is shown only for MINE_CASH, where
 * it opens a web page, and activity results are passed on to the fragment.
 */
package com.mobile.videonews.li.sciencevideo.act.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.common.CommonListFrag;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class CommonListAty extends BaseFragmentActivity implements View.OnClickListener {

  /**
   * Key for the CommonListType, both as an Intent extra read in handleIntent and as a fragment
   * argument written in setViewStatus.
   */
  public static String FROM_WHERE = "from_where";
  private CommonListType listType;
  private ImageView iv_common_back;
  private FrameLayout frame_content;
  private TextView tv_common_title;
  /**
   * Starts as empty, but handleIntent overwrites it with getStringExtra, which yields null when
   * the Intent has no UserId extra.
   */
  private String userId = "";
  private CommonListFrag listFrag;
  private String titleString;
  private TextView tv_camera_shot;
  private String exData;

  @Override
  public void initData() {
    setContentView(R.layout.activity_layout_common);
  }


  @Override
  public void goBack() {
    // The slide-out-right animation pair is applied after finish, and the back icon in onClick
    // routes here.
    finish();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }

  @Override
  public void startTasks() {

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
  public void stopTasks() {

  }

  @Override
  public void releaseResources() {

  }

  @Override
  public void handleIntent(Intent intent) {
    if (intent != null) {
      // A missing FROM_WHERE extra leaves listType null, which makes updateHeader skip every
      // header change.
      listType = (CommonListType) intent.getSerializableExtra(FROM_WHERE);
      userId = intent.getStringExtra("UserId");
      titleString = intent.getStringExtra("titleString");
      exData = intent.getStringExtra("exData");
    }
  }

  public void setSwipeEnabled(boolean isOpen) {
    SwipeBackHelper.c(this).c(isOpen);
  }

  @Override
  protected boolean shouldTrackActivity(Intent intent) {
    return false;
  }

  @Override
  public void initView() {
    iv_common_back = (ImageView) findViewById(R.id.iv_back);
    frame_content = (FrameLayout) findViewById(R.id.frame_content);
    iv_common_back.setOnClickListener(this);
    tv_common_title = (TextView) findViewById(R.id.tv_title);
    tv_camera_shot = (TextView) findViewById(R.id.tv_camera_shot);
    tv_camera_shot.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // The fragment sees the result only once setViewStatus has created listFrag; before that, only
    // the superclass handles it.
    super.onActivityResult(requestCode, resultCode, data);
    if (listFrag != null)
      listFrag.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.iv_back) {
      goBack();
    } else if (view.getId() == R.id.tv_camera_shot) {
      // updateHeader makes this button visible only for MINE_CASH, so this branch is reached from
      // that list.
      AppRouter.openWebView(this, "收益说明", "Income_statement");
    }
  }

  @Override
  public void setViewStatus() {
    // Relies on initView and handleIntent having run first, because updateHeader writes to views
    // bound in initView and reads listType.
    ScreenUtils.setStatusBar(this, true,true);
    ScreenUtils.setNavigationBar(this, false);
    ScreenUtils.setStatusBarVisible(this, true);
    ScreenUtils.setStatusBarTextMode((Context) this, true, false);
    SwipeBackHelper.c(this).c(true);
    updateHeader();

    FragmentManager fManager;
    FragmentTransaction transaction;
    fManager = getSupportFragmentManager();
    transaction = fManager.beginTransaction();
    // The fragment is created and added only on the first call; later calls reuse it but still
    // rebuild its arguments from the current fields.
    if (listFrag == null) {
      listFrag = CommonListFrag.newInstance();
      if (!listFrag.isAdded()) {
        transaction.add(R.id.frame_content, listFrag);
      }
    }
    Bundle bundle = new Bundle();
    bundle.putSerializable(FROM_WHERE, listType);
    bundle.putString("UserId", userId);
    bundle.putString("exData", exData);
    listFrag.setArguments(bundle);

    transaction.show(listFrag);
    // prepareShow runs before commit, so the add queued in this transaction is still pending when
    // it is called.
    listFrag.prepareShow();
    transaction.commit();
  }

  private void updateHeader() {
    if (listType != null) {
      // A positive string resource takes priority over the Intent's titleString. For example,
      // LIST_TOPIC_CLASSIFY has titleRes 0, so its title comes from titleString, and if that is
      // empty too, the layout's own text stays.
      if (listType.titleRes > 0) {
        tv_common_title.setText(getResources().getString(listType.titleRes));
      } else if (!TextUtils.isEmpty(titleString)) {
        tv_common_title.setText(titleString);
      }
      if (listType == CommonListType.MINE_CASH) {
        tv_camera_shot.setVisibility(View.VISIBLE);
        tv_camera_shot.setText("收益说明");
        tv_camera_shot.setTextSize(14);
        // The width is 60dp converted to pixels; the -1 height is passed unchanged to
        // ViewUtils.setSize.
        ViewUtils.setSize(tv_camera_shot, ScreenUtils.dp2px(60), -1);
        tv_camera_shot.setTextColor(getResources().getColor(R.color.atlas_text));
      } else {
        tv_camera_shot.setVisibility(View.GONE);
      }
    }
  }
}
