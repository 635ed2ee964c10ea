/*
 * Handles a deep-link launch: it reads the link properties and universal object passed as intent
 * extras, logs their fields, and routes the "cont" control parameter to an in-app destination. The
 * activity shows no screen of its own and closes itself once routing is done.
 */
package com.mobile.videonews.li.sciencevideo.act.linkedme;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

public class MiddleActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("LinkedME", "onCreate: MiddleActivity is called.");
        Log.e("LinkedME", "MiddleActivity 被调用了");
        // Either extra may be absent, so each is null-checked before use.
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        LMUniversalObject lmUniversalObject = getIntent().getParcelableExtra("lmUniversalObject");
        if (linkProperties != null) {
            Log.e("LinkedME-Demo", "Channel " + linkProperties.getChannel());
            Log.e("LinkedME-Demo", "control params " + linkProperties.getControlParams());
            Log.e("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
            Log.e("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
            // The "cont" entry is cast to String, so a non-String value there would throw
            // ClassCastException.
            String controlParams = (String) linkProperties.getControlParams().get("cont");
            routeByControlParams(controlParams);
        }
        if (lmUniversalObject != null) {
            Log.e("LinkedME-Demo", "title " + lmUniversalObject.getTitle());
            Log.e("LinkedME-Demo", "control " + linkProperties.getControlParams());
            Log.e("LinkedME", "metadata " + lmUniversalObject.getMetadata());
        }
        // Finishing after routing keeps this activity off the back stack.
        finish();
    }

    // Parses the "cont" control parameter and hands the resulting message to the router.
    public void routeByControlParams(String params){
        ThirdMessageBean bean=ThirdMessageBean.toBean(params);
        // When parsing yields null, nothing is routed and the activity simply finishes.
        if(bean!=null){
            AppRouter.handleThirdMessage(this,bean);
        }

    }
}
