/*
 * Sets size, margins, padding, elevation, alpha and text size on views, ignoring a null view, and
 * reports how much of a view is on screen. Size and margin setters share params, which falls back
 * to new WRAP_CONTENT MarginLayoutParams when the view has none, and write the params back with
 * setLayoutParams so the change triggers a new layout; dp values are converted through
 * ScreenUtils.
 */
package com.mobile.videonews.li.sdk.util;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View的尺寸、边距等设置。宽高传-1即MATCH_PARENT，-2即WRAP_CONTENT。
 */
public class ViewUtils {

    private static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without params, e.g. one not yet added to a parent, gets margin-capable ones
            // so setMargins works on it too.
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params(view);
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params(view);
        // Params of a parent that has no margins are left unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static void setMargins(View view, int width, int height, int left, int top, int right, int bottom) {
        setSize(view, width, height);
        setMargins(view, left, top, right, bottom);
    }

    /**
     * 设置宽高和左、上边距，右、下边距不变
     */
    public static void setViewSizeAndMargin(View view, int width, int height, int left, int top) {
        if (view == null) {
            return;
        }
        setSize(view, width, height);
        // setSize has just set the params, so they are not null here; right and bottom margins are
        // read back to keep them.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(left, top, mlp.rightMargin, mlp.bottomMargin);
            view.setLayoutParams(mlp);
        }
    }

    /**
     * 顶部留出状态栏高度加extraDp的内边距
     *
     * @return 状态栏高度（px）
     */
    public static int fitStatusBar(View view, float extraDp) {
        int statusBar = ScreenUtils.isImmersiveSupported() ? ScreenUtils.getStatusBarHeight() : 0;
        if (view != null) {
            // Replaces the top padding rather than adding to it, so calling again does not stack,
            // e.g. a 72px bar and 8dp at density 3 give 96px.
            view.setPadding(view.getPaddingLeft(), statusBar + ScreenUtils.dp2px(extraDp),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        return statusBar;
    }

    public static void setHeight(View view, float heightDp) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = params(view);
        lp.height = ScreenUtils.dp2px(heightDp);
        view.setLayoutParams(lp);
    }

    public static void setElevation(View view, float elevationDp) {
        if (view != null) {
            view.setElevation(ScreenUtils.dp2pxF(elevationDp));
        }
    }

    /**
     * 设置文字大小(sp)；传入布局时设置其中的各个TextView
     */
    public static void setTextSize(View view, float sizeSp) {
        // Recurses into nested layouts; views that are neither TextView nor ViewGroup are skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextSize(group.getChildAt(i), sizeSp);
            }
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * View在屏幕上可见部分的高度占自身高度的百分比
     */
    public static int getVisiblePercent(View view) {
        if (view == null || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect is false when no part is visible, giving 0.
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        // Integer division truncates, e.g. 149 of 300 visible pixels gives 49.
        return rect.height() * 100 / view.getHeight();
    }
}
