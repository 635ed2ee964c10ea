package com.mobile.videonews.li.sciencevideo.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonListType;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.msg.MsgCommentInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述  评论点赞
 */
public class CommontOrPraiseHolder extends BaseRecyclerHolder implements View.OnClickListener {


    /**
     * Set on every MsgCommentInfo bind and left as it was by a ListContInfo bind; onClick uses it
     * to tag the clicked view.
     */
    private boolean isCommentPage = false;

    /**
     * Holds the four grid thumbnails in order, so index i is the (i + 1)th picture shown by
     * bindContent.
     */
    private List<SimpleDraweeView> picViews =  new ArrayList<>();

    /**
     * The content that body taps refer to; it stays null until a bind sets it, and while it is
     * null those taps are ignored.
     */
    private ListContInfo currentInfo;

    private final SimpleDraweeView replyUserPic;
    private final TextView replyUserName;
    private final TextView replyContent;
    private final RelativeLayout commonClickLayout;
    private final LinearLayout itemRoot;
    private final ImageView certifyIcon;//是否认证
    private final TextView replyTag;
    private final RelativeLayout replyContentLayout;

    //视频内容部分
    private final RelativeLayout videoContentLayout;
    private final SimpleDraweeView videoPic;
    private final TextView replyVideoContent;
    //文字内容部分
    private final RelativeLayout contentLayout;
    private final TextView replyOnlyContent;
    //图片部分
    private final RelativeLayout pictureLayout;
    private final RelativeLayout replyUserPicLayout;
    private final RelativeLayout commentUserPicLayout;
    private final SimpleDraweeView commentUserPic;
    private final LinearLayout commentUserInfo;
    private final TextView commentUserName;
    private final TextView commentTag;
    private final TextView commentContent;

    /**
     * Inflated with no parent, so the root view gets no layout params from its XML attributes at
     * this point.
     */
    public static CommontOrPraiseHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_video_reply, null, false);
        return new CommontOrPraiseHolder(context, view);
    }

    public CommontOrPraiseHolder(Context context, View view) {
        super(context, view);

        //图片部分的四张小图 sd_video_pic1 ~ sd_video_pic4
        for (int i=1;i<5;i++){
            // Each id is looked up by name at runtime, and every thumbnail starts hidden until
            // bindContent shows it.
            SimpleDraweeView picView = (SimpleDraweeView) findView(this.context.getResources().getIdentifier("sd_video_pic" + i, "id", this.context.getPackageName()));
            picView.setVisibility(View.GONE);
            picViews.add(picView);
        }

        replyUserPic = (SimpleDraweeView) findView(R.id.iv_reply_user_pic);
        replyUserName = (TextView) findView(R.id.tv_reply_user_name);
        replyContent = (TextView) findView(R.id.tv_reply_em_comment);
        commonClickLayout = (RelativeLayout) findView(R.id.rl_common_click);
        itemRoot = (LinearLayout) findView(R.id.item_comment_root);
        certifyIcon = (ImageView) findView(R.id.is_certify);
        replyTag = (TextView) findView(R.id.tv_reply_tag);
        replyUserPicLayout = (RelativeLayout) findView(R.id.rl_reply_user_pic);

        videoContentLayout = (RelativeLayout) findView(R.id.layout_item_video_content);
        videoPic = (SimpleDraweeView) findView(R.id.sd_video_pic);
        replyVideoContent = (TextView) findView(R.id.tv_reply_em_cotent);

        contentLayout = (RelativeLayout) findView(R.id.layout_item_content);
        replyOnlyContent = (TextView) findView(R.id.tv_reply_only_cotent);

        pictureLayout = (RelativeLayout) findView(R.id.layout_item_picture);

        replyContentLayout = (RelativeLayout) findView(R.id.rl_reply_content);
        commentUserPicLayout = (RelativeLayout) findView(R.id.rl_comment_user_pic);
        commentUserPic = (SimpleDraweeView) findView(R.id.iv_rl_comment_user_pic);
        commentUserInfo = (LinearLayout) findView(R.id.rl_comment_user_info);
        commentUserName = (TextView) findView(R.id.tv_comment_user_name);
        commentTag = (TextView) findView(R.id.tv_comment_tag);
        commentContent = (TextView) findView(R.id.tv_comment_em_content);


        // The sender's avatar and name lead to one event, and the content blocks, comment text and
        // reply block lead to another in onClick.
        replyUserPicLayout.setOnClickListener(this);
        replyUserName.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        replyContentLayout.setOnClickListener(this);

        replyContent.setOnClickListener(this);
        videoContentLayout.setOnClickListener(this);

        // Sets the item margins once here (15dp on the left, top and right, 0 at the bottom);
        // bind() does not change them.
        ViewUtils.setMargins(itemRoot, ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), 0);
    }

    /**
     * Run before any block is shown, so a recycled row never keeps the block or thumbnails of a
     * previous item.
     */
    private void hideAllContent(){
        videoContentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        pictureLayout.setVisibility(View.GONE);
        replyContentLayout.setVisibility(View.GONE);
        for (int i = 0;i<picViews.size();i++){
            picViews.get(i).setVisibility(View.GONE);
        }
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reply_user_name || v.getId() == R.id.rl_reply_user_pic) {
            if (callback != null) {
                // Event 2 is sent for a tap on the sender's name or avatar.
                callback.onItemEvent(2, getBindingAdapterPosition(), -1, v);
            }
        } else if(v.getId() == R.id.tv_reply_em_comment || v.getId() == R.id.layout_item_content ||
                v.getId() == R.id.layout_item_picture|| v.getId() == R.id.rl_reply_content||
                v.getId() == R.id.layout_item_video_content){
            // Content type "1" sends event 1 and writes a tag on the clicked view each time,
            // "comment" on the comment page and "" elsewhere, so no tag from an earlier click is
            // left behind. Any other type sends event 16.
            if (currentInfo!=null){
                if ("1".equals(currentInfo.getContType())){
                    if (isCommentPage){
                        v.setTag("comment");
                    } else
                        v.setTag("");
                    callback.onItemEvent(1, getBindingAdapterPosition(), -1, v);
                }else
                    callback.onItemEvent(16, getBindingAdapterPosition(), -1, v);
            }
        }
    }

    public void bind(ItemDataBean data) {

        if (data.getData() instanceof MsgCommentInfo) {
            // The page type string is compared with the MSG_COMMENT type code converted to a
            // string, e.g. a code of 5 must match "5" exactly.
            isCommentPage = data.getPageType().equals(String.valueOf(CommonListType.MSG_COMMENT.typeCode));
            MsgCommentInfo commentInfo = (MsgCommentInfo) data.getData();
            commentInfo.invalidate();

            currentInfo = commentInfo.getContentInfo();
            certifyIcon.setVisibility(View.GONE);
            // Adding the value to "" makes it a string whatever its type, so an int 1 and a string
            // "1" both count as certified.
            if ("1".equals("" + commentInfo.getUserInfo().getIsAuth())) {//已认证
                certifyIcon.setVisibility(View.VISIBLE);
            } else
                certifyIcon.setVisibility(View.GONE);

            replyUserName.setText(commentInfo.getUserInfo().getNickname());
            FrescoImageLoader.loadFitImage(replyUserPic, commentInfo.getUserInfo().getLogo(),
                    R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));

            replyTag.setVisibility(View.VISIBLE);
            // applyMarginsForMode(true) runs here on both pages, so margins and header views are
            // reset on every bind.
            if (isCommentPage){
                // An empty comment is set as "" so a recycled row does not show the previous text.
                replyContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(commentInfo.getContent())){
                    replyContent.setText(commentInfo.getContent());
                }else
                    replyContent.setText("");
                //设置左右margin
                applyMarginsForMode(true);
            } else {
                replyContent.setVisibility(View.GONE);
                applyMarginsForMode(true);
            }

            hideAllContent();
            // "1" in either field is tested first, so an objectType of "1" with a commentType of
            // "2" is treated as a comment rather than a reply. When neither field is "1" or "2",
            // all content blocks stay hidden.
            if (commentInfo.getObjectType().equals("1") || commentInfo.getCommentType().equals("1")) {//评论
                //评论了我/赞了我
                if (isCommentPage){
                    // The tag is the publish time joined directly to the action label, with no
                    // separator.
                    replyTag.setText(commentInfo.getPubTime() + "评论了我");
                }else
                    replyTag.setText(commentInfo.getPubTime() + "赞了我");

                hideAllContent();

                bindContent(currentInfo);
            } else if (commentInfo.getObjectType().equals("2") || commentInfo.getCommentType().equals("2")) {//回复
                hideAllContent();
                replyContentLayout.setVisibility(View.VISIBLE);
                if (isCommentPage){
                    replyTag.setText(commentInfo.getPubTime() + "回复了我");
                } else
                    replyTag.setText(commentInfo.getPubTime() + "赞了我");
                // The reply block quotes my earlier content, with the at-user's logo and the fixed
                // name "我".
                FrescoImageLoader.loadFitImage(commentUserPic, commentInfo.getAtUser().getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
                commentUserName.setText("我");
                commentContent.setText(commentInfo.getReplyedContent());

            }

        } else if (data.getData() instanceof ListContInfo) {
            // Like-list rows hide the sender header and use the narrower 26dp indent before any
            // content is shown.
            applyMarginsForMode(false);
            replyContent.setVisibility(View.GONE);
            hideAllContent();
            ListContInfo contentInfo = (ListContInfo) data.getData();
            currentInfo = contentInfo;
            replyTag.setVisibility(View.VISIBLE);
            replyTag.setText(contentInfo.getPubTime() + "我赞了");

            bindContent(contentInfo);
        }
    }

    /**
     * The two modes set the same top (10dp), right (12dp) and bottom (15dp) margins; only the left
     * indent differs, 50dp beside the sender avatar and 26dp without it.
     */
    private void applyMarginsForMode(boolean isCommentMode) {
        if (isCommentMode){//评论页面
            replyUserPicLayout.setVisibility(View.VISIBLE);
            replyUserName.setVisibility(View.VISIBLE);
            ViewUtils.setMargins(videoContentLayout, ScreenUtils.dp2px(50), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
            ViewUtils.setMargins(contentLayout, ScreenUtils.dp2px(50), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
            ViewUtils.setMargins(pictureLayout, ScreenUtils.dp2px(50), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
            ViewUtils.setMargins(replyContentLayout, ScreenUtils.dp2px(50), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
        } else {//点赞页面
            // Only like mode hides the certify icon, because comment mode leaves it as bind() set
            // it from the user's auth flag.
            certifyIcon.setVisibility(View.GONE);
            replyUserPicLayout.setVisibility(View.GONE);
            replyUserName.setVisibility(View.GONE);
            ViewUtils.setMargins(videoContentLayout, ScreenUtils.dp2px(26), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
            ViewUtils.setMargins(contentLayout, ScreenUtils.dp2px(26), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
            ViewUtils.setMargins(pictureLayout, ScreenUtils.dp2px(26), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
            ViewUtils.setMargins(replyContentLayout, ScreenUtils.dp2px(26), ScreenUtils.dp2px(10), ScreenUtils.dp2px(12), ScreenUtils.dp2px(15));
        }
    }

    /**
     * Blocks are chosen in order: video when both pic and playVideos are non-null, then images,
     * then text only. When none apply, nothing is shown, since callers have already hidden every
     * block.
     */
    private void bindContent(ListContInfo listContInfo) {
        if (listContInfo.getPic() != null && listContInfo.getPlayVideos()!=null) {//有header图片，有视频视频
            hideAllContent();
            videoContentLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(videoPic, listContInfo.getPic().getUrl());
            if (!TextUtils.isEmpty(listContInfo.getTitle())) {
                replyVideoContent.setText(listContInfo.getTitle());
            } else
                replyVideoContent.setText("");
        }else if (listContInfo.getImages() != null && !listContInfo.getImages().isEmpty()) {//图文
            hideAllContent();
            // With a summary or link present, an image item is shown like a video: its first image
            // becomes the cover, and the summary is used ahead of the link.
            if (!TextUtils.isEmpty(listContInfo.getSummary()) || !TextUtils.isEmpty(listContInfo.getLink())) {//有内容
                videoContentLayout.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadImage(videoPic, ((ImageInfo) listContInfo.getImages().get(0)).getUrl());
                if (!TextUtils.isEmpty(listContInfo.getSummary()))
                    replyVideoContent.setText(listContInfo.getSummary());
                else
                    replyVideoContent.setText(listContInfo.getLink());
            } else {
                hideAllContent();
                pictureLayout.setVisibility(View.VISIBLE);
                // Shows at most four thumbnails; e.g. 6 images fill all four views, while 2 images
                // show pic1 and pic2 and leave the rest hidden.
                int size = listContInfo.getImages().size()>=4?4:listContInfo.getImages().size();//最多显示4个
                for (int i = 0;i<size;i++){
                    picViews.get(i).setVisibility(View.VISIBLE);
                    FrescoImageLoader.loadImage(picViews.get(i),((ImageInfo) listContInfo.getImages().get(i)).getUrl());
                }

            }
        } else if (!TextUtils.isEmpty(listContInfo.getSummary()) || !TextUtils.isEmpty(listContInfo.getLink())) {//文章的内容
            hideAllContent();
            contentLayout.setVisibility(View.VISIBLE);
            // The summary is shown when present, and the link only when the summary is empty.
            if (!TextUtils.isEmpty(listContInfo.getSummary()))
                replyOnlyContent.setText(listContInfo.getSummary());
            else
                replyOnlyContent.setText(listContInfo.getLink());
        }
    }

}
