/*
 * Shows the two eligibility checks for closing an account and lets the user act on them.
 * setViewStatus builds the loading helper and the click handlers, then requests the check result.
 * The request's callback stores the returned info, clears the loading flag, and paints each check
 * as passed or failed, along with the bottom button. A failed row opens a detail screen for a
 * result. When that screen returns OK and the held safe code is "0", both rows show as passed and
 * the button opens the agreement page. Until a result arrives, the rows and the button ignore
 * taps.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.destroy.DestroyInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.destroy.DestroyProtocol;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/***
 * 注销账户
 */
public class OffAccountAty extends BaseFragmentActivity {

    private CustomTitleBar2 titleBar;
    private TextView checkButton;
    private SimpleList loadingHelper;
    private AuthRequest destroyRequest;
    private LinearLayout content1Layout,content2Layout,area1Layout,area2Layout;
    private TextView tip1Text,tip2Text,arrow1,arrow2;
    private DestroyInfo destroyInfo;
    /**
     * Set to "0" before the first row opens the detail screen and to "1" before the second row
     * does; it is passed along as the "sourceType" extra.
     */
    private String sourceType="";
    /**
     * Reset to -1 on each check result. It becomes 0 only when both codes are "0", or when a
     * detail screen returns OK while the held safe code is "0".
     */
    private int destroyStatus=-1;//-1:默认状态；0：满足注销条件
    /**
     * Both detail launches use this one request code, so onActivityResult cannot tell which row
     * started the screen and reacts the same way to either.
     */
    private static final int REQUEST_CODE = 2000;
    /**
     * Stays true until the first successful check result. An error leaves it true, and the request
     * is issued only from setViewStatus, so every later tap on the rows and the button is ignored.
     */
    private boolean loading=true;
    @Override
    public void handleIntent(Intent intent) {
        // Creates a placeholder only when no info is held yet; onResult later replaces it with the
        // server's data.
        if (destroyInfo==null){
            destroyInfo=new DestroyInfo();
            destroyInfo.invalidate();
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_main_my_page_off_account);
    }

    @Override
    public void resumeTasks() {
        ScreenUtils.setStatusBar(this, true, true);
        // Relies on setViewStatus having created loadingHelper before the first resume.
        loadingHelper.hideLoading();
    }

    @Override
    public void releaseResources() {
        // Cancels any in-flight check and drops the reference; requestDestroyInfo does the same
        // before it starts a new check.
        if (destroyRequest != null) {
            destroyRequest.cancel();
            destroyRequest = null;
        }
    }

    @Override
    public void goBack() {
           finish();
    }

    @Override
    public void pauseTasks() {

    }

    @Override
    public void restartTasks() {

    }

    @Override
    public void startTasks() {

    }

    @Override
    public void initView() {
        // These lookups need the layout inflated by initData; run before it, each would return
        // null.
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
        checkButton = findViewById(R.id.tv_check_button);
        content1Layout=findViewById(R.id.ll_content1);
        content2Layout=findViewById(R.id.ll_content2);
        area1Layout=findViewById(R.id.ll_area1);
        area2Layout=findViewById(R.id.ll_area2);

        tip1Text = (TextView) findViewById(R.id.tv_tip1);
        tip2Text = (TextView) findViewById(R.id.tv_tip2);

        arrow1 = (TextView) findViewById(R.id.tv_arrow);
        arrow2 = (TextView) findViewById(R.id.tv_arrow2);
    }

    @Override
    public void stopTasks() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from a detail screen is acted on. The test reads the safe code already
        // held, not anything in data. If that code is "0", the screen switches to the eligible
        // state: the button reads "下一步" (next step), both tips read "已通过" (passed) in the
        // secondary color, and both arrows are hidden.
        if(requestCode == REQUEST_CODE && resultCode==RESULT_OK) {
            if (destroyInfo.getSafeCode().equals("0")) {
                destroyStatus=0;
                checkButton.setText("下一步");
                checkButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);
                tip1Text.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                tip1Text.setText("已通过");
                arrow1.setVisibility(View.GONE);
                tip2Text.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                tip2Text.setText("已通过");
                arrow2.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void setViewStatus() {
        // The helper draws into the rv_mypage_userinfo_modify container. It must exist before
        // requestDestroyInfo runs, because onStart shows loading through it.
        loadingHelper = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) OffAccountAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }
        };

        titleBar.setLeftImageVisible(true);
        titleBar.setLeftImageResource(R.drawable.sl_back);
        titleBar.setTitleText("注销帐号");
        titleBar.setTitleColorResource(R.color.li_common_text_color);
        titleBar.setTitleBold();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        content1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row is ignored while loading, once the account is eligible, or when
                // its own asset check already passed (code "0"). Otherwise it opens the detail
                // screen with the info and sourceType "0".
                if (loading){
                    return;
                }
                if (destroyStatus==0){
                    return;
                }
                if (destroyInfo.getAssetCode().equals("0")){
                    return;
                }
                sourceType="0";
                Intent intent =new Intent(OffAccountAty.this, OffAccDetailAty.class);
                intent.putExtra("dataInfo", destroyInfo);
                intent.putExtra("sourceType", sourceType);
                startActivityForResult(intent, REQUEST_CODE);
                ClickUtil.preventDoubleClick(content1Layout);
            }
        });
        content2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the safe code is tested here. Both paths that set destroyStatus to 0
                // require a safe code of "0", so that test already covers the eligible state.
                if (loading){
                    return;
                }
                if (destroyInfo.getSafeCode().equals("0")){
                    return;
                }

                sourceType="1";
              Intent intent =new Intent(OffAccountAty.this, OffAccDetailAty.class);
              intent.putExtra("dataInfo", destroyInfo);
              intent.putExtra("sourceType", sourceType);
              startActivityForResult(intent, REQUEST_CODE);
              ClickUtil.preventDoubleClick(content2Layout);
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While eligible (destroyStatus 0), the button opens the web page with urlType
                // "Destroy_agreement". In any other state it just closes this screen, matching its
                // "完成" (done) label.
                if (loading){
                    return;
                }
                if (destroyStatus==0){
                    Intent intent =new Intent(OffAccountAty.this, CommonWebViewAty.class);
                    intent.putExtra("title","注销帐号");
                    intent.putExtra("urlType", "Destroy_agreement");
                    startActivity(intent);
                }else {
                    finish();
                }
            }
        });
        requestDestroyInfo();
    }

    private void requestDestroyInfo() {
        // Keeps one check request at a time by cancelling and clearing any earlier one first.
        if (destroyRequest != null) {
            destroyRequest.cancel();
            destroyRequest = null;
        }
        destroyRequest = ApiRequests.checkDestroy(new ResultCallback<DestroyProtocol>() {
            @Override
            public void onStart() {
                loadingHelper.showLoading(false);
            }

            @Override
            public void onError(String resultCode, String tips) {
                loadingHelper.hideLoading();
                showToast(tips);
            }

            @Override
            public void onResult(DestroyProtocol result) {

                // The server info replaces the placeholder. The flag is cleared before the rows
                // are made visible and painted.
                destroyInfo=result.getData();
                loading=false;
                loadingHelper.hideLoading();
                area1Layout.setVisibility(View.VISIBLE);
                area2Layout.setVisibility(View.VISIBLE);

				// Reset first so that an earlier eligible state cannot outlive a new result.
				// Example: asset "0" and safe "1" give status -1 and the button label "完成". Row 1
				// shows "已通过" with its arrow hidden; row 2 shows "未通过" in red with its arrow
				// shown. Only row 2 then opens the detail screen.
				destroyStatus=-1;

				if (destroyInfo.getAssetCode().equals("0")&&destroyInfo.getSafeCode().equals("0")){
					destroyStatus=0;
                    checkButton.setText("下一步");
                    checkButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                    checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);
				}else {
                    checkButton.setText("完成");
                    checkButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                    checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);

				}
				if (destroyInfo.getAssetCode().equals("0")) {
                    tip1Text.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
					tip1Text.setText("已通过");
                    arrow1.setVisibility(View.GONE);
				}else {
                    tip1Text.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_red_color));
				    tip1Text.setText("未通过");
                    arrow1.setVisibility(View.VISIBLE);
				}

				if (destroyInfo.getSafeCode().equals("0")){
                    tip2Text.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
					tip2Text.setText("已通过");
                    arrow2.setVisibility(View.GONE);
				}else {
                    tip2Text.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_red_color));
				    tip2Text.setText("未通过");
                    arrow2.setVisibility(View.VISIBLE);

				}

            }
        });

    }

}
