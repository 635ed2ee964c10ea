package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the pull-to-refresh library's load-more listener (renamed): a() loads the next
 * page.
 */
public interface e_2 {

    void a();
}
