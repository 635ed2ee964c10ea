/*
 * Loads the signed-in user's videos for one of three tabs, and on tab type 2 puts locally stored
 * drafts ahead of the server's items on the first page. loadData requests "/content/myVideoList"
 * on refresh or nextUrl for more. requestList sends the tab type and whether the address is a next
 * page, then routes the reply through loadWithDrafts or straight to buildItemList. buildItemList
 * makes the rows and passes them to onDataLoaded without a footer. A failed request is shown as an
 * error row rather than going to onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.mine2;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.R;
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
public class MineVideoListPresenter extends DedupList {
    /**
     * Sent to the server and used as an index into emptyTexts, so it must stay within 0 to 2.
     */
    private int tabType = 0;
    private boolean fromNextUrl = false; //是否是nexturl的请求
    /**
     * Set by every requestList call and never cleared here; read through hasRequested.
     */
    private boolean requested = false; //是否请求过服务器

    /**
     * One empty-state text per tab type, indexed by tabType.
     */
    private String[] emptyTexts = new String[]{"还没有视频", "还没有视频", "还没有视频"};

    public MineVideoListPresenter(Context context, BaseView baseView) {
        super(context, baseView);
        this.refreshView.useWhiteTheme();
    }


    public void buildItemList(MineVideoListProtocol mineVideoListProtocol) {
        nextUrl = mineVideoListProtocol.getNextUrl();

        List<Object> dataList = new ArrayList<>();

        // Only a refresh with no items gets the type 2 empty row. On tab type 2, drafts are merged
        // into the data before this check, so a user with drafts sees them instead.
        if (isRefresh && (mineVideoListProtocol.getData() == null || mineVideoListProtocol.getData().size() == 0)) {
            ItemDataBean emptyDataBean = new ItemDataBean();
            emptyDataBean.setCardType(2);
            emptyDataBean.setData(emptyTexts[tabType]);
            emptyDataBean.setExtraData(R.drawable.bg_error_empty_dark);
            dataList.add(emptyDataBean);
        }

        if (mineVideoListProtocol.getData() != null) {
            for (int i = 0; i < mineVideoListProtocol.getData().size(); i++) {
                ItemDataBean itemDataBean = new ItemDataBean();
                ListContInfo listContInfo = mineVideoListProtocol.getData().get(i);
                itemDataBean.setCardType(401);
                // Every row carries the tab type twice: as text in the page type and as a number
                // in the extra data.
                itemDataBean.setPageType(String.valueOf(tabType));
                itemDataBean.setData(listContInfo);
                itemDataBean.setExtraData(this.tabType);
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
            // With no next address nothing is requested, which also holds after an error has
            // cleared nextUrl.
            if (TextUtils.isEmpty(nextUrl)) {
                return;
            }
            fromNextUrl = true;
            requestList(nextUrl);
        }
    }

    // tabs 0 and 1 swap their type values
    public void setTab(int flagTab) {
        // A flag outside 0 to 2 leaves tabType unchanged: setTab(0) gives tabType 1, while
        // setTab(5) changes nothing.
        if (flagTab == 0) {
            tabType = 1;
        } else if (flagTab == 1) {
            tabType = 0;

        } else if (flagTab == 2) {
            tabType = 2;
        }
    }

    public int getTab() {
        return tabType;
    }

    public boolean hasRequested() {
        return requested;
    }

    /**
     * 加载时读取草稿箱
     */
    public void loadWithDrafts(MineVideoListProtocol mineVideoListProtocol) {
        // Drafts are merged only into first-page replies, so later pages do not repeat them.
        if (!fromNextUrl) {
            // The cache key joins a fixed prefix with the current user's id, so stored drafts are
            // looked up per user.
            String key = "Paike_PAGE_" + LiVideoApplication.getInstance().getUserInfo().getUserId();
            BaseProtocol baseProtocol = DbRecordCache.loadRecord(key, DraftContentProtocol.class);
            if (baseProtocol != null) {
                DraftContentProtocol draftContentProtocol = (DraftContentProtocol) baseProtocol;
                if (draftContentProtocol != null && draftContentProtocol.getData() != null && draftContentProtocol.getData().size() != 0) {
                    List<DraftInfo> draftList = draftContentProtocol.getData();
                    List<ListContInfo> listContInfoList = null;
                    // When the reply has items, drafts are added into that same list; otherwise a
                    // new list is used.
                    if (mineVideoListProtocol.getData() != null && mineVideoListProtocol.getData().size() != 0) {
                        listContInfoList = mineVideoListProtocol.getData();
                    } else {
                        listContInfoList = new ArrayList<>();
                    }
                    for (int i = 0; i < draftList.size(); i++) {
                        ListContInfo listContInfo = new ListContInfo();
                        listContInfo.invalidate();
                        listContInfo.setIsDraft("1");
                        listContInfo.setTitle(draftList.get(i).getTitle());
                        listContInfo.setDraft_id(draftList.get(i).getDraft_id());
                        listContInfo.setThumbnaiPath(draftList.get(i).getThumbnailPath());
                        // Each draft goes to index 0, so the drafts end up reversed: stored drafts
                        // A and B ahead of server items X and Y give B, A, X, Y.
                        listContInfoList.add(0, listContInfo);
                    }
                    mineVideoListProtocol.setData(listContInfoList);
                }
            }

        }
        buildItemList(mineVideoListProtocol);
    }

    public void requestList(String url) {
        requested = true;
        request = ApiRequests.getMineVideoList(String.valueOf(tabType), fromNextUrl, url,
                new ResultCallback<MineVideoListProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(MineVideoListProtocol mineVideoListProtocol) {

                        if (tabType == 2) {
                            loadWithDrafts(mineVideoListProtocol);
                        } else {
                            buildItemList(mineVideoListProtocol);
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        // Clearing nextUrl stops further page loads, since loadData(false) returns
                        // when it is empty.
                        nextUrl = "";
                        List<Object> errorList = new ArrayList<Object>();
                        ItemDataBean emptyData = new ItemDataBean();
                        // The error is shown as a single type 20 row holding the message, with no
                        // footer.
                        emptyData.setCardType(20);
                        emptyData.setData(message);
                        errorList.add(emptyData);
                        onDataLoaded(errorList, false);
                    }
                });
    }


    @Override
    public String getRequestTag() {
        return null;
    }
}
