/*
 * Shows a non-cancelable agreement dialog: a WebView page inside a loading/retry container managed
 * by a SimpleList, a fixed sentence with two tappable links, and two buttons that report a choice
 * to an OnAgreeListener and then cancel the dialog. The page address is customText when it is set,
 * otherwise the agreement address from LoadingConfigManager; if neither is available yet, the
 * config is requested first. The chrome client, the web client and the SimpleList retry path share
 * the webShown and loadFailed flags, which decide whether the page is revealed or the retry view
 * is shown. All views are built in onCreate, so loading starts only once the dialog is created.
 */
package com.mobile.videonews.li.sciencevideo.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.setting.CommonWebViewAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 协议
 *
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

  /**
   * Used to inflate the layout and as the context for starting CommonWebViewAty from the two
   * links.
   */
  private Activity activity;
  private OnAgreeListener listener;

  private View contentView;
  protected SimpleList pageState;
  private WebView webView;
  /**
   * Becomes true the first time the page is revealed at 50% progress. It goes back to false when a
   * matching URL fails, so a later load can reveal the page again.
   */
  private boolean webShown;
  /**
   * Set by onReceivedError for matching URLs and cleared on each retry through pageState.loadData.
   * While it is true, the page stays hidden and onPageFinished shows the retry view.
   */
  private boolean loadFailed;
  /**
   * When non-empty, this is loaded as the page address in place of the configured agreement
   * address, and the configured title is not applied.
   */
  private String customText;

  /**
   * BUTTON_LEFT and BUTTON_RIGHT are the values passed to onChoice. BUTTON_LEFT is also the
   * buttonMode value that shows the two-button row.
   */
  public static final int BUTTON_LEFT = 1;
  public static final int BUTTON_RIGHT = 2;
  public static final int BUTTON_OTHER = 3;

  public interface OnAgreeListener {
    void onChoice(AgreementDialog dialog, int choice);
  }

  private  int buttonMode = BUTTON_LEFT;
  private PageInfo pageInfo;

  public AgreementDialog(Activity activity) {
    super(activity, R.style.StyleDialogNetFlow);
    this.activity = activity;
  }


  public AgreementDialog(Activity activity,String customText) {
    super(activity, R.style.StyleDialogNetFlow);
    this.activity = activity;
    this.customText = customText;
  }

  @Override
  public void onClick(View v) {
    // Stays 0 for any view id other than the two buttons, and the listener still receives it.
    int choice = 0;
    switch (v.getId()) {
      case R.id.btn_h_left:
        choice = BUTTON_LEFT;
        break;
      case R.id.btn_h_right:
        choice = BUTTON_RIGHT;
        break;
    }
    // The listener runs before cancel(), so during its callback the dialog is still showing.
    notifyListener(choice);
    cancel();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Blocks the back key from closing the dialog; only the buttons end it.
    setCancelable(false);
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes key code 84 so the dialog ignores it. Every other key falls
        // through to the default dialog handling.
        if (keyCode == 84) {
          return true;
        } else {
          return false;
        }
      }
    });
    // Builds the views and starts the page load. Because Dialog calls onCreate on first show,
    // nothing is loaded before that.
    initView();
  }

  private String getAgreementTitle(){
    // A custom address means the configured title does not belong to it, so null is returned and
    // the layout's own title text stays.
    if (!TextUtils.isEmpty(customText)){
      return null;
    }
    // Each level of the config may be absent. Any null along the chain yields null instead of an
    // exception.
    return LoadingConfigManager.getInstance().getLoadingProtocol()!=null
        &&LoadingConfigManager.getInstance().getLoadingProtocol().getData()!=null
        &&LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo()!=null?
            LoadingConfigManager.getInstance().getLoadingProtocol().getData().getConfigInfo().getAgreementTipTitle():null;
  }

  private String getAgreementContent(){
    if (!TextUtils.isEmpty(customText)){
      return customText;
    }
    return LoadingConfigManager.getInstance().getLoadingProtocol()!=null
        &&LoadingConfigManager.getInstance().getLoadingProtocol().getData()!=null
        &&LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls()!=null?
        LoadingConfigManager.getInstance().getLoadingProtocol().getData().getStaticHtmls().getAgreement_tips():null;
  }

  private void loadAgreementPage(){
    // The loading view is shown before either branch, so it covers the WebView while the address
    // is fetched or the page loads.
    pageState.showLoading(false);
    if (TextUtils.isEmpty(getAgreementContent())){
      // No address is known yet, so the loading config is requested and the address is read again
      // once it arrives.
      LoadingConfigManager.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
        @Override public void onResult(LoadingProtocol info) {
          // Still empty after the config arrives means there is nothing to load, so the retry view
          // replaces the loading view.
          if (TextUtils.isEmpty(getAgreementContent())){
            pageState.showRetry();//隐私协议地址为空则显示异常界面
          }else{
            // Cookies are synced for this exact address before loadUrl, so whatever the sync sets
            // applies to this request.
            LiVideoApplication.getInstance().syncWebCookies(webView, getAgreementContent());
            webView.loadUrl(getAgreementContent());//隐私协议有值就加载地址
          }
        }
        @Override public void onError(String error, String code) {
            pageState.showRetry();//隐私协议请求异常显示页面异常转态
        }

        @Override public void onFinish() {

        }
      });
    } else {
      LiVideoApplication.getInstance().syncWebCookies(webView, getAgreementContent());
      webView.loadUrl(getAgreementContent());//隐私协议有值就加载地址
    }
  }

  public void showIfNotShowing() {
    // Guards against calling show() on a dialog that is already visible.
    if (!isShowing()) {
      show();
    }
  }

  public void initView() {
    // The layout is inflated with a null parent, so its own root size is replaced by the window
    // width set below.
    setContentView(contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_agree_pro, null));
    initContent(contentView);
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Example: on a 1080 px wide screen the dialog window becomes (int)(1080 * 0.8) = 864 px wide.
    lp.width = (int) (ScreenUtils.getScreenWidth()*0.8); // 宽度
    dialogWindow.setAttributes(lp);
    this.setCanceledOnTouchOutside(false);//外部点击失效
  }

  /**
   * 加载内容
   */
  private void initContent(final View root) {

    // 加载中与异常状态的页面管理
    pageState = new SimpleList(activity, null) {
      // This is the retry path: the failure flag is cleared before reloading, so the new load can
      // reveal the page.
      @Override public void loadData(boolean refresh) {
        super.loadData(refresh);
        loadFailed = false;
        loadAgreementPage();
      }

      @Override public ViewGroup getContainerView() {
        // The loading and retry views of pageState are placed in this container, over the WebView.
        return (RelativeLayout) root.findViewById(R.id.rl_web);
      }
    };
    webView = (WebView) root.findViewById(R.id.wv_common_html);
    // JavaScript must be enabled for the body-background script injected in onPageFinished to run.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    // 初始化 加载WebView中的页面
    webView.setWebViewClient(new AgreementWebViewClient());
    // Wide viewport plus overview mode scale the page down to fit the narrow dialog width.
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.setWebChromeClient(new ProgressWebChromeClient());
    // The cache is bypassed, so every load, including each retry, fetches the page again.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // INVISIBLE rather than GONE keeps the WebView laid out while it loads, and hides
    // half-rendered content until progress reaches 50.
    webView.setVisibility(View.INVISIBLE);
    // Must run after pageState and webView are assigned, because both are used immediately.
    loadAgreementPage();
    TextView content = (TextView)root.findViewById(R.id.tv_content);
    TextView tvImportant =  root.findViewById(R.id.tv_content_title);
    // With no title from the config, the layout's default title text stays.
    if (!TextUtils.isEmpty(getAgreementTitle())) {
      //有标题则显示标题
      tvImportant.setText(getAgreementTitle());
    }
    // Span ranges are character indices into this exact text: 9..15 covers 「用户协议」 at indices 9 to
    // 14, and 16..22 covers 「隐私政策」 at indices 16 to 21. Editing the sentence requires recomputing
    // both ranges.
    SpannableString spannableString=new SpannableString("您可通过阅读完整版「用户协议」和「隐私政策」了解详尽的条款内容");
    //设置点击事件
    spannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        // Opens CommonWebViewAty with urlType "User_agreement" and the localized title. The
        // privacy link below does the same with "Privacy_policy".
        Intent intent = new Intent(activity,CommonWebViewAty.class);
        intent.putExtra("urlType", "User_agreement");
        intent.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree4));
        activity.startActivity(intent);
      }
      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#4FA6FF"));
        ds.setUnderlineText(false);//去除下划线
      }
    }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//setSpan的flag，设置输入新内容时的样式扩展
    // The end index 22 is exclusive, so the span stops before 了 at index 22.
    spannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        Intent intent = new Intent(activity,CommonWebViewAty.class);
        intent.putExtra("urlType", "Privacy_policy");
        intent.putExtra("title", CommonUtils.getFormattedString(R.string.about_user_agree6));
        activity.startActivity(intent);
      }
      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#4FA6FF"));
        ds.setUnderlineText(false);
      }
    }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    content.setText(spannableString);
    //设置可点击TextView
    content.setMovementMethod(LinkMovementMethod.getInstance());
    int bgColor = LiVideoApplication.getInstance().getResources().getColor(R.color.transparent);
    // A transparent highlight hides the selection color that LinkMovementMethod draws when a link
    // is tapped.
    content.setHighlightColor(bgColor);
    content.setVisibility(View.VISIBLE);

    View twoBtnV = root.findViewById(R.id.layout_two_btn);

    Button leftBtn = (Button) root.findViewById(R.id.btn_h_left);
    Button rightBtn = (Button) root.findViewById(R.id.btn_h_right);

    // The buttons are wired to onClick only in this mode; otherwise taps on them do nothing.
    if (buttonMode == BUTTON_LEFT) {
      twoBtnV.setVisibility(View.VISIBLE);
      leftBtn.setOnClickListener(this);
      rightBtn.setOnClickListener(this);
    }
  }

  private void notifyListener(int choice) {
    // Without a listener, a choice is dropped, but onClick still cancels the dialog.
    if (listener != null) {
      listener.onChoice(this, choice);
    }
  }

  public void setListener(OnAgreeListener listener) {
    this.listener = listener;
  }

  public void setCustomText(String customText) {

  }

  private class ProgressWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // The page is revealed at half progress rather than at finish, and only once per load.
      // Example: progress 30 does nothing; progress 55 with no failure shows the WebView and hides
      // the loading view.
      if (newProgress >= 50 && !webShown && !loadFailed) {
        webView.setVisibility(View.VISIBLE);
        // Guarded by !webShown, so this flip always turns false into true.
        webShown = !webShown;
        pageState.hideLoading();
      }
    }
  }

  /**
   * WebViewClient，辅助WebView去处理一些页面控制和请求通知
   *
   */
  private class AgreementWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false lets the WebView follow links itself instead of handing them to another
      // app.
      return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // 页面加载完成
      if (!loadFailed) {
        if (!webShown) {
          pageState.hideLoading();
        }
      } else {
        webView.setVisibility(View.INVISIBLE);
        pageState.showRetry();
      }
      // Forces a white page background by running a script in the loaded page. This runs after
      // failures too.
      webView.loadUrl("javascript:function getSub(){"
          + "document.getElementsByTagName('body')[0].style.background="
          + "'#FFFFFF'"
          + "}"
          + ";getSub();");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    /**
     * This is the request-based overload; older releases call the one below. Only failures on
     * agreement pages (main frame) mark the load failed. Resetting webShown lets a retry reveal the page again.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      try {
        if (request.isForMainFrame() && isAgreementUrl(request.getUrl().toString())) {//页面加载错误
          loadFailed = true;
          webShown = false;
        }
      } catch (Exception e) {
        e.printStackTrace();
        super.onReceivedError(view, request, error);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // This overload has no frame information, so any failing URL that matches the agreement
      // hosts marks the load as failed.
      if (isAgreementUrl(failingUrl)) {//页面加载错误
        loadFailed = true;
        webShown = false;
      }
    }

  }

  private boolean isAgreementUrl(String url){
    // A null or empty URL is never an agreement URL, so errors without an address are ignored.
    if (TextUtils.isEmpty(url)){
      return false;
    }
    String domainRegex = "^((https|http)?:\\/\\/)(((www|app|intl|intlapp|biz)\\."
        + "(siteone|sitetwo|sitethree|sitefour|sitefive|sitesix|siteseven|siteeight)\\.example|"
        + "(203\\.0\\.113\\.10)|(203\\.0\\.113\\.11)|(203\\.0\\.113\\.12))|(records\\.partner\\.example))[^\\s]+";
    Pattern p = Pattern.compile(domainRegex);//url为域名的正则表达式
    Matcher m = p.matcher(url);
    // matches() requires the whole URL to fit the pattern, not just a prefix.
    return m.matches();
  }
}
