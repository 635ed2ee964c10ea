/*
 * Builds an optional icon, a label and a rounded badge in code, placing them with RelativeLayout
 * rules. Every constructor reads the DotView styled attributes into fields and then calls
 * createViews, which creates each child only if it is still null. The badge starts invisible and
 * is shown or hidden by setBadgeText, showBadge, hideBadge and setSelectedState. dotType chooses
 * between a small plain dot and a taller pill that shows text, and setDotType resizes an existing
 * badge between the two.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class DotView extends RelativeLayout {

    /**
     * When true, createViews gives the badge background a 1px white outline.
     */
    private boolean hasStroke = false;

    public static final int TYPE_SMALL = 0;
    public static final int TYPE_TEXT = 1;

    /**
     * Fixed ids for the icon and label so the BELOW and RIGHT_OF rules can point at them.
     */
    private final int iconId = 1, labelId = 2;

    /**
     * TYPE_SMALL or TYPE_TEXT; at creation any value other than TYPE_SMALL is sized like
     * TYPE_TEXT.
     */
    private int dotType;
    private int imageResId;
    /**
     * Only read from attributes when an image is given; otherwise it stays 0.
     */
    private int imageSize;
    private String labelText;
    /**
     * These are only read when labelText is non-empty; otherwise they stay 0.
     */
    private int labelTextSize, labelTopMargin;
    private int dotColor;
    private ColorStateList labelTextColor;

    //小红点控件
    private TextView badgeView;

    private ImageView imageView;
    private TextView labelView;

    public DotView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DotView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public DotView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DotView(Context context, AttributeSet attributeSet, int i, int j) {
        super(context, attributeSet, i, j);
        readAttributes(context, attributeSet);
    }

    /**
     * A missing image attribute returns -1, and the > 0 check then skips both the image size and,
     * later, the icon. The TypedArray is recycled only after every value is copied into fields,
     * and createViews runs last because it builds the children from those fields.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DotView);
        dotType = typedArray.getInt(R.styleable.DotView_dotType, TYPE_SMALL);
        dotColor = typedArray.getColor(R.styleable.DotView_dotColor, 0xffed5e5e);//红色
        labelText = typedArray.getString(R.styleable.DotView_labelText);
        imageResId = typedArray.getResourceId(R.styleable.DotView_image, -1);
        if (imageResId > 0) {
            imageSize = typedArray.getDimensionPixelSize(R.styleable.DotView_imageSize, ScreenUtils.dp2px(50));
        }
        if (!TextUtils.isEmpty(labelText)) {
            // The default of 20 is in raw pixels, because createViews applies the size with
            // COMPLEX_UNIT_PX.
            labelTextSize = typedArray.getDimensionPixelSize(R.styleable.DotView_labelTextSize, (int) 20);
            labelTextColor = typedArray.getColorStateList(R.styleable.DotView_labelTextColor);
            if(labelTextColor==null){
                labelTextColor = ColorStateList.valueOf(0xffff3333);
            }
            labelTopMargin = typedArray.getDimensionPixelSize(R.styleable.DotView_labelTopMargin, 0);
        }
        typedArray.recycle();
        createViews();
    }

    private void createViews() {
        // With the default 50dp image the minimum width is 70dp; with no image, imageSize is 0 and
        // it is 20dp.
        setMinimumWidth(imageSize + ScreenUtils.dp2px(20));//预留出来上下左右的空间
        //图片
        if (imageResId > 0 && imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setId(iconId);
            imageView.setImageResource(imageResId);
            addView(imageView, imageSize, imageSize);
        }

        //Label,可以为空
        if (labelView == null) {
            labelView = new TextView(getContext());
            labelView.setId(labelId);
            labelView.setText(labelText);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            if (labelTextColor != null) {
                labelView.setTextColor(labelTextColor);
            }
            // Added even when labelText is empty (then hidden with GONE), so labelId always exists
            // for the badge's RIGHT_OF rule.
            addView(labelView);
            if (TextUtils.isEmpty(labelText)) {
                labelView.setVisibility(View.GONE);
            }
        }

        if (imageView != null) {
            LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
            // -1 is RelativeLayout.TRUE, which switches the verb on.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        }
        if (labelView != null) {
            LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
            if (imageView != null) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                lp.addRule(RelativeLayout.BELOW, iconId);
            } else {
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.removeRule(RelativeLayout.BELOW);
            }
            // Applied in raw pixels here, whereas setLabelTopMargin converts its argument from dp.
            lp.topMargin=labelTopMargin;
        }

        if (badgeView == null) {
            badgeView = new TextView(getContext());
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setUseLevel(false);
            // A 100dp radius is larger than half of any badge height used here, so the ends are
            // fully rounded: a circle for the small dot, a pill for text.
            backgroundDrawable.setCornerRadius(ScreenUtils.dp2px(100));
            backgroundDrawable.setColor(dotColor);
            if (hasStroke) {
                backgroundDrawable.setStroke(1, Color.WHITE);
            }
            badgeView.setBackground(backgroundDrawable);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setIncludeFontPadding(false);
            // A small dot is 8dp beside an icon and 5dp otherwise; the text badge is 13dp tall
            // with a 13dp minimum width, so one character gives a circle and longer text widens
            // it.
            if (dotType == TYPE_SMALL) {
                if(imageView!=null){
                    addView(badgeView, ScreenUtils.dp2px(8), ScreenUtils.dp2px(8));
                }else{
                    addView(badgeView, ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
                }
            } else {
                badgeView.setPadding(ScreenUtils.dp2px(1), 0, ScreenUtils.dp2px(1), 0);
                addView(badgeView, LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(13));
                badgeView.setMinWidth(ScreenUtils.dp2px(13));
            }

            LayoutParams lp = (LayoutParams) badgeView.getLayoutParams();
            // Beside an icon the badge overlaps its right edge by 10dp and sits 7dp down, like a
            // corner mark.
            if (imageView != null) {//如果已经设置了图片，则有icon
                lp.addRule(RelativeLayout.RIGHT_OF, iconId);
                lp.topMargin =  ScreenUtils.dp2px(7);
                lp.leftMargin = - ScreenUtils.dp2px(10);
            } else {//没有icon，则放在label右侧
                lp.addRule(RelativeLayout.RIGHT_OF, labelId);
                if (dotType == TYPE_TEXT) {
                    lp.leftMargin = ScreenUtils.dp2px(5);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    lp.topMargin= ScreenUtils.dp2px(3);
                    lp.leftMargin =  ScreenUtils.dp2px(2);
                }
            }
            // Hidden until setBadgeText with a non-zero value or showBadge is called.
            badgeView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only resizes when the current height belongs to the other type. An 8dp icon dot is taller
     * than 5dp, so switching to TYPE_SMALL shrinks it to 5dp; a 5dp or 8dp dot is under 13dp, so
     * switching to TYPE_TEXT turns it into the pill. Margins and rules set at creation are not
     * changed.
     */
    public void setDotType(int dotType) {
        this.dotType = dotType;
        LayoutParams lp = (LayoutParams) badgeView.getLayoutParams();
        if (dotType == TYPE_SMALL) {
            int size = ScreenUtils.dp2px(5);
            if (lp.height > size) {
                lp.width = size;
                lp.height = size;
                badgeView.setMinWidth(size);
            }
        } else {
            int heigth = ScreenUtils.dp2px(13);
            if (lp.height < heigth) {
                badgeView.setPadding(ScreenUtils.dp2px(1), 0, ScreenUtils.dp2px(1), 0);
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.height = ScreenUtils.dp2px(13);
                badgeView.setMinWidth(ScreenUtils.dp2px(13));
            }
        }
    }

    /** 选中状态 */
    public void setSelectedState(boolean selectedState){

        if(imageView!=null){
            imageView.setSelected(selectedState);
        }
        if(labelView!=null){
            labelView.setSelected(selectedState);
        }
        if(selectedState){
            hideBadge();
        }
    }

    /**
     * Null, empty or "0" hides the badge; anything else shows it. The text is only written for
     * TYPE_TEXT, so "3" on a TYPE_SMALL badge shows a plain dot.
     */
    public void setBadgeText (String text){
        if(badgeView!=null){
            if(TextUtils.isEmpty(text)||"0".equals(text)){
                badgeView.setVisibility(View.INVISIBLE);
            }else{
                if(badgeView.getVisibility()!=View.VISIBLE){
                    badgeView.setVisibility(View.VISIBLE);
                }
                if(dotType == TYPE_TEXT){
                    badgeView.setText(text);
                }
            }

        }
    }

    public void showBadge(){
        if(badgeView!=null){
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBadge(){
        if(badgeView!=null){
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The label is shown even when text is empty, undoing the GONE set in createViews.
     */
    public void setLabelText(String text){

        if(labelView!=null){
            labelView.setText(text);
            if(labelView.getVisibility()!=View.VISIBLE){
                labelView.setVisibility(View.VISIBLE);
            }
        }

    }
    
    /**
     * The argument is converted from dp, so 4 gives a 4dp margin, unlike the attribute value,
     * which is used in pixels.
     */
    public void setLabelTopMargin(int topMargin){
        if(labelView==null){
            return;
        }
        LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
        lp.topMargin=ScreenUtils.dp2px(topMargin);
    }
}
