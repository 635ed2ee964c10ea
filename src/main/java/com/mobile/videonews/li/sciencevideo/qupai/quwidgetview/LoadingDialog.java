/*
 * The content is built in code; show creates and opens the dialog, and setProgress rewrites the
 * text from the stored message on each call.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quwidgetview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner, a title and message, and the progress in percent.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;
    private String message = "";

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        // Corners are rounded by half the padding, 10 dp.
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        content.addView(messageView);
        setContentView(content);
        if (getWindow() != null) {
            // Replaces the window's own background with an empty drawable, so only the rounded box
            // shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    public static LoadingDialog show(Context context, String title, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        String text = message == null ? "" : message;
        // Title and message go on two lines; an empty title leaves the message alone, and a null
        // message counts as empty.
        dialog.message = TextUtils.isEmpty(title) ? text : title + "\n" + text;
        dialog.messageView.setText(dialog.message);
        dialog.show();
        return dialog;
    }

    /**
     * 0 to 100, shown after the message.
     */
    public void setProgress(int progress) {
        // Built from the stored message, not the current text, so repeated calls replace the
        // percent: "Saving 40%" and then "Saving 55%". A dialog made with the constructor alone
        // has an empty message and shows " 40%".
        messageView.setText(message + " " + progress + "%");
    }
}
