/*
 * Shows the private-message conversation list as a title bar over a frame that holds one
 * PrivateConversationListFrag. setViewStatus relies on the layout set in initView: it styles the
 * status bar, sets the title, adds the fragment if the frame is still empty, and wires the back
 * arrow. On release the screen asks ImManager to refresh the unread count, and every exit goes
 * through finish, which plays a slide-right transition.
 */
package com.mobile.videonews.li.sciencevideo.im.ui.letter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.imservice.ImManager;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class PrivateConversationListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backButton;

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void releaseResources() {
        // Anything read on this screen can change the unread total, so ImManager refreshes the
        // count once the screen releases its resources.
        ImManager.getInstance().refreshUnreadCount();
    }

    @Override
    public void finish() {
        // Every exit, including goBack and the back arrow, goes through here, so the
        // slide-out animation applies to all of them.
        super.finish();
        // This must come right after super.finish() so it replaces the transition for the closing
        // activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_title_fragment);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startTasks() {

    }

    @Override
    public void restartTasks() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // The back arrow reuses onBackPressed, so it takes the same path as the system back
            // key.
            onBackPressed();
        }
    }

    @Override
    public void handleIntent(Intent intent) {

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
    public void setViewStatus() {
        ScreenUtils.setStatusBar(this, true, true);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(true);
        }
        ViewUtils.fitStatusBar(findViewById(R.id.layout_top), 0.0F);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.private_msg);
        FragmentManager manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the previous fragment
        // into the frame; this check keeps a second list from being stacked on top of it.
        if (manager.findFragmentById(R.id.layout_frame) == null) {
            FragmentTransaction beginTransaction = manager.beginTransaction();
            Fragment fragment = new PrivateConversationListFrag();
            beginTransaction.add(R.id.layout_frame, fragment);
            beginTransaction.show(fragment);
            // commitNow applies the transaction synchronously, so the fragment is attached before
            // this method returns.
            beginTransaction.commitNow();
        }
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }
}
