package com.mobile.videonews.li.sciencevideo.onekeylogin;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UnReadMsgInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.UnReadMsgMarkProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

/**
 * 小红点: 保存 /message/remindMark 返回的各项未读数, 各列表打开后清除对应的一项
 */
public class RedDotManager {

    private static final RedDotManager instance = new RedDotManager();

    private UnReadMsgInfo marks;

    private RedDotManager() {
        marks = new UnReadMsgInfo();
        marks.invalidate();
    }

    public static RedDotManager getInstance() {
        return instance;
    }

    /**
     * 向服务端取最新的未读数
     */
    public void fetchMarks() {
        ApiRequests.markUnreadMsg(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof UnReadMsgMarkProtocol && ((UnReadMsgMarkProtocol) result).getData() != null) {
                    marks = ((UnReadMsgMarkProtocol) result).getData();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    public String getInteractionNum() {
        return marks.getInteractionNum();
    }

    public String getMsgNum() {
        return marks.getMsgNum();
    }

    public void setMsgNum(String msgNum) {
        marks.setMsgNum(msgNum);
    }

    public String getAtMeNum() {
        return marks.getAtMeNum();
    }

    public String getSysMsgNum() {
        return marks.getSysMsgNum();
    }

    public String getFansNum() {
        return marks.getFansNum();
    }

    public String getPraiseNum() {
        return marks.getPraiseNum();
    }

    public String getCollectNum() {
        return marks.getCollectNum();
    }

    public String getFollowNum() {
        return marks.getFollowNum();
    }

    /**
     * "赞"标签上的角标, 没有未读时为空
     */
    public String getPraiseMark2() {
        return "0".equals(marks.getPraiseNum()) ? "" : marks.getPraiseNum();
    }

    public boolean hasSuggestMark() {
        return "1".equals(marks.getSuggestMark());
    }

    public void clearAtMeCount() {
        marks.setAtMeNum("0");
    }

    public void clearCollectMark() {
        marks.setCollectNum("0");
    }

    public void clearFollowMark() {
        marks.setFollowNum("0");
    }

    public void clearFansMark() {
        marks.setFansNum("0");
    }

    public void clearPraiseMark() {
        marks.setPraiseNum("0");
    }

    public void clearSysMsgMark() {
        marks.setSysMsgNum("0");
    }

    public void clearSuggestFlag() {
        marks.setSuggestMark("0");
    }

    public void clearCertifyDot() {
        marks.setInteractionNum("0");
    }
}
