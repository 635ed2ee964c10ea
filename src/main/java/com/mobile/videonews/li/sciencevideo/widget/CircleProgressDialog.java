/*
 * Full-width dialog anchored to the top of the screen that shows a spinning image and a percentage
 * label. The constructor only stores the context and height. The views are built in onCreate
 * through initViews, which runs when the dialog is first shown, so setProgress needs the dialog to
 * have been shown at least once. show restarts the rotation, or hides the image if rotation was
 * turned off, and dismiss clears the animation so the next show starts it again.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;

/**
 * @描述 仪表盘
 */

public class CircleProgressDialog extends Dialog {

    private Context context;
    private ImageView progressImage;
    private TextView progressText;
    private boolean rotationEnabled = true;
    /**
     * Window height in pixels. Zero means the full display height.
     */
    private final int height;

    public CircleProgressDialog(Context context, int height) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        this.height = height;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.alivc_common_dialog_circle_progress, null, false);
        progressImage = view.findViewById(R.id.iv_dialog_progress);
        progressImage.setImageResource(R.mipmap.alivc_common_icon_circle_progress);
        progressText = view.findViewById(R.id.tv_progress);
        startRotation();
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lay.width = dm.widthPixels;
        // For example, new CircleProgressDialog(ctx, 0) covers the display height, while a height
        // of 600 gives a 600 px window under the top edge.
        if (height == 0) {
            lay.height = dm.heightPixels;
        } else {
            lay.height = height;
        }
        lay.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lay);
        // Not cancelable, so neither back nor an outside touch closes it; the caller has to call
        // dismiss.
        setCancelable(false);
    }

    private void startRotation() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        // A rotation is started only when none is attached, so the call from initViews and the one
        // from show on first display do not stack.
        if (progressImage.getAnimation() == null) {
            progressImage.startAnimation(rotate);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // progressImage is null if dismiss runs before onCreate has built the views.
        if (progressImage != null) {
            progressImage.clearAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        if (progressImage != null) {
            // rotationEnabled is read at show time, so setRotationEnabled has to be called before
            // show to take effect.
            if (rotationEnabled) {
                startRotation();
            } else {
                progressImage.setVisibility(View.GONE);
            }
        }
    }

    public void setProgress(int progress) {
        // A value of 42 is shown as "42%"; the number is not clamped.
        progressText.setText(String.valueOf(progress) + "%");
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

}
