/*
 * Loads pages of uploaded content for one upload key and shows each page as a single row. loadData
 * asks with an empty address on refresh or with nextUrl for more. requestUpload cancels any
 * pending request, sends the call with uploadKey, keeps the reply in uploadProtocol and passes it
 * to bindUploadData. bindUploadData wraps the whole item list in one type 501 row. Errors go to
 * onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.upload;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.CommonUploadProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class UploadListPresenter extends BaseListView {
    private String uploadKey;

    /**
     * Latest successful reply, null until the first one arrives; read through getUploadProtocol.
     */
    private CommonUploadProtocol uploadProtocol = null;

    public UploadListPresenter(String uploadKey, Context ctx, BaseView baseView) {
        super(ctx, baseView);
        this.uploadKey = uploadKey;
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            requestUpload("");
        } else {
            requestUpload(nextUrl);
        }
    }

    public CommonUploadProtocol getUploadProtocol() {
        return uploadProtocol;
    }

    public void bindUploadData(CommonUploadProtocol protocol) {
        // Saved first, so the following page is requested from this address.
        nextUrl = protocol.getNextUrl();
        List<Object> pageCindatas = new ArrayList<>();
        // A page with null or no items hands an empty row list, not an empty-state row, to
        // onDataLoaded.
        if (protocol.getData() != null && !protocol.getData().isEmpty()) {
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(501);
            itemDataBean.setData(protocol.getData());
            pageCindatas.add(itemDataBean);
        }
        onDataLoaded(pageCindatas,false);
    }

    public void requestUpload(String url) {
        // Dropping the pending request first means request only ever holds the newest call.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getPointContentList(url, uploadKey, new ResultCallback<CommonUploadProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(CommonUploadProtocol result) {
                uploadProtocol = result;
                bindUploadData(result);
            }

            @Override
            public void onError(String code, String message) {
                onLoadError(code, message);
            }
        });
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
