package com.mobile.videonews.li.sciencevideo.face;

import android.content.Context;
import android.text.Spannable;

import com.mobile.videonews.li.sciencevideo.R;

import java.util.Arrays;
import java.util.List;

/**
 * 表情表 (图片与输入框中对应的 Unicode 字符), 以及把文本中的表情字符换成表情图片
 */
public class EmojiconHelper {

    public static final List<Emojicon> emojicons = Arrays.asList(
            Emojicon.create(R.drawable.emoji_1f600, new String(Character.toChars(0x1f600))),
            Emojicon.create(R.drawable.emoji_1f602, new String(Character.toChars(0x1f602))),
            Emojicon.create(R.drawable.emoji_1f60d, new String(Character.toChars(0x1f60d))),
            Emojicon.create(R.drawable.emoji_1f62d, new String(Character.toChars(0x1f62d))),
            Emojicon.create(R.drawable.emoji_1f621, new String(Character.toChars(0x1f621))),
            Emojicon.create(R.drawable.emoji_1f44d, new String(Character.toChars(0x1f44d))),
            Emojicon.create(R.drawable.emoji_1f44f, new String(Character.toChars(0x1f44f))),
            Emojicon.create(R.drawable.emoji_2764, new String(Character.toChars(0x2764))));

    /**
     * 把 text 中的表情字符都显示为 size 大小的表情图片
     */
    public static void addEmojis(Context context, Spannable text, int size) {
        if (text == null) {
            return;
        }
        for (EmojiconSpan old : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        String content = text.toString();
        for (Emojicon emojicon : emojicons) {
            String code = emojicon.getUnicode();
            int index = content.indexOf(code);
            while (index >= 0) {
                text.setSpan(new EmojiconSpan(context, emojicon.getResId(), size), index, index + code.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = content.indexOf(code, index + code.length());
            }
        }
    }
}
