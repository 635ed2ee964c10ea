package com.mobile.videonews.li.sciencevideo.act.detail;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.frag.detail.DrawerDetailFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;

/**
 * 视频播放详情页
 */
public class VideoDetailActivity extends DetailActivity {

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Content loads only after the superclass has finished its own page-ready handling.
        loadContent();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Runs after super.handleIntent, so contId is whatever the superclass read. This
        // guarantees that drawerFrag always receives a non-null ListContInfo.
        if(contInfo==null){
            contInfo =new ListContInfo();
            contInfo.setContId(contId);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An existing drawerFrag is reused and not added twice, but its arguments are replaced on
        // every call.
        if (drawerFrag == null) {
            drawerFrag = new DrawerDetailFrag();
            drawerFrag.setPlayerCallback(this);
            drawerFrag.setMediaPlayer(playerView);
            transaction.add(R.id.common_detail_content, drawerFrag);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ListContInfo", contInfo);
        // contPosition is -1 when the intent does not carry it.
        bundle.putInt("contPosition", getIntent().getIntExtra("contPosition" , -1));
        bundle.putString("pageType", getIntent().getStringExtra("pageType"));
        bundle.putBoolean("hasMore" ,getIntent().getBooleanExtra("hasMore", false));
        bundle.putBoolean("startModeCold" ,getIntent().getBooleanExtra("startModeCold", false));
        bundle.putString("tagId" ,getIntent().getStringExtra("tagId"));
        bundle.putBoolean("isOpenComment" ,getIntent().getBooleanExtra("isOpenComment", false));
        drawerFrag.setArguments(bundle);
        transaction.show(drawerFrag);
        // prepareShow runs before commit. commit is asynchronous, so a newly added fragment is not
        // yet attached at this point.
        drawerFrag.prepareShow();
        transaction.commit();
    }

}
