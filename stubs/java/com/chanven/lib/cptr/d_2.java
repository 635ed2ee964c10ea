package com.chanven.lib.cptr;

/**
 * Stand-in for the pull-to-refresh library's UI handler (renamed), told of each step:
 * a(frame) reset, b(frame) pull begins, d(frame) refresh begins, c(frame) refresh complete,
 * a(frame, underTouch, status, indicator) the header moved.
 */
public interface d_2 {

    void a(PtrFrameLayout frame);

    void b(PtrFrameLayout frame);

    void d(PtrFrameLayout frame);

    void c(PtrFrameLayout frame);

    void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 indicator);
}
