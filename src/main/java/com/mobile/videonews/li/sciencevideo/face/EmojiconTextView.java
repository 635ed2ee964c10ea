/*
 * TextView that sends every setText through EmojiconHelper.addEmojis on a SpannableStringBuilder
 * copy. The icon size is read from the emojiconSize attribute or defaults to the text size.
 */
package com.mobile.videonews.li.sciencevideo.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.R;

/**
 * Composite of TextView which directly support Emojicon.
 */
public class EmojiconTextView extends TextView {
	private int mEmojiconSize;

	public EmojiconTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.applyAttributes(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyAttributes(attrs);
	}

	public EmojiconTextView(Context context) {
		super(context);
		// Passing null selects the text-size default in applyAttributes.
		this.applyAttributes(null);
	}

	/**
	 * Set the size of icon in pixels.
	 * 
	 * @param pixel
	 */
	public void setEmojiSize(int pixel) {
		// Only affects text set afterwards; call setText again to apply the new size to the
		// current text.
		mEmojiconSize = pixel;
	}

	private void applyAttributes(AttributeSet attrs) {
		if(attrs == null){
			mEmojiconSize = (int) getTextSize();
		}else{
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.Emojicon);
			mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize,
					getTextSize());
			a.recycle();
		}
		
		// Setting the current text again runs the override below with the size just read.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The builder copies the text, so the helper works on a mutable copy rather than on the
		// caller's CharSequence.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		EmojiconHelper.addEmojis(getContext(), builder,
				mEmojiconSize);
		super.setText(builder, type);
	}
}
