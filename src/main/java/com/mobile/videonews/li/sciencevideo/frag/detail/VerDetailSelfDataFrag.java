/*
 * Lists detail items for a tag id taken from the fragment arguments, loaded through a
 * ListItemLoader. initPageViews gives the loader the tag id and page type, then refreshes while
 * handing over any items the adapter already holds. Each page-show report then refreshes again
 * without a seed list.
 */
package com.mobile.videonews.li.sciencevideo.frag.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ListItemLoader;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;

import java.util.List;

public class VerDetailSelfDataFrag extends VerDetailFrag {

    @Override
    public void initPageViews() {
        super.initPageViews();
        Bundle bundle = getArguments();
        // Without arguments, no tag id is set and refreshList(true, …) is never called.
        if (bundle == null) {
            return;
        }
        ((ListItemLoader)presenter).setSortKey(bundle.getString("tagId"));
        ((ListItemLoader)presenter).setFilterKey(getPageType());
        // 已有列表数据时一并交给加载器
        List list = adapter != null && adapter.getData() != null && adapter.getItemCount() > 0 ? adapter.getData() : null;
        ((ListItemLoader)presenter).refreshList(true,list);

    }

    /**
     * The loader gets contInfo from VerDetailFrag and uses layout_root as its container view.
     */
    @Override
    protected BaseListView createPresenter() {
        return new ListItemLoader(getContext(), this, contInfo) {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) VerDetailSelfDataFrag.this.findView(R.id.layout_root);
            }
        };
    }

    @Override
    protected void reportPageShow() {
        super.reportPageShow();
        ((ListItemLoader)presenter).refreshList(false,null);
    }
}
