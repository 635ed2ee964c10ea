package com.chanven.lib.cptr.g;

/**
 * Stand-in for the pull-to-refresh library's position indicator (renamed): c() is the header's
 * current offset in pixels, f() the offset before the last move.
 */
public class a_2 {
    private int current;
    private int last;

    public void moveTo(int offset) {
        last = current;
        current = offset;
    }

    public int c() {
        return current;
    }

    public int f() {
        return last;
    }
}
