package com.chanven.lib.cptr.header;

/**
 * Stand-in for the pull-to-refresh library's header listener (renamed): a(percent, type) while
 * the header moves, d() on reset, z() when the refresh begins, k() when it completes.
 */
public interface a_2 {

    void a(int value, int type);

    void d();

    void k();

    void z();
}
