/*
 * Lists ideas filtered by one topic, reusing IdeaListPresenter's card building with the topic
 * endpoint and topic id. requestIdeas cancels pending requests, then fetches the given URL with
 * topicId and passes the response to buildCards. buildCards keeps the topic info from a refresh
 * response before the parent builds the cards. getTopicInfo returns what the latest refresh
 * stored, and null before the first response.
 */
package com.mobile.videonews.li.sciencevideo.topic;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.home.IdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class TopicListPresenter extends IdeaListPresenter {

    private String topicId;
    private TopicInfo topicInfo;

    public TopicListPresenter(Context context, String topicId, BaseView view) {
        super(context, view);
        this.topicId = topicId;
    }

    /**
     * Pending requests are cancelled before the new one is stored in request.
     */
    @Override
    protected void requestIdeas(String idUrl) {
        cancelRequests();
        request = ApiRequests.getIdeaList(idUrl, topicId,new ResultCallback<IdeaProtocol>() {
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
     * A new id only takes effect on the next request; already loaded cards and topicInfo stay as
     * they are.
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    @Override
    public void buildCards(IdeaProtocol protocol) {
        // Only refresh responses update topicInfo, so loading more pages keeps the info from the
        // first page.
        if (isRefresh) {
            topicInfo = protocol.getTopicInfo();
        }
        super.buildCards(protocol);
    }

    /**
     * Endpoint path for topic listings, returned in place of the parent's.
     */
    @Override
    public String getRequestUrl() {
        return "/content/list_by_topic";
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
