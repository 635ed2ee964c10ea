/*
 * EditText that keeps an emoji icon size, read from the emojiconSize attribute or defaulting to
 * the text size. After every text change it passes its current editable text and that size to
 * EmojiconHelper.addEmojis.
 */
package com.mobile.videonews.li.sciencevideo.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.R;

/**
 * Composite of EditText which directly support Emojicon.
 */
public class EmojiconEditText extends EditText {
	private int mEmojiconSize;

	public EmojiconEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.applyAttributes(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyAttributes(attrs);
	}

	/**
	 * Without attributes the size is the text size, and the text is not set again.
	 */
	public EmojiconEditText(Context context) {
		super(context);
		mEmojiconSize = (int) getTextSize();
	}

	/**
	 * Set the size of icon in pixels.
	 * 
	 * @param pixel
	 */
	public void setEmojiSize(int pixel) {
		mEmojiconSize = pixel;
	}

	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.Emojicon);
		mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize,
				getTextSize());
		a.recycle();
		// Setting the current text again fires onTextChanged, so the helper runs with the size
		// just read.
		setText(getText());
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Passes getText(), the live editable buffer, rather than the text argument, together with
		// the stored size.
		EmojiconHelper.addEmojis(getContext(), getText(), mEmojiconSize);
	}
}
