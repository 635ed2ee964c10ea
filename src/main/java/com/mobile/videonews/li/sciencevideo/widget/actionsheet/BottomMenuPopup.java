/*
 * Presents a bottom action-sheet PopupWindow of plain text rows built once at construction:
 * options, dividers between them, and an optional cancel row after a thicker separator. Each row,
 * and the tappable background view, is tagged with an index and shares a single onClick that
 * forwards the index to an OnItemClickListener. The menu closes unless the listener returns true.
 * Showing through showPopup turns a shared screen mask on, and dismissal turns it off and notifies
 * a PopupCallback.
 */
package com.mobile.videonews.li.sciencevideo.widget.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 类似 iOS 的 ActionSheet，可设置若干纯文本的选项。
 * 
 */
public class BottomMenuPopup extends PopupWindow implements View.OnClickListener {

  private final int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
  private final int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
  private Activity activity;
  private LinearLayout itemContainer;
  private OnItemClickListener listener;
  /**
   * Read by addItems during construction; the four-argument constructor sets it before initPopup.
   */
  private boolean showCancel = true;
  /**
   * Like textSize, this is read only when rows are created in the constructor. Setting it later
   * does not restyle existing rows.
   */
  private int textColor = Color.BLACK;// 选项的文字颜色
  private int textSize = 16;
  private View backgroundView;
private PopupCallback callback;

  /**
   * 设置回调接口的实现
   * 
   */
  public void setCallback(final OnItemClickListener l) {
    listener = l;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }
  
  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }
  
  
  @Override
	public void onClick(View v) {
		// -1 marks an untagged view, which is ignored. Option rows carry 0..n-1, and the cancel
		// row and background carry -2.
		int i = -1;

		if (v.getTag() != null) {
			i = (Integer) v.getTag();
		}

		// Without a listener nothing happens, so even the cancel row and background do not close
		// the menu.
		if (null != listener && i != -1) {
			if (!listener.onItemClick(this, v, i)) {
				// Dismissal is posted 5 ms later rather than done inside the click. The isShowing
				// check avoids dismissing twice if something closed the menu in the meantime.
				backgroundView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isShowing()) {
							dismiss();
						}
					}
				}, 5);

			}
		}
	}

  public void setPopupCallback(PopupCallback callback){
	  this.callback = callback;
  }
  
  
  public void setBackgroundDimmed(boolean isShow){
    // Does nothing until initPopup has found the background view, or when there is no activity.
    if( backgroundView == null ) return;
    if(activity==null){
      return;
    }
    
    CommonUtils.setShareMaskColorAndVisible(activity, isShow, R.color.black_p40);
    
  }
  
  /**
   * 构造器
   * 
   * @param activity
   *            上下文，主要用于解析 layout 文件
   * @param items
   *            选项内容
   */
  public BottomMenuPopup(Activity activity, String[] items) {
    initPopup(activity, items);
  }

  /**
   * 构造器
   *
   * @param activity
   *            上下文，主要用于解析 layout 文件
   * @param items
   *            选项内容
   * @param backColor
   *            选项的文字颜色
   * @param showCancel
   *            是否显示取消按钮
   */
  public BottomMenuPopup(Activity activity, String[] items, int backColor, boolean showCancel) {
    this.textColor = backColor;
    this.showCancel = showCancel;
    initPopup(activity, items);
  }

  /**
   * 构造器
   *
   * @param activity
   *            上下文，主要用于解析 layout 文件
   * @param items
   *            选项内容
   * @param backColor
   *            选项的文字颜色
   */
  public BottomMenuPopup(Activity activity,String[] items,int backColor) {
    this.textColor = backColor;
    initPopup(activity, items);
  }

  public void showPopup(View anchor, int gravity, int x, int y) {
	  // The callback is notified before the mask appears and the window is shown.
	  if(callback!=null){
		  callback.onPopupShow();
	  }
      CommonUtils.setShareMaskColorAndVisible(activity, true,R.color.black_p40);
    showAtLocation(anchor, gravity, x, y);

  }

  private void initPopup(Activity activity, String[] items) {
    this.activity = activity;
    LayoutInflater inflater = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = null;
    if( inflater != null )
      view = inflater.inflate(R.layout.dialog_bottom_tip, null);
    // If inflation fails, the popup is left without content, size or listeners.
    if( view == null ) return;
    
    itemContainer = (LinearLayout) view.findViewById(R.id.rv_ppw);
    addItems(items);
    setContentView(view);

    // Full screen width with wrap-content height, so the sheet spans the bottom edge and grows
    // with its rows.
    setWidth(ScreenUtils.getScreenWidth());
    setHeight(wrapContent);
    // Focusable lets the popup receive key events such as back, which dismisses it.
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.li_read_btn)));
    setOutsideTouchable(false);
    
    backgroundView = (View) view.findViewById(R.id.rv_ppw_bg);
    // Tag -2 makes a tap on the background report the same index as the cancel row.
    backgroundView.setTag(-2);
    backgroundView.setOnClickListener(this);

    this.setOnDismissListener(new OnDismissListener() {
		
		@Override
		public void onDismiss() {
            // Runs on every dismissal, including back-key dismissals, so the mask turned on by
            // showPopup is always removed.
            CommonUtils.setShareMaskColorAndVisible(activity, false,R.color.black_p40);
			if(callback!=null){
				callback.onPopupDismiss();
			}
		}
	});
  }

  /**
   * 向菜单中添加若干选项
   * 
   * @param items
   *            选项内容
   */
  private void addItems(String[] items) {
    if( items.length > 0 ){
      for (int i = 0; i < items.length; i++) {
        // Dividers go between options only. Example: three items give item0, divider, item1,
        // divider, item2, then the separator and the cancel row when showCancel is set.
        if (i != 0) {
          addDivider();
        }
        addItem(i, items[i], false);
      }
    }
    if (showCancel) {
      addSeparator();
      addItem(-2, CommonUtils.getFormattedString(R.string.cancel), true);
    }
  }

  private void addDivider() {
    View divider = new View(activity);
    divider.setBackgroundColor(0xffe1e1e1);
    // 0.5 dp high, inset 15 dp from both sides.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(matchParent, (int) ScreenUtils.dp2pxF(0.5F));
    params.setMarginStart(ScreenUtils.dp2px(15));
    params.setMarginEnd(ScreenUtils.dp2px(15));
    itemContainer.addView(divider, params);
  }

  private void addItem(int which, String content, boolean isCancel) {
    TextView textView = new TextView(activity);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(textColor);
    // Size is applied in sp, so textSize 16 follows the user's font scale.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    textView.setText(content);
    textView.setTag(which);
    textView.setOnClickListener(this);
    // Each row is a fixed 50 dp high.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(matchParent, ScreenUtils.dp2px(50));
    itemContainer.addView(textView, params);
  }

  private void addSeparator() {
    View separator = new View(activity);
    separator.setBackgroundColor(0xfff4f4f4);
    // The 8 dp separator visually sets the cancel row apart from the options.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(matchParent, ScreenUtils.dp2px(8));
    itemContainer.addView(separator, params);
  }

  /**
   * 设置菜单项点击监听器
   */
  public interface OnItemClickListener {

    /**
     * 点击某一项后的动作
     * 
     * @param menuPopup
     *            菜单对象
     * @param v
     *            点击的按钮
     * @param index
     *            点击了第几个（0开始，不包括取消按钮），取消按钮和背景为 -2
     * 
     * @return 返回 true 时菜单不关闭
     */
    boolean onItemClick(BottomMenuPopup menuPopup, View v, int index);
  }
}
