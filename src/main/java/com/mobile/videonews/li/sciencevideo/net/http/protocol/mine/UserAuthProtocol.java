/*
 * Wraps a UserAuthInfo record and a separate list of ImageInfo images; invalidate makes both
 * non-null and invalidates the record.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserAuthInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserAuthProtocol extends BaseProtocol {

    private UserAuthInfo data;

    private List<ImageInfo> images;

    public UserAuthInfo getData() {
        return data;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing record is replaced by an empty UserAuthInfo before it is invalidated, so
        // getData is non-null afterwards.
        if(null == data){
            data = new UserAuthInfo();
        }
        data.invalidate();

        // Only the list itself is defaulted; the images in it are not invalidated here.
        if(null == images){
            images = new ArrayList<>();
        }
    }

    public void setData(UserAuthInfo data) {
        this.data = data;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }
}
