/*
 * Runs the home tab's idea feed: a single-column list of video and image posts with autoplay, plus
 * a publish menu for recording a video or writing a post. initView finds the views and sets the
 * autoplay geometry. initData wires the clicks and builds an IdeaListPresenter, which loads the
 * first page. RxBus events insert, replace or remove rows. The base class's playPosition must be
 * reset to -1 after any change that shifts rows. The video path runs from the menu through a login
 * check and a permission check to video recording. If permissions are denied, a prompt offers a
 * jump to the app's system settings.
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
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayAutoFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.baselist.BaseListView;
import com.mobile.videonews.li.sciencevideo.home.IdeaListPresenter;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.BottomMenuPopup;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.List;

/**
 * app 首页-想法Fragment
 */
public class MainIdeaFrag extends PlayAutoFrag implements View.OnClickListener {
    /**
     * Header bar given extra status-bar padding in initData.
     */
    private View layoutTop;
    /**
     * Tapping the logo scrolls the list back to the top.
     */
    private View logoView;
    private View publishLayout;
    /**
     * Permission prompt, rebuilt on each denial.
     */
    private OptionPopupWindow tipPopup;
    /**
     * Built on first use by showPublishMenu and reused afterwards.
     */
    private BottomMenuPopup publishPopup;
    private boolean hasClicked = false;
    /**
     * Gates autoplay when hosted in MainActivity. It becomes true on the first load and then
     * follows onHiddenChanged.
     */
    private boolean isPageVisible;
    /**
     * Only the first onLoadSuccess forces isPageVisible to true.
     */
    private boolean isFirstLoad = true;


    /**
     * 显示权限开启弹窗
     */
    private void showPermissionTip() {
        String desc = getResources().getString(R.string.camera_tip);
        String[] items = getResources().getStringArray(R.array.btn_location_search);
        // The -1 is passed through unchanged to OptionPopupWindow.
        tipPopup = new OptionPopupWindow(getActivity(), desc, items, -1);
        tipPopup.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View v, int position) {
                // Position 1 opens this app's details page in system settings. Any other position
                // only falls through to return false.
                if (position == 1) {  // 跳转至系统设置
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                    // stack and the recents list, so returning lands back in this app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
                return false;
            }
        });
        tipPopup.showAt(findView(R.id.rl_frag_main), Gravity.CENTER, 0, 0);
    }

    private void launchPublish() {
        AppRouter.startVideoRecord(getActivity(), "1");
    }

    /**
     * 显示发想法菜单弹窗
     */
    private void showPublishMenu() {
        // The two-item menu is created once, so its callback is registered only once.
        if(publishPopup == null){
            String[] items = new String[]{
                    CommonUtils.getFormattedString(R.string.submit_video),
                    CommonUtils.getFormattedString(R.string.submit_pic),
            };
            publishPopup = new BottomMenuPopup(getActivity(), items);
            publishPopup.setCallback(new BottomMenuPopup.OnItemClickListener() {
                @Override
                public boolean onItemClick(BottomMenuPopup popup, View view, int index) {
                    if (index == 0) {   //发布视频
                        // Both menu branches first call animateProgressBar(false), but only when
                        // hosted by MainActivity.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).animateProgressBar(false);
                        }
                        // If the login check fails, the video path stops here.
                        if (!AppRouter.checkLoginForAction(getActivity(), true, "5")) {
                            return false;
                        }
                        // checkPermissionAndPublish checks the permissions. It requests them when they
                        // are missing and opens video recording when they are present.
                        checkPermissionAndPublish();
                    } else if (index == 1) {    // 发布动态
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).animateProgressBar(false);
                        }
                        // The post editor opens only after the login check passes.
                        if (AppRouter.checkLoginForAction(getActivity(), true, "6")) {
                            AppRouter.openIdeaPublish(getActivity());
                        }
                    }
                    return false;
                }
            });
        }
        publishPopup.showPopup(publishLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void initData() {
        super.initData();

        // Adds status-bar padding to the header. The 15 is passed through as given.
        ViewUtils.fitStatusBar(layoutTop, 15);

        // The publish button's listener is also attached only when the logo view was found.
        if (logoView != null) {
            logoView.setOnClickListener(this);
            publishLayout.setOnClickListener(this);
        }

        // The presenter is built last, after the views are wired, and starts the first load right
        // away.
        createPresenter();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    /**
     * 删除动态内容
     */
    @Subscribe(tags = {@Tag("DELETE_IDEALITME")})
    public void deleteItem(Object bean) {
        // Payloads that are not ListContInfo are ignored.
        if (bean instanceof ListContInfo)
            deleteContent((ListContInfo) bean);
    }


    @Override
    public void initView() {
        super.initView();
        // Autoplay bounds: content starts below the status bar plus 70dp, and the usable height
        // excludes the navigation bar and a 50dp strip.
        topOffset = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(70);
        screenHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight() - ScreenUtils.dp2px(50);

        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_main);

        // Video size is 16:9 from the width minus 60dp. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 180 = 900, and the height is 900 * 9 / 16 = 506, because integer
        // division drops the .25.
        videoWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
        videoHeight = videoWidth * 9 / 16;
        layoutTop = findView(R.id.layout_top);
        logoView = findView(R.id.v_logo);
        publishLayout = findView(R.id.layout_publish);
    }

    @Override
    public void playMostVisibleVideo(boolean scrolling) {
        // Skips autoplay while this tab is hidden inside MainActivity. Other hosts always go to
        // the base logic.
        if (getContext() instanceof MainActivity && !isPageVisible) {
            return;
        }

        super.playMostVisibleVideo(scrolling);
    }

    @Override
    public int getItemType(int position) {
        // Casts each item to ItemDataBean, so every adapter item must be one. Card type 4 maps to
        // view type 1.
        if (adapter != null && ((ItemDataBean) adapter.getItem(position)).getCardType() == 4) {
            return 1;
        }
        return super.getItemType(position);
    }

    @Override
    protected int getSpanCount() {
        // Single column.
        return 1;
    }

    @Override
    protected void scrollToNext(int smoothPastPosition) {
        if (adapter != null) {
            if (player != null) {
                // The player is closed only when the removed row is the one playing. Otherwise
                // playback in another row keeps going until the relayout.
                if (smoothPastPosition == playPosition) {
                    player.closePlayer();
                }
            }
            adapter.removeItem(smoothPastPosition);
            adapter.notifyDataChanged();
            // This waits for the layout after refresh, when positions are final. The listener
            // removes itself, so it runs only once. playPosition is reset to -1 because the old
            // index no longer matches a row.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    playPosition = -1;
                    playVisibleVideo();
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("XXXX", " resultCode" + resultCode);
        // Request 1005 with result 200 re-runs the permission check after a 300 ms delay. Request
        // 1006 with result 200 opens the post editor directly. Other codes are ignored.
        if (requestCode == 1005 && resultCode == 200) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissionAndPublish();
                }
            }, 300);

        } else if (requestCode == 1006 && resultCode == 200) {
            AppRouter.openIdeaPublish(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any view is checked.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.layout_publish) {
            showPublishMenu();
        } else if (v.getId() == R.id.v_logo) {
            scrollToTop(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps autoplay in step with tab switches. Hiding the tab stops new autoplay in
        // playMostVisibleVideo.
        isPageVisible = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled. Recording opens only when every result is granted, and
        // an empty result array counts as not granted. Any denial shows the settings prompt.
        if (requestCode == 3) {
            Logger.debug("XXXX", " onRequestPermission" + requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                launchPublish();
            } else {
                showPermissionTip();
            }
        }
    }

    /**
     * 校验权限，未授权则申请，已授权则进入发布
     */
    public void checkPermissionAndPublish() {
        if (!PermissionUtils.hasMediaPermissions(getActivity())) {
            PermissionUtils.requestMediaPermissions(getActivity());
        }else{
            launchPublish();
        }

    }

    /**
     * 初始化列表 presenter 并加载数据
     */
    protected void createPresenter() {
        // The anonymous subclass lets the presenter reach this fragment's adapter and root view.
        presenter = new IdeaListPresenter(getActivity(), this) {

            @Override
            protected void onFollowChanged(int position, int followStatus) {
                super.onFollowChanged(position, followStatus);
                // Copies the new follow status into the row's author. It also tags the row with
                // true, which marks it as changed, and then redraws only that row.
                ItemDataBean item = (ItemDataBean) MainIdeaFrag.this.adapter.getItem(position);
                if (item != null) {
                    if (item.getData() instanceof ListContInfo && ((ListContInfo) item.getData()).getUserInfo() != null) {
                        item.setTag(true);
                        // 更新关注状态
                        UserInfo attentionInfo = ((ListContInfo) item.getData()).getUserInfo();
                        if (attentionInfo != null) {
                            attentionInfo.setFollowStatus(followStatus);
                            MainIdeaFrag.this.adapter.notifyItemChangedAt(position);
                        }
                    }
                }


            }

            @Override
            public ViewGroup getContainerView() {
                // The presenter uses rl_frag_main as its container.
                return (ViewGroup) MainIdeaFrag.this.findView(R.id.rl_frag_main);
            }
        };
        ((BaseListView) presenter).init();
        presenter.loadData(true);
    }

    @Subscribe(tags = {@Tag("UPLOAD_DETAIL")})
    public void upadateIdeaList(Object bean) {
        if (adapter != null) {
            if (bean instanceof ListContInfo) {
                ListContInfo listContInfo = (ListContInfo) bean;
                // Builds a new row from the uploaded content. Content type "1" gets card type 11,
                // sized from its cover picture, so getPic() must be non-null. Any other type gets
                // card 16, sized from its first image, or left unsized when there are no images.
                ItemDataBean itemBean = new ItemDataBean();
                if ("1".equals(listContInfo.getContType())) {
                    itemBean.setCardType(11);
                    itemBean.updatePlayerInfo(listContInfo.getPic().getWidth(), listContInfo.getPic().getHeight());
                } else {
                    itemBean.setCardType(16);
                    if (listContInfo.getImages() != null && listContInfo.getImages().size() > 0) {
                        itemBean.updatePlayerInfo(((ImageInfo) listContInfo.getImages().get(0)).getWidth(), ((ImageInfo) listContInfo.getImages().get(0)).getHeight());
                    }
                }
                itemBean.setData(listContInfo);
                List<Object> resource = adapter.getData();
                // The new row is inserted at index 0, ahead of all loaded rows.
                resource.add(0, itemBean);
                adapter.notifyDataChanged();
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // After the insert is laid out, the stale play index is dropped, autoplay
                        // re-runs, and the list jumps to the new top row.
                        playPosition = -1;
                        playVisibleVideo();
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        }
    }

    /**
     * 更新想法详情
     */
    @Subscribe(tags = {@Tag("PRAISE_UPDATECONT")})
    public void updatePraise(Object obj) {
        if (adapter != null) {
            if (obj instanceof ListContInfo) {
                ListContInfo tListContInfo = (ListContInfo) obj;
                // The row is found by the index carried in the payload. That index must point at
                // an existing ItemDataBean row in this list.
                int contListPosition = tListContInfo.getContListPosition();
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(contListPosition);
                // The row's data is replaced by the payload object, not merged into it.
                itemDataBean.setData(tListContInfo);
                adapter.notifyItemChanged(contListPosition);
            }
        }
    }

    @Override
    public String getPageType() {
        return "follow_page";
    }

    @Override
    public void onLoadSuccess(List<Object> results, boolean isReloaded, boolean hasMoreData, boolean success) {
        // On the first load the page counts as visible, so autoplay can start before any
        // onHiddenChanged call.
        if (isFirstLoad) {
            isFirstLoad = false;
            isPageVisible = true;
        }
        super.onLoadSuccess(results, isReloaded, hasMoreData, success);
    }

    @Override
    public void onItemEvent(int position, int itemType, int clickCode, View clickView) {
        super.onItemEvent(position, itemType, clickCode, clickView);
        if (position == 13) {
            hasClicked = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_idea;
    }

    @Override
    public void scrollToCurrent(ListContInfo info) {

    }


}
