/*
 * Base fragment that inflates its layout, runs the setup hooks once the view exists, and turns
 * three separate signals into visibility hooks. A page counts as shown only when it is resumed,
 * hinted visible and not hidden. onResume, setUserVisibleHint and onHiddenChanged call
 * onFragmentVisible only in that state. A resumed page that becomes hidden, or a resumed page that
 * is unhinted while not hidden, gets pauseCurrent, and onPause and onStop always call pauseCurrent
 * and stopCurrent.
 */
package com.mobile.videonews.li.sdk.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 基础fragment：加载getLayoutId()布局，依次调用initArguments、initView、initData、initPageViews、
 * initListeners；可见时调用onFragmentVisible，暂停或隐藏时调用pauseCurrent，停止时调用stopCurrent。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the runtime subclass name, not the name of this base class.
     */
    protected final String TAG = getClass().getSimpleName();

    protected View rootView;

    /**
     * 布局资源
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 读取参数
     */
    public void initArguments() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 布局初始化之后的设置
     */
    public void initPageViews() {
    }

    public void initListeners() {
    }

    /**
     * 页面可见
     */
    public void onFragmentVisible() {
    }

    /**
     * 页面暂停或不可见
     */
    public void pauseCurrent() {
    }

    /**
     * 页面停止
     */
    public void stopCurrent() {
    }

    /**
     * 布局销毁
     */
    public void onPageDestroyView() {
    }

    /**
     * 加载数据
     */
    public void loadData() {
    }

    /**
     * 刷新当前内容
     */
    public void refreshData() {
    }

    /**
     * 即将显示
     */
    public void prepareShow() {
    }

    /**
     * 返回键处理，返回true表示已处理
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are set up, and listeners are attached last, after
        // the data and page views exist.
        initArguments();
        initView();
        initData();
        initPageViews();
        initListeners();
    }

    public View findView(int id) {
        // Null before onCreateView has run.
        return rootView == null ? null : rootView.findViewById(id);
    }

    private boolean isShown() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShown()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurrent();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopCurrent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onPageDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is compared before super stores the new value, so repeating the same hint
        // does nothing.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // A page that is not resumed, or is hidden, leaves visibility to onResume or
        // onHiddenChanged.
        if (changed && isResumed() && !isHidden()) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                pauseCurrent();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing is reported before resume; onResume reports visibility itself.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            pauseCurrent();
        } else if (getUserVisibleHint()) {
            onFragmentVisible();
        }
    }

    protected void showToast(String msg) {
        // No toast is shown once the fragment has no context, for example after it is detached.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastRes(int resId) {
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }
}
