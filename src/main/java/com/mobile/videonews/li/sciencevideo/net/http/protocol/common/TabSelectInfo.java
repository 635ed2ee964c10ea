/*
 * Models one selectable tab or entry: a name, link, corner label, object id and type, plus nested
 * content, share, user, activity and vote data. invalidate makes every nested object and list
 * non-null, creating defaults where they are missing, and invalidates each of them. operateData
 * processes the share data, fills in a missing share title from the tab name, and processes the
 * activity data.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.mine.VoteActivityInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class TabSelectInfo extends BaseLogProtocol {
    private String link;
    private String name;                //标题名称
    private String cornerLabel;         //角标
    private String objectId;            //内容id
    /**
     * An int, so it reads as 0 when the value is absent and invalidate does not touch it.
     */
    private int objectType;
    private ImageInfo pic;
    private List<ListContInfo> contList;
    private String categoryName;
    private ListContInfo contInfo;
    private ShareInfo shareInfo;
    private UserInfo userInfo;
    private List<UserInfo> userList;
    private ModuleActivityInfo activityInfo;
    /**
     * Like every other nested object here, this is never null after invalidate because a default
     * instance is created.
     */
    private VoteActivityInfo voteActivity;//投票活动信息

    public ModuleActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public String getCornerLabel() {
        return cornerLabel;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public ImageInfo getPic() {
        return pic;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public VoteActivityInfo getVoteActivity() {
        return voteActivity;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A new instance is also invalidated straight away, so its own fields get their defaults
        // as well.
        if (activityInfo == null) {
            activityInfo = new ModuleActivityInfo();
        }
        activityInfo.invalidate();
        if (contInfo == null) {
            contInfo = new ListContInfo();
        }
        contInfo.invalidate();

        // Lists become empty rather than null, so callers can loop over them without checks.
        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }

        // isEmpty is true for null and "", so only null actually becomes "".
        if (TextUtils.isEmpty(cornerLabel)) {
            cornerLabel = "";
        }

        if (TextUtils.isEmpty(link)) {
            link = "";
        }

        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        if (TextUtils.isEmpty(objectId)) {
            objectId = "";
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

        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (userList == null) {
            userList = new ArrayList<>();
        }
        // Each user in the list is invalidated on its own; an empty list skips this.
        for (UserInfo info : userList) {
            info.invalidate();
        }
        if (voteActivity == null) {
            voteActivity = new VoteActivityInfo();
        }
        // Last step; after it, every getter except getObjectType returns a non-null value.
        voteActivity.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // These null checks keep operateData usable even when invalidate has not run first.
        if (null != shareInfo) {
            shareInfo.operateData();
        }
        // The title fallback runs after shareInfo's own operateData, so a title set there is kept;
        // for example, an empty share title with a tab name of "Science" becomes "Science".
        if (null != shareInfo && TextUtils.isEmpty(shareInfo.getTitle())) {
            shareInfo.setTitle(name);
        }
        // Only the share and activity data are processed here; the content items, picture, users
        // and vote activity get no operateData from this method.
        if (activityInfo != null) {
            activityInfo.operateData();
        }
    }

    public void setActivityInfo(ModuleActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Because operateData copies the name into an empty share title, setting the name after
     * operateData does not update that title.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setPic(ImageInfo pic) {
        this.pic = pic;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    public void setVoteActivity(VoteActivityInfo voteActivity) {
        this.voteActivity = voteActivity;
    }
}
