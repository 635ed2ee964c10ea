/*
 * Holds channel selection data as LocalChannelInfo objects: the local channel, a second single
 * channel in autoLocalChannelInfo, the full channel list and the hot channel list. invalidate
 * replaces each missing object with an empty one and each missing list with an empty list, then
 * invalidates all of them, so every getter returns non-null after it. operateData does not
 * cascade, so the channels' content items never get operateData from this class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelShowProtocal extends BaseNextUrlProtocol {
    /**
     * 本地频道
     */
    private LocalChannelInfo localChannel;

    private LocalChannelInfo autoLocalChannelInfo;
    /**
     * 网站所提供的所有频道信息
     */
    private List<LocalChannelInfo> channelList;
    /**
     * 热门频道列表
     */
    private List<LocalChannelInfo> hotChannelList;


    public LocalChannelInfo getAutoLocalChannelInfo() {
        return autoLocalChannelInfo;
    }

    public List<LocalChannelInfo> getChannelList() {
        return channelList;
    }

    public List<LocalChannelInfo> getHotChannelList() {
        return hotChannelList;
    }

    public LocalChannelInfo getLocalChannel() {
        return localChannel;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if(localChannel ==null){
            localChannel=new LocalChannelInfo();
        }
        // Invalidating a fresh empty LocalChannelInfo fills its strings with "" and its contList
        // with an empty list, so callers can read it without null checks.
        localChannel.invalidate();
        if(autoLocalChannelInfo ==null){
            autoLocalChannelInfo=new LocalChannelInfo();
        }
        autoLocalChannelInfo.invalidate();
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        // Every channel in both lists gets its own invalidate, which also reduces each nameSpell
        // to one upper-case letter.
        for (LocalChannelInfo newsstandInfo : channelList) {
            newsstandInfo.invalidate();
        }
        if (hotChannelList == null) {
            hotChannelList = new ArrayList<>();
        }
        for (LocalChannelInfo newsstandInfo : hotChannelList) {
            newsstandInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Only the base class work runs here; neither the channels nor the list entries receive
        // operateData.
        super.operateData();

    }

    public void setAutoLocalChannelInfo(LocalChannelInfo autoLocalChannelInfo) {
        this.autoLocalChannelInfo = autoLocalChannelInfo;
    }

    public void setChannelList(List<LocalChannelInfo> channelList) {
        this.channelList = channelList;
    }

    public void setHotChannelList(List<LocalChannelInfo> hotChannelList) {
        this.hotChannelList = hotChannelList;
    }

    public void setLocalChannel(LocalChannelInfo localChannel) {
        this.localChannel = localChannel;
    }
}
