/*
 * Builds and sends the app's server API calls through static helper methods. Most methods pass a
 * path to getUrl, which has buildUrl put the base address picked by the CURRENT_SERVER preference
 * in front of it. They then create an AuthRequest with a request kind (0, 1 or 2), the protocol
 * class the reply is parsed into, and the caller's callback. Next they attach either a parameter
 * map or a JSON body, hand the request to AdMonitorRequest.execute, and return it as a handle.
 * getOssSignature and getOssUploadPolicy instead run a PlainRequest through executeSync and return
 * the parsed value directly. signParams and buildSignPart add timestamp, nonce and signature
 * fields that depend on the shared signSecret.
 */
package com.mobile.videonews.li.sciencevideo.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.li.mobilelog.common.util.RandomUtils;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.StringDataProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.collection.CollectionProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ReportInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.destroy.DestroyProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.ActivityContsProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.ActivityProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.CarContListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.TopicContListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.WebArticleProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.MineVideoListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserContsProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserInfoListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.HomeProtocolV2;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.UnReadMsgMarkProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.main.MainActiveProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.main.TabSelectProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.AddressListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.CarBrandProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.CashListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.CityAreaListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.MineCarRimProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.MsgUrlProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.MyDataProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.NoticeProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointExchangeRecordProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointGoodListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointGoodsDetailProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointListDetailProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.PointListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.SuggestListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.UserAuthProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.msg.MsgCommentListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.msg.MsgSystemListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.oss.OssUploadContentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.oss.OssUploadPolicyProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.CollectListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.ContListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.InterestListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.TopicListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.CommonUploadProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchNorProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchPageProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchSuggestProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.upload.IdeailCommitProtocol;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.net.request.PlainRequest;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.util.SignUtils;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.request.AdMonitorRequest;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.HashUtil;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.security.DigestException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口调用类
 */
public class ApiRequests {

    /**
     * Tag that buildUrl passes to Logger.debug each time it logs a resolved address.
     */
    public static String logTag = "ApiService";    //log tag
    /**
     * buildSignPart reads this on every signing. It is public and not final, so assigning a new
     * value changes every signature made after that.
     */
    public static String signSecret = "SIGN_SECRET_PLACEHOLDER"; //加密用签名密匙

    /**
     * 获取首页面数据
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getHomeV2(String url, ResultCallback callback) {
        // The url goes through getUrl. A relative path gets the current server prefix, and a value
        // starting with http is used unchanged. No parameter map is set here.
        AuthRequest request = new AuthRequest(0, getUrl(url), HomeProtocolV2.class, callback);
        // Sends through AdMonitorRequest.execute, so the reply reaches the callback. The same
        // request object is returned so the caller can keep it as a handle.
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取选项卡数据
     *
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getTabSelect(String url, ResultCallback callback) {
        // The reply is parsed as TabSelectProtocol, the same type getTabByObject uses, but no
        // objectType or objectId parameters are attached here.
        AuthRequest request = new AuthRequest(0, getUrl(url), TabSelectProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    public static RequestHandle getCommonUpload(String url, ResultCallback callback) {
        // The reply is parsed as CommonUploadProtocol, the same reply type getPointContentList
        // uses.
        AuthRequest request = new AuthRequest(0, getUrl(url), CommonUploadProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取启动页数据
     *
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getLoading(ResultCallback callback) {
        // A fixed path, resolved against whichever server index is stored when the call is made.
        AuthRequest handle = new AuthRequest(0, getUrl("/device/loading"), LoadingProtocol.class, callback);
        // An explicit empty parameter map is attached, unlike getHomeV2, which sets none.
        handle.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 获取未读消息数量
     *
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getNewSystemMsg(ResultCallback callback) {
        // Fixed path with no parameters. The reply is parsed as NoticeProtocol.
        AuthRequest request = new AuthRequest(0, getUrl("/message/newSystemMsg"), NoticeProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取未读消息数量显示标志
     *
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle markUnreadMsg(ResultCallback callback) {
        // Fixed path with no parameters. The reply is parsed as UnReadMsgMarkProtocol.
        AuthRequest request = new AuthRequest(0, getUrl("/message/remindMark"), UnReadMsgMarkProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取融云token
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getRcToken(ResultCallback<StringDataProtocol> callback) {
        // The callback is typed to StringDataProtocol, whose single string payload the caller
        // reads on success.
        AuthRequest request = new AuthRequest(0, getUrl("/userInfo/rcToken"), StringDataProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取关注卡片列表
     *
     * @param url        全url地址
     * @param lastObject 上次加载的最后CARID
     * @param callback   回调函数
     * @return
     */
    public static AuthRequest getTopicContList(String url, String lastObject, ResultCallback callback) {
        // A relative path is resolved and then extended with a slash and lastObject. For example,
        // path "/topic/list" and lastObject "42" give base + "/topic/list/42". An address already
        // starting with http is treated as ready to use, and lastObject is not appended.
        if (!url.startsWith("http")) {
            url = getUrl(url) + "/" + lastObject;
        } else {
            url = getUrl(url);
        }
        // The url built above is passed straight to the request, so getUrl is not applied a second
        // time.
        AuthRequest request = new AuthRequest(0, url, TopicContListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取活动卡片列表
     *
     * @param url        全url地址
     * @param lastObject 上次加载的最后CARID
     * @param callback   回调函数
     * @return
     */
    public static AuthRequest getActivityConts(String url, String lastObject, ResultCallback callback) {
        // Same paging rule as getTopicContList: a relative path gets "/" + lastObject, and a full
        // http address is used as it is.
        if (!url.startsWith("http")) {
            url = getUrl(url) + "/" + lastObject;
        } else {
            url = getUrl(url);
        }
        // The reply is parsed as ActivityContsProtocol. The url was fully resolved in the branch
        // above.
        AuthRequest request = new AuthRequest(0, url, ActivityContsProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取车圈卡片列表
     *
     * @param url        全url地址
     * @param lastObject 上次加载的最后CARID
     * @param callback   回调函数
     * @return
     */
    public static AuthRequest getCarContList(String url, String lastObject, ResultCallback callback) {
        // Same paging rule again: "/cars" with lastObject "3" becomes base + "/cars/3", while an
        // http address ignores lastObject.
        if (!url.startsWith("http")) {
            url = getUrl(url) + "/" + lastObject;
        } else {
            url = getUrl(url);
        }
        AuthRequest request = new AuthRequest(0, url, CarContListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取个人收藏列表
     *
     * @param url      全url地址(为空时使用默认接口地址)
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCollectionList(String url, ResultCallback callback) {
        // An empty or null url falls back to the default list path. A non-empty url is used as
        // given, without getUrl, so it must already be a complete address.
        url = TextUtils.isEmpty(url) ? getUrl("/collection/list") : url;
        AuthRequest request = new AuthRequest(0, url, CollectionProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取收藏夹详情
     *
     * @param collectionId 收藏夹id
     * @param url          全url地址(为空时按收藏夹id拼接地址)
     * @param callback     回调函数
     * @return
     */
    public static AuthRequest getCollectionDetail(String collectionId, String url, ResultCallback callback) {
        // With no url, the path is the detail prefix, which already ends in "/", plus
        // collectionId. For example, id "7" gives base + "/collection/detail/7". A given url is
        // used unchanged.
        url = TextUtils.isEmpty(url) ? getUrl("/collection/detail/") + collectionId : url;
        AuthRequest request = new AuthRequest(0, url, IdeaProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取我的积分列表
     *
     * @param url         全url地址
     * @param isFirstLoad 是否首次加载
     * @param callback    回调函数
     * @return
     */
    public static AuthRequest getPointListDetail(String url, boolean isFirstLoad, ResultCallback callback) {
        // The url goes through getUrl. The paging values below decide whether the first page is
        // requested explicitly.
        AuthRequest request = new AuthRequest(0, getUrl(url), PointListDetailProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        // Only the first load sends start=0 and limit=15. Later loads attach an empty map and send
        // no paging values.
        if (isFirstLoad) {
            params.put("start", "0");
            params.put("limit", "15");
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 创建内容
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest createContent(String duration, String fileSize, String format, String imgFormat, String width, String height, String activityId, ResultCallback callback) {
        // Kind 1 with form parameters. All seven values are put exactly as given, null included,
        // under keys matching the argument names.
        AuthRequest request = new AuthRequest(1, getUrl("/content/create"), OssUploadContentProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("duration", duration);
        params.put("fileSize", fileSize);
        params.put("format", format);
        params.put("imgFormat", imgFormat);
        params.put("width", width);
        params.put("height", height);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 创建内容
     *
     * @param content  内容
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest createVideoContent(String content, ResultCallback callback) {
        // Kind 2 carries the caller's string as the request body instead of parameters. In this
        // class, setBody is paired only with kind 2 requests.
        AuthRequest request = new AuthRequest(2, getUrl("/content/createVideo"), OssUploadContentProtocol.class, callback);
        request.setBody(content);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 提交视频文件
     *
     * @param contId   创建内容返回参数
     * @param imageId  视频图片id
     * @param videoId  视频文件id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest commitVideo(String contId, String imageId, String videoId, ResultCallback callback) {
        // Sends the content id from the create step together with the uploaded image and video
        // ids. This belongs after a create call has produced that content id.
        AuthRequest request = new AuthRequest(1, getUrl("/content/commitVideo"), IdeailCommitProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("contId", contId);
        params.put("imageId", imageId);
        params.put("videoId", videoId);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取达人
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getContListByUrl(String url, ResultCallback callback) {
        // Same body as getContList: the url goes through getUrl and the reply is parsed as
        // ContListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), ContListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取微信、微博、QQ绑定状态
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getUserAuth(ResultCallback callback) {
        // Fixed path, no parameters. The reply is parsed as UserAuthProtocol.
        String url = getUrl("/userAuth/get");
        AuthRequest request = new AuthRequest(0, url, UserAuthProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 根据内容获取OSS签名
     *
     * @param content 内容
     * @return
     */
    public static String getOssSignature(String content) {
        // Uses a PlainRequest rather than an AuthRequest, with no callback. The reply is taken
        // from executeSync below instead of being delivered later.
        PlainRequest request = new PlainRequest(1, getUrl("/oss/signature"), StringDataProtocol.class);
        Map<String, String> params = new HashMap<>();
        // An empty or null content sends no content parameter at all, so the map stays empty.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        request.setParams(params);
        // executeSync gives back the parsed protocol or null. A null result makes this method
        // return null, so callers must handle a missing signature.
        BaseProtocol protocol = AdMonitorRequest.executeSync(request);
        if (protocol != null) {
            // The cast relies on executeSync producing the StringDataProtocol class named in the
            // constructor. getData supplies the returned string.
            StringDataProtocol signatureProtocol = (StringDataProtocol) protocol;
            return signatureProtocol.getData();
        }
        return null;
    }

    /**
     * 获取OSS内容
     *
     * @return
     */
    public static OssUploadPolicyProtocol getOssUploadPolicy(String type, String name) {
        // A synchronous PlainRequest of kind 0, like getOssSignature. type goes out under the key
        // format and name under objectType, and each is omitted when empty.
        PlainRequest request = new PlainRequest(0, getUrl("/image/getOssUploadPolicy"), OssUploadPolicyProtocol.class);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            params.put("format", type);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("objectType", name);
        }
        request.setParams(params);
        BaseProtocol protocol = AdMonitorRequest.executeSync(request);
        // On a non-null result the protocol is cast to the requested type. Otherwise null is
        // returned to the caller.
        if (null != protocol) {
            return (OssUploadPolicyProtocol) protocol;
        }
        return null;
    }

    /**
     * 创建微信、微博、QQ绑定状态
     *
     * @param content  参数
     * @param callback 回调
     * @return
     */
    public static AuthRequest addUserAuth(String content, ResultCallback callback) {
        // The body is the caller's prepared string. The reply is parsed as LoginProtocol, the same
        // type the login calls use.
        AuthRequest request = new AuthRequest(2, getUrl("/userAuth/add"), LoginProtocol.class, callback);
        request.setBody(content);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取粉丝推荐列表
     *
     * @param followedUserId 被关注用户Id
     * @param callback       回调函数
     * @return
     */
    public static AuthRequest getFansRecommend(String followedUserId, ResultCallback callback) {
        // followedUserId is put as given, even if null or empty.
        AuthRequest request = new AuthRequest(0, getUrl("/user/userFansRecommend"), UserInfoListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("followedUserId", followedUserId);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取我的视频列表
     *
     * @param status          状态(为空时不传)
     * @param isFirstFetchAll 为false时限制20条
     * @param url             地址
     * @param callback        回调函数
     * @return
     */
    public static AuthRequest getMineVideoList(String status, boolean isFirstFetchAll, String url, ResultCallback callback) {
        // isFirstFetchAll true sends no limit, and false sends limit=20. status is omitted when
        // empty, so (null, false) sends only limit=20, and ("2", true) sends only status=2.
        AuthRequest request = new AuthRequest(0, getUrl(url), MineVideoListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        if (!isFirstFetchAll) {
            params.put("limit", "20");
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 根据post内容获取用户信息
     *
     * @param url      地址
     * @param content  内容 post内容
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getUserListByParam(String url, String content, ResultCallback callback) {
        // Kind 2 with the caller's content as the body. The url goes through getUrl.
        AuthRequest request = new AuthRequest(2, getUrl(url), UserInfoListProtocol.class, callback);
        request.setBody(content);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取用户信息
     *
     * @param userId   用户Id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getUserInfo(String userId, ResultCallback callback) {
        // An empty or null userId returns null before any request is built or sent, so callers
        // must handle a null handle.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        AuthRequest request = new AuthRequest(0, getUrl("/user/getUserInfo"), LoginProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取个人用户信息
     *
     * @return
     */
    public static AuthRequest getMyUserInfo(ResultCallback callback) {
        // Fixed path with no parameters. The reply is parsed as LoginProtocol.
        AuthRequest request = new AuthRequest(0, getUrl("/userInfo/myUserInfo"), LoginProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取个人数据信息
     *
     * @return
     */
    public static AuthRequest getMyData(ResultCallback callback) {
        // Fixed path with no parameters. The reply is parsed as MyDataProtocol.
        AuthRequest request = new AuthRequest(0, getUrl("/userInfo/myDataInfo"), MyDataProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 注销账号
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest destroyAccount(ResultCallback callback) {
        // Kind 1 with an explicit empty map. The reply is parsed only into the base protocol
        // fields.
        AuthRequest request = new AuthRequest(1, getUrl("/userInfo/destroy"), BaseProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 检查账号能否注销
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest checkDestroy(ResultCallback callback) {
        // Kind 1, but no parameter map is set here, unlike destroyAccount.
        AuthRequest request = new AuthRequest(1, getUrl("/userInfo/checkDestroy"), DestroyProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 意见反馈
     *
     * @param suggest  意见
     * @param contact  联系方式
     * @param imageUrl 图片地址
     * @param netInfo  网络信息
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest addSuggest(String suggest, String contact, String imageUrl, String netInfo, ResultCallback callback) {
        // All four values are put as given, including null or empty ones.
        AuthRequest request = new AuthRequest(1, getUrl("/suggest/add"), BaseProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("suggest", suggest);
        params.put("contact", contact);
        params.put("imageUrl", imageUrl);
        params.put("netInfo", netInfo);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取达人
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getUserList(boolean limit, String sex, String url, String interestCode, String userId, ResultCallback callback) {
        // The argument names and the sent keys differ: sex goes out as type and interestCode as
        // userType. limit=15 is added only when limit is true.
        AuthRequest request = new AuthRequest(0, getUrl(url), UserInfoListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("type", sex);
        params.put("userType", interestCode);
        params.put("userId", userId);
        if (limit) {
            params.put("limit", "15");
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取点赞用户列表
     *
     * @param url           地址(不传或为空的话默认用接口地址)
     * @param lastContentId 上次加载的内容Id
     * @param callback      回调函数
     * @return
     */
    public static RequestHandle getPraiseList(String url, String lastContentId, ResultCallback callback) {
        // The default address is built even when a url is given. It is the praise-list path, a
        // slash and lastContentId, so "88" gives base + "/content/contPraiseList/88".
        String defaultUrl = getUrl("/content/contPraiseList") + "/" + lastContentId;
        Map<String, String> params = new HashMap<>();
        // Only the default address gets limit=15. A non-empty url is used as it is, without
        // getUrl, and is sent with an empty map.
        if (TextUtils.isEmpty(url)) {
            params.put("limit", "15");
            url = defaultUrl;
        }
        AuthRequest handle = new AuthRequest(0, url, UserInfoListProtocol.class, callback);
        handle.setParams(params);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 获取内容点位列表
     *
     * @param url      地址(为空时使用默认接口地址)
     * @param lastId   未使用
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getPointContentList(String url, String lastId, ResultCallback callback) {
        // lastId is not read. A non-empty url replaces the default path and is not passed through
        // getUrl.
        String defaultUrl = getUrl("/content/point/list");
        String requestUrl = TextUtils.isEmpty(url) ? defaultUrl : url;
        AuthRequest request = new AuthRequest(0, requestUrl, CommonUploadProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取默认搜索框内容
     *
     * @return
     */
    public static AuthRequest getSearchDefault(String url, ResultCallback callback) {
        // An explicit empty map is attached. The reply is parsed as SearchNorProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), SearchNorProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取搜索关键字建议
     *
     * @return
     */
    public static AuthRequest getSearchSuggest(String key, ResultCallback callback) {
        // The key text is sent under the parameter name k on every call, even when it is empty or
        // null.
        AuthRequest request = new AuthRequest(0, getUrl("/jsp/v1/searchSuggest.jsp"), SearchSuggestProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("k", key);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 搜索页
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest searchPage(String url, String keyword, ResultCallback callback) {
        // keyword is attached only when non-empty. Otherwise the map stays empty and only the url
        // reaches the server.
        AuthRequest request = new AuthRequest(0, getUrl(url), SearchPageProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 搜索用户
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest searchUsers(String url, String keyword, ResultCallback callback) {
        // Same keyword rule as searchPage, but the reply is parsed as UserInfoListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), UserInfoListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 精确搜索话题
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest searchTopics(String url, String keyword, ResultCallback callback) {
        // Unlike searchPage and searchUsers, keyword is put here with no emptiness check.
        AuthRequest request = new AuthRequest(0, getUrl(url), TopicListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取用户短信息
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getMsgUrl(String url, ResultCallback callback) {
        // Kind 1 with an empty map. The reply is parsed as MsgUrlProtocol.
        AuthRequest request = new AuthRequest(1, getUrl(url), MsgUrlProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取行政区域列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCityAreaList(String url, ResultCallback callback) {
        // Kind 0 with an empty map. The url goes through getUrl.
        AuthRequest request = new AuthRequest(0, getUrl(url), CityAreaListProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取车型品牌列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCarBrandList(String url, ResultCallback callback) {
        // Same pattern as getCityAreaList. Only the reply type, CarBrandProtocol, differs.
        AuthRequest request = new AuthRequest(0, getUrl(url), CarBrandProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取车轮列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCarRimList(String url, ResultCallback callback) {
        // Same pattern again, with the reply parsed as MineCarRimProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), MineCarRimProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取话题列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getTopicList(String url, ResultCallback callback) {
        // The reply is parsed as TopicListProtocol, the same type searchTopics uses.
        AuthRequest request = new AuthRequest(0, getUrl(url), TopicListProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取收藏列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCollectList(String url, ResultCallback callback) {
        // No parameter map is set. The reply is parsed as CollectListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), CollectListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取达人/视频推荐列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getContList(String url, ResultCallback callback) {
        // Same shape as getContListByUrl: the url goes through getUrl and the reply is parsed as
        // ContListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), ContListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取运营卡片
     *
     * @param url        地址
     * @param lastObject 上次加载的最后一项id
     * @param callback   回调函数
     * @return
     */
    public static RequestHandle getIdeaList(String url, String lastObject, ResultCallback callback) {
        // Same paging rule as getTopicContList. A relative path is resolved and gets "/" +
        // lastObject, and an http address is used as it is.
        if (!url.startsWith("http")) {
            url = getUrl(url) + "/" + lastObject;
        } else {
            url = getUrl(url);
        }
        // The reply is parsed as IdeaProtocol, as in the other idea and collection calls here.
        AuthRequest request = new AuthRequest(0, url, IdeaProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取活动详情
     *
     * @param id       ID
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getActivityDetail(String id, ResultCallback callback) {
        // An empty or null id returns null without creating a request.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The id follows a slash, so "9" gives base + "/activity/detail/9".
        AuthRequest request = new AuthRequest(0, getUrl("/activity/detail") + "/" + id, ActivityProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取达人卡片
     *
     * @param url         地址
     * @param lastConstId 上次加载的最后CONTID
     * @param callback    回调函数
     * @return
     */
    public static AuthRequest getUserConts(String url, String lastConstId, ResultCallback callback) {
        // Same paging rule as the other card lists, using lastConstId as the trailing path
        // segment.
        if (!url.startsWith("http")) {
            url = getUrl(url) + "/" + lastConstId;
        } else {
            url = getUrl(url);
        }
        AuthRequest request = new AuthRequest(0, url, UserContsProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取运营卡片
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getIdeaById(String url, ResultCallback callback) {
        // The url goes through getUrl. The reply is parsed as IdeaProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), IdeaProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取收藏夹列表
     *
     * @return
     */
    public static AuthRequest getAddedCollectionList(String parentId, ResultCallback callback) {
        // The path already ends in "/", so parentId is appended directly, with no emptiness check.
        String url = getUrl("/collection/addedList/") + parentId;
        AuthRequest request = new AuthRequest(0, url, IdeaProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取可收入收藏夹列表
     *
     * @param contIds  内容id
     * @param url      全url地址(为空时使用默认接口地址)
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest addWaitCollection(String contIds, String url, ResultCallback callback) {
        // An empty url falls back to the waitAdd path. The contIds parameter is attached in both
        // cases.
        url = TextUtils.isEmpty(url) ? getUrl("/collection/waitAdd") : url;
        AuthRequest request = new AuthRequest(0, url, IdeaProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("contIds", contIds);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 添加自定义收藏夹
     *
     * @param collectionId 收藏夹id
     * @param name         收藏夹名称
     * @param contIds      内容id列表
     * @param callback     回调函数
     * @return
     */
    public static AuthRequest addCollection(String collectionId, String name, String contIds, ResultCallback callback) {
        // Kind 1. All three values are put as given.
        String url = getUrl("/collection/add");
        AuthRequest request = new AuthRequest(1, url, BaseProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("collectionId", collectionId);
        params.put("name", name);
        params.put("contIds", contIds);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取运营卡片详情
     *
     * @param uri      地址
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getIdeaDetail(String uri, ResultCallback callback) {
        // Same as getIdeaById: the path goes through getUrl and the reply is parsed as
        // IdeaProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(uri), IdeaProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 查询资讯内容详情
     *
     * @param contentId 内容id
     * @return
     */
    public static RequestHandle getContentDetail(String contentId, ResultCallback callback) {
        // contentId is appended after a slash with no emptiness check, unlike getArticle below.
        AuthRequest request = new AuthRequest(0, getUrl("/content/detail") + "/" + contentId, DetailProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 查询文章详情
     *
     * @param contentId 内容id
     * @return
     */
    public static RequestHandle getArticle(String contentId, ResultCallback callback) {
        // An empty or null contentId returns null and sends nothing.
        if (TextUtils.isEmpty(contentId)) {
            return null;
        }
        AuthRequest request = new AuthRequest(0, getUrl("/content/article") + "/" + contentId, WebArticleProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取系统消息列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getMsgSystemList(String url, ResultCallback callback) {
        // The url goes through getUrl. The reply is parsed as MsgSystemListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), MsgSystemListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取评论回复消息
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCommentMsgList(String url, ResultCallback callback) {
        // The url goes through getUrl. The reply is parsed as MsgCommentListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), MsgCommentListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取地址列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getAddressList(String url, ResultCallback callback) {
        // Kind 0 with an empty map. The reply is parsed as AddressListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), AddressListProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取积分商品列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getPointGoodList(String url, ResultCallback callback) {
        // Kind 0 with an empty map. The reply is parsed as PointGoodListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), PointGoodListProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取兑换记录列表
     *
     * @param url          地址
     * @param isFirstFetch 是否是第一次拉取
     * @param callback     回调函数
     * @return
     */
    public static AuthRequest getExchangeRecords(String url, boolean isFirstFetch, ResultCallback callback) {
        AuthRequest request = new AuthRequest(0, getUrl(url), PointExchangeRecordProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        // The map is handed to setParams before start and limit are added below, so the order
        // differs from getPointListDetail.
        request.setParams(params);
        // The first fetch adds start=0 and limit=15, the same values getPointListDetail uses.
        // Later fetches add nothing.
        if (isFirstFetch) {
            params.put("start", "0");
            params.put("limit", "15");
        }
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取积分明细列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getPointList(String url, ResultCallback callback) {
        // Kind 0 with an empty map. The reply is parsed as PointListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), PointListProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取提现记录列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCashList(String url, ResultCallback callback) {
        // Kind 0 with an empty map. The reply is parsed as CashListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), CashListProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取建议列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getSuggestList(String url, ResultCallback callback) {
        // No map is set. The reply is parsed as SuggestListProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), SuggestListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取评论列表
     *
     * @param url       地址
     * @param contentId 内容Id(地址为空时使用默认接口地址)
     * @param callback  回调函数
     * @return
     */
    public static AuthRequest getCommentList(String url, String contentId, ResultCallback<CommentReplyListProtocol> callback) {
        // A contentId without a url selects the default list path. A given url is used as it is,
        // without getUrl.
        if (!TextUtils.isEmpty(contentId) && TextUtils.isEmpty(url)) {
            url = getUrl("/comment/list");
        }
        // An empty url with no contentId means no request is made and null is returned.
        // getCommentListOf always ends up here when its url is empty.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AuthRequest request = new AuthRequest(0, url, CommentReplyListProtocol.class, callback);
        // contId is attached only when contentId is present. Otherwise setParams is never called
        // on this request.
        if (!TextUtils.isEmpty(contentId)) {
            Map<String, String> params = new HashMap<>();
            params.put("contId", contentId);
            request.setParams(params);
        }
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取评论回复列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCommentReplyList(String url, ResultCallback callback) {
        // The url goes through getUrl. The reply uses the same CommentReplyListProtocol as
        // getCommentList.
        AuthRequest request = new AuthRequest(0, getUrl(url), CommentReplyListProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取兴趣列表
     *
     * @param url      地址
     * @param type     性别
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getInterestList(String url, String type, ResultCallback callback) {
        // type is sent under the key sex.
        AuthRequest request = new AuthRequest(0, getUrl(url), InterestListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("sex", type);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取积分商品
     *
     * @param url      商品Id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getPointGoodsDetail(String url, ResultCallback callback) {
        // The url argument is used as the goods id and appended to the detail path. For example,
        // "5" gives base + "/integral/goods/detail/5". An empty value returns null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AuthRequest request = new AuthRequest(0, getUrl("/integral/goods/detail") + "/" + url, PointGoodsDetailProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 删除地址
     *
     * @param id       删除id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest deleteAddress(String id, ResultCallback callback) {
        // An empty id returns null. Otherwise the id becomes the last path segment.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        AuthRequest request = new AuthRequest(0, getUrl("/integral/address/delete") + "/" + id, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 删除收藏夹
     *
     * @param id       删除id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest deleteCollection(String id, ResultCallback callback) {
        // The path ends in "/", so the id is appended directly. There is no emptiness check here.
        AuthRequest request = new AuthRequest(0, getUrl("/collection/delete/") + id, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 删除评论
     *
     * @param id       删除id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest deleteComment(String id, ResultCallback callback) {
        // The id is appended after a slash, with no emptiness check.
        AuthRequest request = new AuthRequest(0, getUrl("/comment/delete") + "/" + id, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 对评论点赞
     *
     * @param commentId 评论Id
     * @param op        操作类型(未使用)
     * @param callback  回调函数
     * @return
     */
    public static AuthRequest praiseComment(String commentId, String op, ResultCallback callback) {
        // op is not read. An empty commentId returns null without sending.
        if (TextUtils.isEmpty(commentId)) {
            return null;
        }
        String url = getUrl("/comment/praise") + "/" + commentId;
        AuthRequest request = new AuthRequest(0, url, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 删除内容
     *
     * @param id       删除id
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle deleteContent(String id, ResultCallback callback) {
        // Kind 1 with the id in the path and no parameter map.
        AuthRequest request = new AuthRequest(1, getUrl("/content/delete") + "/" + id, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 设置默认地址
     *
     * @param id       设置id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest setDefaultAddress(String id, ResultCallback callback) {
        // An empty id returns null. Otherwise the id becomes the last path segment of the update
        // path.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        AuthRequest request = new AuthRequest(0, getUrl("/integral/address/updateDefaultAddress") + "/" + id, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 关注用户
     *
     * @param followedUserId 被关注的用户id
     * @param source         来源(未使用)
     * @param opt            0、关注用户 非0、取消关注用户
     * @param callback       回调函数
     * @return
     */
    public static AuthRequest followUser(String followedUserId, int source, int opt, ResultCallback callback) {
        // The caller's callback is wrapped, so a successful result also triggers
        // CommonUtils.refreshLogin. Each forwarding method checks for a null callback first.
        AuthRequest request = new AuthRequest(1, getUrl("/user/follow"), BaseProtocol.class, new ResultCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(String errNo, String errMsg) {
                if (callback != null) {
                    callback.onError(errNo, errMsg);
                }
            }

            @Override
            public void onResult(Object object) {
                // refreshLogin runs after the caller's onResult, and only when a callback was
                // given. With a null callback, nothing is forwarded or refreshed.
                if (callback != null) {
                    callback.onResult(object);
                    CommonUtils.refreshLogin((ResultCallback) null);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("followedUserId", followedUserId);
        // opt 0 sends "1", and any other value sends "2". For example, opt=-1 sends "2".
        params.put("opt", "" + (opt != 0 ? 2 : 1));
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 收藏/取消收藏标签
     *
     * @param tagId     标签id
     * @param collected 为"1"时取消收藏，否则收藏
     * @param callback  回调函数
     * @return
     */
    public static AuthRequest collectTag(String tagId, String collected, ResultCallback callback) {
        // The map is filled in the branch below, because the key name depends on which path is
        // chosen.
        Map<String, String> params = new HashMap<>();
        String url;
        // collected "1" deletes through the plural key tagIds. Anything else, including null, adds
        // through tagId.
        if ("1".equals(collected)) {
            url = getUrl("/tag/collect/delete");
            params.put("tagIds", tagId);
        } else {
            url = getUrl("/tag/collect/add");
            params.put("tagId", tagId);
        }
        AuthRequest request = new AuthRequest(0, url, BaseProtocol.class, callback);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 退出登陆
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest logout(ResultCallback<BaseProtocol> callback) {
        // The callback is typed to BaseProtocol. An explicit empty map is attached.
        AuthRequest request = new AuthRequest(0, getUrl("/userInfo/logout"), BaseProtocol.class, callback);
        request.setParams(new HashMap<String, String>());
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 第三方登陆
     *
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle loginBySociety(Map<String, String> map, ResultCallback callback) {
        // Kind 2. The map is serialized to JSON with Gson and sent as the body.
        AuthRequest handle = new AuthRequest(2, getUrl("/userInfo/societyFromSDK"), LoginProtocol.class, callback);
        Gson gson = new Gson();
        gson.toJson(map);
        handle.setBody(gson.toJson(map));
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 阿里云登陆
     *
     * @param token    阿里云token
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest loginByAliyun(String token, ResultCallback callback) {
        // Kind 1 with the token put as given. The reply is parsed as LoginProtocol.
        AuthRequest request = new AuthRequest(1, getUrl("/userInfo/loginByAliyun"), LoginProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 上报兴趣标签结果
     *
     * @param interestJson 兴趣标签json
     * @param sex          性别
     * @param callback     回调函数
     * @return
     */
    public static AuthRequest reportInterest(String interestJson, String sex, ResultCallback callback) {
        // Kind 1. interestJson goes as a form value rather than as a body.
        String url = getUrl("/userInfo/interestReport");
        AuthRequest request = new AuthRequest(1, url, LoginProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("interestJson", interestJson);
        params.put("sex", sex);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 打开应用程序，获取参数
     *
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest activateDevice(ResultCallback callback) {
        // Fixed path with no parameters. The reply is parsed as ActiveProtocol.
        AuthRequest request = new AuthRequest(0, getUrl("/device/activation"), ActiveProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 根据对象返回tab数据
     *
     * @param url        地址
     * @param objectType 对象类型
     * @param objectId   对象id
     * @param callback   回调函数
     * @return
     */
    public static RequestHandle getTabByObject(String url, int objectType, String objectId, ResultCallback callback) {
        // objectType is sent as its decimal text, so 3 becomes "3". objectId is put as given.
        AuthRequest handle = new AuthRequest(0, getUrl(url), TabSelectProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("objectType", "" + objectType);
        params.put("objectId", objectId);
        handle.setParams(params);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 对内容点赞/取消点赞
     *
     * @param contentId 内容ID
     * @param op        为"1"时传type=0，否则传type=1
     * @param callback  回调函数
     * @return
     */
    public static AuthRequest praiseContent(String contentId, String op, ResultCallback callback) {
        // The content id is part of the path. The reply is parsed as BaseNextUrlProtocol.
        AuthRequest request = new AuthRequest(0, getUrl("/content/contPraise") + "/" + contentId, BaseNextUrlProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        // null, or any op other than "1", sends type=1.
        if ("1".equals(op)) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 对内容点踩
     *
     * @param id        内容ID
     * @param type      操作类型
     * @param callback  回调函数
     * @return
     */
    public static AuthRequest dislikeContent(String id, String type, ResultCallback callback) {
        // Kind 1. id and type go out as objectId and objectType.
        String url = getUrl("/content/dislikeCont");
        AuthRequest request = new AuthRequest(1, url, BaseNextUrlProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("objectId", id);
        params.put("objectType", type);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 举报用户或内容
     *
     * @param objectType 对象类型
     * @param objectId   对象id
     * @param reason     举报原因
     * @param msg        举报内容
     * @param contact    联系方式
     * @param imageUrl   图片地址
     * @param callback   回调函数
     * @return
     */
    public static AuthRequest reportDetailed(String objectType, String objectId, String reason, String msg, String contact, String imageUrl, ResultCallback callback) {
        // The fields are collected into a ReportInfo and serialized with JsonUtils.toJson2 as a
        // kind 2 body. reportOther posts to the same path.
        AuthRequest request = new AuthRequest(2, getUrl("/report/add"), BaseProtocol.class, callback);
        ReportInfo info = new ReportInfo();
        info.setContact(contact);
        info.setImageUrl(imageUrl);
        info.setMsg(msg);
        info.setReason(reason);
        info.setObjectId(objectId);
        info.setObjectType(objectType);
        request.setBody(JsonUtils.toJson2(info, new TypeToken<ReportInfo>() {
        }.getType()));
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 举报用户或内容
     *
     * @param content    内容
     * @param objectType 对象类型
     * @param objectId   对象id
     * @param callback   回调函数
     * @return
     */
    public static AuthRequest reportOther(String content, String objectType, String objectId, ResultCallback callback) {
        // Sets a fixed reason text and leaves contact and imageUrl unset. Otherwise it builds the
        // body the same way as reportDetailed.
        AuthRequest request = new AuthRequest(2, getUrl("/report/add"), BaseProtocol.class, callback);
        ReportInfo info = new ReportInfo();
        info.setReason("其它");
        info.setMsg(content);
        info.setObjectId(objectId);
        info.setObjectType(objectType);
        request.setBody(JsonUtils.toJson2(info, new TypeToken<ReportInfo>() {
        }.getType()));
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 举报内容
     *
     * @param contentId 内容Id
     * @param content   举报内容
     * @param callback  回调函数
     * @return
     */
    public static AuthRequest reportOtherContent(String contentId, String content, ResultCallback callback) {
        // Passes objectType "1" for content reports, with the content id as objectId.
        return reportOther(content, "1", contentId, callback);
    }

    /**
     * 取消/收藏车圈
     *
     * @param carCommunityId 车圈ID
     * @param type           原操作类型
     * @param callback       回调函数
     * @return
     */
    public static AuthRequest collectCarCircle(String carCommunityId, String type, ResultCallback callback) {
        // Kind 1. The reply is parsed as BaseNextUrlProtocol.
        String url = getUrl("/car/collectCarCircle");
        AuthRequest request = new AuthRequest(1, url, BaseNextUrlProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("carCommunityId", carCommunityId);
        // The caller's old state is translated by mapOptionType, so "0" is sent as type "1".
        params.put("type", mapOptionType(type));
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 操作类型
     *
     * @param sourceOp 原来操作类型
     * @return
     */
    private static String mapOptionType(String sourceOp) {
        // Maps "0" to "1", "1" to "2" and "-1" to "3". Any other value, including null, yields an
        // empty string, which collectCarCircle still sends as the type value.
        if ("0".equals(sourceOp)) {
            return "1";
        }
        if ("1".equals(sourceOp)) {
            return "2";
        }
        if ("-1".equals(sourceOp)) {
            return "3";
        }
        return "";
    }

    /**
     * 兑换积分商品
     *
     * @param pointId  积分商品Id
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest convertPointGoods(String pointId, ResultCallback callback) {
        // An empty pointId returns null. Otherwise the id is the last path segment of the convert
        // path.
        if (TextUtils.isEmpty(pointId)) {
            return null;
        }
        String url = getUrl("/integral/goods/convert") + "/" + pointId;
        AuthRequest request = new AuthRequest(0, url, BaseProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 添加地址
     *
     * @param addressInfo 地址信息json格式
     * @param callback    回调函数
     * @return
     */
    public static AuthRequest addAddress(String addressInfo, ResultCallback callback) {
        String url = getUrl("/integral/address/add");
        // Kind 2 with the caller's JSON string as the body.
        AuthRequest request = new AuthRequest(2, url, BaseProtocol.class, callback);
        request.setBody(addressInfo);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 提现申请
     *
     * @param aliPayAccount aliPay账户
     * @param money         申请金额
     * @param callback      回调函数
     * @return
     */
    public static AuthRequest applyWithdraw(String aliPayAccount, String money, ResultCallback<BaseProtocol> callback) {
        // Kind 1. The account and amount are put as given.
        String url = getUrl("/userInfo/userWithdrawApply");
        AuthRequest request = new AuthRequest(1, url, BaseProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("aliPayAccount", aliPayAccount);
        params.put("money", money);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 提交创意内容
     *
     * @param authInfo 内容json格式
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest commitIdea(String authInfo, ResultCallback callback) {
        String url = getUrl("/content/createIdea");
        // Kind 2 with the caller's JSON string as the body. The reply is parsed as
        // IdeailCommitProtocol.
        AuthRequest request = new AuthRequest(2, url, IdeailCommitProtocol.class, callback);
        request.setBody(authInfo);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取用户列表
     *
     * @param isLimit  是否限制15条
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getUserListLimited(boolean isLimit, String url, ResultCallback callback) {
        // The url is resolved up front. limit=15 is added only when isLimit is true.
        url = getUrl(url);
        AuthRequest request = new AuthRequest(0, url, UserInfoListProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        if (isLimit) {
            params.put("limit", "15");
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 根据地址获取评论列表
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static AuthRequest getCommentListOf(String url, ResultCallback<CommentReplyListProtocol> callback) {
        // Delegates with a null contentId, so an empty url returns null and no contId parameter is
        // sent.
        return getCommentList(url, null, callback);
    }

    /**
     * 个人信息编辑
     *
     * @param nickname       昵称
     * @param email          邮箱
     * @param phoneTel       手机号
     * @param gender         性别
     * @param birthday       生日
     * @param area           地址
     * @param personalNotes  个性化签名
     * @param bloodType      血型
     * @param detailedAdress 具体地址
     * @param head           头像
     * @param age            年龄
     * @param bgimg          背景图片
     * @param callback       回调函数
     * @return
     */
    public static AuthRequest editUserInfo(String nickname, String email, String phoneTel, String gender, String birthday,
                                           String area, String personalNotes, String bloodType, String detailedAdress, String head, String age, String bgimg,
                                           ResultCallback<LoginProtocol> callback) {
        // Each field below is put only when non-empty, so an empty string can't be sent to clear a
        // value. Several keys differ from the argument names: for example, email goes as mail,
        // phoneTel as mobile and head as logo.
        String url = getUrl("/userInfo/userInfoEdit");
        AuthRequest request = new AuthRequest(1, url, LoginProtocol.class, callback);
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("mail", email);
        }
        if (!TextUtils.isEmpty(phoneTel)) {
            params.put("mobile", phoneTel);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("sex", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);
        }
        if (!TextUtils.isEmpty(personalNotes)) {
            // personalNotes is sent under the key signature, and bloodType under blood.
            params.put("signature", personalNotes);
        }
        if (!TextUtils.isEmpty(bloodType)) {
            params.put("blood", bloodType);
        }
        if (!TextUtils.isEmpty(detailedAdress)) {
            params.put("address", detailedAdress);
        }
        if (!TextUtils.isEmpty(head)) {
            // head goes as logo, and bgimg below goes as bgImage.
            params.put("logo", head);
        }
        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }
        if (!TextUtils.isEmpty(bgimg)) {
            params.put("bgImage", bgimg);
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 创建签名
     *
     * @param map 参数
     * @return 签名
     * 签名串: 参数对字符串 + "&" + 签名辅文，再做摘要得到签名。
     * 签名辅文：根据客户端时戳计算。
     */
    public static Map<String, String> signParams(Map<String, String> map) {
        // Seconds obtained by integer division of milliseconds. For example, getTime() of 12345
        // gives 12.
        long timestamp = new Date().getTime() / 1000;
        // The nonce is the hash of 32 random characters followed by the timestamp text.
        String nonce = HashUtil.hash(RandomUtils.randomString(32) + timestamp);  //随机串加时间戳的哈希值
        // The input map itself is modified and returned, so the caller's map gains timestamp,
        // nonce and later signature.
        map.put("timestamp", String.valueOf(timestamp));
        map.put("nonce", nonce);
        // The parameter string is built before signature is added, so the signature covers every
        // other entry, including timestamp and nonce.
        String signParam = SignUtils.buildParamString(map);
        // The suffix depends on the parity of this same timestamp, which is also sent in the map.
        signParam = signParam + "&" + buildSignPart(timestamp);
        String signature;
        try {
            signature = SignUtils.sha1Hex(signParam);
        } catch (DigestException e) {
            e.printStackTrace();
            // A digest failure prints the stack trace and leaves an empty signature, which is
            // still put into the map.
            signature = "";
        }
        map.put("signature", signature);
        return map;
    }

    /**
     * 签名辅文：根据客户端时间，进行可控自动计算的签名辅文。
     *
     * @param timestamp
     * @return
     */
    public static String buildSignPart(long timestamp) {
        StringBuffer sb = new StringBuffer();
        // Parity selects half of the secret. An even timestamp keeps indices 0, 2, 4 and so on,
        // and an odd one keeps 1, 3, 5. For a secret "abcdef", timestamp 12 gives "ace" and 13
        // gives "bdf".
        if (timestamp % 2 == 0) {      //偶数
            for (int i = 0; i < signSecret.length(); i++) {  //偶数时间戳取偶数下标的字符
                if (i % 2 == 0) {
                    sb.append(signSecret.charAt(i));
                }
            }
        } else {    //奇数
            for (int i = 0; i < signSecret.length(); i++) {  //奇数时间戳取奇数下标的字符
                if (i % 2 != 0) {
                    sb.append(signSecret.charAt(i));
                }
            }
        }
        // The result is about half the secret's length. For an odd-length secret, the even case
        // gets one more character.
        return sb.toString();
    }

    /**
     * 获取Get请求地址
     *
     * @param url 地址
     * @return 服务器地址
     */
    public static String getUrl(String url) {
        // Always passes false for isAbsoluteUrl, so the base-equality branch in buildUrl never
        // changes the result here.
        url = buildUrl(url, false);
        return url;
    }

    /**
     * 拼接当前服务器地址，已是完整地址时原样返回；服务器序号越界时返回空串。
     *
     * @param baseUrl
     * @param isAbsoluteUrl
     * @return
     */
    public static String buildUrl(String baseUrl, boolean isAbsoluteUrl) {
        // The http test is case-insensitive, so an upper-case prefix also passes through
        // unchanged. A null baseUrl throws a NullPointerException here.
        if (baseUrl.toLowerCase().startsWith("http")) {
            return baseUrl;
        }
        // The server index is read from shared preferences on every call, defaulting to 0, so
        // changing CURRENT_SERVER redirects later requests.
        int serverIndex = SharedPrefsHelper.getInstance().getInt("CURRENT_SERVER", 0);
        // An index equal to or past the table length returns an empty string rather than throwing.
        if (serverIndex < ApiEndpoints.baseUrls.length) {
            String s = ApiEndpoints.baseUrls[serverIndex] + baseUrl;
            // When the chosen base equals one particular portal address and isAbsoluteUrl is set,
            // that address is joined to the path explicitly.
            if (ApiEndpoints.baseUrls[serverIndex].equals("https://app.example/portal") && isAbsoluteUrl) {
                s = "https://app.example/portal" + baseUrl;
            }
            // Each resolved address is logged under logTag before it is returned.
            Logger.debug(logTag, "---->url = " + s);
            return s;
        }
        return "";
    }

    /**
     * 对内容分享/转发(不用处理回调)
     *
     * @param contentId 内容Id
     * @return
     */
    public static RequestHandle shareContent(String contentId) {
        // An empty contentId returns null and sends nothing.
        if (TextUtils.isEmpty(contentId)) {
            return null;
        }
        String url = getUrl("/content/contShare") + "/" + contentId;
        // A null callback means the reply is not handed to any caller. The request still goes out.
        AuthRequest handle = new AuthRequest(0, url, BaseProtocol.class, null);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 对内容访问(不用处理回调)
     *
     * @param contentId 内容Id
     * @return
     */
    public static RequestHandle visitContent(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return null;
        }
        // The id follows a slash after the visit path. The reply is not handed to any caller.
        String url = getUrl("/content/contVisit") + "/" + contentId;
        AuthRequest handle = new AuthRequest(0, url, BaseProtocol.class, null);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 上报内容播放完成(不用处理回调)
     *
     * @param contentId 内容Id
     * @return
     */
    public static RequestHandle reportPlayComplete(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return null;
        }
        // This path already ends in "/", so the id is appended directly.
        String url = getUrl("/content/contPlayComplete/") + contentId;
        AuthRequest handle = new AuthRequest(0, url, BaseProtocol.class, null);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 签到后上报(仅登录时，不用处理回调)
     *
     * @return
     */
    public static RequestHandle afterSign() {
        // Does nothing and returns null when no user is logged in, according to the application
        // instance.
        if (!LiVideoApplication.getInstance().isLoggedIn()) {
            return null;
        }
        String url = getUrl("/integral/afterSign");
        AuthRequest handle = new AuthRequest(0, url, BaseProtocol.class, null);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 推送token上报
     *
     * @param token       推送Token
     * @param operateType 操作类型
     * @return
     */
    public static RequestHandle uploadPushToken(String token, String operateType, ResultCallback callback) {
        // token and operateType are put as given. The callback is optional in practice only if
        // AuthRequest accepts null, as the calls above pass it.
        RequestHandle handle = new AuthRequest(0, getUrl("/device/pushToken"), BaseProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("operateType", operateType);
        handle.setParams(params);
        AdMonitorRequest.execute(handle);
        return handle;
    }

    /**
     * 获取主页活动数据
     *
     * @param url      地址
     * @param callback 回调函数
     * @return
     */
    public static RequestHandle getMainActive(String url, ResultCallback callback) {
        // The url goes through getUrl. The reply is parsed as MainActiveProtocol.
        AuthRequest request = new AuthRequest(0, getUrl(url), MainActiveProtocol.class, callback);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 创建活动
     *
     * @return
     */
    public static AuthRequest addActivity(String name, String adv, String startTime,
                                          String endTime, String headImg, String point,
                                          String tag, String hotVideo, ResultCallback callback) {
        String url = getUrl("/activity/add");
        // Kind 1. The reply is parsed as ActivityProtocol.
        AuthRequest request = new AuthRequest(1, url, ActivityProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("summary", adv);
        params.put("startTime", startTime);
        params.put("finishTime", endTime);
        params.put("bgImgUrl", headImg);
        // Only point and tag are turned from null into empty strings. Other values are put as
        // given. Key names differ: adv goes as summary, endTime as finishTime, headImg as bgImgUrl
        // and hotVideo as remark.
        params.put("pointId", point == null ? "" : point);
        params.put("keywords", tag == null ? "" : tag);
        params.put("remark", hotVideo);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 获取验证码
     *
     * @param phone    手机号码
     * @param type     验证码类型
     * @param callback 回调
     * @return
     */
    public static AuthRequest getVerCode(String phone, int type, ResultCallback callback) {
        // A raw Map is used. type is sent as its decimal text under verType.
        AuthRequest request = new AuthRequest(0, getUrl("/userInfo/getVerCode"), BaseProtocol.class, callback);
        Map params = new HashMap();
        params.put("mobile", phone);
        params.put("verType", "" + type);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 校验验证码
     *
     * @param phone    手机号
     * @param ver      验证码
     * @param type     验证码类型
     * @param callback 回调
     * @return
     */
    public static AuthRequest checkVerCode(String phone, String ver, int type, ResultCallback callback) {
        // Kind 1 with a LoginProtocol reply, unlike getVerCode. The code is sent under verCode.
        AuthRequest request = new AuthRequest(1, getUrl("/userInfo/checkVerCode"), LoginProtocol.class, callback);
        Map params = new HashMap();
        params.put("mobile", phone);
        params.put("verType", "" + type);
        params.put("verCode", ver);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 添加评论
     *
     * @param type     1表示评论内容,2表示评论回复
     * @param contId   内容Id
     * @param atId     评论Id
     * @param parentId 父评论Id
     * @param content  评论内容
     * @param callback 回调
     * @return
     */
    public static AuthRequest addComment(int type, String contId, String atId, String parentId, String content, ResultCallback callback) {
        String url = getUrl("/comment/add");
        AuthRequest request = new AuthRequest(1, url, CommentProtocol.class, callback);
        Map params = new HashMap();
        params.put("type", "" + type);
        params.put("contId", contId);
        params.put("content", content);
        // atId and parentId are sent only for type 2. For any other type they are dropped, even if
        // given.
        if (type == 2) {
            params.put("atId", atId);
            params.put("parentId", parentId);
        }
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

    /**
     * 活动投票
     *
     * @param contId   内容Id
     * @param actId    活动Id
     * @param callback 回调
     * @return
     */
    public static AuthRequest voteActivity(String contId, String actId, ResultCallback callback) {
        // Kind 1. actId is sent under voteActivityId.
        AuthRequest request = new AuthRequest(1, getUrl("/user/activityVote"), BaseProtocol.class, callback);
        Map<String, String> params = new HashMap<>();
        params.put("contId", contId);
        params.put("voteActivityId", actId);
        request.setParams(params);
        AdMonitorRequest.execute(request);
        return request;
    }

}
