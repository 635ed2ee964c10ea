/*
 * Second version of the home page, built on the vertical detail player fragment VerDetailFrag,
 * with a top bar of logo, shoot and search buttons over a feed run by HomeFeedPresenterV2. After
 * each load, the laid-out list selects a visible item and starts playback; then the presenter gets
 * the content info if it is a ContentDetailLoader and reloads with loadData(true). The shoot
 * button needs a login and then media permissions before the video recorder opens. A denied
 * permission shows a popup that can open this app's system settings page. Removing an item closes
 * the player if it was playing that item, then restarts playback from the new layout.
 */
package com.mobile.videonews.li.sciencevideo.frag.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.busservice.detail.ContentDetailLoader;
import com.mobile.videonews.li.sciencevideo.frag.detail.VerDetailFrag;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder.ItemActionListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.home.HomeFeedPresenterV2;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

/**
 * des:主界面
 */

public class MainFragV2 extends VerDetailFrag implements PlayerControlListener, View.OnClickListener, ItemActionListener {


    /**
     * 双列顶部
     */
    private View layoutTop;
    /**
     * logo
     */
    private View logoView;
    /**
     * 拍摄
     */
    private View shotView;
    /**
     * 搜索
     */
    private View searchView;
    /**
     * Follows the hidden state through onHiddenChanged and is set true by the first onLoadSuccess.
     */
    private boolean visible;
    /**
     * Stays true until the first onLoadSuccess clears it, so that block runs only once.
     */
    private boolean pendingFirstShow = true;

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_v2;
    }

    @Override
    public int getTopPosition() {
        return 1;
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        ViewUtils.fitStatusBar(layoutTop, 15.0F);
        logoView.setOnClickListener(this);
        shotView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        // Calls refreshFeed(true) once during setup; reportPageShow calls it with false.
        if (presenter instanceof HomeFeedPresenterV2) {
            ((HomeFeedPresenterV2) presenter).refreshFeed(true);
        }
    }

    @Override
    public void initView() {
        super.initView();

        layoutTop = findView(R.id.layout_top);
        logoView = findView(R.id.v_logo);
        shotView = findView(R.id.img_shot);
        searchView = findView(R.id.img_search);
    }

    /**
     * 移除指定位置的条目
     */
    @Override
    protected void scrollToNext(int position) {
        if (adapter == null) {
            return;
        }
        // If the removed item is the one playing, the player is closed and currentPosition set to
        // -1 before removal, so no index still points at the removed card.
        if (player != null && position == playPosition) {
            player.closePlayer();
            currentPosition = -1;
        }

        // All rows are redrawn, because every position after the removed one shifts down by one.
        adapter.removeItem(position);
        adapter.notifyDataChanged();

        // One-shot listener. After the shortened list is laid out, playPosition is cleared, so
        // startPlay chooses from the new layout instead of a shifted old index.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playPosition = -1;
                selectVisibleItem();
                startPlay();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 200 for request 1005 runs getCoverView again after 300 ms, which checks
        // permissions and then opens the recorder. A result of 200 for 1006 opens idea publishing.
        // Any other result does nothing here.
        if (requestCode == 1005) {
            if (resultCode == 200) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCoverView();
                    }
                }, 300);
            }
        } else if (requestCode == 1006) {
            if (resultCode == 200) {
                AppRouter.openIdeaPublish(getActivity());
            }
        }
    }

    private OptionPopupWindow menuPopup;

    private void isInFullScreen() {
        // Opens the video recorder with the argument "1"; it is reached only once media
        // permissions are held.
        AppRouter.startVideoRecord(getActivity(), "1");
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Logo clicks get no handling here beyond super.onClick.
        if (view.getId() == R.id.v_logo) {
            return;
        }
        if (view.getId() == R.id.img_search) {//搜索
            AppRouter.openSearch(getContext());
        } else if (view.getId() == R.id.img_shot) {//拍摄
            // Only when checkLoginForAction returns true (action "5") does the click go on to the
            // permission check in getCoverView.
            if (AppRouter.checkLoginForAction(getActivity(), true, "5")) {
                getCoverView();
            }
        }
    }

    private void showSwipeHelp() {
        String item = getResources().getString(R.string.camera_tip);
        String[] swipesItems = getResources().getStringArray(R.array.btn_location_search);
        menuPopup = new OptionPopupWindow(getActivity(), item, swipesItems, -1);
        menuPopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View anchor, int pos) {
                // Option index 1 opens this app's system details settings page, where permissions
                // can be granted by hand. The flags start that page in a new task, keep it out of
                // history once left and hide it from recents. Every option returns false.
                if (pos == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
                return false;
            }
        });
        // Shown centred over layoutTop with no offset.
        menuPopup.showAt(layoutTop, Gravity.CENTER, 0, 0);

    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is the only one handled here; any other code only reaches super.
        if (requestCode == 3) {
            // An empty grantResults array leaves this false and shows the settings prompt.
            boolean isAllGranted = grantResults.length > 0;
            // A single denied permission is enough to lead to showSwipeHelp instead of the
            // recorder.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                isInFullScreen();
            } else {
                showSwipeHelp();
            }
        }
    }

    @Override
    public int getPlayerHeight() {
        // Full screen height minus 60dp: a 2000 px screen at density 3 gives 2000 - 180 = 1820 px.
        return ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(60);
    }

    @Override
    protected BaseListView createPresenter() {
        // Uses the same "/content/videoList" URL and "ADCacheMain" key as MainFrag, with
        // layout_root as the container.
        return new HomeFeedPresenterV2(getContext(), this, "/content/videoList", "ADCacheMain") {
            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) MainFragV2.this.findView(R.id.layout_root);
            }

            @Override
            protected void onFollowChanged(int position, int status) {
                super.onFollowChanged(position, status);
                // Updates the row in place: the item at position must hold a ListContInfo with a
                // UserInfo; it is then tagged true, its follow status is replaced, and only that
                // row is notified.
                ItemDataBean item = (ItemDataBean) MainFragV2.this.adapter.getItem(position);
                if (item == null || !(item.getData() instanceof ListContInfo) || ((ListContInfo) item.getData()).getUserInfo() == null) {
                    return;
                }
                item.setTag(true);
                UserInfo userInfo = ((ListContInfo) item.getData()).getUserInfo();
                if (userInfo != null) {
                    userInfo.setFollowStatus(status);
                    MainFragV2.this.adapter.notifyItemChangedAt(position);
                }
            }
        };
    }

    @Override
    protected void reportPageShow() {
        if (presenter instanceof HomeFeedPresenterV2) {
            ((HomeFeedPresenterV2) presenter).refreshFeed(false);
        }
    }

    public void getCoverView() {
        // When permissions are missing, this call only asks for them and does not open the
        // recorder; otherwise the recorder opens at once.
        if (!PermissionUtils.hasMediaPermissions(getActivity())) {
            PermissionUtils.requestMediaPermissions(getActivity());
        } else {
            isInFullScreen();
        }
    }

    @Override
    public void onLoadFailed(String error, String msg, boolean isRefresh) {
        // When cards are already shown, the base failure handling runs; with an empty list, the
        // presenter's empty view is shown instead, which requires presenter to be a BaseListView.
        if (adapter != null && adapter.getItemCount() > 0) {
            super.onLoadFailed(error, msg, isRefresh);
        } else {
            ((BaseListView) presenter).showEmpty();
        }
    }

    @Override
    public void onLoadSuccess(List<Object> items, boolean hasMore, boolean clear, boolean autoRefresh) {
        // The first onLoadSuccess marks the page visible before items are bound.
        if(pendingFirstShow){
            pendingFirstShow=false;
            visible = true;
        }
        super.onLoadSuccess(items, hasMore, clear, autoRefresh);
        // One-shot listener after layout. Pending praise runs before playback starts, and the
        // content info is handed over before presenter.refresh(true), which runs after every
        // onLoadSuccess.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectVisibleItem();
                startPlay();
                if (presenter instanceof ContentDetailLoader) {
                    ((ContentDetailLoader) presenter).setContentInfo(contInfo);
                }
                presenter.loadData(true);
            }
        });
    }


}
