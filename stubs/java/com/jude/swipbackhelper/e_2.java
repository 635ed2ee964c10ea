package com.jude.swipbackhelper;

/**
 * Stand-in for the swipe-back helper's listener (renamed): a() when a swipe starts,
 * a(fraction, offsetPx, towardClose) while it moves, b() when it closes the page, c() when it is
 * released short of closing and the page slides back.
 */
public interface e_2 {

    void a();

    void a(float fraction, int offset, boolean towardClose);

    void b();

    void c();
}
