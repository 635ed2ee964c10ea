package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 话题信息
 */
public class TopicInfo extends BaseLogProtocol {

    private String objectId;

    private String name;

    private String categoryName;

    private ImageInfo pic;

    private ShareInfo shareInfo;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ImageInfo getPic() {
        return pic;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(objectId)) {
            objectId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(categoryName)) {
            categoryName = "";
        }
        if (pic == null) {
            pic = new ImageInfo();
        }
        pic.invalidate();
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
        }
        shareInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        if (pic != null) {
            pic.operateData();
        }
        if (shareInfo != null) {
            shareInfo.operateData();
        }
    }

    public TopicInfo toNewTopicInfo() {
        TopicInfo info = new TopicInfo();
        info.objectId = this.objectId;
        info.name = this.name;
        info.categoryName = this.categoryName;
        if (this.pic != null) {
            info.pic = this.pic.toNewImageInfo();
        }
        if (this.shareInfo != null) {
            info.shareInfo = this.shareInfo.toNewShareInfo();
        }
        return info;
    }
}
