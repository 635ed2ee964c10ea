/*
 * Shows a fixed-width popup with an optional title and one to four options, placing the texts into
 * preset slots of one inflated layout chosen by the option count. Constructors store styling
 * fields before calling init, because init reads them. init calls setTitle and setOptions to fill
 * the views and pick a layout mode, then updateLayoutVisibility shows the rows for that mode.
 * showAt and the dismiss listener pair up to show and hide a dimming mask on the activity and to
 * notify the PopupCallback. Taps go to onClick, which asks the OnOptionClickListener whether it
 * handled the tap; if not, onClick records the index and closes the popup.
 */
package com.mobile.videonews.li.sciencevideo.widget.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class OptionPopupWindow extends PopupWindow implements View.OnClickListener{
    private static final int MSG_DIM_ON = 1;
    private static final int MSG_DIM_OFF = 2;
    private LayoutInflater inflater;
    private View contentView;
    private TextView[] optionViews;
    private RelativeLayout backgroundLayout;
    private OnOptionClickListener clickListener;
    /**
     * Shown above a two-option row in mode 2 when it is not empty.
     */
    private String clarifyText = "";
    /**
     * Starts at 0 and changes only when the listener does not consume a tap, so it reads 0 before
     * any selection.
     */
    private int selectedIndex = 0;
    // layout mode: 1 single option, 2 two-option row, 3 up to three stacked options, 4 four stacked options
    private int mode = -1;
    /**
     * The default is -1. A value of 1 turns two options into stacked rows, and any value other
     * than -1 keeps mode 3 from turning on the third row.
     */
    private int layoutVariant = -1;
    /**
     * -1 means unset. With one option the value is a colour resource id; with two side-by-side
     * options the value 2 recolours the second option; for three or four options it is not read.
     */
    private int textColor = -1;
    private PopupCallback callback;
    private LinearLayout popupContainer;
    private TextView titleView;
    private Handler messageHandler;
    private Activity activity;
    private int optionCount;
    /**
     * When true, the title switches between left and centre alignment by its line count.
     */
    private boolean autoGravity = true;

    public OptionPopupWindow(Activity activity, String title, String[] options) {
        init(activity, title, options);
    }

    public OptionPopupWindow(Activity activity, String title, String[] options, boolean autoGravity ) {
        // Fields are assigned before init because setTitle, setOptions and updateLayoutVisibility
        // read them while init runs.
        this.autoGravity = autoGravity;
        init(activity, title, options);
    }

    public OptionPopupWindow(Activity activity, String title, String[] options, int textColor) {
        this.textColor= textColor;
        init(activity, title, options);
    }

    public OptionPopupWindow(Activity activity, String title, String[] options, int textColor, int layoutVariant) {
        this.textColor= textColor;
        this.layoutVariant= layoutVariant;
        init(activity, title, options);
    }

    public OptionPopupWindow(Activity activity, String title, String clarify, String[] options, int textColor) {
        this.textColor = textColor;
        this.clarifyText = clarify;
        init(activity, title, options);
    }

    private void init(Activity activity, String title, String[] options){
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            contentView = inflater.inflate(R.layout.my_simple, null);
        }
        optionCount = options.length;
        optionViews = new TextView[optionCount];

        // setOptions must come before updateLayoutVisibility, which reads the mode that setOptions
        // sets.
        setTitle(title);
        setOptions(options);
        setContentView(contentView);
        // Width is fixed at 315 dp; height follows the content.
        setWidth(ScreenUtils.dp2px(315));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.li_read_btn)));
        setOutsideTouchable(false);
        backgroundLayout = (RelativeLayout)contentView.findViewById(R.id.rv_ppw_bg);
        popupContainer = (LinearLayout)contentView.findViewById(R.id.rv_ppw);
        // Unless the layout gives the background a tag, onClick reads -1 for it and ignores the
        // tap.
        backgroundLayout.setOnClickListener(this);
        updateLayoutVisibility();

        // A Handler made with no arguments binds to the looper of the constructing thread, so the
        // popup must be built on a thread that has one. MSG_DIM_ON shows the mask through
        // setBackgroundDim(false).
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_DIM_ON){
                    // set the dim
                    setBackgroundDim(false);
                } else if (msg.what == MSG_DIM_OFF){
                    // set the light
                    setBackgroundDim(true);
                }
            }
        };

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Dismissal by any route hides the mask and reports to the callback, undoing what
                // showAt did.
                CommonUtils.setShareMaskColorAndVisible(OptionPopupWindow.this.activity, false, R.color.black_p40);
                if(null != callback) {
                    callback.onPopupDismiss();
                }
            }
        });

    }

    private void updateLayoutVisibility(){
        LinearLayout l1 = (LinearLayout)contentView.findViewById(R.id.lv_pop_new_content);
        LinearLayout l2 = (LinearLayout)contentView.findViewById(R.id.lv_pop_new_content2);
        // Both containers are hidden first, so with no mode set, as with an empty option array,
        // neither is shown.
        l1.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);

        TextView tClar1 = (TextView)contentView.findViewById(R.id.tv_clar1);
        TextView tClar2 = (TextView)contentView.findViewById(R.id.tv_clar2);
        TextView tClar3 = (TextView)contentView.findViewById(R.id.tv_clar3);
        TextView tClar6 = (TextView)contentView.findViewById(R.id.tv_clar6);

        View vLine1 = contentView.findViewById(R.id.v_line_1);
        View vLine2 = contentView.findViewById(R.id.v_line_2);
        View vLine3 = contentView.findViewById(R.id.v_line_3);

        if(mode == 1 ){
            l1.setVisibility(View.VISIBLE);
            tClar1.setVisibility(View.VISIBLE);
            tClar2.setVisibility(View.GONE);
            tClar3.setVisibility(View.GONE);

            vLine1.setVisibility(View.GONE);
            vLine2.setVisibility(View.GONE);

        } else if(mode == 2){
            // In mode 2 the first container holds only the clarify text in the tv_clar1 slot, and
            // it is shown only when that text is not empty.
            if(!TextUtils.isEmpty(clarifyText)) {
                l1.setVisibility(View.VISIBLE);
                setupClarifyText();
            }
            l2.setVisibility(View.VISIBLE);
        } else if(mode == 3) {
            l1.setVisibility(View.VISIBLE);
            tClar1.setVisibility(View.VISIBLE);
            tClar2.setVisibility(View.VISIBLE);
            vLine1.setVisibility(View.VISIBLE);
            // Two options with layoutVariant 1 also use mode 3, so the third row and second
            // divider are turned on here only for the default variant.
            if(layoutVariant == - 1){
                tClar3.setVisibility(View.VISIBLE);
                vLine2.setVisibility(View.VISIBLE);
            }
        } else if(mode == 4) {
            l1.setVisibility(View.VISIBLE);
            tClar1.setVisibility(View.VISIBLE);
            tClar2.setVisibility(View.VISIBLE);
            tClar3.setVisibility(View.VISIBLE);
            tClar6.setVisibility(View.VISIBLE);
            vLine1.setVisibility(View.VISIBLE);
            vLine2.setVisibility(View.VISIBLE);
            vLine3.setVisibility(View.VISIBLE);
        }
    }

    private void setupClarifyText(){
        final TextView clarifyView = (TextView) contentView.findViewById(R.id.tv_clar1);
        clarifyView.setVisibility(View.VISIBLE);
        clarifyView.setText(clarifyText);

        // set content text align
        ViewTreeObserver viewTreeObserver = clarifyView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                // Runs once after the first layout, when getLineCount is valid.
                clarifyView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (clarifyView.getLineCount() > 1) {
                    clarifyView.setGravity(Gravity.LEFT);
                } else {
                    clarifyView.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A view without a tag gives -1 and is ignored. Options carry 0 to n-1, and the title
        // carries 9, which reaches the listener as an index.
        int index = -1;
        if (v.getTag() != null) {
            index = ((Integer)v.getTag()).intValue();
        }
        // A listener that returns true keeps the popup open; with no listener set, taps do
        // nothing.
        if (clickListener != null && index != -1 && !clickListener.onOptionClick(v, index)){
            setSelectedIndex(index);
            // Dismissal is posted on the background view to run 5 ms later rather than inside the
            // click handler.
            backgroundLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    OptionPopupWindow.this.dismiss();
                }
            }, 5);
        }
    }

    public void setCallback(PopupCallback back) {
        this.callback = back;
    }

    public void setOptionClickListener(OnOptionClickListener listener){
        clickListener = listener;
    }

    /**
     * Passing true for light hides the mask and false shows it; the method does nothing if the
     * background layout or activity is not yet set.
     */
    public void setBackgroundDim(boolean light){
        if(backgroundLayout == null)
            return;
        if(this.activity == null)
            return;
        CommonUtils.setShareMaskColorAndVisible(activity, !light, R.color.black_p40);
    }

    /**
     * Only true does anything: MSG_DIM_ON is posted to run 5 ms later, and it then shows the mask.
     */
    public void scheduleDim(boolean dim){
        if(dim)
            messageHandler.sendEmptyMessageDelayed(MSG_DIM_ON,5);
    }

    public void showAt(View parent, int gravity, int x, int y){
        // The callback is notified and the mask shown before the window appears; the dismiss
        // listener reverses both.
        if(null != callback) {
            callback.onPopupShow();
        }
        CommonUtils.setShareMaskColorAndVisible(activity, true, R.color.black_p40);
        this.showAtLocation(parent, gravity, x, y);
    }

    private void setTitle(String title){
        // A null title leaves the title view as the layout has it; an empty title hides it and its
        // divider line.
        if(title == null || contentView == null){
            return;
        }
        titleView =(TextView)contentView.findViewById(R.id.tv_defin_title);
        if(title.equals("")){
            titleView.setVisibility(View.GONE);
            contentView.findViewById(R.id.v_title_line).setVisibility(View.GONE);
            return;
        }
        // Tag 9 lets onClick pass title taps to the listener, which sees index 9.
        titleView.setTag(9);
        titleView.setText(title);
        // 标题设置点击事件
        titleView.setOnClickListener(this);
        // set content text align
        if(autoGravity){
        ViewTreeObserver viewTreeObserver = titleView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                titleView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (titleView.getLineCount() > 1) {
                    titleView.setGravity(Gravity.LEFT);
                } else {
                    titleView.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
        }
    }

    /**
     * The option count picks the mode and the slots. One option uses tv_clar1. Two use tv_clar4
     * and tv_clar5, or tv_clar1 and tv_clar2 with layoutVariant 1. Three use tv_clar1 to tv_clar3,
     * and four add tv_clar6 as the fourth. An empty array sets no mode.
     */
    private void setOptions(String[] options){
        if(options.length <= 0 || contentView == null)
            return;
        TextView optionOne = (TextView)contentView.findViewById(R.id.tv_clar1);
        TextView optionTwo = (TextView)contentView.findViewById(R.id.tv_clar2);
        TextView optionThree = (TextView)contentView.findViewById(R.id.tv_clar3);
        TextView optionFour = (TextView)contentView.findViewById(R.id.tv_clar4);
        TextView optionFive = (TextView)contentView.findViewById(R.id.tv_clar5);
        TextView optionSix = (TextView)contentView.findViewById(R.id.tv_clar6);
        if(options.length == 1) {
            mode = 1;

            if (textColor != -1 ) {
                optionOne.setTextColor(activity.getResources().getColor(textColor));
            }
            optionViews[0] = optionOne;
        } else if(options.length == 2) {
            if(layoutVariant == 1) {
                mode = 3;
                optionViews[0] = optionOne;
                optionViews[1] = optionTwo;
            } else {
                mode = 2;
                optionViews[0] = optionFour;
                optionViews[1] = optionFive;
                if (textColor == 2) {
                    optionViews[1].setTextColor(activity.getResources().getColor(R.color.li_secondary_assist_text_color));
                }
            }
        } else if(options.length == 3) {
            mode = 3;
            optionViews[0] = optionOne;
            optionViews[1] = optionTwo;
            optionViews[2] = optionThree;
        } else if(options.length == 4) {
            mode = 4;
            optionViews[0] = optionOne;
            optionViews[1] = optionTwo;
            optionViews[2] = optionThree;
            optionViews[3] = optionSix;
        }
        // Each slot is tagged with its position so onClick can report it; for two side-by-side
        // options, tv_clar4 reports 0 and tv_clar5 reports 1.
        for(int count = 0; count < options.length; ++count){
            optionViews[count].setTag(count);
            optionViews[count].setText(options[count]);
            optionViews[count].setOnClickListener(this);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Return true to handle the tap without closing the popup; return false to let the popup
     * record the index and dismiss itself.
     */
    public interface OnOptionClickListener{
        boolean onOptionClick(View view, int index);
    }
}
