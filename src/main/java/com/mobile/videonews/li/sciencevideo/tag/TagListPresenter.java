/*
 * Lists ideas filtered by one tag, reusing IdeaListPresenter's card building with the tag endpoint
 * and tag id. requestIdeas cancels pending requests, then fetches the given URL with tagId and
 * passes the response to buildCards. buildCards keeps the tag info from a refresh response before
 * handing the protocol to the parent. getTagInfo returns what the latest refresh stored, and null
 * before the first response.
 */
package com.mobile.videonews.li.sciencevideo.tag;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.home.IdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class TagListPresenter extends IdeaListPresenter {

    private String tagId;
    private TagInfo tagInfo;

    public TagListPresenter(Context context, String tagId, BaseView view) {
        super(context, view);
        this.tagId = tagId;
    }

    /**
     * Pending requests are cancelled before the new one is stored in request.
     */
    @Override
    protected void requestIdeas(String idUrl) {
        cancelRequests();
        request = ApiRequests.getIdeaList(idUrl, tagId,new ResultCallback<IdeaProtocol>() {
            @Override
            public void onResult(IdeaProtocol protocol) {
                buildCards(protocol);
            }

            @Override
            public void onError(String error, String msg) {
                onLoadError(error, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A new id only takes effect on the next request; already loaded cards and tagInfo stay as
     * they are.
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    @Override
    public void buildCards(IdeaProtocol protocol) {
        // Only refresh responses update tagInfo, so later pages keep the info from the first page.
        if (isRefresh) {
            tagInfo = protocol.getTagInfo();
        }
        super.buildCards(protocol);
    }

    /**
     * Endpoint path for tag listings, returned in place of the parent's.
     */
    @Override
    public String getRequestUrl() {
        return "/content/list_by_tag";
    }

    @Override
    public BaseProtocol createProtocol(Class cls) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
