/*
 * Holds a list of CommentInfo as the response data on top of BaseNextUrlProtocol. invalidate and
 * operateData run the base step, then forward the same call to every element in list order.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.comment;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.List;

/**
 * 评论回复列表
 */
public class CommentReplyListProtocol extends BaseNextUrlProtocol {

    private List<CommentInfo> data;

    public List<CommentInfo> getData() {
        return data;
    }

    public void setData(List<CommentInfo> data) {
        this.data = data;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A null or empty list skips the loop and stays as it is, so callers of getData may still
        // see null after invalidate.
        if (data != null && !data.isEmpty()) {
            for (CommentInfo commentInfo : data) {
                commentInfo.invalidate();
            }
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (data != null && !data.isEmpty()) {
            for (CommentInfo commentInfo : data) {
                commentInfo.operateData();
            }
        }
    }
}
