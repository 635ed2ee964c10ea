/*
 * Provides an input panel: an emoji-capable edit text with a length counter, a send button, and a
 * face panel toggled against the soft keyboard. Construction inflates the layout first and then
 * wires the listeners to the views found there. Callers attach the panel to a parent with attachTo
 * before calling show. They also call initFace or setFragmentManager to create the FaceView that
 * the face toggles and send-state methods act on. Typing updates the counter and send state, send
 * and input-area clicks go to a SendListener, and drafts are saved and restored through
 * CommonUtils under a caller-supplied key.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.face.Emojicon;
import com.mobile.videonews.li.sciencevideo.face.EmojiconEditText;
import com.mobile.videonews.li.sciencevideo.face.EmojiconGridFragment;
import com.mobile.videonews.li.sciencevideo.face.FaceView;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class InputView extends FrameLayout implements View.OnClickListener {

    private List<Attachment> attachments;
    private ActionListener actionListener;
    private FrameLayout faceContainer;
    private EmojiconEditText editText;
    private ImageView faceButton;
    private TextView sendButton;
    private Activity activity;
    private View rootView;
    private TextView counterText;
    private RelativeLayout emojiToolLayout;

    /**
     * Decides whether a tool click brings up the keyboard or the face panel, and whether
     * showKeyboard raises the keyboard.
     */
    private boolean faceShown;
    private FaceView faceView;
    private SendListener sendListener;

    /**
     * Holds whether the text was non-empty at the last change, so the send state flips only when
     * the text goes from empty to non-empty or back.
     */
    private boolean hasText;
    private FragmentManager fragmentManager;
    private int emojiHeight;
    private ViewGroup parentView;
    /**
     * Both values are static, so every InputView shares one limit and one line count; setting them
     * on one instance changes them for all.
     */
    public static int maxLength = 800;
    public static int defaultLines = 2;
    private int maxHeight;
    private String tag = InputView.class.getSimpleName();
    /**
     * Built on the constructing thread; it runs the delayed face toggle and the delayed
     * input-click callback.
     */
    private Handler handler = new Handler();
    private FaceToggleListener faceListener;

    public InputView(Activity context) {
        super(context);
        // inflateView must run first because initViews uses the views it looks up.
        inflateView(context);
        initViews();
    }

    private void updateFaceState(boolean hasContent) {
        if (faceView == null) {
            return;
        }
        faceView.setSendButtonActive(hasContent);
    }

    private void initViews() {
        attachments = new ArrayList<>();
        emojiHeight = ScreenUtils.dp2px(50);
        rootView.findViewById(R.id.view_input).setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        counterText.setText(activity.getString(R.string.content_size_max, "0", maxLength + ""));
        emojiToolLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.setOnClickListener(this);

        // consume clicks so they don't reach the views below
        faceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        View contentView = findViewById(R.id.lv_input_content);
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public boolean hasContent() {
        // Any attachment or any typed character counts, including whitespace alone.
        if (attachments.size() > 0 || editText.getText().toString().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void sendContent() {
        // The keyboard hides after 50ms; the listener gets the raw text, emoji included, and the
        // attachment list itself.
        ColorUtils.hideKeyboardDelayed(activity, 50);
        if (sendListener != null) {
            sendListener.onSend(editText.getText().toString(), attachments);
        }
    }

    public void showKeyboard() {
        //edittext自动弹起key board
        requestEditFocus();
        // With the face panel up, only the focus moves, so the keyboard does not rise alongside
        // it.
        if (!faceShown) {
            ColorUtils.showKeyboardDelayed(activity, 150);
        }
    }

    public void requestEditFocus() {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public void show() {
        // Without a parent from attachTo, the panel stays hidden and the call only logs.
        if (parentView == null) {
            Logger.debug(tag, "parent view is null,can not showInputView");
            return;
        }
        setViewVisible(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            case R.id.rv_tool_et_emojicon:
                // Passing the current state means an open face panel gives way to the keyboard,
                // and a closed one replaces it.
                switchToFace(faceShown);
                break;
            case R.id.tv_submite_new:
                ClickUtil.preventDoubleClick(v);
                sendContent();
                break;
            case R.id.et_emojicon:
                setFaceVisible(false);
                break;
            case R.id.view_input:
                // The listener runs 200ms after the keyboard is told to hide.
                ColorUtils.hideSoftInput(activity);
                if (sendListener != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendListener.onInputClick();
                        }
                    }, 200);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs faceView from initFace. Hiding also resets the face button background, and each call
     * reports the new state to faceListener.
     */
    private void setFaceVisible(boolean visible) {
        if (visible) {
            faceView.setVisibility(View.VISIBLE);
        } else {
            faceView.setVisibility(View.GONE);
            faceButton.setBackgroundResource(R.drawable.btn_face_click_shape);
        }
        faceShown = visible;
        if (faceListener != null) {
            faceListener.onFaceToggle(visible);
        }
    }

    private void setViewVisible(boolean show) {
        if (show) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
            // Hiding the panel also closes the face panel, so it is not already open on the next
            // show.
            setFaceVisible(false);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "ab" fires this twice; only the first call, with count 1, selects the send
            // button and updates the face state.
            int count = s.length();
            counterText.setText(activity.getString(R.string.content_size_max, count + "", maxLength + ""));
            if (count > 0) {
                if (!hasText) {
                    hasText = true;
                    sendButton.setSelected(true);
                    updateFaceState(hasText);
                }
            } else {
                if (hasText) {
                    hasText = false;
                    sendButton.setSelected(false);
                    updateFaceState(hasText);
                }
            }
        }
    };

    private void inflateView(Activity context) {
        activity = context;
        // Inflated with no parent and then added as a full-size child, so this FrameLayout wraps
        // the layout.
        rootView = View.inflate(context, R.layout.view_input_new, null);
        hasText = false;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);

        faceContainer = (FrameLayout) rootView.findViewById(R.id.fv_face);
        editText = (EmojiconEditText) rootView.findViewById(R.id.et_emojicon);
        faceButton = (ImageView) rootView.findViewById(R.id.iv_tool_et_emojicon);
        counterText = (TextView) rootView.findViewById(R.id.tv_tool_et_emojicon);
        emojiToolLayout = (RelativeLayout) rootView.findViewById(R.id.rv_tool_et_emojicon);
        sendButton = (TextView) rootView.findViewById(R.id.tv_submite_new);
    }

    private void switchToFace(boolean show) {
        if (show) {
            faceButton.setBackgroundResource(R.drawable.btn_face_click_shape);
        } else {
            faceButton.setBackgroundResource(R.drawable.btn_face_soft_shape);
        }
        // With show true, the keyboard appears after 150ms and the face panel hides at 100ms; with
        // show false, the keyboard hides after 50ms and the face panel appears at 100ms.
        if (!show) {
            ColorUtils.hideKeyboardDelayed(activity, 50);
        } else {
            ColorUtils.showKeyboardDelayed(activity, 150);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The value is inverted because show describes the state being left, not the
                // target.
                setFaceVisible(!show);
            }
        }, 100);

    }

    public void setFaceSendState(boolean enable) {
        if (faceView == null) {
            return;
        }
        faceView.setSendButton(enable, sendButton);
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void saveDraft(String where) {
        if (editText == null) {
            return;
        }
        String str = editText.getText().toString();
        // An empty field, or text that is empty once emoji are removed, stores null under a null
        // key instead of a draft.
        if (TextUtils.isEmpty(str)) {
            CommonUtils.putCachedValue(null, null);
            return;
        }
        String output = CommonUtils.removeEmoji(str);
        if (!TextUtils.isEmpty(output)) {
            CommonUtils.putCachedValue(where, output);
        } else {
            CommonUtils.putCachedValue(null, null);
        }
    }

    public String getProcessedText() {
        return CommonUtils.removeEmoji(editText.getText().toString());
    }

    public class Attachment {
        public Bitmap bitmap;
        public String label;
    }


    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needs an Activity context; any other Context fails this cast.
        inflateView((Activity) context);
        initViews();
    }

    public void setHintName(String name) {
        editText.setHint("@" + name);
    }

    public LinearLayout getContentLayout() {
        return (LinearLayout) (findViewById(R.id.lv_input_content));
    }

    public EmojiconEditText getEditText() {
        return editText;
    }

    public void clearInput() {
        if (editText == null) {
            return;
        }
        editText.setText("");
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        // Builds the face panel with no emoji-click listener.
        initFace(fragmentManager, null);
    }

    public void setEditorAction(boolean newLine, TextView.OnEditorActionListener listener) {
        if (newLine) {
            // Only newLine true changes anything: the field becomes multi-line with defaultLines
            // lines, and listener handles the send action.
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
            editText.setInputType(15);
            editText.setSingleLine(false);
            editText.setLines(defaultLines);
            editText.setOnEditorActionListener(listener);
        }
    }

    public void setDefaultLines (int lines) {
        defaultLines = lines;
    }
    public void initFace(FragmentManager fragmentManager, EmojiconGridFragment.OnEmojiconClickedListener listener) {
        this.fragmentManager = fragmentManager;
        // Each call creates a new FaceView in the container and starts it hidden.
        faceView = new FaceView(activity, fragmentManager, listener);
        faceView.attachTo(faceContainer);
        setFaceVisible(false);
    }


    public void setContent(String where) {
        if (editText == null) {
            return;
        }
        String value = CommonUtils.getCachedValue(where);
        // An empty or missing draft leaves the current text as it is.
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
        }
    }


    public void attachTo(ViewGroup parent) {
        this.parentView = parent;
        if (parent != null) {
            // The parent is kept even when null, and show then refuses to display the panel.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(this, params);
        }
    }


    public void onFaceClick(Emojicon emojicon) {
        Logger.debug(tag, "CLICK=" + emojicon.getUnicode());
        if (editText == null || emojicon == null) {
            return;
        }
        // type 1 is the delete key of the face panel
        if (emojicon.getType() == 1) {
            deleteChar();
        } else {
            // A negative selection start appends the emoji. Otherwise it replaces the selected
            // range, ordered by min and max, so a backward selection from 5 to 2 replaces 2..5.
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start < 0) {
                editText.append(emojicon.getUnicode());
            } else {
                Editable editable = editText.getText();
                editable.replace(Math.min(start, end),
                        Math.max(start, end), emojicon.getUnicode(), 0,
                        emojicon.getUnicode().length());
            }
        }

    }


    public void deleteChar() {
        // A single KEYCODE_DEL key-down with soft-keyboard flags makes the edit text delete the
        // character as a backspace would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    public void setSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    public void setCounterVisible(boolean visible) {
        // The face button and the counter are shown or hidden together.
        if (faceButton == null || counterText == null) {
            return;
        }
        if (visible) {
            faceButton.setVisibility(VISIBLE);
            counterText.setVisibility(VISIBLE);

        } else {
            faceButton.setVisibility(GONE);
            counterText.setVisibility(GONE);
        }
    }

    public interface ActionListener {
        void onAction();
    }

    public interface SendListener {
        void onSend(String text, List<Attachment> attachments);

        void onInputClick();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMaxLength(int maxLength) {
        // Writes the shared static, and updates this counter with the current text length.
        InputView.maxLength = maxLength;
        if (this.counterText != null && activity != null) {
            this.counterText.setText(activity.getString(R.string.content_size_max, editText.getText().length() + "", maxLength + ""));
        }
    }

    public void setFaceListener(FaceToggleListener listener) {
        this.faceListener = listener;
    }

    public interface FaceToggleListener {
        void onFaceToggle(boolean show);
    }
}
