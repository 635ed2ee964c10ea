/*
 * Value object for one cell of the emoji picker: a drawable resource id, the text inserted for it,
 * and a type that tells a normal emoji from the delete key. It is Serializable so that arrays of
 * it can travel in a fragment's argument Bundle.
 */
package com.mobile.videonews.li.sciencevideo.face;

import com.mobile.videonews.li.sciencevideo.R;

import java.io.Serializable;

public class Emojicon implements Serializable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DELETE = 1;
	private static final long serialVersionUID = 1L;

	private int resId;
	private String unicode;
	private int type;

	/**
	 * Private, so instances come only from create or createDelete, and both set all three fields.
	 */
	private Emojicon() {
	}

	/**
	 *
	 * @param pResId
	 *            图片资源Id
	 * @param pEmoji
	 *            输入框内对应图片的String码(utf编码)
	 */
	public static Emojicon create(int pResId, String pEmoji) {
		Emojicon emoji = new Emojicon();
		emoji.resId = pResId;
		emoji.unicode = pEmoji;
		emoji.type = TYPE_NORMAL;
		return emoji;
	}

	public static Emojicon createDelete() {
		Emojicon emoji = new Emojicon();
		emoji.resId = R.drawable.face_delete;
		// The delete key inserts no text; EmojiconAdapter tells it apart by TYPE_DELETE, not by
		// unicode.
		emoji.unicode = "";
		emoji.type = Emojicon.TYPE_DELETE;
		return emoji;
	}


	/**
	 * Returns Unicode string of the Emojicon
	 */

	public String getUnicode() {
		return unicode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the resource id of this emojicon
	 */
	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setUnicode(String unicode) {
		this.unicode = unicode;
	}

}
