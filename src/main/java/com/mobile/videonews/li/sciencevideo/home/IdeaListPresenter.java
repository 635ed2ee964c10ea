/*
 * Builds the idea list from paged responses. On a refresh it requests getRequestUrl() and prepends
 * header cards: collection cards, a titled block of top works and an optional wrapped-object card.
 * If both the data list and the top list are empty, a single empty-state card is added instead.
 * Every page then appends its non-duplicate data items as video or image cards, numbered by the
 * position field across pages. nextUrl from each response drives the next load-more, and
 * getRequestUrl and getEmptyTextResId are public, non-final hooks that a subclass can override.
 */
package com.mobile.videonews.li.sciencevideo.home;

import android.content.Context;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.home.IdeaProtocol;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:创意列表
 */
public class IdeaListPresenter extends DedupList {

    /**
     * Running index given to data cards through setPosition. It is reset only on refresh, so
     * load-more pages continue the count.
     */
    int position = 0;


    public IdeaListPresenter(Context context, BaseView view) {
        super(context, view);
    }


    @Override
    public void loadData(boolean isReference) {
        super.loadData(isReference);
        if (isReference) {
            requestIdeas(getRequestUrl());
        } else {
            requestIdeas(nextUrl);
        }
    }

    public void buildCards(final IdeaProtocol mIdeaProtocol) {
        nextUrl = mIdeaProtocol.getNextUrl();
        List result = new ArrayList();
        // Reads the inherited isRefresh flag, so header cards are built only for the first page.
        if (isRefresh) {
            //顶部话题列表
            position = 0;
            // Since && binds tighter than ||, this holds when either the data list or the top list
            // is non-empty. A response that has only collections falls through to the empty-state
            // card.
            if (mIdeaProtocol.getData() != null && mIdeaProtocol.getData().size() != 0 || mIdeaProtocol.getTopContList() != null && mIdeaProtocol.getTopContList().size() != 0) {
                // Counts the collection cards added so far. It later serves as the insertion index
                // that puts the works title directly after those cards.
                int collectTop = 0;
                if (mIdeaProtocol.getCollectionList() != null && mIdeaProtocol.getCollectionList().size() > 0) {
                    for (final CollectionInfo topicCollectionTagInfo : mIdeaProtocol.getCollectionList()) {
                        // Collections with a null or empty content list are skipped and do not
                        // advance collectTop.
                        if (topicCollectionTagInfo != null && topicCollectionTagInfo.getContList() != null && topicCollectionTagInfo.getContList().size() > 0) {
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setCardType(1006);
                            itemDataBean.setPosition(collectTop);
                            itemDataBean.setPageType("more");
                            itemDataBean.setData(topicCollectionTagInfo);
                            result.add(itemDataBean);
                            collectTop++;
                        }
                    }
                }
                if (mIdeaProtocol.getTopContList() != null && mIdeaProtocol.getTopContList().size() > 0) {
                    int leftCount = 0;
                    for (final ListContInfo mListContInfo : mIdeaProtocol.getTopContList()) {
                        // Only top items with content type "1" become cards, and each one's
                        // childPos counts up from 0.
                        if ("1".equals(mListContInfo.getContType())) {
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setCardType(4);
                            itemDataBean.setChildPos(leftCount);
                            itemDataBean.setData(mListContInfo);
                            result.add(itemDataBean);
                            leftCount++;
                        }
                    }
                    if (leftCount > 0) {
                        ItemDataBean itemDataBean = new ItemDataBean();
                        itemDataBean.setCardType(5);
                        itemDataBean.setData(CommonUtils.getFormattedString(R.string.title_works));
                        // The title is inserted at index collectTop, ahead of the works cards even
                        // though it is added after them. For example, 2 collections and 3 works
                        // give [1006, 1006, 5, 4, 4, 4].
                        result.add(collectTop, itemDataBean);

                        // An odd number of works gets one extra type-4 card with null data, which
                        // makes the count even. With 3 works the filler gets childPos 3.
                        if(leftCount % 2 !=0){
                            ItemDataBean itemDataBean1 = new ItemDataBean();
                            itemDataBean1.setCardType(4);
                            itemDataBean1.setChildPos(leftCount);
                            itemDataBean1.setData(null);
                            result.add(itemDataBean1);
                        }
                    }
                }

                if(mIdeaProtocol.getObjectWrap() != null && 7 == mIdeaProtocol.getObjectWrap().getObjectType()){
                    ItemDataBean itemDataBean4 = new ItemDataBean();
                    itemDataBean4.setData(mIdeaProtocol.getObjectWrap());
                    itemDataBean4.setCardType(10007);
                    result.add(itemDataBean4);
                }
            } else {
                // The empty-state card's data is the string resource id from getEmptyTextResId.
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(2);
                itemDataBean.setData(getEmptyTextResId());
                result.add(itemDataBean);
            }
        }

        if (mIdeaProtocol.getData() != null && mIdeaProtocol.getData().size() > 0) {
            for (int i = 0; i < mIdeaProtocol.getData().size(); i++) {
                final ItemDataBean itemDataBean = new ItemDataBean();
                final ListContInfo info = mIdeaProtocol.getData().get(i);
                // isDuplicate comes from DedupList. Skipped items get no card and do not advance
                // position.
                if (!isDuplicate(info)) {
                    if ("1".equals(info.getContType())) {
                        itemDataBean.setCardType(11);
                        // The player size comes first from the cover picture and is then replaced
                        // by the first play video's size when one exists. This path requires
                        // info.getPic() to be non-null.
                        itemDataBean.updatePlayerInfo(info.getPic().getWidth(), info.getPic().getHeight());
                        if (info.getPlayVideos() != null && info.getPlayVideos().size() > 0) {
                            itemDataBean.updatePlayerInfo(info.getPlayVideos().get(0).getWidth(), info.getPlayVideos().get(0).getHeight());
                            itemDataBean.updateVideoInfo(info.getPlayVideos().get(0).getWidth(), info.getPlayVideos().get(0).getHeight());
                        }
                    } else {
                        // Any content type other than "1" becomes card 16, sized by its first
                        // image if it has one.
                        itemDataBean.setCardType(16);
                        if (info.getImages() != null && info.getImages().size() > 0) {
                            itemDataBean.updatePlayerInfo(info.getImages().get(0).getWidth(), info.getImages().get(0).getHeight());
                        }
                    }
                    itemDataBean.setPosition(position);
                    itemDataBean.setData(info);
                    result.add(itemDataBean);
                    position++;
                }
            }
        }

        // Runs on every page, even when no card was added.
        reportAdExposure(result, context);
        onDataLoaded(result, false);
    }

    /**
     * cancelRequests() runs before every request, whether refresh or load-more.
     */
    protected void requestIdeas(final String url) {
        // Runs before the new handle is assigned to request, which this call overwrites.
        cancelRequests();
        request = ApiRequests.getIdeaById(url, new ResultCallback<IdeaProtocol>() {
                    @Override
                    public void onResult(IdeaProtocol result) {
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

    @Override
    public BaseProtocol createProtocol(Class cls) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    /**
     * Fixed path for the first page; later pages use nextUrl instead.
     */
    public String getRequestUrl() {
        return "/content/ideaList";
    }

    /**
     * Resource id stored in the empty-state card when a refresh returns no data or top works.
     */
    public int getEmptyTextResId(){
        return R.string.no_idea;
    }
}
