/*
 * Drives one full-page detail row that hosts a video player: it sizes the player area, loads a
 * background image and passes data and listeners on to a PlayerCoverView overlay. Taps on the
 * cover go through a Handler to tell a single tap from a double tap. The first tap schedules a
 * delayed play message, and a second tap inside the window cancels it and posts a hide message
 * that resets the cover. lastClickTime is the state that onClick and the handler share, and both
 * message kinds clear it to zero. A SimpleList drawn in the cover shows a loading, empty or
 * content state that follows the item's error flags.
 */
package com.mobile.videonews.li.sciencevideo.adapter.detail.holder;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.base.PlayDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.adapter.detail.view.PlayerCoverView;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.player.VodMediaPlayView;
import com.mobile.videonews.li.sciencevideo.player.listener.PlayerControlListener;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public class DetailPageHolder extends BaseRecyclerHolder implements View.OnClickListener {

    /////////////////////////////////////////////////////////////////
    // views
    //////////////////////////////////////////////////////////////////////
    private PlayerCoverView coverView;
    private SimpleDraweeView bgImage;
    private ImageView backButton;
    private ViewGroup playerContainer;
    private SimpleList playerController;

    /////////////////////////////////////////////////////////////////
    //  fields
    //////////////////////////////////////////////////////////////////////
    private Handler messageHandler;
    /**
     * Message codes for the delayed single-tap action and the double-tap action.
     */
    private final int playMessageWhat = 2;
    private final int hideCoverMessageWhat = 3;
    /**
     * In milliseconds, it is both the delay before a single tap is acted on and the widest gap
     * that still counts as a double tap.
     */
    private final int doubleClickInterval = 200;

    /**
     * Zero means no tap is pending; otherwise it holds the time in milliseconds of the last cover
     * tap.
     */
    private long lastClickTime = 0;

    /////////////////////////////////////////////////////////////////
    //  constructor 构造函数
    //////////////////////////////////////////////////////////////////////
    /**
     * 唯一的构造方法
     */
    public DetailPageHolder(View convertView) {
        super(convertView.getContext(), convertView);

        // The Handler is created without a Looper argument, so it uses the looper of the thread
        // that builds the holder.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // A single tap fired after the window: it clears the pending tap and toggles
                // playback only when the player reports state 3 or 4. In any other state the
                // message is consumed with no effect.
                if (message.what == playMessageWhat) {
                    lastClickTime = 0;
                    // The player is expected to be the container's first child; if it is not a
                    // BaseLiMediaPlayerView, nothing is toggled.
                    View playView = playerContainer.getChildAt(0);
                    if(playView instanceof BaseLiMediaPlayerView) {
                        BaseLiMediaPlayerView player = (BaseLiMediaPlayerView) playView;
                        int playerState = player.getPlayerState();
                        if (playerState == 3
                                || playerState == 4) {
                            player.togglePlay();
                            return true;
                        }
                    }
                } else if (message.what == hideCoverMessageWhat) {
                    // The double-tap path: it clears the pending tap and resets the cover.
                    lastClickTime = 0;
                    if (coverView != null) {
                        coverView.reset();
                    }
                }
                return true;
            }
        });

        // coverView is looked up before the SimpleList below, so the overlay already exists when
        // that list returns it as its container and when showLoading runs.
        coverView = (PlayerCoverView) findView(R.id.player_cover);
        bgImage = (SimpleDraweeView) findView(R.id.img_video_bg);
        playerContainer = (ViewGroup) findView(R.id.layout_player);

        // The anonymous subclass puts the list's loading, empty and content states inside the
        // cover overlay.
        playerController = new SimpleList(context, null) {
            @Override
            public ViewGroup getContainerView() {
                return coverView;
            }
        };
        playerController.showLoading();

        // The back button is added only for a PlayDetailActivity that is not a MainActivity. It is
        // placed on the row root, which therefore must be a ViewGroup.
        if (context instanceof PlayDetailActivity) {
            if (!(context instanceof MainActivity)) {
                backButton = new ImageView(context);
                backButton.setId(R.id.iv_back);
                ((ViewGroup) convertView).addView(backButton, ScreenUtils.dp2px(46), ScreenUtils.dp2px(40));
                backButton.setPadding(ScreenUtils.dp2px(8), ScreenUtils.dp2px(5), ScreenUtils.dp2px(8), ScreenUtils.dp2px(5));
                backButton.setScaleType(ImageView.ScaleType.FIT_XY);
                backButton.setImageResource(R.drawable.icon_back_white);
                // In full screen the button is offset for the status bar; otherwise it gets a 10dp
                // right margin.
                if (ScreenUtils.isFullScreen()) {
                    ViewUtils.fitStatusBar(backButton, 13.0F);
                } else {
                    ViewUtils.setMargins(backButton, 0, 0, ScreenUtils.dp2px(10), 0);
                }
                backButton.setOnClickListener(this);
            }
        }

        coverView.setOnClickListener(this);
        coverView.setItemListener(callback);
        // The position is read from the holder each time the provider is asked, so it reflects the
        // current adapter position rather than the one at construction.
        coverView.setPositionProvider(new PositionProvider() {
            @Override
            public int getPosition() {
                return DetailPageHolder.this.getBindingAdapterPosition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        } else if (v.getId() == R.id.player_cover) {
            // When the player's no-network view is showing, a tap only asks the activity to show
            // its controls. It returns before the tap logic, so lastClickTime is not changed.
            View playView = playerContainer.getChildAt(0);
            if (playView instanceof VodMediaPlayView) {
                VodMediaPlayView playerView = (VodMediaPlayView) playView;
                if (playerView.getNoNetView() != null && playerView.getNoNetView().getVisibility() == View.VISIBLE) {
                    if (context instanceof PlayDetailActivity) {
                        ((PlayDetailActivity) context).setControlsVisible(true);
                    }
                    return;
                }
            }
            // 两次点击间隔小于 doubleClickInterval 视为双击，否则延迟处理单击
            if (lastClickTime > 0) {
                // Example: a tap at t=1000 sets lastClickTime and schedules play for 1200. A tap
                // at 1150 is 150 ms later, so play is cancelled and hide is sent. A tap at 1250
                // comes after the play message has reset lastClickTime to 0, so it starts a new
                // sequence instead.
                if (System.currentTimeMillis() - lastClickTime < doubleClickInterval) {
                    messageHandler.removeMessages(playMessageWhat);
                    messageHandler.sendEmptyMessage(hideCoverMessageWhat);
                }
            } else {
                messageHandler.sendEmptyMessageDelayed(playMessageWhat, doubleClickInterval);
            }
            // This is recorded for every tap, so a later tap measures its gap from the most recent
            // one.
            lastClickTime = System.currentTimeMillis();

        }
    }

    public interface PositionProvider {
        int getPosition();
    }

    /////////////////////////////////////////////////////////////////
    //    public method 公开调用函数
    //////////////////////////////////////////////////////////////////////
    /**
     * 通过传入父布局创建一个item 视图
     */
    public static DetailPageHolder create(ViewGroup parent) {
        // Inflated against the parent but not attached, so the root's layout params resolve
        // against the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ver_detail, parent,
                false);
        DetailPageHolder holder = new DetailPageHolder(view);
        return holder;
    }

    public void setPlayerListener(PlayerControlListener listener) {
        if (null != coverView) {
            coverView.setPlayerListener(listener);
        }
    }

    /**
     * Forwarded to the cover as well. The constructor passed whatever callback was set then,
     * which may have been none.
     */
    @Override
    public void setCallback(ItemActionListener listener) {
        super.setCallback(listener);
        if (coverView != null) {
            coverView.setItemListener(listener);
        }
    }

    /**
     * Only ListContInfo items are bound. A 404 shows the empty state and stops. A network error
     * shows content but stops before the background and cover are rebound, so they keep their
     * earlier data.
     */
    public void bind(ItemDataBean item) {
        if (item != null && item.getData() instanceof ListContInfo) {

            if (item.isError404()) {
                if (playerController != null) {
                    playerController.showEmpty();
                }
                return;
            } else {
                if (playerController != null) {
                    playerController.showContent();
                }
                if (item.isErrorNet()) {
                    return;
                }
            }

            ListContInfo bean = (ListContInfo) item.getData();

            // The player container is resized only when both video dimensions are positive.
            if (item.getVideoWidth() > 0 && item.getVideoHeight() > 0) {
                ViewUtils.setSize(playerContainer, item.getVideoWidth(), item.getVideoHeight());

            }
            // The background is fitted inside the view by default and centre-cropped when the item
            // reports a video size change.
            ScalingUtils.ScaleType bgScaleType = ScalingUtils.ScaleType.FIT_CENTER;
            if(item.isVideoSizeChange()){
                bgScaleType = ScalingUtils.ScaleType.CENTER_CROP;
            }

            // When there is no picture or URL, an empty string is passed to the loader.
            String imgUrl = "";
            if (bean.getPic() != null && bean.getPic().getUrl() != null) {
                imgUrl = bean.getPic().getUrl();
            }
            FrescoImageLoader.loadImageScaled(bgImage, imgUrl, bgScaleType);

            coverView.bind(item);
        }
    }

    public void setSelectedStates(SparseBooleanArray checkedStates, int entityId) {
        if (coverView != null) {
            coverView.setSelectedStates(checkedStates, entityId);
        }
    }
}
