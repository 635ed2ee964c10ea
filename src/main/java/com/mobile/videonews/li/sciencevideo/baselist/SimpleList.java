/*
 * Concrete list presenter that adds nothing to BaseListView and returns null for the protocol and
 * the request tag.
 */
package com.mobile.videonews.li.sciencevideo.baselist;

import android.content.Context;

import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class SimpleList extends BaseListView {
    public SimpleList(Context context, BaseView baseView) {
        super(context, baseView);
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
