package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for RongCloud IMKit's title bar (an IM service, not rebuilt): a back arrow that leaves
 * the screen, the title, and a right icon shown on request.
 */
public class TitleBar extends LinearLayout {
    private final TextView title;
    private final TextView right;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setText("‹");
        back.setTextSize(24);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        title = new TextView(context);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        right = new TextView(context);
        right.setText("⋯");
        right.setTextSize(22);
        right.setPadding(pad, 0, pad, 0);
        right.setVisibility(INVISIBLE);
        addView(back);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightVisible(boolean visible) {
        right.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnRightIconClickListener(final OnRightIconClickListener listener) {
        right.setOnClickListener(listener == null ? null : (View.OnClickListener) listener::onRightIconClick);
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View v);
    }
}
