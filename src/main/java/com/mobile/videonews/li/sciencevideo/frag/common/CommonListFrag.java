/*
 * Shows one scrollable list whose content and row adapter depend on a CommonListType read from the
 * fragment arguments, with loading handed to an anonymous MineListPresenter subclass that reports
 * back through onLoadSuccess and onLoadFailed. RxBus subscriptions reload the list when other
 * screens post matching tags. The same fragment hosts an overlay form for adding or editing a
 * delivery address, plus address default, delete and points-exchange actions that call ApiRequests
 * and then reload or patch the list. initView must run before initData, because initData uses
 * rootLayout and dialogLayout, and the address fields stay null until a 901 item event fills them.
 */
package com.mobile.videonews.li.sciencevideo.frag.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListAty;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.act.mine.MineJoinActivity;
import com.mobile.videonews.li.sciencevideo.act.point.PointsAddressAty;
import com.mobile.videonews.li.sciencevideo.act.point.PointsLocationAty;
import com.mobile.videonews.li.sciencevideo.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CollectListAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointGoodsDetailAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointListAdapter;
import com.mobile.videonews.li.sciencevideo.adapter.tabselect.TabSelectAdapter;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.feedback.ListEvent;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.mine2.MineListPresenter;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AccountInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.AddressInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.PointGoodListInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.onekeylogin.RedDotManager;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonListFrag extends PlayFrag implements View.OnClickListener {

    /**
     * Decides the adapter, item spacing, background, red-dot clearing and empty view; if there are
     * no arguments it is never assigned.
     */
    private CommonListType listType;
    private String userId = "";
    private String pageTitle = "";
    private MineListPresenter listHelper;
    private RelativeLayout rootLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout dialogLayout;
    private TextView titleView, cancelView, okView;
    private EditText receivePersonEdit, receivePhoneEdit, receiveAreaEdit, addressDetailEdit;
    private LinearLayout locationLayout;
    /**
     * Copied from the row being edited and sent back unchanged by saveAddress.
     */
    private String isDefault = "0";
    /**
     * Shared by the edit, default and delete paths: each one overwrites it from the row it acts on
     * before using it.
     */
    private String addressId = "";
    private String exData = "";

    /**
     * Returns the AddressInfo wrapped in the row at position, or a new empty AddressInfo when the
     * row is not an ItemDataBean holding one, so callers never receive null. position is used as
     * given, with no range check.
     */
    private AddressInfo getAddressInfo(int position) {
        if (adapter.getData() != null && adapter.getData().get(position) instanceof ItemDataBean) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getData().get(position);
            if (itemDataBean.getData() != null && itemDataBean.getData() instanceof AddressInfo) {
                return (AddressInfo) itemDataBean.getData();
            }
        }
        return new AddressInfo();
    }

    @Override
    public void initArguments() {

        // Bundle.getString returns null for a missing key, so userId and exData can end up null
        // despite their empty-string defaults.
        Bundle arg = getArguments();
        if (arg == null) return;

        Serializable serializable = arg.getSerializable(CommonListAty.FROM_WHERE);

        // An unknown or missing type falls back to DEF, so every later branch on listType still
        // has a value to compare.
        if (serializable instanceof CommonListType) {
            listType = (CommonListType) serializable;
        } else {
            listType = CommonListType.DEF;
        }
        userId = arg.getString("UserId");
        exData = arg.getString("exData");

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_common;
    }

    @Override
    public void initData() {
        super.initData();

        // The presenter is stored both as the base presenter and as listHelper, so base-class code
        // and this fragment drive the same instance.
        presenter = listHelper = new MineListPresenter(getContext(), listType, userId, exData, this) {

            // Keeps the shown row in step after a follow change: the UserInfo inside the row gets
            // the new status and only that position is redrawn.
            @Override
            protected void onFollowChanged(int position, int follow) {
                super.onFollowChanged(position, follow);
                ItemDataBean itemDataBean = (ItemDataBean) CommonListFrag.this.adapter.getItem(position);
                if (itemDataBean != null && itemDataBean.getData() instanceof UserInfo) {
                    UserInfo data = (UserInfo) itemDataBean.getData();
                    if (data != null) {
                        data.setFollowStatus(follow);
                        CommonListFrag.this.adapter.notifyItemChangedAt(position);
                    }
                }
            }

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) CommonListFrag.this.findView(R.id.rl_frag_common);
            }
        };
        // init must come before the first loadData; true asks for a full refresh that replaces the
        // list.
        listHelper.init();
        listHelper.loadData(true);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.l(true);
        }

        // The cash, points-detail and exchange-detail lists get a white background; every other
        // type uses the common list background.
        if (listType == CommonListType.MINE_CASH || listType == CommonListType.MINE_POINTS_DETAIL || listType == CommonListType.MINE_EXCHANGE_DETAIL) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.li_common_white));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.commonlist_fragment_bg));
        }

        // The overlay starts hidden, and its own click listener keeps taps on its backdrop from
        // reaching the list below; its id matches no branch in onClick, so nothing else happens.
        dialogLayout.setVisibility(View.GONE);
        dialogLayout.setOnClickListener(this);

    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return super.createLayoutManager();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Each branch picks the row adapter for a type; any type not named here uses
        // PlayRecyclerAdapter.
        if (listType == CommonListType.MINE_COLLECT) {
            return new CollectListAdapter();
        } else if (listType == CommonListType.LIST_IMAGE_TEXT || listType == CommonListType.LIST_TOPIC_CLASSIFY) {
            return new TabSelectAdapter();
        } else if (listType == CommonListType.MINE_POINTS) {
            return new PointListAdapter();
        } else if (listType == CommonListType.POINTS_GOODS_DETAIL) {
            return new PointGoodsDetailAdapter();
        } else
            return new PlayRecyclerAdapter();
    }

    @Subscribe(tags = {@Tag("DELETE_IDEALITME")})
    public void deleteItem(Object object) {
        // Only the comment and praise message lists react to this tag; any other type ignores the
        // event.
        if (listType == CommonListType.MSG_COMMENT || listType == CommonListType.MSG_PRAISE) {
            if (object instanceof ListContInfo) {
                deleteContent((ListContInfo) object);
                Log.e("XXXX", " delete_互动");
            }
        }
    }

    /**
     * Hides a stale empty view before starting the refresh, so it does not show over the list
     * while new data loads.
     */
    public void autoRefresh() {
        if (ptrFrameLayout != null) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            ptrFrameLayout.a();
        }
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void pauseCurrent() {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerPlayView) findView(R.id.recycler_list_common);
        ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_refresh_common);
        emptyLayout = (RelativeLayout) findView(R.id.rl_no_result);
        rootLayout = (RelativeLayout) findView(R.id.rl_frag_common);
        dialogLayout = (RelativeLayout) findView(R.id.rl_dialog);
        // Insets message rows only: for an ItemDataBean row in the comment, praise or own-praise
        // lists, the top gap is 12dp, 16dp for position 0, and 15dp on each side. Other rows and
        // types keep the default offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildLayoutPosition(view);
                if (adapter.getItem(itemPosition) instanceof ItemDataBean && (listType == CommonListType.MSG_COMMENT || listType == CommonListType.MSG_PRAISE || listType == CommonListType.MSG_PRAISE_MINE)) {
                    outRect.top = ScreenUtils.dp2px(12);
                    if (itemPosition == 0) {
                        outRect.top = ScreenUtils.dp2px(16);
                    }
                    outRect.left = ScreenUtils.dp2px(15);
                    outRect.right = ScreenUtils.dp2px(15);
                }
            }
        });


    }

    public void onEmptyClick() {

    }

    @Override
    public void scrollToCurrent(ListContInfo listContInfo) {

    }

    @Override
    public String getPageType() {
        // Built once and cached, so every later call returns the same page type.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = ListEvent.appendTimestamp("COMMON_FRAG");
        }
        return pageTitle;
    }

    @Override
    public List<BaseLogProtocol> getLogProtocols(int firstPosition, int lastPosition) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 with result code 200 reopens the cash page, read fresh from the list's
        // first row.
        if (requestCode == 1005 && resultCode == 200) {
            openCashPage();

        } else if (requestCode == PointsAddressAty.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker results fill the area and detail fields; they are ignored if the address
            // form was never opened, since those fields are still null then.
            if (receiveAreaEdit == null || data == null) return;
            String content = data.getStringExtra(PointsAddressAty.RESULT_KEY);
            receiveAreaEdit.setText(content);
        } else if (requestCode == PointsLocationAty.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (addressDetailEdit == null || data == null) return;
            String content = data.getStringExtra(PointsLocationAty.RESULT_KEY);
            addressDetailEdit.setText(content);
        }
    }

    /**
     * Takes the account and balance from the first row only. An empty list, or a first row that is
     * not an AccountInfo, sends empty strings to the cash page.
     */
    private void openCashPage() {
        String alipayAccount = "";
        String balance = "";
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {

        } else {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getData().get(0);
            if (itemDataBean.getData() instanceof AccountInfo) {
                AccountInfo accountInfo = (AccountInfo) itemDataBean.getData();
                alipayAccount = accountInfo.getAliPayAccount();
                balance = accountInfo.getBalance();
            }
        }
        AppRouter.openBringCash(getContext(), alipayAccount, balance);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs, including cancel and save.
        if (FastClickUtil.isFastClick()) return;
        // Cancel only hides the overlay and the keyboard; the typed values stay in the fields
        // until the next initAddressViews call overwrites them.
        if (v.getId() == R.id.tv_cancel) {
            dialogLayout.setVisibility(View.GONE);
            ColorUtils.hideSoftInput(getActivity());
        } else if (v.getId() == R.id.tv_ok) {
            // This is reachable only while updateOkButton has attached the listener, that is,
            // when all four fields are non-empty.
            saveAddress();
        } else if (v.getId() == R.id.et_receive_area) {
            // The picker is started on the host Activity, so its result reaches this fragment's
            // onActivityResult only if that activity passes it on.
            Intent intent = new Intent(getContext(), PointsAddressAty.class);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, PointsAddressAty.REQUEST_CODE);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        } else if (v.getId() == R.id.ll_location) {
            Intent intent = new Intent(getContext(), PointsLocationAty.class);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, PointsLocationAty.REQUEST_CODE);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    @Subscribe(tags = {@Tag("UPDATE_CASH_LIST")})
    public void refreshData(Object o) {
        // Reloads from scratch for any list type; the address and points flows also call this
        // directly with null after a successful request.
        if (listHelper != null) {
            listHelper.loadData(true);
        }
    }

    @Subscribe(tags = {@Tag("REFRESH_POINT")})
    public void refreshPoint(Object o) {
        // Only a points list reloads. exchangePoints posts this tag, so a points list already open
        // elsewhere also updates after an exchange.
        if (listType == CommonListType.MINE_POINTS && listHelper != null) {
            listHelper.loadData(true);
        }
    }

    @Subscribe(tags = {@Tag("UPLOAD_ACTIVE")})
    public void updateActiveList(Object object) {
        if (listType == CommonListType.MINE_JOIN_ACITIVE && ptrFrameLayout != null) {
            ptrFrameLayout.a();
        }
    }

    @Subscribe(tags = {@Tag("MARK_MSG")})
    public void unreadPoint(Object o) {
        // Any payload other than the string "0" triggers the refresh, including null or non-string
        // objects.
        if (!"0".equals(o)) {
            if (ptrFrameLayout != null) {
                ptrFrameLayout.a();
            }
        }
    }

    @Override
    public void onLoadFailed(String code, String msg, boolean pullToRefresh) {
        super.onLoadFailed(code, msg, pullToRefresh);

        // If the presenter's refresh view is showing, the failure becomes a retry prompt;
        // otherwise the call on ptrFrameLayout is made. The error message is shown in both cases.
        if (listHelper.getRefreshView().getVisibility() == View.VISIBLE) {
            listHelper.showRetry();
        } else {
            ptrFrameLayout.z();
        }
        showError(msg);
        setHasMore(pullToRefresh);
    }

    public static CommonListFrag newInstance() {
        return new CommonListFrag();
    }

    @Override
    public void onLoadSuccess(List<Object> dataList, boolean hasMore, boolean pullToRefresh, boolean isDiff) {
        // The rows are rendered before the empty check below, which reads the adapter's updated
        // data.
        renderList(dataList, pullToRefresh, hasMore);
        listHelper.hideLoading();
        // A successful load of one of these types clears that type's red-dot mark through
        // RedDotManager; other types leave the marks alone.
        if (listType == CommonListType.MSG_COMMENT) {
            RedDotManager.getInstance().clearAtMeCount();
        } else if (listType == CommonListType.MINE_COLLECT) {
            RedDotManager.getInstance().clearCollectMark();
        } else if (listType == CommonListType.MY_FOLLW) {
            RedDotManager.getInstance().clearFollowMark();
        } else if (listType == CommonListType.MY_FANS) {
            RedDotManager.getInstance().clearFansMark();
        } else if (listType == CommonListType.MSG_PRAISE) {
            RedDotManager.getInstance().clearPraiseMark();
        } else if (listType == CommonListType.MSG_ASSISTANT) {
            RedDotManager.getInstance().clearSysMsgMark();
        }
        // This call is made for the cash list only when exactly one row is loaded, and for the
        // address list after every successful load.
        if (listType == CommonListType.MINE_CASH && adapter.getData() != null && adapter.getData().size() == 1) {
            ptrFrameLayout.b("");
        }
        if (listType == CommonListType.MINE_ADDRESS_LIST) {
            ptrFrameLayout.b("");
        }

        // An empty result shows the custom empty view with a create button for the
        // created-activity list, and the type's own icon and text for every other type.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            if (listType == CommonListType.MINE_CREATE_ACITIVE) {
                showEmptyView();
            } else {
                listHelper.showNoResult(listType.emptyIconRes, listType.emptyTextRes);
            }
        } else {
            // A non-empty refresh of the created-activity list inside MineJoinActivity tells the
            // host to show its create button.
            if (pullToRefresh && listType == CommonListType.MINE_CREATE_ACITIVE && getContext() instanceof MineJoinActivity) {
                ((MineJoinActivity) getContext()).showCreateButton();
            }
        }
    }

    /**
     * A refresh replaces the rows and a later page appends to them. For example, with 20 rows, a
     * page of 10 gives 30 rows, while a refresh returning 20 gives 20.
     */
    private void renderList(List<Object> dataList, boolean pullToRefresh, boolean hasMore) {
        setHasMore(hasMore);

        if (pullToRefresh) {
            adapter.clear();
        }
        adapter.addAllData(dataList);
        adapter.notifyDataChanged();
        ptrFrameLayout.z();
        if (adapter.getItemCount() != 0) {
            ptrFrameLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // An empty result hides the list here; the empty view is shown afterwards by
            // onLoadSuccess.
            ptrFrameLayout.setVisibility(View.GONE);
        }

    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        // Old children are removed first, so repeated empty results do not stack copies of the
        // empty layout.
        emptyLayout.removeAllViews();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_mine_activity, emptyLayout, false);
        emptyLayout.addView(emptyView);
        emptyView.findViewById(R.id.iv_goto_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof MineJoinActivity) {
                    ((MineJoinActivity) getContext()).startCreate();
                }
            }
        });
    }

    /**
     * Fills the overlay form from the row at position. positionPicture 0 picks the first title and
     * any other value the second. Values are always taken from getAddressInfo, so a non-address
     * row leaves empty fields and an AddressInfo with no id.
     */
    private void initAddressViews(int position, int positionPicture) {
        titleView = (TextView) findView(R.id.tv_title);
        cancelView = (TextView) findView(R.id.tv_cancel);
        okView = (TextView) findView(R.id.tv_ok);
        receivePersonEdit = (EditText) findView(R.id.et_receive_person);
        receivePhoneEdit = (EditText) findView(R.id.et_receive_phone);
        receiveAreaEdit = (EditText) findView(R.id.et_receive_area);
        addressDetailEdit = (EditText) findView(R.id.et_address_detail);
        locationLayout = (LinearLayout) findView(R.id.ll_location);

        if (positionPicture == 0) {
            titleView.setText("添加收货地址");
        } else {
            titleView.setText("修改收货地址");
        }

        AddressInfo addressInfo = getAddressInfo(position);
        if (addressInfo != null) {
            isDefault = addressInfo.getIsDefault();
            addressId = addressInfo.getAddressId();
            receivePersonEdit.setText(addressInfo.getName());
            receivePhoneEdit.setText(addressInfo.getMobile());
            receiveAreaEdit.setText(addressInfo.getCityArea());
            addressDetailEdit.setText(addressInfo.getDetailedAddress());
        }
        // Making the area field unfocusable stops the keyboard from opening, so the area is set
        // only from row data or the picker result.
        receiveAreaEdit.setFocusable(false);
        receiveAreaEdit.setOnClickListener(this);
        // Called directly here so the save button matches the prefilled values before any typing
        // happens.
        updateOkButton();
        cancelView.setOnClickListener(this);
        receiveAreaEdit.setOnClickListener(this);
        locationLayout.setOnClickListener(this);

        // One watcher is shared by all four fields, so an edit in any of them re-checks the whole
        // form.
        FormTextWatcher textWatcher = new FormTextWatcher();
        receivePersonEdit.addTextChangedListener(textWatcher);
        receiveAreaEdit.addTextChangedListener(textWatcher);
        receivePhoneEdit.addTextChangedListener(textWatcher);
        addressDetailEdit.addTextChangedListener(textWatcher);

    }

    /**
     * Save is active only when all four fields are non-empty. Otherwise the listener is removed,
     * so a tap on it does nothing, not even a validation message.
     */
    private void updateOkButton() {
        if (TextUtils.isEmpty(receivePersonEdit.getText().toString())
                || TextUtils.isEmpty(receivePhoneEdit.getText().toString())
                || TextUtils.isEmpty(receiveAreaEdit.getText().toString())
                || TextUtils.isEmpty(addressDetailEdit.getText().toString())) {
            okView.setBackgroundResource(R.drawable.bg_report_com);
            okView.setOnClickListener(null);
        } else {
            okView.setBackgroundResource(R.drawable.vote_state_yes);
            okView.setOnClickListener(this);
        }
    }

    /**
     * Only afterTextChanged does any work; it re-checks the form after each edit.
     */
    class FormTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateOkButton();
        }
    }

    @Override
    public void onItemEvent(int actionId, int position, int types, View view) {
        super.onItemEvent(actionId, position, types, view);
        // Action 801 opens the cash page only when the login check passes.
        if (actionId == 801) {
            if (AppRouter.requireLoginWithMessage(getContext(), true, R.string.earn_kit_bind_mobile)) {
                openCashPage();
            }
        } else if (actionId == 901) {
            dialogLayout.setVisibility(View.VISIBLE);
            initAddressViews(position, types);
        } else if (actionId == 906) {
            AddressInfo addressInfo = getAddressInfo(position);
            if (addressInfo != null) {
                addressId = addressInfo.getAddressId();
            }
            setDefaultAddress(addressId);
        } else if (actionId == 907) {
            AddressInfo addressInfo = getAddressInfo(position);
            if (addressInfo != null) {
                addressId = addressInfo.getAddressId();
            }
            showDeleteAddressDialog(addressId, view);
        } else if (actionId == 905 && adapter.getData() != null) {
            if (adapter.getData().get(position) instanceof ItemDataBean) {
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getData().get(position);
                PointGoodListInfo pointGoodListInfo = (PointGoodListInfo) itemDataBean.getData();
                listHelper.showLoading(true);
                exchangePoints(pointGoodListInfo.getGoodsId(), view, pointGoodListInfo);
            }
        }
    }

    private void setDefaultAddress(String addressId) {
        // A success reloads the whole list so the new default is shown; a failure only shows the
        // server message.
        ApiRequests.setDefaultAddress(addressId, new ResultCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                refreshData(null);
            }

            @Override
            public void onError(String errorCode, String message) {
                showError(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showDeleteAddressDialog(final String addressId, View view) {
        // The popup's options are indexed in array order, so index 0 is cancel and index 1 is
        // confirm.
        final OptionPopupWindow optionPopupWindow = new OptionPopupWindow((Activity) getContext(), CommonUtils.getFormattedString(R.string.delete_address),
                new String[]{CommonUtils.getFormattedString(R.string.cancel), CommonUtils.getFormattedString(R.string.sure)});
        optionPopupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View itemView, int postion) {
                if (postion == 1) {
                    // The confirm handler deletes the id passed to this method, so another
                    // address action before confirming does not change the target.
                    ApiRequests.deleteAddress(addressId, new ResultCallback<BaseProtocol>() {
                        @Override
                        public void onResult(BaseProtocol result) {
                            refreshData(null);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            showError(message);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
                return false;
            }
        });
        optionPopupWindow.showAt(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds a new AddressInfo from the four fields plus the addressId and isDefault copied from
     * the edited row, and sends it as JSON through addAddress. The overlay closes only on success,
     * so after an error the typed values are still there to retry.
     */
    private void saveAddress() {
        AddressInfo addressInfo = new AddressInfo();
        String addressPerson = receivePersonEdit.getText().toString();
        String addressPhone = receivePhoneEdit.getText().toString();
        String addressArea = receiveAreaEdit.getText().toString();
        String addressDetail = addressDetailEdit.getText().toString();
        addressInfo.setIsDefault(isDefault);
        addressInfo.setAddressId(addressId);
        addressInfo.setName(addressPerson);
        addressInfo.setMobile(addressPhone);
        addressInfo.setCityArea(addressArea);
        addressInfo.setDetailedAddress(addressDetail);
        ApiRequests.addAddress(JsonUtils.toJson2(addressInfo, new TypeToken<AddressInfo>() {
        }.getType()), new ResultCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                dialogLayout.setVisibility(View.GONE);
                refreshData(null);
                ColorUtils.hideSoftInput(getActivity());
            }

            @Override
            public void onError(String errorCode, String message) {
                showError(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * On success the points list is told to reload, the exchanged item's status is set to "3", and
     * the adapter is refilled with a copy of its rows so they survive clear() and the changed row
     * is rebound. Both outcomes end in a tip popup anchored to the tapped view.
     */
    private void exchangePoints(String id, View view, PointGoodListInfo pointGoodListInfo) {
        ApiRequests.convertPointGoods(id, new ResultCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                listHelper.hideLoading(true);
                RxBus.get().post("REFRESH_POINT", new Object());
                List<Object> tempList = new ArrayList<Object>();
                List<Object> list = adapter.getData();
                pointGoodListInfo.setStatus("3");

                // The copy is taken before adapter.clear(), so the rows are kept even if getData
                // returns the adapter's own list.
                tempList.addAll(list);
                adapter.clear();
                adapter.setData(tempList);
                adapter.notifyDataChanged();
                showTipDialog(view, "兑换完成");
            }

            @Override
            public void onError(String errorCode, String message) {
                listHelper.hideLoading(true);
                showTipDialog(view, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows a single-button popup centered over the given view; the option listener does no work
     * of its own.
     */
    private void showTipDialog(View view, String title) {
        final OptionPopupWindow optionPopupWindow = new OptionPopupWindow((Activity) getContext(), title,
                new String[]{CommonUtils.getFormattedString(R.string.mine_invite_code_ok)}, R.color.text_70ca00);
        optionPopupWindow.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
            @Override
            public boolean onOptionClick(View itemView, int postion) {
                return false;
            }
        });
        optionPopupWindow.showAt(view, Gravity.CENTER, 0, 0);
    }
}
