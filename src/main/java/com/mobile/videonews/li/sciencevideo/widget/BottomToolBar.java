/*
 * Bottom toolbar widget that inflates one layout into itself, fills two icon slots according to a
 * named menu, and reports taps to a single listener as string tags. applyMenu (or showMenu) copies
 * tags from the menu's button array onto the slots through showButtons. setButtonVisible,
 * setButtonEnabled, getButton and setBarEnabled then find slots by those tags, so they affect
 * slots only after a menu has been applied. The back, browser, refresh, speech and close views get
 * fixed tags in bindListeners. The fullScreen flag keeps the detail menu and setSpeechEnabled from
 * showing the divider again.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;

public class BottomToolBar extends LinearLayout implements View.OnClickListener {

    /**
     * Menu keys accepted by applyMenu. Any other string matches no branch and leaves every view
     * unchanged.
     */
    public static final String MENU_IN_LINK = "MENU_IN_LINK";
    public static final String MENU_OUT_LINK = "MENU_OUT_LINK";
    public static final String MENU_DETAIL = "MENU_DETAIL";
    public static final String MENU_LIVE = "MENU_LIVE";
    public static final String MENU_IMAGE = "MENU_IMAGE";


    /**
     * Button tags are stored as view tags and are the exact strings passed to
     * OnToolBarClickListener.onButtonClick.
     */
    public static final String BUTTON_START_BROWSER = "BUTTON_START_BROWSER";
    public static final String BUTTON_START_BROWSER_REFRESH = "BUTTON_START_BROWSER_REFRESH";
    public static final String BUTTON_COMMENT = "BUTTON_COMMENT";
    public static final String BUTTON_COLLECT = "BUTTON_COLLECT";
    public static final String BUTTON_LIKE = "BUTTON_LIKE";
    public static final String BUTTON_SHARE = "BUTTON_SHARE";
    public static final String BUTTON_REFRESH = "BUTTON_REFRESH";
    public static final String BUTTON_BAR_CLOSE = "BUTTON_BAR_CLOSE";
    public static final String BUTTON_BAR_BACK = "BUTTON_BAR_BACK";
    public static final String BUTTON_SPEECH = "BUTTON_SPEECH";

    /**
     * Slots are filled from the first entries of each array, and entries past the two slots are
     * dropped. For example, the in-link menu shows only REFRESH and COMMENT.
     */
    private String[] menuInLinkButtons = {BUTTON_REFRESH, BUTTON_COMMENT, BUTTON_COLLECT, BUTTON_SHARE};
    private String[] menuDetailButtons = {BUTTON_SHARE, BUTTON_COLLECT};
    private String[] menuLiveButtons = {BUTTON_SHARE, BUTTON_COLLECT, BUTTON_LIKE};
    private String[] menuImageButtons = {BUTTON_LIKE, BUTTON_SHARE,};
    private String[] menuOutLinkButtons = {BUTTON_SHARE};

    private Context context;
    private View contentView;

    private View dividerLine;

    private LinearLayout outBrowserLayout;
    private View browserLayout;
    private TextView speechText;
    private ImageView browserRefreshButton;
    private ImageView backButton;
    /**
     * buttons and buttonLayouts are parallel: index i in both lists is the same slot, and
     * showButtons indexes both lists with the same i.
     */
    private ArrayList<ImageView> buttons;
    /**
     * Checked states returned by isButtonChecked. collected is written only through setCollected.
     */
    private boolean collected;
    private boolean liked;

    private View bottomBarLayout;
    private View closeButton;
    private ArrayList<View> buttonLayouts;
    private ImageView button1;
    private ImageView button2;
    private View button1Layout;
    private View button2Layout;

    private OnToolBarClickListener toolBarListener;
    /**
     * Set once by setFullScreenStyle and never cleared by the code here.
     */
    private boolean fullScreen = false;

    public interface OnToolBarClickListener {
        void onButtonClick(String buttonTag);
    }

    public BottomToolBar(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindListeners();
    }

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // explicit MATCH_PARENT/WRAP_CONTENT params passed to addView supply them.
        contentView = View.inflate(context, R.layout.view_bottom_toolbar, null);
        buttons = new ArrayList<>();
        backButton = (ImageView) contentView.findViewById(R.id.iv_back);
        dividerLine = contentView.findViewById(R.id.view_line);
        outBrowserLayout = (LinearLayout) contentView.findViewById(R.id.lv_bottom_out_browser);
        browserLayout = contentView.findViewById(R.id.ll_bottom_browser);
        browserRefreshButton = (ImageView) contentView.findViewById(R.id.btn_bottom_browser_refresh);
        speechText = (TextView) contentView.findViewById(R.id.tv_speech);

        bottomBarLayout = contentView.findViewById(R.id.lv_bottom_bar);
        button1 = (ImageView) contentView.findViewById(R.id.iv_btn1);
        button2 = (ImageView) contentView.findViewById(R.id.iv_btn2);
        closeButton = contentView.findViewById(R.id.iv_close);
        // Slot order matters: button1 is index 0. showButtons empties low indices first, so a
        // one-button menu lands in button2.
        buttons.add(button1);
        buttons.add(button2);
        button1Layout = contentView.findViewById(R.id.layout_btn1);
        button2Layout = contentView.findViewById(R.id.layout_btn2);
        buttonLayouts = new ArrayList<>();
        buttonLayouts.add(button1Layout);
        buttonLayouts.add(button2Layout);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, contentParams);
    }

    private void bindListeners() {
        backButton.setTag(BottomToolBar.BUTTON_BAR_BACK);
        backButton.setOnClickListener(this);
        browserLayout.setTag(BottomToolBar.BUTTON_START_BROWSER);
        browserLayout.setOnClickListener(this);
        browserRefreshButton.setTag(BottomToolBar.BUTTON_START_BROWSER_REFRESH);
        browserRefreshButton.setOnClickListener(this);
        speechText.setTag(BottomToolBar.BUTTON_SPEECH);
        speechText.setOnClickListener(this);

        // The slot views get no tag here. Until a menu assigns one, their taps fall into onClick's
        // empty-tag return.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button1Layout.setOnClickListener(this);
        button2Layout.setOnClickListener(this);
        closeButton.setTag(BUTTON_BAR_CLOSE);
        closeButton.setOnClickListener(this);

        // An empty listener makes the container clickable, so taps on blank areas are consumed
        // instead of reaching views behind the bar.
        contentView.setOnClickListener(new OnClickListener() { //避免穿透
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setOnToolBarClickListener(OnToolBarClickListener listener) {
        this.toolBarListener = listener;
    }

    /**
     * Matches against the tags currently on each slot's icon and its layout and toggles both. A
     * tag that no slot carries changes nothing.
     */
    public void setButtonVisible(String buttonTag, boolean isVisible) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getTag() != null && buttons.get(i).getTag().toString().equals(buttonTag)) {
                if (isVisible) {
                    buttons.get(i).setVisibility(View.VISIBLE);
                } else {
                    buttons.get(i).setVisibility(View.GONE);
                }
            }
        }
        for (int i = 0; i < buttonLayouts.size(); i++) {
            if (buttonLayouts.get(i).getTag() != null && buttonLayouts.get(i).getTag().toString().equals(buttonTag)) {
                if (isVisible) {
                    buttonLayouts.get(i).setVisibility(View.VISIBLE);
                } else {
                    buttonLayouts.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only slots that carry a tag from the last applied menu are enabled or disabled. Slot layouts
     * and the fixed views are not touched.
     */
    public void setBarEnabled(boolean isEnabled) {
        bottomBarLayout.setEnabled(isEnabled);
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getTag() != null) {
                buttons.get(i).setEnabled(isEnabled);
            }
        }
    }

    /**
     * Returns null when no slot currently carries the tag, for example BUTTON_COMMENT after
     * showMenu(MENU_DETAIL).
     */
    public ImageView getButton(String tag) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getTag() != null && buttons.get(i).getTag().toString().equals(tag)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    public void setButtonEnabled(String buttonTag, boolean isEnabled) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getTag() != null && buttons.get(i).getTag().toString().equals(buttonTag)) {
                buttons.get(i).setEnabled(isEnabled);
            }
        }
    }

    /**
     * Stores the flag only for BUTTON_COLLECT, and only while a slot carries that tag. No drawable
     * is changed here.
     */
    public void setCollected(String buttonTag, boolean collected) {
        if (buttonTag.equals(BottomToolBar.BUTTON_COLLECT)) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).getTag() != null && buttons.get(i).getTag().toString().equals(BottomToolBar.BUTTON_COLLECT)) {
                    this.collected = collected;
                }
            }
        }
    }

    /**
     * Any tag other than collect or like reports false.
     */
    public boolean isButtonChecked(String buttonTag) {
        if (buttonTag.equals(BUTTON_COLLECT)) {
            return collected;
        } else if (buttonTag.equals(BUTTON_LIKE)) {
            return liked;
        }
        return false;
    }

    /**
     * Passes false, which matters only for MENU_OUT_LINK: the slots keep whatever tags they
     * already had.
     */
    public void showMenu(String menu) {
        applyMenu(menu, false);
    }

    /**
     * menu must be non-null because equals is called on it. For MENU_IN_LINK, the slots become
     * REFRESH and COMMENT, and then COMMENT is hidden again, leaving only the refresh slot
     * visible.
     */
    public void applyMenu(String menu, boolean refreshButton) {
        if (menu.equals(MENU_OUT_LINK)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            outBrowserLayout.setVisibility(View.VISIBLE);
            if (refreshButton) {
                showButtons(menu, menuOutLinkButtons);
            }
        } else if (menu.equals(MENU_IN_LINK)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            outBrowserLayout.setVisibility(View.GONE);
            showButtons(menu, menuInLinkButtons);
            setButtonVisible(BUTTON_COMMENT, false);
        } else if (menu.equals(MENU_DETAIL)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            if (!fullScreen) {
                dividerLine.setVisibility(View.VISIBLE);
            }
            speechText.setVisibility(VISIBLE);
            showButtons(menu, menuDetailButtons);
        } else if (menu.equals(MENU_LIVE)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
            showButtons(menu, menuLiveButtons);
        } else if (menu.equals(MENU_IMAGE)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            showButtons(menu, menuImageButtons);
        }
    }

    /**
     * Disabling uses INVISIBLE, so the speech text keeps its space. The divider is hidden whether
     * or not the bar is full screen.
     */
    public void setSpeechEnabled(boolean enable) {
        speechText.setEnabled(enable);
        if (enable) {
            if (!fullScreen) {
                dividerLine.setVisibility(View.VISIBLE);
            }
            speechText.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
            speechText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the slots from the right. For a one-entry array, visibleCount is 1, so slot 0 is
     * hidden and untagged and slot 1 gets menuButtons[0]. For two or more entries, slot i gets
     * menuButtons[i].
     */
    private void showButtons(String menu, String[] menuButtons) {
        if (menuButtons == null || menuButtons.length == 0) {
            return;
        }
        // Clamps to the slot count, so longer arrays never index past the two slots.
        int visibleCount = Math.min(menuButtons.length, buttons.size());
        for (int i = 0; i < buttons.size(); i++) {
            int position = i - (buttons.size() - visibleCount);
            if (i < buttons.size() - visibleCount) {
                buttons.get(i).setVisibility(View.GONE);
                // Clearing the tag removes the hidden slot from tag lookups and makes its taps
                // ignored.
                buttons.get(i).setTag(null);
                buttonLayouts.get(i).setVisibility(View.GONE);
                buttonLayouts.get(i).setTag(null);
            } else {
                String buttonTag = menuButtons[position];
                buttons.get(i).setVisibility(View.VISIBLE);
                buttons.get(i).setTag(buttonTag);
                buttonLayouts.get(i).setVisibility(View.VISIBLE);
                buttonLayouts.get(i).setTag(buttonTag);
                if (buttonTag.equals(BUTTON_COMMENT)) {
                } else if (buttonTag.equals(BUTTON_COLLECT)) {
                } else if (buttonTag.equals(BUTTON_LIKE)) {
                } else if (buttonTag.equals(BUTTON_SHARE)) {
                    // Only the share tag sets an image here; slots given other tags keep their
                    // current drawable.
                    buttons.get(i).setImageResource(R.drawable.toolbar_share);
                } else if (buttonTag.equals(BUTTON_REFRESH)) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views reaching here are expected to carry a tag. A missing or empty tag is ignored.
        String tag = v.getTag() == null ? null : v.getTag().toString();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // 评论、分享、语音按钮 debounce
        if (tag.equals(BUTTON_COMMENT)
                || tag.equals(BUTTON_SHARE)
                || tag.equals(BUTTON_SPEECH)) {
            ClickUtil.preventDoubleClick(v);
        }

        // With no listener set, taps are dropped after the debounce step.
        if (toolBarListener != null) {
            toolBarListener.onButtonClick(tag);
        }
    }

    /**
     * The flag is set before the null check, so later MENU_DETAIL and setSpeechEnabled(true) calls
     * leave the divider hidden.
     */
    public void setFullScreenStyle() {
        fullScreen = true;
        if (contentView != null) {
            contentView.setBackgroundResource(R.color.li_common_bg2);
            backButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            // Gives the speech text a 20dp left margin, converted to pixels by ScreenUtils.dp2px.
            ViewUtils.setMargins(speechText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(20), 0, 0, 0);
        }
    }
}
