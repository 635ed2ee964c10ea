package com.mobile.videonews.li.sciencevideo.imservice;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.im.db.model.ImContact;
import com.mobile.videonews.li.sciencevideo.im.model.UserProfile;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.StringDataProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;

/**
 * 私信会话管理: 连接融云, 缓存会话对方的资料和关注状态, 统计未读数
 */
public class ImManager {

    private static final ImManager instance = new ImManager();

    private final Map<String, UserProfile> profiles = new HashMap<>();
    /**
     * 会话对方连续未回复等错误状态 (1: 已连续发出三条未获回复的消息)
     */
    private final Map<String, Integer> errorStates = new HashMap<>();

    private String targetId;

    private boolean connecting;

    public static ImManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                .equals(RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    /**
     * 取融云 token 后连接
     */
    public void login() {
        if (isConnected() || connecting) {
            return;
        }
        connecting = true;
        ApiRequests.getRcToken(new ResultCallback<StringDataProtocol>() {
            @Override
            public void onResult(StringDataProtocol result) {
                if (result == null || TextUtils.isEmpty(result.getData())) {
                    connecting = false;
                    return;
                }
                RongIMClient.connect(result.getData(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                        connecting = false;
                        refreshUnreadCount();
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                        connecting = false;
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                connecting = false;
            }
        });
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 离开会话时清除当前会话的状态
     */
    public void reset() {
        if (targetId != null) {
            errorStates.remove(targetId);
        }
        targetId = null;
    }

    public void setErrorState(int state, String targetId) {
        errorStates.put(targetId, state);
    }

    /**
     * 取会话对方的资料与关注状态
     */
    public void updateSession(final String targetId, final ResultCallback<ImContact> callback) {
        ApiRequests.getUserInfo(targetId, new ResultCallback<LoginProtocol>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onResult(LoginProtocol result) {
                if (result == null || result.getData() == null) {
                    onError("", "");
                    return;
                }
                updateUserProfile(result.getData());
                if (callback != null) {
                    callback.onResult(profiles.get(result.getData().getUserId()));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 以最新的用户信息更新缓存的资料
     */
    public void updateUserProfile(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        UserProfile profile = profiles.get(userInfo.getUserId());
        if (profile == null) {
            profile = new UserProfile(userInfo.getUserId());
            profiles.put(userInfo.getUserId(), profile);
        }
        profile.updateFromUserInfo(userInfo);
        profile.setName(userInfo.getNickname());
        profile.setLogoUrl(userInfo.getLogo());
    }

    /**
     * 重新统计私信未读数, 作为"私信"的小红点
     */
    public void refreshUnreadCount() {
        if (!isConnected()) {
            return;
        }
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                RedDotManager.getInstance().setMsgNum(String.valueOf(count == null ? 0 : count));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
