/*
 * Plain holder pairing a friend name with a phone number, with getters and setters that store and
 * return values unchecked.
 */
package com.mobile.videonews.li.sciencevideo.bean;

public class UploadContactInfo {
    private String friendName;
    private String phoneNumber;

    public String getFriendName() {
        return friendName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
