/*
 * Bottom bar of the video detail screen. The layout is inflated into this view, and the share,
 * collect and comment icons plus the comment tips text all go to one onClick, which forwards them
 * to a ToolBarListener. The setters restyle the inflated views. setLoadingProgress drives a
 * non-interactive progress bar that hides itself once progress reaches 100.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.detail.WebTitleStyleAty;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.util.ClickUtil;

/**
 * @文件名 VideoBottomToolBar.java
 * @功能 视频详情底部栏
 */
public class VideoBottomToolBar extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout bottomBarLayout;
    private ProgressBar progressBar;
    private ImageView shareButton;
    private TextView commentTipsView;
    private TextView commentCountView;
    private ToolBarListener toolBarListener;
    private ImageView collectButton;
    private ImageView commentButton;
    /**
     * No method in this class assigns this field, so it stays null, and a tips click reaches the
     * listener only through the WebTitleStyleAty branch in onClick.
     */
    private ListContInfo contInfo;

    private Context context;

    public VideoBottomToolBar(Context context) {
        this(context, null);
    }

    public VideoBottomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBottomToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views directly, which lets the
        // findViewById calls below find them.
        View.inflate(context, R.layout.layout_bottom_tool_bar, this);
        this.context = context;
        progressBar = (ProgressBar) findViewById(R.id.progress_bottom_tool_bar);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.rl_bottom_tool_bar);
        commentTipsView = (TextView) findViewById(R.id.tv_comment_tips);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        commentButton = (ImageView) findViewById(R.id.iv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_comment_num);

        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentTipsView.setOnClickListener(this);
    }

    public void setCommentTipsBackground(Drawable drawable) {
        commentTipsView.setBackground(drawable);
    }

    public void setBarBackgroundColor(int color) {
        bottomBarLayout.setBackgroundColor(color);
    }

    public void setCommentIcon(Drawable drawable) {
        commentButton.setImageDrawable(drawable);
    }

    public void setShareIcon(Drawable drawable) {
        shareButton.setImageDrawable(drawable);
    }

    public void setCollectIcon(Drawable drawable) {
        collectButton.setImageDrawable(drawable);
    }

    public void setCommentCountColor(int color) {
        commentCountView.setTextColor(color);
    }

    public void setLoadingProgress(int prg, int secondPrg) {
        // 去除进度条的拖拽控制功能
        if (prg < 0) {
            prg = 0;
        }
        if (prg > 100) {
            prg = 100;
        }
        if (secondPrg < 0) {
            secondPrg = 0;
        }
        if (secondPrg > 100) {
            secondPrg = 100;
        }
        progressBar.setEnabled(false);
        progressBar.setSecondaryProgress(secondPrg);
        progressBar.setProgress(prg);
        // Any update re-shows the bar, so a value of 50 after a 100 makes it visible again.
        if (progressBar.getVisibility()!=VISIBLE){
            progressBar.setVisibility(VISIBLE);
        }
        // At 100 the bar is hidden right after being set, so a finished load shows no bar.
        if (prg == 100) {
            progressBar.setVisibility(GONE);
        }
    }

    public void bindContInfo(ListContInfo contInfo) {
    }

    public void refreshContInfo(ListContInfo contInfo) {
    }

    public void setCommentEnabled(boolean enabled) {
    }

    public void setToolBarListener(ToolBarListener listener) {
        // With no listener set, clicks still run the double-click guard but notify nothing.
        toolBarListener = listener;
    }

    @Override
    public void onClick(View button) {
        ClickUtil.preventDoubleClick(button);
        switch (button.getId()) {
            case R.id.iv_share:
                if (toolBarListener != null) {
                    toolBarListener.onShareClick();
                }
                break;
            case R.id.iv_collect:
                if (toolBarListener != null) {
                    toolBarListener.onCollectClick();
                }
                break;
            case R.id.iv_comment:
                if (toolBarListener != null) {
                    // The comment icon passes false and the tips text passes true, so the listener
                    // can tell the two entry points apart.
                    toolBarListener.onCommentClick(false);
                }
                break;
            case R.id.tv_comment_tips:
                if (toolBarListener != null && contInfo != null) {
                    toolBarListener.onCommentClick(true);
                }
                // In a WebTitleStyleAty context this also fires when contInfo is not set, so the
                // listener is called once.
                if (toolBarListener != null && contInfo == null && context instanceof WebTitleStyleAty) {
                    toolBarListener.onCommentClick(true);
                }
                break;
        }
    }

    /**
     * Callbacks for the bar's buttons; onCommentClick's flag says whether the tips text was the
     * source.
     */
    public interface ToolBarListener {
        void onShareClick();

        void onCommentClick(boolean showComment);

        void onCollectClick();
    }
}
