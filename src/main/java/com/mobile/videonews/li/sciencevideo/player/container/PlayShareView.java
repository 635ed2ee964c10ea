/*
 * Displays four share targets and turns taps on them into share callbacks. initViews inflates the
 * layout and keeps the container views for clicks and spacing, and the icon views for their
 * images. The hosting panel then calls applyMargins and refreshShareIcons and sets a listener.
 * Each container click maps by id to one of four PlayerControlListener share methods; without a
 * listener clicks are ignored.
 */
package com.mobile.videonews.li.sciencevideo.player.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class PlayShareView extends RelativeLayout implements View.OnClickListener {
    private PlayerControlListener listener;
    
    /**
     * Containers take clicks and margins; the matching ImageViews below only carry the icon
     * images.
     */
    private View wechatContainer;
    private View friendContainer;
    private View qqContainer;
    private View weiboContainer;
    private ImageView wechatIcon;
    private ImageView friendIcon;
    private ImageView qqIcon;
    private ImageView weiboIcon;

    public PlayShareView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Until this is called, every click in onClick is dropped.
     */
    public void setListener(PlayerControlListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context){
        inflate(context, R.layout.player_live_share,this);
        wechatContainer = this.findViewById(R.id.ll_share_container_to_wechat);
        friendContainer = this.findViewById(R.id.ll_share_container_to_friend);
        qqContainer = this.findViewById(R.id.ll_share_container_to_qq);
        weiboContainer = this.findViewById(R.id.ll_share_container_to_weibo);

        wechatIcon = this.findViewById(R.id.iv_share_container_to_wechat);
        friendIcon = this.findViewById(R.id.iv_share_container_to_friend);
        qqIcon = this.findViewById(R.id.iv_share_container_to_qq);
        weiboIcon = this.findViewById(R.id.iv_share_container_to_weibo);

        wechatContainer.setOnClickListener(this);
        friendContainer.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        weiboContainer.setOnClickListener(this);
    }

    /**
     * Gives the friend, QQ and Weibo containers WRAP_CONTENT size and 20 dp and 0 as the two
     * margin arguments of ViewUtils.setViewSizeAndMargin. The WeChat container keeps its layout
     * values. It relies on initViews having found all containers, which each constructor
     * guarantees.
     */
    public void applyMargins() {

        ViewUtils.setViewSizeAndMargin(friendContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(20),0);
        ViewUtils.setViewSizeAndMargin(qqContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(20),0);
        ViewUtils.setViewSizeAndMargin(weiboContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dp2px(20),0);
    }

    /**
     * Picks icon images from whether the apps are installed at the moment of the call. One WeChat
     * check sets both the WeChat and friend icons, and ColorUtils decides the QQ icon. The Weibo
     * icon is not touched here. PlayShareContainer.setTitle calls this again, so the state is
     * rechecked each time a title is set.
     */
    public void refreshShareIcons() {
        if (!CommonUtils.isWeChatInstalled(BaseApplication.getInstance())) {
            wechatIcon.setImageResource(R.drawable.share_wx_no);
            friendIcon.setImageResource(R.drawable.share_friend_no);
        }else{
            wechatIcon.setImageResource(R.drawable.sl_share_wx);
            friendIcon.setImageResource(R.drawable.sl_share_friend);
        }
        if (!ColorUtils.isQqInstalled(BaseApplication.getInstance())) {
            qqIcon.setImageResource(R.drawable.share_qq_no);
        }else{
            qqIcon.setImageResource(R.drawable.sl_share_qq);
        }
    }

    @Override
    public void onClick(View v) {
        // The greyed icons only change images: a click on a target whose app is missing still
        // fires its share callback. Ids other than the four containers fall through with no
        // action.
        switch (v.getId()){
            case R.id.ll_share_container_to_wechat:
                if (listener != null) {
                    listener.shareToWechat();
                }
                break;
            case R.id.ll_share_container_to_friend:
                if (listener != null) {
                    listener.shareToFriend();
                }
                break;
            case R.id.ll_share_container_to_qq:
                if (listener != null) {
                    listener.shareToQq();
                }
                break;
            case R.id.ll_share_container_to_weibo:
                if (listener != null) {
                    listener.shareToWeibo();
                }
                break;
        }
    }
}
