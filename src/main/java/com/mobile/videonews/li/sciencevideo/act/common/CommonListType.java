/*
 * Lists the kinds of screen the common list can show, and each constant carries a title string
 * resource, a numeric type code, and a text and icon resource for the empty state. CommonListAty
 * reads the constant from its Intent, uses titleRes for its header and passes the constant on to
 * CommonListFrag.
 */
package com.mobile.videonews.li.sciencevideo.act.common;

import com.mobile.videonews.li.sciencevideo.R;

public enum CommonListType {
  /**
   * DEF's titleRes of 0 fails the titleRes > 0 test in CommonListAty.updateHeader, so its header
   * falls back to the title text from the Intent.
   */
  DEF(0, -1, R.string.no_content, R.drawable.bg_error_empty), // 默认
  /**
   * Built with the no-argument constructor, so all four fields keep Java's default of 0 and the
   * header title can only come from the Intent.
   */
  MY_VIDEO, /*我的视频*/
  MY_PRAIS, /*我的赞*/
  TA_FOLLOW(R.string.ta_follow, 3,R.string.no_focus,R.drawable.bg_error_empty), /*Ta关注的人*/
  TA_FANS(R.string.ta_fans, 2,R.string.no_fans,R.drawable.bg_error_empty), /*Ta的粉丝*/
  MY_FOLLW(R.string.my_follow, 1,R.string.no_focus,R.drawable.bg_error_empty), /*我的关注*/
  MY_FANS(R.string.my_fans, 0,R.string.no_fans,R.drawable.bg_error_empty), /*我的粉丝*/
  MY_BLACK_LIST(R.string.black_list, 7,R.string.blacklist_empty,R.drawable.bg_error_empty), //黑名单
  MSG_COMMENT(R.string.msg_comment, 4,R.string.no_interaction,R.drawable.bg_error_empty), // 评论
  MSG_PRAISE(R.string.msg_praise, 5,R.string.no_praise,R.drawable.bg_error_empty), //  赞、喜欢
  MSG_PRAISE_MINE(R.string.msg_praise, 12,R.string.no_praise,R.drawable.bg_error_empty), //  我的赞、喜欢
  MSG_FANS(R.string.msg_fans, 6,R.string.no_fans,R.drawable.bg_error_empty), // 被关注
  MSG_ASSISTANT(R.string.msg_assistant, 8,R.string.no_msg,R.drawable.bg_error_empty), // 私信
  MSG_PUSH(R.string.msg_push,9, R.string.no_push,R.drawable.bg_error_empty), //推送消息
  INTERACTION_PRAISE(R.string.msg_praise, 11,R.string.no_praised,R.drawable.bg_error_empty),// 被赞
  MINE_COLLECT(R.string.mine_collect, 12,R.string.no_collect,R.drawable.bg_error_empty),// 我的收藏
  MINE_JOIN_ACITIVE(R.string.mine_active,13,R.string.no_active,R.drawable.bg_error_empty),// 我参加的
  MINE_CREATE_ACITIVE(R.string.mine_active,15,R.string.no_active,R.drawable.bg_error_empty),// 我创建的
  MINE_CASH(R.string.mine_cash,14,R.string.no_cash,R.drawable.bg_error_empty),// 我的收益列表
  LIST_IMAGE_TEXT(R.string.mine_teacher,16,R.string.no_content,R.drawable.bg_error_empty),// 图文列表
  LIST_TOPIC_CLASSIFY(0,17,R.string.no_content,R.drawable.bg_error_empty),// 专题分类列表
  MINE_POINTS(R.string.user_integral,18,R.string.no_points,R.drawable.bg_error_empty),// 用户积分
  MINE_POINTS_DETAIL(R.string.user_integral_detail,19,R.string.no_points,R.drawable.bg_error_empty),// 用户积分明细
  MINE_EXCHANGE_DETAIL(R.string.user_exchange_detail,20,R.string.no_exchange,R.drawable.bg_error_empty),// 用户兑换历史
  MINE_ADDRESS_LIST(R.string.user_recive_address,21,R.string.no_address,R.drawable.bg_error_empty),// 用户地址列表
  POINTS_GOODS_DETAIL(R.string.goods_detail,22,R.string.no_content,R.drawable.bg_error_empty),// 积分商品详情
  ;

  /**
   * A value of 0 means there is no title resource, and CommonListAty then uses the titleString
   * extra instead.
   */
  public int titleRes;
  public int emptyTextRes;
  public int emptyIconRes;
  public int typeCode;


  /**
   * Used by MY_VIDEO and MY_PRAIS, and leaves titleRes, typeCode, emptyTextRes and emptyIconRes at
   * 0.
   */
  CommonListType() {
  }

  /**
   * The argument order is title, type code, empty text, empty icon, which differs from the order
   * the fields are declared in.
   */
  CommonListType(int titleRes, int typeCode,int emptyTextRes,int emptyIconRes) {
    this.titleRes = titleRes;
    this.typeCode = typeCode;
    this.emptyTextRes = emptyTextRes;
    this.emptyIconRes = emptyIconRes;
  }

}
