/*
 * Small popup of copy, reply, delete and an extra button, shown above a point in the window.
 * applyOperationType picks which buttons show, their labels and their right padding for one of
 * eight modes. showAtAnchor applies a mode and toggles the window. A click copies the
 * TextProvider's text when the copy button is tapped, reports the current mode and button index to
 * the OperationListener, and always closes the window.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ClickUtil;

/**
 * 复制、回复、删除等操作弹窗
 */
public class OperationPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Mode numbers 0 to 3 for applyOperationType; modes 4 to 7 are passed as plain numbers.
     */
    public final int modeFirst = 0, modeSecond = 1, modeThird = 2, modeFourth = 3;
    private TextView copyButton, replyButton, deleteButton, weiboButton;
    private View divider1, divider2, divider3;
    private View contentView;
    private Context context;
    private TextProvider textProvider;
    private OperationListener listener;
    /**
     * Current mode, reported with every click. The constructor replaces the starting 1 with 0
     * through applyOperationType before it returns.
     */
    private int operationType = 1;

    public OperationPopupWindow(Activity context) {
        this(context, null);
    }

    public OperationPopupWindow(Activity context, OnDismissListener onDismissListener) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.ppw_operation, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focus and outside touches enabled, a tap outside the content dismisses the window.
        setOutsideTouchable(true);
        if (onDismissListener != null) {
            setOnDismissListener(onDismissListener);
        }

        update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(0);

        // bindViews must run before applyOperationType, which uses every button and divider it
        // looks up.
        bindViews();
        applyOperationType(modeFirst);
    }

    private void bindViews() {
        copyButton = (TextView) contentView.findViewById(R.id.copy);
        replyButton = (TextView) contentView.findViewById(R.id.reply);
        deleteButton = (TextView) contentView.findViewById(R.id.delete);
        weiboButton = (TextView) contentView.findViewById(R.id.weibo);
        divider1 = contentView.findViewById(R.id.line_1);
        divider2 = contentView.findViewById(R.id.line_2);
        divider3 = contentView.findViewById(R.id.line_3);

        copyButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
    }

    /**
     * 按模式显示对应按钮，并设置按钮文字与间距
     *
     * @param type 显示模式，0 至 7
     */
    public void applyOperationType(int type) {
        // Each mode sets the label of every button it shows, so no label stays from an earlier
        // mode. Any type outside 0 to 7 is stored but changes no view.
        operationType = type;
        // Mode 0 shows the copy button alone, with no right padding because it is also the last
        // button.
        if (type == modeFirst) {
            replyButton.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);

            deleteButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);

            weiboButton.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            copyButton.setPadding(copyButton.getPaddingLeft(), copyButton.getPaddingTop(),
                    0, copyButton.getPaddingBottom());

        } else if (type == modeSecond) {
            // Mode 1 shows copy and a second button labelled delete. Copy gets the edge padding,
            // and the second button, now last, gets none.
            replyButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);

            deleteButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);

            weiboButton.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            replyButton.setText(R.string.operation_delete);

            copyButton.setPadding(copyButton.getPaddingLeft(), copyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_edge_btn), copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), 0, replyButton.getPaddingBottom());

        } else if (type == modeThird) {
            // Modes 2 and 3 show copy, reply and delete with edge, middle and zero right padding.
            // They differ only in the third label: delete for mode 2, report for mode 3.
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);

            weiboButton.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            replyButton.setText(R.string.operation_reply);
            deleteButton.setText(R.string.operation_delete);

            copyButton.setPadding(copyButton.getPaddingLeft(), copyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_edge_btn), copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_mid_btn), replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), 0, replyButton.getPaddingBottom());

        } else if (type == modeFourth) {
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);

            weiboButton.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            replyButton.setText(R.string.operation_reply);
            deleteButton.setText(R.string.operation_report);

            copyButton.setPadding(copyButton.getPaddingLeft(), copyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_edge_btn), copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_mid_btn), replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), 0, replyButton.getPaddingBottom());


        } else if (type == 4 || type == 5 || type == 6) {

            // Modes 4 to 6 label the second button report and the third block. The branch below
            // decides how many buttons follow copy and which one is last.
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);


            replyButton.setText(R.string.operation_report);
            deleteButton.setText(R.string.operation_black);

            int replyPadding = 0;
            int lastPadding;

            // Mode 4 shows all four buttons, with the fourth labelled private message. Modes 5 and
            // 6 hide the fourth, and mode 6 also hides the third, leaving copy and report.
            if (type == 4) {
                deleteButton.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);

                weiboButton.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);

                weiboButton.setText(R.string.private_msg);

                lastPadding = (int) context.getResources().getDimension(R.dimen.padding_operation_mid_btn);
                replyPadding = (int) context.getResources().getDimension(R.dimen.padding_operation_mid_btn);
            } else {
                if (type == 6) {
                    deleteButton.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);

                    weiboButton.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                } else {

                    deleteButton.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);

                    // In mode 5, report is followed by block, so it gets the middle padding. In
                    // mode 6 it is last and replyPadding stays 0.
                    replyPadding = (int) context.getResources().getDimension(R.dimen.padding_operation_mid_btn);

                    weiboButton.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }
                lastPadding = 0;
            }

            copyButton.setPadding(copyButton.getPaddingLeft(), copyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_edge_btn), copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), replyPadding, replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), lastPadding, replyButton.getPaddingBottom());

        } else if (type == 7) {
            // Mode 7 shows copy, report and private message, with edge padding on the first two
            // and none on the last.
            replyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);

            weiboButton.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            replyButton.setText(R.string.operation_report);
            deleteButton.setText(R.string.private_msg);

            copyButton.setPadding(copyButton.getPaddingLeft(), copyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_edge_btn), copyButton.getPaddingBottom());
            replyButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), (int) context.getResources().getDimension(R.dimen.padding_operation_edge_btn), replyButton.getPaddingBottom());
            deleteButton.setPadding(replyButton.getPaddingLeft(), replyButton.getPaddingTop(), 0, replyButton.getPaddingBottom());

        }
    }

    @Override
    public void onClick(View v) {
        ClickUtil.preventDoubleClick(v, 1000L);
        int id = v.getId();
        int operation = -1;
        switch (id) {
            case R.id.copy:
                // Without a TextProvider nothing is copied, yet the click still reports 0 and
                // closes the window.
                if (textProvider != null) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("webCopyContent", textProvider.getText());
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, context.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
                }
                operation = 0;
                break;
            case R.id.reply:
                operation = 1;
                break;
            case R.id.delete:
                operation = 2;
                break;
            case R.id.weibo:
                operation = 3;
                break;
        }

        // The listener gets the mode in force at click time, so the same index means different
        // actions per mode: index 1 is delete in mode 1 and report in mode 7.
        if (listener != null) {
            listener.onOperationSelected(operationType, operation);
        }

        dismiss();
    }

    /**
     * 在给定位置上方显示弹窗，已显示时则关闭
     *
     * @param anchor         弹窗所属的视图
     * @param mode           显示模式
     * @param windowLocation 窗口中的坐标 x、y
     */
    public void showAtAnchor(View anchor, int mode, int[] windowLocation) {
        // Nothing happens unless windowLocation holds exactly two values, x then y.
        if (windowLocation != null && windowLocation.length == 2) {

            // The mode is reapplied only when it changed, even on a call that ends up closing the
            // window.
            if (operationType != mode) {
                applyOperationType(mode);
            }

            if (!isShowing()) {
                // UNSPECIFIED measure specs give the content its natural size before it is laid
                // out, which the offset below needs.
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int contentWidth = contentView.getMeasuredWidth();
                int contentHeight = contentView.getMeasuredHeight();

                int x = windowLocation[0];
                int y = windowLocation[1];
                // The window's bottom edge sits at y, and a third of its width lies left of x. For
                // content of 300 by 120 at location (500, 900), the window is placed at (400,
                // 780).
                showAtLocation(anchor, Gravity.NO_GRAVITY, x - contentWidth / 3, y - contentHeight);
            } else {
                // A call while the window is showing closes it, so this method toggles the window.
                dismiss();
            }
        }
    }

    public void performCopy(String text) {
        // Goes through onClick just as a tap on copy would: it copies the provider's text when one
        // is set, reports button 0 to the listener and closes the window.
        copyButton.performClick();
    }

    public OperationListener getListener() {
        return listener;
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    public TextProvider getTextProvider() {
        return textProvider;
    }

    public void setTextProvider(TextProvider textProvider) {
        this.textProvider = textProvider;
    }

    /**
     * Supplies the text to copy at click time, so the text can change while the window is open.
     */
    public interface TextProvider {
        String getText();
    }

    public interface OperationListener {
        /**
         * operate callback
         *
         * @param mode  当前显示模式
         * @param which 点击的按钮：0 复制，1 回复，2 删除，3 微博，-1 其他
         */
        void onOperationSelected(int mode, int which);
    }
}
