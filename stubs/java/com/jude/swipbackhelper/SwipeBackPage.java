package com.jude.swipbackhelper;

/**
 * Stand-in for the swipe-back helper's activity page: the page of d_2 with the settings that the
 * activities chain. The plain gesture of SwipeBackLayout has no relate, edge or offset settings,
 * so b(boolean), f(boolean), d(int) and a(int) leave it as it is.
 */
public class SwipeBackPage extends d_2 {

    SwipeBackPage(SwipeBackLayout layout) {
        super(layout);
    }

    @Override
    public SwipeBackPage b(float sensitivity) {
        super.b(sensitivity);
        return this;
    }

    @Override
    public SwipeBackPage c(boolean enable) {
        super.c(enable);
        return this;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        return c(enable);
    }

    public SwipeBackPage b(boolean relateEnable) {
        return this;
    }

    public SwipeBackPage f(boolean edgeOnly) {
        return this;
    }

    public SwipeBackPage d(int relateOffset) {
        return this;
    }

    public SwipeBackPage a(int edgeFlag) {
        return this;
    }

    @Override
    public SwipeBackPage a(e_2 listener) {
        super.a(listener);
        return this;
    }
}
