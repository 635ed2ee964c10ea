/*
 * Hosts a post's comment panel. onCreate reads the post and content ids from the arguments, and
 * initView finds and sizes the views. initData then, only when a post id exists, creates a
 * CommentReplyPresenter, starts the list and wires the send button. The presenter reports back
 * through onLoadSuccess, onLoadFailed, appendItems and scrollTo, which fill the shared adapter and
 * refresh layout. Row taps arrive in onItemEvent as numeric codes. Reply and root-comment inputs
 * open an InputNoPicFrag inside inputContainer, and a sent comment goes back to the presenter
 * together with the stored reply position.
 */
package com.mobile.videonews.li.sciencevideo.frag.comment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.c_2;
import com.chanven.lib.cptr.loadmore.e_2;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.d_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.comment.CommentFragAdapter;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.presenter.comment.CommentReplyPresenter;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrameAnimationPlayer;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

public class NormalCommentFrag extends PlayFrag implements CommentReplyPresenter.CommentReplyView {

    private InputHost inputHost;
    /**
     * Notified from onDestroy, after the superclass has torn down.
     */
    private DismissListener dismissListener;
    /**
     * Read from the "contId" argument. It is given to the presenter and is also the fallback post
     * id when "postID" is missing.
     */
    public String contId;
    /**
     * Created in onCreate only when arguments exist. If it is null or its post id is empty,
     * initData creates no presenter and loads nothing.
     */
    public PostInfo postInfo;
    /**
     * From the "isInput" argument, default true. While it is true, the first refreshing
     * onLoadSuccess clicks sendView to open the input automatically.
     */
    private boolean showInput = true;
    /**
     * Created lazily by addLikeView and positioned by playLikeAnimation. Its alpha is 0 whenever
     * no like animation is running.
     */
    protected ImageView likeAnimView;
    /**
     * 评论item的点击位置,点击回复后会更新此游标值。
     */
    private int currentPosition = -1;
    /**
     * Assigned in onCreateView only when useSwipeBack() returns true, and stays null otherwise.
     */
    d_2 swipeBackHelper;

    /**
     * 长按菜单对应评论的用户id
     */
    private String selectedUserId = "";

    /**
     * 是否使用所在Activity的FragmentManager来添加评论输入弹层。
     */
    private boolean useActivityFragmentManager;

    /**
     * Also returned as the presenter's container view, so it must be found in initView before the
     * presenter asks for it.
     */
    protected ViewGroup commentLayout;
    /**
     * Non-null from showInputFragment until handleBackPressed removes it. While it is non-null,
     * the swipe callback in onCreateView returns false.
     */
    private InputNoPicFrag inputFrag;
    /**
     * Hosts inputFrag. Its background turns semi-transparent black while an input is shown and
     * transparent again once it is removed.
     */
    private FrameLayout inputContainer;
    private View sendView;
    /**
     * Shown only while an option popup from onItemEvent is open.
     */
    protected View sharePopBg;
    /**
     * 关闭评论面板的按钮
     */
    protected View backButton;

    /**
     * 记录点击位置并弹出对该条评论的回复输入框。
     * @param position the position
     */
    private void replyToComment(int position) {
        // Stored before the input opens because onCommentSent later passes this row, through
        // getReplyPosition(), to insertComment.
        currentPosition = position;
        // Every row wraps an ItemDataBean whose data is a CommentInfo. Unlike getCommentInfo,
        // these casts do no checks, so position must be a comment row.
        ItemDataBean itemDataBean = (ItemDataBean) ((ItemDataBean) adapter.getItem(position)).getData();
        CommentInfo commentInfo = (CommentInfo) itemDataBean.getData();
        CommentInfo reply = new CommentInfo();
        reply.setPostId(commentInfo.getPostId());
        // Type "2" marks a reply, while the root comment from the send button leaves the type
        // unset.
        reply.setCommentType("2");
        // Tapping a top-level comment (type 1) makes it the parent. Tapping a reply keeps that
        // reply's parent as the thread and records the tapped reply and its author as the
        // @-target. For example, replying to reply R under comment C gives parent C and
        // atCommentId R.
        if (1 == itemDataBean.getCommentType()) {
            reply.setParentId(commentInfo.getCommentId());

        } else {
            reply.setParentId(commentInfo.getParentId());
            reply.setAtCommentId(commentInfo.getCommentId());
            reply.setAtUser(commentInfo.getUserInfo());
        }
        // Input type 2 opens the input in reply mode, whereas setupInput uses type 1 for a root
        // comment.
        showInputFragment(2, reply, null, null, null);
    }



    /**
     * Returns null for an out-of-range position such as -1, for a row that is not an ItemDataBean,
     * and for a row without nested comment data, such as the type-2003 card that onLoadFailed adds
     * with no data.
     */
    private CommentInfo getCommentInfo(int position) {
        if (position < 0 || position >= adapter.getItemCount() || !(adapter.getItem(position) instanceof ItemDataBean)) {
            return null;
        }
        ItemDataBean itemData = (ItemDataBean) adapter.getItem(position);
        if (!(itemData.getData() instanceof ItemDataBean)) {
            return null;
        }
        ItemDataBean commentData = (ItemDataBean) itemData.getData();
        return commentData.getData() instanceof CommentInfo ? (CommentInfo) commentData.getData() : null;
    }

    /**
     * Back first goes to a visible input fragment. If that does not consume it, the input is
     * removed with the same FragmentManager that showInputFragment used, and true is returned so
     * the panel itself stays open. Only when no input is visible does back reach the superclass.
     */
    @Override
    public boolean handleBackPressed() {
        if (inputFrag != null && inputFrag.isVisible()) {
            if (inputFrag.handleBackPressed()) {
                return true;
            }
            FragmentTransaction ft;
            if (useActivityFragmentManager) {
                ft = getActivity().getSupportFragmentManager().beginTransaction();
            } else {
                ft = getChildFragmentManager().beginTransaction();
            }
            ft.remove(inputFrag);
            // commitNow throws IllegalStateException once the host's state has been saved, so the
            // state-loss variant is used while the app is in the background.
            if (LiVideoApplication.getInstance().isInBackground()) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitNow();
            }
            // Cleared so the swipe check and the next showInputFragment see that no input is open.
            inputFrag = null;
            inputContainer.setBackgroundResource(R.color.transparent);
            ColorUtils.hideSoftInput(getActivity());
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before setupInput and the list start. initView has already sized the panel with
        // ScreenUtils.getScreenHeight().
        ScreenUtils.init(getActivity());
        if (postInfo != null && !TextUtils.isEmpty(postInfo.getPostId())) {
            createPresenter();
            initCommentList();
            // 设置评论输入
            setupInput(inputContainer, sendView);
        }
    }

    /**
     * Pause frag.
     */
    @Override
    public void pauseCurrent() {
        super.pauseCurrent();
    }


    /**
     * 创建评论列表的RecyclerView适配器，用于向RecyclerView提供所需的item
     * @return BaseRecyclerAdapter
     */
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CommentFragAdapter();
    }

    @Override
    public c_2 createRefreshListener() {
        // Each time this handler's callback runs, it reloads through the presenter.
        return new CommentRefreshListener(this);
    }

    @Override
    protected void showNoMoreHint() {
        super.showNoMoreHint();
        if (ptrFrameLayout != null) {
            // Shows the comment-specific no-more text. This is skipped until initRefresh has
            // assigned ptrFrameLayout.
            ptrFrameLayout.b(CommonUtils.getFormattedString(R.string.comment_no_more));
        }

    }

    @Override
    public void initView() {
        super.initView();
        backButton = findView(R.id.iv_back);
        bindBackButton();
        commentLayout = (ViewGroup) findView(R.id.layout_comment_normal);
        // Width -1 and a height of 486/667 of the screen. For example, a 1334 px screen gives 1334
        // * 486 / 667 = 972 px. Multiplying before dividing keeps the integer ratio from
        // truncating to 0.
        ViewUtils.setSize(findView(R.id.layout_comment), -1, ScreenUtils.getScreenHeight() * 486 / 667);

        inputContainer = (FrameLayout) findView(R.id.frame_input);
        sendView = findView(R.id.tv_comment_send);
        sharePopBg = findView(R.id.share_pop_bg);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, postInfo stays null and initData skips all loading.
        if (bundle == null) {
            return;
        }
        showInput = bundle.getBoolean("isInput", true);
        contId = bundle.getString("contId");
        String postId = bundle.getString("postID");
        postInfo = new PostInfo();
        // A missing or empty "postID" falls back to contId. For example, contId "A" with no postID
        // gives post id "A".
        if (TextUtils.isEmpty(postId)) {
            postInfo.setPostId(contId);
        } else {
            postInfo.setPostId(postId);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering slides Y from the screen height up to 0 in 200 ms. Exiting supplies only the
        // end value, so ObjectAnimator starts from the view's current Y. The fragment framework
        // sets the target view.
        if (enter) {
            ObjectAnimator animator = new ObjectAnimator();
            animator.setDuration(200);
            animator.setPropertyName("Y");
            animator.setFloatValues(ScreenUtils.getScreenHeight(), 0);
            return animator;
        } else {
            ObjectAnimator animator = new ObjectAnimator();
            animator.setDuration(200);
            animator.setPropertyName("Y");
            animator.setFloatValues(ScreenUtils.getScreenHeight());
            return animator;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (useSwipeBack()) {
            swipeBackHelper = com.jude.swipbackhelper.c_2.a(this, null)
                    .e(true)
                    .a(new SwipeBackLayout.b_2() {
                        @Override
                        public boolean a(boolean startSwipe) {
                            // Returns true only when no input fragment exists and the list cannot
                            // scroll further up, that is, it is at its top.
                            return inputFrag == null && recyclerView != null && !recyclerView.canScrollVertically(-1);
                        }

                        @Override
                        public void a() {

                        }
                    });
            // The superclass view is passed through the swipe-back library's wrapping call, which
            // is used only on this path.
            return com.jude.swipbackhelper.c_2.a(super.onCreateView(inflater, container, savedInstanceState));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        com.jude.swipbackhelper.c_2.b(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login change made on another screen is passed to the
        // presenter.
        if (presenter instanceof CommentReplyPresenter) {
            ((CommentReplyPresenter) presenter).updateLoginState();
        }

    }

    /**
     * 执行开始弹起评论页面时需要的各项操作。
     */
    protected void initCommentList() {
        ((CommentReplyPresenter)presenter).setCallback(this);

        // Must run before loadData: it assigns ptrFrameLayout and recyclerView, which the result
        // callbacks use.
        initRefresh();
        ((CommentReplyPresenter)presenter).init();
        // This first load runs after setCallback and init. Its result returns through
        // onLoadSuccess or onLoadFailed.
        presenter.loadData(true);
        // Needs commentLayout from initView. Without this step, likeAnimView stays null and
        // playLikeAnimation does nothing.
        addLikeView(commentLayout);
    }

    /**
     * RxBus subscriber for the "FOLLOW_PERSON" tag. Only Integer payloads are used. The pending
     * row is updated once and reset to -1, so a later event without a new pending row changes
     * nothing.
     */
    @Subscribe(tags = {@Tag("FOLLOW_PERSON")})
    public void personFollow(Object status) {
        if (status instanceof Integer) {
            int followState = ((Integer) status).intValue();
            if (getPendingPosition()>=0) {
                updateFollowStatus(getPendingPosition(), followState);
                setPendingPosition(-1);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Stays -1 until the first reply tap, and is not reset when the root comment input is opened.
     */
    public int getReplyPosition() {
        return currentPosition;
    }



    public CommentReplyPresenter getCommentPresenter() {
        // Null when the presenter is missing or of another type, so every inputCallback handler
        // checks for null.
        return presenter instanceof CommentReplyPresenter ? (CommentReplyPresenter) presenter : null;
    }

    /**
     * 初始化评论列表。
     */
    protected void initRefresh() {
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.ptr_refresh);
        recyclerView = (RecyclerView) findView(R.id.recycler_list);
        // Called here because the earlier call from the superclass skipped the text while
        // ptrFrameLayout was still null.
        showNoMoreHint();
        ptrFrameLayout.a(new e_2() {
            @Override
            public void a() {
                // Calls loadData(false), the counterpart to the pull handler's loadData(true).
                presenter.loadData(false);
            }


        });
    }

    protected void createPresenter() {
        presenter = new CommentReplyPresenter(getActivity(), this, contId, postInfo) {

            @Override
            protected void onFollowChanged(int position, int status) {
                super.onFollowChanged(position, status);
                // Also spreads the new status to other rows by the same author.
                NormalCommentFrag.this.updateFollowStatus(position, status);
            }

            @Override
            public ViewGroup getContainerView() {
                // Null if the presenter asks for it before initView has run.
                return commentLayout;
            }
        };
    }

    protected void bindBackButton() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private void scrollToPosition(int position, int ANCHOR) {
        // Out-of-range positions are ignored. The anchor is passed to LinearLayoutManager as a
        // pixel offset from the list's start edge.
        if (position >= 0 && position < adapter.getItemCount()) {
            layoutManager.scrollToPositionWithOffset(position, ANCHOR);
            layoutManager.setStackFromEnd(false);
        }
    }

    protected void setScrollLocked(boolean locked) {
        // Does nothing until initRefresh has assigned ptrFrameLayout.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.f(locked);
        }
    }

    /**
     * 上拉/下拉处理完成。
     * @param chatId   返回码
     */
    @Override
    public void onLoadFailed(String chatId, String errorMsg, boolean refresh) {
        super.onLoadFailed(chatId, errorMsg, refresh);
        ((CommentReplyPresenter)presenter).hideLoading();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.z();
        }
        setScrollLocked(false);
        //更新空页面
        if ("-9".equals(chatId)) {
            if(adapter.getItemCount() == 0){
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setCardType(2003);
                adapter.addItem(itemDataBean);
            }
            // Row 0 is notified even when the list already had items and no card was added.
            adapter.notifyItemRangeChanged(0, 1);
            if(ptrFrameLayout != null){
                ptrFrameLayout.l(false);
            }
        }

    }

    @Override
    public PlayRecyclerAdapter getAdapter() {
        return (PlayRecyclerAdapter) adapter;
    }

    @Override
    public InputNoPicFrag getInputFragment() {
        return inputFrag;
    }

    private void updateFollowStatus(int position, int status) {
        // Nothing happens when position is not a comment row, such as the pending value -1.
        CommentInfo source = getCommentInfo(position);
        if (source != null) {
            source.getUserInfo().setFollowStatus(status);
            // Despite its name, this holds the author of the comment at position, not the
            // logged-in user. Every row with that author gets the same status, so duplicate rows
            // by one author stay consistent.
            String loginUserId = source.getUserInfo().getUserId();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                CommentInfo cur = getCommentInfo(i);
                if (cur != null) {
                    String userId = cur.getUserInfo().getUserId();
                    if (loginUserId.equals(userId)) {
                        cur.getUserInfo().setFollowStatus(status);
                    }
                }
            }
        }
    }

    /**
     * isFirst replaces the whole list, and otherwise the new items are appended. autoRefresh
     * decides what happens to the refresh layout after the next layout pass.
     */
    private void bindComments(final List<Object> list, final boolean hasMore, final boolean isFirst, final boolean autoRefresh) {
        if (adapter == null) {
            return;
        }
        adapter.getItemCount();
        updateLoadMore(hasMore);
        if (isFirst) {
            adapter.clear();
            adapter.addAllData(list);
            adapter.notifyDataChanged();
        } else {
            adapter.addAllData(list);
            adapter.notifyDataChanged();
        }
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
        }
        // Waits for the next layout so visible cards can be measured. The listener removes itself
        // first, so each bind runs it only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshVisibleCards();
                startAutoPlay();
                if (ptrFrameLayout == null) {
                    return;
                }
                if (autoRefresh) {
                    // The call is posted 500 ms later rather than made during this layout pass.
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
        // Runs at once, before the layout listener above fires.
        afterDataSet();
    }


    /**
     * Setup conmment input.
     *
     * @param container the container
     * @param inputView the input view
     */
    public void setupInput(final FrameLayout container, View inputView) {
        // Defaults to the child FragmentManager.
        setupInput(container, inputView, false);
    }

    /**
     * Setup conmment input.
     *
     * @param container         the container
     * @param inputView         the input view
     * @param useJuniorFragment if true, the input fragment is added through the activity's FragmentManager, otherwise through the child FragmentManager
     */
    public void setupInput(final FrameLayout container, View inputView,
                           boolean useJuniorFragment) {
        // The views are stored even when inputView is null, so reply inputs can still open in the
        // container.
        inputContainer = container;
        sendView = inputView;
        useActivityFragmentManager = useJuniorFragment;
        if (inputView == null) {
            return;
        }
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so onLoadSuccess, which clicks this view while showInput is true,
                // auto-opens the input at most once.
                showInput = false;
                // A root comment carries only the post id, and it is opened as input type 1.
                if (postInfo != null) {
                    CommentInfo rootReply = new CommentInfo();
                    rootReply.setPostId(postInfo.getPostId());
                    showInputFragment(1, rootReply, null, null, null);
                }
            }
        });
    }



    private void showInputFragment(int inputType, CommentInfo commentInfo, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // Returns silently before initView has found the views. It also returns when an input is
        // already visible, so a second tap does not stack another input.
        if (backButton == null || inputContainer == null) {
            return;
        }
        if (inputFrag != null && inputFrag.isVisible()) {
            return;
        }
        inputContainer.setBackgroundResource(R.color.black_p30);
        FragmentTransaction mft;
        if (useActivityFragmentManager) {
            mft = getActivity().getSupportFragmentManager().beginTransaction();
        } else {
            mft = getChildFragmentManager().beginTransaction();
        }
        inputFrag = new InputNoPicFrag();
        inputFrag.setTrackInfo(pageInfo, areaInfo, itemInfo);
        inputFrag.setActionListener(inputCallback);

        Bundle bundle = new Bundle();
        bundle.putInt("type", inputType);
        // A null or empty at-comment id is normalised to "" before serialization.
        if(TextUtils.isEmpty(commentInfo.getAtCommentId())){
            commentInfo.setAtCommentId("");
        }
        bundle.putSerializable("commentInfo", commentInfo);

        inputFrag.setArguments(bundle);
        // The container's id decides where the input is placed within the chosen FragmentManager.
        // handleBackPressed must later remove it through the same manager.
        mft.add(inputContainer.getId(), inputFrag);
        mft.show(inputFrag);
        inputFrag.prepareShow();
        // Uses the state-loss commit in the background for the same reason as handleBackPressed.
        if (LiVideoApplication.getInstance().isInBackground()) {
            mft.commitNowAllowingStateLoss();
        } else {
            mft.commitNow();
        }
    }



    @Override
    public void setHasMore(boolean hasMore) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.z();
            ptrFrameLayout.c(hasMore);
            // The no-more text is set only when nothing more remains.
            if (!hasMore) {
                ptrFrameLayout.b(CommonUtils.getFormattedString(R.string.comment_no_more));
            }
        }
    }

    InputNoPicFrag.InputActionListener inputCallback = new InputNoPicFrag.InputActionListener() {

        @Override
        public void onSendStart() {
        }

        @Override
        public void onCommentSent(CommentInfo commentInfo) {
            try {
                if(getCommentPresenter() != null){
                    // The position is whatever replyToComment stored last, or -1 if no reply was
                    // tapped. Exceptions are caught and printed so a failed insert does not crash
                    // the panel.
                    getCommentPresenter().insertComment(getReplyPosition(), commentInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginRequired() {
            if(getCommentPresenter() != null){
                // Calls the presenter's requestRefresh when this callback fires.
                getCommentPresenter().requestRefresh();
            }
        }

        @Override
        public void onBindRequired() {
            if(getCommentPresenter() != null){
                // Calls the presenter's requestLoadMore when this callback fires.
                getCommentPresenter().requestLoadMore();
            }
        }
    };

    private boolean isCurrentUser(String id) {
        UserInfo loginUser = LiVideoApplication.getInstance().getUserInfo();
        // Returns false when no one is logged in or the logged-in id is empty. An id that is null
        // or empty is never treated as the user's own.
        if (loginUser == null || TextUtils.isEmpty(loginUser.getUserId())) {
            return false;
        }
        return loginUser.getUserId().equals(id);
    }

    @Override
    public void scrollTo(int position, int ANCHOR) {
        scrollToPosition(position, ANCHOR);
    }

    @Override
    public void openUserPage(UserInfo userInfo) {
        // Skipped when the presenter is not a CommentReplyPresenter.
        if (presenter instanceof CommentReplyPresenter){
            openUserInfo(userInfo, recyclerView);
        }
    }

    @Override
    public void onLoadSuccess(List<Object> asList, boolean hasMore, boolean showProgress, boolean dingByRefresh) {
        // Used without a null check, so initRefresh must already have run, as initCommentList
        // ensures.
        ptrFrameLayout.z();
        //删除补位
        if(adapter.getItemCount() > 0 && 2003 == ((ItemDataBean)adapter.getItem(adapter.getItemCount()-1)).getCardType()){
            adapter.removeItem(adapter.getItemCount()-1);
            adapter.notifyItemRangeChanged(adapter.getItemCount()-1,1);
        }
        // showProgress is passed on as isFirst and dingByRefresh as autoRefresh. The two branches
        // differ only in order and in the boolean given to the refresh layout at the end.
        if (!((CommentReplyPresenter)presenter).isLoadingMore()) {
            if (showProgress&&sendView!=null&&showInput) {
                // The click runs setupInput's listener, which clears showInput, so the input opens
                // automatically at most once.
                sendView.performClick();
            }
            bindComments(asList, hasMore, showProgress, dingByRefresh);
            setScrollLocked(false);
            ptrFrameLayout.l(false);
        } else {
            setScrollLocked(false);
            bindComments(asList, hasMore, showProgress, dingByRefresh);
            if (ptrFrameLayout != null) {
                ptrFrameLayout.l(true);
            }
        }

    }

    @Override
    public void onItemEvent(int index, int position, int extra, View imgLiked) {
        // Code 50 reloads the whole list.
        if (50 == index) {
            ClickUtil.preventDoubleClick(imgLiked);
            if (presenter != null) {
                presenter.loadData(true);
            }
        } else if (51 == index) {
            ClickUtil.preventDoubleClick(imgLiked);
            ((CommentReplyPresenter)presenter).loadMoreReplies(position,(ItemDataBean)adapter.getItem(position), (ItemDataBean) adapter.getItem(position - 1)
                    );
        } else if (52 == index) {
            ClickUtil.preventDoubleClick(imgLiked);
            replyToComment(position);
        } else if (53 == index) {
            ClickUtil.preventDoubleClick(imgLiked);
            ((CommentReplyPresenter)presenter).showCommentMenu(imgLiked, position, (CommentInfo) ((ItemDataBean) ((ItemDataBean) adapter
                    .getItem(position)).getData()).getData());
        } else if (54 == index) {
            // The like shows at once. The count is raised by 1 through formatCount and the row is
            // redrawn before the request is sent. The request has a null callback, so the shown
            // count does not wait for the response.
            playLikeAnimation(imgLiked, 1);
            ItemDataBean itemDataBean = (ItemDataBean) ((ItemDataBean) adapter.getItem(position)).getData();
            CommentInfo itemData = ((CommentInfo) itemDataBean.getData());
            ((CommentInfo) itemDataBean.getData()).setPraiseTimes(CommonUtils.formatCount
                    (((CommentInfo) itemDataBean.getData()).getPraiseTimes(), 1));
            itemDataBean.setFavorAndHate(true);
            adapter.notifyItemChangedAt(position);
            ApiRequests.praiseComment(itemData.getCommentId(), "1", null);
        } else if (55 == index) {
            ItemDataBean itemDataBean = (ItemDataBean) ((ItemDataBean) adapter.getItem(position)).getData();
            final String content = ((CommentInfo) itemDataBean.getData()).getContent();
            final String commentId = ((CommentInfo) itemDataBean.getData()).getCommentId();
            UserInfo userInfo = ((CommentInfo) itemDataBean.getData()).getUserInfo();
            if (userInfo != null) {
                // A comment without an author gets an empty UserInfo, so selectedUserId is taken
                // from a non-null object.
                userInfo.invalidate();
            } else {
                userInfo = new UserInfo();
                userInfo.invalidate();
            }
            selectedUserId = userInfo.getUserId();
            if (getActivity() == null) {
                return;
            }
            String[] options;
            int defaultIndex;
            // For the user's own comment the options are copy and delete, with defaultIndex 1. For
            // others they are copy, report and private message, with defaultIndex -1. Index 1
            // therefore means delete or report, and index 2 exists only for others.
            if (isCurrentUser(selectedUserId)) {
                defaultIndex = 1;
                options = new String[]{CommonUtils.getFormattedString(R.string.operation_copy),
                        CommonUtils.getFormattedString(R.string.js_delete),
                };
            } else {
                defaultIndex = -1;
                options = new String[]{CommonUtils.getFormattedString(R.string.operation_copy),
                        CommonUtils.getFormattedString(R.string.operation_report),
                        CommonUtils.getFormattedString(R.string.private_msg)
                };
            }
            final OptionPopupWindow popupWindow = new OptionPopupWindow(getActivity(),
                    "",
                    options, -1, defaultIndex);
            popupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
                @Override
                public boolean onOptionClick(View view, int which) {
                    if (which == 0) {
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("webCopyContent", content);
                        cmb.setPrimaryClip(clipData);
                        Toast.makeText(getContext(), CommonUtils.getFormattedString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
                    } else if (which == 1) {
                        // Ownership is checked again at click time to tell delete from report at
                        // index 1.
                        if (isCurrentUser(selectedUserId)) {
                            popupWindow.dismiss();
                            // 删除
                            ((CommentReplyPresenter)presenter).deleteComment(imgLiked, position, (CommentInfo) ((ItemDataBean) ((ItemDataBean) adapter
                                    .getItem(position)).getData()).getData());
                        } else {
                            // 举报
                            ((CommentReplyPresenter)presenter).reportComment(commentId);
                        }
                    } else if (which == 2) {
                        // 私信
                        CommentInfo commentInfo = getCommentInfo(position);
                        // Opens the comment author's user page for the private-message option.
                        openUserPage(commentInfo.getUserInfo());
                    }
                    return false;
                }
            });
            popupWindow.setCallback(new PopupCallback() {
                @Override
                public void onPopupShow() {
                    if (sharePopBg != null) {
                        sharePopBg.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPopupDismiss() {
                    if (sharePopBg != null) {
                        sharePopBg.setVisibility(View.GONE);
                    }
                }
            });

            // Shown 70 dp from the tapped view with bottom gravity.
            int offset = ScreenUtils.dp2px(70);
            popupWindow.showAt(imgLiked, Gravity.BOTTOM, 0, offset);
        } else {
            super.onItemEvent(index, position, extra, imgLiked);
        }

    }

    @Override
    public void appendItems(int position, List<Object> itemDataBeans) {
        // A null list only redraws the row. Otherwise the items are inserted at position. For
        // example, 3 replies at position 4 fill rows 4 to 6, and the old row 4 moves to 7.
        if (itemDataBeans == null) {
            adapter.notifyItemChangedAt(position);
        } else {
            adapter.getData().addAll(position, itemDataBeans);
            adapter.notifyDataChanged();
        }
    }

    /**
     * Sets input host.
     *
     * @param inputHost the input host
     */
    public void setInputHost(InputHost inputHost) {
        this.inputHost = inputHost;
    }

    /**
     * Sets dismiss listener.
     *
     * @param dismissListener the dismiss listener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The interface Input host.
     */
    public interface InputHost {
        /**
         * Start input .
         *
         * @param inputType   the input type
         * @param commentInfo the comment info
         * @param pageInfo    the page info
         * @param areaInfo    the area info
         */
        void startInput(int inputType, CommentInfo commentInfo, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo);

        /**
         * Gets the inputFragment
         *
         * @return the InputFragment
         */
        InputNoPicFrag getInput();
    }

    /**
     * The interface Dismiss listener.
     */
    public interface DismissListener {
        /**
         * On dismiss.
         */
        void onDismiss();
    }

    /**
     * Add like view.
     *
     * @param mainLayout the main layout
     */
    protected void addLikeView(ViewGroup mainLayout) {
        if (likeAnimView == null) {
            likeAnimView = new ImageView(getContext());
        }
        int size = ScreenUtils.dp2px(40);
        // Removing before adding keeps a single copy in mainLayout when initCommentList runs
        // again.
        mainLayout.removeView(likeAnimView);
        mainLayout.addView(likeAnimView, size, size);
        if (likeAnimView != null) {
            likeAnimView.setImageResource(R.drawable.li_cont_like_anim);
            likeAnimView.setBackgroundResource(R.color.transparent);
            // Kept invisible until playLikeAnimation sets alpha to 1.
            likeAnimView.setAlpha(0);
        }
    }

    /**
     * 点赞时动画
     *
     * @param view 点赞图标源位置
     * @param type 点赞图标资源1和取消点赞图标资源2
     */
    public void playLikeAnimation(View view, int type) {
        // Type 2 never animates. Any other type uses likeAnimView, which is null before
        // addLikeView runs.
        ImageView targetImg = type != 2 ? likeAnimView : null;
        if (targetImg != null && view != null) {
            int[] iconPosition = new int[2];
            view.getLocationOnScreen(iconPosition);
            int[] listPosition = new int[2];
            recyclerView.getLocationOnScreen(listPosition);
            // Placed at the icon's screen position, moved 4 dp left and 5 dp up.
            targetImg.setX(iconPosition[0] - ScreenUtils.dp2px(4));
            targetImg.setY(iconPosition[1] - ScreenUtils.dp2px(5));
            targetImg.setAlpha(1);
            // The cast requires li_cont_like_anim to be an AnimationDrawable.
            AnimationDrawable anim = (AnimationDrawable) targetImg.getDrawable();
            FrameAnimationPlayer animationPlayer = new FrameAnimationPlayer(anim, new FrameAnimationPlayer.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // Hidden again at the end, so the overlay is only visible while it plays.
                    likeAnimView.setAlpha(0);
                }
            });
            animationPlayer.start();
        }
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.frag_comment_normal;
    }

    /**
     * 检查是否启用滑动返回.
     *
     * @return 是否启用
     */
    protected boolean useSwipeBack() {
        // Subclasses can return false to skip the swipe-back wrapping in onCreateView.
        return true;
    }
}
