/*
 * Collects the server addresses the app talks to: four full base addresses and a long list of
 * relative endpoint paths, grouped by their first path segment (userInfo, content, user,
 * collection, activity, comment, message, integral and others). Nothing here builds a request.
 * Each path starts with a slash and has no scheme or host, so it is a usable address only once
 * joined to a base address. The base-address array is the only non-final field, so its entries can
 * be reassigned at runtime. The Alt base addresses hold the same text as the primary pair, so that
 * four-entry array holds just two distinct values.
 */
package com.mobile.videonews.li.sciencevideo.api;

/**
 * Holds only static members and is never instantiated here; because the string constants are
 * compile-time constants copied into callers, a changed value reaches a caller only after that
 * caller is recompiled.
 */
public class ApiEndpoints {

	/* HTTPS 基地址 */
	public static final String secureBaseUrl = "https://app.videoportal.example/portal-sci";

	/* HTTP 基地址 */
	public static final String plainBaseUrl = "http://203.0.113.10/portal-sci";

	/* HTTPS 基地址 */
	public static final String secureBaseUrlAlt = "https://app.videoportal.example/portal-sci";

	/* HTTP 基地址 */
	public static final String plainBaseUrlAlt = "http://203.0.113.10/portal-sci";

	/* 可选基地址列表 */
	public static  String[] baseUrls={secureBaseUrl, plainBaseUrl ,plainBaseUrlAlt, secureBaseUrlAlt};

	/**
	 * The base addresses end without a slash and every path begins with one, so plain
	 * concatenation gives exactly one separator; a trailing slash added to a base address would
	 * produce a double slash.
	 */
	public static  final String rcTokenUrl="/userInfo/rcToken";

	/**
	 * Upload policy sits under the image group, while the signature path further down sits under
	 * its own oss group.
	 */
	public static  final String ossUploadPolicyUrl="/image/getOssUploadPolicy";

	/**
	 * The logout, destroy and checkDestroy paths below share this userInfo group.
	 */
	public static final String loginByAliyunUrl = "/userInfo/loginByAliyun";

	/**
	 * 退出登录
	 */
	public static final String logoutUrl = "/userInfo/logout";

	/**
	 * 用户信息编辑
	 */
	public static final String userInfoEditUrl = "/userInfo/userInfoEdit";

	/**
	 * Add and get are the only paths in the userAuth group.
	 */
	public static final String userAuthAddUrl = "/userAuth/add";

	public static final String userAuthGetUrl = "/userAuth/get";

	/**
	 * 申请销号
	 */
	public static final String destroyUrl = "/userInfo/destroy";

	/**
	 * 校验是否销号
	 */
	public static final String checkDestroyUrl = "/userInfo/checkDestroy";

	/**
	 * 我的账户列表
	 */
	public static final String myAccountListUrl = "/userInfo/myAccountList";

	/**
	 * 用户提现申请
	 */
	public static final String userWithdrawApplyUrl = "/userInfo/userWithdrawApply";

	/**
	 * 点赞
	 */
	public static final String contPraiseUrl = "/content/contPraise";

	/**
	 * Like the praise, visit and share paths beside it, this one has no trailing slash.
	 */
	public static final String dislikeContUrl = "/content/dislikeCont";

	/**
	 * Ends with a slash, unlike its neighbours, so whatever a caller appends becomes a further
	 * path segment rather than being glued onto the last word.
	 */
	public static final String contPlayCompleteUrl = "/content/contPlayComplete/";

	public static final String contVisitUrl = "/content/contVisit";

	public static final String contShareUrl = "/content/contShare";

	/**
	 * 关注
	 */
	public static final String followUrl = "/user/follow";

	/**
	 * 用户信息获取
	 */
	public static final String getUserInfoUrl = "/user/getUserInfo";

	/**
	 * 获取关注列表
	 */
	public static final String followListUrl = "/user/follow/list";

	/**
	 * 获取用户搜索列表
	 */
	public static final String userSearchUrl = "/user/search";

	/**
	 * Belongs to the user group, not userInfo; both groups carry user paths, so check the prefix
	 * when adding a neighbour.
	 */
	public static final String uploadAddressBookUrl = "/user/uploadAddressBook";

	public static final String userFansRecommendUrl = "/user/userFansRecommend";

	/**
	 * 我的车家圈
	 */
	public static final String myCarCommunityUrl = "/car/myCarCommunity";

	/**
	 * Sits in the car group beside the community and brand-list paths.
	 */
	public static final String collectCarCircleUrl = "/car/collectCarCircle";

	/**
	 * 车品牌列表
	 */
	public static final String carBrandListUrl = "/car/brand/list";

	/**
	 * Begins the collection group: the addedList, detail and delete paths end in a slash so a
	 * further segment can follow, while list, waitAdd and add do not.
	 */
	public static final String collectionListUrl = "/collection/list";

	public static final String collectionAddedListUrl = "/collection/addedList/";

	public static final String collectionWaitAddUrl = "/collection/waitAdd";

	public static final String collectionAddUrl = "/collection/add";

	public static final String collectionDetailUrl = "/collection/detail/";

	public static final String collectionDeleteUrl = "/collection/delete/";

	/**
	 * 发布活动
	 */
	public static final String activityAddUrl = "/activity/add";

	/**
	 * 活动详情
	 */
	public static final String activityDetailUrl = "/activity/detail";

	/**
	 * 获取活动列表
	 */
	public static final String activityListUrl = "/activity/list";

	/**
	 * 我参与的活动列表
	 */
	public static final String myJoinActivityListUrl = "/activity/myJoinActivtyList";

	/**
	 * 我创建的活动列表
	 */
	public static final String myCreateActivityListUrl = "/activity/myCreateActivityList";

	/**
	 * 创建评论
	 */
	public static final String commentAddUrl = "/comment/add";

	/**
	 * 评论删除
	 */
	public static final String commentDeleteUrl = "/comment/delete";

	/**
	 * 评论列表
	 */
	public static final String commentListUrl = "/comment/list";

	/**
	 * 我的回复列表
	 */
	public static final String myReplyedListUrl = "/comment/myReplyedList";

	/**
	 * 评论点赞
	 */
	public static final String commentPraiseUrl = "/comment/praise";

	/**
	 * 内容详情
	 */
	public static final String contDetailUrl = "/content/detail";

	/**
	 * 视频列表
	 */
	public static final String videoListUrl = "/content/videoList";

	/**
	 * 我的视频列表
	 */
	public static final String myVideoListUrl = "/content/myVideoList";

	/**
	 * 话题列表
	 */
	public static final String topicListUrl = "/topic/list";

	/**
	 * From here to the fine list the server paths mix naming styles: ideaList, praiseList and
	 * fineList are camelCase, while the by-user and by-activity variants use underscores that the
	 * constant names turn into camelCase, so search the code by constant name rather than by path
	 * text.
	 */
	public static final String ideaListUrl = "/content/ideaList";

	public static final String ideaListByUserUrl = "/content/idea_list_by_user";

	public static final String videoListByActivityUrl = "/content/video_list_by_activity";

	public static final String praiseListByUserUrl = "/content/praise_list_by_user";

	public static final String praiseListUrl = "/content/praiseList";

	public static final String fineListUrl = "/content/fineList";

	/**
	 * 问答列表页面
	 */
	public static final String qaListPageUrl = "/jsp/v1/qaList.jsp";

	/**
	 * createIdea, commit, commitVideo, create and createVideo are five distinct server paths that
	 * differ only in their last segment.
	 */
	public static final String createIdeaUrl = "/content/createIdea";

	public static final String commitUrl = "/content/commit";

	public static final String commitVideoUrl = "/content/commitVideo";

	public static final String contCreateUrl = "/content/create";

	public static final String createVideoUrl = "/content/createVideo";

	/**
	 * 内容删除
	 */
	public static final String contDeleteUrl = "/content/delete";

	/**
	 * 获取兴趣列表
	 */
	public static final String interestListUrl = "/userInfo/interestList";

	/**
	 * 设备激活
	 */
	public static final String activationUrl = "/device/activation";

	/**
	 * Device group, next to the activation and push-token paths.
	 */
	public static final String loadingUrl = "/device/loading";


	/**
	 * 上报推送 token
	 */
	public static final String pushTokenUrl = "/device/pushToken";

	public static final String articleUrl = "/content/article";


	/**
	 * Another underscore-style path whose constant name is the camelCase form.
	 */
	public static final String videoListByVoteUrl = "/content/video_list_by_vote";

	/**
	 * 同作者视频列表
	 */
	public static final String videoListByUserUrl = "/content/video_list_by_user";

	/**
	 * 内容搜索
	 */
	public static final String searchContListUrl = "/content/searchContList";

	/**
	 * 标签搜索
	 */
	public static final String listByTagUrl = "/content/list_by_tag";

	/**
	 * 按话题获取内容列表
	 */
	public static final String listByTopicUrl = "/content/list_by_topic";

	/**
	 * 搜索建议页面
	 */
	public static final String searchSuggestPageUrl = "/jsp/v1/searchSuggest.jsp";

	/**
	 * A data path, unlike the search-suggestion entry above, which points at a .jsp page.
	 */
	public static final String searchDefaultUrl = "/content/searchDefault";

	/**
	 * 标签收藏夹添加
	 */
	public static final String tagCollectAddUrl = "/tag/collect/add";

	/**
	 * 标签收藏夹标签列表
	 */
	public static final String tagCollectListUrl = "/tag/collect/list";

	/**
	 * 标签收藏夹删除
	 */
	public static final String tagCollectDeleteUrl = "/tag/collect/delete";

	/**
	 * 我的数据
	 */
	public static final String myDataInfoUrl = "/userInfo/myDataInfo";

	/**
	 * 我的用户信息
	 */
	public static final String myUserInfoUrl = "/userInfo/myUserInfo";

	/**
	 * Lives under the message group with the comment, system, fans and praise lists.
	 */
	public static final String remindMarkUrl = "/message/remindMark";

	/**
	 * The path keeps SDK in upper case while the constant name does not; URL paths are compared
	 * with case, so keep the text exact.
	 */
	public static final String societyFromSdkUrl = "/userInfo/societyFromSDK";

	/**
	 * 获取OSS签名
	 */
	public static final String ossSignatureUrl = "/oss/signature";

	/**
	 * 举报上传
	 */
	public static final String reportAddUrl = "/report/add";

	/**
	 * 提交建议
	 */
	public static final String suggestAddUrl = "/suggest/add";

	/**
	 * 建议列表
	 */
	public static final String suggestListUrl = "/suggest/list";

	/**
	 * 话题搜索查询
	 */
	public static final String topicSearchUrl = "/topic/search";

	/**
	 * 获取年级列表
	 */
	public static final String gradeListUrl = "/content/grade/list";

	/**
	 * 获取科目列表
	 */
	public static final String subjectListUrl = "/content/subject/list";

	/**
	 * 获取知识点列表
	 */
	public static final String pointListUrl = "/content/point/list";

	/**
	 * 校验验证码
	 */
	public static final String checkVerCodeUrl = "/userInfo/checkVerCode";

	/**
	 * 获取验证码
	 */
	public static final String getVerCodeUrl = "/userInfo/getVerCode";

	/**
	 * 消息中心评论列表
	 */
	public static final String messageCommentListUrl = "/message/commentList";

	/**
	 * 消息中心系统消息列表
	 */
	public static final String systemMessageListUrl = "/message/systemList";

	public static final String newSystemMsgUrl = "/message/newSystemMsg";

	/**
	 * 消息中心粉丝列表
	 */
	public static final String fansListUrl = "/message/fansList";

	/**
	 * 消息中心用户点赞列表
	 */
	public static final String userPraiseListUrl = "/message/userPraiseList";

	/**
	 * 我赞过的列表
	 */
	public static final String myPraiseListUrl = "/content/my_praise_list";

	public static final String interestReportUrl = "/userInfo/interestReport";

	/**
	 * A three-segment path under content/warn.
	 */
	public static final String warnListUrl = "/content/warn/list";

	/**
	 * Mixes camelCase and an underscore in one path segment.
	 */
	public static final String fineListByObjectUrl = "/content/fineList_by_object";

	/**
	 * 点赞列表
	 */
	public static final String contPraiseListUrl = "/content/contPraiseList";

	/**
	 * 查询个人积分
	 */
	public static final String integralMyInfoUrl = "/integral/my/info";

	/**
	 * 查询积分记录
	 */
	public static final String integralDetailListUrl = "/integral/my/detailList";

	/**
	 * 查询我的收货地址
	 */
	public static final String addressListUrl = "/integral/address/list";

	/**
	 * 修改默认地址
	 */
	public static final String updateDefaultAddressUrl = "/integral/address/updateDefaultAddress";

	/**
	 * 删除我的收货地址
	 */
	public static final String addressDeleteUrl = "/integral/address/delete";

	/**
	 * 新增地址
	 */
	public static final String addressAddUrl = "/integral/address/add";

	/**
	 * Shares the integral/address prefix with the list, default, delete and add paths around it.
	 */
	public static final String cityAreaUrl = "/integral/address/getCityArea";

	/**
	 * 查询兑换记录
	 */
	public static final String exchangeRecordListUrl = "/integral/goods/exchangeRecordList";

	/**
	 * 查询商品列表
	 */
	public static final String goodsListUrl = "/integral/goods/list";

	/**
	 * 查询商品详情
	 */
	public static final String goodsDetailUrl = "/integral/goods/detail";

	/**
	 * 商品兑换
	 */
	public static final String goodsConvertUrl = "/integral/goods/convert";

	/**
	 * 签到
	 */
	public static final String afterSignUrl = "/integral/afterSign";

	/**
	 * 活动投票
	 */
	public static final String activityVoteUrl = "/user/activityVote";

}
