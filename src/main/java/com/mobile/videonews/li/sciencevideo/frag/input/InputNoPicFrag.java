/*
 * Hosts a text-only comment input panel. initData reads the target CommentInfo and type from the
 * arguments, sets up the InputView, and wires its send, tap and emoji-toggle callbacks. A send
 * goes through sendComment (login and bind check, then text validation) to postComment, which
 * issues addComment and keeps the returned AuthRequest in request so that a new send, a dismiss or
 * the cancel dialog can cancel it. A global layout listener works out the keyboard height from the
 * visible window frame and resizes the input content to sit above it. On success the returned
 * comment is filled with local reply context and handed to the InputActionListener, and
 * onDestroyView saves a draft and resets the soft input mode.
 */
package com.mobile.videonews.li.sciencevideo.frag.input;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.face.Emojicon;
import com.mobile.videonews.li.sciencevideo.face.EmojiconGridFragment;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.widget.InputView;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.List;

/**
 * 评论输入界面，没有图片，只有文字
 */
public class InputNoPicFrag extends BaseFragment implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener {

    /**
     * Delay in milliseconds between showing the success tip and closing the panel in postComment.
     */
    public static final int POST_DELAY_MS = 1000;
    private InputView inputView;

    /**
     * Built in initData over the rv_test container; it shows loading while a send is in flight and
     * the success tip, and its container is the root watched for keyboard changes.
     */
    private SimpleList sendingView;
    private OptionDialog cancelDialog;

    /**
     * Passed to InputView.setMaxLength through inputMode in initData.
     */
    private int defaultMode = StoragePaths.IMAGE_MAX_SIZE;
    /**
     * Passed to InputView.setDefaultLines in initData.
     */
    private int emojiMode = StoragePaths.THREAD_COUNT;

    /**
     * Starts equal to defaultMode and is not reassigned in this class.
     */
    private int inputMode = defaultMode;

    private PageInfo pageInfo;
    private AreaInfo areaInfo;
    private ItemInfo itemInfo;
    private InputActionListener actionListener;
    /**
     * In-flight addComment request, kept so that sendComment, handleDismiss and the cancel dialog
     * can cancel it.
     */
    private AuthRequest request;
    private int type;
    private CommentInfo commentInfo;
    /**
     * Last keyboard height derived by the layout listener; an unchanged value makes the listener
     * return early, so the content is resized only when the height really changes.
     */
    private int keyboardHeight;
    /**
     * Set by the layout listener: true when the derived keyboard height exceeds 180.
     */
    private boolean keyboardShown;
    private int toolbarHeight;
    /**
     * Zeroed by both measureInputHeight and the layout listener before use; it is added to the
     * measured height and also serves as the navigation bar offset.
     */
    private int extraHeight;

    /**
     * 返回退出
     */
    private void goBack() {
        // getActivity is null once the fragment is detached, for example when the delayed close in
        // postComment runs after the user has already left.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 测量输入区域高度.
     */
    private int measureInputHeight() {
        extraHeight = 0;

        // UNSPECIFIED specs on both axes give the content layout the height it wants with no
        // constraint, rather than the size the layout listener set earlier.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputView.getContentLayout().measure(w, h);

        return inputView.getContentLayout().getMeasuredHeight() + toolbarHeight + extraHeight;
    }

    private void showCancelDialog() {
        // The dialog is built once and reused. Index 0 only dismisses it. Index 1 also cancels any
        // in-flight request and leaves the screen. Any other index does nothing.
        if (cancelDialog == null) {
            cancelDialog = new OptionDialog(getActivity(), null, getActivity().getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_main_select), 6);
            cancelDialog.setItemClickListener(new OptionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int itemIndex) {
                    switch (itemIndex) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        case 1:
                            cancelDialog.cancel();
                            if (request != null) {
                                request.cancel();
                            }
                            goBack();
                            break;
                    }
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void initView() {
        inputView = (InputView) findView(R.id.inputView);
        // The fragment receives emoji taps through onEmojiconClicked, which passes them back to
        // the InputView.
        inputView.initFace(getActivity().getSupportFragmentManager(), this);
        inputView.setEditorAction(false, null);
    }

    @Override
    public void initData() {
        // The anonymous subclass points the list's container at rv_test, the same layout later
        // observed for keyboard height.
        sendingView = new SimpleList(getActivity(), null) {
            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) InputNoPicFrag.this.findView(R.id.rv_test);
            }
        };
        Bundle bundle = getArguments();
        // Without arguments the method stops here, so the input stays unconfigured, no layout
        // listener is added and commentInfo stays null.
        if (bundle == null) {
            return;
        }
        type = bundle.getInt("type");
        // Precondition: the arguments must carry a non-null commentInfo, because its post id is
        // read right away.
        commentInfo = (CommentInfo) bundle.getSerializable("commentInfo");
        inputView.setMaxLength(inputMode);
        inputView.setDefaultLines(emojiMode);
        // The same post id is the key passed to saveDraft in onDestroyView.
        inputView.setContent(commentInfo.getPostId());

        inputView.setSendListener(new InputView.SendListener() {
            @Override
            public void onSend(String text, List<InputView.Attachment> attachments) {
                sendComment(text);
            }

            @Override
            public void onInputClick() {
                // Tapping the input area closes without confirmation: handleDismiss(false) skips
                // the dialog, cancels any request and goes back.
                handleDismiss(false);
            }
        });
        inputView.show();
        inputView.requestEditFocus();
        // A non-empty at-comment id marks a reply, and the hint then shows that user's nickname;
        // getAtUser must be non-null in that case.
        if (!TextUtils.isEmpty(commentInfo.getAtCommentId())) {
            inputView.setHintName(commentInfo.getAtUser().getNickname());
        }
        inputView.setFaceListener(new InputView.FaceToggleListener() {
            @Override
            public void onFaceToggle(boolean faceShown) {
                // While the emoji panel is shown the window asks for a hidden soft keyboard; when
                // the panel closes it asks for a visible one again.
                setSoftInputAdjust(!faceShown);
            }
        });
        final RelativeLayout rootLayout = (RelativeLayout) sendingView.getContainerView();
        // 根据可见区域计算键盘高度，并调整输入区域高度
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getHeight();
                extraHeight = 0;
                int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        ScreenUtils.getStatusBarHeight() : 0;
                final int navyBarHeight = extraHeight;
                // An r.top of zero means the visible frame starts at the top edge, so no status
                // bar height is subtracted.
                int statusHeight = r.top == 0 ? 0 : statusBarHeight;
                // Example: a root height of 2000, r.top of 60 (so the status bar height, say 60,
                // is used), r.bottom of 1160 and a zero nav offset give 2000-60-0-1100 = 840.
                int newKeyboardHeight = screenHeight - statusHeight - navyBarHeight - (r.bottom - r.top);
                if (keyboardHeight == newKeyboardHeight) {
                    return;
                }
                keyboardHeight = newKeyboardHeight;
                int rootHeight = measureInputHeight();
                // 840 exceeds 180, so the content grows to 840 plus its measured height; a small
                // result such as 0 counts as no keyboard and sets only the measured height.
                if (newKeyboardHeight > 180) {
                    keyboardShown = true;
                    ViewUtils.setSize(inputView.getContentLayout(), -1, keyboardHeight + rootHeight);
                } else {
                    keyboardShown = false;
                    ViewUtils.setSize(inputView.getContentLayout(), -1, rootHeight - navyBarHeight);
                }
            }
        });
        // Opens the keyboard after a 100 ms delay while the window mode is set to visible.
        ColorUtils.showKeyboardDelayed(getActivity(), 100);
        setSoftInputAdjust(true);
    }

    public int getType() {
        return type;
    }

    /**
     * Lets a host send the current text from outside; it still goes through the login and
     * validation checks in sendComment.
     */
    public void sendCurrentText() {
        sendComment(inputView.getProcessedText());
    }

    /**
     * Hides the soft keyboard for the input's window; inputView must already exist, so call this
     * only after initView.
     */
    public void hideInputPanel() {
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_rich_text_detail;
    }

    @Override
    public void initArguments() {

    }

    @Override
    public void initPageViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onDestroyView() {
        if (inputView != null) {
            // commentInfo must be non-null here, because the draft is keyed by its post id.
            inputView.saveDraft(commentInfo.getPostId());
        }
        // Returns the window to a hidden soft input state so the keyboard is not still requested
        // after the panel closes.
        setSoftInputAdjust(false);
        super.onDestroyView();
    }

    private void sendComment(String text) {
        // When the check fails, the listener learns which step is missing: login first, otherwise
        // phone binding. If both hold, nothing is reported. In every failing case nothing is sent.
        if (!AppRouter.checkLoginForComment(getActivity(), true, pageInfo, areaInfo, itemInfo)) {
            if (!LiVideoApplication.getInstance().isLoggedIn()) {
                if (actionListener != null) {
                    actionListener.onLoginRequired();
                }
            } else if (!LiVideoApplication.getInstance().isBindMobile()) {
                if (actionListener != null) {
                    actionListener.onBindRequired();
                }
            }
            return;
        }
        // 验证评论的合法性
        if (!CommonUtils.isValidComment(text)) {
            return;
        }

        if (actionListener != null) {
            actionListener.onSendStart();
        }

        sendingView.showLoading(true);
        // Any earlier request is cancelled and dropped, so only the newest send can deliver a
        // result.
        if (request != null) {
            request.cancel();
            request = null;
        }

        // 只评论文字
        postComment(text);
    }

    private void handleDismiss(boolean confirm) {
        // With confirm true and text present the user must confirm through the dialog; otherwise
        // the request is cancelled and the screen closes at once.
        if (confirm && inputView.hasContent()) {
            showCancelDialog();
        } else {
            if (request != null) {
                request.cancel();
            }
            goBack();
        }
    }

    private void setSoftInputAdjust(boolean isAdjust) {
        // getContext returns null when the fragment is detached, and then the window mode is left
        // unchanged.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (isAdjust) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * 发表文字评论
     */
    private void postComment(String comment) {

        // Reply context (at-comment id and parent id) comes from the argument CommentInfo; the
        // returned request is stored so it can be cancelled.
        request = ApiRequests.addComment(type, commentInfo.getPostId(), commentInfo.getAtCommentId(),
                commentInfo.getParentId(), comment, new ResultCallback<CommentProtocol>() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String resultCode, String resultMsg) {
                        // On error the loading view hides and the server message shows; the typed
                        // text stays in the input.
                        sendingView.hideLoading(false);
                        showToast(resultMsg);
                    }

                    @Override
                    public void onResult(CommentProtocol resultObject) {
                        if (inputView != null) {
                            inputView.clearInput();
                        }
                        // The server's comment is completed locally with the type as a string, the
                        // current user, the R.string.just text when no publish time came back, and
                        // the reply context from the fragment's own commentInfo.
                        CommentInfo commentInfo = resultObject.getData();
                        commentInfo.setCommentType(type + "");
                        commentInfo.setUserInfo(LiVideoApplication.getInstance().getUserInfo());
                        if (TextUtils.isEmpty(resultObject.getData().getPubTime())) {
                            commentInfo.setPubTime(CommonUtils.getFormattedString(R.string.just));
                        }
                        commentInfo.setAtCommentId(InputNoPicFrag.this.commentInfo.getAtCommentId());
                        commentInfo.setAtUser(InputNoPicFrag.this.commentInfo.getAtUser());
                        commentInfo.setParentId(InputNoPicFrag.this.commentInfo.getParentId());
                        // Without a refresh view no tip is shown and the fragment does not close
                        // itself, but the listener is still notified.
                        if (sendingView.getRefreshView() != null) {
                            sendingView.showTip(R.string.push_success);
                            // 先显示发布成功提示，延时后再退出
                            sendingView.getRefreshView().postDelayed(new Runnable() {
                                public void run() {
                                    goBack();
                                }
                            }, POST_DELAY_MS);
                        }
                        if (actionListener != null) {
                            actionListener.onCommentSent(commentInfo);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputView.onFaceClick(emojicon);
    }

    private void handleProtocolResult(BaseProtocol tProtocol) {

        if (tProtocol instanceof CommentProtocol) {
            CommentProtocol singleStringProtocol = (CommentProtocol) tProtocol;
        if (singleStringProtocol.getData() != null) {
            String  allowComment =singleStringProtocol.getData().getStatus();
              if(  !TextUtils.isEmpty(allowComment) ){
                  if("3".equals(allowComment)) {
                     showToastRes(R.string.input_verify);
                  }
              }
        } else {
            showToast(tProtocol.getResultMsg());
        }
       }
    }

    /**
     * May be null; every call site checks it before use.
     */
    public void setActionListener(InputActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Stored values are passed to AppRouter.checkLoginForComment when sending.
     */
    public void setTrackInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        this.pageInfo = pageInfo;
        this.areaInfo = areaInfo;
        this.itemInfo = itemInfo;
    }

    public void onPageTagged(PageInfo pageInfo, String channelName, String channelId, String startWay, String anchorInfo) {
    }

    /**
     * Host callbacks: onSendStart after the checks pass and before the request, onCommentSent with
     * the completed comment, and onLoginRequired or onBindRequired when the login check fails.
     */
    public interface InputActionListener {

        void onSendStart();

        void onCommentSent(CommentInfo comment);

        void onLoginRequired();

        void onBindRequired();
    }

}
