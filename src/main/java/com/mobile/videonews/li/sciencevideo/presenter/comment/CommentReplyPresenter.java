/*
 * Backs a comment and reply list: it pages comments from the server through ApiRequests, flattens
 * each comment and its replies into ItemDataBean rows for the list adapter, and edits those rows
 * in place when a comment is inserted or deleted. Each row is a wrapper whose card type is 2001
 * for a comment, or 2002 for a reply or a "more replies" row, around an inner bean holding ids,
 * divider state and the CommentInfo; an empty list shows one 2001 seat card instead. The paging
 * state nextUrl and isRefresh comes from the superclass, while postInfo and hasReplyHeader are
 * shared by loading, insertion and deletion. A CommentReplyView must be attached with setCallback
 * before results arrive. Flags set by requestRefresh and requestLoadMore are consumed later by
 * updateLoginState, and the popup menu leads to deleteComment, reportComment or the user page.
 */
package com.mobile.videonews.li.sciencevideo.presenter.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.baselist.DedupList;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.OperationPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Desc :评论回复列表
 *
 */
public class CommentReplyPresenter extends DedupList {

    /**
     * Sent to onLoadError in place of the server's code whenever a refresh fails; a failed
     * load-more passes the server's own code through.
     */
    public final String errorCode = "-9";
    /**
     * Copied into every comment, reply and "more replies" bean built here.
     */
    private String contId;//内容ID

    /**
     * Created on the first showCommentMenu call and reused for every later menu; dismissPopup
     * closes it.
     */
    private OperationPopupWindow commentPopup;// 评论操作弹窗

    /**
     * Set by requestRefresh and cleared by updateLoginState, which sends the pending input only
     * once the user is logged in and has a bound mobile number.
     */
    private boolean refreshPending;//登录后待发送
    /**
     * Set by requestLoadMore; when updateLoginState sees it, it clears both flags and sends the
     * input only if a mobile number is bound.
     */
    private boolean loadMorePending;//绑定手机号后待发送

    /**
     * 是否有评论（无评论时显示空白座椅）
     */
    private boolean hasReplyHeader = false;
    /**
     * Stays null until setCallback. insertComment and deleteComment read the adapter from it
     * directly, so it must be attached before comments are inserted or deleted.
     */
    private CommentReplyView view;

    /**
     * Lower bound for the popup's y coordinate in showCommentMenu; with topLimit 200, an anchor at
     * y 150 puts the popup at 200.
     */
    private int topLimit;//弹窗可展示的最小y坐标
    /**
     * Replaced whenever loadComments receives a non-null header. While it is null, a refresh shows
     * the seat card even if comments came back, and addCommentItems adds nothing.
     */
    private PostInfo postInfo;


    public CommentReplyPresenter(Context context, BaseView base, String contId, PostInfo header) {
        super(context, base);
        this.contId = contId;
        this.postInfo = header;
    }


    /**
     * Runs the two pending checks in order. The refreshPending block can return early before
     * loadMorePending is looked at. Example: refreshPending set, logged in, mobile bound, so
     * doLoad becomes true and the input's current text is sent. If the user is not logged in, the
     * panel is hidden and loadMorePending is left as it was.
     */
    public void updateLoginState() {
        // 等待登录的发送请求
        boolean doLoad = false;
        if (refreshPending) {
            refreshPending = false;
            if (!LiVideoApplication.getInstance().isLoggedIn()) {
                if (view != null && view.getInputFragment() != null
                        && view.getInputFragment().isVisible()) {
                    view.getInputFragment().hideInputPanel();
                }
                return;
            }
            // 已登录，还需绑定手机号才发送
            doLoad = LiVideoApplication.getInstance().isBindMobile();
        }

        // 等待绑定手机号的发送请求
        if (loadMorePending) {
            loadMorePending = false;
            // Clears refreshPending too, so a send already covered by this branch is not repeated
            // later.
            refreshPending = false;
            // 未绑定手机号则收起输入面板
            if (!LiVideoApplication.getInstance().isBindMobile()) {
                if (view.getInputFragment() != null && view.getInputFragment().isVisible()) {
                    view.getInputFragment().hideInputPanel();
                }
                return;
            } else {
                doLoad = true;
            }
        }

        // 发送输入框中的内容
        if (doLoad && view != null) {
            if (view.getInputFragment() != null && view.getInputFragment().isVisible()) {
                view.getInputFragment().sendCurrentText();
            }
        }
    }

    /**
     * Safe to call before any menu exists; it does nothing until the popup has been created and is
     * showing.
     */
    public void dismissPopup() {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
    }

    /**
     * @return 是否有评论头
     */
    public boolean hasReplyHeader() {
        return hasReplyHeader;
    }

    /**
     * 标记绑定手机号后待发送
     */
    public void requestLoadMore() {
        loadMorePending = true;
    }

    /**
     * 标记登录后待发送
     */
    public void requestRefresh() {
        refreshPending = true;
    }

    @Override
    public void loadData(boolean requestRefresh) {
        super.loadData(requestRefresh);
        if (requestRefresh) {
            loadComments(this.postInfo);
        } else {
            loadComments(null);
        }
    }

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    /**
     * 添加空白座椅
     */
    private void addSeatCard(List<Object> dest) {
        // Clearing the flag tells the next insertComment of a top-level comment that row 0 is this
        // seat and must be removed first.
        hasReplyHeader = false;
        // 无评论，添加空白座椅
        ItemDataBean seat = new ItemDataBean();
        // The seat reuses card type 2001. Its 340dp height is converted to pixels for the current
        // screen.
        seat.setCardType(2001);
        ItemDataBean seatData = new ItemDataBean();
        seatData.setSeatHeight(ScreenUtils.dp2px(340));
        seat.setData(seatData);
        dest.add(seat);
    }

    public void reportComment(String commentId) {
        // Opens the report screen with the comment type and this id; nothing in the list changes.
        AppRouter.startReport(context, ReportInformAty.TYPE_COMMENT, commentId);
    }

    /**
     * 加载评论列表
     */
    private void loadComments(final PostInfo header) {
        // A refresh clears nextUrl so the first page is requested; on a load-more the URL from the
        // previous page is kept.
        if (isRefresh) {
            nextUrl = "";
        }
        String postId = "";
        // A non-null header also replaces the stored postInfo, which later building steps use for
        // post and user ids.
        if (header != null) {
            this.postInfo = header;
            postId = header.getPostId();
        }
        request = ApiRequests.getCommentList(nextUrl, postId,
                new ResultCallback<CommentReplyListProtocol>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(CommentReplyListProtocol result) {
                        // Load state is reset before results are handled, in both the success and
                        // error callbacks.
                        resetLoadState();
                        handleCommentList(result);
                    }

                    @Override
                    public void onError(String code, String message) {
                        resetLoadState();
                        if (isRefresh) {
                            onLoadError(errorCode, message);
                        } else {
                            onLoadError(code, message);
                        }
                    }
                });
    }


    /**
     * The anchor is cast to TextView further down, so it must be one. A null anchor or comment
     * shows nothing.
     */
    public void showCommentMenu(final View anchorView, final int itemPos, final CommentInfo info) {
        if (anchorView == null) {
            return;
        }

        if (info == null) {
            return;
        }

        if (commentPopup == null) {
            commentPopup = new OperationPopupWindow((Activity) context,
                    new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            boolean fromPlay = context instanceof PlayActivity;
                        }
                    });

        }

        // 操作项掩码：本人评论与他人评论不同
        int optionMask = 7;
        if (LiVideoApplication.getInstance().isCurrentUser(
                info.getUserInfo())) {
            optionMask = 1;
        }
        // The text is captured now, so the provider returns what the row showed when the menu
        // opened.
        final String text = ((TextView) anchorView).getText().toString();
        commentPopup.setTextProvider(new OperationPopupWindow.TextProvider() {

            @Override
            public String getText() {
                return text;
            }
        });

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // 箭头横坐标取屏幕宽度的三分之一
        location[0] = ScreenUtils.getScreenWidth() / 3;
        int y = location[1];
        if (y < topLimit) {
            y = topLimit;
            location[1] = y;
        }
        // The popup is shown before the listener below is set. Because the popup is reused, each
        // call replaces the listener, so the captured itemPos and info always refer to the comment
        // that opened this menu.
        commentPopup.showAtAnchor(anchorView, optionMask, location);
        commentPopup
                .setListener(new OperationPopupWindow.OperationListener() {

                    @Override
                    public void onOperationSelected(int itemIndex, int operationMask) {
                        // Ownership is checked again at selection time: the current user's comment
                        // is deleted, and anyone else's is reported.
                        if (1 == operationMask) {// 删除或举报
                            if (LiVideoApplication.getInstance().isCurrentUser(
                                    info.getUserInfo())) {
                                deleteComment(anchorView, itemPos, info);
                            } else {
                                reportComment(info.getCommentId());
                            }

                        } else if (2 == operationMask) {// 用户页
                            // Only opens the user page when a view is attached and the comment
                            // carries user info.
                            UserInfo user = info.getUserInfo();
                            if (view != null && user != null) {
                                view.openUserPage(user);
                            }
                        }

                    }
                });
    }

    /**
     * 描述：处理评论列表请求结果
     *
     * @param result
     */
    private void handleCommentList(CommentReplyListProtocol result) {
        // A null result stops paging and adds no rows.
        if (result == null) {

            if (view != null) {
                view.setHasMore(false);
            }
            return;
        }


        // Three cases. A refresh with no data, or with no postInfo, shows a single seat card and
        // clears nextUrl. Data with a postInfo appends comment rows and keeps the next page URL.
        // Any other case, such as an empty load-more page, just stops paging.
        if (isRefresh && (result.getData() == null || (result.getData().isEmpty()) || postInfo == null)) {
            // 无评论，添加空白座椅
            nextUrl = "";
            List<Object> items = new ArrayList<>();
            addSeatCard(items);

            hideLoading();
            onDataLoaded(items, false);
            return;
        } else if ((result.getData() != null && !result.getData().isEmpty()) && postInfo != null) {
            // 有评论，显示评论
            nextUrl = result.getNextUrl();

            if (view != null) {
                // More pages exist only while the server returns a non-empty next URL.
                view.setHasMore(!TextUtils.isEmpty(nextUrl));
            }
            List<Object> items = new ArrayList<>();
            addCommentItems(items, result.getData(), postInfo);
            hideLoading();
            onDataLoaded(items, false);
        } else {
            nextUrl = "";
            if (view != null) {
                view.setHasMore(false);
            }
        }
    }

    /**
     * 插入评论
     *
     * @param index 插入位置
     * @param info  服务器返回的评论数据
     */
    public void insertComment(int index, CommentInfo info) {
        if (info == null) {
            return;
        }

        PlayRecyclerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            return;
        }

        List<CommentInfo> comments = new ArrayList<>(1);
        comments.add(info);

        List<Object> data = new ArrayList<>();
        // Saved before addCommentItems sets the flag true, so the scroll step below still knows
        // whether the list was empty before.
        boolean hadReplyHeader = hasReplyHeader;
        if ("1".equals(info.getCommentType())) {
            // 发表评论：插入到列表头部
            if (!hasReplyHeader) {
                // 删除座椅，才添加评论列表
                adapter.removeItem(0);
                adapter.notifyItemRemoved(0);
            }
            addCommentItems(data, comments, postInfo);
            // 插入到列表头部
            index = 0;
        } else {
            // 回复评论：插入到相应的位置

            // 如果未找到评论，则不插入
            if (index < 0) {
                return;
            }
            // 回复别人
            if (!TextUtils.isEmpty(info.getAtCommentId())) {
                // 向前越过连续的回复项（2002），调整插入位置
                try {
                    // Walks back over consecutive 2002 rows so the reply lands at the first of
                    // them. Example: index 5, rows 4 and 3 are replies and row 2 is a comment, so
                    // index becomes 3. If an exception occurs, index keeps the last value reached.
                    for (int i = index - 1; i >= 0; i--) {
                        int t = ((ItemDataBean) adapter.getItem(i)).getCardType();
                        if (2002 == t) {
                            index = i;
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 回复原评论，则插入原评论正下面
                index++;
            }

            // True when the row now at index is a comment wrapper, meaning the new reply ends its
            // group. It is passed as hasReplyTitle, which gives that reply a bottom divider.
            boolean hadReplies = (index >= 0 && index < adapter.getItemCount())
                    && (2001 == ((ItemDataBean) adapter
                    .getItem(index)).getCardType());
            if (index - 1 >= 0) {
                ItemDataBean temp = (ItemDataBean) adapter.getItem(index - 1);
                // 此评论类型变了（之前只有评论无回复，显示了标题下方的分隔线，现在有回复了，则与之前的回复一样，无标题下的分隔线了）
                if (2001 == temp.getCardType()) {
                    ((ItemDataBean) temp.getData()).setTitleBottomLine(false);
                }
            }
            // isLastReply is true, and with no more-replies URL no "more replies" row is added.
            addReplyItems(data, postInfo, comments, info.getParentId(), null, hadReplies, true);
        }

        // Rows are added straight into the adapter's data list. The range notify reports them, and
        // the row before is refreshed because its divider may have changed.
        adapter.getData().addAll(index, data);

        adapter.notifyItemRangeInserted(index, data.size());
        if (index - 1 >= 0) {
            adapter.notifyItemChangedAt(index - 1);
        }
        // Posts +1 on the COMMENT_SEND channel; a successful delete posts -1 on the same channel.
        RxBus.get().post("COMMENT_SEND", 1);

        if (view == null) {
            return;
        }
        // 滚屏：评论和回复后，均滚屏到插入位置
        if ("1".equals(info.getCommentType())) {
            if (!hadReplyHeader) {
                // 添加评论时，滚动到列表头部
                view.scrollTo(index, 0);
            } else {
                // 已有评论时，带偏移滚动
                view.scrollTo(index, ScreenUtils.dp2px(55));
            }
        } else {
            // 回复：定位到插入位置的前一项
            view.scrollTo(index - 1, 0);
        }
    }

    /**
     * 加载更多回复
     */
    public void loadMoreReplies(final int position, final ItemDataBean comment, final ItemDataBean reply) {
        if (comment == null || !(comment.getData() instanceof ItemDataBean)) {
            return;
        }

        final ItemDataBean header = (ItemDataBean) comment.getData();
        request = ApiRequests.getCommentListOf(header.getMoreReplyUrl(), new ResultCallback<CommentReplyListProtocol>() {
            @Override
            public void onStart() {
                // 开始
                header.setReplyLoadType(2);
                if (view != null) {
                    view.appendItems(position, null);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // 失败
                header.setReplyLoadType(3);
                if (view != null) {
                    view.appendItems(position, null);
                }
            }

            @Override
            public void onResult(CommentReplyListProtocol result) {
                // 成功
                if (result == null) {
                    header.setReplyLoadType(4);
                    if (view != null) {
                        view.appendItems(position, null);
                    }
                    return;
                }

                List<Object> moreReplies = new ArrayList<>();
                try {
                    // 用下次的查询地址更新到回复源数据中，以后加载更多回复时用
                    if (!TextUtils.isEmpty(result.getNextUrl())) {
                        // The next URL is stored back on the same row, so the following tap
                        // fetches the next page.
                        header.setMoreReplyUrl(result.getNextUrl());
                        header.setReplyLoadType(1);
                    } else {
                        header.setReplyLoadType(4);
                    }
                    if (result.getData() == null || result.getData().isEmpty()) {
                        if (view != null) {
                            view.appendItems(position, null);
                        }
                        return;
                    }

                    // An empty moreReplyUrl adds no second "more replies" row. With hasReplyTitle
                    // false and isLastReply true, every appended reply gets no bottom divider, and
                    // the existing more row keeps its own.
                    addReplyItems(moreReplies, postInfo, result.getData(), header.getParentId(), "", false,
                            true);
                } catch (Exception e) {
                    // Exceptions are swallowed, so any replies built before the failure are still
                    // appended.
                    e.printStackTrace();
                }

                if (view != null) {
                    view.appendItems(position, moreReplies);
                }
            }
        });
    }

    /**
     * 添加评论子项（卡片类型2001）
     */
    private void addCommentItems(List<Object> dest, List<CommentInfo> comments,
                                 PostInfo postInfo) {

        // hasReplyHeader becomes true only when at least one comment is built with a postInfo.
        if (comments == null || comments.size() <= 0 || postInfo == null) {
            return;
        }

        hasReplyHeader = true;
        for (int i = 0; i < comments.size(); i++) {
            // The CommentInfo objects are changed in place: an empty praise count becomes "0" and
            // the post id is copied onto them.
            CommentInfo info = comments.get(i);
            // 点赞数容错
            if (TextUtils.isEmpty(info.getPraiseTimes())) {
                info.setPraiseTimes("0");
            }

            boolean hasReply = info.getReplyList() != null && !info.getReplyList().isEmpty();

            // 评论
            ItemDataBean comment = new ItemDataBean();
            comment.setCommentType(1);
            comment.setContId(contId);
            comment.setPostId(postInfo.getPostId());
            info.setPostId(postInfo.getPostId());
            if (postInfo.getUserInfo() != null) {
                comment.setPostUserId(postInfo.getUserInfo().getUserId());
            }
            comment.setCardType(2001);
            // The position is the index within this batch, not the adapter position.
            comment.setPosition(i);
            comment.setData(info);
            if (hasReply) {
                // 有回复时，不显示标题下分隔线
                comment.setTitleBottomLine(false);
            } else {
                // 单独显示，添加标题下分隔线
                comment.setTitleBottomLine(true);
            }
            ItemDataBean adapterComment = new ItemDataBean();
            adapterComment.setCardType(2001);
            adapterComment.setData(comment);
            dest.add(adapterComment);

            if (hasReply) {
                // A comment's replies follow it directly, so deleteComment and insertComment can
                // find a comment's group as the run of 2002 rows after it.
                addReplies(dest, postInfo, info.getReplyList(), info.getCommentId(), info.getMoreReplyUrl());
            }
        }
    }

    private void addReplies(List<Object> dest, PostInfo postInfo, List<CommentInfo> opList,
                             String commentId, String moreReplyUrl) {
        // Used on initial load: hasReplyTitle and isLastReply are false, so only the final reply
        // of a group with no more-replies URL gets a bottom divider.
        addReplyItems(dest, postInfo, opList, commentId, moreReplyUrl, false, false);
    }

    /**
     * 添加回复子项（卡片类型2002）
     */
    private void addReplyItems(List<Object> dest, PostInfo postInfo, List<CommentInfo> opList,
                               String commentId, String moreReplyUrl, boolean hasReplyTitle, boolean isLastReply) {
        // opList is iterated without a null check, so callers must pass a list.
        for (int i = 0; i < opList.size(); i++) {
            CommentInfo op = opList.get(i);
            // 点赞数容错
            if (TextUtils.isEmpty(op.getPraiseTimes())) {
                op.setPraiseTimes("0");
            }

            ItemDataBean weiboReply = new ItemDataBean();
            weiboReply.setCommentType(2);
            weiboReply.setContId(contId);
            weiboReply.setParentId(commentId);
            op.setParentId(commentId);
            weiboReply.setPostId(postInfo.getPostId());
            op.setPostId(postInfo.getPostId());
            if (postInfo.getUserInfo() != null) {
                weiboReply.setPostUserId(postInfo.getUserInfo().getUserId());
            }
            weiboReply.setCardType(2002);
            weiboReply.setPosition(i);
            weiboReply.setData(op);
            // Example with three replies and isLastReply false: with no more-replies URL, replies
            // 0 and 1 get no divider and reply 2 does; with a URL, none do and the "more replies"
            // row carries it. hasReplyTitle true gives every reply a divider.
            if (!hasReplyTitle &&
                    (!(i == opList.size() - 1 && TextUtils.isEmpty(moreReplyUrl)) || isLastReply)) {
                // 不是最后一条回复、后面还有“更多回复”项或isLastReply为true时，不显示下分隔线
                weiboReply.setTitleBottomLine(false);
            } else {
                // 否则显示下分隔线
                weiboReply.setTitleBottomLine(true);
            }
            ItemDataBean adapterReply = new ItemDataBean();
            adapterReply.setCardType(2002);
            adapterReply.setData(weiboReply);
            dest.add(adapterReply);
        }

        // The inner bean of this row gets no setData call. deleteComment recognises the "more
        // replies" row by its getData() returning null.
        if (!TextUtils.isEmpty(moreReplyUrl)) {
            // 对应加载更多回复的控件
            ItemDataBean moreReplies = new ItemDataBean();
            moreReplies.setContId(contId);
            moreReplies.setParentId(commentId);
            moreReplies.setPostId(postInfo.getPostId());
            moreReplies.setCardType(2002);
            // 保存加载更多回复的地址
            moreReplies.setMoreReplyUrl(moreReplyUrl);
            // 显示下分隔线
            moreReplies.setTitleBottomLine(true);
            ItemDataBean adapterMoreReplies = new ItemDataBean();
            adapterMoreReplies.setCardType(2002);
            adapterMoreReplies.setData(moreReplies);
            dest.add(adapterMoreReplies);
        }
    }

    @Override
    public BaseProtocol createProtocol(Class protoType) {
        return null;
    }

    /**
     * Asks for confirmation first; option index 1 is the confirm label, and only that sends the
     * delete request.
     */
    public void deleteComment(View anchorView, final int position, final CommentInfo comment) {
        String text = CommonUtils.getFormattedString(R.string.delete_tips);
        String cancelText = CommonUtils.getFormattedString(R.string.cancel);
        String can = CommonUtils.getFormattedString(R.string.sure);

        String[] items = new String[]{cancelText, can};
        OptionPopupWindow optionPopup = new OptionPopupWindow((Activity) context,
                text, items);
        optionPopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View anchorView, int index) {
                // 确认删除
                if (index == 1) {
                    request = ApiRequests.deleteComment(comment.getCommentId(),
                            new ResultCallback<BaseProtocol>() {

                                @Override
                                public void onStart() {
                                    showLoading(true);
                                }

                                @Override
                                public void onError(String code, String msg) {
                                    hideLoading();
                                    // 删除错误
                                    showToast(R.string.file_clear_error);
                                }

                                @Override
                                public void onResult(BaseProtocol result) {
                                    hideLoading();
                                    if (result != null) {
                                        // Only result code "1" counts as success; other codes and
                                        // failures show the clear-error toast.
                                        if ("1".equals(result.getResultCode())) {
                                            // 删除成功
                                            showToast(R.string.file_clear_success);
                                            RxBus.get().post("COMMENT_SEND", -1);

                                            try {
                                                // Reads the rows on either side of the deleted one
                                                // to decide what else to remove and which divider to
                                                // restore.
                                                PlayRecyclerAdapter adapter = view.getAdapter();
                                                if (position >= adapter.getItemCount()) {
                                                    return;
                                                }
                                                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
                                                ItemDataBean curComment = (ItemDataBean) itemDataBean.getData();

                                                ItemDataBean preItem = null;
                                                ItemDataBean preComment = null;
                                                if (position - 1 >= 0 && position - 1 < adapter.getItemCount()) {
                                                    try {
                                                        preItem = (ItemDataBean) adapter.getItem(position - 1);
                                                        preComment = (ItemDataBean) preItem.getData();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                ItemDataBean nextItem = null;
                                                ItemDataBean nextComment = null;

                                                if (position + 1 < adapter.getItemCount()) {
                                                    nextItem = (ItemDataBean) adapter.getItem(position + 1);
                                                    nextComment = (ItemDataBean) nextItem.getData();
                                                }

                                                // If no neighbour is a comment or reply row, the
                                                // deleted row was the last item, so the seat card
                                                // replaces it.
                                                if ((preComment != null && 2001 == preComment.getCardType())
                                                        ||
                                                        (preComment != null && 2002 == preComment.getCardType())
                                                        ||
                                                        (nextComment != null && 2001 == nextComment.getCardType())
                                                        ||
                                                        (nextComment != null && 2002 == nextComment.getCardType())) {

                                                    // Deleting a reply. If a real reply sits before or
                                                    // after it, only this row goes. Otherwise it was the
                                                    // last reply in its group.
                                                    if (preComment != null && 2002 == curComment.getCardType()) {//回复类型
                                                        if (2002 == preComment.getCardType()
                                                                || (nextComment != null && 2002 == nextComment.getCardType()
                                                                && nextComment.getData() != null)) {
                                                            //前一条或后一条仍是回复
                                                            adapter.removeItem(position);
                                                        } else {

                                                            if (nextComment != null && 2002 == nextComment.getCardType()
                                                                    && nextComment.getData() == null) {//后一条是“更多回复”项
                                                                // Load type 4 means no more pages, so the "more
                                                                // replies" row is removed too and the comment above
                                                                // gets its divider back. With type 1 the next page
                                                                // is fetched at once. Example: comment at 4, reply
                                                                // at 5, more row at 6; deleting 5 moves the more row
                                                                // to 5, and loadMoreReplies(5, ...) is called.
                                                                if (4 == nextComment.getReplyLoadType()) {
                                                                    adapter.removeItem(position + 1);
                                                                    adapter.removeItem(position);
                                                                    preComment.setTitleBottomLine(true);
                                                                } else {
                                                                    adapter.removeItem(position);
                                                                    if (1 == nextComment.getReplyLoadType()) {
                                                                        loadMoreReplies(position, nextItem, null);
                                                                    }
                                                                }
                                                            } else {
                                                                adapter.removeItem(position);
                                                                preComment.setTitleBottomLine(true);
                                                            }
                                                        }

                                                    } else if (nextComment != null && 2002 == nextComment.getCardType()) {
                                                        //删除的是评论，连同其后的回复一起删除

                                                        List<Integer> removeList = new ArrayList<Integer>();
                                                        removeList.add(position);
                                                        // Collects the comment and the run of reply rows
                                                        // after it. Example: position 2 with replies at 3
                                                        // and 4 and a comment at 5 gives [2, 3, 4].
                                                        for (int i = position + 1; i < adapter.getItemCount() && 2002 == ((ItemDataBean) ((ItemDataBean) adapter.getItem(i)).getData()).getCardType(); i++) {
                                                            removeList.add(i);
                                                        }

                                                        // Removed from the back so the earlier indices stay
                                                        // valid.
                                                        for (int i = removeList.size() - 1; i >= 0; i--) {
                                                            adapter.removeItem(removeList.get(i));
                                                        }
                                                        // If the list is now empty, the seat card is shown.
                                                        // isRefresh is set false before onDataLoaded.
                                                        if (adapter.getItemCount() == 0) {
                                                            List<Object> items = new ArrayList<>();
                                                            addSeatCard(items);
                                                            isRefresh = false;
                                                            onDataLoaded(items, false);
                                                        }
                                                    } else {//删除的是评论
                                                        adapter.removeItem(position);
                                                    }

                                                } else {
                                                    // 已无评论，添加空白座椅
                                                    adapter.removeItem(position);
                                                    adapter.notifyItemRemoved(position);
                                                    List<Object> items = new ArrayList<>();
                                                    addSeatCard(items);
                                                    isRefresh = false;
                                                    onDataLoaded(items, false);
                                                }
                                                // A full refresh follows the individual removals.
                                                adapter.notifyDataChanged();

                                            } catch (Exception e) {
                                                // Any exception while updating rows shows the error
                                                // toast, even though the server already reported
                                                // success.
                                                showToast(R.string.file_clear_error);
                                            }
                                        } else {
                                            showToast(R.string.file_clear_error);
                                        }
                                    }
                                }
                            });

                }
                return false;
            }
        });
        // The confirmation popup opens centred on the anchor's window.
        optionPopup.showAt(anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public String getRequestTag() {
        return null;
    }

    public void setCallback(CommentReplyView view) {
        // Must be called before loading finishes and before comments are inserted or deleted.
        this.view = view;
    }

    /**
     * Desc: 显示评论回复列表
     *
     */
    public interface CommentReplyView {
        /**
         * 获取列表适配器
         */
        PlayRecyclerAdapter getAdapter();

        /**
         * 设置是否有更多
         */
        void setHasMore(boolean hasMore);

        /**
         * updateLoginState uses this to hide the panel or send its text; it may be null, and only
         * a visible fragment is used.
         */
        InputNoPicFrag getInputFragment();

        /**
         * 跳转个人页
         */
        void openUserPage(UserInfo userInfo);

        /**
         * 滚动到指定位置
         */
        void scrollTo(int adapterIndex, int yOffset);

        /**
         * 追加数据
         */
        void appendItems(int position, List<Object> data);
    }

}
