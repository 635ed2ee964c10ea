/*
 * Activity that receives WeChat SDK callbacks. It handles two of them itself: a show-message
 * request from WeChat and the response to launching a mini program. For each, it hands the carried
 * extra string to PushUtils.handlePushMessage and then finishes. Every other request or response
 * goes to the base callback activity.
 */
package com.mobile.videonews.li.sciencevideo.wxapi;

import com.mobile.videonews.li.sciencevideo.util.PushUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
            //从微信启动App
            String extra = showReq.message.messageExt;
            if (extra != null) {
                // replace removes every occurrence of the scheme text, not only a leading one; a
                // null extra is passed on as null.
                extra = extra.replace("sciencevideolink://", "");
            }
            PushUtils.handlePushMessage(this, extra, true);
            // finish ends this activity as soon as the message has been handed off.
            finish();
        } else {
            super.onReq(baseReq);
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extra = launchMiniProResp.extMsg;

            if (extra != null) {
                // Same stripping as in onReq, applied to the mini program's extMsg.
                extra = extra.replace("sciencevideolink://", "");
            }
            PushUtils.handlePushMessage(this, extra, true);
            finish();
        } else {
            super.onResp(baseResp);
        }
    }
}
