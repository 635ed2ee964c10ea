/*
 * Inflates a fixed layout into this LinearLayout, caches its child views once, and then offers
 * setters that change the text, images, visibility, styling and click listeners of those children.
 * Both constructors store the context and run initViews before any setter can be used. Every
 * setter except showBottomLine uses a cached child without a null check, so the inflated layout
 * must contain each looked-up id. Setting left or right text also makes that view visible, while
 * the title setters leave visibility alone.
 */
package com.mobile.videonews.li.sciencevideo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 类的描述：TitleBar
 */
public class CustomTitleBar2 extends LinearLayout {

	/**
	 * Kept for inflating the layout and for resolving colour resources in setRightButtonStyle.
	 */
	private Context context;
	private TextView leftText;
	private TextView rightText;
	private TextView titleText;
	private TextView gainText;
	private ImageView leftImage;
	private ImageView rightImage;
	private RelativeLayout gainLayout;
	private ImageView gainTipImage;
	private View bottomLine;
	private TextView titleTipText;
	/**
	 * Spacer at the top of the bar that initViews sizes to the status bar height.
	 */
	private View topTitleBar;

	public CustomTitleBar2(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CustomTitleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Inflating with this as the root attaches the layout's views as children, which is why the
	 * findViewById calls below can find them; calling it again would attach a second copy of the
	 * layout.
	 */
	public void initViews() {
		inflate(context, R.layout.view_custom_titlebar2, this);

		topTitleBar = findViewById(R.id.view_top_title_bar);
		leftText = (TextView) findViewById(R.id.tv_title_bar_left);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		titleTipText = (TextView) findViewById(R.id.tv_title_bar_title_tip);
		leftImage = (ImageView) findViewById(R.id.iv_title_bar_left);
		rightImage = (ImageView) findViewById(R.id.iv_title_bar_right);
		rightText = (TextView) findViewById(R.id.tv_title_bar_right);
		gainLayout = (RelativeLayout) findViewById(R.id.rl_title_bar_gain);
		gainText = (TextView) findViewById(R.id.tv_mypage_title_gain);
		gainTipImage = (ImageView) findViewById(R.id.iv_mypage_gain_tipoint);
		bottomLine = findViewById(R.id.view_bottom_line);
		
		// Gives the top spacer the status bar's height and full width, so the rest of the bar sits
		// below that strip.
		ViewUtils.setSize(topTitleBar, LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight());
	}

	/**
	 * The only setter that checks for null, so it does nothing rather than crash when no view with
	 * the bottom-line id was found.
	 */
	public void showBottomLine(){
		if(bottomLine!=null){
			bottomLine.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftImageResource(int resId) {
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(resId);
	}
	
	/**
	 * A 4dp inset on every side shrinks the drawn image inside the view's bounds, unlike
	 * setLeftImageResource.
	 */
	public void setLeftImageResourceWithPadding(int resId) {
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(resId);
		leftImage.setPadding(ScreenUtils.dp2px(4), ScreenUtils.dp2px(4), 
				ScreenUtils.dp2px(4), ScreenUtils.dp2px(4));
	}

	/**
	 * Resolves the string through CommonUtils and delegates to the String overload, which also
	 * makes the left text visible.
	 */
	public void setLeftText(int resId) {
		setLeftText(CommonUtils.getFormattedString(resId));
	}
	
	public void setTitleClickListener(OnClickListener l){
		titleText.setOnClickListener(l);
	}
	
	/**
	 * Attaching the listener is the only place in this class that shows the title tip view.
	 */
	public void setTitleTipClickListener(OnClickListener l){
		titleTipText.setVisibility(View.VISIBLE);
		titleTipText.setOnClickListener(l);
	}
	
	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
		rightImage.setVisibility(View.VISIBLE);
	}

	public void setRightTextResource(int resId) {
			setRightText(CommonUtils.getFormattedString(resId));
	}

	/**
	 * The value goes straight to setTextColor, so it must be a resolved colour value such as
	 * 0xFF000000 and not a resource id.
	 */
	public void setRightTextColor(int colorId){
		rightText.setTextColor(colorId);
	}
	
	/**
	 * The number is read as sp, so 14 gives 14sp text.
	 */
	public void setRightTextSize(int dimen){
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dimen);
	}
	
	/**
	 * Status 1 marks the button selected and uses the assist text colour; any other value clears
	 * selection and uses white. It then applies the fixed background, centred text, no padding,
	 * and a fixed 60dp by 24dp size with a 15dp offset through ViewUtils.setMargins, and shows the
	 * view.
	 */
	public void setRightButtonStyle(int status){
        if(status == 1){
             rightText.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
            rightText.setSelected(true);
        }else{
            rightText.setSelected(false);
            rightText.setTextColor(context.getResources().getColor(R.color.li_common_white));
        }
        rightText.setBackgroundResource(R.drawable.sl_subscribe);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(0,0,0,0);
        ViewUtils.setMargins(rightText, ScreenUtils.dp2px(60), ScreenUtils.dp2px(24), 0,0,
                ScreenUtils.dp2px(15), 0);
        rightText.setVisibility(VISIBLE);
    }
	
	public void setRightTextVisibility(int visibility){
		rightText.setVisibility(visibility);
	}
	
	public void setTitleResource(int resId){
		titleText.setText(CommonUtils.getFormattedString(resId));
	}
	
	/**
	 * The resource id is resolved through the application's resources rather than this view's
	 * context.
	 */
	public void setTitleColorResource(int resId){
		titleText.setTextColor(BaseApplication.getInstance().getResources().getColor(resId));
	}
	
	public void setRightClickListener(OnClickListener l) {
		rightText.setOnClickListener(l);
	}

	public void setRightTextColorValue(int decimalColor) {
		rightText.setTextColor(decimalColor);
	}

	public void setLeftImageClickListener(OnClickListener clickListener) {
		leftImage.setOnClickListener(clickListener);
	}
	
	/**
	 * Inside the 45dp by 54dp box, 15dp left and 10dp right padding and 17dp top and bottom
	 * padding leave a 20dp by 20dp area for the image (45-15-10 and 54-17-17).
	 */
	public void layoutRightImage(){
		rightImage.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(17),
				ScreenUtils.dp2px(10), ScreenUtils.dp2px(17));
		ViewUtils.setSize(rightImage, ScreenUtils.dp2px(45), ScreenUtils.dp2px(54));
	}

	public void setRightTextBold(boolean isBold) {
		if (isBold) {
			rightText.setTypeface(Typeface.DEFAULT_BOLD);
		}else {
			rightText.setTypeface(Typeface.DEFAULT);
		}
	}

	public void setLeftTextVisibility(int visibility) {
		leftText.setVisibility(visibility);
	}

	public void setRightImageSize(int width,int height){
		ViewUtils.setSize(rightImage, width, height);
	}

	public void setRightImageClickListener(OnClickListener clickListener) {
		rightImage.setOnClickListener(clickListener);
	}

	public void setLeftText(String leftString) {
		leftText.setText(leftString);
		leftText.setVisibility(View.VISIBLE);
	}

	/**
	 * Hiding uses INVISIBLE, so the image keeps its space and neighbouring views do not shift.
	 */
	public void setLeftImageVisible(boolean isShow) {
		if (isShow) {
			leftImage.setVisibility(View.VISIBLE);
		} else {
			leftImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setRightImageVisible(boolean isShow){
		if (isShow) {
			rightImage.setVisibility(View.VISIBLE);
		} else {
			rightImage.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Hiding uses GONE here, so the gain area gives up its space, unlike the image visibility
	 * setters.
	 */
	public void setGainVisible(boolean isShow){
		if (isShow) {
			gainLayout.setVisibility(View.VISIBLE);
		} else {
			gainLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing the right text is part of setting it, so callers need not also call
	 * setRightTextVisibility.
	 */
	public void setRightText(String rightString) {
		rightText.setText(rightString);
		rightText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Visibility is not touched, unlike setLeftText and setRightText.
	 */
	public void setTitleText(String text) {
		titleText.setText(text);
	}
	
	public void setTitleBold(){
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	
	public void setGainTextResource(int resId){
		gainText.setText(CommonUtils.getFormattedString(resId));
	}
	
	public void setLeftClickListener(OnClickListener clickListener){
		leftText.setOnClickListener(clickListener);
	}
	
	/**
	 * A value of 0 is ignored and the current background stays; this also means fully transparent
	 * (0) cannot be set through this method.
	 */
	public void setTitleBarBackground(int color) {
		if (color != 0) {
			setBackgroundColor(color);
		}
	}

	public void setLeftImageSize(int width, int height) {
		ViewUtils.setSize(leftImage, width, height);
	}

	public void setGainText(String text) {
		gainText.setText(text);
	}
	
	/**
	 * INVISIBLE keeps the tip image's space, so the gain text does not move when the tip toggles.
	 */
	public void setGainTipVisible(boolean isShow){
		if (isShow) {
			gainTipImage.setVisibility(View.VISIBLE);
		} else {
			gainTipImage.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setGainClickListener(OnClickListener onClickListener){
		gainLayout.setOnClickListener(onClickListener);
	}
}
