/*
 * Runs the search screen: an input box, a list that shows history or suggestions, and a container
 * for a SeachResultPageFrag. Typing text asks the presenter for suggestions, and clearing it
 * returns to the cached history list. A search from the keyboard's search action or a tapped list
 * row goes through doSearch, which saves the keyword to stored history and starts the request.
 * onLoadSuccess then puts a new result page in the container when searchState is 1, or removes it
 * otherwise. The static selectedPage is shared with the result page so the chosen tab carries over
 * between searches.
 */
package com.mobile.videonews.li.sciencevideo.frag.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.e_2;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.search.SearchAty;
import com.mobile.videonews.li.sciencevideo.adapter.search.SearMainAdapter;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.frag.base.PlayFrag;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchHistoryProtocol;
import com.mobile.videonews.li.sciencevideo.search.SearchHomePresenter;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页，默认显示历史记录，搜索会再次弹出一级搜索结果页
 */
public class SearchNorFrag extends PlayFrag implements View.OnClickListener {

  private View topView;
  private EditText searchEdit;
  private TextView cancelText;
  private ImageView clearImage;
  private RelativeLayout titleContentLayout;
  private RelativeLayout rootLayout;
  private LinearLayout noResultLayout;
  private RecyclerView resultRecyclerView;
  private SearchHomePresenter searchPresenter;
  private boolean editFocused;
  /**
   * Keep this in step with the i == 9 cut-off in loadHistory, which loads at most 10
   * entries.
   */
  private static final int MAX_HISTORY_COUNT = 10;
  /**
   * Tab index shared with SeachResultPageFrag: written when the user changes tab there, read when
   * a new result page builds its pager, and reset to 0 on cancel or when the search text is
   * cleared.
   */
  public static int selectedPage;
  /**
   * True while the text is changed by code or a search is running, which keeps afterTextChanged
   * from switching back to history. onLoadFailed and onLoadSuccess clear it.
   */
  private boolean isSearching = false;
  /**
   * Last searched keyword, kept so onLoadSuccess can pass it to the result page it builds.
   */
  private String keyWord = "";
  /**
   * 1 after a search starts, so onLoadSuccess shows the result page; 0 means history is shown.
   */
  private int searchState = 0;
  private SeachResultPageFrag resultPageFrag = null;
  private FrameLayout resultContainer;
  private List<String> historyList;
  /**
   * Watches the search box; edits made by code while a search runs are skipped through the
   * isSearching flag.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (isSearching) {
        return;
      }
      // Text is trimmed first, so a box holding only spaces counts as empty and goes back to
      // history.
      if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
        ptrFrameLayout.f(true);
        clearImage.setVisibility(View.VISIBLE);
        searchPresenter.loadSuggest(searchEdit.getText().toString().trim());
      } else {
        ptrFrameLayout.f(true);
        clearImage.setVisibility(View.GONE);
        // Empty text leaves the result state: searchState 0 makes the next onLoadSuccess remove
        // the result page, and selectedPage 0 makes the next result page open on the video tab.
        searchState = 0;
        selectedPage = 0;
        searchPresenter.reloadCached();
      }
    }

  };

  /**
   * Gives the fragment an empty argument bundle, so getArguments is not null.
   */
  public static SearchNorFrag newInstance() {
    SearchNorFrag mainFragment = new SearchNorFrag();
    Bundle arguments = new Bundle();
    mainFragment.setArguments(arguments);
    return mainFragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_search_nor;
  }

  /**
   * Writes an empty key list over the stored "SEARCH_PAGE" record, then reloads cached data so the
   * shown list drops the history rows.
   */
  private void clearHistory(){
    if(historyList == null){
      historyList = new ArrayList<>();
    }
    historyList.clear();
    SearchHistoryProtocol history = new SearchHistoryProtocol();
    history.setKeys(historyList);
    DbRecordCache.saveRecord("SEARCH_PAGE", history);
    searchPresenter.reloadCached();
    searchPresenter.showToast(R.string.file_clear_success);
  }

  /**
   * 读取本地搜索历史记录，默认显示列表
   */
  private void loadHistory() {
    // historyList stays empty when there is no stored record or the record has no keys.
    SearchHistoryProtocol history = (SearchHistoryProtocol) DbRecordCache.loadRecord("SEARCH_PAGE", SearchHistoryProtocol.class);
    historyList = new ArrayList<>();
    if (history != null) {
      List<String> keys = history.getKeys();
      if (keys == null || keys.size() == 0) {
        return;
      }
      for (int i = 0; i < keys.size(); i++) {
        historyList.add(keys.get(i));
        // Stops after index 9, so at most 10 keys are copied even if the stored record holds more.
        if (i == 9) {
          break;
        }
      }
    }
  }

  @Override
  public void initPageViews() {
    super.initPageViews();
    ColorUtils.hideSoftInput(getActivity());
    rootLayout.setOnClickListener(this);
    // presenter and searchPresenter refer to the same object; the anonymous subclass makes the
    // presenter use the root layout as its container view.
    presenter = searchPresenter = new SearchHomePresenter(getActivity(), this) {
      @Override
      public ViewGroup getContainerView() {
        return (ViewGroup) SearchNorFrag.this.findView(R.id.rl_activity_search_act);
      }
    };
    searchPresenter.setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClickUtil.preventDoubleClick(v);
        // Retry leaves the screen by sending a back press to the hosting activity.
        if(getContext() instanceof Activity){
          ((Activity) getContext()).onBackPressed();
        }
      }
    });
    ptrFrameLayout.f(true);
    ptrFrameLayout.k(false);
    ptrFrameLayout.l(false);
    ptrFrameLayout.a((e_2) null);
    searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        editFocused = hasFocus;
      }
    });
    topView.setOnClickListener(this);
    cancelText.setOnClickListener(this);
    clearImage.setOnClickListener(this);
    searchEdit.addTextChangedListener(textWatcher);
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is always consumed (true), even for empty text, which then does
        // nothing; other actions return false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String search = searchEdit.getText().toString().trim();
          if (!TextUtils.isEmpty(search)) {
            doSearch(search);
          }
          return true;
        }
        return false;
      }
    });
    loadHistory();
    searchPresenter.init();
    searchPresenter.loadData(true);
  }

  @Override
  public BaseRecyclerAdapter createAdapter() {
    return new SearMainAdapter();
  }

  /**
   * 只初始化当前frag的view
   */
  @Override
  public void initView() {
    super.initView();
    topView = findView(R.id.layout_top);
    searchEdit = (EditText) findView(R.id.ed_search_word);
    cancelText = (TextView) findView(R.id.tv_cancel);
    noResultLayout = (LinearLayout) findView(R.id.ll_no_result);
    clearImage = (ImageView) findView(R.id.tv_clear);
    titleContentLayout = (RelativeLayout) findView(R.id.rl_seach_title_content);
    rootLayout = (RelativeLayout) findView(R.id.rl_activity_search_act);
    recyclerView = (RecyclerView) findView(R.id.recycler_activity_page_search);
    ptrFrameLayout = (PtrFrameLayout) findView(R.id.frame_recycler_activity_search);
    ptrFrameLayout.setVisibility(View.VISIBLE);
    resultContainer = (FrameLayout) findView(R.id.frame_search_result);
    c_2.c(getActivity()).c(true);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_cancel:
        if (getActivity() instanceof SearchAty) {
          // Reset so the next result page starts on the first tab.
          selectedPage = 0;
          ((SearchAty) getActivity()).goBack();
        }
        break;
      case R.id.tv_clear:
        // Clearing goes through the text watcher, which hides the clear icon and reloads the
        // history list.
        searchEdit.setText("");
        break;
      default:
        break;
    }
  }

  /**
   * Reloads from storage rather than using the in-memory list, so each save starts from the stored
   * keys capped at 10.
   */
  private void saveHistory(String value) {
    loadHistory();
    // The new key goes first and the loop drops an older copy of it. Example: with 10 stored keys
    // and "cat" at index 4, inserting "cat" gives 11 keys, removing the old copy gives 10 and the
    // trim is skipped; a brand-new word leaves 11 keys for the trim below.
    historyList.add(0, value);
    for (int i = 1; i < historyList.size(); i++) {
      if ((historyList.get(0)).equals(historyList.get(i))) {
        historyList.remove(i);
      }
    }
    // Because loadHistory caps at 10, the list holds at most 11 here, so only the key at index 10
    // is ever removed.
    if (historyList.size() >= MAX_HISTORY_COUNT + 1) {
      for (int i = MAX_HISTORY_COUNT; i < historyList.size(); i++) {
        historyList.remove(i);
      }
    }
    SearchHistoryProtocol history = new SearchHistoryProtocol();
    history.setKeys(historyList);
    DbRecordCache.saveRecord("SEARCH_PAGE", history);
  }

  @Override
  public void onLoadFailed(String pageVal, String from, boolean bCreate) {
    super.onLoadFailed(pageVal, from, bCreate);
    searchPresenter.hideLoading();
    searchPresenter.resetLoadState();
    // On failure the list is hidden and emptied, and isSearching is cleared so later typing
    // reaches the watcher again.
    ptrFrameLayout.setVisibility(View.GONE);
    adapter.clear();
    adapter.notifyDataSetChanged();
    isSearching = false;
  }

  private void doSearch(String value) {
    try {
      // keyWord is stored before the request because onLoadSuccess reads it when building the
      // result page.
      keyWord = value;
      searchPresenter.showLoading();
      clearImage.setVisibility(View.VISIBLE);
      ColorUtils.hideSoftInput(getActivity());
      // Set before the request so onLoadSuccess builds the result page for this query.
      searchState = 1;
      isSearching = true;
      // Any exception here is printed and swallowed; one thrown by search skips saveHistory, so
      // the keyword is not recorded.
      searchPresenter.search(true, value);
      saveHistory(value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onLoadSuccess(List<Object> list, boolean bFromCache, boolean bSuccess, boolean bFinish) {
    super.onLoadSuccess(list, bFromCache, bSuccess, bFinish);
    try {
      // The result page is rebuilt on every successful search: a previous one is removed in the
      // same transaction that adds the new one.
      if (searchState == 1) {
        resultContainer.setVisibility(View.VISIBLE);
        ptrFrameLayout.setVisibility(View.GONE);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = manager.beginTransaction();
        if (resultPageFrag != null) {
          mFragmentTransaction.remove(resultPageFrag);
        }
        resultPageFrag = new SeachResultPageFrag();
        Bundle arg = new Bundle();
        // Only the first list item is passed on as "data"; a null or empty list leaves "data" out,
        // so the result page reads null.
        if (list != null && list.size() != 0) {
          arg.putSerializable("data", (ItemDataBean) list.get(0));
        }
        arg.putString("keyWord", keyWord);
        resultPageFrag.setArguments(arg);
        mFragmentTransaction.add(R.id.frame_search_result, resultPageFrag);
        mFragmentTransaction.show(resultPageFrag);
        resultPageFrag.onFragmentVisible();
        mFragmentTransaction.commit();
      } else {
        // With searchState 0 the history list is shown and any result page is removed and
        // forgotten.
        resultContainer.setVisibility(View.GONE);
        ptrFrameLayout.setVisibility(View.VISIBLE);
        if (resultPageFrag != null) {
          FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
          mFragmentTransaction.remove(resultPageFrag);
          mFragmentTransaction.commit();
          resultPageFrag = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Cleared even when the block above throws, since the exception is caught.
    isSearching = false;
  }

  /**
   * item点击回调：动作、位置、子item位置
   */
  @Override
  public void onItemEvent(int action, int order, int position, View v) {
    super.onItemEvent(action, order, position, v);
    ClickUtil.preventDoubleClick(v);
    switch (action) {
      // Action 60 asks for confirmation in a centred popup before clearing history.
      case 60:
        ColorUtils.hideSoftInput(getActivity());
        String[] str = getResources().getStringArray(R.array.btn_main_select);
        OptionPopupWindow opw = new OptionPopupWindow(getActivity(), getString(R.string.if_delete_allhistory_text), str, -1);
        opw.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {
          @Override
          public boolean onOptionClick(View view, int position) {
            switch (position) {
              // Only option 1 clears the history; other options do nothing here.
              case 1:
                //清空
                clearHistory();
                break;
            }
            return false;
          }
        });
        opw.showAt(rootLayout, Gravity.CENTER, 0, 0);
        break;
      case 61:
      // Action 61 takes a keyword from the row at order: a content title, a plain string, or the
      // entry at position inside a list row, skipped when position is -1 or less.
      ItemDataBean item = (ItemDataBean) adapter.getItem(order);
      String keyword = null;
      if (item.getData() instanceof ListContInfo){
        keyword= (String) ((ListContInfo)item.getData()).getTitle();
      }else if (item.getData() instanceof String){
        keyword= (String) item.getData();
      }else if (item.getData() instanceof List ){
        if (position>-1){
          keyword= (String) ((List)item.getData()).get(position);
        }
      }
      if (!TextUtils.isEmpty(keyword)) {
        // Set before setText so the watcher ignores the text set by code instead of loading
        // suggestions.
        isSearching = true;
        // fromHtml turns markup into plain text, e.g. "<em>cat</em>" becomes "cat", so the box and
        // the search get the bare word.
        keyword = Html.fromHtml(keyword) + "";
        searchEdit.setText(keyword);
        doSearch(keyword);
      }
        break;
      default:
        break;
    }
  }

  /**
   * Reloads the list whenever an event tagged "SHOT_UPDATE_LIST" is posted.
   */
  @Subscribe(tags = {@Tag("SHOT_UPDATE_LIST")})
  public void loginSuccess(String tag) {
    // The presenter is null until initPageViews creates it.
    if(searchPresenter!=null){
      searchPresenter.loadData(true);
    }
  }

  @Override
  public String getPageType() {
    return "search_default_page_";
  }
}
