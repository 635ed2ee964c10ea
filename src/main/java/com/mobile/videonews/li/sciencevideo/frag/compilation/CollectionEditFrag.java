/*
 * Runs the screen that creates a new collection or edits an existing one: a name field, the main
 * list of videos in the collection, and a sheet that slides up with candidate videos. A
 * CollectionEditor presenter loads both lists and reports back through the CollectionView
 * callbacks: onLoadSuccess and onLoadFailed feed the main adapter, while showList and
 * showListError feed the sheet's waitAdapter. Videos ticked in the sheet are gathered in
 * pendingItems through onItemEvent, and they reach the main list only when the sheet's confirm
 * button is pressed. The top-right confirm joins the main list's content ids and asks the
 * presenter to save. Successful results are broadcast on RxBus so other screens can reload their
 * collection lists.
 */
package com.mobile.videonews.li.sciencevideo.frag.compilation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.collection.CollectionEditor;
import com.mobile.videonews.li.sciencevideo.collection.CollectionView;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.listener.DataLoadListener;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CollectionInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.recyclerView.refresh.DefaultLoadMoreView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建、编辑专辑界面
 */
@SuppressLint("ValidFragment")
public class CollectionEditFrag extends PlayFrag implements View.OnClickListener, CollectionView {

    //总布局
    private ViewGroup rootLayout;

    //编辑布局
    private View editLayout;
    //标题
    private TextView titleView;
    //专辑名称输入框
    private EditText nameEdit;
    /**
     * Tapping this opens the candidate sheet, unless the main list shows the 2003 card, in which
     * case it reloads the main list.
     */
    private View addVideoView;
    //右上角取消布局
    private View cancelLayout;
    //右上角删除布局
    private View deleteLayout;
    //右上角确定布局
    private View sureView;

    //待添加待布局
    private View waitAddLayout;
    //待添加列表刷新布局
    private PtrFrameLayout waitListFrame;
    //待添加列表
    private RecyclerView waitListView;
    //待添加相关适配器
    private PlayRecyclerAdapter waitAdapter;

    //待添加列表取消按钮
    private View waitCancelLayout;
    //待添加列表确定按钮
    private View waitSureView;

    //是否创建专辑
    private boolean isCreate;
    //专辑
    private CollectionInfo collectionInfo;
    //待添加的列表
    private List<ItemDataBean> pendingItems;
    //添加视频高度
    private int offsetHeight;

    /**
     * With no argument bundle, isCreate keeps Java's default false and collectionInfo stays null.
     * With a bundle that lacks "isCreate", the screen defaults to create mode.
     */
    @Override
    public void initArguments() {
        super.initArguments();
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        isCreate = data.getBoolean("isCreate", true);
        collectionInfo = (CollectionInfo) data.getSerializable("collectionInfo");
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_collection_create;
    }

    /**
     * The sheet's list builds its own separate PlayRecyclerAdapter in initWaitList, so the two
     * lists never share data.
     */
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PlayRecyclerAdapter();
    }

    @Override
    public void initView() {
        super.initView();
        rootLayout = (ViewGroup) findView(R.id.rl_frag_root);

        editLayout = findView(R.id.layout_edit);
        titleView = (TextView) findView(R.id.tv_title);
        nameEdit = (EditText) findView(R.id.et_name);
        addVideoView = findView(R.id.v_add_video);
        cancelLayout = findView(R.id.layout_cancel_click);
        deleteLayout = findView(R.id.layout_delete_click);
        sureView = findView(R.id.tv_sure_click);

        // Assigns the inherited recyclerView field to the collection's video list, so the base
        // fragment's list handling works on it.
        recyclerView = (RecyclerView) findView(R.id.recycler_list);

        waitAddLayout = findView(R.id.layout_wait_add);
        waitListFrame = (PtrFrameLayout) findView(R.id.ptr_frame_wait_list);
        waitListView = (RecyclerView) findView(R.id.recycler_wait_list);
        waitCancelLayout = findView(R.id.layout_wait_cancel_click);
        waitSureView = findView(R.id.tv_wait_sure_click);
    }

    @Override
    public void initPageViews() {
        super.initPageViews();
        // The presenter is built from whatever collectionInfo initArguments stored, which is null
        // when none was passed. The anonymous subclass gives it rootLayout as its container view.
        presenter = new CollectionEditor(getContext(), collectionInfo, this) {
            @Override
            public ViewGroup getContainerView() {
                return rootLayout;
            }
        };

        rootLayout.setOnClickListener(this);
        // This is 15% of the screen height; for example, 2000 px gives 300. The same value becomes
        // margins of the edit and sheet layouts, and it is the Y that showWaitSheet slides the
        // sheet up to.
        offsetHeight = (int) (ScreenUtils.getScreenHeight() * 0.15f);
        // Create mode hides the delete button and the main list until videos are confirmed from
        // the sheet. Edit mode stretches editLayout to full height and loads the existing videos
        // at once.
        if (isCreate) {
            titleView.setText(R.string.collection_create_goto2);
            deleteLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            editLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setText(R.string.collection_title_edit);
            deleteLayout.setVisibility(View.VISIBLE);
            presenter.loadData(true);
        }

        ViewUtils.setMargins(editLayout, 0, 0, offsetHeight, offsetHeight);
        ViewUtils.setMargins(waitAddLayout, 0, 0, offsetHeight, offsetHeight);

        nameEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Switches to bold once any text is present and warns past 10 characters;
            // afterTextChanged does the actual trimming.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() <= 0) {
                    nameEdit.setTypeface(Typeface.DEFAULT);
                }else {
                    nameEdit.setTypeface(Typeface.DEFAULT_BOLD);
                    if (charSequence.length() > 10) {
                        showToast(getResources().getString(R.string.collection_name_verify));
                    }
                }
            }

            // Rewrites the text only when it exceeds 10 characters with the cursor past the start,
            // or when it holds two spaces in a row; otherwise the text is left as typed.
            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = nameEdit.getSelectionStart();
                int editEnd = nameEdit.getSelectionEnd();
                String text = editable.toString();
                if (text.length() > 10 && editStart >0 || text.contains("  ")) {
                    if (text.length() > 10 && editStart > 0) {
                        // Removes the overflow from just before the cursor, which is where new
                        // input went. Typing "XY" into "abcdefghij" at index 5 gives
                        // "abcdeXYfghij" with the cursor at 7: cut = min(2, 7) = 2, so the result
                        // is "abcde" + "fghij".
                        int cut = Math.min(text.length() - 10, editStart);
                        text = text.substring(0, editStart - cut) + text.substring(editStart);
                    }
                    // A single replace can leave pairs behind ("a" plus three spaces plus "b"
                    // becomes "a" plus two spaces plus "b"), so it repeats until no double space
                    // remains.
                    while (text.contains("  ")) {
                        text = text.replace("  ", " ");
                    }
                    // The cut above is capped by the cursor position. For example, 13 characters
                    // with the cursor at 1 removes only one, so this final cap is still needed.
                    if (text.length() > 10) {
                        text = text.substring(0, 10);
                    }
                    // setText re-enters this watcher, which finds neither condition holding,
                    // then the cursor is moved to the end.
                    nameEdit.setText(text);
                    nameEdit.setSelection(text.length());
                }
            }
        });
        // Enter and D-pad center only close the keyboard and are consumed. Returning false for
        // anything else leaves those actions to the EditText's default handling.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME actions from the soft keyboard may come without a key event
                if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    ColorUtils.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });
        // The watcher is attached before this, so a stored name also goes through the 10-character
        // and double-space rules.
        if (collectionInfo != null) {
            nameEdit.setText(collectionInfo.getName());
        }

        initWaitList();

        addVideoView.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        sureView.setOnClickListener(this);
        waitCancelLayout.setOnClickListener(this);
        waitSureView.setOnClickListener(this);
    }

    /**
     * Back first closes an open sheet and consumes the press; only with the sheet gone does it
     * reach the base fragment.
     */
    @Override
    public boolean handleBackPressed() {
        if (waitAddLayout.getVisibility() == View.VISIBLE) {
            hideWaitSheet();
            return true;
        }
        return super.handleBackPressed();
    }

    /**
     * Slides the sheet down to the screen height over 200 ms. Whether the animation ends or is
     * cancelled, the sheet is hidden and waitAdapter emptied, so the next opening starts blank.
     * pendingItems is left untouched here.
     */
    private void hideWaitSheet() {
        if (waitAddLayout.getVisibility() == View.GONE) {
            return;
        }
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(waitAddLayout);
        animator.setDuration(200);
        animator.setPropertyName("Y");
        // With a single value, the animator starts from the view's current Y, so it also works
        // when the sheet is mid-slide.
        animator.setFloatValues(ScreenUtils.getScreenHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                waitAddLayout.setVisibility(View.GONE);
                if (waitAdapter != null) {
                    waitAdapter.clear();
                    waitAdapter.notifyDataChanged();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                waitAddLayout.setVisibility(View.GONE);
                if (waitAdapter != null) {
                    waitAdapter.clear();
                    waitAdapter.notifyDataChanged();
                }
            }
        });
        animator.start();
    }

    /**
     * Asks for confirmation first. Only option index 1, the second label "sure", calls
     * deleteCollection.
     */
    private void confirmDeleteCollection() {
        OptionPopupWindow popupWindow = new OptionPopupWindow(getActivity(),
                CommonUtils.getFormattedString(R.string.collection_tips_delete),
                new String[]{
                        CommonUtils.getFormattedString(R.string.cancel),
                        CommonUtils.getFormattedString(R.string.sure)
                }, false);
        popupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View contentView, int position) {
                if (position == 1 &&
                        presenter instanceof CollectionEditor) {
                    ((CollectionEditor) presenter).deleteCollection();
                }
                return false;
            }
        });
        popupWindow.showAt(deleteLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps on any of these views are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.layout_cancel_click) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.layout_delete_click) {
            confirmDeleteCollection();
        } else if (view.getId() == R.id.tv_sure_click) {
            if (presenter instanceof CollectionEditor) {
                // Create mode passes an empty id; edit mode passes the id of the collection
                // currently held in collectionInfo.
                String collectionId = isCreate ? "" : collectionInfo.getCollectionId();
                String name = nameEdit.getText().toString();
                // The checks run in order: a name, then at least one card, then at least one
                // joined content id. Each failure shows its own toast and saves nothing.
                if (TextUtils.isEmpty(name)) {
                    showToastRes(R.string.collection_tips_name);
                    return;
                }
                if (adapter.getItemCount() <= 0) {
                    showToastRes(R.string.collection_tips_video);
                    return;
                }

                // A list that has cards can still yield an empty id string, so that case is
                // rejected separately.
                String subContIds = ((CollectionEditor) presenter).joinContIds(adapter.getData());
                if (TextUtils.isEmpty(subContIds)) {
                    showToastRes(R.string.collection_tips_video);
                    return;
                }
                ((CollectionEditor) presenter).createCollection(collectionId, name, subContIds);
            }
        } else if (view.getId() == R.id.v_add_video) {
            ColorUtils.hideSoftInput(getActivity());
            // If the first card is the 2003 card that onLoadFailed inserts on code "-9", the
            // main list is reloaded instead of the sheet being opened.
            if (adapter.getItemCount() > 0 && 2003 == ((ItemDataBean) adapter.getItem(0)).getCardType()) {
                presenter.loadData(true);
            } else {
                showWaitSheet();
            }
        } else if (view.getId() == R.id.layout_wait_cancel_click) {
            hideWaitSheet();
        } else if (view.getId() == R.id.tv_wait_sure_click) {
            // The sheet is hidden first. pendingItems survives the hide, because only
            // showWaitSheet clears it.
            hideWaitSheet();
            if (pendingItems != null && pendingItems.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                editLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Drops the type-2 card that onItemEvent adds when the last video is removed, so
                // it does not sit below real videos.
                if (adapter.getItemCount() > 0 && 2 == ((ItemDataBean) adapter.getItem(0)).getCardType()) {
                    adapter.removeItem(0);
                }
                // Inserts the confirmed videos at the front. Because updatePendingItem prepends,
                // the video ticked last appears first.
                adapter.getData().addAll(0, pendingItems);
                adapter.notifyDataChanged();
            }
        }
    }

    /**
     * The whole fragment slides up from the bottom edge to Y 0 on enter, and back down to the
     * screen height on exit, each in 200 ms.
     */
    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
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

    /**
     * Sets up the sheet's list, wrapped in RecyclerAdapterWithHF. Item events from it come back to
     * this fragment's onItemEvent. Load-more asks the presenter for a non-refresh page with an
     * empty id string, whereas the first page in showWaitSheet passes the main list's ids.
     */
    private void initWaitList() {
        waitAdapter = new PlayRecyclerAdapter();
        waitAdapter.setItemClickListener(this);
        waitAdapter.setRefreshLayout(waitListFrame);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        waitListView.setHasFixedSize(true);
        waitListView.setLayoutManager(manager);
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(waitAdapter);
        waitListView.setAdapter(adapter);

        waitListFrame.a(new DefaultLoadMoreView());
        waitListFrame.k(true);
        waitListFrame.f(false);

        waitListFrame.a(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ((CollectionEditor) presenter).loadPage(false, "");
            }
        });
        waitListFrame.b(true);
        waitListFrame.a(createRefreshListener());
        // Without an item animator, the notify calls in showList and showListError redraw rows
        // without change animations.
        waitListView.setItemAnimator(null);
    }

    /**
     * A repeat call while the sheet is open does nothing. Each opening clears pendingItems, so
     * ticks from a session closed with cancel are dropped. It also requests a fresh first page,
     * passing the ids of the videos already in the main list.
     */
    private void showWaitSheet() {
        if (waitAddLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.clear();
        String contIds = ((CollectionEditor) presenter).joinContIds(adapter.getData());
        ((CollectionEditor) presenter).loadPage(true, contIds);

        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(waitAddLayout);
        animator.setDuration(200);
        animator.setPropertyName("Y");
        // Slides from the bottom edge up to offsetHeight. The sheet is made visible at the start
        // of the animation so it is seen while moving.
        animator.setFloatValues(ScreenUtils.getScreenHeight(), offsetHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                waitAddLayout.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Only code "-9" is handled. When the sheet is empty it gets a 2003 card with page type
     * "WAIT_ADD", and any other code leaves the sheet unchanged.
     */
    @Override
    public void showListError(String code, String msg, boolean isRefresh) {

        if ("-9".equals(code)) {
            if (waitAdapter.getItemCount() == 0) {
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(2003);
                dataBean.setPageType("WAIT_ADD");
                waitAdapter.addItem(dataBean);
            }
            // Refreshes row 0 whether the card was just added or was already there.
            waitAdapter.notifyItemRangeChanged(0, 1);

            if (waitListFrame != null) {
                waitListFrame.l(false);
            }
        }
    }

    /**
     * Mirrors showListError for the main list, with page type "ADDED". onClick checks for this
     * card to decide whether the add button reloads the main list.
     */
    @Override
    public void onLoadFailed(String code, String msg, boolean isRefresh) {
        if ("-9".equals(code)) {
            if (adapter.getItemCount() == 0) {
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(2003);
                dataBean.setPageType("ADDED");
                adapter.addItem(dataBean);
            }
            adapter.notifyDataChanged();
        }
    }

    /**
     * Only success posts the "COLLECTION_LIST_REFRESH" event; the posted object carries no data.
     */
    @Override
    public void onCreateResult(boolean isSuccess) {
        if (isSuccess) {
            RxBus.get().post("COLLECTION_LIST_REFRESH", new Object());
        }
    }

    @Override
    public void onClearResult(boolean isSuccess) {
        if (isSuccess) {
            RxBus.get().post("COLLECTION_LIST_REFRESH", new Object());
        }
    }

    @Override
    public void onLoadSuccess(List<Object> result, boolean isRefresh, boolean isError, boolean needClear) {
        super.onLoadSuccess(result, isRefresh, isError, needClear);

        // On a refresh (the third flag), the presenter's copy of the collection is adopted when it has an id,
        // and its name is shown.
        if (isError && !TextUtils.isEmpty(((CollectionEditor) presenter).getCollectionInfo().getCollectionId())) {
            // Replacing the field means later saves in onClick send this collection's id.
            collectionInfo = ((CollectionEditor) presenter).getCollectionInfo();
            nameEdit.setText(collectionInfo.getName());
        }

    }

    @Override
    public void showList(List<Object> data, boolean isRefresh, boolean hasMore) {

        // A refresh replaces the sheet's contents, and a later page is appended to them.
        if (isRefresh) {
            waitAdapter.clear();
            waitAdapter.addAllData(data);
            waitAdapter.notifyDataChanged();
        } else {
            waitAdapter.addAllData(data);
            waitAdapter.notifyDataChanged();
        }
        if (waitListFrame != null) {
            waitListFrame.setVisibility(View.VISIBLE);
            // A sheet holding exactly one card of type 2, the type onItemEvent uses for its
            // empty-list card, gets different frame settings from a normal list.
            if (waitAdapter.getItemCount() == 1
                    && waitAdapter.getItem(0) instanceof ItemDataBean
                    && ((ItemDataBean) waitAdapter.getItem(0)).getCardType() == 2) {
                waitListFrame.l(false);
                waitListFrame.f(false);
            } else {
                waitListFrame.l(true);
                waitListFrame.f(false);
                waitListFrame.k(true);
            }
            waitListFrame.c(hasMore);
        }

        // Only a presenter that also implements DataLoadListener is told to show its content.
        if (presenter instanceof DataLoadListener) {
            ((DataLoadListener) presenter).showContent();
        }
    }

    /**
     * Actions 1003 and 1004 tick and untick sheet videos, 1002 removes a main-list video, and 50
     * retries a load. Any other action falls through to the base fragment.
     */
    @Override
    public void onItemEvent(int action, int position, int junk, View view) {
        if (action == 1003) {
            // Positions for 1003 and 1004 index waitAdapter, not adapter.
            ItemDataBean dataBean = (ItemDataBean) waitAdapter.getItem(position);
            updatePendingItem(true, dataBean);
        } else if (action == 1004) {
            ItemDataBean dataBean = (ItemDataBean) waitAdapter.getItem(position);
            updatePendingItem(false, dataBean);
        } else if (action == 1002) {
            ColorUtils.hideSoftInput(getActivity());
            // When the last video is removed, a type-2 card is inserted so the list is never left
            // empty; the sheet's confirm later removes it.
            adapter.removeItem(position);

            if (adapter.getItemCount() == 0) {
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(2);
                dataBean.setData("\u6ca1\u6709\u89c6\u9891");
                adapter.addItem(dataBean);
            }
            adapter.notifyDataChanged();
        } else if (50 == action) {
            if (FastClickUtil.isFastClick()) {
                return;
            }

            // A view tagged "WAIT_ADD" reloads the sheet's first page with the current ids. Any
            // other view reloads the main list.
            if ("WAIT_ADD".equals(view.getTag())) {
                String contIds = ((CollectionEditor) presenter).joinContIds(adapter.getData());
                ((CollectionEditor) presenter).loadPage(true, contIds);
            } else {
                presenter.loadData(true);
            }
        } else {
            super.onItemEvent(action, position, junk, view);
        }
    }

    /**
     * Adding wraps the ticked video's data in a new card of type 1008 with page type "ADDED" and
     * puts it at the front. Removing deletes every pending card with the same content id. The
     * backward scan keeps removals from shifting unvisited indices: removing A from [A, B, A]
     * drops index 2, then index 0, leaving [B].
     */
    private synchronized void updatePendingItem(boolean isAdd, ItemDataBean dataBean) {
        if (isAdd) {
            ItemDataBean item = new ItemDataBean();
            item.setCardType(1008);
            item.setPageType("ADDED");
            item.setData(dataBean.getData());
            pendingItems.add(0, item);
        } else {
            for (int i = pendingItems.size() - 1; i >= 0; i--) {
                ListContInfo wait = (ListContInfo) pendingItems.get(i).getData();
                ListContInfo contInfo = (ListContInfo) dataBean.getData();
                if (wait.getContId().equals(contInfo.getContId())) {
                    pendingItems.remove(i);
                }
            }
        }
    }
}
