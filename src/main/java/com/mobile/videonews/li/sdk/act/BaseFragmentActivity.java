/*
 * Base activity that turns lifecycle callbacks into abstract hooks for subclasses, each run after
 * the matching super call. onCreate calls handleIntent, initData, initView and setViewStatus in
 * that order, so a view step can rely on what the intent and data steps set. It also calls
 * SwipeBackHelper at create, post-create and destroy, keeps the page object in swipeBackHelper,
 * and sends back presses to goBack. Starting another activity for a result may post a close-video
 * event on RxBus and record the target class name.
 */
package com.mobile.videonews.li.sdk.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.mobile.videonews.li.sdk.util.ColorUtils;

/**
 * 基础activity，负责生命周期的回调和activity的构造。
 *
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
   protected SwipeBackPage swipeBackHelper;
   /**
    * Simple name of the runtime subclass, not of this base class.
    */
   protected final String className = this.getClass().getSimpleName();

   @Override
   public void startActivityForResult(Intent intent, int rquestCode) {
      // needsCloseVideo returns true unless overridden, so by default each launch posts
      // "MAIN_CLOSE_VIDEO" with a throwaway payload.
      if (needsCloseVideo()) {
         RxBus.get().post("MAIN_CLOSE_VIDEO", new Object());
      }
      // shouldTrackActivity is asked before the null checks, so an override may receive a null
      // intent; a class name is recorded only for an intent with a component that names a class.
      if (shouldTrackActivity(intent) && intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
         ColorUtils.recordClassName(intent.getComponent().getClassName());
      }
      super.startActivityForResult(intent, rquestCode);
   }

   protected boolean shouldTrackActivity(Intent intent) {
      return true;
   }

   /**
    * 初始化数据
    */
   public abstract void initData();

   /**
    * 选择activity是否需要暂停视频播放
    */
   public boolean needsCloseVideo() {
      return true;
   }

   /**
    * 初始化布局
    */
   public abstract void initView();

   /**
    * 设置显示内容
    */
   public abstract void setViewStatus();

   /**
    * activitiy退出时的具体操作
    */
   public abstract void goBack();

   /**
    * activity可见时可进行的相关操作
    */
   public abstract void startTasks();

   public abstract void restartTasks();

   /**
    * activity获取到焦点时可以进行的操作
    */
   public abstract void resumeTasks();

   /**
    * activity暂停时的相关操作
    */
   public abstract void pauseTasks();

   /**
    * activity不可见时的相关操作
    */
   public abstract void stopTasks();

   /**
    * activity消失时相关资源回收
    */
   public abstract void releaseResources();

   public abstract void handleIntent(Intent intent);

   /**
    * toast方式提示消息
    *
    * @param msg 消息内容
    */
   protected void showToast(String msg) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
   }

   /**
    * toast采用资源的方式提示信息
    *
    * @param resourceId 消息资源
    */
   protected void showToastResource(int resourceId) {
      // The string is resolved first and then shown as a short toast through showToast.
      showToast(getResources().getString(resourceId));
   }

   /**
    * 复写此方法，可统一拦截
    */
   @Override
   public void onBackPressed() {
       // The default back handling is never called. goBack must finish the activity itself
       // when that is wanted.
       goBack();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // SwipeBackHelper is called here before the page is built, again in onPostCreate, and once
      // more in onDestroy.
      SwipeBackHelper.d(this);
      swipeBackHelper = SwipeBackHelper.c(this)
              .b(true)
              .f(true)
              .d(300)
              .b(1f);
      // handleIntent runs first so the data and view steps can use the launch intent.
      handleIntent(getIntent());
      initData();
      initView();
      setViewStatus();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      SwipeBackHelper.e(this);
      // releaseResources runs after super.onDestroy and the helper call.
      releaseResources();
   }

   @Override
   protected void onPause() {
      super.onPause();
      pauseTasks();
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      SwipeBackHelper.f(this);
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      // onRestart comes before onStart, so when returning from stopped, restartTasks runs before
      // startTasks.
      restartTasks();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Only a non-positive x from c() is set to 0 before resumeTasks; a positive x is left as it
      // is.
      if (swipeBackHelper != null && swipeBackHelper.c().getX() <= 0) {
         swipeBackHelper.c().setX(0);
      }
      resumeTasks();
   }

   @Override
   protected void onStart() {
      super.onStart();
      startTasks();
   }

   @Override
   protected void onStop() {
      super.onStop();
      stopTasks();
   }
}
