/*
 * Keeps one shared store of the interest names the user picked, plus a single firstName, reached
 * through getInstance, which creates the instance on its first call. Names are appended by
 * setStringName, checked by hasContainsLocation, and removed by removeStringName.
 * cleatLocationData clears the list but leaves firstName as it is.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.person;

import java.util.ArrayList;

/**
 *  兴趣选择数据存储类
 *
 */
public class InterestDataStore {

	private static InterestDataStore instance;
	/**
	 * 点击Text存放集合stringName	
	 */
	private ArrayList<String> stringName = new ArrayList<String>();
	/**
	 * size == 1  的第一个位置置name
	 */
	private String firstName;

	private InterestDataStore() {
	}

	public static InterestDataStore getInstance() {
		if (instance == null) {
			instance = new InterestDataStore();
		}
		return instance;
	}
	
	/**
	 * 清除我的定位
	 */
	public void cleatLocationData() {
		stringName.clear();
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	
	/**
	 * 获取集合名字
	 */
	public ArrayList<String> getStringName() {
		// Returns the live list rather than a copy, so a caller's changes show up in the store.
		return stringName;
	}
	
	
	/**
	 *  用户选择兴趣列表里是否含有这个定位
	 */
	public boolean hasContainsLocation(String name){
		boolean has = stringName.contains(name);
		return has;
	}
	
	
	/**
	 *  删除指定集合名字
	 */
	public void removeStringName(String name) {
		// ArrayList.remove(Object) drops only the first equal entry, and does nothing if the name
		// is absent.
		stringName.remove(name);
	}
	
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	
	public void setStringName(String name) {
		stringName.add(name);
	}
}
