/*
 * Base list presenter that turns load results into BaseView callbacks, drives an optional
 * LiRefreshView overlay for loading, retry, empty and message states, and runs follow and unfollow
 * requests for list rows. Subclasses call super.loadData first, which cancels the queued first
 * load and records isRefresh. They then send their own request and pass the parsed rows to
 * onDataLoaded, whose has-more flag is whether nextUrl is non-empty. Follow actions go from
 * confirmFollow, sometimes through a confirmation popup, to setPendingFollow, which sends the
 * request or, without login, keeps its arguments for retryPendingFollow.
 */
package com.mobile.videonews.li.sciencevideo.baselist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.listener.DataLoadListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.follow.UserInfoListProtocol;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.LiRefreshView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.mvp.BasePresenter;
import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.request.AdMonitorRequest;
import com.mobile.videonews.li.sdk.util.ColorUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 列表基类
 */
public abstract class BaseListView extends BasePresenter implements DataLoadListener {

    protected Context context;
    protected LiRefreshView refreshView;
    /**
     * Set when setPendingFollow stopped at the login check; requestIfLogin resends only while it
     * is true, and setPendingFollow clears it on every call.
     */
    private boolean loadPending;
    /**
     * Arguments of the last follow attempt that passed the empty-id check, kept so
     * retryPendingFollow can resend them after login.
     */
    private String requestId;
    private int pageNum;
    private int pageSize;
    private boolean checkFollowStatus;
    /**
     * The follow or fans-recommend request in flight; a new follow attempt or cancelRequests
     * cancels it.
     */
    private AuthRequest pendingRequest = null;
    /**
     * Row position the follow result is reported against; confirmFollow sets it before the request
     * is sent.
     */
    private int followPosition;
    /**
     * Bound to the main looper, so the posted first load runs on the UI thread after the current
     * message finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Queued by init and removed by loadData, so it loads the first page only if nothing has
     * called loadData in between.
     */
    private final Runnable firstLoad = new Runnable() {
        @Override
        public void run() {
            loadData(true);
        }
    };

    /**
     * getContainerView is called here, during construction, so an override must not rely on
     * subclass fields, which are not assigned yet. With the base's null container, refreshView
     * stays null and every refreshView-backed method below does nothing.
     */
    public BaseListView(Context context, BaseView baseView) {
        super(baseView);
        this.context = context;
        this.baseView = baseView;
        //初始化refreshView
        if (getContainerView() != null) {
            refreshView = new LiRefreshView(context);
            // Retry shows the loading state and reloads from the first page.
            refreshView.setRefreshListener(new LiRefreshView.OnRetryListener() {
                @Override
                public void onRetry() {
                    //重试
                    showLoading();
                    loadData(true);
                }
            });
            // The overlay fills the container so it covers the list while it shows loading, retry
            // or empty states.
            getContainerView().addView(refreshView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onDataLoaded(List<Object> datas) {
        // Results without an explicit cache flag are treated as fresh data.
        onDataLoaded(datas, false);
    }

    @Override
    public void showToast(int stringId) {
        // Resolves the string through the application resources, so no Activity context is needed.
        showToast(BaseApplication.getInstance().getResources().getString(stringId));
    }

    /**
     * Only cancels the queued first load and records whether this load is a refresh; subclasses
     * call this first and then start the real request, and later callbacks read isRefresh to
     * decide whether to reset their state.
     */
    @Override
    public void loadData(boolean refresh) {
        handler.removeCallbacks(firstLoad);
        isRefresh = refresh;
    }

    @Override
    protected void showToast(String errorMsg) {
        Toast.makeText(BaseApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLoadError(String errorCode, String errorMsg) {
        if(baseView != null){
            // The same nextUrl test tells the view whether more pages are still available after
            // the failure.
            baseView.onLoadFailed(errorCode,errorMsg, !TextUtils.isEmpty(nextUrl));
        }
    }

    @Override
    protected void onDataLoaded(List<Object> datas, boolean hasCache) {
        if(baseView != null){
            // Example: a page whose response set nextUrl reports hasMore true; the last page, with
            // an empty nextUrl, reports false.
            baseView.onLoadSuccess(datas, !TextUtils.isEmpty(nextUrl),
                    isRefresh, hasCache);
        }
    }

    @Override
    public void showRetry() {
        if (refreshView != null) {
            refreshView.showRetry();
        }
    }

    @Override
    public void showLoading() {
        if (refreshView != null) {
            refreshView.showLoading();
        }
    }

    @Override
    public void hideLoading(boolean isLoadMore) {
        // Hides the overlay whatever isLoadMore is.
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    /**
     * 隐藏进度框
     */
    @Override
    public void hideLoading() {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    @Override
    public void showContent() {
        hideLoading();
    }

    /**
     * 重置分页：清空下一页地址，之前的页不再加载更多
     */
    public void reset() {
        // Because onDataLoaded and onLoadError derive hasMore from nextUrl, they report no further
        // pages until a response sets nextUrl again.
        nextUrl = null;
    }

    /**
     * 开始加载第一页；页面随后自己调用 loadData 时只加载那一次
     */
    public void init() {
        // Posting instead of loading at once lets a caller that runs loadData itself in the same
        // main-thread turn cancel this load, so the first page is requested once.
        handler.post(firstLoad);
    }

    /**
     * 显示加载中的遮罩, showBg 为 false 时只显示转圈
     */
    public void showLoading(boolean showBg) {
        if (refreshView != null) {
            refreshView.showLoadingBar(showBg);
        }
    }

    /**
     * 显示一条短暂的成功提示
     */
    public void showTip(int messageRes) {
        if (refreshView != null) {
            refreshView.showMessage(messageRes, false);
        }
    }

    @Override
    public void showEmpty() {
        showNoResult(R.drawable.bg_error_empty, R.string.no_content);
    }

    /**
     * The value is applied as the overlay's top margin.
     */
    public void showProgress(int paddingTop) {
        if (refreshView != null) {
            refreshView.setTopMargin(paddingTop);
        }
    }

    @Override
    public void playLikeAnimation() {
        if(refreshView != null){
            refreshView.playLikeAnimation();
        }
    }

    @Override
    public void cancelRequests() {
        // Subclasses call this before starting a new page request, so a follow request in flight
        // is cancelled along with the list request.
        if(request != null){
            request.cancel();
            request = null;
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * Resends the stored follow arguments, but acts only when the last attempt stopped at the
     * login check and the user is now logged in.
     */
    public void retryPendingFollow() {
        requestIfLogin(requestId, pageNum, pageSize, checkFollowStatus);
    }

    public LiRefreshView getRefreshView() {
        return refreshView;
    }

    /**
     * 重置加载状态
     */
    public void resetLoadState() {
        // Used on the follow error paths to hide the overlay that onStart showed.
        hideLoading(false);
    }

    public void showErrorPage(int resourceId) {
        showNoResult( R.drawable.bg_error_empty, CommonUtils.getFormattedString(resourceId));
    }

    @Override
    public void showNoResult(int imgResID, int strResID) {
        showNoResult(imgResID, CommonUtils.getFormattedString(strResID));
    }

    public void showEmptyText(String text) {
        if (refreshView != null) {
            refreshView.showMessage(text);
        }
    }


    public void setRetryListener(View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setTopEmptyRightListener(listener);
        }
    }

    public void setOnRefreshListener(LiRefreshView.OnRetryListener listener) {
        if (refreshView != null) {
            refreshView.setRefreshListener(listener);
        }
    }

    @Override
    public void showLoadingBar(boolean show) {
        if (refreshView != null) {
            refreshView.showLoadingBar(show);
        }
    }

    @Override
    public void showMessageRes(int status) {
        if (refreshView != null) {
            refreshView.showMessageRes(status);
        }
    }

    @Override
    public void notifyItemChanged(int position, int count) {
        if (getRefreshView() != null) {
            getRefreshView().showMessage(position, count);
        }
    }

    public void setFooterVisible(int visibility, boolean recommendVisibility) {
        if (refreshView != null) {
            refreshView.showMessage(visibility, recommendVisibility);
        }
    }

    @Override
    public void showNoResult(int status, String count) {
        if (refreshView != null) {
            refreshView.showNoResult(status, count);
        }
    }

    public void setPageInfo(int topMargin, int bottomMargin, int nameVisibility) {
        if (refreshView != null) {
            refreshView.setNoResultSize(topMargin, bottomMargin, nameVisibility);
        }
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setTopEmptyListener(listener);
        }
    }

    public void setItemClickListener(int position, View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setTopEmptyView(position, listener);
        }
    }

    @Override
    public void setEmptyClickListener(View.OnClickListener listener) {

    }

    @Override
    public void showEmptyTip(int imgResID, String text) {

    }

    @Override
    public void release() {

    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    /**
     * Sends one exposure ping for each row that is an ItemDataBean wrapping a ListContInfo with a
     * non-empty exposure URL; other rows, nulls included, fail the instanceof checks and are
     * skipped. A null list or context sends nothing.
     */
    public void reportAdExposure(List<Object> datas, Context context) {
        if (datas != null && context != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) instanceof ItemDataBean) {
                    ItemDataBean itemDataBean = (ItemDataBean) datas.get(i);
                    Object object = itemDataBean.getData();
                    if (object instanceof ListContInfo) {
                        ListContInfo listContInfo = (ListContInfo) object;
                        if (!TextUtils.isEmpty(listContInfo.getAdExpMonitorUrl())) {
                            // The URL goes through ColorUtils.formatUrl and is sent with an empty
                            // parameter map.
                            AdMonitorRequest.send(
                                    ColorUtils.formatUrl(listContInfo.getAdExpMonitorUrl()),
                                    new HashMap());
                        }
                    }
                }
            }
        }
    }

    /**
     * pageNum and pageSize carry the follow action here: confirmFollow passes 0 and the row
     * status, so pageSize 0 means follow and 1 means unfollow.
     */
    public void setPendingFollow(String requestId, int pageNum, int pageSize,
            boolean isCheckFollowStatus) {
        // Each call starts over: the login flag is cleared and any earlier follow request is
        // cancelled, even when this call then returns early.
        loadPending = false;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // An empty id stops here, so the stored retry arguments keep their previous values.
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        this.requestId = requestId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.checkFollowStatus = isCheckFollowStatus;
        // Captures the target row now, because another confirmFollow may change followPosition
        // before the response arrives.
        final int position = followPosition;
        // Without login the arguments stay stored, and loadPending marks them for
        // retryPendingFollow.
        if (!AppRouter.checkLogin(context, "3")) {
            loadPending = true;
            return;
        }
        pendingRequest =
                ApiRequests.followUser(requestId, pageNum, pageSize,
                        new ResultCallback() {
                    @Override
                    public void onStart() {
                // The loading bar shown here is hidden by resetLoadState on the error paths.
                showLoadingBar(true);
                    }

                    @Override
                    public void onError(String code, String message) {
                resetLoadState();
                // Without a server message, a local toast is chosen by action: pageNum 0 with
                // pageSize 0 gives the follow error, pageSize 1 gives the unfollow error, and any
                // other combination shows no toast.
                if (TextUtils.isEmpty(message)) {
                    if (pageNum == 0) {
                        if (pageSize == 0) {
                            CommonUtils.showToastById(
                                    R.string.follow_error);

                        } else if (pageSize == 1) {
                            CommonUtils.showToastById(
                                    R.string.follow_un_error);
                        }
                    }
                } else {
                    CommonUtils.showToast(message);
                }
                // Subclass hook, run after every follow error.
                onAfterError();
                    }

                    @Override
                    public void onResult(Object response) {
                        // With the status check on, the result is reported only after the
                        // fans-recommend call succeeds; that call replaces pendingRequest, so
                        // cancelRequests can still stop it.
                        if (isCheckFollowStatus) {
                            pendingRequest = ApiRequests.getFansRecommend(
                                    requestId, new ResultCallback<UserInfoListProtocol>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onError(String code,
                                            String message) {
                                        // A failure here reports no follow result and only hides
                                        // the overlay.
                                        resetLoadState();
                                    }

                                    @Override
                            public void onResult(UserInfoListProtocol response) {
                                // Restores the row captured at send time before onFollowResult
                                // reads followPosition.
                                followPosition = position;
                                onFollowResult(pageNum, pageSize);
                            }
                                    });
                        } else {
                            followPosition = position;
                            onFollowResult(pageNum, pageSize);
                        }
                    }
                        });
    }

    public void requestIfLogin(String requestId, int pageNum, int pageSize,
            boolean isCheckFollowStatus) {
        // Both conditions are needed: loadPending shows that a login-blocked attempt exists, and
        // isLoggedIn shows that it can now go through.
        if (loadPending && LiVideoApplication.getInstance().isLoggedIn()) {
            loadPending = false;
            setPendingFollow(requestId, pageNum, pageSize, isCheckFollowStatus);
        }
    }

    /**
     * Reports against the position stored when the follow request was sent.
     */
    final void onFollowResult(int pageNum, int pageSize) {
        // Example: confirmFollow at position 4 with status 0 sends pageNum 0 and pageSize 0, so
        // success shows follow_success and calls onFollowChanged(4, 1). Status 1, once confirmed,
        // gives follow_un_success and onFollowChanged(4, 0). Any other values report nothing.
        if (pageNum == 0) {
            if (pageSize == 0) {
                showMessageRes(R.string.follow_success);
                onFollowChanged(followPosition, 1);
            } else if (pageSize == 1) {
                showMessageRes(R.string.follow_un_success);
                onFollowChanged(followPosition, 0);
            }
        }
    }

    protected void onAfterError() {

    }

    /**
     * Hook that receives the row and its new status: 1 after a follow, 0 after an unfollow.
     */
    protected void onFollowChanged(int position, int status) {

    }

    public void confirmFollow(View anchor, int position, String userId, int status) {
        confirmFollow(anchor, position, userId, status, false);
    }

    /**
     * Status 1 opens the unfollow confirmation popup first; any other status sends the request at
     * once, with the status passed as pageSize.
     */
    public void confirmFollow(View anchor, int position, String userId, int status,
            boolean isCheckFollowStatus) {
        // Set before either path so that setPendingFollow captures this row.
        followPosition = position;
        if (status == 1) {
            showFollowDialog(anchor, userId, status, "确认取消关注？", true, isCheckFollowStatus);
        } else {
            setPendingFollow(userId, 0, status, isCheckFollowStatus);
        }
    }

    /**
     * context must be an Activity, because the popup is built with a cast.
     */
    public void showFollowDialog(View target, final String userId, final int type, String desc,
            final boolean isConfirm, final boolean isCheckFollowStatus) {
        OptionPopupWindow menu = new OptionPopupWindow((Activity) context, desc,
                new String[] {
                        CommonUtils.getFormattedString(R.string.cancel),
                CommonUtils.getFormattedString(R.string.sure) });
        menu.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View v, int selectItem) {
                // Index 1 is the confirm option and index 0 cancels; confirmation sends the
                // request only when isConfirm is set.
                if (selectItem == 1) {
                    if (isConfirm) {
                        setPendingFollow(userId, 0, type, isCheckFollowStatus);
                    }
                }
                return false;
            }
        });
        menu.showAt(target, Gravity.CENTER, 0, 0);
    }

    protected void onUserInfoLoaded(UserInfoListProtocol result) {

    }
}
