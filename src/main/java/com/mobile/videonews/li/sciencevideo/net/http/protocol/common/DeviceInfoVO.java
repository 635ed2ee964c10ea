/*
 * Describes the device running the app: its identifiers, channel and version history, last startup
 * and last user, a push token and a running startup count. toNewInfo gives a separate copy, so one
 * instance can be changed without affecting the other. invalidate adds no defaults, so any string
 * field may still be null after it.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class DeviceInfoVO extends BaseLogProtocol {
	/**
	 * 渠道信息
	 */
	private String channel;

	/**
	 * 设备类型
	 */
	private String deviceType;

	/**
	 * 设备串号
	 */
	private String id;

	/**
	 * 初次使用版本
	 */
	private String initAppVersion;

	/**
	 * 上次使用版本
	 */
	private String lastAppVersion;

	/**
	 * 上次使用渠道
	 */
	private String lastChannel;

	/**
	 * 上次启动ip信息
	 */
	private String lastStartupIp;

	/**
	 * 上次启动时间
	 */
	private String lastStartupTime;

	/**
	 * 上次使用客户端的用户ID
	 */
	private String lastUserId;

	/**
	 * uuid的md5值
	 */
	private String md5Uuid;

	/**
	 * 推送使用的token
	 */
	private String pushToken;

	/**
	 * 累计启动次数
	 */
	private int startupTimes;

	/**
	 * 设备信息，如：Xiaomi-MI2
	 */
	private String ua;

	/**
	 * 设备唯一标识
	 */
	private String uuid;

	public String getChannel() {
		return channel;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getId() {
		return id;
	}

	public String getInitAppVersion() {
		return initAppVersion;
	}

	public String getLastAppVersion() {
		return lastAppVersion;
	}

	public String getLastChannel() {
		return lastChannel;
	}

	public String getLastStartupIp() {
		return lastStartupIp;
	}

	public String getLastStartupTime() {
		return lastStartupTime;
	}

	public String getLastUserId() {
		return lastUserId;
	}

	public String getMd5Uuid() {
		return md5Uuid;
	}

	public String getPushToken() {
		return pushToken;
	}

	/**
	 * This is a primitive int, so it reads as 0 when never set.
	 */
	public int getStartupTimes() {
		return startupTimes;
	}

	public String getUa() {
		return ua;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public void invalidate() {
		// Only the parent's step runs. No string field is replaced with "", so callers must handle
		// null values.
		super.invalidate();
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInitAppVersion(String initAppVersion) {
		this.initAppVersion = initAppVersion;
	}

	public void setLastAppVersion(String lastAppVersion) {
		this.lastAppVersion = lastAppVersion;
	}

	public void setLastChannel(String lastChannel) {
		this.lastChannel = lastChannel;
	}

	public void setLastStartupIp(String lastStartupIp) {
		this.lastStartupIp = lastStartupIp;
	}

	public void setLastStartupTime(String lastStartupTime) {
		this.lastStartupTime = lastStartupTime;
	}

	public void setLastUserId(String lastUserId) {
		this.lastUserId = lastUserId;
	}

	public void setMd5Uuid(String md5Uuid) {
		this.md5Uuid = md5Uuid;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	/**
	 * There is no range check, so any int, including a negative one, is stored as given.
	 */
	public void setStartupTimes(int startupTimes) {
		this.startupTimes = startupTimes;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * 复制出一个新的设备信息对象
	 * 
	 * @return 新的设备信息
	 */
	public DeviceInfoVO toNewInfo() {
		// Each of the 14 fields declared in this class is copied. State held in BaseLogProtocol is
		// not copied, so the new object keeps whatever its no-argument constructor sets. Strings
		// are immutable and startupTimes is copied by value, so changing a field on one object
		// never changes the other.
		DeviceInfoVO info = new DeviceInfoVO();
		info.channel = this.channel;
		info.deviceType = this.deviceType;
		info.id = this.id;
		info.initAppVersion = this.initAppVersion;
		info.lastAppVersion = this.lastAppVersion;
		info.lastChannel = this.lastChannel;
		info.lastStartupIp = this.lastStartupIp;
		info.lastStartupTime = this.lastStartupTime;
		info.lastUserId = this.lastUserId;
		info.md5Uuid = this.md5Uuid;
		info.pushToken = this.pushToken;
		info.startupTimes = this.startupTimes;
		info.ua = this.ua;
		info.uuid = this.uuid;
		return info;
	}

}
