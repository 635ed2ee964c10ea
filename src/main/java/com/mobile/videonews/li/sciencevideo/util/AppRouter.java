/*
 * Static navigation helpers that build Intents for the app's screens, attach extras under fixed
 * string keys, start them, and, when the caller is an Activity, mostly apply a slide or fade
 * transition. Content clicks, third-party messages and link parameters all funnel into
 * dispatchLinkType, which picks a target screen from a forward-type string and sends link types
 * either to an in-app link page or to the system browser. Login gating centres on
 * checkLoginAndBindMobile: it returns true for a logged-in user, first sending users without a
 * mobile number to the bind page for some tags. For a logged-out user it launches a login flow and
 * returns false, so callers proceed only on true. The video detail path hands its list of
 * surrounding items through the static LiVideoApplication.pendingObjects field, so that list is
 * shared state rather than an intent extra.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.livideo.player.util.PlayerUtils;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListAty;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.act.compilation.CollectionDetailAty;
import com.mobile.videonews.li.sciencevideo.act.compilation.CollectionListAty;
import com.mobile.videonews.li.sciencevideo.act.detail.ActivityDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.sciencevideo.act.detail.PersonalHomeActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.SelectListDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.TagActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.TopicDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.VideoDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.WebTitleStyleAty;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaPublishActivity;
import com.mobile.videonews.li.sciencevideo.act.login.LoginAty;
import com.mobile.videonews.li.sciencevideo.act.login.MobileBindAty;
import com.mobile.videonews.li.sciencevideo.act.mine.BringCashAty;
import com.mobile.videonews.li.sciencevideo.act.mine.MineCertifyApplyAty;
import com.mobile.videonews.li.sciencevideo.act.mine.PersonInfoAty;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.act.player.VideoPlayAty;
import com.mobile.videonews.li.sciencevideo.act.search.SearchAty;
import com.mobile.videonews.li.sciencevideo.act.setting.CommonWebViewAty;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.act.setting.SuggestListAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.WebAtlasAty;
import com.mobile.videonews.li.sciencevideo.im.ui.letter.PrivateConversationActivity;
import com.mobile.videonews.li.sciencevideo.im.ui.letter.PrivateConversationListActivity;
import com.mobile.videonews.li.sciencevideo.onekeylogin.OneClickLoginManager;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.qupai.alirecorder.AliyunVideoRecorder;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * All members are static; the only shared state touched lives outside the class, in
 * LiVideoApplication (login status, user info, pendingObjects) and the OneClickLoginManager
 * singleton.
 */
public class AppRouter {
    /**
     * Request code passed to startActivityForResult for the login page when the tag is neither "5"
     * nor "6", and for the mobile-bind page with every tag, so the calling Activity can tell these
     * results apart in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 200;
    /**
     * Request code for the full-screen player, used only when openVideoPlayer is called with an
     * Activity context.
     */
    public static final int REQUEST_VIDEO_PLAYER = 201;
    //拍都播片超过上限登录入口
    public static final int REQUEST_LOGIN_SHOT = 1005;
    //拍都播文字超过上限登录入口
    public static final int REQUEST_LOGIN_TEXT = 1006;

    /**
     * Opens the in-app web page; the address travels under the extra key "urlType", not "url", so
     * the receiving screen must read that key.
     */
    public static void openWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewAty.class);
        intent.putExtra("urlType", url);
        intent.putExtra("title", title);
        context.startActivity(intent);

        // overridePendingTransition exists only on Activity, so a non-Activity context (such as an
        // application context) starts the screen with the default animation; the same guard recurs
        // in most openers below.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Opens the tag page either by id or by a full TagInfo; dispatchLinkType always passes the id
     * string.
     */
    public static void openTag(Context context, boolean newTask, Object obj) {
        Intent intent = new Intent(context, TagActivity.class);

        // A String is treated as the tag id and anything else is cast to TagInfo, so a null obj is
        // sent as a null TagInfo extra and any other type throws ClassCastException.
        if (obj instanceof String) {
            intent.putExtra("tagId", (String) obj);
        } else {
            intent.putExtra("TagInfo", (TagInfo) obj);
        }

        // Android expects this flag when an activity is started from a non-Activity context, which
        // is why callers without an Activity pass newTask true.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * 通用打开资源流程
     *
     * @param listContInfo 内容对象
     * @param pageType     页面类型
     * @param pendingDatas 待展示数据
     * @param position     资源位置
     * @param hasMoreItem  是否需要继续添加
     */
    public static void openContentDetail(Context context, ListContInfo listContInfo,
                                         String pageType,  List<Object> pendingDatas, int position,
                                         boolean hasMoreItem, String tagId) {
        // Forwards the item's own forward type and id with openType "0", so link types "4" and "5"
        // reach the in-app link page using the ListContInfo's own link rather than the empty url
        // passed here. pageType, pendingDatas, position and hasMoreItem matter only to the video
        // branch, and pageType also to the idea-detail branch.
        dispatchLinkType(context, false, listContInfo.getForwardType(), listContInfo, listContInfo.getContId(),
                "0", "",
                false, "", false,
               tagId,
                pageType, pendingDatas, position, hasMoreItem);
    }

    /**
     * 打开合集列表
     */
    public static void openCollectionList(Context context) {
        Intent intent = new Intent(context, CollectionListAty.class);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Both the id and the info object are sent; dispatchLinkType passes only the id, with a null
     * info.
     */
    public static void openActivityDetail(Context context, boolean newTask, String activityId, ModuleActivityInfo activityInfo) {
        Intent intent = new Intent(context, ActivityDetailAty.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityInfo", activityInfo);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchAty.class);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingAty.class);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openIdeaPublish(Context context) {
        Intent intent = new Intent(context, IdeaPublishActivity.class);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * 打开内容
     */
    public static void openContent(Context context, boolean newTask, String forwardType, ListContInfo listContInfo, String contId, boolean isInSelectModule, String tagId) {
        // Variant without list context. The video branch receives an empty pageType, a null
        // pending list (which clears LiVideoApplication.pendingObjects) and position 0.
        // isInSelectModule reaches VideoDetailActivity as the "isOpenComment" extra.
        dispatchLinkType(context, newTask, forwardType, listContInfo, contId, "0", "",
                false, "", isInSelectModule,
                tagId,
                "", null, 0, false);
    }

    /**
     * 仅仅打开CommonList
     */
    public static void openCommonListOnly(Context context, CommonListType type) {
        // Shortest overload: no parameter, title or extra data, so all three extras are sent as
        // null.
        openCommonListOnly(context, type, null, null);
    }

    public static void openCommonListOnly(Context context, CommonListType type, String params, String titleStr) {
        openCommonListOnly(context, type, params, titleStr, null);
    }

    /**
     * All overloads end here. The list variant travels under CommonListAty.FROM_WHERE and params
     * always under "UserId", whatever the list type uses it for.
     */
    public static void openCommonListOnly(Context context, CommonListType type, String params, String titleStr, String exData) {
        Intent intent = new Intent(context, CommonListAty.class);
        intent.putExtra(CommonListAty.FROM_WHERE, type);
        intent.putExtra("UserId", params);
        intent.putExtra("titleString", titleStr);
        intent.putExtra("exData", exData);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openSuggestList(Context context, boolean newTask) {
        Intent intent = new Intent(context, SuggestListAty.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * contId：视频，短视频，直播，地址跳转填写跳转地址，微信小程序填原始ID ，其他为对应ID
     */
    public static void dispatchLinkType(Context context, boolean newTask, String forwordType, ListContInfo listContInfo, String contId, String openType, String url, boolean isorigin, String coor, boolean isInSelectModule, String tagId, String pageType, List<Object> pendingObjects, int position, boolean hasMoreItem) {
        // Branches on the forward-type string with equals, so null or unknown types fall through
        // and nothing opens. "1" is video detail, "4"/"5" links, "3" user home with page type 2,
        // "2" idea detail, "6" activity detail, "10" tag, "8" topic, "7" web title style, "11"
        // collection, "12" select list, "31" a WeChat mini program, and "34" a third-party app
        // with url fallback. Only the video, link, idea and activity branches, plus the "34" url
        // fallback, pass newTask on; the others start without FLAG_ACTIVITY_NEW_TASK.
        if ("1".equals(forwordType)) {
            //视频详情

            openVideoDetail(context, newTask, forwordType, contId, listContInfo, pageType, pendingObjects, position, hasMoreItem, isorigin, tagId, isInSelectModule);
        } else if ("5".equals(forwordType)
                || "4".equals(forwordType)) {
            //链接

            if ("0".equals(openType)) {
                // When no content object was supplied (openLinkWithParams always passes null), a
                // minimal one is built from the forward type, id and url so the link page has a
                // link to load; openLinkContent still skips an empty url.
                if (listContInfo == null) {
                    listContInfo = new ListContInfo();
                    listContInfo.setForwardType(forwordType);
                    listContInfo.setContId(contId);
                    listContInfo.setLink(url);
                }
                openLinkContent(context, url, listContInfo, newTask);
            } else {
                // Any openType other than "0" sends the url to the system browser through openUrl
                // instead of the in-app link page.
                openUrl(context, url, newTask);
            }
        } else if ("3".equals(forwordType)) {
            //用户主页

            openPersonalHome(context, false, 2, contId);
        } else if ("2".equals(forwordType)) {
            //文章详情
            openIdeaDetail(context, pageType, contId, false, newTask);
        } else if ("6".equals(forwordType)) {
            //活动详情

            openActivityDetail(context, newTask, contId, null);
        } else if ("10".equals(forwordType)) {
            //标签

            openTag(context, false, contId);
        } else if ("8".equals(forwordType)) {
            //专题

            openTopicDetail(context, false, contId, "");
        } else if ("7".equals(forwordType)) {
            //web标题样式
            openWebTitleStyle(context, false, listContInfo, contId);
        } else if ("11".equals(forwordType)) {
            //合集详情

            openCollectionDetail(context, false, contId);
        } else if ("12".equals(forwordType)) {
            //选集列表

            openSelectList(context, false, contId);
        } else if ("31".equals(forwordType)) {
            //小程序

            IWXAPI api = WXAPIFactory.createWXAPI(LiVideoApplication.getInstance(), "YOUR_WECHAT_APP_ID");
            // The mini program is identified by contId, which holds its original id, and
            // optionally a page path from url. The request goes through the WeChat SDK, and no
            // screen in this app is started.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = contId; // 填小程序原始id
            if (!TextUtils.isEmpty(url)) {
                req.path = url; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            // Always targets the released mini-program build, never the development or trial
            // build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else if ("34".equals(forwordType)) {
            // 跳转到第三方软件
            if (!TextUtils.isEmpty(contId)) {
                // With no package name in coor, contId is opened as a URI only if some activity
                // can handle it; if none can, control falls through to the url fallback below.
                if (TextUtils.isEmpty(coor)) {
                    if (openUrlIfResolvable(context, contId, true)) {
                        return;
                    }
                } else {
                    // With a package name, contId is opened without a resolve check, but only when
                    // that package is installed. Once it is opened the method returns, so the url
                    // fallback is skipped; if the package is missing, the fallback runs.
                    if (ColorUtils.isAppInstalled(context, coor)) {
                        openUrlIfResolvable(context, contId, false);
                        return;
                    }

                }

            }
            // Fallback for "34": with an empty url nothing opens, so a third-party target that
            // could not be opened and has no url is ignored. Otherwise the url follows the same
            // openType rule as the link branch.
            if (!TextUtils.isEmpty(url)) {
                if ("0".equals(openType)) {
                    if (listContInfo == null) {
                        listContInfo = new ListContInfo();
                        listContInfo.setForwardType(forwordType);
                        listContInfo.setContId(contId);
                        listContInfo.setLink(url);
                    }
                    openLinkContent(context, url, listContInfo, newTask);
                } else {
                    openUrl(context, url, newTask);
                }
            }
        }
    }

    /**
     * isInputIdea reaches the detail screen as "isInput"; dispatchLinkType always passes false.
     */
    public static void openIdeaDetail(Context context, String pageType, String contId, boolean isInputIdea, boolean newTask) {
        Intent intent = new Intent(context, IdeaDetailActivity.class);
        intent.putExtra("contId", contId);
        intent.putExtra("isInput", isInputIdea);
        intent.putExtra("pageType", pageType);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Opens the select-list page; the id is sent under "objectId".
     */
    public static void openSelectList(Context context, boolean newTask, String contId) {
        Intent intent = new Intent(context, SelectListDetailAty.class);
        intent.putExtra("objectId", contId);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Reached only from the "1" branch of dispatchLinkType. startModeCold receives
     * dispatchLinkType's isorigin value, and isClickContent receives its isInSelectModule value,
     * so the extra names differ from the caller's parameter names.
     */
    private static void openVideoDetail(Context context, boolean newTask, String forwordType, String contId, ListContInfo listContInfo, String pageType, List<Object> contInfoList, int position, boolean hasMoreItem, boolean startModeCold, String tagId, boolean isClickContent) {
        Intent intent = new Intent(context, VideoDetailActivity.class);

        intent.putExtra("contId", contId);
        intent.putExtra("forwordType", forwordType);
        intent.putExtra("ListContInfo", listContInfo);
        intent.putExtra("contPosition", position);
        intent.putExtra("pageType", pageType);
        intent.putExtra("hasMore", hasMoreItem);
        intent.putExtra("startModeCold", startModeCold);
        intent.putExtra("tagId", tagId);
        intent.putExtra("isOpenComment", isClickContent);

        // The list of items around the opened video is not put into the intent. It is handed over
        // through this static field, which each call overwrites, with null when the caller has no
        // list. Because it is a single slot, a later call replaces the list an earlier one stored.
        LiVideoApplication.pendingObjects = contInfoList;

        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }


    /**
     * Same as openContentDetail but with an empty tagId.
     */
    public static void openContentList(Context context, ListContInfo listContInfo, String pageType,
                                       List<Object> pendingDatas, int position, boolean hasMoreItem) {
        dispatchLinkType(context, false, listContInfo.getForwardType(), listContInfo, listContInfo.getContId(),
                "0", "",
                false, "", false,
                "",
                pageType, pendingDatas, position, hasMoreItem);
    }

    public static void openContentListWithFlag(Context context, ListContInfo listContInfo, String pageType,
                                               List<Object> pendingDatas, int position, boolean isInSelectModule, boolean isHasShowComment) {
        dispatchLinkType(context, false, listContInfo.getForwardType(), listContInfo, listContInfo.getContId(),
                "", "",
                false, "", isHasShowComment,
                "",
                pageType, pendingDatas, position, isInSelectModule);
    }


    /**
     * 数据转发
     *
     * @param contId:视频，短视频，直播，地址跳转填写跳转地址，微信小程序填原始ID ，其他为对应ID
     */
    public static void openLinkWithParams(Context context, String forwardType, String openType, String url, String contId, boolean isNewTask, boolean isOpenDirectly, String coor) {
        // Entry point for externally described links. The caller supplies every routing field, and
        // no content object or list context is passed. isOpenDirectly travels as isorigin, which
        // only the video branch uses, as startModeCold.
        dispatchLinkType(context, isNewTask, forwardType, null, contId, openType, url,
                isOpenDirectly, coor, false,
                "",
                "", null, 0, false);
    }

    /**
     * 打开链接
     */
    public static void openLinkContent(Context context, String url, ListContInfo linkContInfo, boolean newTask) {
        // Opens the link page only when there is a non-empty link. With no content object the link
        // comes from url; otherwise it comes from the object's own link and url is ignored.
        // Example: a null object with url "" opens nothing.
        if (linkContInfo == null) {
            if (!TextUtils.isEmpty(url)) {
                ListContInfo listContInfo = new ListContInfo();
                listContInfo.invalidate();
                listContInfo.setLink(url);
                openChainManuscript(context, listContInfo, newTask, false);
            }
        } else if (!TextUtils.isEmpty(linkContInfo.getLink())) {
            openChainManuscript(context, linkContInfo, newTask, false);
        }

    }

    /**
     * pageType is sent as an int under "PageType", and dispatchLinkType uses 2. A String obj is
     * the user id and anything else is cast to UserInfo, so a null obj sends a null UserInfo and
     * other types throw ClassCastException.
     */
    public static void openPersonalHome(Context context, boolean newTask, int pageType, Object obj) {
        Intent intent = new Intent(context, PersonalHomeActivity.class);
        intent.putExtra("PageType", pageType);
        if (obj instanceof String) {
            intent.putExtra("userId", (String) obj);
        } else {
            intent.putExtra("UserInfo", (UserInfo) obj);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }


    public static void openWebTitleStyle(Context context, boolean newTask, ListContInfo mContInfo, String contId) {
        Intent intent = new Intent(context, WebTitleStyleAty.class);
        // The whole ListContInfo goes under the key "link". From dispatchLinkType it can be null,
        // since openLinkWithParams passes no object and only the link branches build one.
        intent.putExtra("link", mContInfo);
        intent.putExtra("contId", contId);

        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }


    /**
     * Like openTag: a String is the topic id, and anything else is cast to TopicInfo. categoryName
     * is always sent, and dispatchLinkType passes an empty one.
     */
    public static void openTopicDetail(Context context, boolean newTask, Object obj, String categoryName) {
        Intent intent = new Intent(context, TopicDetailAty.class);
        if (obj instanceof String) {
            intent.putExtra("topicId", (String) obj);
        } else {
            intent.putExtra("TopicInfo", (TopicInfo) obj);
        }
        intent.putExtra("categoryName", categoryName);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Sends both the raw jsonUrls string and the ImageInfo list to the gallery, together with the
     * index of the image to show first.
     */
    public static void openImageAtlas(Context context, String jsonUrls, List<ImageInfo> imageInfos, int
            itemCurrent) {
        Intent intent = new Intent(context, WebAtlasAty.class);

        intent.putExtra("jsonUrls", jsonUrls);
        // The List is cast to Serializable for putExtra, so the list passed in must be a
        // Serializable implementation such as ArrayList, or this line throws ClassCastException;
        // null passes the cast.
        intent.putExtra("imageInfos", (Serializable) imageInfos);
        intent.putExtra("index", itemCurrent);

        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * A String is the collection id, and anything else is cast to CollectionInfo.
     */
    public static void openCollectionDetail(Context context, boolean newTask, Object
            collection) {
        Intent intent = new Intent(context, CollectionDetailAty.class);
        if (collection instanceof String) {
            intent.putExtra("collectionId", (String) collection);
        } else {
            intent.putExtra("collectionInfo", (CollectionInfo) collection);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Every in-app link path ends here. webBack is sent as given, and openLinkContent always
     * passes false.
     */
    public static void openChainManuscript(Context context, ListContInfo listContInfo, boolean newTask, boolean webBack) {
        Intent intent = new Intent(context, ChainManuscriptAty.class);
        intent.putExtra("listContInfo", listContInfo);
        intent.putExtra("webBack", webBack);

        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openUrl(Context context, String url, boolean newTask) {
        // A null url becomes "" before being normalised by ColorUtils.formatUrl, and the result
        // goes to the system browser.
        openUrlInBrowser(context, ColorUtils.formatUrl(TextUtils.isEmpty(url) ? "" : url), newTask);
    }

    /**
     * Starts a plain ACTION_VIEW intent with no resolve check and no transition animation. If no
     * app handles the URI or the start fails, the exception is printed and the call returns with
     * nothing shown to the user.
     */
    public static void openUrlInBrowser(Context context, String url, boolean newTask) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns whether an activity was started. With checkResolvable true it first asks
     * PackageManager for handlers and returns false when there are none. With false it starts
     * directly, and a URI nothing handles surfaces as ActivityNotFoundException from
     * startActivity.
     */
    public static boolean openUrlIfResolvable(Context context, String url, boolean checkResolvable) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Added whatever newTask the caller had, so the external target always starts in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (checkResolvable) {
            PackageManager pm = context.getPackageManager();
            // Flag 0 lists every matching activity. On Android 11 and later the result also
            // depends on the app's package visibility declarations.
            List<ResolveInfo> resolveActivities = pm.queryIntentActivities(intent, 0);
            if (resolveActivities != null && resolveActivities.size() > 0) {
                context.startActivity(intent);
                return true;
            }
        } else {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Finishes the first running activity whose class name matches, without a custom transition,
     * and returns false whether or not one was found.
     */
    public static boolean closeActivity(String name) {
        finishActivityByName(name, false);
        return false;
    }


    /**
     * Finds live activities through reflection on the framework's ActivityThread.
     * currentActivityThread gives the process instance, its private mActivities map holds one
     * record per activity, and each record's private activity field is the Activity itself.
     * clazzName must be a fully qualified name, as getName returns; true means one was finished,
     * and false means no match or a reflection failure.
     */
    public static boolean finishActivityByName(String clazzName, boolean overridePendingTransition) {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // Iteration follows the map's order, so when several instances of the same class are
            // alive, only the first one met is finished.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity.getClass().getName().equals(clazzName)) {
                    activity.finish();
                    if (overridePendingTransition) {
                        // With the flag set, a delayed fade replaces the default closing
                        // animation.
                        activity.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                    }
                    Logger.debug("XXXX", " inspectTask_clazzName " + clazzName);
                    return true;
                }

            }
        } catch (ClassNotFoundException e) {
            Logger.debug("XXXX", " ClassNotFoundException " + e.toString());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Logger.debug("XXXX", " NoSuchMethodException " + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.debug("XXXX", " IllegalAccessException " + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.debug("XXXX", " Exception " + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for a logged-in user; otherwise it opens the login screen and returns false, so it is
     * not a side-effect-free query.
     */
    public static boolean isLoggedIn(Context context) {
        return checkLogin(context, null);
    }

    /**
     * Always uses the regular login screen (skipOneClick true) and a plain startActivity without a
     * result code. Tags "2", "5" and "6" also open the mobile-bind page for logged-in users
     * without a mobile number.
     */
    public static boolean checkLogin(Context context, String tag) {
        return checkLoginAndBindMobile(context, tag, "", false, true);
    }

    /**
     * Returns true only when logged in and isBindMobile is true. With tag "5", a logged-in user
     * without a mobile is sent to the bind page and, when isBindMobile is false, also sees the
     * toast for messageResId. A logged-out user gets the login page and no toast.
     */
    public static boolean requireLoginWithMessage(Context context, boolean withResult, int messageResId) {
        if (checkLoginAndBindMobile(context, "5", "", withResult, true)) {
            if (LiVideoApplication.getInstance().isBindMobile()) {
                return true;
            } else {
                CommonUtils.showToast(CommonUtils.getFormattedString(messageResId));
            }
        }
        return false;
    }

    public static boolean checkLoginForComment(Context
                                                       context, boolean withResult, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // Same pattern with tag "2" and the comment-specific bind message.
        if (checkLoginAndBindMobile(context, "2", "", withResult, true)) {
            if (LiVideoApplication.getInstance().isBindMobile()) {
                return true;
            } else {
                CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_comment));
            }
        }
        return false;
    }

    /**
     * 拍都播/作品库登录/绑定手机拦截页
     */
    public static boolean checkLoginForAction(Context context, boolean withResult, String tag) {
        // The tag picks both the bind-page trigger and the toast: "5" and "6" have their own
        // messages, and other tags show none. With withResult true, the login page is started for
        // REQUEST_LOGIN_SHOT under "5" and for REQUEST_LOGIN_TEXT under "6".
        if (checkLoginAndBindMobile(context, tag, "", withResult, true)) {
            if (LiVideoApplication.getInstance().isBindMobile()) {
                return true;
            } else {
                if ("5".equals(tag)) {
                    CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_shot));
                } else if ("6".equals(tag)) {
                    CommonUtils.showToast(CommonUtils.getFormattedString(R.string.bind_mobile_text));
                }
            }
        }
        return false;

    }

    /**
     * Central login gate. It returns true whenever the user is logged in, even when the bind page
     * was just opened, so callers that also need a mobile number check isBindMobile afterwards, as
     * the wrappers above do. It returns false after launching either the login screen or the
     * one-click flow. requestCode asks for startActivityForResult, which happens only with an
     * Activity context.
     */
    public static boolean checkLoginAndBindMobile(Context context
            , String tag, String aliyunTag, boolean requestCode, boolean skipOneClick) {
        if (LiVideoApplication.getInstance().isLoggedIn()) {
            // Reads as: tag is "2", "5" or "6", user info is present, and its mobile is empty. The
            // ternary binds more loosely than ||, so an empty tag makes the whole tag test false.
            // Example: tag "5" with mobile "" opens the bind page, while tag null never does.
            if ((TextUtils.isEmpty(tag) ? false : tag.equals("2")
                    || (TextUtils.isEmpty(tag) ? false : tag.equals("5"))
                    || (TextUtils.isEmpty(tag) ? false : tag.equals("6"))) && (LiVideoApplication.getInstance().getUserInfo() != null) &&
                    TextUtils
                            .isEmpty
                            (LiVideoApplication.getInstance().getUserInfo().getMobile())) {
                openMobileBindPage(context, tag, requestCode);
            }
            return true;
        } else {
            // skipOneClick true, or hasReadPhoneStatePermission returning false, selects the
            // regular login screen. Only with the permission and skipOneClick false is the
            // one-click flow tried, and every caller in this class passes true.
            if (skipOneClick || !PermissionUtils.hasReadPhoneStatePermission(context)) {
                Intent intent = new Intent(context, LoginAty.class);
                if (!TextUtils.isEmpty(tag)) {
                    intent.putExtra("TAG", tag);
                }
                if (!TextUtils.isEmpty(aliyunTag)) {
                    intent.putExtra("aliyunTag", aliyunTag);
                }
                // Request codes: tag "5" maps to REQUEST_LOGIN_SHOT (1005), "6" to
                // REQUEST_LOGIN_TEXT (1006), and anything else, including null, to REQUEST_LOGIN
                // (200).
                if (requestCode && context instanceof Activity) {
                    if (!TextUtils.isEmpty(tag) ? tag.equals("5") : false) {
                        ((Activity) context).startActivityForResult(intent,
                                REQUEST_LOGIN_SHOT);
                    } else if (!TextUtils.isEmpty(tag) ? tag.equals("6") : false) {
                        ((Activity) context).startActivityForResult(intent,
                                REQUEST_LOGIN_TEXT);
                    } else {
                        ((Activity) context).startActivityForResult(intent,
                                REQUEST_LOGIN);
                    }

                } else {
                    context.startActivity(intent);
                }
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }

            } else {
                // The one-click path casts context to Activity, so it needs an Activity context.
                // It begins token login, shows a loading state, and then starts login with the
                // tag, in that order.
                OneClickLoginManager.getInstance().startTokenLogin((Activity) context);
                OneClickLoginManager.getInstance().showLoading(true);
                OneClickLoginManager.getInstance().startLogin((Activity) context, tag);
            }
            return false;
        }
    }

    /**
     * Opens the mobile-bind page with the tag and ignores a null context. Unlike the login page,
     * it uses REQUEST_LOGIN as the result code for every tag.
     */
    public static void openMobileBindPage(final Context context, final String tag, boolean requestCode) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, MobileBindAty.class);
        intent.putExtra("TAG", tag);


        if (requestCode && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            context.startActivity(intent);
        }


        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openPrivateChatList(Context context) {
        // A logged-out user gets this toast on top of the login screen. A logged-in user without a
        // bound mobile gets only the bind page that the tag "2" check may have opened, and the
        // list stays closed.
        if (!checkLogin(context, "2")) {
            CommonUtils.showToastById(R.string.toast_msg);
            return;
        }
        if (LiVideoApplication.getInstance().isBindMobile()) {
            Intent intent = new Intent(context, PrivateConversationListActivity.class);
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    /**
     * Maps message fields onto openLinkWithParams: fwType becomes the forward type, linkType the
     * openType, id the contId, and the bundle field becomes coor, the package name checked by the
     * "34" branch.
     */
    public static void handleThirdMessage(Context context, ThirdMessageBean message) {
        openLinkWithParams(context, message.getFwType(), message.getLinkType(), message.getUrl(),
                message.getId(), false, false, message.getBundle());
    }

    public static void openCertifyApply(Context context) {
        // Same gating as the private chat list, but with the certification toast.
        if (!checkLogin(context, "2")) {
            CommonUtils.showToastById(R.string.toast_certify);
            return;
        }
        if (LiVideoApplication.getInstance().isBindMobile()) {
            Intent intent = new Intent(context, MineCertifyApplyAty.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Shortcut for a one-to-one conversation with the given user and title.
     */
    public static void startPrivateChat(Context context, String userId, String title) {
        openPrivateChat(context, Conversation.ConversationType.PRIVATE, userId, title);
    }

    public static void openPrivateChatById(final Context context, final Conversation.ConversationType type, final String id) {
        openPrivateChat(context, type, id, null);
    }

    /**
     * Gated like openPrivateChatList. The conversation type is sent as the lower-cased result of
     * type.getName(), and the id goes under "targetId".
     */
    public static void openPrivateChat(final Context context, final Conversation.ConversationType type, final String id, String title) {
        if (!checkLogin(context, "2")) {
            CommonUtils.showToastById(R.string.toast_msg);
            return;
        }
        if (LiVideoApplication.getInstance().isBindMobile()) {
            Intent intent = new Intent(context, PrivateConversationActivity.class);
            intent.putExtra("ConversationType", type.getName().toLowerCase());
            intent.putExtra("targetId", id);
            // The title is added through a Bundle only when non-empty, so otherwise the chat
            // screen gets no "title" key.
            if (!TextUtils.isEmpty(title)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                intent.putExtras(bundle);
            }
            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    /**
     * from_type is set to "1" when the caller is an IdeaDetailActivity or when any non-empty
     * from_type is passed; the passed text itself is never forwarded, and otherwise the extra is
     * absent. startReport passes "", so only the activity check applies there.
     */
    public static void startReportInform(Context context, String objectType, String objectId,
                                         String from_type) {
        Intent intent = new Intent(context, ReportInformAty.class);
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectId", objectId);
        if (context instanceof IdeaDetailActivity) {
            intent.putExtra("from_type", "1");
        }

        if (!TextUtils.isEmpty(from_type)) {
            from_type = "1";
            intent.putExtra("from_type", from_type);
        }
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void startReport(Context context, String objectType, String objectId) {
        startReportInform(context, objectType, objectId, "");
    }

    /**
     * Opens the common list with params but no title or extra data.
     */
    public static void openCommonList(Context context, CommonListType type, String params) {
        openCommonListOnly(context, type, params, null, null);
    }

    public static void openPersonInfo(Context context, boolean first) {
        Intent intent = new Intent(context, PersonInfoAty.class);
        // first is sent as "isPerfectInfo".
        intent.putExtra("isPerfectInfo", first);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public static void openBringCash(Context context, String account, String amount) {
        Intent intent = new Intent(context, BringCashAty.class);
        intent.putExtra("alipayAccount", account);
        intent.putExtra("currentMoney", amount);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Opens the bind page without a result code.
     */
    public static void openMobileBind(Context context, String tag) {
        openMobileBindPage(context, tag, false);
    }

    public static void applyPageTransition(Context context, boolean push) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Opens the recorder without channel, module or object context; all four ids are empty
     * strings.
     */
    public static void startVideoRecord(Context context, String from2) {
        startVideoRecord(context, from2, "", "", "", "");
    }

    /**
     * Certification is not required for positions "1" and "2"; any other value, including null,
     * returns true.
     */
    public static boolean isCertifyRequired(String position) {
        if ("2".equals(position)) {
            return false;
        }
        return !"1".equals(position);

    }

    /**
     * 打开视频录制界面
     */
    public static void startVideoRecord(Context context, String editorTag, String channel_Id,
                                        String moduleId, String objectType, String objectId) {
        //设置视频质量：清晰
        VideoQuality quality = VideoQuality.HD;

        /***** 设置视频分辨率 ******/
        int resolution = 3;

        /**************** 设置画面比例 **********************/
        int ratio = 2;

        /***************录制模式***********************/
        int recordMode = 2;

        /***************美颜等级***********************/
        int beautyLevel = 0;

        /******是否截取视频***********/
        boolean needClip = true;
        /******设置最大录制时间***********/
        int maxDuration = 180 * 1000;
        /******设置最小录制时间***********/
        int minDuration = 10 * 1000;

        //视频帧率
        int fps = 25;
        //视频gop大小  (gop/fps = i帧间隔时间). 使用H264压缩算法的码流中，除了I帧以外，都是依赖前一帧图像计算出的改变部分，I帧间隔时间越长，压缩率约高
        int gop = 5;

        /********视频最短时长***********/
        int startDuration = 4 * 1000;
        /********视频最长时长***********/
        int endDuration = 29 * 1000;
        /********裁剪框最小时间***********/
        int minCropDuration = 3 * 1000;

        // Fixed recorder settings: back camera with flash off and beauty disabled, recording
        // between 10 000 and 180 000 ms, clipping enabled with video duration bounds of 4 000 to
        // 29 000 ms and a crop window of at least 3 000 ms. At 25 fps and gop 5, the formula above
        // gives an I-frame every 5 / 25 = 0.2 s, and the crop mode is FILL.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResulutionMode(resolution)
                .setRatioMode(ratio)
                .setRecordMode(recordMode)
                .setFilterList(null)
                .setBeautyLevel(beautyLevel)
                .setBeautyStatus(false)
                .setCameraType(CameraType.BACK)
                .setFlashType(FlashType.OFF)
                .setNeedClip(needClip)
                .setMaxDuration(maxDuration)
                .setMinDuration(minDuration)
                .setVideQuality(quality)
                .setGop(gop)
                .setMinVideoDuration(startDuration)
                .setMaxVideoDuration(endDuration)
                .setMinCropDuration(minCropDuration)
                .setFrameRate(fps)
                .setCropMode(VideoDisplayMode.FILL)
                .build();

        // The recorder receives the built parameters, then an empty string, then the caller's tag
        // and ids in that order.
        AliyunVideoRecorder.launch(context, recordParam, "", editorTag, channel_Id, moduleId, objectType, objectId);
    }

    /**
     * 打开视频上传界面
     */
    public static void openVideoUpload(Context context, boolean isStartNewActivity, int position) { //是否需要单独启动新activity
        // Opens the upload page marked by "from_video" = "from_mine", with position sent as
        // "draft_id". It uses the delayed fade rather than the slide used elsewhere.
        Intent intent = new Intent(context, VideoUploadActivity.class);
        if (isStartNewActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("from_video", "from_mine");
        intent.putExtra("draft_id", position);

        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
        }
    }

    /**
     * 打开全屏播放页页面
     *
     * @param context  上下文
     */
    public static void openVideoPlayer(Context context, PlayerState liVideos) {
        // Audio focus is requested before the player screen starts.
        PlayerUtils.requestAudioFocus(context);
        Intent player = new Intent(context, VideoPlayAty.class);
        Bundle videos = new Bundle();
        videos.putSerializable("liVideo", liVideos);
        player.putExtras(videos);
        // From an Activity, the player starts for a result under REQUEST_VIDEO_PLAYER and slides
        // in with no exit animation (0). From any other context it starts plainly, and no result
        // can come back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(player, REQUEST_VIDEO_PLAYER);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, 0);
        } else {
            context.startActivity(player);
        }
    }

}
