/*
 * Builds a confirmation dialog from its constructor arguments: body text, an optional heading and
 * a set of tappable option cells. An integer dialog type and an optional result status tune its
 * colours and layout. onCreate inflates the layout, bindViews looks up its views, and
 * populateContent writes the text and builds the cells through addOptionViews, so setTextColor
 * must be called before the dialog is first shown to have any effect. Each cell and the rule text
 * send taps to onClick. onClick tells the PopupCallback of dismissal, forwards the tag index to
 * the OnItemClickListener, and then closes the dialog.
 */
package com.mobile.videonews.li.sciencevideo.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class OptionDialog extends Dialog implements View.OnClickListener {

    private TextView contentText, titleText, ruleText, failReasonText, failTipsText;
    private ImageView followImage;
    private TextView[] optionViews;
    private LinearLayout buttonContainer, successContainer;
    /**
     * textColor holds a colour resource id, where 0 means none. dialogType stays 0 unless the
     * int-typed five-argument constructor sets it, and it picks colours and spacing in
     * populateContent and addOptionViews.
     */
    private int optionCount, textColor = 0, selectedIndex = -1, dialogType;
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * An empty resultStatus means a normal dialog; "success" or any other non-empty text switches
     * to the result panel.
     */
    private String title, message, resultStatus = "";
    private String[] options;
    private PopupCallback callback;

    /**
     * The message argument is stored in title and shown in the body text, while the title argument
     * is stored in message and drives the heading. A null options array fails here on length.
     */
    public OptionDialog(Context context, String title, String message, String[] options) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        optionCount = options.length;
        optionViews = new TextView[optionCount];
        this.options = options;
        this.title = message;
        this.message = title;
        resultStatus = "";
    }

    /**
     * Works like the first constructor but also takes a result status, which populateContent shows
     * as the failure tip unless it equals "success".
     */
    public OptionDialog(Context context, String title, String message, String[] options, String status) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        optionCount = options.length;
        optionViews = new TextView[optionCount];
        this.options = options;
        this.title = message;
        this.message = title;
        resultStatus = status;
    }

    /**
     * Leaves resultStatus empty and records the type number; for example, type 7 with a non-empty
     * title argument shows the bold heading above the body.
     */
    public OptionDialog(Context context, String title, String message, String[] options, int dialogType) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
        optionCount = options.length;
        optionViews = new TextView[optionCount];
        this.options = options;
        this.title = message;
        this.message = title;
        resultStatus = "";
        this.dialogType = dialogType;
    }

    public PopupCallback getCallback() {
        return callback;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes a colour resource id, which addOptionViews resolves through getResources().getColor.
     * It only affects dialogs with fewer than three options, and there it overrides every other
     * option colour.
     */
    public void setTextColor(int color){
        textColor = color;
    }

    /**
     * Must run after setContentView in onCreate, because findViewById finds these views only once
     * the layout is set.
     */
    private void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        buttonContainer = (LinearLayout) findViewById(R.id.lv_dialog_button);

        successContainer = (LinearLayout) findViewById(R.id.ll_erting_success);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        followImage = (ImageView) findViewById(R.id.iv_get_mesfollow);
        failReasonText = (TextView) findViewById(R.id.tv_getfail_reason);
        failTipsText = (TextView) findViewById(R.id.tv_getfail_tips);
        ruleText = (TextView) findViewById(R.id.tv_erting_rule);
    }

    private void populateContent() {
        if (title != null) {
            contentText.setText(title);
            // The line count is unknown until the text is laid out, so alignment waits for the
            // first pre-draw pass: multi-line text is left-aligned and a single line is centred.
            ViewTreeObserver vto = contentText.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the check run once rather than on every
                    // frame.
                    contentText.getViewTreeObserver()
                            .removeOnPreDrawListener(this);
                    if (contentText.getLineCount() > 1) {
                        contentText.setGravity(Gravity.LEFT);
                    } else {
                        contentText.setGravity(Gravity.CENTER);
                    }
                    return true;
                }
            });
        }
        if (message != null) {
            titleText.setText(message);
            titleText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            titleText.setHeight(ScreenUtils.dp2px(40));
            // The heading stays hidden unless dialogType is 7, even when its text is set.
            titleText.setVisibility(View.GONE);


            if (dialogType == 7){
                titleText.setVisibility(View.VISIBLE);
            }
        }

        addOptionViews(options);

        // A non-empty status replaces the body with the result panel. Both branches make the rule
        // text tappable and tag it 11 or 12, so onClick passes that number to the item listener as
        // if it were an option index.
        if (!TextUtils.isEmpty(resultStatus)) {
            if (resultStatus.equals("success")) {
                contentText.setVisibility(View.GONE);
                successContainer.setVisibility(View.VISIBLE);
                ruleText.setClickable(true);
                ruleText.setOnClickListener(this);
                ruleText.setTag(11);
            } else {
                contentText.setVisibility(View.GONE);
                successContainer.setVisibility(View.VISIBLE);
                // Any status other than "success" is shown as a failure, with the status text
                // itself as the tip.
                failReasonText.setText(R.string.kitaty_paike_fail);
                failTipsText.setText(resultStatus);
                ruleText.setClickable(true);
                ruleText.setOnClickListener(this);
                ruleText.setTag(12);
            }
        } else {
            contentText.setVisibility(View.VISIBLE);
            successContainer.setVisibility(View.GONE);

            // Without a status the body stays visible; type 2 gets the common text colour at 16
            // sp, and type 7 with a heading gets 14 sp, wider margins and a bold heading.
            if (dialogType == 2){
                contentText.setTextColor(context.getResources().getColor(
                        R.color.li_common_text_color));
                contentText.setTextSize(16f);
            }

            if (dialogType == 7 && ! TextUtils.isEmpty(message)){
                contentText.setTextColor(context.getResources().getColor(
                        R.color.li_common_text_color));
                contentText.setTextSize(14f);
                ViewUtils.setMargins(contentText,ScreenUtils.dp2px(20),ScreenUtils.dp2px(20),ScreenUtils.dp2px(10),ScreenUtils.dp2px(18));
                ViewUtils.setMargins(titleText,0,0,ScreenUtils.dp2px(5),0);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);

            }

            if (dialogType == 4){
                contentText.setGravity(Gravity.LEFT);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The tag is either an option index from 0 to n-1 or 11/12 from the rule text; a view
        // without a tag would fail the Integer unboxing.
        int index = (Integer) v.getTag();
        // The callback hears of dismissal before the listener runs, and the dialog closes after
        // both, whatever the listener does.
        if (callback != null){
            callback.onPopupDismiss();
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, index);
        }
        OptionDialog.this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_settings_common);
        // Views are bound before populateContent fills them. Outside-touch cancellation is turned
        // off, so a tap outside the dialog does not close it.
        bindViews();
        populateContent();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Notifies the callback only after super.show(), pairing with onPopupDismiss from onClick
        // or onBackPressed.
        super.show();
        if (callback != null){
            callback.onPopupShow();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back key cancels without an option tap, so the callback hears of dismissal here.
        if (callback != null && !isShowing()){
            callback.onPopupDismiss();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the tapped view and its index, which is the option position or 11/12 for the rule
     * text.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    /**
     *
     * @Description:动态添加视图
     * @param options
     */
    @SuppressWarnings("deprecation")
    private void addOptionViews(String[] options) {
        // Fewer than three options become equal-weight cells separated by 1 px wide dividers,
        // keeping the container's own orientation; three or more are stacked vertically with 1 px
        // tall dividers. With two options the container gets cell 0, a divider, then cell 1, and
        // no divider follows the last cell.
        int i = 0;
        if (options.length < 3) {
            for (; i < options.length; i++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(45), 1.0f);
                buttonContainer.addView(layout, lp);
                if (i != options.length - 1) {
                    View line = new View(context);
                    line.setBackgroundResource(R.color.li_common_line_color);
                    ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    buttonContainer.addView(line, lp2);
                }
                TextView textView = new TextView(context);
                textView.setText(options[i]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.li_medium_text_size));
                textView.setTextColor(context.getResources().getColor(R.color.text_70ca00));
                // For dialog types 1 through 7 the first option takes the secondary assist colour,
                // so type 0 leaves every option in the text_70ca00 colour.
                if ((dialogType == 1
                        || dialogType == 3 || dialogType == 4 || dialogType == 5) && i == 0) {
                    textView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
                if(dialogType == 2 && i == 0){
                    textView.setTextColor(context.getResources().getColor(
                            R.color.li_secondary_assist_text_color));
                }
                if(dialogType == 6 && i == 0){
                    textView.setTextColor(context.getResources().getColor(
                            R.color.li_secondary_assist_text_color));
                }
                if (dialogType == 7 && i == 0){
                    textView.setTextColor(context.getResources().getColor(
                            R.color.li_secondary_assist_text_color));
                }
                // Applied last, so a colour set through setTextColor wins over every type rule.
                if(textColor != 0) {
                    textView.setTextColor(context.getResources().getColor(textColor));
                }
                // The listener sits on the cell rather than the text, so the whole 45 dp cell is
                // tappable and carries the index tag that onClick reads.
                layout.setOnClickListener(this);
                layout.setClickable(true);
                layout.setTag(i);
                layout.addView(textView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                optionViews[i] = textView;
            }

        } else {
            // Three or more options ignore dialogType and textColor, so every row uses the
            // secondary assist colour.
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            for (; i < options.length; i++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(45));
                buttonContainer.addView(layout, lp);
                if (i != options.length - 1) {
                    View line = new View(context);
                    line.setBackgroundResource(R.color.li_common_line_color);
                    ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    buttonContainer.addView(line, lp2);
                }
                TextView textView = new TextView(context);
                textView.setText(options[i]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.li_medium_text_size));
                textView.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
                layout.setOnClickListener(this);
                layout.setClickable(true);
                layout.setTag(i);
                layout.addView(textView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                optionViews[i] = textView;
            }
        }
    }

}
