/*
 * Loads the signed-in user's videos for a tab, and when the tab is 0 puts locally stored drafts
 * ahead of the server's items on the first page. loadData requests "/content/myVideoList" on
 * refresh or nextUrl for more. requestList sends the call with an empty tab value and routes the
 * reply through loadWithDrafts or directly to buildItemList. buildItemList makes type 8 rows and
 * passes them to onDataLoaded without a footer. Errors go to onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.mine2;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.MineVideoListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftContentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftInfo;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频数据获取
 */
public class MineVideoTabPresenter extends DedupList {
    /**
     * Decides only whether drafts are merged and what page type text each row gets; it is not sent
     * to the server.
     */
    private int tabType = 0;
    /**
     * Set by loadData before requestList and passed with the request; true means the address is a
     * next page.
     */
    private boolean fromNextUrl = false; //是否是nexturl的请求

    public MineVideoTabPresenter(Context context, BaseView baseView) {
        super(context, baseView);
        this.refreshView.useWhiteTheme();
    }


    public void buildItemList(MineVideoListProtocol mineVideoListProtocol) {
        nextUrl = mineVideoListProtocol.getNextUrl();

        List<Object> dataList = new ArrayList<>();

        // A reply with no data gives an empty row list, with no empty-state row.
        if (mineVideoListProtocol.getData() != null) {
            for (int i = 0; i < mineVideoListProtocol.getData().size(); i++) {
                ItemDataBean itemDataBean = new ItemDataBean();
                ListContInfo listContInfo = mineVideoListProtocol.getData().get(i);
                itemDataBean.setCardType(8);
                itemDataBean.setPageType(String.valueOf(tabType));
                itemDataBean.setData(listContInfo);
                dataList.add(itemDataBean);
            }
        }

        onDataLoaded(dataList, false);
    }

    @Override
    public BaseProtocol createProtocol(final Class clazz) {
        return null;
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            fromNextUrl = false;
            requestList("/content/myVideoList");
        } else {
            // With no next address the call returns without requesting anything.
            if (TextUtils.isEmpty(nextUrl)) {
                return;
            }
            fromNextUrl = true;
            requestList(nextUrl);
        }
    }

    public void setTab(int flagTab) {
        // Stored as given, with no range check.
        tabType = flagTab;
    }

    public int getTab() {
        return tabType;
    }

    /**
     * 加载时读取草稿箱
     */
    public void loadWithDrafts(MineVideoListProtocol mineVideoListProtocol) {

        // Drafts join only first-page replies, so later pages do not repeat them.
        if (!fromNextUrl) {
            // The key joins a fixed prefix with the current user's id, so drafts are looked up per
            // user.
            String key = "Paike_PAGE_" + LiVideoApplication.getInstance().getUserInfo().getUserId();
            BaseProtocol baseProtocol = DbRecordCache.loadRecord(key, DraftContentProtocol.class);
            if (baseProtocol != null) {
                DraftContentProtocol draftContentProtocol = (DraftContentProtocol) baseProtocol;
                if (draftContentProtocol != null && draftContentProtocol.getData() != null && draftContentProtocol.getData().size() != 0) {
                    List<DraftInfo> draftList = draftContentProtocol.getData();
                    List<ListContInfo> listContInfoList = null;
                    // Drafts are added into the reply's own list when it has items, or into a new
                    // list when it is null or empty.
                    if (mineVideoListProtocol.getData() != null && mineVideoListProtocol.getData().size() != 0) {
                        listContInfoList = mineVideoListProtocol.getData();
                    } else {
                        listContInfoList = new ArrayList<>();
                    }
                    for (int i = 0; i < draftList.size(); i++) {
                        ListContInfo listContInfo = new ListContInfo();
                        // Draft rows carry the draft id and thumbnail path; no title is copied
                        // onto them.
                        listContInfo.invalidate();
                        listContInfo.setIsDraft("1");
                        listContInfo.setDraft_id(draftList.get(i).getDraft_id());
                        listContInfo.setThumbnaiPath(draftList.get(i).getThumbnailPath());
                        // Inserting at index 0 reverses the drafts: stored A and B ahead of server
                        // items X and Y yield B, A, X, Y.
                        listContInfoList.add(0, listContInfo);
                    }
                    mineVideoListProtocol.setData(listContInfoList);
                }
            }

        }
        buildItemList(mineVideoListProtocol);
    }

    public void requestList(String url) {
        // The tab value sent is always empty, so the same list is requested whatever tabType is.
        request = ApiRequests.getMineVideoList("", fromNextUrl, url,
                new ResultCallback<MineVideoListProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(MineVideoListProtocol mineVideoListProtocol) {

                        // Tab 0 merges drafts first; every other tab only builds rows.
                        if (tabType == 0) {
                            loadWithDrafts(mineVideoListProtocol);
                        } else {
                            buildItemList(mineVideoListProtocol);
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        onLoadError(code, message);
                    }
                });
    }


    @Override
    public String getRequestTag() {
        return null;
    }
}
