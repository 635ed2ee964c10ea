/*
 * Runs the one-to-one chat screen on top of the Rong conversation activity and adds a title-bar
 * menu for follow, report, mute and blacklist actions. onCreate reads the target ID, hands it to
 * ImManager and starts three asynchronous loads: the session update that fills followStatus
 * through followCallback, the notification status and the blacklist status. These three fields are
 * the shared state. showMoreMenu reads them to choose each item's label, and the toggle methods
 * read them to decide which way to switch, changing them only after the server call succeeds.
 * onDestroy resets ImManager once the screen goes away.
 */
package com.mobile.videonews.li.sciencevideo.im.ui.letter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.imservice.ImManager;
import com.mobile.videonews.li.sciencevideo.im.db.model.ImContact;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.BottomMenuPopup;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.BlacklistStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.imlib.model.Message.SentStatus;

import java.util.List;

/**
 * 单聊界面
 */
public class PrivateConversationActivity extends RongConversationActivity {

    /**
     * Null until loadNotificationStatus succeeds, and again after a failed query. Null counts as
     * not muted, so the menu offers muting and toggleNotification requests DO_NOT_DISTURB.
     */
    private ConversationNotificationStatus notificationStatus;
    /**
     * Null until loaded, or after a failed query. Only a known IN_BLACK_LIST makes the toggle
     * remove from the blacklist.
     */
    private BlacklistStatus blacklistStatus;
    /**
     * Used here only for its follow confirmation and its follow-changed hook; it finds its
     * container view lazily.
     */
    private SimpleList contentLoader;
    /**
     * 0 means not following, so menu item 0 offers follow; any other value offers unfollow. It
     * stays 0 until followCallback or onFollowChanged sets it.
     */
    private int followStatus;
    private ViewGroup contentView;

    @Override
    public void finish() { //add a slide out animation.
        // overridePendingTransition applies to the transition that finish starts, so it is called
        // right after it.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SwipeBackHelper.d(this);
        SwipeBackHelper.c(this).b(true)
                .f(true)
                .d(300)
                .b(1.0f);
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBar(this, false, true);
        // Without an intent, neither the target setup nor the status loads run, which leaves
        // notificationStatus and blacklistStatus null and followStatus at 0.
        if (getIntent() != null) {
            // 也可以通过 getIntent().getData()、getIntent().getExtras()获取用户传递过来的数据
            mTargetId = getIntent().getStringExtra("targetId");
            // Pairs with the ImManager reset in onDestroy.
            ImManager.getInstance().setTargetId(mTargetId);
            // 更新Session信息
            ImManager.getInstance().updateSession(mTargetId, followCallback);

            // Both loads answer asynchronously. A menu opened before they return shows the mute
            // and block labels.
            loadNotificationStatus();
            loadBlacklistStatus();
        }

        contentLoader = new SimpleList(this, null) {

            // Copies the new follow type into followStatus whenever the list reports a change, so
            // the next menu label matches it.
            @Override
            protected void onFollowChanged(int position, int followType) {
                super.onFollowChanged(position, followType);
                followStatus = followType;
                logFollowStatus(followStatus);
            }

            @Override
            public ViewGroup getContainerView() {
                // Looks up R.id.layout_content only once and caches it in contentView.
                if (contentView == null) {
                    contentView = (ViewGroup) PrivateConversationActivity.this.findViewById(R.id.layout_content);
                }
                return contentView;
            }

        };

        mTitleBar.setRightVisible(true);

        mTitleBar.setOnRightIconClickListener(new TitleBar.OnRightIconClickListener() {

            @Override
            public void onRightIconClick(View v) {
                showMoreMenu();
            }
        });
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            // A missing or empty title extra leaves the title bar's existing title in place.
            if (!TextUtils.isEmpty(title)) {
                mTitleBar.setTitle(title);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImManager.getInstance().reset();
    }

    private void logFollowStatus(int followStatus) {
        Logger.debug("******", "关注状态: " + followStatus);
    }


    /**
     * 更多菜单，通知设置等
     */
    private void showMoreMenu() {
        collapseFragmentBoard();
        String notificationTitle;
        // Labels show the last known state: only a loaded DO_NOT_DISTURB offers unmuting, and only
        // a loaded IN_BLACK_LIST offers unblocking. A null status offers the opposite action.
        if (ConversationNotificationStatus.DO_NOT_DISTURB.equals(notificationStatus)) {
            notificationTitle = CommonUtils.getFormattedString(R.string.operation_notification_silence_cancel);
        } else {
            notificationTitle = CommonUtils.getFormattedString(R.string.operation_notification_silence);
        }
        String blacklistTitle;
        if (BlacklistStatus.IN_BLACK_LIST.equals(blacklistStatus)) {
            blacklistTitle = CommonUtils.getFormattedString(R.string.operation_notification_black_cancel);
        } else {
            blacklistTitle = CommonUtils.getFormattedString(R.string.operation_notification_black);
        }
        // The array order fixes the switch positions below: 0 is follow or unfollow, 1 is report,
        // 2 is the mute toggle and 3 is the blacklist toggle. Reordering one means reordering the
        // other.
        String[] data;
        if (followStatus == 0) {
            data = new String[]{CommonUtils.getFormattedString(R.string.follow), CommonUtils.getFormattedString(R.string.operation_report), notificationTitle, blacklistTitle};
        } else {
            data = new String[]{CommonUtils.getFormattedString(R.string.follow_un), CommonUtils.getFormattedString(R.string.operation_report), notificationTitle, blacklistTitle};
        }
        BottomMenuPopup popup = new BottomMenuPopup(this, data);
        popup.setCallback(new BottomMenuPopup.OnItemClickListener() {

            @Override
            public boolean onItemClick(BottomMenuPopup menuPopup, View view, int position) {
                switch (position) {
                    case 0: // 加关注
                        contentLoader.confirmFollow(mTitleBar, -1, mTargetId, followStatus);
                        break;
                    case 1: // 举报用户
                        AppRouter.startReport(PrivateConversationActivity.this, ReportInformAty.TYPE_USER, mTargetId);
                        break;
                    case 2:
                        toggleNotification();
                        break;
                    case 3:
                        toggleBlacklist();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popup.showPopup(mTitleBar, Gravity.BOTTOM, 0, 0);
    }

    private void collapseFragmentBoard() {
        // Only a PrivateConversationFragment can collapse its board; any other fragment type is
        // left as it is.
        if (mConversationFragment instanceof PrivateConversationFragment) {
            ((PrivateConversationFragment) mConversationFragment).collapseExtensionBoard();
        }
    }

    private void loadBlacklistStatus() {
        RongIMClient.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<BlacklistStatus>() {

            @Override
            public void onSuccess(BlacklistStatus blacklistStatus) {
                // The outer field is named explicitly because the callback parameter of the same
                // name hides it.
                PrivateConversationActivity.this.blacklistStatus = blacklistStatus;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                PrivateConversationActivity.this.blacklistStatus = null;
            }
        });
    }

    private void loadNotificationStatus() {
        io.rong.imlib.model.Conversation.ConversationType converstationType = io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
        String targetId = mTargetId;
        RongIMClient.getInstance().getConversationNotificationStatus(converstationType, targetId, new RongIMClient.ResultCallback<ConversationNotificationStatus>() {

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed query resets the status to null, so the menu falls back to offering
                // mute.
                PrivateConversationActivity.this.notificationStatus = null;
            }

            @Override
            public void onSuccess(ConversationNotificationStatus conversationNotificationStatus) {
                PrivateConversationActivity.this.notificationStatus = conversationNotificationStatus;
            }
        });
    }

    /**
     * Asks for 20 history messages with the target and counts those sent from this side whose
     * status is SENT. Three or more set ImManager's error state to 1 for this target. Example: 20
     * messages containing 3 sent outgoing ones set the state; with only 2 such messages nothing
     * changes.
     */
    private void checkFrequentSender() {
        final io.rong.imlib.model.Conversation.ConversationType converstationType = io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
        RongIMClient.getInstance().getHistoryMessages(converstationType, mTargetId, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A null list, or one with fewer than 3 messages, cannot reach the threshold of 3,
                // so the count is skipped.
                if (messages != null && messages.size() >= 3) {
                    int count = 0;
                    for (Message message : messages) {
                        if (MessageDirection.SEND.equals(message.getMessageDirection())
                                && SentStatus.SENT.equals(message.getSentStatus())) {
                            count++;
                        }
                    }
                    if (count >= 3) {
                        ImManager.getInstance().setErrorState(1, mTargetId);
                    }
                }
            }

            // A failed fetch leaves the error state unchanged.
            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Receives the contact from updateSession and copies its follow status; bean must be non-null.
     * onStart and onError do nothing, so a failed update leaves followStatus at its previous
     * value.
     */
    private ResultCallback<ImContact> followCallback = new ResultCallback<ImContact>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(ImContact bean) {
            followStatus = bean.getFollowStatus();
            logFollowStatus(followStatus);
        }

        @Override
        public void onError(String threadId, String content) {
        }
    };

    private void toggleBlacklist() {
        // A null (unknown) status falls to the add branch, matching the menu label.
        if (!BlacklistStatus.IN_BLACK_LIST.equals(blacklistStatus)) {
            // blacklistStatus changes only inside the success callbacks. On failure it keeps its
            // value, so the menu label stays as it was.
            RongIMClient.getInstance().addToBlacklist(mTargetId, new OperationCallback() {

                @Override
                public void onSuccess() {
                    blacklistStatus = BlacklistStatus.IN_BLACK_LIST;
                    CommonUtils.showToastById(R.string.notification_black_success);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    CommonUtils.showToastById(R.string.notification_black_error);
                }
            });
        } else {
            RongIMClient.getInstance().removeFromBlacklist(mTargetId, new OperationCallback() {

                @Override
                public void onSuccess() {
                    blacklistStatus = BlacklistStatus.NOT_IN_BLACK_LIST;
                    CommonUtils.showToastById(R.string.notification_black_cancel_success);
                }

                @Override
                public void onError(ErrorCode e) {
                    CommonUtils.showToastById(R.string.notification_black_cancel_error);
                }
            });
        }
    }

    private void toggleNotification() {
        io.rong.imlib.model.Conversation.ConversationType converstationType = io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
        ConversationNotificationStatus newStatus;
        // The new status is the opposite of the known one. A null status counts as notifying, so
        // the request is DO_NOT_DISTURB.
        if (ConversationNotificationStatus.DO_NOT_DISTURB.equals(notificationStatus)) {
            newStatus = ConversationNotificationStatus.NOTIFY;
        } else {
            newStatus = ConversationNotificationStatus.DO_NOT_DISTURB;
        }
        IMCenter.getInstance().setConversationNotificationStatus(mConversationType, mTargetId, newStatus,
                new RongIMClient.ResultCallback<ConversationNotificationStatus>() {

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // notificationStatus still holds the old value here, so the toast names
                        // the action that failed: cancelling the mute when it was DO_NOT_DISTURB,
                        // muting otherwise.
                        if (ConversationNotificationStatus.DO_NOT_DISTURB.equals(notificationStatus)) {
                            CommonUtils.showToastById(R.string.notification_silence_cancel_error);
                        } else {
                            CommonUtils.showToastById(R.string.notification_silence_error);
                        }
                    }

                    @Override
                    public void onSuccess(ConversationNotificationStatus conversationNotificationStatus) {
                        // The status returned by the server is stored and also picks the toast, so
                        // any result other than NOTIFY reports muting.
                        notificationStatus = conversationNotificationStatus;
                        if (ConversationNotificationStatus.NOTIFY.equals(notificationStatus)) {
                            CommonUtils.showToastById(R.string.notification_silence_cancel_success);
                        } else {
                            CommonUtils.showToastById(R.string.notification_silence_success);
                        }
                    }
                });
    }

}
