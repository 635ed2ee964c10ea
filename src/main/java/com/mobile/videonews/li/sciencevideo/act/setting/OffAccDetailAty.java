/*
 * Explains why account deletion can't go ahead yet. It uses a DestroyInfo from the "dataInfo"
 * extra and a "sourceType" extra. A sourceType of "0" shows the asset message, and the asset code
 * then picks the button: "1" returns RESULT_OK when pressed, and "2" only closes the screen. Any
 * other sourceType, including a missing one, shows the safe message with a button that just
 * closes. setViewStatus builds both the texts and the click handler from the fields that
 * handleIntent reads.
 */
package com.mobile.videonews.li.sciencevideo.act.setting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.destroy.DestroyInfo;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class OffAccDetailAty extends BaseFragmentActivity {
    private CustomTitleBar2 titleBar2;
    private TextView actionBut;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLine;
    private TextView tvFormat;

    private DestroyInfo destroyInfo;
    private String sourceType;
    private SimpleList pageState;

    @Override
    public void handleIntent(Intent intent) {
        // A missing extra is replaced by a new DestroyInfo, so later getter calls always have an
        // object. invalidate() runs on either one.
        destroyInfo = (DestroyInfo) getIntent().getSerializableExtra("dataInfo");
        if (destroyInfo == null) {
            destroyInfo = new DestroyInfo();
        }
        destroyInfo.invalidate();

        // A null sourceType takes the non-"0" branches, because the tests are written as
        // "0".equals(sourceType).
        sourceType = getIntent().getStringExtra("sourceType");
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_main_my_page_off_detail_account);
    }

    @Override
    public void initView() {
        titleBar2 = (CustomTitleBar2) this.findViewById(R.id.ctb_mypage_modify_back);
        actionBut = (TextView) findViewById(R.id.tv_check_button);
        tvTitle = (TextView) findViewById(R.id.tv_mypage_modify_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvFormat = (TextView) findViewById(R.id.tv_format);

    }

    @Override
    public void setViewStatus() {

        pageState = new SimpleList(this, null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) OffAccDetailAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
            }
        };
        titleBar2.setLeftImageVisible(true);
        titleBar2.setLeftImageResource(R.drawable.sl_back);
        titleBar2.setTitleText("注销帐号");
        titleBar2.setTitleColorResource(R.color.li_common_text_color);
        titleBar2.setTitleBold();

        titleBar2.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        actionBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the setup below. Source "0" with asset code "1" sets RESULT_OK before
                // finishing, and code "2" finishes with no result. Any other code ignores the
                // click. Every other source type just finishes.
                if ("0".equals(sourceType)) {
                    if (destroyInfo.getAssetCode().equals("1")) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (destroyInfo.getAssetCode().equals("2")) {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });

        if ("0".equals(sourceType)) {
            tvTitle.setText("您的帐号财产未结清");
            tvContent.setText(destroyInfo.getAssetMsg());
            // Asset code "2" and the non-asset branch hide tvLine and tvFormat. Any other asset
            // code keeps the layout's own button text.
            if (destroyInfo.getAssetCode().equals("1")) {
                actionBut.setText("确认注销");
            } else if (destroyInfo.getAssetCode().equals("2")) {
                actionBut.setText("完成");
                tvLine.setVisibility(View.GONE);
                tvFormat.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setText("您的帐号处于非安全状态");
            tvContent.setText(destroyInfo.getSafeMsg());
            actionBut.setText("完成");
            tvLine.setVisibility(View.GONE);
            tvFormat.setVisibility(View.GONE);
        }

    }


    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void restartTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void pauseTasks() {
    }

    /**
     * Reapplies the status bar style and hides any loading view on each resume.
     */
    @Override
    public void resumeTasks() {
        ScreenUtils.setStatusBar(this, true, true);
        pageState.hideLoading();
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void startTasks() {
    }

}
