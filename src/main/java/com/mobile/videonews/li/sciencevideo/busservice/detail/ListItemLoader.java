/*
 * Extends ContentDetailLoader with a second request handle, pendingRequest, which is cancelled
 * together with the base requests. It also adds a way to rebuild the inherited loadedContIds set
 * from a list already on screen.
 */
package com.mobile.videonews.li.sciencevideo.busservice.detail;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.request.RequestHandle;

import java.util.List;

public class ListItemLoader extends ContentDetailLoader {

    private String sortKey;
    private String filterKey;
    /**
     * Cancelled and reset to null by cancelRequests and by cancelRequest.
     */
    protected RequestHandle pendingRequest;

    public ListItemLoader(Context context, BaseView baseView, ListContInfo info) {
        super(context, baseView, info);
    }


    /**
     * An empty key skips cancelling; any other key cancels pendingRequest, whatever the key's
     * value.
     */
    private void cancelRequest(String key) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        if (null != pendingRequest) {
            pendingRequest.cancel();
            pendingRequest=null;
        }
    }

    /**
     * Only a refresh does anything: loadedContIds is cleared, then each ListContInfo carried in an
     * ItemDataBean of the list goes through isDuplicate, whose result is ignored; other items and
     * a null list are skipped.
     */
    public void refreshList(boolean isRefresh, List<Object> list) {
        if (isRefresh) {
            loadedContIds.clear();
            if (null != list) {
                for (Object obj : list) {
                    if (obj instanceof ItemDataBean) {
                        ItemDataBean bean = (ItemDataBean) obj;
                        if (bean.getData() instanceof ListContInfo) {
                            isDuplicate((ListContInfo) bean.getData());
                        }
                    }
                }
            }
        }
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        if (null != pendingRequest) {
            pendingRequest.cancel();
            pendingRequest=null;
        }
    }

}
