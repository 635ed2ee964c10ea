/*
 * Shows a full-screen, focusable list of two to four item views over a mask on the activity, with
 * the last title placed on the cancel item. A tap on an item goes to the click interceptor first.
 * If the interceptor does not take it, the tapped index is stored and the window closes 200 ms
 * later. Releasing a touch above or below the panel also closes it. The mask is turned on in
 * showAtPosition, or by a delayed handler message from scheduleDim, and turned off by dismiss and
 * by the dismiss listener, which then calls the PopupCallback.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class ClarityPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Handler message that shows the mask again through setDimmed(false); dismiss removes any
     * pending one.
     */
    private static final int MSG_SHOW_DIM = 1;

    private static final int MSG_HIDE_DIM = 2;

    private View contentView;

    /**
     * Item views in the same order as the titles, so each view's tag and index match the title it
     * shows; the array length is titles.length.
     */
    private TextView[] clarityViews;

    private int itemCount;

    private LayoutInflater inflater;

    private Activity activity;

    private ClarityClickInterceptor clickInterceptor;

    private Handler handler;

    private PopupCallback callback;

    private RelativeLayout backgroundLayout;

    private TextView titleView;

    /**
     * Index of the last item click that was not intercepted. It starts at 0 and is left unchanged
     * when the window closes from a touch outside the panel.
     */
    private int selectedIndex;


    /**
     * @param titles texts of the items, the last one is shown on the cancel item
     */
    public ClarityPopupWindow(Activity context, String[] titles) {
        this.activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            contentView = inflater.inflate(R.layout.ppw_settings_name_bottom, null);
        }

        itemCount = titles.length;
        clarityViews = new TextView[itemCount];

        bindClarityItems(titles);
        ScreenUtils.getScreenWidth();
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.custom_popup);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.li_read_btn)));
        // Consumes every touch on the background. Any ACTION_UP outside the panel dismisses,
        // while items handle their own clicks.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View panel = contentView.findViewById(R.id.rv_ppw);
                int height = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the vertical position is checked. With a panel from y 900 to 1400, a
                    // release at y 600 closes the window, while one at y 1000 keeps it open
                    // wherever x lies.
                    if (height < panel.getTop() || height > panel.getBottom()) {
                        dismiss();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return true;
            }
        });

        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);
        // The no-argument Handler binds to the looper of the constructing thread, so the window
        // must be built on a thread that has a looper, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SHOW_DIM) {
                    ClarityPopupWindow.this.setDimmed(false);
                } else if (msg.what == MSG_HIDE_DIM) {
                    ClarityPopupWindow.this.setDimmed(true);
                }
            }
        };
        // Runs inside super.dismiss(), so a clicked index is already in selectedIndex and the
        // callback can read it through getSelectedIndex.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                CommonUtils.setShareMaskColorAndVisible(activity, false,R.color.black_p40);
                if (callback != null) {
                    callback.onPopupDismiss();
                }
            }
        });
    }



    @Override
    public void dismiss() {
        super.dismiss();

        // Removes a delayed MSG_SHOW_DIM from scheduleDim so the mask does not come back after the
        // window has closed; setDimmed(true) then hides the mask.
        handler.removeMessages(MSG_SHOW_DIM);
        setDimmed(true);
    }

    @Override
    public void onClick(View v) {
        // Each item view carries its index as an Integer tag set in bindClarityItems.
        // clickInterceptor is called without a null check, so it must be set before the first
        // click; returning true leaves both the selection and the window unchanged.
        int idx = (Integer) v.getTag();
        if (clickInterceptor.intercept(v, idx)) {
            return;
        }

        setSelectedIndex(idx);
        // The window closes after 200 ms on the background view's queue. The items' look is not
        // changed here; updateSelection or setItemSelected do that.
        backgroundLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);

    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }


    /**
     * true hides the mask and false shows it. Does nothing before the background view is found or
     * without an activity.
     */
    public void setDimmed(boolean dismissed) {
        if (backgroundLayout == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        CommonUtils.setShareMaskColorAndVisible(activity, !dismissed,R.color.black_p40);
    }


    /**
     * Highlights one item without resetting the others; idx must lie between 0 and itemCount - 1.
     */
    public void setItemSelected(int idx) {
        TextView tv = clarityViews[idx];
        tv.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
        tv.setBackgroundResource(R.drawable.bg_set_clar_pop);
    }



    public void setClickInterceptor(ClarityClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    public interface ClarityClickInterceptor {
        boolean intercept(View v, int idx);
    }

    private void setTitleUnclickable(String title) {
        if (title == null || contentView == null) {
            return;
        }
        titleView = (TextView) contentView.findViewById(R.id.tv_defin_title);
        titleView.setClickable(false);

    }

    public void setSelectedIndex(int idx) {
        selectedIndex = idx;
    }

    private void bindClarityItems(String[] titles) {
        if (titles.length <= 0 || contentView == null) {
            return;
        }

        TextView mClar1 = (TextView) contentView.findViewById(R.id.tv_clar1);
        TextView mClar2 = (TextView) contentView.findViewById(R.id.tv_clar2);
        TextView mClar3 = (TextView) contentView.findViewById(R.id.tv_clar3);
        TextView mCancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        if (titles.length == 2) {
            mClar1.setVisibility(View.VISIBLE);
            mClar2.setVisibility(View.GONE);
            mClar3.setVisibility(View.GONE);
            mCancle.setVisibility(View.VISIBLE);
            clarityViews[0] = mClar1;
            clarityViews[1] = mCancle;
        } else if (titles.length == 3) {
            mClar1.setVisibility(View.VISIBLE);
            mClar2.setVisibility(View.VISIBLE);
            mClar3.setVisibility(View.GONE);
            mCancle.setVisibility(View.VISIBLE);
            clarityViews[0] = mClar1;
            clarityViews[1] = mClar2;
            clarityViews[2] = mCancle;
        } else if (titles.length == 4) {
            mClar1.setVisibility(View.VISIBLE);
            mClar2.setVisibility(View.VISIBLE);
            mClar3.setVisibility(View.VISIBLE);
            mCancle.setVisibility(View.VISIBLE);
            clarityViews[0] = mClar1;
            clarityViews[1] = mClar2;
            clarityViews[2] = mClar3;
            clarityViews[3] = mCancle;
        }
        for (int idx = 0; idx < clarityViews.length; ++idx) {
            clarityViews[idx].setTag(idx);
            clarityViews[idx].setText(titles[idx]);
            clarityViews[idx].setOnClickListener(this);
        }
    }

    /**
     * 更新选项的选中状态
     *
     * @param idx 选中项的序号
     */
    public void updateSelection(int idx) {
        // Every item is restyled, so an index outside 0 to itemCount - 1 leaves all items
        // unselected.
        for (int itemIdx = 0; itemIdx < itemCount; ++itemIdx) {
            if (itemIdx == idx) {
                TextView tv = clarityViews[itemIdx];
                tv.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
                tv.setBackgroundResource(R.drawable.bg_set_clar_pop);
            } else {
                TextView tv = clarityViews[itemIdx];
                tv.setTextColor(activity.getResources().getColor(R.color.li_assist_text_color));
                tv.setBackgroundResource(R.color.li_common_white);
                Resources res = activity.getResources();
                ColorStateList menuColor = createTextColors(res.getColor(R.color.li_assist_text_color), res.getColor(R.color.li_common_text_color),
                        res.getColor(R.color.li_common_text_color), res.getColor(R.color.li_assist_text_color));
                // This color list replaces the plain color set a few lines above. Unselected items
                // therefore show the assist color, and the common text color while pressed.
                tv.setTextColor(menuColor);
            }
        }
    }

    /**
     * Only true does anything: it posts MSG_SHOW_DIM to show the mask after 400 ms, unless dismiss
     * runs first.
     */
    public void scheduleDim(boolean closed) {
        if (closed) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_DIM, 400);
        }
    }

    public void showAtPosition(View parent, int gravity, int x, int y) {
        if (null != callback) {
            callback.onPopupShow();
        }
        CommonUtils.setShareMaskColorAndVisible(activity, true,R.color.black_p40);
        showAtLocation(parent, gravity, x, y);
    }

    private ColorStateList createTextColors(int normalColor, int pressedColor, int menuActivatedColor, int menuNormalColor) {
        // A ColorStateList uses the first row whose states all match, so the order matters. A
        // pressed, enabled view takes pressedColor from row 0 before row 2 could give it
        // normalColor, and the empty last row is the fallback for any other state.
        int[] colors = new int[]{pressedColor, menuActivatedColor, normalColor, menuActivatedColor, menuNormalColor, normalColor};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
