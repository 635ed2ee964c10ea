/*
 * Shows a modal prompt about mobile-data use. The chosen constructor fixes the body text and a
 * one-, two- or three-button layout, and these are applied to the inflated layout only when
 * onCreate runs, so every text must be set before the first show. Button taps become RESULT_NEXT,
 * RESULT_CANCEL or RESULT_NO_REMIND, are reported to the OnResultListener, and are followed by
 * cancel(). The flow constructor builds its texts from string resources and sets textReady. That
 * flag lets the no-remind button clear the mobile-traffic tip setting, and lets updateFlowText
 * rewrite the message once the view exists.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class NetFlowDialog extends Dialog implements View.OnClickListener {

  /**
   * Receives the chosen result code together with the dialog, just before the dialog cancels
   * itself.
   */
  public static interface OnResultListener {
    /**
     * 结果回调
     * 
     * @param dialog 当前dialog
     * @param result 用户选择
     */
    public void onResult(NetFlowDialog dialog, int result);
  }

  private Context context;
  private String  nextText;
  private String  cancelText;
  private String  noRemindText;
  private String  titleText;
  private String  messageText;
  /**
   * Last flow string passed in, stored by the flow constructor and by updateFlowText.
   */
  private String  flowText          = null;
  // 按钮样式
  private int     buttonMode        = 3;
  /**
   * Set only by the flow constructor; it gates both the settings write in onClick and the live
   * message update in updateFlowText.
   */
  private boolean textReady         = false;

  /**
   * Result codes passed to OnResultListener; the no-remind button reports RESULT_NO_REMIND even
   * though it also means going ahead.
   */
  public final static int RESULT_NEXT = 1;
  public final static int RESULT_CANCEL = 2;
  public final static int RESULT_NO_REMIND = 3;

  private OnResultListener resultListener;
  private View             contentView;
  private PageInfo pageInfo;

  /**
   * Mode 1 shows only the next button, so the cancel and no-remind texts stay null.
   */
  public NetFlowDialog(Context context, String message, String next) {
    super(context, R.style.StyleDialogNetFlow);
    this.context = context;
    nextText = next;
    messageText = message;
    buttonMode = 1;
  }

  /**
   * Mode 2 shows next and cancel side by side with the title view visible; with no title passed,
   * the title view keeps its text from the layout.
   */
  public NetFlowDialog(Context context, String message, String next, String cancel) {
    super(context, R.style.StyleDialogNetFlow);
    this.context = context;
    nextText = next;
    cancelText = cancel;
    messageText = message;
    buttonMode = 2;
  }

  /**
   * Lets the caller pick any mode: 4 gives the three-button row plus a title, and any value other
   * than 1, 2 and 4 falls into the three-button default.
   */
  public NetFlowDialog(Context context, String title, String message, String next, String cancel,
      int buttonMode) {
    super(context, R.style.StyleDialogNetFlow);
    this.context = context;
    nextText = next;
    cancelText = cancel;
    titleText = title;
    messageText = message;
    this.buttonMode = buttonMode;
  }

  /**
   * Mode 3, the three-button row; no-remind here does not touch AppSettings because textReady
   * stays false.
   */
  public NetFlowDialog(Context context, String message, String next, String cancel, String noRemind) {
    super(context, R.style.StyleDialogNetFlow);
    this.context = context;
    nextText = next;
    cancelText = cancel;
    noRemindText = noRemind;
    messageText = message;
    buttonMode = 3;
  }

  public NetFlowDialog(Context context, String title, String message, String next, String cancel,
      String noRemind, int buttonMode) {
    super(context, R.style.StyleDialogNetFlow);
    this.context = context;
    nextText = next;
    cancelText = cancel;
    noRemindText = noRemind;
    titleText = title;
    messageText = message;
    this.buttonMode = buttonMode;
  }

  /**
   * Takes every label from string resources through initTexts, which also forces mode 3 and sets
   * textReady.
   */
  public NetFlowDialog(Context context, String flow) {
    super(context, R.style.StyleDialogNetFlow);
    this.context = context;
    flowText = flow;
    initTexts(flow);
  }

  /**
   * Inflates the layout, binds texts and buttons, then sizes the window; for example a 1080 px
   * wide screen gives a width of (int)(1080 * 0.73) = 788 px.
   */
  public void initContentView() {
    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_net_flow, null);
    setContentView(contentView);
    bindViews(contentView);

    Window dialogWindow = NetFlowDialog.this.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

    // 得到的屏幕的宽度
    double width = ScreenUtils.getScreenWidth();
    lp.width = (int) (width * 0.73); // dialog宽度为屏幕宽度的73%
    dialogWindow.setAttributes(lp);

    // Together with setCancelable(false) in onCreate, this means only a button tap closes the
    // dialog, and every tap goes through onClick.
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The back key does not dismiss the dialog.
    setCancelable(false);

    // 屏蔽搜索键
    setOnKeyListener(new Dialog.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the search key; every other key falls through to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
          return true;
        } else {
          return false;
        }
      }
    });

    // Content is built here at the first show, so the texts and mode set by the constructors must
    // be final by then.
    initContentView();
  }

  public void showDialog() {
    // Skips show() on a dialog that is already visible.
    if (!isShowing()) {
      show();
    }
  }

  private void initTexts(String flow) {
    nextText = CommonUtils.getFormattedString(R.string.next);
    cancelText = CommonUtils.getFormattedString(R.string.cancel);
    noRemindText = CommonUtils.getFormattedString(R.string.next_no_remind);

    // A null or empty flow gives the generic tip; otherwise the flow string is inserted into the
    // format resource.
    if (TextUtils.isEmpty(flow)) {
      messageText = CommonUtils.getFormattedString(R.string.net_flow_tips);
    } else {
      messageText = String.format(CommonUtils.getFormattedString(R.string.video_flow_use_dialog),
          flow);
    }
    // 这里我用了3按钮的样式
    buttonMode = 3;
    this.textReady = true;
  }

   /**
    * Both button rows exist in the layout; each mode shows one row, sets its labels and wires
    * clicks to onClick, so only visible buttons respond.
    */
   private void bindViews(View v){
  
      View twoButtonView = v.findViewById(R.id.layout_two_btn);
      View threeButtonView = v.findViewById(R.id.layout_three_btn);
      TextView contentTextView = (TextView) v.findViewById(R.id.tv_content);
      TextView imgTv = (TextView)v.findViewById(R.id.tv_content_img);
      TextView titleTextView = (TextView) v.findViewById(R.id.tv_content_title);
      Button twoButton0 = (Button) v.findViewById(R.id.btn_h_left);
      Button twoButton1 = (Button) v.findViewById(R.id.btn_h_right);
      Button threeButton0 = (Button) v.findViewById(R.id.btn_next);
      Button threeButton1 = (Button) v.findViewById(R.id.btn_cancel);
      Button threeButton2 = (Button) v.findViewById(R.id.btn_next_no_remind);
      
      contentTextView.setText(messageText);
      // 按钮
      switch (buttonMode) {
      // 两个按钮
        case 1: // next
      {
        twoButtonView.setVisibility(View.VISIBLE);
        threeButtonView.setVisibility(View.GONE);
        // The single-button case also hides the right button and the divider line between the two.
        v.findViewById(R.id.line_ver).setVisibility(View.GONE);
        twoButton1.setVisibility(View.GONE);
        twoButton0.setOnClickListener(this);
        twoButton0.setText(nextText);
        break;
      }
      case 2: // next,cancel
      {
        twoButtonView.setVisibility(View.VISIBLE);
        threeButtonView.setVisibility(View.GONE);
        twoButton0.setOnClickListener(this);
        twoButton1.setOnClickListener(this);
        twoButton0.setText(nextText);
        twoButton1.setText(cancelText);
        titleTextView.setVisibility(View.VISIBLE);
        // The title view is made visible either way, but its text is replaced only when a title is
        // non-empty.
        if (!TextUtils.isEmpty(titleText))
          titleTextView.setText(titleText);
        break;
      }
      case 4: {
        twoButtonView.setVisibility(View.GONE);
        threeButtonView.setVisibility(View.VISIBLE);
        threeButton0.setText(nextText);
        threeButton1.setText(cancelText);
        threeButton2.setText(noRemindText);
        threeButton0.setOnClickListener(this);
        threeButton1.setOnClickListener(this);
        threeButton2.setOnClickListener(this);
        // Mode 4 differs from the default only by hiding tv_content_img and showing the title.
        imgTv.setVisibility(View.GONE);
        titleTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(titleText))
          titleTextView.setText(titleText);
        break;
      }
        // 三个按钮
        case 3:
        // Mode 3 and every unknown mode value land here.
        default: // next,cancel,next_no_remind
        {
          twoButtonView.setVisibility(View.GONE);
          threeButtonView.setVisibility(View.VISIBLE);
          threeButton0.setText(nextText);
          threeButton1.setText(cancelText);
          threeButton2.setText(noRemindText);
          threeButton0.setOnClickListener(this);
          threeButton1.setOnClickListener(this);
          threeButton2.setOnClickListener(this);
          break;
        }

      }
   }

  public void setResultListener(OnResultListener listener) {
    this.resultListener = listener;
  }

  private void notifyResult(int result) {
    if (resultListener != null)
      resultListener.onResult(this, result);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    int res = 0;
    switch (id) {
      case R.id.btn_h_left:
      case R.id.btn_next:
      // No-remind first counts as next, and is overridden further down.
      case R.id.btn_next_no_remind:
        res = RESULT_NEXT;
        break;
      case R.id.btn_h_right:
      case R.id.btn_cancel:
        res = RESULT_CANCEL;
        break;
    }
    // Only a dialog built from a flow writes the setting; dialogs from the other constructors just
    // report RESULT_NO_REMIND.
    if (id == R.id.btn_next_no_remind) {
      if (textReady) {
        AppSettings ins = AppSettings.getInstance();
        ins.setMobileTrafficTip(false);
      }
      res = RESULT_NO_REMIND;
    }
    // The listener runs before cancel(), so it still sees the dialog open.
    notifyResult(res);
    cancel();
  }

  // 不做处理
  public void setMessage(String msg) {
  }

  /**
   * Before onCreate has run, or for a dialog not built from a flow, only flowText is stored and
   * the visible message keeps its earlier text.
   */
  public void updateFlowText(String flow) {
    flowText = flow;
    if (textReady && contentView != null) {
      if (TextUtils.isEmpty(flow)) {
        messageText = CommonUtils.getFormattedString(R.string.net_flow_tips);
      } else {
        messageText = String.format(CommonUtils.getFormattedString(R.string.video_flow_use_dialog),
            flow);
      }
      ((TextView) contentView.findViewById(R.id.tv_content)).setText(messageText);
    }
  }
}
