/*
 * Base list fragment that plays videos inline inside a RecyclerView of ItemDataBean cards and
 * turns card taps, menu choices and list-action broadcasts into navigation, network calls and
 * adapter updates. The playback hooks (getPlayingData, getNextPlayPosition, createPlayData,
 * canPlay, onPlayStart) read the card at playPosition through toAdapterPosition and feed it to the
 * inherited player logic. The presenter loads pages and reports through onLoadSuccess and
 * onLoadFailed, which fill the adapter, answer a waiting ListEvent, and after layout refresh
 * visible cards and start auto play. clickedPosition, set when a card's menu or idea detail opens,
 * is shared by the share, delete and menu-action callbacks, while praise and tag collect attempts
 * made while logged out are parked in fields and replayed from onResume. The RxBus registration
 * made in onCreate and the local broadcast receiver registered in initData are both undone in
 * onDestroy.
 */
package com.mobile.videonews.li.sciencevideo.frag.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.li.libaseplayer.base.PlayData;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.DetailActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ContentDetailLoader;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.listener.DataLoadListener;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CashInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.HomeInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ModuleActivityInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.TabSelectInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.msg.MsgCommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sciencevideo.player.PlayerDataConverter;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.player.listener.ItemListener;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.util.PlaybillSharePopup;
import com.mobile.videonews.li.sciencevideo.util.VideoDownloader;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.share.ItemMenu;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;

import java.util.List;

/**
 * Subclasses supply the page type and the presenter; this class answers the refresh view's retry,
 * the popup show and dismiss callbacks and the share success callback on their behalf.
 */
public abstract class PlayFrag extends BasePlayRecyclerFragment implements LiRefreshView.OnRetryListener, PopupCallback, ShareDialogCallbacks.ShareListener {

    protected AuthRequest dataManager;
    /**
     * 被点击条目的位置
     */
    private int clickedPosition;
    /**
     * Card whose video download waits on the storage permission result; onAction sets it before
     * the permission check and onRequestPermissionsResult reads it back under request code 2.
     */
    private ItemDataBean pendingItem;

    /**
     * Last ListEvent addressed to this page type. It is not cleared after handling, so later
     * onLoadSuccess and onLoadFailed calls keep reporting to the same event.
     */
    protected ListEvent listAction;
    private BroadcastReceiver receiver;
    /**
     * Per-card action menu built in initData. onAction checks it for null before the share and
     * dislike branches, while the type 4 item event calls show on it directly.
     */
    protected ItemMenu itemMenu;
    /**
     * Position of the card whose author page was opened from a type 2 or 56 item event; stays -1
     * until the first such event and is exposed through getPendingPosition.
     */
    private int pendingPosition = -1;
    /**
     * Passes each local broadcast matching the list-action filter to handleListAction; registered
     * in initData and unregistered in onDestroy.
     */
    BroadcastReceiver listActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleListAction(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list pages' @Subscribe methods hear RxBus events for the fragment's life; onDestroy
        // unregisters.
        RxBus.get().register(this);
    }

    /**
     * Runs the base setup, then names the player container, registers the list-action receiver and
     * builds the item menu, so list actions and menu actions only work once this has run.
     */
    @Override
    public void initData() {
        super.initData();
        // Tells the base class which view inside a card layout hosts the inline player.
        setPlayerContainerId(R.id.layout_card_player);
        IntentFilter intentFilter = new IntentFilter();
        // Broadcasts arrive under this action for all pages; handleListAction then filters them by
        // page type.
        intentFilter.addAction("RX_BUS_LIST_ACTION");
        // The application's LocalBroadcastManager instance is used here, and onDestroy must
        // unregister through the same instance for the receiver to be released.
        LocalBroadcastManager.getInstance(LiVideoApplication.getInstance()).registerReceiver(listActionReceiver, intentFilter);
        itemMenu = new ItemMenu(this);
    }

    /**
     * Returns the payload of the playing card, or null when nothing plays (playPosition -1) or the
     * mapped index is past the end of the adapter.
     */
    @Override
    public Object getPlayingData() {
        if (playPosition == -1) {
            return null;
        } else {
            // playPosition is kept in the base class's numbering; toAdapterPosition maps it to an
            // adapter index before the lookup.
            int position = toAdapterPosition(playPosition);
            // Guards against a playPosition that is beyond the end of the adapter's current items.
            if (position >= adapter.getItemCount()) {
                return null;
            }
            return ((ItemDataBean) adapter.getItem(position)).getData();
        }
    }

    /**
     * Walks forward from the playing card to the next ListContInfo card and returns it in
     * playPosition numbering, or -1 when none follows. curPosition and the adapter index both
     * advance by one per step, so with playPosition 3 mapped to adapter index 4 and the first
     * ListContInfo at index 6, the loop checks 5 (curPosition 4), then 6 (curPosition 5) and
     * returns 5.
     */
    @Override
    public int getNextPlayPosition() {
        if (playPosition == -1) {
            return -1;
        } else {
            int curPosition =  playPosition;
            int position = toAdapterPosition(playPosition) + 1;
            while (position < adapter.getItemCount()) {
                Object obj = ((ItemDataBean) adapter.getItem(position)).getData();
                curPosition++;
                if (obj instanceof ListContInfo) {
                    return curPosition;
                }
                position++;
            }
        }
        return -1;
    }

    /**
     * After the base reset, a player that had a card playing is given null data, dropping the
     * PlayData built for that card.
     */
    @Override
    public void resetPlayer() {
        super.resetPlayer();
        if (playPosition != -1 && adapter != null) {
            if (player != null) {
                player.setPlayerData(null);
            }
        }
    }

    /**
     * Sets the geometry the base class uses for inline play: topOffset is the status bar height
     * plus 25dp, and the video box is the screen width by 9/16 of it, e.g. a 1080 pixel wide
     * screen gives 1080 * 9 / 16 = 607 pixels high after integer division.
     */
    @Override
    public void initView() {
        super.initView();
        topOffset = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(25);
        screenHeight = ScreenUtils.getScreenHeight();
        videoWidth = ScreenUtils.getScreenWidth();
        videoHeight = videoWidth * 9 / 16;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Set by the type 4 (menu) and type 16 (idea detail) item events; onSuccess, onAction,
     * deleteContent and scrollToCurrent all index the adapter with this value.
     */
    public void setClickedPosition(int index) {
        clickedPosition = index;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    /**
     * Undoes the RxBus registration from onCreate and the receiver registration from initData;
     * otherwise the bus and the broadcast manager would keep referencing this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        LocalBroadcastManager.getInstance(LiVideoApplication.getInstance()).unregisterReceiver(listActionReceiver);
    }

    private void onPermissionGranted() {

    }

    private void onPermissionDenied() {

    }

    /**
     * Handles two request codes, 8 and 2; results for other codes only reach the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the first denied entry, so a single failure toast shows however many
        // were denied; an empty grantResults array leaves granted true and takes the granted path.
        if (requestCode == 8) {
            boolean granted = true;
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    CommonUtils.showToast("权限获取失败");
                    break;
                }
            }
            if (granted) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        }
        if (requestCode == 2) {
            boolean storageGranted = false;
            // Matches by permission name, so the storage permission is found wherever it sits in
            // the arrays; a denied or absent entry shows the storage explanation dialog instead of
            // downloading.
            for (int index = 0; index < permissions.length; index++) {
                if (permissions[index].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    storageGranted = true;
                }
            }
            if (storageGranted) {
                downloadVideo(pendingItem);
            } else {
                CommonUtils.showActionDialog(getContext(), R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }

    /**
     * Replays work deferred while the user was not logged in: the presenter's pending follow, then
     * the parked praise and tag collect. The praise and collect runners clear their flags before
     * acting, so each parked request is attempted at most once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter instanceof BaseListView) {
            BaseListView listView = (BaseListView) presenter;
            listView.retryPendingFollow();
        }
        runPendingPraise();
        runPendingCollect();
    }

    /**
     * Share success callback: when clickedPosition is inside the list and its card holds a
     * ListContInfo, the share is reported to the server by content id; the presenter's success
     * toast shows either way if it is a BaseListView.
     */
    @Override
    public void onSuccess() {
        if (clickedPosition >= 0 && clickedPosition < adapter.getItemCount()) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(clickedPosition);
            if (itemDataBean.getData() instanceof ListContInfo) {
                ApiRequests.shareContent(((ListContInfo) itemDataBean.getData()).getContId());
            }
        }

        if (presenter instanceof BaseListView) {
            ((BaseListView) presenter).showToast(R.string.share_success);
        }
    }

    public void setPendingPosition(int pos) {
        this.pendingPosition = pos;
    }

    /**
     * Marks the player covered while a popup sits over the list; onPopupDismiss clears the flag
     * again.
     */
    @Override
    public void onPopupShow() {
        if (player != null) {
            player.setCovered(true);
        }
    }

    /**
     * Retry from the refresh view's error state: when the presenter is a DataLoadListener it shows
     * loading first and then reloads through loadData(true); other presenters ignore the retry.
     */
    @Override
    public void onRetry() {
        if (presenter != null && presenter instanceof DataLoadListener) {
            DataLoadListener dataLoadListener = (DataLoadListener) presenter;
            dataLoadListener.showLoading();
            presenter.loadData(true);
        }
    }

    @Override
    public void onPopupDismiss() {
        if (player != null) {
            player.setCovered(false);
        }
    }

    // -----------------------------------------

    protected void handleListAction(Intent intent) {
        if (intent == null) {
            return;
        }
        ListEvent listEvent = (ListEvent) intent.getSerializableExtra("listAction");
        if (listEvent == null || TextUtils.isEmpty(listEvent.getPageType()) || !listEvent.getPageType().equals(getPageType())) {
            return;
        }
        // Stored before acting so the asynchronous load callbacks can answer this event once the
        // data arrives.
        listAction = listEvent;

        if (listEvent.getAction() == 1) {
            // hasMore comes from the presenter's next page URL and is read before any request is
            // cancelled.
            boolean hasMore = !TextUtils.isEmpty(presenter.getNextPageUrl());
            if (listEvent.isDataSync()) {
                ListEvent.sendUpdatedItems(listAction, hasMore, adapter.getData());
            } else {
                presenter.cancelRequests();
                if (hasMore) {
                    presenter.loadData(false);
                }
            }
        } else if (listEvent.getAction() == 2) {
            if (layoutManager == null) {
                return;
            }
            // Scans from the last card backwards, so if a content id appears twice the lower card
            // wins. It scrolls only when the card is not fully visible, e.g. index 12 with a fully
            // visible range of 3 to 7 scrolls, index 5 does not.
            for (int index = adapter.getItemCount() - 1; index >= 0; --index) {
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(index);
                if (itemDataBean.getData() instanceof ListContInfo && ((ListContInfo) itemDataBean.getData()).getContId().equals(listEvent.getContId())) {
                    int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (index < firstVisibleItemPos || index > lastVisibleItemPos) {
                        recyclerView.scrollToPosition(index);
                    }
                    break;
                }
            }
        } else if (listEvent.getAction() == 5) {
            if (adapter == null) {
                return;
            }
            // Removes the first card from the top with the matching content id and stops, so a
            // later duplicate stays in the list.
            for (int index = 0; index < adapter.getItemCount(); index++) {
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(index);
                if (itemDataBean.getData() instanceof ListContInfo && ((ListContInfo) itemDataBean.getData()).getContId().equals(listEvent.getContId())) {
                    adapter.removeItem(index);
                    adapter.notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * Sends a delete request for the content and shows loading meanwhile. On success the row
     * removed is the one at clickedPosition rather than one searched by id, so clickedPosition
     * must still point at this content when the response arrives.
     */
    public void deleteContent(ListContInfo contInfo) {
        if (contInfo == null) {
            return;
        }
        ApiRequests.deleteContent(contInfo.getContId(), new ResultCallback() {
            @Override
            public void onStart() {
                ((BaseListView) presenter).showLoading(true);
            }

            @Override
            public void onError(String resultType, String resultMsg) {
                ((BaseListView) presenter).hideLoading();
                // An empty server message falls back to the generic delete failure string;
                // otherwise the server's text is shown.
                if (TextUtils.isEmpty(resultMsg)) {
                    CommonUtils.showToastById(R.string.file_clear_error);
                } else {
                    CommonUtils.showToast(resultMsg);
                }
            }

            @Override
            public void onResult(Object obj) {
                ((BaseListView) presenter).showToast(R.string.file_clear_success);
                adapter.removeItem(clickedPosition);
                adapter.notifyItemRemoved(clickedPosition);
                // Rebinds from the removed index onwards so rows below the deleted one pick up
                // their shifted positions, then scrollToCurrent brings the list back near that
                // spot.
                adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
                scrollToCurrent(contInfo);
            }
        });
    }

    /**
     * With an empty adapter the presenter shows its empty state; with items present the refresh
     * layout's z() is called and load-more is updated from hasNext. A waiting ListEvent still gets
     * a completed event on failure, and the error message is shown in every case.
     */
    @Override
    public void onLoadFailed(String resultType, String resultMsg, boolean hasNext) {
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                if (presenter instanceof DataLoadListener) {
                    DataLoadListener loadListener = (DataLoadListener) presenter;
                    loadListener.showEmpty();
                }
            } else {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.z();
                }
                updateLoadMore(hasNext);
            }
        }
        if (listAction != null) {
            ListEvent.sendCompletedEvent(listAction);
        }
        showError(resultMsg);
    }

    @Override
    public int getItemIndex(int itemPos) {
        return super.getItemIndex(itemPos);
    }

    /**
     * Smooth-scrolls to the row after position; the dislike action uses it to move past the
     * disliked card.
     */
    protected void scrollToNext(int position) {
        recyclerView.smoothScrollToPosition(position + 1);
    }

    /**
     * Returns an empty string by default, which makes handleListAction drop every list-action
     * broadcast and tags opened content screens with an empty page type; a page has to override
     * this to take part in list sync.
     */
    public String getPageType() {
        return "";
    }

    @Override
    public void onFocusChanged(Object focusChangeObj, boolean focusChanged) {

    }

    @Override
    public void onCardShown(Object cardEntityObj, int curPosition, int cardNumber) {

    }

    /**
     * Left empty here; after each load onLoadSuccess starts play through startAutoPlay once layout
     * completes.
     */
    @Override
    public void runAutoPlay() {
    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int firstVisibleIndex, int orientation) {
        return null;
    }

    @Override
    public boolean isSinglePlay() {
        return false;
    }

    /**
     * Returns the fixed mode 3 to the base player, together with isSinglePlay returning false.
     */
    @Override
    public int getAutoPlayMode() {
        return 3;
    }

    /**
     * 下载视频
     */
    private void downloadVideo(ItemDataBean item) {
        if (!(item.getData() instanceof ListContInfo)) {
            return;
        }
        List<VideoInfo> vInfos = ((ListContInfo) item.getData()).getDownVideos();
        if (vInfos == null || vInfos.size() == 0) {
            return;
        }
        String url = vInfos.get(0).getUrl();
        if (getContext() != null) {
            VideoDownloader videoDownloader = new VideoDownloader(getContext(), url);
            videoDownloader.startDownload();
        }
    }

    /**
     * Handles a choice from the card action menu for the card at clickedPosition; an out-of-range
     * position ignores the choice. Type 7 opens the playbill share popup, 8 downloads after the
     * storage check, 10 records a dislike and scrolls past the card, 9 opens a report page, 11
     * asks for delete confirmation; other types do nothing.
     */
    @Override
    public void onAction(int colType) {
        if (clickedPosition >= 0 && clickedPosition < adapter.getItemCount()) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(clickedPosition);
            if (colType == 7) {
                // The share popup needs a host activity and the menu's dialog callbacks, so either
                // being null aborts.
                if (getActivity() == null || itemMenu == null) {
                    return;
                }
                if (itemDataBean.getData() instanceof ListContInfo) {
                    PlaybillSharePopup.showContInfo(getActivity(), (ListContInfo) itemDataBean.getData(), itemMenu.getDialogCallbacks());
                }
            } else if (colType == 8) {
                // Stored before the check: when checkStoragePermission returns false, the request
                // code 2 branch of onRequestPermissionsResult reads pendingItem to start the
                // download once the permission arrives.
                pendingItem = itemDataBean;
                if (PermissionUtils.checkStoragePermission(this)) {
                    downloadVideo(itemDataBean);
                }
            } else if (colType == 10) {
                if (getActivity() == null || itemMenu == null) {
                    return;
                }
                if (itemDataBean.getData() instanceof ListContInfo) {
                    CommonUtils.showToastById(R.string.dislike);
                    // The list scrolls past the card first, then the dislike is reported with
                    // argument "1" and no callback.
                    scrollToNext(clickedPosition);
                    ApiRequests.dislikeContent(((ListContInfo) itemDataBean.getData()).getContId(), "1", null);
                }
            } else if (colType == 9) {
                if (itemDataBean.getData() instanceof ListContInfo) {
                    // Content type "2" takes the report-inform route with an extra "1" argument;
                    // every other content type takes the plain report route.
                    if ("2".equals(((ListContInfo) itemDataBean.getData()).getContType())) {
                        AppRouter.startReportInform(getContext(), ReportInformAty.TYPE_CONTENT, ((ListContInfo) itemDataBean.getData()).getContId(), "1");
                    } else {
                        AppRouter.startReport(getContext(), ReportInformAty.TYPE_CONTENT, ((ListContInfo) itemDataBean.getData()).getContId());
                    }
                }
            } else if (colType == 11) {
                if (itemDataBean.getData() instanceof ListContInfo) {
                    // Casts the context to Activity, so this branch requires the fragment to be
                    // attached to an Activity host.
                    final OptionPopupWindow menuPopupWindow = new OptionPopupWindow((Activity)getContext(), CommonUtils.getFormattedString(R.string.delete_cont_tips),
                            new String[]{CommonUtils.getFormattedString(R.string.cancel), CommonUtils.getFormattedString(R.string.sure_delete)});
                    menuPopupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                        @Override
                        public boolean onOptionClick(View view, final int position) {
                            // Index 1 is the second label, the delete confirmation; index 0, the
                            // cancel label, does nothing here.
                            if (position == 1) {
                                ListContInfo contInfo = (ListContInfo) itemDataBean.getData();
                                deleteContent(contInfo);
                            }
                            return false;
                        }
                    });
                    menuPopupWindow.showAt(recyclerView, Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    /**
     * After a configuration change the playing card's row is rebound, provided something plays and
     * the adapter exists.
     */
    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);
        if (playPosition != -1 && adapter != null) {
            adapter.notifyItemChangedAt(toAdapterPosition(playPosition));
        }
    }

    /**
     * Builds PlayData from the card at playPosition; returns null when there is no adapter or the
     * row is not an ItemDataBean.
     */
    @Override
    public PlayData createPlayData(int playerId, int geometry, boolean videoClick, boolean setUrl, boolean cContFirstPlay) {
        if (adapter == null) {
            return null;
        } else {
            Object object = adapter.getItem(toAdapterPosition(playPosition));
            if (object instanceof ItemDataBean) {
                return toPlayData((ItemDataBean) object);
            } else {
                return null;
            }
        }
    }

    /**
     * 把条目转换成播放数据
     *
     * @param itemDataBean
     * @return
     */
    private PlayData toPlayData(ItemDataBean itemDataBean) {
        if (itemDataBean.getData() instanceof ListContInfo) {
            PlayerState playerState = PlayerDataConverter.buildPlayerInfo((ListContInfo) itemDataBean.getData());
            if (11 == itemDataBean.getCardType()) {
                playerState.setPlayMode(1);
            }
            return playerState;
        }
        return null;
    }

    /**
     * Passes an empty message to the base instead of msg, then reports a visit for the content to
     * the server on each play start.
     */
    @Override
    protected void onPlayStart(PlayData playable, String msg, boolean playing) {
        super.onPlayStart(playable, "", playing);
        ApiRequests.visitContent(playable.getContId());
    }

    /**
     * 判断该数据是否可播放
     */
    @Override
    public boolean canPlay(Object data) {
        return CommonUtils.isPlainVideoItem(data);
    }

    /**
     * Applies a page from the presenter. keepCurData true clears and replaces the adapter
     * contents, false appends, e.g. 20 items plus a page of 10 gives 30. A waiting ListEvent then
     * receives the new page, the refresh layout is shown and configured, the presenter shows
     * content, and after the next layout pass visible cards are refreshed and auto play starts.
     */
    @Override
    public void onLoadSuccess(List<Object> data, boolean hasNext, boolean keepCurData, final boolean abort) {
        if (adapter == null) {
            return;
        }
        adapter.getItemCount();
        updateLoadMore(hasNext);
        if (keepCurData) {
            adapter.clear();
            adapter.addAllData(data);
            adapter.notifyDataChanged();
        } else {
            adapter.addAllData(data);
            adapter.notifyDataChanged();
        }

        if (listAction != null) {
            // Only the newly loaded page is sent to the event, not the whole adapter list,
            // together with hasNext.
            ListEvent.sendUpdatedItems(listAction, hasNext, data);
        }

        if (ptrFrameLayout != null) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            // A list holding a single card of type 2 gets l(false) and f(false) on the refresh
            // layout; any other list, including an empty one, gets both set to true.
            if (adapter.getItemCount() == 1 && adapter.getItem(0) instanceof ItemDataBean) {
                if (((ItemDataBean) adapter.getItem(0)).getCardType() == 2) {
                    ptrFrameLayout.l(false);
                    ptrFrameLayout.f(false);
                } else {
                    ptrFrameLayout.l(true);
                    ptrFrameLayout.f(true);
                }
            } else {
                ptrFrameLayout.l(true);
                ptrFrameLayout.f(true);
            }
        }

        if (presenter instanceof DataLoadListener) {
            DataLoadListener loadListener = (DataLoadListener) presenter;
            loadListener.showContent();
        }

        // 布局完成后再检查可播放的条目
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so refresh and auto play run once per load rather
                // than on every later layout pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshVisibleCards();
                startAutoPlay();
                if (ptrFrameLayout == null) {
                    return;
                }
                // With abort the refresh layout's a() runs after a 500 ms delay; otherwise z() is
                // called at once.
                if (abort) {
                    ptrFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrameLayout.a();
                        }
                    }, 500);
                } else {
                    ptrFrameLayout.z();
                }
            }
        });
        afterDataSet();
    }

    /**
     * Dispatches card taps by event type. Case 1 opens content from whichever payload the card
     * carries, 2 and 56 open a user page, 4 shows the action menu, 5 and 6 praise, 10 plays or
     * continues play, 13 follows, and the rest open links, idea details, activities, tags, topics,
     * images, comments or collections; unknown types do nothing.
     */
    @Override
    public void onItemEvent(int type, int position, int subPosition, View subView) {
        super.onItemEvent(type, position, subPosition, subView);
        // super.onItemEvent runs before this filter, so the base class still sees taps that
        // FastClickUtil drops here.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        final ItemDataBean item = (ItemDataBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        boolean hasNext;
        switch (type) {
            case 1:
                // True when the presenter still has a next page URL; forwarded with the list to
                // the opened screen.
                hasNext = presenter != null && !TextUtils.isEmpty(presenter.getNextPageUrl());
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    contInfo.setForwardType("1");
                    // A sub view tagged "comment" marks a tap on the comment area, and the flag is
                    // forwarded so the opened screen receives it.
                    boolean isCommentClick = subView != null && "comment".equals(subView.getTag());
                    AppRouter.openContentListWithFlag(getContext(), contInfo, getPageType(), adapter.getData(), position, hasNext, isCommentClick);
                } else if (item.getData() instanceof List) {
                    // Nothing opens for subPosition -1; otherwise it indexes the card's list of
                    // contents.
                    if (subPosition != -1) {
                        ListContInfo contInfo = ((ListContInfo) ((List) item.getData()).get(subPosition));
                        contInfo.invalidate();
                        contInfo.setForwardType("1");
                        AppRouter.openContentList(getContext(), contInfo, getPageType(), ((List) item.getData()), position, hasNext);
                    }
                } else if (item.getData() instanceof MsgCommentInfo) {
                    ListContInfo contInfo = ((MsgCommentInfo) item.getData()).getContentInfo();
                    boolean isCommentClick = subView != null && "comment".equals(subView.getTag());
                    contInfo.invalidate();
                    contInfo.setForwardType("1");
                    // Message comment cards open their content without a list, so the opened
                    // screen receives null instead of adapter data.
                    AppRouter.openContentListWithFlag(getContext(), contInfo, getPageType(), null, position, hasNext, isCommentClick);
                } else if (item.getData() instanceof HomeInfo) {
                    ListContInfo contInfo = ((HomeInfo) item.getData()).getContInfo();
                    contInfo.setForwardType("1");
                    boolean isCommentClick = subView != null && "comment".equals(subView.getTag());
                    AppRouter.openContentListWithFlag(getContext(), contInfo, getPageType(), adapter.getData(), position, hasNext, isCommentClick);
                } else if (item.getData() instanceof CollectListInfo) {
                    if (subPosition != -1) {
                        CollectListInfo collectListInfo = ((CollectListInfo) item.getData());
                        List listContInfos = collectListInfo.getContList();
                        ListContInfo contInfo = (ListContInfo) listContInfos.get(subPosition);
                        contInfo.setForwardType("1");
                        AppRouter.openContentDetail(getContext(), contInfo, getPageType(), listContInfos, position, hasNext, collectListInfo.getTagId());
                    }
                } else if (item.getData() instanceof TabSelectInfo) {
                    if (subPosition != -1) {
                        TabSelectInfo collectListInfo = ((TabSelectInfo) item.getData());
                        List listContInfos = collectListInfo.getContList();
                        ListContInfo contInfo = (ListContInfo) listContInfos.get(subPosition);
                        contInfo.setForwardType("1");
                        AppRouter.openContentDetail(getContext(), contInfo, getPageType(), listContInfos, position, hasNext, collectListInfo.getObjectId());
                    } else {
                        TabSelectInfo collectListInfo = ((TabSelectInfo) item.getData());
                        ListContInfo contInfo = collectListInfo.getContInfo();
                        if (contInfo == null) {
                            contInfo = new ListContInfo();
                        }
                        if (TextUtils.isEmpty(contInfo.getForwardType())) {
                            contInfo.setForwardType(String.valueOf(collectListInfo.getObjectType()));
                        }
                        if (TextUtils.isEmpty(contInfo.getContId())) {
                            contInfo.setContId(collectListInfo.getObjectId());
                        }
                        AppRouter.openContentList(getContext(), contInfo, getPageType(), null, position, hasNext);
                    }
                } else if (item.getData() instanceof CollectionInfo) {
                    if (subPosition != -1) {
                        List list = ((CollectionInfo) item.getData()).getContList();
                        ListContInfo contInfo = (ListContInfo) list.get(subPosition);
                        contInfo.setForwardType("1");
                        AppRouter.openContentList(getContext(), contInfo, getPageType(), list, position, hasNext);
                    }
                } else if (item.getData() instanceof CashInfo) {
                    CashInfo cashInfo = (CashInfo) item.getData();
                    // Type "2" opens content by object id and type "1" opens an activity detail;
                    // any other cash type does nothing.
                    if ("2".equals(cashInfo.getType())) {
                        ListContInfo contInfo = new ListContInfo();
                        contInfo.setForwardType("1");
                        contInfo.setContId(cashInfo.getObjectId());
                        AppRouter.openContentList(getContext(), contInfo, getPageType(), null, position, hasNext);
                    } else if ("1".equals(cashInfo.getType())) {
                        AppRouter.openActivityDetail(getContext(), false, cashInfo.getObjectId(), (ModuleActivityInfo) null);
                    }
                }
                break;
            case 2:
            case 56:
                // Event 2 inside a DetailActivity refreshes the drawer instead of opening a
                // profile; event 56 skips this check.
                if (type == 2 && getContext() instanceof DetailActivity) {
                    ((PlayDetailActivity) this.getContext()).onDrawerRefresh();
                    break;
                }
                // Records the card before leaving so it can be read back through
                // getPendingPosition.
                setPendingPosition(position);
                if (item.getData() instanceof ListContInfo) {
                    AppRouter.openPersonalHome(getContext(), false, 2, ((ListContInfo) item.getData()).getUserInfo());
                } else if (item.getData() instanceof UserInfo) {
                    AppRouter.openPersonalHome(getContext(), false, 2, item.getData());
                } else if (item.getData() instanceof MsgCommentInfo) {
                    MsgCommentInfo commentInfo = (MsgCommentInfo) item.getData();
                    AppRouter.openPersonalHome(getContext(), false, 2, commentInfo.getUserInfo().getUserId());
                } else if (item.getData() instanceof ItemDataBean) {
                    if (((ItemDataBean) item.getData()).getData() instanceof CommentInfo) {
                        CommentInfo commentInfo = (CommentInfo) ((ItemDataBean) item.getData()).getData();
                        AppRouter.openPersonalHome(getContext(), false, 2, commentInfo.getUserInfo());
                    }
                } else if (item.getData() instanceof List) {
                    // List payloads are indexed by subPosition, and only UserInfo entries open a
                    // profile.
                    Object object = ((List) item.getData()).get(subPosition);
                    if (object instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) object;
                        AppRouter.openPersonalHome(getContext(), false, 2, userInfo);
                    }
                } else if (item.getData() instanceof HomeInfo) {
                    AppRouter.openPersonalHome(getContext(), false, 2, ((HomeInfo) item.getData()).getUserInfo());
                } else if (item.getData() instanceof TabSelectInfo) {
                    // The user list element is cast to UserInfo without a type check, unlike the
                    // plain List branch above.
                    UserInfo userInfo = (UserInfo) ((TabSelectInfo) item.getData()).getUserList().get(subPosition);
                    AppRouter.openPersonalHome(getContext(), false, 2, userInfo);
                }
                break;
            case 4:
                if (item.getData() instanceof ListContInfo) {
                    // Sets clickedPosition so the menu's onAction, the share onSuccess and
                    // deleteContent act on this card.
                    setClickedPosition(position);
                    itemMenu.show(getActivity(), recyclerView, (ListContInfo) item.getData(), this);
                }
                break;
            case 5:
                if (item.getData() instanceof ListContInfo) {
                    praise(position, (ListContInfo) item.getData(), false);
                }
                break;
            case 6:
                if (item.getData() instanceof ListContInfo) {
                    praise(position, (ListContInfo) item.getData(), true);
                }
                break;
            case 8:
                if (item.getData() instanceof ListContInfo) {
                    openUserInfo(((ListContInfo) item.getData()).getUserInfo(), subView);
                } else if (item.getData() instanceof UserInfo) {
                    openUserInfo((UserInfo) item.getData(), subView);
                }
                break;
            case 10:
                // Tapping the playing card hands it on: inside an open detail drawer it opens the
                // content list. Otherwise the item is marked for continued play, the whole adapter
                // list is put in LiVideoApplication.pendingObjects, the player's onItemSelected
                // receives it, and playPosition becomes -1 so getPlayingData reports nothing
                // playing here.
                if (playPosition != -1 && position == playPosition) {
                    if (player instanceof ItemListener) {
                        if (getContext() instanceof PlayDetailActivity && ((PlayDetailActivity) getContext()).isDrawerShown()) {
                            if (item.getData() instanceof ListContInfo) {
                                boolean hasNex = presenter != null ? !TextUtils.isEmpty(presenter.getNextPageUrl()) : false;
                                ListContInfo contInfo = (ListContInfo) item.getData();
                                contInfo.setForwardType("1");
                                AppRouter.openContentList(getContext(), contInfo, getPageType(), adapter.getData(), position, hasNex);
                            }
                        } else {
                            item.setPageType(getPageType());
                            item.setVideoContinue(true);
                            item.setFragmentSwipeBack(true);
                            item.setHasMore(!TextUtils.isEmpty(presenter.getNextPageUrl()));
                            LiVideoApplication.pendingObjects = adapter.getData();
                            ((ItemListener) player).onItemSelected(item, false);
                            playPosition = -1;
                        }
                    }
                } else {
                    // For another card its stored video size becomes the player geometry before
                    // switchPlay moves play from the old position to this one.
                    videoWidth = item.getVideoWidth();
                    videoHeight = item.getVideoHeight();
                    switchPlay(playPosition, position);
                }
                break;
            case 13:
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    // The card's current follow status is passed so the presenter can confirm the
                    // follow or unfollow for that user.
                    if (contInfo != null && contInfo.getUserInfo() != null && presenter instanceof BaseListView) {
                        ((BaseListView) presenter).confirmFollow(subView, position, contInfo.getUserInfo().getUserId(),
                                contInfo.getUserInfo().getFollowStatus());
                    }
                } else if (item.getData() instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) item.getData();
                    if (userInfo != null && presenter instanceof BaseListView) {
                        ((BaseListView) presenter).confirmFollow(subView, position, userInfo.getUserId(), userInfo.getFollowStatus());
                    }
                }
                break;
            case 15:
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    // Content without a link does nothing; image cards take their link from extra
                    // data when it is a String, and home cards pass their link as is.
                    if (!TextUtils.isEmpty(contInfo.getLink())) {
                        AppRouter.openLinkContent(getContext(), contInfo.getLink(), contInfo, false);
                    }
                } else if (item.getData() instanceof ImageInfo) {
                    if (item.getExtraData() instanceof String) {
                        AppRouter.openLinkContent(getContext(), (String) item.getExtraData(), null, false);
                    }
                } else if (item.getData() instanceof HomeInfo) {
                    String link = ((HomeInfo) item.getData()).getLink();
                    AppRouter.openLinkContent(getContext(), link, null, false);
                }
                break;
            case 16:
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    boolean isCommentClick = subView != null && "comment".equals(subView.getTag());
                    setClickedPosition(position);
                    // clickedPosition is updated so results from the idea detail screen can be
                    // matched back to this card.
                    AppRouter.openIdeaDetail(getActivity(), getPageType(), contInfo.getContId(), isCommentClick, false);
                } else if (item.getData() instanceof MsgCommentInfo) {
                    ListContInfo contInfo = ((MsgCommentInfo) item.getData()).getContentInfo();
                    setClickedPosition(position);
                    AppRouter.openIdeaDetail(getActivity(), getPageType(), contInfo.getContId(), false, false);
                } else if (item.getData() instanceof HomeInfo) {
                    ListContInfo contInfo = ((HomeInfo) item.getData()).getContInfo();
                    boolean isCommentClick = subView != null && "comment".equals(subView.getTag());
                    setClickedPosition(position);
                    AppRouter.openIdeaDetail(getActivity(), getPageType(), contInfo.getContId(), isCommentClick, false);
                }
                break;
            case 17:
                if (item.getData() instanceof ModuleActivityInfo) {
                    ModuleActivityInfo activityInfo = (ModuleActivityInfo) item.getData();
                    openActivityInfo(activityInfo);
                } else if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    openActivityInfo(contInfo.getActivityInfo());
                } else if (item.getData() instanceof HomeInfo) {
                    HomeInfo homeInfo = (HomeInfo) item.getData();
                    openActivityInfo(homeInfo.getActivityInfo());
                } else if (item.getData() instanceof TabSelectInfo) {
                    TabSelectInfo selectInfo = (TabSelectInfo) item.getData();
                    openActivityInfo(selectInfo.getActivityInfo());
                }
                break;
            case 18:
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    if (contInfo.getActivityInfo() != null && !TextUtils.isEmpty(contInfo.getActivityInfo().getName())) {
                        // When the content has a named activity, chip 0 is the activity and tags
                        // shift by one, e.g. subPosition 2 opens tag 1; without one, subPosition
                        // maps straight onto the tag list.
                        if (subPosition == 0) {
                            AppRouter.openActivityDetail(getContext(), false, null, contInfo.getActivityInfo());
                        } else {
                            AppRouter.openTag(getContext(), false, contInfo.getTagList().get(subPosition - 1));
                        }
                    } else {
                        AppRouter.openTag(getContext(), false, contInfo.getTagList().get(subPosition));
                    }
                }
                break;
            case 19:
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    AppRouter.openTopicDetail(getContext(), false, null, contInfo.getInterviewId());
                }
                break;
            case 59:
                // Only a PlayActivity host can show the comment panel; other hosts ignore this
                // event.
                if (item.getData() instanceof ListContInfo && getContext() instanceof PlayActivity) {
                    ((PlayActivity) getContext()).showComment((ListContInfo) item.getData());
                }
                break;
            case 74:
                if (item.getData() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) item.getData();
                    // Opens the image atlas at the tapped image, with subPosition as the starting
                    // index.
                    AppRouter.openImageAtlas(getActivity(), "", contInfo.getImages(), subPosition);
                }
                break;
            case 75:
                if (item.getData() instanceof CollectListInfo) {
                    CollectListInfo collectListInfo = (CollectListInfo) item.getData();
                    // The cast to Object selects the openTag overload that takes an Object,
                    // passing the tag id.
                    AppRouter.openTag(getContext(), false, (Object) collectListInfo.getTagId());
                }
                break;
            case 76:
                if (item.getData() instanceof TabSelectInfo) {
                    TabSelectInfo selectInfo = (TabSelectInfo) item.getData();
                    AppRouter.openTopicDetail(getContext(), false, selectInfo.getObjectId(), selectInfo.getCategoryName());
                }
                break;
            case 802:
                // Event 802 is cast straight to TabSelectInfo, so it relies on that payload type
                // being present.
                String tagId = ((TabSelectInfo) item.getData()).getObjectId();
                AppRouter.openSelectList(getContext(), false, tagId);
                break;
            case 1010:
                if (item.getData() instanceof ListContInfo && subPosition != -1) {
                    // The collection entry at subPosition is cast to CollectionInfo; a subPosition
                    // of -1 skips this branch.
                    CollectionInfo collectionInfo = (CollectionInfo) ((ListContInfo) item.getData()).getCollectionInfoVoList().get(subPosition);
                    AppRouter.openCollectionDetail(getContext(), false, collectionInfo);
                } else if (item.getData() instanceof CollectionInfo) {
                    AppRouter.openCollectionDetail(getContext(), false, item.getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clamps clickedPosition into the list, e.g. -1 becomes 0 and 30 in a list of 25 becomes 24,
     * then smooth-scrolls there; an empty list does nothing.
     */
    public void scrollToCurrent(ListContInfo contInfo) {
        if (adapter.getItemCount() == 0) {
            return;
        }
        int curIndex = Math.max(clickedPosition, 0);
        if (curIndex >= adapter.getItemCount()) {
            curIndex = adapter.getItemCount() - 1;
        }
        recyclerView.smoothScrollToPosition(curIndex);
    }

    /**
     * With isCollect (event 6) only the presenter's like animation plays and no request is sent.
     * Otherwise a logged-out user's praise is parked for runPendingPraise, and a logged-in one
     * sends the request and flips the card locally without waiting for the response.
     */
    public void praise(int position, ListContInfo contInfo, boolean isCollect) {
        if (isCollect) {
            if (presenter instanceof BaseListView) {
                BaseListView listView = (BaseListView) presenter;
                listView.playLikeAnimation();
            }
            return;
        }
        boolean logged = AppRouter.isLoggedIn(getContext());
        if (!logged) {
            hasPendingPraise = true;
            pendingPraisePosition = position;
            pendingPraiseInfo = contInfo;
            return;
        }
        // The current isPraise value is sent before togglePraise flips it, so the server receives
        // the state from before the tap.
        ApiRequests.praiseContent(contInfo.getContId(), contInfo.getIsPraise(), null);
        togglePraise(position, contInfo);
    }

    /**
     * Praise parked while logged out; each logged-out call overwrites these, so only the latest
     * attempt is kept.
     */
    private boolean hasPendingPraise = false;
    private int pendingPraisePosition = -1;
    private ListContInfo pendingPraiseInfo = null;

    /**
     * Clears the flag before checking login, so a user still logged out at onResume drops the
     * parked praise instead of retrying it; login is read from the application here rather than
     * AppRouter.
     */
    private void runPendingPraise() {
        if (!hasPendingPraise) {
            return;
        }
        hasPendingPraise = false;
        boolean logged = LiVideoApplication.getInstance().isLoggedIn();
        if (logged) {
            praise(pendingPraisePosition, pendingPraiseInfo, false);
        }
    }

    /**
     * Flips isPraise between "1" and "0" and moves the count by one, e.g. a praised card with 12
     * becomes unpraised with 11; any value other than "1" counts as unpraised. The row is rebound
     * afterwards so the new count shows.
     */
    public void togglePraise(int position, ListContInfo contInfo) {
        if ("1".equals(contInfo.getIsPraise())) {
            contInfo.setIsPraise("0");
            contInfo.setPraiseTimes(contInfo.getPraiseTimes() - 1);
            if (presenter instanceof BaseListView) {
                BaseListView listView = (BaseListView) presenter;
                listView.hideLoading();
            }
        } else {
            contInfo.setIsPraise("1");
            contInfo.setPraiseTimes(contInfo.getPraiseTimes() + 1);
            if (presenter instanceof ContentDetailLoader) {
                ((BaseListView) presenter).playLikeAnimation();
            } else if (presenter instanceof BaseListView) {
                BaseListView listView = (BaseListView) presenter;
                listView.hideLoading();
            }
        }
        adapter.notifyItemChangedAt(position);
    }

    /**
     * Tag collect parked while logged out and replayed from onResume; a later logged-out call
     * replaces the earlier one.
     */
    private boolean hasPendingCollect = false;
    private TagInfo pendingCollectInfo = null;

    private void runPendingCollect() {
        if (!hasPendingCollect) {
            return;
        }
        hasPendingCollect = false;
        boolean logged = LiVideoApplication.getInstance().isLoggedIn();
        if (logged) {
            collectTag(pendingCollectInfo);
        }
    }

    /**
     * A logged-out call parks the tag, even a null one; a logged-in call with a non-empty tag id
     * sends the request with the current isCollect and reports through toasts. The tag's own
     * isCollect is not flipped here, so both toast methods read the state from before the request.
     */
    public void collectTag(final TagInfo tagInfo) {
        boolean logged = AppRouter.isLoggedIn(getContext());
        if (!logged) {
            hasPendingCollect = true;
            pendingCollectInfo = tagInfo;
            return;
        }
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getTagId())) {
            return;
        }
        ApiRequests.collectTag(tagInfo.getTagId(), tagInfo.getIsCollect(), new ResultCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                ((BaseListView) presenter).showLoading(true);
            }

            @Override
            public void onError(String resultType, String resultMsg) {
                ((BaseListView) presenter).hideLoading();
                showCollectError(tagInfo);
            }

            @Override
            public void onResult(BaseProtocol obj) {
                ((BaseListView) presenter).hideLoading();
                showCollectResult(tagInfo);
            }
        });

    }

    /**
     * 显示收藏请求成功
     */
    public void showCollectResult(TagInfo tagInfo) {
        if ("1".equals(tagInfo.getIsCollect())) {
            ((BaseListView) presenter).showToast(R.string.collect_un_success);
        } else {
            ((BaseListView) presenter).showToast(R.string.collect_success);
        }
    }

    /**
     * 显示收藏请求错误
     */
    public void showCollectError(TagInfo tagInfo) {
        // Mirrors showCollectResult: "1" selects the uncollect failure message, other values the
        // collect failure message.
        if ("1".equals(tagInfo.getIsCollect())) {
            CommonUtils.showToastById(R.string.collect_un_error);
        } else {
            CommonUtils.showToastById(R.string.collect_error);
        }
    }

    /**
     * Type 2 activities open their detail page only when status is 1; other statuses do nothing.
     * Other types are forced to forward type "4" and opened as links with their outOpen flag, link
     * and activity id.
     */
    private void openActivityInfo(ModuleActivityInfo moduleActivityInfo) {
        if (2 == moduleActivityInfo.getType()) {
            if (1 == moduleActivityInfo.getStatus()) {
                AppRouter.openActivityDetail(getActivity(), false, "", moduleActivityInfo);
            }
        } else {
            moduleActivityInfo.setForwardType("4");
            AppRouter.openLinkWithParams(getActivity(), moduleActivityInfo.getForwardType(), String.valueOf(moduleActivityInfo.getOutOpen()),
                    moduleActivityInfo.getLink(), moduleActivityInfo.getActivityId(), false, false, "");
        }
    }

    public void openUserInfo(UserInfo userInfo, View subView) {
        // 进入私信
        AppRouter.startPrivateChat(getContext(), userInfo.getUserId(), userInfo.getNickname());
    }

}
