/*
 * Shows a vertical, page-snapping list of video cards, plays the card that is fully visible, and
 * loads that card's details through a ContentDetailLoader presenter. The first items come from
 * LiVideoApplication.pendingObjects or from the ListContInfo in the arguments. More items arrive
 * through list-action broadcasts and are converted by appendItems. selectVisibleItem picks the
 * current row and sets currentPosition, contInfo and playerContainer; startPlay then attaches the
 * player to that container and calls playVideo, and each trigger (resume, fragment visible, scroll
 * idle, network change, detail load, scrollToCurrent) calls the two in that order. isResumed and
 * needReload gate playback, and contIdHistory, trimmed by a delayed handler message, lets
 * onBackPressedHandled report whether back should leave the page.
 */
package com.mobile.videonews.li.sciencevideo.frag.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.PlayData;
import com.li.libaseplayer.base.PlayerTypes;
import com.livideo.player.util.PlayerUtils;
import com.livideo.player.util.PlayerManager;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.DetailActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.adapter.detail.DetailAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.detail.view.PlayerCoverView;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ContentDetailLoader;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.frag.main.MainFragV2;
import com.mobile.videonews.li.sciencevideo.callback.ItemActionListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.sciencevideo.player.PlayerDataConverter;
import com.mobile.videonews.li.sciencevideo.player.VodMediaPlayView;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sciencevideo.player.model.PlayerState;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.PlayHelper;
import com.mobile.videonews.li.sciencevideo.widget.OffsetRecyclerView;
import com.mobile.videonews.li.sciencevideo.widget.share.ShareDialogCallbacks;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.request.AdMonitorRequest;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own player-control, click and item-action listener; the adapter and
 * PlayDetailActivity are handed this instance in initPageViews.
 */
public class VerDetailFrag extends PlayFrag implements PlayerControlListener, View.OnClickListener, ItemActionListener {

    /**
     * Event page key built once by getPageType with a timestamp; distinct from pageType, which
     * holds the page type from the arguments, or "main_page" after a cold start.
     */
    protected String pageKey;
    protected ListContInfo contInfo;
    /**
     * Layout position of the card marked as shown; -1 until one is chosen, and set back to -1 by
     * scrollToCurrent.
     */
    protected int currentPosition = -1;
    /**
     * Gate checked by startPlay and playVideo: set by onFragmentVisible once the view exists and
     * by pauseCurrent, cleared by stopCurrent.
     */
    private boolean isResumed;

    private BaseLiMediaPlayerView mediaPlayerView;
    /**
     * The layout_player view of the current card, looked up by selectVisibleItem; startPlay
     * attaches the player into it and updatePlayerParent reads its parent.
     */
    private ViewGroup playerContainer;
    private TextView topView, loadMoreView;
    private PlayHelper playHelper;

    /**
     * Content ids started recently, oldest first; startPlay appends to it and the handler trims it
     * to the current id two seconds later.
     */
    private ArrayList<String> contIdHistory;
    private boolean openComment;
    private String pageType;
    private boolean videoContinue;//是否继续播放的标志
    /**
     * The single card built from the arguments when no pending list exists; appendItems drops
     * incoming items with the same content id so that content is not listed twice.
     */
    private ItemDataBean headItem = null;
    /**
     * True when the starting content had no title, so the page waits for the detail load before
     * playing; onDataLoaded clears it.
     */
    private boolean titleEmpty = false;
    private boolean startModeCold = false;
    /**
     * Set when onResume runs before the view exists, so that onFragmentVisible does the deferred
     * select and play.
     */
    private boolean pendingLoad = false;
    private boolean hasMore = true;
    /**
     * Whether an autoplay path may start a video; startPlay clears it and resetPlayer sets it
     * again.
     */
    private boolean needReload = true;
    private final int messageWhat = 1;
    /**
     * Bound to the looper of the thread that creates the fragment; its only message is sent by
     * startPlay with a two-second delay.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //只保留当前播放内容的id
            if (contIdHistory != null && contIdHistory.size() > 0 && contInfo != null) {
                // Walks backward so removals do not shift indices still to be visited. Example:
                // history [A, B, C] with C playing becomes [C], and any duplicates of C all stay.
                for (int i = contIdHistory.size() - 1; i >= 0; i--) {
                    if (!contIdHistory.get(i).equals(contInfo.getContId())) {
                        contIdHistory.remove(i);
                    }
                }
                // Returning true marks the message handled; false passes it on to the Handler's
                // own handleMessage when there is nothing to trim.
                return true;
            }
            return false;
        }
    });

    public void onCommonEvent(int event) {

    }

    @Override
    public boolean canPlay() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_ver_detail;
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) findView(R.id.recycler_frag_detail);
        // A changed card is bound again in its own view, so the layout_player kept by
        // selectVisibleItem stays the shown one.
        recyclerView.setItemAnimator(null);
        loadMoreView = (TextView) findView(R.id.tv_load_more);
        topView = (TextView) findView(R.id.tv_top);
    }

    /**
     * True only when the host is a PlayActivity reporting isPlayerHalfScreen or isPlaying2; the
     * autoplay paths use it to hold back a new start.
     */
    private boolean isInFullScreen() {
        return getContext() instanceof PlayActivity && (
                ((PlayActivity) getContext()).isPlayerHalfScreen() ||
                        ((PlayActivity) getContext()).isPlaying2()
        );
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void resetPlayer() {
        // Sets needReload after the base reset so tryAutoPlay and the resume listener may start
        // play again; clearing the history makes the next onBackPressedHandled return true.
        super.resetPlayer();
        needReload = true;
        if (playHelper != null) {
            playHelper.release();
        }
        if (contIdHistory != null) {
            contIdHistory.clear();
        }
    }

    @Override
    public String getPageType() {
        // Built only once, so every later call returns the same timestamped key, and
        // reportPageShow and the filter in handleListAction share it.
        if (TextUtils.isEmpty(pageKey)) {
            pageKey = ListEvent.appendTimestamp("detail_page_");
        }
        return pageKey;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-enables controls on the player view, which startPlay otherwise sets with its
        // two-argument call.
        if (mediaPlayerView instanceof VodMediaPlayView) {
            ((VodMediaPlayView) mediaPlayerView).setControlsEnabled(true);
        }
        // Pairs with the register call in initPageViews.
        LiVideoApplication.getInstance().unregisterNetReceiver(netReceiver);
        // Cancels the endlessly repeating help animation and removes its overlay before the page
        // goes away.
        dismissSwipeHelp();
        com.jude.swipbackhelper.c_2.b(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sends the page type with the id of the shown content; nothing is sent before any content
        // is known.
        if (contInfo != null) {
            ListEvent.sendTypedEvent(pageType, contInfo.getContId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records netType 0 as networkState 0, which makes the next selectVisibleItem re-select
        // the current card instead of returning early.
        if (LiVideoApplication.netType == 0) {
            networkState = 0;
        }

        if (viewCreated) {
            pendingLoad = false;
            // Waits for the next layout pass, so the completely-visible positions used by
            // selectVisibleItem are valid. The listener removes itself, so it runs once per resume.
            // videoContinue forces playback even in full screen or without needReload.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if ((!isInFullScreen() && needReload) || videoContinue) {
                                selectVisibleItem();
                                startPlay();
                            }
                        }
                    }
            );
            // Forces a layout pass so the one-shot listener above gets a chance to fire; failures
            // are only printed.
            try {
                recyclerView.requestLayout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The view is not ready yet; onFragmentVisible picks this flag up.
            pendingLoad = true;
        }
    }

    /**
     * Marks the first fully visible item card as current and returns it. It returns null when
     * nothing changed or no card qualifies, and callers use null to skip startPlay and the detail
     * reload. Example: with currentPosition 2, a snap to page 3 gives first = last = 3, so card 2
     * is hidden, card 3 is shown, contInfo is taken from card 3, and card 3 is returned.
     */
    public ItemDataBean selectVisibleItem() {
        if (layoutManager == null) return null;
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // The layout manager gives -1 when no item is completely visible, such as in mid-scroll or
        // before the first layout.
        if (firstVisibleItem < 0 || lastVisibleItem < 0) return null;
        if (adapter == null || lastVisibleItem >= adapter.getItemCount()) return null;

        //表明数据已经拉至list底部
        if (hasMore && firstVisibleItem == adapter.getItemCount() - 1) {
            // Sent each time the last item settles fully visible while more items can still load.
            reportPageShow();
        }

        // Same card and networkState not 0: only the container reference is refreshed, and null
        // stops the callers from restarting play. After netType 0 this shortcut is skipped once,
        // so the same card is selected again.
        if (currentPosition == firstVisibleItem && networkState != 0) {
            playerContainer = layoutManager.findViewByPosition(currentPosition).findViewById(R.id.layout_player);
            return null;
        }

        int lastPosition = currentPosition;
        // The previous card is hidden first; if the new card has the same index, it is marked
        // shown again just below.
        Object data = adapter.getItem(lastPosition);
        if (data instanceof ItemDataBean) {
            ((ItemDataBean) data).setItemShow(false);
            adapter.notifyItemChangedAt(lastPosition);
        }

        // Only the first ItemDataBean in the fully visible range is taken.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            data = adapter.getItem(toAdapterPosition(i));
            if (data instanceof ItemDataBean) {
                // currentPosition stores the layout index i, while the data is read through
                // toAdapterPosition(i).
                currentPosition = i;
                ((ItemDataBean) data).setItemShow(true);
                contInfo = (ListContInfo) ((ItemDataBean) data).getData();

                adapter.notifyItemChangedAt(currentPosition);
                playerContainer = layoutManager.findViewByPosition(currentPosition).findViewById(R.id.layout_player);
                return (ItemDataBean) data;
            }
        }

        return null;
    }

    /**
     * Used as the fallback container height in startPlay when the card has no known video size;
     * subclasses can override it.
     */
    public int getPlayerHeight() {
        return ScreenUtils.getScreenHeight();
    }

    /**
     * Returns true only when an animator was still held, that is, when the help overlay was
     * running.
     */
    public boolean dismissSwipeHelp() {
        boolean denied = false;
        if (helpAnimator != null) {
            helpAnimator.cancel();
            helpAnimator = null;
            denied = true;
        }
        if (rootView != null) {
            ((ViewGroup) rootView).removeView(helpView);
        }
        return denied;
    }

    @Override
    public void initPageViews() {
        super.initPageViews();

        // ScreenUtils is initialized before its immersive check and before the size helpers used
        // later on this page.
        ScreenUtils.init(getActivity());
        if (ScreenUtils.isImmersiveSupported()) {
            ViewUtils.fitStatusBar(topView, 0.0F);
        }
        if (getContext() instanceof BaseListPlayAty) {
            ((BaseListPlayAty) getContext()).setSwipeEnabled(false);
        }
        // Must be balanced by the unregister call in onDestroy.
        LiVideoApplication.getInstance().registerNetReceiver(netReceiver);
        contIdHistory = new ArrayList<>();

        if (getContext() instanceof PlayDetailActivity) {
            ((PlayDetailActivity) getContext()).setItemActionListener(this);
        }

        // Snaps each fling to one item, so scrolling ends on a page boundary and
        // onScrollStateChanged selects on idle.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // The pending list is taken and cleared in one step, so it feeds only one page.
        List<Object> datas = LiVideoApplication.pendingObjects;
        LiVideoApplication.pendingObjects = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getString("pageType");
            // Missing keys read as false, so hasMore is false unless the caller passes it.
            hasMore = bundle.getBoolean("hasMore");
            videoContinue = bundle.getBoolean("VideoContinue");
            openComment = bundle.getBoolean("isOpenComment");
            if (!hasMore) {
                loadMoreView.setText(R.string.reply_load_no_more);
            }
            //新闻列表跳转时启动模式(冷启动,热启动)
            ListContInfo listContInfo = (ListContInfo) bundle.getSerializable("ListContInfo");
            startModeCold = bundle.getBoolean("startModeCold");
            // Without a pending list, the page starts with one card built from the passed content,
            // already marked shown at position 0.
            if (datas == null) {
                datas = new ArrayList<>();
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(1001);
                itemDataBean.setData(listContInfo);
                itemDataBean.setItemShow(true);
                headItem = itemDataBean;
                currentPosition = 0;
                datas.add(itemDataBean);
                adapter.addAllData(datas);
                adapter.notifyDataSetChanged();
            } else {
                // With a pending list, appendItems sets currentPosition to the passed content's
                // index in the filtered batch.
                appendItems(datas, listContInfo);
            }
        }
        //将当前item中info赋予contInfo
        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(currentPosition);
        if (itemDataBean != null && itemDataBean.getData() instanceof ListContInfo) {
            contInfo = (ListContInfo) itemDataBean.getData();
        }
        // A start without a title needs the detail load before anything can play; see
        // onDataLoaded.
        titleEmpty = contInfo == null || TextUtils.isEmpty(contInfo.getTitle());
        if (this instanceof MainFragV2) {
            titleEmpty = false;
        }
        // Created after contInfo is known, because the presenter receives it at construction.
        presenter = createPresenter();
        adapter.setItemClickListener(this);
        ((DetailAdapter) adapter).setPlaybackListener(this);
        // Jumps to the chosen card so that it is the completely visible one when playback selects.
        layoutManager.scrollToPosition(currentPosition);
        // A titled start shows the help overlay at once, and an untitled one shows it only on a
        // cold start; showSwipeHelp still limits it to once ever.
        if (titleEmpty) {
            ((BaseListView) presenter).showLoading();
            if (startModeCold)
                showSwipeHelp();
        } else {
            showSwipeHelp();
        }
        presenter.loadData(true);
        // The helper receives the player view held at this moment, so setMediaPlayerView must come
        // first for it to get one.
        playHelper = new PlayHelper(getContext(), mediaPlayerView);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // isResumed is opened only once the view exists, because startPlay needs the list and the
        // container.
        if (viewCreated) {
            isResumed = true;
        }
        if (contInfo != null && getContext() instanceof PlayDetailActivity) {
            ((PlayDetailActivity) getContext()).exitDetail();
        }
        // Runs the work onResume deferred, under the same condition; otherwise tryAutoPlay applies
        // its needReload, isResumed and layout checks.
        if (pendingLoad) {
            pendingLoad = false;
            if ((!isInFullScreen() && needReload) || videoContinue) {
                selectVisibleItem();
                startPlay();
            }
        } else {
            tryAutoPlay();
        }
    }

    @Override
    public void pauseCurrent() {
        super.pauseCurrent();
        // Unlike stopCurrent, a pause keeps isResumed true, so startPlay and playVideo still
        // proceed afterwards.
        isResumed = true;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {

        return new DetailAdapter();
    }

    /**
     * Receives the COMMENT_SEND bus event; only an Integer payload changes the count, and only
     * after a row has been selected.
     */
    @Subscribe(tags = {@Tag("COMMENT_SEND")})
    public void commentSuccess(Object obj) {
        if (currentPosition > -1) {
            if (contInfo == null || !(obj instanceof Integer)) return;
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(currentPosition);
            ListContInfo infoBean = (ListContInfo) itemDataBean.getData();
            // formatCount combines the stored count text with the integer from the event, and then
            // only that row is rebound.
            infoBean.setCommentTimes(CommonUtils.formatCount(infoBean.getCommentTimes(), ((int) obj)));
            adapter.notifyItemChangedAt(currentPosition);
        }

    }

    public void onStubV() {
    }

    protected void reportPageShow() {
        // Sends the timestamped page key together with the page type.
        ListEvent.sendEventDefault(getPageType(), pageType);
    }

    public void tryAutoPlay() {
        if (mediaPlayerView != null && !isInFullScreen()) {
            // Before the list's first layout no card holds a player container; the start then
            // waits for the after-layout listener that onResume registers.
            if (needReload && isResumed && recyclerView.isLaidOut()) {
                selectVisibleItem();
                startPlay();
            }
        }
    }

    public boolean hasCurrentPosition() {
        // Checks the inherited playPosition, which playVideo and startPlay set, not
        // currentPosition.
        return playPosition != -1;
    }

    /**
     * Does nothing unless contInfo is set and the page is resumed. openComment is one-shot.
     * needReload becomes false at the end, so tryAutoPlay and onResume do not restart play until
     * resetPlayer sets it back.
     */
    public void startPlay() {
        if (contInfo != null && isResumed) {
            if (getContext() instanceof PlayDetailActivity
                    && contInfo.getUserInfo() != null
                    && !TextUtils.isEmpty(contInfo.getUserInfo().getUserId()))
                ((PlayDetailActivity) getContext()).onUserInfo(contInfo.getUserInfo());
            if (openComment && getContext() instanceof PlayActivity) {
                openComment = false;
                ((PlayActivity) getContext()).showComment(contInfo);
            }
            if (contIdHistory == null) {
                contIdHistory = new ArrayList<>();
            }
            // Each start is recorded and the trim is rescheduled, so only two seconds without a
            // new start collapse the history. Example: starting A and then B within two seconds
            // leaves [A, B], so one back press drops A and reports false.
            contIdHistory.add(contInfo.getContId());
            handler.removeMessages(messageWhat);
            handler.sendEmptyMessageDelayed(messageWhat, 2000);
            if (mediaPlayerView instanceof VodMediaPlayView) {
                ((VodMediaPlayView) mediaPlayerView).setControlsEnabled(true, true);
            }
            // A continued video sets playPosition to 0 and keeps the scroll; otherwise the root
            // view's scroll is reset to the origin.
            if (videoContinue) {
                playPosition = 0;
            } else {
                rootView.scrollTo(0, 0);
            }
            //进入播放后 videoContinue设置为false
            videoContinue = false;
            //根据视频宽高设置播放容器大小
            if (player != null) {
                // Reads the card through toAdapterPosition, since currentPosition is a layout
                // index.
                ItemDataBean itemBean = (ItemDataBean) adapter.getItem(toAdapterPosition(currentPosition));
                // A width or height of 0 or less means the video size is unknown. In that case the
                // container gets the screen width by getPlayerHeight's value.
                if (itemBean.getVideoWidth() > 0 && itemBean.getVideoHeight() > 0) {
                    player.attachToContainer(playerContainer, itemBean.getVideoWidth(), itemBean.getVideoHeight());

                } else {
                    player.attachToContainer(playerContainer, ScreenUtils.getScreenWidth(), getPlayerHeight());
                }
                // Plays the current card at its own index, with play-now and autoplay on and
                // on-stop off.
                playVideo(currentPosition, currentPosition, true, false, true);
            }
            needReload = false;
            onStubH();
        }
    }

    public void onStubH() {
    }

    @Override
    public void onLoadFailed(String ret, String msg, boolean canRetry) {
        // When ret is "5", the current card is flagged with setError404, the player is closed and
        // contInfo is cleared, so startPlay does nothing until another card is selected.
        if ("5".equals(ret)) {
            ItemDataBean itemBean = (ItemDataBean) adapter.getItem(currentPosition);
            itemBean.setError404(true);
            itemBean.setErrorNet(false);
            adapter.notifyDataChanged();
            if (getContext() instanceof PlayActivity) {
                ((PlayActivity) getContext()).closePlayer();
            }
            contInfo = null;
        } else {
            // Other failures change the page only when the start had no title; a titled page keeps
            // what it shows.
            if (titleEmpty) {
                ((BaseListView) presenter).resetLoadState();
                ((BaseListView) presenter).setFooterClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickUtil.preventDoubleClick(v);
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).onBackPressed();
                        }
                    }
                });
                ItemDataBean itemBean = (ItemDataBean) adapter.getItem(currentPosition);
                itemBean.setError404(false);
                itemBean.setErrorNet(true);
                adapter.notifyDataChanged();
                if (getContext() instanceof PlayActivity) {
                    ((PlayActivity) getContext()).closePlayer();
                }
                setTopVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * While more than one id is recorded, drops the oldest and returns false; with one or none,
     * clears the history and returns true. Example: [A, B] gives false and leaves [B], and the
     * next call gives true.
     */
    public boolean onBackPressedHandled() {
        if (contIdHistory != null) {
            if (contIdHistory.size() > 1) {
                contIdHistory.remove(0);
                return false;
            } else {
                contIdHistory.clear();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    public void onPlayerPause() {
        if (mediaPlayerView != null) {
            mediaPlayerView.pause();
        }
    }

    public void onStubT() {
    }

    public void onStubDInt(int line) {

    }

    public void onStubP() {

    }

    public void onStubE() {

    }

    @Override
    protected void scrollToNext(int position) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        ListEvent.sendErrorEvent(pageType, contInfo.getContId());
    }

    /**
     * Handed to playContent by startVideo; this page passes 0, and subclasses can override it.
     */
    protected int getPlayDirection() {
        return 0;
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public void setLocked(boolean locked) {

    }

    @Override
    public void setSeeking(boolean seeking) {

    }

    @Override
    public void onPlayStateChanged(PlayerTypes.PlayState state) {
        // Each started video is set to loop on the shared PlayerManager, so playback repeats
        // instead of ending.
        if (PlayerTypes.PlayState.PLAY == state) {
            PlayerManager.getInstance().setLooping(true);

        }
        //pass to child
        PlayerCoverView coverView = getCoverView();
        // The current row's cover gets the state only while that row is laid out.
        if (coverView != null) {
            coverView.onPlayStateChanged(state);
        }
    }

    @Override
    public void onProgress(long position, long dur, int percent) {
        PlayerCoverView coverView = getCoverView();
        if (coverView != null) {
            // Progress is not pushed while an OffsetRecyclerView is being dragged; any other
            // RecyclerView always gets updates.
            if (!(recyclerView instanceof OffsetRecyclerView) || !(((OffsetRecyclerView) recyclerView).isDragging())) {
                coverView.updateProgress(position, dur, percent);
            }
        }
    }

    @Override
    public void toggleControls() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any scroll hides the host's progress display.
        if (getContext() instanceof PlayDetailActivity) {
            ((PlayDetailActivity) getContext()).setProgressVisible(false);
        }
    }

    @Override
    public void hideShare() {

    }

    @Override
    public void onPause3() {

    }

    public void onPlayerEventReceived(PlayerTypes.PlayerEvent event, int error) {

    }

    @Override
    public void shareToFriend() {
        // Requires contInfo with share info; the dialog is given the content before action 1 is
        // performed.
        ShareDialogCallbacks dialog = itemMenu.show(getActivity(), this);
        dialog.setContent(contInfo.getShareInfo().getTitle(), contInfo.getShareInfo().getSummary(), contInfo.getShareInfo().getLogo(), contInfo.getShareInfo().getUrl());
        dialog.performAction(1);
    }

    @Override
    public void shareToWechat() {
        // Same as shareToFriend, but performs action 0 after setting the content.
        ShareDialogCallbacks dialog = itemMenu.show(getActivity(), this);
        dialog.setContent(contInfo.getShareInfo().getTitle(), contInfo.getShareInfo().getSummary(), contInfo.getShareInfo().getLogo(), contInfo.getShareInfo().getUrl());
        dialog.performAction(0);
    }

    @Override
    public void shareToWeibo() {

    }

    @Override
    public void shareToQq() {

    }

    @Override
    public void stopCurrent() {
        // After the base stop, isResumed is cleared, so startPlay and playVideo refuse until
        // onFragmentVisible opens it again.
        super.stopCurrent();

        if (getContext() instanceof PlayDetailActivity) {
            ((PlayDetailActivity) getContext()).onDrawerHide();
        }
        isResumed = false;
    }

    @Override
    public boolean handleBackPressed() {
        // When the base method does not consume back, the player is closed, but false is still
        // returned.
        boolean consumed = super.handleBackPressed();
        if (!consumed && getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).closePlayer();
        }
        return consumed;
    }

    public void onCommentClicked() {

    }

    public void onItemSelected(int position) {

    }

    private int networkState = -1;
    private View helpView = null;
    private ObjectAnimator helpAnimator = null;
    /**
     * Handles the app's NET_CHANGE broadcast; it is registered in initPageViews and unregistered
     * in onDestroy.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("NET_CHANGE".equals(intent.getAction())) {
                    // netType 0 only records networkState 0; nothing plays until the next change.
                    if (LiVideoApplication.netType == 0) {
                        networkState = 0;
                    } else {
                        // On any other type the card is selected again, and a networkState of 0
                        // from before lets that work even for the same card; networkState returns
                        // to -1 either way.
                        if (selectVisibleItem() == null) {
                            networkState = -1;
                            return;
                        }
                        networkState = -1;
                        // The newly selected card starts playing, and its details are loaded for
                        // the new contInfo.
                        startPlay();
                        if (presenter instanceof ContentDetailLoader) {
                            ((ContentDetailLoader) presenter).setContentInfo(contInfo);
                        }
                        presenter.loadData(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    protected BaseListView createPresenter() {
        // Built with the contInfo known at that time; later selections pass their content through
        // setContentInfo before calling loadData.
        return new ContentDetailLoader(getContext(), this, contInfo) {
            @Override
            protected void onFollowChanged(int position, int status) {
                // Runs the loader's own handling first, then stores the new follow status on that
                // row's user info and rebinds only that row.
                super.onFollowChanged(position, status);
                ItemDataBean itemBean = (ItemDataBean) adapter.getItem(position);
                if (itemBean != null && itemBean.getData() instanceof ListContInfo
                        && ((ListContInfo) itemBean.getData()).getUserInfo() != null
                ) {
                    itemBean.setTag(true);
                    UserInfo userInfo = ((ListContInfo) itemBean.getData()).getUserInfo();
                    if (userInfo != null) {
                        userInfo.setFollowStatus(status);
                        adapter.notifyItemChangedAt(position);
                    }
                }
            }

            @Override
            public ViewGroup getContainerView() {
                // The loader draws its views inside layout_root.
                return (ViewGroup) findView(R.id.layout_root);
            }
        };
    }

    /**
     * Returns the current row's player_cover, or null when there is no current row or it is not
     * laid out, because findViewByPosition then gives no ViewGroup.
     */
    private PlayerCoverView getCoverView() {
        if (currentPosition == -1) {
            return null;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(currentPosition);
        if (view instanceof ViewGroup) {
            return (PlayerCoverView) (view.findViewById(R.id.player_cover));
        }
        return null;
    }

    /**
     * The help overlay appears at most once, because the flag is stored right after it starts. It
     * moves the gesture view up 50 dp over 1 s and repeats forever, so dismissSwipeHelp must
     * cancel it.
     */
    private void showSwipeHelp() {
        if (rootView != null && !SharedPrefsHelper.getInstance().getBoolean("HELP_DETAIL_SWIPE", false)) {
            helpView = LayoutInflater.from(getContext()).inflate(R.layout.viewsub_detail_help, null);
            ((ViewGroup) rootView).addView(helpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            helpAnimator = ObjectAnimator.ofFloat(helpView.findViewById(R.id.v_gesture), "translationY", 0, -ScreenUtils.dp2px(50));
            helpAnimator.setDuration(1000);
            helpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            helpAnimator.setRepeatMode(ObjectAnimator.RESTART);
            helpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            helpAnimator.start();
            SharedPrefsHelper.getInstance().putBoolean("HELP_DETAIL_SWIPE", true);
        }
    }

    @Override
    protected void handleListAction(Intent intent) {
        super.handleListAction(intent);
        if (intent != null) {
            ListEvent event = (ListEvent) intent.getSerializableExtra("listAction");
            // Only events whose page type equals this page's timestamped key are handled.
            if (event != null
                    && !TextUtils.isEmpty(event.getPageType())
                    && getPageType().equals(event.getPageType())) {
                // Action 3 sets hasMore and the footer text from isPending and appends the batch;
                // action 4 only shows the loading text.
                switch (event.getAction()) {
                    case 3:
                        hasMore = event.isPending();
                        if (!hasMore)
                            loadMoreView.setText(R.string.reply_load_no_more);
                        else loadMoreView.setText(R.string.reply_load_more_ing);
                        appendItems(event.getItems(), null);
                        break;
                    case 4:
                        loadMoreView.setText(R.string.reply_load_more_ing);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //useful:加载更多刷新内容
    private void appendItems(List<Object> datas, ListContInfo listContInfo) {
        // Accepts an ItemDataBean wrapping a ListContInfo or a bare ListContInfo; other objects,
        // and items that fail isPlainVideoItem, are dropped.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            Object obj = datas.get(i);
            ListContInfo info = null;
            if (obj instanceof ItemDataBean && ((ItemDataBean) obj).getData() instanceof ListContInfo) {
                ItemDataBean itemData = (ItemDataBean) obj;
                info = (ListContInfo) itemData.getData();
            } else if (obj instanceof ListContInfo) {
                info = (ListContInfo) obj;
            }

            if (info != null && CommonUtils.isPlainVideoItem(info)) {
                //由于详情页是itemBean 需要创建一个itemBean放置数据
                ItemDataBean itemBean = new ItemDataBean();
                //设置模板号
                itemBean.setCardType(1001);
                //插入数据和头数据相同 忽略
                if (headItem != null && info.getContId().equals(((ListContInfo) headItem.getData()).getContId())) {

                    continue;
                }
                itemBean.setData(info);
                items.add(itemBean);
                // currentPosition becomes the index within this batch, not counting skipped items.
                // Example: [non-video X, A, B] with listContInfo B gives items [A, B] and
                // currentPosition 1.
                if (listContInfo != null && listContInfo.getContId().equals(info.getContId())) {
                    currentPosition = items.size() - 1;
                    itemBean.setItemShow(true);
                }
            }
        }
        // The batch is added after what the adapter already holds, and then the whole list is
        // refreshed.
        adapter.addAllData(items);
        adapter.notifyDataSetChanged();
    }

    public void setMediaPlayerView(BaseLiMediaPlayerView playerView) {
        this.mediaPlayerView = playerView;
    }

    @Override
    protected void playVideo(int position, int playIndex, boolean isPlayNow, boolean isOnStop, boolean isAutoPlay) {
        // Without isResumed the call only resets the player, which also sets needReload again.
        if (!isResumed) {
            resetPlayer();
            return;
        }
        PlayerUtils.requestAudioFocus(getActivity());
        this.playPosition = playIndex;
        stopped = false;
        released = false;
        //是否自动播放
        if (player != null) {
            player.setAutoPlay(isAutoPlay);
        }

        // A null PlayData, given when the content has no play videos, stops here after audio focus
        // and the flags have been set.
        PlayData playInfo = createPlayData(position, playIndex, isPlayNow, isOnStop, isAutoPlay);
        if (playInfo == null) return;

        String key = playInfo.getId();
        startVideo(playInfo, key, isPlayNow);
    }

    @Override
    protected void startVideo(PlayData playInfo, String key, boolean isPlayNow) {
        if (mediaPlayerView != null) {
            // The player view is marked ready before the content is handed to the player.
            mediaPlayerView.setReady(true);
        }
        if (player != null) {
            player.playContent(playInfo, getPlayDirection());
        }
    }

    private PlayData buildPlayInfo(ListContInfo info) {
        // Content without play videos yields null, which makes createPlayData and playVideo stop.
        if (info.getPlayVideos() == null) return null;
        ItemDataBean itemBean = (ItemDataBean) adapter.getItem(toAdapterPosition(currentPosition));
        PlayerState playInfo = PlayerDataConverter.buildPlayerInfo(info);
        // Index 1 is used when the card reports a changed video size, and 0 otherwise.
        if (itemBean.isVideoSizeChange()) {
            playInfo.setIndex(1);
        } else {
            playInfo.setIndex(0);
        }
        return playInfo;
    }

    public void setTopVisibility(int visibility) {
        // Both bars take the same visibility; only topView is null-checked.
        if (topView != null) {
            topView.setVisibility(visibility);
            loadMoreView.setVisibility(visibility);
        }
    }

    @Override
    public void onDataLoaded(Object data, boolean hasMore) {
        super.onDataLoaded(data, hasMore);
        // The loaded detail replaces contInfo; the cast requires the presenter to deliver a
        // DetailProtocol.
        contInfo = ((DetailProtocol) data).getData();
        // Each non-empty monitor URL is formatted and sent with an empty parameter map.
        if (!TextUtils.isEmpty(contInfo.getAdMonitorUrl())) {
            AdMonitorRequest.send(ColorUtils.formatUrl(contInfo.getAdMonitorUrl()), new HashMap<>());
        }
        if (!TextUtils.isEmpty(contInfo.getAdExpMonitorUrl())) {
            AdMonitorRequest.send(ColorUtils.formatUrl(contInfo.getAdExpMonitorUrl()), new HashMap<>());
        }
        boolean autoPlay = false;
        // An untitled start plays only now: a one-shot listener selects and plays after the next
        // layout pass.
        if (titleEmpty) {
            titleEmpty = false;
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            selectVisibleItem();
                            startPlay();
                        }
                    }
            );
            //冷启时自己配置pageType
            if (startModeCold) {
                pageType = "main_page";
                ListEvent.sendEvent(getPageType(), pageType, startModeCold);
                startModeCold = false;
            } else {
                // A warm untitled start marks autoPlay and turns off dragging on an
                // OffsetRecyclerView.
                autoPlay = true;
                if (recyclerView instanceof OffsetRecyclerView) {
                    ((OffsetRecyclerView) recyclerView).setDragEnabled(false);
                }
            }
        }

        setTopVisibility(View.VISIBLE);
        //是否自动播放
        updateContInfo(contInfo, autoPlay);
    }

    public void updateContInfo(final ListContInfo info, final boolean autoPlay) {
        if (adapter != null && adapter.getItemCount() > 0) {
            // Posted to run after the current work on the main thread, it updates only the first
            // row whose content id matches. Every row must hold an ItemDataBean with a
            // ListContInfo, or the casts fail.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        ItemDataBean itemBean = (ItemDataBean) adapter.getItem(i);
                        if (info.getContId().equals(((ListContInfo) itemBean.getData()).getContId())) {
                            //设置播放宽高
                            int playerVideoWidth = ScreenUtils.getScreenWidth();
                            int playerVideoHeight = ScreenUtils.getScreenHeight();
                            if (getContext() instanceof MainActivity) {
                                // On MainActivity the height is reduced by 60 dp; at density 3 on
                                // a 2340 px screen that is 2340 - 180 = 2160.
                                playerVideoHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(60);
                            }
                            itemBean.setWidth(playerVideoWidth);
                            itemBean.setHeight(playerVideoHeight);
                            if (info.getPlayVideos() != null && info.getPlayVideos().size() > 0) {
                                // The video size comes from the first play video only.
                                itemBean.updateVideoInfo(info.getPlayVideos().get(0).getWidth(), info.getPlayVideos().get(0).getHeight());
                            }
                            itemBean.setData(info);
                            itemBean.setError404(false);
                            itemBean.setErrorNet(false);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            });
        }
    }

    @Override
    public PlayData createPlayData(int position, int playIndex, boolean isPlayNow, boolean isOnStop, boolean isAutoPlay) {
        // Builds from contInfo, the content that selectVisibleItem chose.
        PlayData playInfo = buildPlayInfo(contInfo);
        if (playInfo == null) return null;
        return playInfo;
    }

    public void updatePlayerParent() {
        if (playHelper != null) {
            // Needs playerContainer from selectVisibleItem, because the helper attaches to that
            // container's parent.
            playHelper.attach((ViewGroup) playerContainer.getParent());
        }
    }

    public void onPlayerEvent(PlayerTypes.PlayerEvent event, int error) {
        if (mediaPlayerView != null) {
            mediaPlayerView.onEvent(event, error);
        }
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // No animator is used for this fragment's transitions.
        return null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // SCROLL_STATE_IDLE是当屏幕停止滚动时
        // SCROLL_STATE_DRAGGING是当屏幕滚动且用户使用的触碰或手指还在屏幕上时
        // SCROLL_STATE_SETTLING是由于用户的操作，屏幕产生惯性滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Idle means the snap has settled; when the card is unchanged, null skips the replay
            // and the reload.
            if (selectVisibleItem() == null) {
                return;
            }
            startPlay();
            if (presenter instanceof ContentDetailLoader) {
                ((ContentDetailLoader) presenter).setContentInfo(contInfo);
            }
            presenter.loadData(true);
        }
    }

    @Override
    public void scrollToCurrent(final ListContInfo info) {
        super.scrollToCurrent(info);
        // Runs once, after the base call and the next layout pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ListEvent.sendErrorEvent(pageType, info.getContId());
                        // Clearing the position makes selectVisibleItem treat the visible item as
                        // new even if the index is unchanged.
                        currentPosition = -1;
                        //列表为空时在详情页直接返回
                        if (adapter.getItemCount() == 0 && getContext() instanceof DetailActivity) {
                            ((DetailActivity) getContext()).onBackPressed();
                            return;
                        }
                        // Then the usual select, play and detail reload runs for the card now
                        // visible.
                        if (selectVisibleItem() == null) {
                            return;
                        }
                        startPlay();
                        if (presenter instanceof ContentDetailLoader) {
                            ((ContentDetailLoader) presenter).setContentInfo(contInfo);
                        }
                        presenter.loadData(true);
                    }
                });
    }
}
