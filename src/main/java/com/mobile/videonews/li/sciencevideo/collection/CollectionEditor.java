/*
 * Backs the screens that create a collection and add videos to it. It loads the videos already in
 * a collection, pages through videos that can still be added, joins selected items' ids into one
 * string, and sends create or delete requests. The added videos go through the inherited loadData
 * path into onDataLoaded. loadPage keeps its own nextPageUrl and refreshing flag and pushes its
 * results straight to the view. Results of create, delete and paging reach the view only when it
 * implements CollectionView.
 */
package com.mobile.videonews.li.sciencevideo.collection;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 可编辑的视频列表，用于创建专辑和添加视频到专辑
 */

public class CollectionEditor extends DedupList {
    /**
     * Code reported instead of the server's own code when a refreshing load fails, in both the
     * added list and the wait-to-add list.
     */
    public final String errorCode = "-9";
    private CollectionInfo collectionInfo;
    private String nextPageUrl;
    /**
     * Page types stamped on each video card: ADDED for videos already in the collection
     * (handleProtocol), WAIT_ADD for candidates returned by loadPage.
     */
    public final String pageTypeAdded = "ADDED";
    public final String pageTypeWaitAdd = "WAIT_ADD";
    /**
     * Copied from loadPage's argument so its callbacks, which run later, know whether to add the
     * empty card and whether the view should replace or append.
     */
    private boolean refreshing = true;

    public CollectionEditor(Context context, CollectionInfo collectionInfo, BaseView baseView) {
        super(context, baseView);
        this.collectionInfo = collectionInfo;
    }

    private void loadCollectionInfo() {
        // With no collection or no collection id there is nothing to load, so the load state is
        // reset and no request is sent.
        if (collectionInfo == null || TextUtils.isEmpty(collectionInfo.getCollectionId())) {
            resetLoadState();
            return;
        }
        cancelRequests();
        request = ApiRequests.getAddedCollectionList(collectionInfo.getCollectionId(), new ResultCallback<IdeaProtocol>(){
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(IdeaProtocol result) {
                // The returned next-page url goes into the inherited nextUrl field, although the
                // request above passes only the collection id.
                nextUrl = result.getNextUrl();
                handleProtocol(result);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                showToast(resultMsg);
                resetLoadState();
                // A failed refresh reports errorCode "-9" in place of the server's code, while a
                // failed later page passes the server's code through unchanged.
                if (isRefresh) {
                    onLoadError(errorCode, resultMsg);
                }else{
                    onLoadError(resultCode,resultMsg);
                }
            }
        });
    }

    /**
     * 删除专辑
     */
    public void deleteCollection() {
        if (collectionInfo == null || TextUtils.isEmpty(collectionInfo.getCollectionId())) {
            return;
        }
        cancelRequests();
        request = ApiRequests.deleteCollection(collectionInfo.getCollectionId(), new ResultCallback<BaseProtocol>(){
            @Override
            public void onStart() {
                showLoading(true);
            }

            @Override
            public void onResult(BaseProtocol result) {
                showToast(R.string.file_clear_success);
                // The view hears the outcome only if it implements CollectionView; otherwise the
                // toast is the only feedback.
                if (baseView instanceof CollectionView) {
                    ((CollectionView) baseView).onClearResult(true);
                }
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                resetLoadState();
                showToast(R.string.file_clear_error);
                if (baseView instanceof CollectionView) {
                    ((CollectionView) baseView).onClearResult(false);
                }
            }
        });
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    @Override
    public void loadData(boolean reload) {
        // The reload flag is not passed on to loadCollectionInfo; its callbacks rely on the
        // inherited isRefresh instead.
        super.loadData(reload);
        loadCollectionInfo();
    }

    public void handleProtocol(IdeaProtocol protocol) {
        // On a refresh the response's collection info replaces the one given to the constructor,
        // but only when it carries a non-empty id.
        if (isRefresh && !TextUtils.isEmpty(protocol.getCollectionInfo().getCollectionId())) {
            collectionInfo = protocol.getCollectionInfo();
        }

        List<Object> cards = new ArrayList<>();
        // An empty first page gets a single card of type 2 saying there are no videos. An empty
        // later page adds no cards, so the list simply stops growing.
        if (isRefresh && (protocol.getData() == null || protocol.getData().size() <= 0)) {
            ItemDataBean errorBean = new ItemDataBean();
            errorBean.setCardType(2);
            errorBean.setData("没有视频");
            cards.add(errorBean);
        }
        // Each returned video becomes one card of type 1008 tagged ADDED. For example, a refresh
        // returning three videos yields exactly three cards and no empty card.
        if (protocol.getData() != null && protocol.getData().size() > 0) {
            for (ListContInfo listContIdea : protocol.getData()) {
                ItemDataBean bean = new ItemDataBean();
                bean.setCardType(1008);
                bean.setPageType(pageTypeAdded);
                bean.setData(listContIdea);
                cards.add(bean);
            }
        }
        onDataLoaded(cards, false);
    }

    /**
     * Joins the content ids of the given cards with commas. For example, items with ids "a", ""
     * and "b" give "a,b", while a null or empty list gives "". Every element is cast to
     * ItemDataBean, so the list must hold only those; cards whose data is not a ListContInfo are
     * skipped.
     */
    public String joinContIds(List<Object> list) {
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            ItemDataBean bean;
            for (int i = 0; i < list.size(); i++) {
                bean = (ItemDataBean) list.get(i);
                if (bean.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) bean.getData();
                    if (!TextUtils.isEmpty(contInfo.getContId())) {
                        // A comma goes in before an id only when something has been appended
                        // already, so items with no id leave no stray comma.
                        if (!TextUtils.isEmpty(builder)) {
                            builder.append(",");
                        }
                        builder.append(contInfo.getContId());
                    }
                }

            }
            return builder.toString();
        }
        return "";
    }

    /**
     * 创建专辑
     */
    public void createCollection(String name, String desc, String contIds) {
        // contIds is sent as given. joinContIds produces this comma-separated form from a list of
        // selected cards.
        cancelRequests();
        request = ApiRequests.addCollection(name, desc, contIds, new ResultCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                showLoading(true);
            }

            @Override
            public void onResult(BaseProtocol result) {
                showToast(R.string.create_activity_success);
                if (baseView instanceof CollectionView) {
                    ((CollectionView) baseView).onCreateResult(true);
                }
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                resetLoadState();
                showToast(R.string.create_activity_error);
                if (baseView instanceof CollectionView) {
                    ((CollectionView) baseView).onCreateResult(false);
                }
            }
        });
    }

    /**
     * 加载等待添加的视频列表
     */
    public void loadPage(boolean isRefresh, String query) {
        cancelRequests();
        refreshing = isRefresh;
        // A refresh clears nextPageUrl so the first page is requested. A non-refresh call with no
        // next url means the last page was already shown, so it returns after the held request has
        // already been cancelled.
        if (isRefresh) {
            nextPageUrl = "";
        } else {
            if (TextUtils.isEmpty(nextPageUrl)) {
                return;
            }
        }
        request = ApiRequests.addWaitCollection(query, nextPageUrl, new ResultCallback<IdeaProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(IdeaProtocol result) {
                // The stored next url decides both the hasNext flag sent to the view and whether
                // the next non-refresh loadPage call sends a request.
                nextPageUrl = result.getNextUrl();
                List<Object> cards = new ArrayList<>();
                if (refreshing && (result.getData() == null || result.getData().size() <= 0)) {
                    ItemDataBean errorBean = new ItemDataBean();
                    errorBean.setCardType(2);
                    errorBean.setData("没有视频");
                    cards.add(errorBean);
                }
                if (result.getData() != null && result.getData().size() > 0) {
                    for (ListContInfo listContIdea : result.getData()) {
                        ItemDataBean bean = new ItemDataBean();
                        bean.setCardType(1008);
                        bean.setPageType(pageTypeWaitAdd);
                        bean.setData(listContIdea);
                        cards.add(bean);
                    }
                }

                // These cards go to the view directly rather than through onDataLoaded. The
                // refreshing flag tells the view whether to replace its list or append to it.
                if (baseView instanceof CollectionView) {
                    ((CollectionView) baseView).showList(cards, refreshing, !TextUtils.isEmpty(nextPageUrl));
                }
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                showToast(resultMsg);
                resetLoadState();
                if (baseView instanceof CollectionView) {
                    // A failed first page is reported with errorCode and true, and a failed later
                    // page with the server's code and false.
                    if (refreshing) {
                        ((CollectionView) baseView).showListError(errorCode, resultMsg, true);
                    }else{
                        ((CollectionView) baseView).showListError(resultCode,resultMsg,false);
                    }

                }
            }

        });
    }

    @Override
    public BaseProtocol createProtocol(Class protocolClass) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
