/*
 * Carries a page of content items plus one vote activity, with paging from its base class.
 * invalidate fills in an empty list and a blank vote activity before normalizing each, and
 * operateData then processes every item and the activity.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.detail;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.VoteActivityInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class ActivityContsProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> data;
    private VoteActivityInfo voteActivity;

    @Override
    public void operateData() {
        super.operateData();
        // The loop has no null check on data, so invalidate must run first to replace a null list
        // with an empty one.
        for (ListContInfo list : data) {
            list.operateData();
        }
        if (voteActivity != null) {
            voteActivity.operateData();
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (ListContInfo list : data) {
            list.invalidate();
        }
        // A missing vote activity is replaced by a new empty one, unlike the optional records in
        // the other list protocols, so getVoteActivity returns non-null after invalidate.
        if (voteActivity == null) {
            voteActivity = new VoteActivityInfo();
        }
        voteActivity.invalidate();
    }

    public List<ListContInfo> getData() {
        return data;
    }

    public void setData(List<ListContInfo> data) {
        this.data = data;
    }

    public VoteActivityInfo getVoteActivity() {
        return voteActivity;
    }

    public void setVoteActivity(VoteActivityInfo voteActivity) {
        this.voteActivity = voteActivity;
    }
}
