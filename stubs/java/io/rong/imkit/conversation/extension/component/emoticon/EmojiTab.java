package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for RongCloud IMKit's emoji tab (an IM service, not rebuilt): a row of emoji, each
 * tap inserting one into the input.
 */
public class EmojiTab implements IEmoticonTab {
    private static final String[] EMOJI = {"😀", "😂", "😊", "😍", "👍", "👏", "🙏", "🎉"};

    @Override
    public View obtainTabPager(Context context, final EditText input) {
        LinearLayout row = new LinearLayout(context);
        for (final String emoji : EMOJI) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(22);
            item.setPadding(12, 8, 12, 8);
            item.setOnClickListener(v -> input.getText().insert(Math.max(0, input.getSelectionStart()), emoji));
            row.addView(item);
        }
        return row;
    }
}
