/*
 * Base holder for idea cards. It owns the shared header and footer: author avatar and name,
 * publish time, corner label, and the like, comment and share controls. The card body is left to
 * subclasses. The constructor picks which views exist from the view type, then inflates the
 * subclass's body layout into the content container and lets the subclass bind to it. bindData
 * stores the post and fills the header and footer. bindText, bindTextWithExpand and bindLink read
 * that stored post, so bindData must first run with ListContInfo data.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.face.EmojiconSpan;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

public abstract class MainIdeaHolder extends BaseRecyclerHolder implements View.OnClickListener {

    /**
     * Detail cards show the full header and footer, and they fold long text behind an expand
     * label.
     */
    public static final int TYPE_DETAIL = 0;
    public static final int TYPE_SIMPLE = 1;//无赞评转功能，字数直接显示全 不用展开

    /**
     * Set by bindData and null until then. It is read by the comment branch of onClick and by the
     * text and link binders.
     */
    protected ListContInfo contInfo;
    /**
     * Set to true when the user taps the expand label. The state that survives rebinding is stored
     * on the item through data.setTag, because this holder is reused across rows.
     */
    protected boolean expanded = false;

    protected int viewType;

    private SimpleDraweeView userAvatar;
    private TextView userNameView;
    private TextView adCornerView;
    private TextView timeView;
    private ImageView likeIcon;
    private TextView likeNumView;
    private ImageView commentIcon;
    private TextView commentNumView;
    private ImageView shareIcon;
    private RelativeLayout contentLayout;
    private View bottomDivider;
    private View bottomOptLayout;


    public MainIdeaHolder(Context context, View itemView) {
        this(context, itemView, TYPE_DETAIL);
    }

    public MainIdeaHolder(Context context, View itemView, int viewType) {
        super(context, itemView);

        this.viewType = viewType;

        // Only detail cards look up the header and footer views. In simple mode those fields stay
        // null, which is why bindData touches them only for TYPE_DETAIL.
        if (viewType == TYPE_DETAIL) {
            userAvatar = (SimpleDraweeView) findView(R.id.sd_user);
            userNameView = (TextView) findView(R.id.tv_user_name);
            adCornerView=(TextView) findView(R.id.tv_ad_corner);
            timeView = (TextView) findView(R.id.tv_time_user_end);
            likeIcon = (ImageView) findView(R.id.img_like);
            likeNumView = (TextView) findView(R.id.tv_like_num);
            commentIcon = (ImageView) findView(R.id.img_comment);
            commentNumView = (TextView) findView(R.id.tv_comment_num);
            shareIcon = (ImageView) findView(R.id.img_share);
            contentLayout = (RelativeLayout) findView(R.id.layout_card_content);
            bottomDivider = findView(R.id.v_bottom);
            bottomOptLayout = findView(R.id.layout_bottom_opt);

            ViewUtils.setSize(bottomDivider, ScreenUtils.getScreenWidth(), -1);

            likeIcon.setOnClickListener(this);
            likeNumView.setOnClickListener(this);
            commentIcon.setOnClickListener(this);
            commentNumView.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
            userAvatar.setOnClickListener(this);
            userNameView.setOnClickListener(this);

            bottomOptLayout.setOnClickListener(this);
        } else {
            // In simple mode the whole item view is the body container, so it must be a
            // RelativeLayout or this cast throws.
            contentLayout = (RelativeLayout) itemView;
        }

        // A layout id of 0 or less skips both the inflation and bindContentLayout. These are
        // virtual calls made from the base constructor. They run before a subclass's field
        // initializers and constructor body, so subclass fields assigned there are still unset
        // inside bindContentLayout.
        if (getLayoutId() > 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), contentLayout, true);
            bindContentLayout(contentLayout);
        }
    }

    public View getRootView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_like || v.getId() == R.id.tv_like_num) {
            if (callback != null) {
                // Uses the binding adapter position, so the index is relative to the adapter that
                // bound this holder.
                callback.onItemEvent(5, getBindingAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.img_comment || v.getId() == R.id.tv_comment_num) {
            if (callback != null) {
                // Both comment paths tag the view with "comment" before calling back. Posts whose
                // contType is "1" send event 1, and all others send event 16. contInfo must
                // already be bound, or this line throws.
                if ("1".equals(contInfo.getContType())) {
                    v.setTag("comment");
                    callback.onItemEvent(1, getBindingAdapterPosition(), -1, v);
                } else {
                    v.setTag("comment");
                    callback.onItemEvent(16, getBindingAdapterPosition(), -1, v);
                }
            }
        } else if (v.getId() == R.id.sd_user || v.getId() == R.id.tv_user_name) {
            if (callback != null) {
                callback.onItemEvent(2, getBindingAdapterPosition(), -1, v);
            }
        } else if (v.getId() == R.id.img_share) {
            if (callback != null) {
                callback.onItemEvent(4, getBindingAdapterPosition(), -1, v);
            }
        }


        // This is a separate if after the chain above. Because the ids differ, only one event
        // fires per click. A tapped view with id layout_web reports event 15.
        if(v.getId()== R.id.layout_web){
            if (callback != null) {
                callback.onItemEvent(15, getBindingAdapterPosition(), -1, v);
            }
        }
    }

    public void bindData(ItemDataBean data) {
        if (data.getData() instanceof ListContInfo) {
            contInfo = (ListContInfo) data.getData();

            if (viewType == TYPE_DETAIL) {
                FrescoImageLoader.loadAvatar(userAvatar, contInfo.getUserInfo().getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
                userNameView.setText(contInfo.getUserInfo().getNickname());
                timeView.setText(contInfo.getPubTime());

                // "0" means comments are open: the comment icon and count are shown. A null, empty
                // or "0" count shows as blank text instead of a zero. Any other value, including
                // null, hides both views.
                if ("0".equals(contInfo.getIsCloseComment())) {
                    commentIcon.setVisibility(View.VISIBLE);
                    commentNumView.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(contInfo.getCommentTimes())
                            || "0".equals(contInfo.getCommentTimes())) {
                        commentNumView.setText("");
                    } else {
                        commentNumView.setText(contInfo.getCommentTimes());
                    }

                    // The like icon's start margin depends on whether the comment controls are
                    // visible: 60dp when they are shown, 1px when they are hidden. The margin
                    // changes only when the parent uses margin layout params.
                    ViewGroup.LayoutParams layoutParams = likeIcon.getLayoutParams();
                    if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(ScreenUtils.dp2px(60));
                    }
                } else {
                    commentIcon.setVisibility(View.GONE);
                    commentNumView.setVisibility(View.GONE);

                    ViewGroup.LayoutParams layoutParams = likeIcon.getLayoutParams();
                    if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(1);
                    }
                }

                likeIcon.setSelected("1".equals(contInfo.getIsPraise()));
                // A zero or negative count hides the number with INVISIBLE, so its space is kept.
                // A positive count is formatted by formatSumCount.
                if (contInfo.getPraiseTimes() > 0) {
                    likeNumView.setVisibility(View.VISIBLE);
                    likeNumView.setText(CommonUtils.formatSumCount(contInfo.getPraiseTimes(), 0));
                } else {
                    likeNumView.setVisibility(View.INVISIBLE);
                }

                if(!TextUtils.isEmpty(contInfo.getCornerLabel())){
                    adCornerView.setVisibility(View.VISIBLE);
                    adCornerView.setText(contInfo.getCornerLabel());
                }else{
                    adCornerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the body layout resource. A value of 0 or less means no body is inflated and
     * bindContentLayout is never called.
     */
    protected abstract int getLayoutId();

    /**
     * Called once from the constructor with the container the body was inflated into. It runs only
     * when getLayoutId returned a positive id.
     */
    protected abstract void bindContentLayout(RelativeLayout contentLayout);


    /**
     * Does nothing if either view is null. If the post has no link, the link area is hidden.
     * Otherwise the area is shown with the post title, or with the generic web-link string when
     * the title is empty.
     */
    public void bindLink(View webLayout,TextView webTitle){
        if(webLayout ==null || webTitle == null)
            return;

        if(TextUtils.isEmpty(contInfo.getLink())){
            webLayout.setVisibility(View.GONE);
        }else{
            webLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(contInfo.getTitle())){
                webTitle.setText(CommonUtils.getFormattedString(R.string.web_link));
            }else{
                webTitle.setText(contInfo.getTitle());


            }
        }
    }


    /**
     * Binds the summary (hiddenTag false) with the same folding rules as bindTextWithExpand.
     */
    public void bindText(TextView textView,  ItemDataBean data){
        bindTextWithExpand(textView,data,false);
    }
    /**
     * @param hiddenTag 为true时显示标题，否则显示摘要
     */
    public void bindTextWithExpand(final TextView textView, final ItemDataBean data, boolean hiddenTag) {
        // The text is chosen by hiddenTag, and then the method decides between a folded display
        // and a full one.
        final String fullText;

        if (hiddenTag) {
            fullText = contInfo.getTitle();
        } else {
            fullText = contInfo.getSummary();
        }

        // Folding applies only to detail cards whose text is longer than 100 characters. Simple
        // cards, shorter text and null text all take the plain branch below.
        if (viewType == TYPE_DETAIL && fullText != null && fullText.length() > 100) {



            textView.setVisibility(View.VISIBLE);
            // The item's tag flag records that this row was already expanded, so a rebound row
            // keeps showing the full text.
            if (data.isTag()) {
                textView.setText(fullText);
            } else {

                // Keeps the first 100 characters, then appends a space, three dots, the
                // two-character expand label and three spaces. For a 150-character text the result
                // is 109 characters: the dots at 101 to 103, the label at 104 and 105, and the
                // spaces at 106 to 108.
                String shortText = fullText.substring(0, 100) + " ...\u5c55\u5f00   ";
                SpannableString spannable = new SpannableString(shortText);

                // Skips past the three dots so the clickable range starts at the label. In the
                // 109-character example this gives 101 + 3 = 104, and the range runs from 104 to
                // 109. The arrow span just below puts a 17dp icon on the last space (108 to 109),
                // so the arrow lies inside the clickable range.
                int clickStart = shortText.indexOf("...\u5c55\u5f00") + 3;

                // 展开箭头按钮
                spannable.setSpan(new EmojiconSpan(context, R.drawable.icon_arrow_down_black, ScreenUtils.dp2px(17)), shortText.length() - 1, shortText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Tapping the label marks the holder and the item as expanded and swaps in the
                // full text at once. Because of the flag on the item, later binds take the isTag
                // branch.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        expanded = true;
                        data.setTag(true);
                        textView.setText(fullText);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The label is drawn bold, in a fixed dark text color and without an
                        // underline, instead of the default link style.
                        super.updateDrawState(ds);
                        ds.setColor(ResourcesCompat.getColor(context.getResources(), R.color.text_151515, null));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    }
                }, clickStart, shortText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is required for the ClickableSpan to receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannable);
                // The folded spannable is also stored on the item.
                data.setSpreadData(spannable);
            }
        } else {
            // Null or empty text hides the view. Otherwise the full text is shown without folding.
            if (TextUtils.isEmpty(fullText)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(fullText);
            }
        }
    }
}
