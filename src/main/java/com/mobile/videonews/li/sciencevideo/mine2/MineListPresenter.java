/*
 * Loads the user, message, activity, cash, points and address lists for the CommonListType given
 * at construction. loadData decides between a fresh load and a next page, and loadByType maps the
 * type to one loader together with its fixed path or the stored nextUrl. Each loader starts one
 * ApiRequests call. Its callback either hands the response to a handler that turns records into
 * ItemDataBean cards for onDataLoaded, or passes the failure to onLoadError. The handlers share
 * the inherited nextUrl and isRefresh fields, and the cash handler also keeps a position counter
 * across pages.
 */
package com.mobile.videonews.li.sciencevideo.mine2;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AddressInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ExchangeRecordInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointDetailInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserInfoListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.main.MainActiveProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.main.TabSelectProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.AddressListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.CashListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointExchangeRecordProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointGoodsDetailProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointListDetailProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.msg.MsgCommentListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.msg.MsgSystemListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.CollectListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.ContListProtocol;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the list screens, one per CommonListType. A fresh load always requests a fixed
 * path, and loading more requests the nextUrl from the last response. Every response handler wraps
 * its records in ItemDataBean cards and passes them to onDataLoaded.
 */
public class MineListPresenter extends BaseListView {

    /**
     * Sent as the filter id to the follow-list request, as the id for the object-type 8 tab
     * request, and as the goods id for the goods detail request.
     */
    private String userId = "";
    /**
     * Read only by onGoodsDetailLoaded, which copies it onto the first card; the keyword parameter
     * of loadUserInfoSearch hides this field inside that method.
     */
    private String keyword = "";
    /**
     * Chooses the loader in loadByType, and its typeCode becomes the pageType string on user,
     * comment and content cards.
     */
    private final CommonListType listType;
    /**
     * Running row index for cash list cards across pages; onCashListLoaded resets it to 0 only
     * when isRefresh is set.
     */
    private int position = 0;

    /**
     * Stores the arguments as given, without checks. loadByType compares listType with ==, so a
     * null listType matches no branch and nothing is requested.
     */
    public MineListPresenter(Context context, CommonListType listType, String userId, String keyword,
            BaseView baseView) {
        super(context, baseView);
        this.listType = listType;
        this.userId = userId;
        this.keyword = keyword;
    }

    /**
     * Returns null for any class; no loader in this class calls it.
     */
    @Override
    public BaseProtocol createProtocol(Class protocolClazz) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    /**
     * super.loadData runs before any request is issued, so loaders that pass isRefresh see the
     * state it leaves. Loading more only happens while nextUrl is non-empty. An empty or null
     * nextUrl means no further page, so the call stops after super.
     */
    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            loadByType(true);
        } else if (!TextUtils.isEmpty(this.nextUrl)) {
            loadByType(false);
        }
    }

    /**
     * Maps the list type to one loader. When isFrash is true it passes a fixed path, otherwise the
     * nextUrl saved by the previous handler. For example, MY_FANS on a refresh calls
     * loadUserInfoSearch("2", "0", userId, "/user/follow/list"), and its next page passes the same
     * strings with nextUrl. A type with no branch here, and MSG_PUSH, starts no request, so no
     * handler runs and onDataLoaded is not called.
     */
    private void loadByType(boolean isFrash) {
        if (listType == CommonListType.MY_FANS) {
            // The four follow types use the same path and differ only in the first two strings:
            // "2" or "1" as the type, and "0" or "1" as the user type.
            loadUserInfoSearch("2", "0", userId, isFrash ? "/user/follow/list" : nextUrl);
        } else if (listType == CommonListType.MY_FOLLW) {
            loadUserInfoSearch("1", "0", userId, isFrash ? "/user/follow/list" : nextUrl);
        } else if (listType == CommonListType.TA_FANS) {
            loadUserInfoSearch("2", "1", userId, isFrash ? "/user/follow/list" : nextUrl);
        } else if (listType == CommonListType.TA_FOLLOW) {
            loadUserInfoSearch("1", "1", userId, isFrash ? "/user/follow/list" : nextUrl);
        } else if (listType == CommonListType.MSG_PRAISE) {
            loadComments(isFrash ? "/message/userPraiseList" : nextUrl);
        } else if (listType == CommonListType.MSG_PRAISE_MINE) {
            loadContList(isFrash ? "/content/my_praise_list" : nextUrl);
        } else if (listType == CommonListType.MSG_COMMENT) {
            loadComments(isFrash ? "/comment/myReplyedList" : nextUrl);
        } else if (listType == CommonListType.MSG_FANS) {
            loadFans(isFrash ? "/message/fansList" : nextUrl);
        } else if (listType == CommonListType.MY_BLACK_LIST) {
            // The blacklist sends "4" as the type and an empty string in place of userId.
            loadUserInfoSearch("4", "0", "", isFrash ? "/user/follow/list" : nextUrl);
        } else if (listType == CommonListType.MSG_ASSISTANT) {
            loadSystemMessages(isFrash ? "/message/systemList" : nextUrl);
        } else if (listType == CommonListType.MSG_PUSH) {
            // push messages are not loaded by this presenter
        } else if (listType == CommonListType.MINE_COLLECT) {
            loadCollect(isFrash ? "/tag/collect/list" : nextUrl);
        } else if (listType == CommonListType.MINE_JOIN_ACITIVE) {
            loadMainActive(isFrash ? "/activity/myJoinActivtyList" : nextUrl);
        } else if (listType == CommonListType.MINE_CREATE_ACITIVE) {
            loadMainActive(isFrash ? "/activity/myCreateActivityList" : nextUrl);
        } else if (listType == CommonListType.MINE_CASH) {
            loadCashList(isFrash ? "/userInfo/myAccountList" : nextUrl);
        } else if (listType == CommonListType.LIST_IMAGE_TEXT) {
            // Written with the condition negated, this still gives the fixed path on a refresh and
            // nextUrl otherwise. It shares its path with LIST_TOPIC_CLASSIFY; the two differ in
            // the object type sent and kept (7 here, 8 there).
            loadFineList(!isFrash ? nextUrl : "/content/fineList_by_object");
        } else if (listType == CommonListType.LIST_TOPIC_CLASSIFY) {
            loadTabSelectByClassify(!isFrash ? nextUrl : "/content/fineList_by_object");
        } else if (listType == CommonListType.MINE_POINTS) {
            // onPointListLoaded does not assign nextUrl, so a later page request for this type
            // uses the value nextUrl already holds.
            loadPointList(isFrash ? "/integral/my/info" : nextUrl);
        } else if (listType == CommonListType.MINE_POINTS_DETAIL) {
            loadPointDetails(isFrash ? "/integral/my/detailList" : nextUrl);
        } else if (listType == CommonListType.MINE_EXCHANGE_DETAIL) {
            loadExchangeRecords(isFrash ? "/integral/goods/exchangeRecordList" : nextUrl);
        } else if (listType == CommonListType.MINE_ADDRESS_LIST) {
            // onAddressListLoaded also leaves nextUrl unassigned.
            loadAddressList(isFrash ? "/integral/address/list" : nextUrl);
        } else if (listType == CommonListType.POINTS_GOODS_DETAIL) {
            loadGoodsDetail(isFrash ? "/integral/goods/detail" : nextUrl);
        }
    }

    /**
     * Cancels and clears any stored request before the new one is stored, so the field always
     * holds the newest handle. The getUserList call takes its arguments in a different order from
     * this method (isRefresh, type, url, userType, keyword), so keep that order in mind when
     * changing the signature. Here keyword is the parameter, not the field.
     */
    public void loadUserInfoSearch(String type, String userType, String keyword,
            String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        this.request = ApiRequests.getUserList(isRefresh, type, url, userType, keyword,
                new ResultCallback<UserInfoListProtocol>() {
                    @Override
                    public void onResult(UserInfoListProtocol ret) {
                        onUserInfoLoaded2(ret);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        onLoadError(code, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Saves the response's nextUrl before building any cards, so even an empty page replaces it.
     * Each user becomes a card of type 301 whose position is its index within this response. For
     * example, three users give positions 0, 1 and 2, and the next page starts again at 0. An
     * empty or null list still reaches onDataLoaded as an empty list.
     */
    public void onUserInfoLoaded2(UserInfoListProtocol ret) {
        nextUrl = ret.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (ret.getData() != null && !ret.getData().isEmpty()) {
            for (int i = 0; i < ret.getData().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(301);
                if (i == 0) {
                    listbean.setPosition(0);
                } else {
                    listbean.setPosition(i);
                }
                listbean.setPageType(String.valueOf(listType.typeCode));
                listbean.setData(ret.getData().get(i));
                datas.add(listbean);
            }
        }
        this.onDataLoaded(datas, false);
    }

    /**
     * Asks for object type 8, filtered by userId. onTopicLoaded then keeps only entries whose type
     * really is 8.
     */
    public void loadTabSelectByClassify(String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Shares getTabByObject with loadFineList; only the object type (8 or 7) and the id
        // differ.
        request = ApiRequests.getTabByObject(url, 8, userId,
                new ResultCallback<TabSelectProtocol>() {
                    @Override
                    public void onResult(TabSelectProtocol object) {
                        onTopicLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Asks for object type 7 with an empty id. onImageTextLoaded keeps only type 7 entries.
     */
    public void loadFineList(String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getTabByObject(url, 7, "",
                new ResultCallback<TabSelectProtocol>() {
                    @Override
                    public void onResult(TabSelectProtocol object) {
                        onImageTextLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The call takes only isRefresh and the url, without type or user filters. It reuses
     * onUserInfoLoaded2, so fans messages become type 301 cards whose pageType is the MSG_FANS
     * code.
     */
    public void loadFans(String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        this.request = ApiRequests.getUserListLimited(isRefresh, url,
                new ResultCallback<UserInfoListProtocol>() {
                    @Override
                    public void onResult(UserInfoListProtocol ret) {
                        onUserInfoLoaded2(ret);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        onLoadError(code, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Skips null entries and any entry whose object type is not 8, so a page can yield fewer cards
     * than records. For example, entries of type 8, type 7, null and type 8 give two cards of type
     * 10005.
     */
    private void onTopicLoaded(TabSelectProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                TabSelectInfo data = object.getData().get(i);
                if (data != null && data.getObjectType() == 8) {
                    ItemDataBean listbean = new ItemDataBean();
                    listbean.setCardType(10005);
                    listbean.setData(data);
                    datas.add(listbean);
                }
            }
        }

        this.onDataLoaded(datas, false);
    }

    /**
     * Serves both MSG_PRAISE and MSG_COMMENT; onCommentListLoaded tells the two apart only through
     * the pageType it stamps.
     */
    public void loadComments(String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getCommentMsgList(url,
                new ResultCallback<MsgCommentListProtocol>() {
                    @Override
                    public void onResult(MsgCommentListProtocol object) {
                        onCommentListLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * Every record becomes a card of type 303 tagged with the list's typeCode. A debug line is
     * logged for each record.
     */
    private void onCommentListLoaded(MsgCommentListProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && !object.getData().isEmpty()) {
            for (int i = 0; i < object.getData().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(303);
                listbean.setData(object.getData().get(i));
                listbean.setPageType(String.valueOf(listType.typeCode));
                Logger.debug("XXXX", " mPage.pageId " +listType.typeCode);
                datas.add(listbean);
            }
        }
        this.onDataLoaded(datas, false);

    }

    /**
     * Reads getContList rather than getData. It builds the same card type 303 as the comment
     * handler, with the MSG_PRAISE_MINE typeCode as pageType.
     */
    private void onContListLoaded(ContListProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getContList() != null && object.getContList().size() != 0) {
            for (int i = 0; i < object.getContList().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(303);
                listbean.setData(object.getContList().get(i));
                listbean.setPageType(String.valueOf(listType.typeCode));
                datas.add(listbean);
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Calls the inherited cancelRequests before issuing the request, instead of the inline cancel
     * used by loadComments.
     */
    private void loadContList(String url) {
        cancelRequests();
        ApiRequests.getContList(url,
                new ResultCallback<ContListProtocol>() {
                    @Override
                    public void onResult(ContListProtocol object) {
                        onContListLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * The url argument chosen by loadByType is not used.
     */
    private void loadGoodsDetail(String url) {
        cancelRequests();
        // the id given to the constructor is sent instead of the url
        ApiRequests.getPointGoodsDetail(userId,
                new ResultCallback<PointGoodsDetailProtocol>() {
                    @Override
                    public void onResult(PointGoodsDetailProtocol object) {
                        // onGoodsDetailLoaded builds a fixed set of cards and leaves nextUrl
                        // untouched.
                        onGoodsDetailLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Each record gives two cards that share the same data: type 4001 followed by type 4002. The
     * list is therefore twice the record count; for example, records A and B give A4001, A4002,
     * B4001, B4002.
     */
    private void onCollectLoaded(CollectListProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(4001);
                listbean.setData(object.getData().get(i));
                datas.add(listbean);

                ItemDataBean listbean2 = new ItemDataBean();
                listbean2.setCardType(4002);
                listbean2.setData(object.getData().get(i));
                datas.add(listbean2);
            }
        }

        this.onDataLoaded(datas, false);

    }

    private void loadCollect(String url) {
        cancelRequests();
        request = ApiRequests.getCollectList(url,
                new ResultCallback<CollectListProtocol>() {
                    @Override
                    public void onResult(CollectListProtocol object) {
                        onCollectLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Each message becomes a type 304 card. Only the first card of each response has its title
     * bottom line turned off, because i restarts at 0 on every page, so the first message of page
     * two has no line either.
     */
    private void onSystemListLoaded(MsgSystemListProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && !object.getData().isEmpty()) {
            for (int i = 0; i < object.getData().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(304);
                listbean.setData(object.getData().get(i));
                if (i == 0) {
                    listbean.setTitleBottomLine(false);
                } else {
                    listbean.setTitleBottomLine(true);
                }
                datas.add(listbean);
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Cancels and clears the stored request first, in the same way as loadUserInfoSearch.
     */
    private void loadSystemMessages(String url) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getMsgSystemList(url,
                new ResultCallback<MsgSystemListProtocol>() {
                    @Override
                    public void onResult(MsgSystemListProtocol object) {
                        onSystemListLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * Serves both joined and created activities; every record becomes a type 403 card with no
     * pageType.
     */
    private void onActiveLoaded(MainActiveProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(403);
                listbean.setData(object.getData().get(i));
                datas.add(listbean);
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Both activity list types come through here and differ only by the path loadByType passes.
     */
    private void loadMainActive(String url) {
        cancelRequests();
        request = ApiRequests.getMainActive(url,
                new ResultCallback<MainActiveProtocol>() {
                    @Override
                    public void onResult(MainActiveProtocol object) {
                        onActiveLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Builds the cash list from an optional account card followed by rows. isRefresh is the
     * inherited flag, read when the response arrives.
     */
    private void onCashListLoaded(CashListProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        // A refresh resets the row counter, and when it returns no rows but has an account, the
        // result is one type 6001 card with tag false. A refresh with no rows and no account gives
        // an empty list.
        if (isRefresh) {
            position = 0;
            if ((object.getData() == null || object.getData().size() == 0) && object.getUserAccount() != null) {

                ItemDataBean listbean2 = new ItemDataBean();
                listbean2.setCardType(6001);
                listbean2.setTag(false);
                listbean2.setData(object.getUserAccount());
                datas.add(listbean2);
            }
        }
        // When rows exist, a type 6001 account card with tag true goes before them on every page,
        // not only the first.
        if (object.getData() != null && object.getData().size() != 0) {
            if (object.getUserAccount() != null) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(6001);
                listbean.setData(object.getUserAccount());
                listbean.setTag(true);
                datas.add(listbean);
            }
            // Row positions carry on across pages, so only the first row after a refresh has no
            // bottom line. For example, a refresh with two rows gives [6001, 407 at position 0,
            // 407 at position 1]. A following page with three rows gives [6001, 407 at positions
            // 2, 3 and 4], all with lines.
            for (int i = 0; i < object.getData().size(); i++) {
                ItemDataBean listbean = new ItemDataBean();
                listbean.setCardType(407);
                listbean.setPosition(position);
                if (position == 0) {
                    listbean.setTitleBottomLine(false);
                } else {
                    listbean.setTitleBottomLine(true);
                }
                position++;
                listbean.setData(object.getData().get(i));
                datas.add(listbean);
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Uses cancelRequests like the other points and address loaders.
     */
    private void loadCashList(String url) {
        cancelRequests();
        ApiRequests.getCashList(url,
                new ResultCallback<CashListProtocol>() {
                    @Override
                    public void onResult(CashListProtocol object) {
                        onCashListLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Keeps only non-null entries with object type 7, each as a type 10001 card; other types on
     * the page are dropped.
     */
    private void onImageTextLoaded(TabSelectProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                TabSelectInfo data = object.getData().get(i);
                if (data != null && 7 == data.getObjectType()) {
                    ItemDataBean listbean = new ItemDataBean();
                    listbean.setData(data);
                    listbean.setCardType(10001);
                    datas.add(listbean);
                }
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Does not read or set nextUrl. When data is present, a type 1 summary card comes first. Next
     * come the daily tasks: a type 2 header with tag true, then one type 3 card per task. The
     * general tasks follow the same way, with the header's tag false. A task list that is null or
     * empty gets no header; for example, two daily tasks and no general tasks give [1, 2, 3, 3].
     * Null data gives an empty list.
     */
    private void onPointListLoaded(PointListProtocol object) {
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null) {
            ItemDataBean listbean = new ItemDataBean();
            listbean.setCardType(1);
            listbean.setData(object.getData());
            datas.add(listbean);
            if (object.getData().getDailyTaskList() != null && object.getData().getDailyTaskList().size() != 0) {
                ItemDataBean title = new ItemDataBean();
                title.setCardType(2);
                title.setTag(true);
                datas.add(title);
                for (int i = 0; i < object.getData().getDailyTaskList().size(); i++) {
                    ItemDataBean item = new ItemDataBean();
                    item.setCardType(3);
                    item.setData(object.getData().getDailyTaskList().get(i));
                    datas.add(item);
                }
            }

            if (object.getData().getGeneralTaskList() != null && object.getData().getGeneralTaskList().size() != 0) {
                ItemDataBean title = new ItemDataBean();
                title.setCardType(2);
                title.setTag(false);
                datas.add(title);
                for (int i = 0; i < object.getData().getGeneralTaskList().size(); i++) {
                    ItemDataBean item = new ItemDataBean();
                    item.setCardType(3);
                    item.setData(object.getData().getGeneralTaskList().get(i));
                    datas.add(item);
                }
            }
        }
        this.onDataLoaded(datas, false);

    }

    /**
     * Handled by onPointListLoaded, whose cards come from one summary object rather than a paged
     * list.
     */
    private void loadPointList(String url) {
        cancelRequests();
        ApiRequests.getPointList(url,
                new ResultCallback<PointListProtocol>() {
                    @Override
                    public void onResult(PointListProtocol object) {
                        onPointListLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Skips null records and makes each of the rest a type 30001 card, after replacing nextUrl.
     */
    private void onPointDetailLoaded(PointListDetailProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                PointDetailInfo data = object.getData().get(i);
                if (data != null) {
                    ItemDataBean listbean = new ItemDataBean();
                    listbean.setCardType(30001);
                    listbean.setData(data);
                    datas.add(listbean);
                }
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Passes isRefresh as well as the url, unlike most loaders here.
     */
    private void loadPointDetails(String url) {
        cancelRequests();
        ApiRequests.getPointListDetail(url, isRefresh,
                new ResultCallback<PointListDetailProtocol>() {
                    @Override
                    public void onResult(PointListDetailProtocol object) {
                        onPointDetailLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Skips null records and makes each of the rest a type 30002 card, after replacing nextUrl.
     */
    private void onExchangeRecordLoaded(PointExchangeRecordProtocol object) {
        nextUrl = object.getNextUrl();
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                ExchangeRecordInfo data = object.getData().get(i);
                if (data != null) {
                    ItemDataBean listbean = new ItemDataBean();
                    listbean.setCardType(30002);
                    listbean.setData(data);
                    datas.add(listbean);
                }
            }
        }

        this.onDataLoaded(datas, false);

    }

    /**
     * Also passes isRefresh along with the url.
     */
    private void loadExchangeRecords(String url) {
        cancelRequests();
        ApiRequests.getExchangeRecords(url, isRefresh,
                new ResultCallback<PointExchangeRecordProtocol>() {
                    @Override
                    public void onResult(PointExchangeRecordProtocol object) {
                        onExchangeRecordLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Does not set nextUrl. Each non-null address becomes a type 30003 card, and a type 30004 card
     * with no data is always appended last. The result is therefore never empty: two addresses
     * give [30003, 30003, 30004], and no addresses give [30004].
     */
    private void onAddressListLoaded(AddressListProtocol object) {
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null && object.getData().size() != 0) {
            for (int i = 0; i < object.getData().size(); i++) {
                AddressInfo data = object.getData().get(i);
                if (data != null) {
                    ItemDataBean listbean = new ItemDataBean();
                    listbean.setCardType(30003);
                    listbean.setData(data);
                    datas.add(listbean);
                }
            }
        }
        ItemDataBean listbean = new ItemDataBean();
        listbean.setCardType(30004);
        datas.add(listbean);
        this.onDataLoaded(datas, false);

    }

    /**
     * Handled by onAddressListLoaded, which always appends its trailing card.
     */
    private void loadAddressList(String url) {
        cancelRequests();
        ApiRequests.getAddressList(url,
                new ResultCallback<AddressListProtocol>() {
                    @Override
                    public void onResult(AddressListProtocol object) {
                        onAddressListLoaded(object);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        onLoadError(errorCode, error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * When data is present, the same object goes into three cards in a fixed order. First comes
     * type 101, carrying an empty extraId and the constructor's keyword, then two type 201 cards
     * with tag true and then false. Null data gives an empty list, and nextUrl is left unchanged.
     */
    private void onGoodsDetailLoaded(PointGoodsDetailProtocol object) {
        List<Object> datas = new ArrayList<Object>();
        if (object.getData() != null) {
            ItemDataBean listbean = new ItemDataBean();
            listbean.setCardType(101);
            listbean.setData(object.getData());
            listbean.setExtraId("");
            listbean.setKeyword(keyword);
            datas.add(listbean);

            ItemDataBean listbean2 = new ItemDataBean();
            listbean2.setCardType(201);
            listbean2.setData(object.getData());
            listbean2.setTag(true);
            datas.add(listbean2);

            ItemDataBean listbean3 = new ItemDataBean();
            listbean3.setCardType(201);
            listbean3.setData(object.getData());
            listbean3.setTag(false);
            datas.add(listbean3);
        }

        this.onDataLoaded(datas, false);

    }


}
