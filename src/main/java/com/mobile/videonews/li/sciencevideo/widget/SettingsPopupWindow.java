/*
 * Full-screen, focusable menu of up to four items over a mask on the activity, with an optional
 * title made non-clickable. A tap on an item goes to the click interceptor first. If the
 * interceptor does not take it, the items are restyled when updateOnClick is set, the index is
 * stored and the window closes 200 ms later. Releasing a touch above or below the panel also
 * closes it. The mask is shown by showAtPosition and by a delayed message from scheduleDim, and
 * hidden by dismiss and by the dismiss listener, which also calls the PopupCallback.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class SettingsPopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int MSG_SHOW_DIM = 1;

    private static final int MSG_HIDE_DIM = 2;

    private View contentView;

    private TextView[] clarityViews;

    private int itemCount;

    private LayoutInflater inflater;

    private Activity activity;

    private SettingsClickInterceptor clickInterceptor;

    private Handler handler;

    /**
     * When true, the default, a click restyles the items through updateSelection before the window
     * closes.
     */
    private boolean updateOnClick = true;

    private PopupCallback callback;

    private RelativeLayout backgroundLayout;

    private TextView titleView;

    private int selectedIndex;



    public SettingsPopupWindow(Activity context, String title, String[] titles) {
        this.activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            contentView = inflater.inflate(R.layout.ppw_settings_new_bottom, null);
        }

        itemCount = titles.length;
        clarityViews = new TextView[itemCount];

        // titleView stays null when title is null; adjustTitleSize relies on it being set.
        setTitleUnclickable(title);

        bindClarityItems(titles);
        int screenWidth = ScreenUtils.getScreenWidth();
        final int screenHeight = ScreenUtils.getScreenHeight();
        setContentView(contentView);

        // Sized from the ScreenUtils screen width and height, not MATCH_PARENT.
        setWidth(screenWidth);
        setHeight(screenHeight);
        setFocusable(true);
        setAnimationStyle(R.style.custom_popup);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.li_read_btn)));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View panel = contentView.findViewById(R.id.rv_ppw);
                // Only y is compared with the panel's top and bottom, so a release beside the
                // panel but within its height leaves the window open.
                int height = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Any release outside the menu panel closes the menu. Item views
                    // take their own clicks first.
                    if (height < panel.getTop() || height > panel.getBottom()) {
                        dismiss();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return true;
            }
        });

        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ppw_bg);
        // The no-argument Handler binds to the constructing thread's looper, so the window must be
        // built on a thread that has one, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SHOW_DIM) {
                    SettingsPopupWindow.this.setDimmed(false);
                } else if (msg.what == MSG_HIDE_DIM) {
                    SettingsPopupWindow.this.setDimmed(true);
                }
            }
        };
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs inside super.dismiss(), after a clicked index has been stored, so
                // onPopupDismiss can read it through getSelectedIndex.
                CommonUtils.setShareMaskColorAndVisible(activity,false,R.color.black_p40);
                if (callback != null) {
                    callback.onPopupDismiss();
                }
            }
        });
    }



    @Override
    public void dismiss() {
        super.dismiss();

        setDimmed(true);
    }

    @Override
    public void onClick(View v) {
        // Tags are the indices set in bindClarityItems. clickInterceptor has no null check, so it
        // must be set before the first click; returning true leaves both the selection and the
        // window as they are.
        int idx = (Integer) v.getTag();
        if (clickInterceptor.intercept(v, idx)) {
            return;
        }

        if (updateOnClick) {
            updateSelection(idx);
        }

        setSelectedIndex(idx);
        // The 200 ms delay keeps the window, with any restyling done above, on screen briefly
        // before it closes.
        backgroundLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    private void setTitleUnclickable(String title) {
        if (title == null || contentView == null) {
            return;
        }
        titleView = (TextView) contentView.findViewById(R.id.tv_defin_title);
        titleView.setClickable(false);

    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }


    public void setItemSelected(int idx) {
        TextView tv = clarityViews[idx];
        tv.setTextColor(activity.getResources().getColor(R.color.li_common_text_color));
        tv.setBackgroundResource(R.drawable.bg_set_clar_pop);
    }



    public void setClickInterceptor(SettingsClickInterceptor clickInterceptor) {
        this.clickInterceptor = clickInterceptor;
    }

    public interface SettingsClickInterceptor {
        boolean intercept(View v, int idx);
    }


    /**
     * Only the exact text "RecordAtyExit" changes anything, setting the title to 16 sp. titleView
     * is set only when the constructor got a non-null title, so this needs one.
     */
    public void adjustTitleSize(String titlesTxt) {
        if (TextUtils.isEmpty(titlesTxt)) {
            return;
        }
        if (titlesTxt.equals("RecordAtyExit") && contentView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * true hides the mask and false shows it. Does nothing without the background view or the
     * activity.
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

    public void setUpdateOnClick(boolean update) {
        updateOnClick = update;
    }

    private void bindClarityItems(String[] titles) {
        if (titles.length <= 0 || contentView == null) {
            return;
        }

        final int[] indices = {R.id.tv_clar1, R.id.tv_clar2, R.id.tv_clar3, R.id.tv_clar4};
        // Items map in order to four fixed view ids, so titles may hold at most four entries. Only
        // the count of titles is used here; no title text is put on the views.
        for (int idx = 0; idx < clarityViews.length; ++idx) {
            TextView tv = (TextView) contentView.findViewById(indices[idx]);
            clarityViews[idx] = tv;
            tv.setTag(idx);
            tv.setOnClickListener(this);
        }
    }

    public void setSelectedIndex(int idx) {
        selectedIndex = idx;
    }

    /**
     * 更新选项的选中状态
     *
     * @param idx 选中项的序号
     */
    public void updateSelection(int idx) {
        // Every item is restyled, so an index outside 0 to itemCount - 1 leaves all items
        // unselected; unselected items end with the color list, not the plain color.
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
                tv.setTextColor(menuColor);
            }
        }
    }

    /**
     * Only true does anything: MSG_SHOW_DIM is posted to show the mask again after 400 ms.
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
        // The first row whose states all match wins: a pressed, enabled view gets pressedColor
        // from row 0, and the empty last row gives normalColor for any other state.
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
