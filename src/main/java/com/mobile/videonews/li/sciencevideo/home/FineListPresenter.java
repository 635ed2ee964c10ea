/*
 * Loads the fine-content list one page at a time and turns each returned item into list cards
 * according to its object type. The cards then go to the shared list base for ad-exposure
 * reporting and display. A refresh requests the fixed first-page path. Later pages reuse the
 * nextUrl that buildCards stored from the previous response, so loadData(false) depends on an
 * earlier response having set it. Responses come back through requestFineList's callback into
 * buildCards, and errors go to onLoadError.
 */
package com.mobile.videonews.li.sciencevideo.home;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.main.TabSelectProtocol;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class FineListPresenter extends DedupList {


	public FineListPresenter(Context context, BaseView baseView) {
		super(context, baseView);
	}


	@Override
	public void loadData(boolean isRefresh) {
		super.loadData(isRefresh);
		if (isRefresh) {
			requestFineList("/content/fineList");
		} else {
			requestFineList(this.nextUrl);
		}
	}

	public void buildCards(final TabSelectProtocol headLineProtocol) {
		// Stored before any cards are built, so the next loadData(false) continues from the page
		// this response points to.
		nextUrl = headLineProtocol.getNextUrl();
		final List result = new ArrayList();
		if(headLineProtocol.getData() != null && headLineProtocol.getData().size() != 0){
			for(int i = 0;i < headLineProtocol.getData().size();i++){
				final TabSelectInfo tabSelectInfo = headLineProtocol.getData().get(i);
				if(tabSelectInfo != null){
					// Object types 6 and 4 both produce card type 10002. Object types not handled
					// in this chain produce no card and are dropped from the page.
					if(6 == tabSelectInfo.getObjectType() || 4 == tabSelectInfo.getObjectType()){
						final ItemDataBean itemDataBean2 = new ItemDataBean();
						itemDataBean2.setData(tabSelectInfo);
						itemDataBean2.setCardType(10002);
						result.add(itemDataBean2);
					}else if(7 == tabSelectInfo.getObjectType()){
						final ItemDataBean itemDataBean = new ItemDataBean();
						itemDataBean.setData(tabSelectInfo);
						itemDataBean.setCardType(10001);
						result.add(itemDataBean);
					}else if(9 == tabSelectInfo.getObjectType()){
						if(tabSelectInfo.getUserList() != null && tabSelectInfo.getUserList().size() != 0){
							for(int j = 0;j < tabSelectInfo.getUserList().size();j++){
								if(j == 0){
									final ItemDataBean itemDataBean3 = new ItemDataBean();
									itemDataBean3.setData(tabSelectInfo);
									itemDataBean3.setCardType(10003);
									result.add(itemDataBean3);
								}
								final ItemDataBean itemDataBean = new ItemDataBean();
								if(j == tabSelectInfo.getUserList().size() - 1){
									itemDataBean.setTag(true);
								}else{
									itemDataBean.setTag(false);
								}
								itemDataBean.setCardType(10004);
								itemDataBean.setData(tabSelectInfo.getUserList().get(j));
								result.add(itemDataBean);
							}
						}
					}else if (8 == tabSelectInfo.getObjectType()){
						final ItemDataBean itemDataBean = new ItemDataBean();
						itemDataBean.setCardType(10005);
						itemDataBean.setData(tabSelectInfo);
						result.add(itemDataBean);
					} else if(26 == tabSelectInfo.getObjectType()){
						final ItemDataBean itemDataBean = new ItemDataBean();
						itemDataBean.setData(tabSelectInfo);
						itemDataBean.setCardType(10006);
						result.add(itemDataBean);
					}
				}
			}

		}
		// Runs even when result is empty, so a response without data still reaches onDataLoaded.
		reportAdExposure(result,context);
		onDataLoaded(result, false);

	}



	private void requestFineList(final String fineList) {
		request = ApiRequests.getTabSelect(fineList, new ResultCallback<TabSelectProtocol>() {
					@Override
					public void onResult(final TabSelectProtocol result) {
						buildCards(result);
					}

					@Override
					public void onError(String code, String desc) {
						onLoadError(code, desc);
					}

					@Override
					public void onFinish() {
					}
				}
		);
	}


	/**
	 * Both protocol hooks return null; the request itself is made through ApiRequests in
	 * requestFineList.
	 */
	@Override
	public BaseProtocol createProtocol(Class cls) {
		return null;
	}

	@Override
	public String getRequestTag() {
		return null;
	}
}
