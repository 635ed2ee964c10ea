/*
 * Integer codes for share channels 1 to 8, then codes for the choices within a playbill share.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class ShareType {

	public final static int SHARE_TYPE_WX=1;
	public final static int SHARE_TYPE_FRIEND=2;
	public final static int SHARE_TYPE_WEIBO=3;
	public final static int SHARE_TYPE_ZONE =4;
	public final static int SHARE_TYPE_QQ=5;
	public final static int SHARE_TYPE_SYSTEM=6;
	public final static int SHARE_TYPE_COPY =7;
	public final static int SHARE_TYPE_PLAYBILL=8;

	/**
	 * Values 1 to 4 repeat the channel codes, so read them only in the playbill context.
	 */
	public final static int SHARE_TYPE_PLAYBILL_WX=1;
	public final static int SHARE_TYPE_PLAYBILL_WXF=2;
	public final static int SHARE_TYPE_PLAYBILL_WB=3;
	public final static int SHARE_TYPE_PLAYBILL_SAVE=4;
}
