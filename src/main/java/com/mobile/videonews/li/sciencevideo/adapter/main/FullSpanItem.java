package com.mobile.videonews.li.sciencevideo.adapter.main;

/**
 * StaggeredGridAdapter checks this when a holder attaches.
 */
public interface FullSpanItem {
    /**
     * Whether the item spans the full row of a staggered grid
     * @return true to span the full row
     */
    boolean isFullSpan();
}
