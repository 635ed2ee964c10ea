/*
 * Holds a paged list of CashInfo records together with a single AccountInfo. invalidate defaults
 * the list to an empty one and invalidates each record, but it does not touch userAccount, so
 * getUserAccount can return null when the response lacks it. operateData is inherited from the
 * base class.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.mine;

import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AccountInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CashInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class CashListProtocol extends BaseNextUrlProtocol {

    private List<CashInfo> data;
    private AccountInfo userAccount;


    public List<CashInfo> getData() {
        return data;
    }

    public AccountInfo getUserAccount() {
        return userAccount;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
            data = new ArrayList<>();
        }
        for (CashInfo cashInfo : data) {
            cashInfo.invalidate();
        }
    }


    public void setData(List<CashInfo> data) {
        this.data = data;
    }

    public void setUserAccount(AccountInfo userAccount) {
        this.userAccount = userAccount;
    }
}
