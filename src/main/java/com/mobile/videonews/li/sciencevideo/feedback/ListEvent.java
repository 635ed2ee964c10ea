package com.mobile.videonews.li.sciencevideo.feedback;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表页与详情页之间的列表同步事件, 以本地广播 "RX_BUS_LIST_ACTION" 发出, 事件在 extra "listAction" 中.
 * pageType 是接收页面的标识; action: 1 请求数据 (dataSync 为 true 时直接回传当前数据, 否则加载下一页),
 * 2 滚动到 contId, 3 回传一页数据 (pending 表示还有更多), 5 移除 contId.
 */
public class ListEvent implements Serializable {

    private String pageType;

    private int action;
    /**
     * 发出请求的页面, 回传数据时作为接收页面
     */
    private String senderPage;

    private String contId;

    private boolean dataSync;

    private boolean pending;

    private List<Object> items;

    private ListEvent(String pageType, int action) {
        this.pageType = pageType;
        this.action = action;
    }

    public String getPageType() {
        return pageType;
    }

    public int getAction() {
        return action;
    }

    public String getContId() {
        return contId;
    }

    public boolean isDataSync() {
        return dataSync;
    }

    public boolean isPending() {
        return pending;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * 生成带时间戳的页面标识
     */
    public static String appendTimestamp(String prefix) {
        return prefix + System.currentTimeMillis();
    }

    /**
     * 请求列表页 pageType 的数据; dataSync 为 true 时回传其当前数据, 否则加载下一页
     */
    public static void sendEvent(String pageKey, String pageType, boolean dataSync) {
        ListEvent event = new ListEvent(pageType, 1);
        event.senderPage = pageKey;
        event.dataSync = dataSync;
        send(event);
    }

    /**
     * 请求列表页 pageType 加载下一页
     */
    public static void sendEventDefault(String pageKey, String pageType) {
        sendEvent(pageKey, pageType, false);
    }

    /**
     * 让列表页 pageType 滚动到 contId
     */
    public static void sendTypedEvent(String pageType, String contId) {
        ListEvent event = new ListEvent(pageType, 2);
        event.contId = contId;
        send(event);
    }

    /**
     * 让列表页 pageType 移除 contId
     */
    public static void sendErrorEvent(String pageType, String contId) {
        ListEvent event = new ListEvent(pageType, 5);
        event.contId = contId;
        send(event);
    }

    /**
     * 向请求方回传一页数据
     */
    public static void sendUpdatedItems(ListEvent request, boolean hasMore, List<Object> items) {
        ListEvent event = new ListEvent(request.senderPage, 3);
        event.senderPage = request.pageType;
        event.pending = hasMore;
        event.items = items == null ? new ArrayList<Object>() : new ArrayList<>(items);
        send(event);
    }

    /**
     * 加载结束且没有数据 (如出错) 时答复请求方
     */
    public static void sendCompletedEvent(ListEvent request) {
        sendUpdatedItems(request, false, null);
    }

    private static void send(ListEvent event) {
        if (event.pageType == null || BaseApplication.getInstance() == null) {
            return;
        }
        Intent intent = new Intent("RX_BUS_LIST_ACTION");
        intent.putExtra("listAction", event);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }
}
