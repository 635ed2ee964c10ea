/*
 * A full-screen PopupWindow that slides up a sheet of ten slots. Each slot's Integer tag is an
 * action code from ShareDialogCallbacks. Tapping a tagged slot forwards its code to the owned
 * ShareDialogCallbacks and then closes the popup. Callers set the listener and popup callback
 * first, then setMenuType, which rewrites slots six to ten for the menu type, and then show, which
 * stores the content, resets the pending action and animates the sheet in. Tapping the background
 * slides the sheet out and dismisses when the animation ends. On dismiss the mask is hidden and
 * the popup callback is told, except when the pending action is SHARE_SINA or PLAYBILL; for those
 * two the notice is left to the share result handlers in ShareDialogCallbacks.
 */
package com.mobile.videonews.li.sciencevideo.widget.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 更多和分享菜单
 */
public class LoadingWidget extends PopupWindow implements View.OnClickListener {

    private int initialType = 0;
    /**
     * Last type given to setMenuType; it starts as TYPE_VIDEO.
     */
    private int currentType = ShareDialogCallbacks.TYPE_VIDEO;
    /**
     * Second row of slots. It is visible for the two video types and TYPE_CONT_PIC, and GONE for
     * every other type.
     */
    private LinearLayout bottomLayout;
    // 用于分享的回调
    private ShareDialogCallbacks shareCallbacks;
    /**
     * Inflated root that fills the whole window. Its touch listener receives the taps that no slot
     * takes.
     */
    private ViewGroup contentView;
    private Activity activity;

    /**
     * The sheet that animateIn and animateOut move through translationY.
     */
    private View shareLayout;
    /**
     * Each slot is an item view with an icon and a label, and the item's Integer tag is what
     * onClick forwards. The first five slots keep the share tags set in initViews. Slots six to
     * ten are retagged by updateItems.
     */
    private View firstItem;
    private ImageView firstIcon;
    private TextView firstLabel;
    private View secondItem;
    private ImageView secondIcon;
    private TextView secondLabel;
    private View thirdItem;
    private ImageView thirdIcon;
    private TextView thirdLabel;
    private View forthItem;
    private ImageView forthIcon;
    private TextView forthLabel;
    private View fifthItem;
    private ImageView fifthIcon;
    private TextView fifthLabel;
    private View sixthItem;
    private ImageView sixthIcon;
    private TextView sixthLabel;
    private View seventhItem;
    private ImageView seventhIcon;
    private TextView seventhLabel;
    private View eighthItem;
    private ImageView eighthIcon;
    private TextView eighthLabel;
    private View ninthItem;
    private ImageView ninthIcon;
    private TextView ninthLabel;
    private View tenthItem;
    private ImageView tenthIcon;
    private TextView tenthLabel;

    /**
     * Read once in initViews, only to choose icons. Whether a tap actually shares is decided by
     * the flags in ShareDialogCallbacks.
     */
    private boolean wxInstalled;
    private boolean qqInstalled;


    /**
     * Told on show and, with the two exceptions in onDismiss, on dismiss. The same callback is
     * also given to shareCallbacks.
     */
    private PopupCallback popupCallback;

    /**
     * shareCallbacks is created before inflation, so setShareListener and setPopupCallback, which
     * skip a null shareCallbacks, can forward to it as soon as the constructor returns.
     */
    public LoadingWidget(Activity activity) {

        this.activity = activity;

        shareCallbacks = new ShareDialogCallbacks(activity);

        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ppw_share, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT size and outside touches enabled, taps beside the sheet land on
        // contentView's own listener, which starts the slide-out.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP, but returns true for every event. Consuming ACTION_DOWN
                // is what lets the later ACTION_UP reach this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animateOut();
                }
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal: after an item click, at the end of the slide-out, on
                // the back key, or when show is called while the popup is already showing.
                CommonUtils.setShareMaskVisible(LoadingWidget.this.activity, false);
                // -1 means no action was picked. show resets it to -1, and performAction sets it
                // when a slot is tapped.
                int pendingAction = -1;
                if (shareCallbacks != null) {
                    pendingAction = shareCallbacks.getPendingAction();
                }
                // SHARE_SINA and PLAYBILL are skipped here because their dismiss notice is sent
                // from onCancel, onError or onSuccess in ShareDialogCallbacks, and then only once.
                if (popupCallback != null && pendingAction != ShareDialogCallbacks.SHARE_SINA && pendingAction != ShareDialogCallbacks.PLAYBILL) {
                    popupCallback.onPopupDismiss();
                }
            }
        });

        initViews();
    }

    /**
     * performAction runs before dismiss, so onDismiss already sees the new pending action. For
     * example, tapping the fifth slot sets SHARE_SINA, and onPopupDismiss is held back at this
     * point.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            dismiss();
            return;
        }
        int action = (Integer) view.getTag();
        shareCallbacks.performAction(action);
        dismiss();
    }

    /**
     * Moves the sheet from 0 down by 247.5dp over 200 ms, with linear timing. dismiss runs only in
     * onAnimationEnd, so the window stays up while the sheet slides out.
     */
    private void animateOut() {
        shareLayout.setTranslationY(ScreenUtils.dp2px(0f));
        ValueAnimator animator = ObjectAnimator.ofFloat(shareLayout, "translationY", 0f, ScreenUtils.dp2px(247.5f));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Looks up all ten slots, gives each a default action tag and makes this widget their click
     * listener. The tenth slot's DISLIKE tag is never changed afterwards.
     */
    private void initViews() {
        shareLayout = contentView.findViewById(R.id.ll_ppw_share);
        firstItem = contentView.findViewById(R.id.ll_ppw_share_first);
        firstIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_first);
        firstLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_first);
        firstItem.setTag(ShareDialogCallbacks.SHARE_WEIXIN);
        firstItem.setOnClickListener(this);

        secondItem = contentView.findViewById(R.id.ll_ppw_share_second);
        secondIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_second);
        secondLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_second);
        secondItem.setTag(ShareDialogCallbacks.SHARE_WEIXIN_CIRCLE);
        secondItem.setOnClickListener(this);

        thirdItem = contentView.findViewById(R.id.ll_ppw_share_third);
        thirdIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_third);
        thirdLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_third);
        thirdItem.setTag(ShareDialogCallbacks.SHARE_QQ);
        thirdItem.setOnClickListener(this);

        forthItem = contentView.findViewById(R.id.ll_ppw_share_forth);
        forthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_forth);
        forthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_forth);
        forthItem.setTag(ShareDialogCallbacks.SHARE_QZONE);
        forthItem.setOnClickListener(this);

        fifthItem = contentView.findViewById(R.id.ll_ppw_share_fifth);
        fifthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_fifth);
        fifthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_fifth);
        fifthItem.setTag(ShareDialogCallbacks.SHARE_SINA);
        fifthItem.setOnClickListener(this);

        sixthItem = contentView.findViewById(R.id.ll_ppw_share_sixth);
        sixthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_sixth);
        sixthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_sixth);
        sixthItem.setTag(ShareDialogCallbacks.PLAYBILL);
        sixthItem.setOnClickListener(this);

        seventhItem = contentView.findViewById(R.id.ll_ppw_share_seventh);
        seventhIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_seventh2);
        seventhLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_seventh2);
        seventhItem.setTag(ShareDialogCallbacks.SAVE_LOCAL);
        seventhItem.setOnClickListener(this);

        eighthItem = contentView.findViewById(R.id.ll_ppw_share_eighth);
        eighthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_eighth2);
        eighthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_eighth2);
        eighthItem.setTag(ShareDialogCallbacks.COPY_LINK);
        eighthItem.setOnClickListener(this);

        ninthItem = contentView.findViewById(R.id.ll_ppw_share_nineth);
        ninthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_nineth);
        ninthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_nineth);
        ninthItem.setTag(ShareDialogCallbacks.REPORT);
        ninthItem.setOnClickListener(this);

        tenthItem = contentView.findViewById(R.id.ll_ppw_share_tenth);
        tenthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_tenth);
        tenthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_tenth);
        tenthItem.setTag(ShareDialogCallbacks.DISLIKE);
        tenthItem.setOnClickListener(this);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll2);

        // When an app is missing, its share slots get the alternate icons but stay clickable.
        // performAction then does nothing for those codes.
        wxInstalled = CommonUtils.isWeChatInstalled(BaseApplication.getInstance());
        qqInstalled = ColorUtils.isQqInstalled(BaseApplication.getInstance());
        if (wxInstalled) {
            firstIcon.setImageResource(R.drawable.sl_share_wx);
            secondIcon.setImageResource(R.drawable.sl_share_friend);
        } else {
            firstIcon.setImageResource(R.drawable.share_wx_no);
            secondIcon.setImageResource(R.drawable.share_friend_no);
        }
        if (qqInstalled) {
            thirdIcon.setImageResource(R.drawable.sl_share_qq);
            forthIcon.setImageResource(R.drawable.sl_share_zone);
        } else {
            thirdIcon.setImageResource(R.drawable.share_qq_no);
            forthIcon.setImageResource(R.drawable.share_zone_no);
        }

    }

    /**
     * The reverse of animateOut: the sheet starts 247.5dp below and slides to 0 over 200 ms. There
     * is no end listener.
     */
    private void animateIn() {
        shareLayout.setTranslationY(ScreenUtils.dp2px(247.5f));
        ValueAnimator animator = ObjectAnimator.ofFloat(shareLayout, "translationY", ScreenUtils.dp2px(247.5f), 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * shareInfo must be non-null. The ItemMenu callers return early on null before reaching this
     * call.
     */
    public void show(View v, ShareInfo shareInfo) {
        show(v, shareInfo.getTitle(), shareInfo.getSummary(), shareInfo.getLogo(), shareInfo.getUrl());
    }

    /**
     * Content and the reset pending action are stored before the visibility check, so a call that
     * closes an open popup still replaces them. When already showing, the call acts as a toggle
     * and dismisses. Otherwise the mask and onPopupShow come first, and then the window is shown
     * at the bottom of the anchor's window with zero offsets.
     */
    public void show(View anchor, String title, String summary, String logo, String url) {
        shareCallbacks.setContent(title, summary, logo, url);
        shareCallbacks.setPendingAction(-1);

        if (!isShowing()) {
            CommonUtils.setShareMaskVisible(activity, true);
            if (popupCallback != null) {
                popupCallback.onPopupShow();
            }
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            animateIn();
        } else {
            dismiss();
        }
    }

    /**
     * Rewrites only slots six to ten and the container height. The five share slots in the first
     * row never change. The size is set on every call because a reused widget can switch between
     * 203dp and 120dp layouts.
     */
    public void updateItems(int type, boolean isMy, boolean isHome) {
        switch (type) {
            case ShareDialogCallbacks.TYPE_VIDEO_NO_DOWNLOAD:
            // Both video types show the second row and put PLAYBILL in slot six. Example:
            // TYPE_VIDEO for another user's video gives playbill, save, copy link, report, and
            // slot ten shown with its DISLIKE tag from initViews.
            case ShareDialogCallbacks.TYPE_VIDEO:
                bottomLayout.setVisibility(View.VISIBLE);
                ViewUtils.setSize(contentView.findViewById(R.id.rl_share_container), ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(203));
                sixthItem.setVisibility(View.VISIBLE);
                sixthItem.setOnClickListener(this);
                sixthItem.setTag(ShareDialogCallbacks.PLAYBILL);
                sixthIcon.setImageResource(R.drawable.sl_share_playbill);
                sixthLabel.setText(R.string.operation_playbill);
                // Without download the save slot is dropped, so every later item moves up one
                // slot: copy link in seven, then delete, or report and dislike.
                if (type == ShareDialogCallbacks.TYPE_VIDEO_NO_DOWNLOAD) {
                    seventhItem.setVisibility(View.VISIBLE);
                    seventhItem.setOnClickListener(this);
                    seventhItem.setTag(ShareDialogCallbacks.COPY_LINK);
                    seventhIcon.setImageResource(R.drawable.sl_share_copy);
                    seventhLabel.setText(R.string.share_copy);
                    if (isMy) {
                        eighthItem.setVisibility(View.VISIBLE);
                        eighthItem.setOnClickListener(this);
                        eighthItem.setTag(ShareDialogCallbacks.DELETE);
                        eighthIcon.setImageResource(R.drawable.sl_share_delete);
                        eighthLabel.setText(R.string.operation_delete);

                        // Unused slots are made INVISIBLE rather than GONE, and their click
                        // listener is removed.
                        ninthItem.setVisibility(View.INVISIBLE);
                        ninthItem.setOnClickListener(null);

                        tenthItem.setVisibility(View.INVISIBLE);
                        tenthItem.setOnClickListener(null);
                    } else {
                        eighthItem.setVisibility(View.VISIBLE);
                        eighthItem.setOnClickListener(this);
                        eighthItem.setTag(ShareDialogCallbacks.REPORT);
                        eighthIcon.setImageResource(R.drawable.sl_share_jubao);
                        eighthLabel.setText(R.string.operation_report);

                        ninthItem.setVisibility(View.VISIBLE);
                        ninthItem.setOnClickListener(this);
                        ninthItem.setTag(ShareDialogCallbacks.DISLIKE);
                        ninthIcon.setImageResource(R.drawable.sl_share_dislike);
                        ninthLabel.setText(R.string.operation_dislike);

                        tenthItem.setVisibility(View.INVISIBLE);
                        tenthItem.setOnClickListener(null);
                    }
                } else {
                    seventhItem.setVisibility(View.VISIBLE);
                    seventhItem.setOnClickListener(this);
                    seventhItem.setTag(ShareDialogCallbacks.SAVE_LOCAL);
                    seventhIcon.setImageResource(R.drawable.sl_share_savelocal);
                    seventhLabel.setText(R.string.operation_save);

                    eighthItem.setVisibility(View.VISIBLE);
                    eighthItem.setOnClickListener(this);
                    eighthItem.setTag(ShareDialogCallbacks.COPY_LINK);
                    eighthIcon.setImageResource(R.drawable.sl_share_copy);
                    eighthLabel.setText(R.string.share_copy);
                    // For the user's own content, delete takes the report slot and dislike is not
                    // offered.
                    if (isMy) {
                        ninthItem.setVisibility(View.VISIBLE);
                        ninthItem.setOnClickListener(this);
                        ninthItem.setTag(ShareDialogCallbacks.DELETE);
                        ninthIcon.setImageResource(R.drawable.sl_share_delete);
                        ninthLabel.setText(R.string.operation_delete);

                        tenthItem.setVisibility(View.INVISIBLE);
                        tenthItem.setOnClickListener(null);
                    } else {
                        ninthItem.setVisibility(View.VISIBLE);
                        ninthItem.setOnClickListener(this);
                        ninthItem.setTag(ShareDialogCallbacks.REPORT);
                        ninthIcon.setImageResource(R.drawable.sl_share_jubao);
                        ninthLabel.setText(R.string.operation_report);

                        tenthItem.setVisibility(View.VISIBLE);
                        tenthItem.setOnClickListener(this);
                    }
                }
                break;
            // Picture sets keep slot six for delete or report. Slot seven shows dislike only for
            // content owned by someone else, and slots eight to ten are hidden.
            case ShareDialogCallbacks.TYPE_CONT_PIC:
                bottomLayout.setVisibility(View.VISIBLE);
                ViewUtils.setSize(contentView.findViewById(R.id.rl_share_container), ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(203));

                eighthItem.setVisibility(View.INVISIBLE);
                eighthItem.setOnClickListener(null);

                ninthItem.setVisibility(View.INVISIBLE);
                ninthItem.setOnClickListener(null);

                tenthItem.setVisibility(View.INVISIBLE);
                tenthItem.setOnClickListener(null);
                if (isMy) {
                    sixthItem.setTag(ShareDialogCallbacks.DELETE);
                    sixthIcon.setImageResource(R.drawable.sl_share_delete);
                    sixthLabel.setText(R.string.operation_delete);

                    seventhItem.setVisibility(View.INVISIBLE);
                    seventhItem.setOnClickListener(null);
                } else {
                    sixthItem.setTag(ShareDialogCallbacks.REPORT);
                    sixthIcon.setImageResource(R.drawable.sl_share_jubao);
                    sixthLabel.setText(R.string.operation_report);

                    seventhItem.setVisibility(View.VISIBLE);
                    seventhItem.setOnClickListener(this);
                    seventhItem.setTag(ShareDialogCallbacks.DISLIKE);
                    seventhIcon.setImageResource(R.drawable.sl_share_dislike);
                    seventhLabel.setText(R.string.operation_dislike);

                }
                break;
            // Any other type hides the second row and shrinks the container to 120dp. The slot
            // tags are left as they were.
            default:
                bottomLayout.setVisibility(View.GONE);
                ViewUtils.setSize(contentView.findViewById(R.id.rl_share_container), ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(120));
                break;
        }
    }

    /**
     * 设置分享/更多事项的回调
     *
     * @param listener
     */
    public void setShareListener(ShareDialogCallbacks.ShareListener listener) {
        // Only forwards the listener; this class keeps no copy of it.
        if (shareCallbacks != null) {
            shareCallbacks.setShareListener(listener);
        }
    }

    /**
     * The callback is stored in both objects: here for show and dismiss notices, and in
     * shareCallbacks for the notice it sends after a share result.
     */
    public void setPopupCallback(PopupCallback callback) {
        if (shareCallbacks != null) {
            shareCallbacks.setPopupCallback(callback);
        }
        this.popupCallback = callback;

    }

    public void setMenuType(int type) {
        setMenuType(type, false);
    }

    /**
     * Unlike the three-argument overload, this one passes TYPE_VIDEO_NO_DOWNLOAD to the callbacks
     * unchanged.
     */
    public void setMenuType(int type, boolean isMy) {
        currentType = type;
        shareCallbacks.setContentType(type);

        updateItems(type, isMy, false);
    }

    public void setMenuType(int type, boolean isMy, boolean isHome) {
        currentType = type;
        this.shareCallbacks.setContentType(type);

        // The callbacks store TYPE_VIDEO, so system sharing builds the video text for content
        // without downloads. updateItems still receives the original type and drops the save slot.
        if (type == ShareDialogCallbacks.TYPE_VIDEO_NO_DOWNLOAD) {
            this.shareCallbacks.setContentType(ShareDialogCallbacks.TYPE_VIDEO);
        }
        updateItems(type, isMy, isHome);
    }

    public ShareDialogCallbacks getShareDialogCallbacks() {
        return this.shareCallbacks;
    }
}
