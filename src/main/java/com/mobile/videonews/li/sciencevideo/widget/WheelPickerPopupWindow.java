/*
 * Full-screen popup with a bottom panel that holds an optional title and a WheelView showing three
 * items at a time. Tapping a wheel item reports its index through OnIndexSelectedListener and
 * dismisses, while onChanged keeps selectedIndex current for onClick. An up outside the panel also
 * dismisses. A Handler applies the highlight colour to the background 450 ms after
 * setHighlighted(true), and the dismiss listener cancels a pending highlight and restores the
 * normal colour. The constructor inflates contentView before addTitle and initContent use it, and
 * assigns backgroundLayout and the handler before any touch can reach the listener that uses them.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.widget.wheelview.WheelItemListener;
import com.mobile.videonews.li.sciencevideo.widget.wheelview.WheelScrollListener;
import com.mobile.videonews.li.sciencevideo.widget.wheelview.WheelView;
import com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter.ArrayWheelAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class WheelPickerPopupWindow extends PopupWindow implements View.OnClickListener,
    WheelItemListener, WheelScrollListener {

  private Activity activity;
  private LayoutInflater inflater;
  private View contentView;

  private WheelView wheelView;
  private ArrayWheelAdapter<String> adapter;

  private String[] items;

  /**
   * Updated from onChanged and starting at 0; only onClick reports it.
   */
  private int selectedIndex;
  private RelativeLayout backgroundLayout;
  private Handler handler;
  /**
   * What codes for the background-colour Handler below.
   */
  private final static int MSG_HIGHLIGHT = 0x01;
  private final static int MSG_UNHIGHLIGHT = 0x02;


  public WheelPickerPopupWindow(Activity activity, String title, String[] items) {
    this.activity = activity;
    this.items = items;
    this.wheelView = new WheelView(activity);
    inflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // contentView is created only when the inflater service is returned; addTitle and initContent
    // check it for null.
    if (inflater != null) {
      contentView = inflater.inflate(R.layout.ppw_settings_new_bottom_wheel, null);
    }
    addTitle(title);
    initContent();

    // Screen-sized, so the whole screen belongs to the popup and taps above the panel land on
    // contentView.
    int w = ScreenUtils.getScreenWidth();
    int h = ScreenUtils.getScreenHeight();
    // 设置弹出窗体的View
    setContentView(contentView);
    // 设置弹出窗体的宽
    setWidth(w);
    // 设置弹出窗体的高
    setHeight(h);
    // 设置弹出窗体可点击
    setFocusable(true);
    // 设置弹出窗体动画效果
    setAnimationStyle(R.style.custom_popup);
    ColorDrawable dw = new ColorDrawable(this.activity.getResources().getColor(
        R.color.li_read_btn));
    // 设置弹出窗体的背景
    setBackgroundDrawable(dw);
    // Receives touches the wheel does not consume. An up outside the panel dismisses the
    // popup, and a down resets the background colour.
    contentView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        View panel = contentView.findViewById(R.id.rv_ppw);
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // Only the vertical position is checked, in contentView coordinates. With the panel
          // spanning 1200..1800, an up at y 400 dismisses, while one at 1500 does not.
          if (y < panel.getTop() || y > panel.getBottom()) {
            dismiss();
          }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN){
          backgroundLayout.setBackgroundColor(WheelPickerPopupWindow.this.activity.getResources().getColor(
              R.color.li_read_btn)) ;
        }
        // Returning true consumes the down, so this listener keeps getting the move and up of the
        // same gesture.
        return true;
      }
    });

    backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);
    // The no-argument Handler binds to the looper of the constructing thread, so the popup has to
    // be built on a thread that has one, such as the main thread.
    handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
          case MSG_HIGHLIGHT:
            backgroundLayout.setBackgroundColor(WheelPickerPopupWindow.this.activity.getResources().getColor(
                      R.color.sswitch_bg2)) ;
            break;
          case MSG_UNHIGHLIGHT:
            backgroundLayout.setBackgroundColor(WheelPickerPopupWindow.this.activity.getResources().getColor(
                    R.color.li_read_btn)) ;
            break;
        }
      }
    };

    setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Dropping a pending highlight keeps a delayed message from recolouring the background
        // after the popup has closed.
        handler.removeMessages(MSG_HIGHLIGHT);
        backgroundLayout.setBackgroundColor(WheelPickerPopupWindow.this.activity.getResources().getColor(
                R.color.li_read_btn)) ;
      }
    });
  }

  public void setHighlighted(boolean highlight){
    if (highlight){
      // Passing false does nothing. Each true queues another delayed message, all of which the
      // dismiss listener removes.
      handler.sendEmptyMessageDelayed(MSG_HIGHLIGHT,450);
    }
  }


  @Override
  public void onClick(View v) {
    int tag = (Integer) v.getTag();
    // Reports the index last given by onChanged, not the view's tag. The listener is called
    // without a null check, so setOnIndexSelectedListener must come first.
    listener.onIndexSelected(selectedIndex);
    dismiss();
  }

  @Override
  public void onItemClicked(WheelView wheel, int itemIndex) {
    Logger.debug("XXXX", " itemIndxe" + itemIndex);
    // Reports the tapped row's index directly, without waiting for the wheel to settle on it.
    listener.onIndexSelected(itemIndex);
    dismiss();
  }

  private OnIndexSelectedListener listener;

  public interface OnIndexSelectedListener {

    public void onIndexSelected(int index);

  }

  public void setOnIndexSelectedListener(OnIndexSelectedListener l) {
    this.listener = l;
  }

  private void addTitle(String title) {
    // A null title leaves the title area empty.
    if (title == null || contentView == null) {
      return;
    }
    LinearLayout menuListLayout = (LinearLayout) contentView.findViewById(R.id.lv_pop_new_title);
    int v_margin = ScreenUtils.dp2px(20);
    menuListLayout.setPadding(v_margin, ScreenUtils.dp2px(0), v_margin, ScreenUtils.dp2px(0));
    menuListLayout.setClickable(false);
    menuListLayout.setOnClickListener(null);

    // 初始 并将布局居中
    RelativeLayout rl = new RelativeLayout(activity);
    RelativeLayout.LayoutParams menuListParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    menuListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    menuListParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // 初始化 menu item
    TextView menuItem = new TextView(activity);
    menuItem.setText(title);
    menuItem.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
    menuItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    menuItem.setGravity(Gravity.CENTER);
    rl.addView(menuItem, menuListParams);
    // 添加到menu 列表
    menuListLayout.addView(rl,
        new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT));

  }

  private void initContent() {
    // With an empty item array no wheel is added, and the content area keeps its layout defaults.
    if (contentView == null || wheelView == null || items.length <= 0) {
      return;
    }
    LinearLayout menuListLayout = (LinearLayout) contentView
        .findViewById(R.id.lv_pop_new_content);
    int v_margin = ScreenUtils.dp2px(30);
    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(ScreenUtils.dp2px(0), v_margin, ScreenUtils.dp2px(0), ScreenUtils.dp2px(0));
    menuListLayout.setLayoutParams(params);
    menuListLayout.setPadding(ScreenUtils.dp2px(0), ScreenUtils.dp2px(35), ScreenUtils.dp2px(0), ScreenUtils.dp2px(35));
    menuListLayout.setClickable(false);

    // 并将布局居中
    LinearLayout rl = new LinearLayout(activity);
    rl.setOrientation(LinearLayout.VERTICAL);
    rl.setGravity(Gravity.CENTER);
    menuListLayout.addView(rl,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    adapter = new ArrayWheelAdapter<String>(activity, items);
    adapter.setTextColor(this.activity.getResources().getColor(R.color.li_assist_text_color));
    adapter.setTextSize(16);
    wheelView.setViewAdapter(adapter);
    // With three visible rows, lists of four or more wrap around; three or fewer stop at their
    // ends.
    if (items.length > 3) {
      wheelView.setCyclic(true);
    } else {
      wheelView.setCyclic(false);
    }
    wheelView.setVisibleItems(3);
    // The casts pick which listener interface each registration uses, since this class implements
    // both.
    wheelView.addClickingListener((WheelItemListener) this);
    wheelView.addChangingListener((WheelScrollListener) this);
    rl.addView(wheelView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    selectedIndex = newValue;
  }

  public void setCurrentIndex(int index) {
    // selectedIndex follows only if the wheel reports the move through onChanged.
    wheelView.setCurrentItem(index);
  }
}
