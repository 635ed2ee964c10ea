/*
 * Builds the overlay drawn over a playing video item. It holds the title, summary, warning, author
 * avatar and name, and the follow, comment, like and share controls. It also holds tag and
 * collection strips, an interview link and two bottom progress bars. Every constructor calls
 * initView to inflate the layout and wire the views, and bindData then fills them from the
 * ListContInfo inside an ItemDataBean, keeping that content for later taps. Button and strip taps
 * go to the ItemActionListener as numbered actions with the position from the PositionProvider.
 * Summary expand and collapse are handled in place. The host pushes playback progress through
 * setProgress and like toggles through onLikeToggle.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.detail.holder.DetailPageHolder;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.face.EmojiconSpan;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.TagInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;

/**
 * function: 播放操作视图
 */
public class PlayerOperationView extends RelativeLayout implements View.OnClickListener {
    private TextView summaryText;
    private TextView commentNumText;
    private TextView likeNumText;
    /**
     * Content from the last bindData whose data was a ListContInfo; it is null until such a bind,
     * and the follow click and onLikeToggle read it later.
     */
    private ListContInfo contInfo;
    private View operationRoot;
    private View carHeadLayout;
    private View userNameLayout;
    private View commentLayout;
    private View likeLayout;
    private View shareLayout;
    private View bottomLinkLayout;
    private TextView bottomLinkText;
    private View followView;
    private TextView userNameText;
    private ProgressBar progressBottom1;
    private ProgressBar progressBottom2;
    private TextView titleText;
    private View rightOptLayout;
    private View contentLayout;
    /**
     * Receives the numbered actions from every tap handler here; while it is null, taps do
     * nothing.
     */
    private BaseRecyclerHolder.ItemActionListener itemListener;
    private SimpleDraweeView carImage;
    private RecyclerView labelRecycler;
    private PlayRecyclerAdapter labelAdapter;
    private RecyclerView collectionRecycler;
    private PlayRecyclerAdapter collectionAdapter;
    private ImageView likeImage;
    private TextView warningText;
    private View bottomDivider;
    /**
     * Supplies the adapter position sent with each action; getPosition falls back to -1 while it
     * is unset.
     */
    private DetailPageHolder.PositionProvider positionProvider;
    private PlayerControlListener dataListener;

    public PlayerOperationView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerOperationView(Context context,
                               AttributeSet attrs) {
        super(context,
                attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view, caches the child views, and sets up both horizontal
     * strips and the click targets, so bindData and setProgress can run right after construction.
     */
    private void initView(Context context) {
        RelativeLayout.inflate(context,
                R.layout.vod_layout_play_view_operation,
                this);
        progressBottom1 = this.findViewById(R.id.progress_bottom_player1);
        progressBottom2 = this.findViewById(R.id.progress_bottom_player2);
        rightOptLayout = this.findViewById(R.id.layout_right_opt);
        contentLayout = this.findViewById(R.id.layout_cont_content);
        operationRoot = this.findViewById(R.id.layout_operation_root);
        shareLayout = this.findViewById(R.id.layout_share);
        commentLayout = this.findViewById(R.id.layout_comment);
        likeLayout = this.findViewById(R.id.layout_like);
        carImage = this.findViewById(R.id.sd_car);
        commentNumText = this.findViewById(R.id.tv_comment_num);
        likeNumText = this.findViewById(R.id.tv_like_num);
        likeImage = this.findViewById(R.id.img_like);
        carHeadLayout = this.findViewById(R.id.card_car_head);
        followView = this.findViewById(R.id.tv_follow);
        userNameLayout = this.findViewById(R.id.layout_user_name);
        userNameText = this.findViewById(R.id.tv_user_name);
        bottomLinkLayout = this.findViewById(R.id.layout_bottom_link);
        bottomLinkText = this.findViewById(R.id.tv_detail_bottom_link);
        bottomDivider = this.findViewById(R.id.v_bottom_2dp);
        titleText = this.findViewById(R.id.tv_title);
        summaryText = this.findViewById(R.id.tv_summary_content);
        warningText = this.findViewById(R.id.tv_warning);
        labelRecycler = this.findViewById(R.id.recycler_bottom_label);
        collectionRecycler = this.findViewById(R.id.recycler_bottom_collection);
        LinearLayoutManager labelManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        labelRecycler.setLayoutManager(labelManager);
        // Offsets are computed at layout time, so reading labelAdapter here works even though it
        // is assigned a few lines later. The first chip gets no left gap and later chips get 3 dp;
        // the last chip also gets 10 dp on its right. With three chips the left gaps are 0, 3 and
        // 3 dp and the right gaps 0, 0 and 10 dp; a single chip gets 0 on the left and 10 on the
        // right.
        labelRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect,
                        view,
                        parent,
                        state);
                if (labelRecycler.getChildLayoutPosition(view) != 0) {
                    outRect.left = ScreenUtils.dp2px(3);
                } else {
                    outRect.left = ScreenUtils.dp2px(0);
                }
                if (labelRecycler.getChildLayoutPosition(view) == labelAdapter.getItemCount() - 1) {
                    outRect.right = ScreenUtils.dp2px(10);
                }
            }
        });
        labelAdapter = new PlayRecyclerAdapter();
        // A chip tap is re-sent as action 18, with this item's position and the tapped chip index
        // as the sub-position; the action code the chip reports is not passed on.
        labelAdapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int action,
                                     int position, int subPosition,
                                     View v1) {
                if (itemListener != null) {
                    itemListener.onItemEvent(18,
                            getPosition(), position,
                            v1);
                }
            }
            @Override
            public void onScrollIdle() {
            }
        });
        labelRecycler.setAdapter(labelAdapter);
        LinearLayoutManager collectionManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        collectionRecycler.setLayoutManager(collectionManager);
        // Same rule as the label strip, but collection cards after the first are spaced 15 dp
        // apart.
        collectionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect,
                        view,
                        parent,
                        state);
                if (collectionRecycler.getChildLayoutPosition(view) != 0) {
                    outRect.left = ScreenUtils.dp2px(15);
                } else {
                    outRect.left = ScreenUtils.dp2px(0);
                }
                if (collectionRecycler.getChildLayoutPosition(view) == collectionAdapter.getItemCount() - 1) {
                    outRect.right = ScreenUtils.dp2px(10);
                }
            }
        });
        collectionAdapter = new PlayRecyclerAdapter();
        // Collection taps go out as action 1010, carrying the tapped card index as the
        // sub-position.
        collectionAdapter.setItemClickListener(new BaseRecyclerHolder.ItemActionListener() {
            @Override
            public void onItemEvent(int action,
                                     int position, int subPosition,
                                     View v1) {
                if (itemListener != null) {
                    itemListener.onItemEvent(1010,
                            getPosition(), position,
                            v1);
                }
            }
            @Override
            public void onScrollIdle() {
            }
        });
        collectionRecycler.setAdapter(collectionAdapter);
        // All seven targets share onClick, which tells them apart by view id.
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        carHeadLayout.setOnClickListener(this);
        followView.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        bottomLinkLayout.setOnClickListener(this);
    }

    public PlayerOperationView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context,
                attrs,
                defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerOperationView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context,
                attrs,
                defStyleAttr,
                defStyleRes);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // Taps made while no position is known are dropped: either the provider is unset or it
        // returns a negative value.
        if (getPosition() < 0) {
            return;
        }
        if (v.getId() == R.id.layout_share) {
            if (itemListener != null) {
                itemListener.onItemEvent(4,
                        getPosition(), -1,
                        v);
            }
        } else if (v.getId() == R.id.layout_comment) {
            if (itemListener != null) {
                itemListener.onItemEvent(59,
                        getPosition(), -1,
                        v);
            }
        } else if (v.getId() == R.id.layout_like) {
            notifyLike();
        } else if (v.getId() == R.id.card_car_head || v.getId() == R.id.layout_user_name) {
            if (itemListener != null) {
                itemListener.onItemEvent(2,
                        getPosition(), -1,
                        v);
            }
        } else if (v.getId() == R.id.tv_follow) {
            // Needs the bound content and its user info; without them a follow tap does nothing.
            if (itemListener != null && contInfo != null && contInfo.getUserInfo() != null) {
                // Uses the same test bindData uses to hide the follow button. A user already
                // followed (status 1), or the user that LiVideoApplication reports as current, is
                // sent as action 2 like an avatar tap. Any other user is sent as action 13.
                if (1 == contInfo.getUserInfo().getFollowStatus() || LiVideoApplication.getInstance().isCurrentUser(contInfo.getUserInfo())) {
                    itemListener.onItemEvent(2,
                            getPosition(), -1,
                            v);
                }else {
                    itemListener.onItemEvent(13, getPosition(), -1, v);

                }
            }
        } else if (v.getId() == R.id.layout_bottom_link) {
            // The interview link below the content is sent as action 19.
            if (itemListener != null) {
                itemListener.onItemEvent(19,
                        getPosition(), -1,
                        v);
            }
        }
    }

    /**
     * Asks the provider on every call instead of caching, so the value follows the holder's
     * current position; -1 means unknown.
     */
    private int getPosition() {
        if (positionProvider != null) {
            return positionProvider.getPosition();
        }
        return -1;
    }

    /**
     * Sends action 5 with a null view; this method does no position check, so onClick does one
     * before calling it.
     */
    private void notifyLike() {
        if (itemListener != null) {
            itemListener.onItemEvent(5,
                    getPosition(), -1,
                    null);
        }
    }

    /**
     * 布局完成后把屏幕高度交给详情页
     */
    private void adjustActivityOffset() {
        // Only a PlayDetailActivity host receives the value; for any other host nothing is
        // registered.
        if (!(getContext() instanceof PlayDetailActivity)) {
            return;
        }
        // The listener removes itself on its first callback, so each call reports once, after the
        // next layout pass; each bindData registers a fresh one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Passes the screen height minus 150 dp, then the full height. For example, on a
                // 2000 px screen where 150 dp is 450 px, the call is onDrawerProgress(1550, 2000).
                int screenHeight = ScreenUtils.getScreenHeight();
                ((PlayDetailActivity) getContext()).onDrawerProgress(screenHeight - ScreenUtils.dp2px(75 + 75), screenHeight);
            }
        });
    }

    public void setItemListener(BaseRecyclerHolder.ItemActionListener listener) {
        itemListener = listener;
    }

    public void setDataListener(PlayerControlListener listener) {
        dataListener = listener;
    }

    int selectedIndex;
    SparseBooleanArray checkedStates = null;

    public void setCheckedStates(SparseBooleanArray checkedStates, int selectedIndex) {
        this.checkedStates = checkedStates;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Fills the views from a ListContInfo item; any other data type leaves every view as it was
     * but still triggers adjustActivityOffset. Most checks set both the shown and hidden state, so
     * a recycled view takes the new content. The user views are the exception: when user info is
     * null they keep what an earlier bind left.
     */
    public void bindData(ItemDataBean dataBean) {
        if (dataBean.getData() instanceof ListContInfo) {
            // Kept in the field so later taps and onLikeToggle see the content of the latest bind.
            contInfo = (ListContInfo) dataBean.getData();
            // 标题
            titleText.setText(contInfo.getTitle());
            // 内容
            if (TextUtils.isEmpty(contInfo.getSummary())) {
                summaryText.setVisibility(GONE);
            } else {
                summaryText.setVisibility(VISIBLE);
                // bindSummary reads contInfo, so this must come after the assignment above; it
                // chooses between the truncated and full forms.
                bindSummary(summaryText, dataBean);
            }
            // 预警内容
            if (TextUtils.isEmpty(contInfo.getWarnLabel())) {
                warningText.setVisibility(GONE);
            } else {
                warningText.setVisibility(VISIBLE);
                warningText.setText(contInfo.getWarnLabel());
            }
            // 用户信息
            if (contInfo.getUserInfo() != null) {
                // 用户昵称
                if (!TextUtils.isEmpty(contInfo.getUserInfo().getNickname())) {
                    userNameLayout.setVisibility(VISIBLE);
                    // The nickname is shown with an @ prefix.
                    userNameText.setText("@" + contInfo.getUserInfo().getNickname());
                } else {
                    userNameLayout.setVisibility(GONE);
                }
                // 用户头像
                if (!TextUtils.isEmpty(contInfo.getUserInfo().getLogo())) {
                    carHeadLayout.setVisibility(VISIBLE);
                    FrescoImageLoader.loadFitImage(carImage,
                            contInfo.getUserInfo().getLogo(),
                            0,
                            CommonUtils.getColor2(R.color.li_common_white));
                } else {
                    carHeadLayout.setVisibility(GONE);
                }
                // 关注
                if (1 == contInfo.getUserInfo().getFollowStatus() || LiVideoApplication.getInstance().isCurrentUser(contInfo.getUserInfo())) {
                    followView.setVisibility(INVISIBLE);
                } else {
                    followView.setVisibility(VISIBLE);
                }
            }
            // 评论数
            if (TextUtils.isEmpty(contInfo.getCommentTimes()) || "0".equals(contInfo.getCommentTimes())) {
                commentNumText.setVisibility(GONE);
            } else {
                commentNumText.setVisibility(VISIBLE);
                commentNumText.setText(contInfo.getCommentTimes());
            }
            // 赞
            if ("1".equals(contInfo.getIsPraise())) {
                likeImage.setBackgroundResource(R.drawable.icon_favor_check);
            } else {
                likeImage.setBackgroundResource(R.drawable.icon_detail_like_normal);
            }
            // likeNum
            if (contInfo.getPraiseTimes() > 0) {
                likeNumText.setVisibility(VISIBLE);
                likeNumText.setText(CommonUtils.formatSumCount(contInfo.getPraiseTimes(),
                        0));
            } else {
                likeNumText.setVisibility(GONE);
            }
            // 评论按钮
            if ("0".equals(contInfo.getIsCloseComment())) {
                commentLayout.setVisibility(VISIBLE);
            } else {
                commentLayout.setVisibility(GONE);
            }
            // 标签和活动
            if ((contInfo.getActivityInfo() == null) && (contInfo.getTagList() == null || contInfo.getTagList().size() == 0)) {
                labelRecycler.setVisibility(GONE);
            } else {
                labelRecycler.setVisibility(VISIBLE);
                // Cleared before refilling so chips from a previous bind are not kept.
                labelAdapter.clear();
                // The activity name, when present, is the first chip, and tag names follow in list
                // order; empty names are skipped. Every chip uses card type 7 and carries only the
                // name string.
                if (contInfo.getActivityInfo() != null && !TextUtils.isEmpty(contInfo.getActivityInfo().getName())) {
                    ItemDataBean itemDataBean = new ItemDataBean();
                    itemDataBean.setCardType(7);
                    itemDataBean.setData(contInfo.getActivityInfo().getName());
                    labelAdapter.addItem(itemDataBean);
                }
                if (contInfo.getTagList() != null) {
                    for (int i = 0; i < contInfo.getTagList().size(); i++) {
                        TagInfo tagInfo = contInfo.getTagList().get(i);
                        if (!TextUtils.isEmpty(tagInfo.getName())) {
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setCardType(7);
                            itemDataBean.setData(tagInfo.getName());
                            labelAdapter.addItem(itemDataBean);
                        }
                    }
                }
                // One refresh after all chips are added.
                labelAdapter.notifyDataChanged();
            }
            // Collection cards use card type 1009 and carry the whole CollectionInfo. A non-empty
            // list whose names are all empty leaves the strip visible with no cards.
            if (contInfo.getCollectionInfoVoList() != null && contInfo.getCollectionInfoVoList().size() != 0) {
                collectionRecycler.setVisibility(VISIBLE);
                collectionAdapter.clear();
                for (int i = 0; i < contInfo.getCollectionInfoVoList().size(); i++) {
                    CollectionInfo collectionInfo = contInfo.getCollectionInfoVoList().get(i);
                    if (!TextUtils.isEmpty(collectionInfo.getName())) {
                        ItemDataBean itemDataBean = new ItemDataBean();
                        itemDataBean.setCardType(1009);
                        itemDataBean.setData(collectionInfo);
                        collectionAdapter.addItem(itemDataBean);
                    }
                }
                collectionAdapter.notifyDataChanged();
            } else {
                collectionRecycler.setVisibility(GONE);
            }
            // 75 dp is the bottom margin whenever the interview link shows, and the default margin
            // outside MainActivity.
            int playHeight = ScreenUtils.dp2px(75);
            // 右侧按钮和内容区的底部边距
            int normalBottomHeight;
            // Inside MainActivity the second progress bar shows and the normal bottom margin is 35
            // dp; in any other host it is the first bar and 75 dp.
            if (getContext() instanceof MainActivity) {
                // 首页显示第二条进度条
                setProgressVisible(false, true);
                normalBottomHeight = ScreenUtils.dp2px(35);
            } else {
                setProgressVisible(true, false);
                normalBottomHeight = playHeight;
            }
            // isItemShow decides the bottom area. When it is true the divider hides and the margin
            // depends on the interview link. When it is false both bars and the link hide, the
            // divider shows, and the normal margin applies.
            if (dataBean.isItemShow()) {
                bottomDivider.setVisibility(GONE);
                // An empty interview id means no link and the normal margin; with an id, the link
                // shows interviewText.
                if (TextUtils.isEmpty(contInfo.getInterviewId())) {
                    // 无底部链接
                    bottomLinkLayout.setVisibility(GONE);
                    ViewUtils.setMargins(rightOptLayout,
                            0,
                            0,
                            0,
                            normalBottomHeight);
                    ViewUtils.setMargins(contentLayout,
                            0,
                            0,
                            0,
                            normalBottomHeight);
                } else {
                    // 显示底部链接
                    bottomLinkLayout.setVisibility(VISIBLE);
                    bottomLinkText.setText(contInfo.getInterviewText());
                    // With the link shown both margins become 75 dp, even inside MainActivity,
                    // where they would otherwise be 35 dp.
                    ViewUtils.setMargins(rightOptLayout,
                            0,
                            0,
                            0,
                            playHeight);
                    ViewUtils.setMargins(contentLayout,
                            0,
                            0,
                            0,
                            playHeight);
                }
            } else {
                // Overrides the progress bar choice made above, so neither bar shows.
                setProgressVisible(false, false);
                bottomDivider.setVisibility(VISIBLE);
                bottomLinkLayout.setVisibility(GONE);
                ViewUtils.setMargins(rightOptLayout,
                        0,
                        0,
                        0,
                        normalBottomHeight);
                ViewUtils.setMargins(contentLayout,
                        0,
                        0,
                        0,
                        normalBottomHeight);
            }
        }
        // Runs for every bind, whatever the data type.
        adjustActivityOffset();
    }

    /**
     * 绑定内容简介
     */
    private void bindSummary(TextView summaryText,
                             ItemDataBean dataBean) {
        // Reads the summary from contInfo, not from dataBean, so contInfo must already hold this
        // item. A summary over 33 characters toggles between a truncated form ending in an expand
        // label and the full text ending in a collapse label. The expanded flag lives in the
        // bean's tag, so rebinding the same bean keeps its state.
        String summary = contInfo.getSummary();
        // A summary of 33 characters or fewer is shown plainly, with no toggle.
        if (summary.length() > 33) {
            summaryText.setVisibility(VISIBLE);
            if (!dataBean.isTag()) {
                // Example: a 40-character summary gives its first 33 characters plus " .展开   " (7
                // characters), 40 in all. The dot sits at index 34, so position is 35. The arrow
                // span covers the dot at [34,35), and the clickable span covers [35,40), the label
                // and the trailing spaces.
                String clickStr = summary.substring(0,
                        33);
                clickStr += " .展开" + "   ";
                SpannableString spannableString = new SpannableString(clickStr);
                int position = clickStr.indexOf(".展开") + 1;
                spannableString.setSpan(new EmojiconSpan(getContext(),
                                R.drawable.icon_arrow_down_white,
                                ScreenUtils.dp2px(20)),
                        position - 1,
                        position,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                // Tapping sets the flag in the bean and redraws in place; nothing goes to the item
                // listener.
                spannableString.setSpan(new ClickableSpan() {
                                            @Override
                                            public void onClick(@NonNull View widget) {
                                                dataBean.setTag(true);
                                                bindSummary(summaryText,
                                                        dataBean);
                                            }

                                            @Override
                                            public void updateDrawState(@NonNull TextPaint ds) {
                                                // Draws the label white and bold with no underline,
                                                // instead of the default link style.
                                                super.updateDrawState(ds);
                                                ds.setColor(ResourcesCompat.getColor(PlayerOperationView.this.getContext().getResources(),
                                                        R.color.li_common_white,
                                                        null));
                                                ds.setUnderlineText(false);
                                                ds.setFakeBoldText(true);
                                            }
                                        },
                        position,
                        clickStr.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // LinkMovementMethod routes taps to the ClickableSpan; without it the label would
                // not react.
                summaryText.setMovementMethod(LinkMovementMethod.getInstance());
                summaryText.setText(spannableString);
            } else {
                // Expanded form: the full summary plus " .收起   ", built the same way with an up
                // arrow. Tapping clears the flag, which redraws the truncated form.
                String clickStr = summary;
                clickStr += " .收起" + "   ";
                SpannableString spannableString = new SpannableString(clickStr);
                int position = clickStr.indexOf(".收起") + 1;
                spannableString.setSpan(new EmojiconSpan(getContext(),
                                R.drawable.icon_arrow_up_white,
                                ScreenUtils.dp2px(20)),
                        position - 1,
                        position,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                dataBean.setTag(false);
                                bindSummary(summaryText,
                                        dataBean);
                            }
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(ResourcesCompat.getColor(PlayerOperationView.this.getContext().getResources(),
                                        R.color.li_common_white,
                                        null));
                                ds.setUnderlineText(false);
                                ds.setFakeBoldText(true);
                            }
                        },
                        position,
                        clickStr.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                summaryText.setMovementMethod(LinkMovementMethod.getInstance());
                summaryText.setText(spannableString);
            }
        } else {
            // Short summaries end here; an empty one hides the view.
            if (TextUtils.isEmpty(summary)) {
                summaryText.setVisibility(GONE);
            } else {
                summaryText.setVisibility(VISIBLE);
                summaryText.setMovementMethod(LinkMovementMethod.getInstance());
                summaryText.setText(summary);
            }
        }
    }

    /**
     * 设置播放器进度条是否显示
     */
    private void setProgressVisible(boolean show1,
                                    boolean show2) {
        // Hidden bars are INVISIBLE rather than GONE, so they keep their space.
        if (show1) {
            progressBottom1.setVisibility(VISIBLE);
        } else {
            progressBottom1.setVisibility(INVISIBLE);
        }
        if (show2) {
            progressBottom2.setVisibility(VISIBLE);
        } else {
            progressBottom2.setVisibility(INVISIBLE);
        }
    }

    /**
     * Lets a caller outside the view toggle the like. A liked item ("1") sends action 6; otherwise
     * notifyLike sends action 5. Nothing happens before a ListContInfo is bound, and unlike
     * onClick there is no position check.
     */
    public void onLikeToggle() {
        if (contInfo == null) {
            return;
        }
        if ("1".equals(contInfo.getIsPraise())) {
            if (itemListener != null) {
                itemListener.onItemEvent(6,
                        getPosition(), -1,
                        null);
            }
        } else {
            notifyLike();
        }
    }

    public void setProgress(long progress, long max, int ssoTime) {
        if (progressBottom1 != null && progressBottom2 != null) {
            long p;
            // A max of zero or less gives 0, so nothing is divided by zero. Example: progress
            // 30000 of max 120000 gives 3000000 / 120000 = 25. Multiplying by 100 before dividing
            // keeps whole-percent precision, and the long arithmetic holds the product.
            if (max <= 0) {
                p = 0;
            } else {
                p = progress * 100 / max;
            }
            // Both bars get the same value whether or not they are visible.
            progressBottom1.setProgress((int) p);
            progressBottom2.setProgress((int) p);
        }
    }

    /**
     * Must be set before any button tap counts, since getPosition returns -1 without it.
     */
    public void setPositionProvider(DetailPageHolder.PositionProvider  positionProvider){
        this.positionProvider = positionProvider;
    }
}
