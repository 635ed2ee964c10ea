/*
 * Hosts MineActivityPageFrag in the shared frame_content layout, titled with mine_active and with
 * the divider hidden. Tapping tv_camera_shot, or calling startCreate, opens CreateTabAty for a
 * result with request code 257. An OK result for that code makes the fragment select its first
 * page. setViewStatus adds the fragment once, shows and commits it, then calls pauseCurrent, while
 * the inherited playback callbacks stay empty.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.tabactivity.CreateTabAty;
import com.mobile.videonews.li.sciencevideo.frag.my.MineActivityPageFrag;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class MineJoinActivity extends PlayActivity implements View.OnClickListener {

    private MineActivityPageFrag activityFrag;

    private OptionPopupWindow optionPopupWindow;

    private FrameLayout contentFrame;

    private ImageView backView;

    private TextView titleView;

    private TextView createView;
    private View divideView;
    /**
     * The literal 257 is written directly in startCreate, onClick and onActivityResult rather than
     * read from this field. All three places must stay equal for the result to be handled.
     */
    private final int createRequestCode = 257;

    private void initTitle() {
        this.titleView.setText(getResources().getString(R.string.mine_active));
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_layout_common);
    }

    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void resumeTasks() {
    }

    @Override
    public void stopTasks() {
    }

    @Override
    public void startTasks() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void updateProgress(long j, long j2, int i) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onPlayStateChanged(PlayerConstants.PlayState playState) {
    }

    @Override
    public void setFullscreen(boolean z) {
    }

    /**
     * Nothing else in this class makes the create button visible; initView only wires its click
     * listener.
     */
    public void showCreateButton() {
        this.createView.setVisibility(View.VISIBLE);
        this.createView.setText(R.string.create_activity);
        this.createView.setTextColor(getResources().getColor(R.color.text_86c600));
    }

    /**
     * This follows the same path as tapping the create button, so the result comes back through
     * onActivityResult.
     */
    public void startCreate() {
        startActivityForResult(new Intent(this, CreateTabAty.class), 257);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void initView() {
        this.backView = (ImageView) findViewById(R.id.iv_back);
        this.contentFrame = (FrameLayout) findViewById(R.id.frame_content);
        this.backView.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.divideView = findViewById(R.id.view_divide);
        this.backView.setOnClickListener(this);
        this.createView = (TextView) findViewById(R.id.tv_camera_shot);
        this.createView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK. Cancelled results and other request codes are ignored, and the
        // null check covers a result that arrives before the fragment exists.
        if (i2 == -1 && i == 257) {
            MineActivityPageFrag mineActivityPageFrag = this.activityFrag;
            if (mineActivityPageFrag != null) {
                mineActivityPageFrag.selectFirstPage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.backView) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if (view.getId() != R.id.tv_camera_shot) {
        } else {
            startActivityForResult(new Intent(this, CreateTabAty.class), 257);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        ScreenUtils.setStatusBar(this, true, true);
        ScreenUtils.setNavigationBar(this, false);
        ScreenUtils.setStatusBarVisible(this, true);
        ScreenUtils.setStatusBarTextMode((Context) this, true, false);
        SwipeBackHelper.getCurrentPage(this).c(true);
        initTitle();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added only once per activity instance, so repeated setViewStatus calls
        // do not stack copies in frame_content.
        if (this.activityFrag == null) {
            this.activityFrag = new MineActivityPageFrag();
            if (!this.activityFrag.isAdded()) {
                beginTransaction.add(R.id.frame_content, this.activityFrag);
            }
        }
        // GONE, so the divider takes no space on this screen.
        this.divideView.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        this.activityFrag.setArguments(bundle);
        beginTransaction.show(this.activityFrag);
        beginTransaction.commit();
        // pauseCurrent is called right after commit(), which is asynchronous, so the fragment may
        // not be attached yet.
        this.activityFrag.pauseCurrent();
    }
}
