package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the pull-to-refresh library's OnLoadMoreListener under its real member name: the
 * load-more listener e_2, whose a() calls loadMore().
 */
public interface OnLoadMoreListener extends e_2 {

    void loadMore();

    @Override
    default void a() {
        loadMore();
    }
}
