/*
 * Provides the search entry row at the top of the feed. It always spans the full width of the
 * staggered grid. Tapping the search text opens the search screen through AppRouter with the
 * context given to the constructor. bindData does nothing because the row shows no per-item
 * content.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class MainSearchHolder extends BaseRecyclerHolder implements FullSpanItem {
    private TextView searchView;

    public View getItemView() {
        return this.itemView;
    }

    /**
     * Returning true makes StaggeredGridAdapter stretch this row across every column when it is
     * attached.
     */
    @Override
    public boolean isFullSpan() {
        return true;
    }

    public MainSearchHolder(Context context, View itemView) {
        super(context, itemView);
        // The view is looked up once here. The click listener captures the constructor's context
        // for AppRouter.
        searchView = (TextView) findView(R.id.tv_search);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openSearch(context);
            }
        });
    }

    public static MainSearchHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_search, null, false);
        MainSearchHolder holder = new MainSearchHolder(context, view);
        return holder;
    }

    public void bindData(ItemDataBean data) {

    }
}
