/*
 * Tests private messages and feedback as u2. The test sends a chat to u3 from u3's personal home
 * and then finds it in the conversation list. Feedback is checked for its length rule, for showing
 * up in history, and for refusal when nobody is logged in. Screens that AppRouter opens are
 * started from a bare host Activity and built with next. find and showsStart walk the view tree
 * depth-first, children in index order, and stop at the first hit. Unlike Screens.shows, they
 * ignore visibility.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.act.setting.SuggestAndFeedbackAty;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Private messages; feedback and its history. */
public class MessagesTest extends AppTest {

    /** The first view of this type under the root (with this text when text is not null). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The text is compared only when it is not null. That comparison casts root to TextView,
        // so a non-null text needs a TextView type, or the cast throws.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Children are searched in index order, so the first match in depth-first order wins; null
        // means no match anywhere.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a TextView under the root shows a text that starts with this prefix. */
    private static boolean showsStart(View root, String prefix) {
        // Visibility is not checked here. This matches a conversation row whose text begins with
        // the sent message.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsStart(((ViewGroup) root).getChildAt(i), prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void chatOpenedFromPersonalHomeAppearsInConversationList() {
        agreedBefore();
        login("13800000002");
        // A bare Activity serves only as the context that AppRouter starts screens from and that
        // next reads the started intent from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openPersonalHome(from, false, 2, "u3");
        Activity home = next(from);
        // the header's own name (her videos show it sooner): the header then holds her data
        waitUntil(() -> AppTestSupport.shows(home.findViewById(R.id.rl_userinfo), "化学实验室"));
        // The send-message button on u3's home opens the chat, which must show her name before
        // anything is typed.
        home.findViewById(R.id.ll_send_msg).performClick();
        Activity chat = next(home);
        waitFor(chat, "化学实验室");
        View root = chat.getWindow().getDecorView();
        // The chat's first EditText takes the message, and the button labelled 发送 sends it.
        find(root, EditText.class, null).setText("老师好，想请教一个实验");
        find(root, Button.class, "发送").performClick();

        // The same host opens the conversation list, so next(from) returns the list rather than
        // the earlier home screen.
        AppRouter.openPrivateChatList(from);
        Activity list = next(from);
        waitUntil(() -> showsStart(list.getWindow().getDecorView(), "老师好，想请教一个实验"));
    }

    @Test
    public void feedbackFromSettingsShowsInHistory() {
        agreedBefore();
        login("13800000002");
        SettingAty settings = Robolectric.buildActivity(SettingAty.class).setup().get();
        settings.findViewById(R.id.rl_help_feed).performClick();
        SuggestAndFeedbackAty form = next(settings);
        EditText content = form.findViewById(R.id.et_activity_report_content);
        ((EditText) form.findViewById(R.id.et_activity_report_phone)).setText("13800000002");
        content.setText("好");
        form.findViewById(R.id.tv_report_commit).performClick();
        // One character is below the 2–800 range. The toast is checked right after the tap, with
        // no wait.
        assertEquals("输入内容必须是2-800字", ShadowToast.getTextOfLatestToast());

        content.setText("视频加载有点慢");
        // With valid content and a phone number, the form finishes and starts the history screen,
        // which must show the sent text.
        form.findViewById(R.id.tv_report_commit).performClick();
        waitUntil(form::isFinishing);
        waitFor(next(form), "视频加载有点慢");
    }

    @Test
    public void feedbackNeedsLogin() {
        agreedBefore();
        SettingAty settings = Robolectric.buildActivity(SettingAty.class).setup().get();
        // Without a login, the feedback row finishes the settings screen at once and shows the
        // login toast.
        settings.findViewById(R.id.rl_help_feed).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("请先登陆再进行吐槽", ShadowToast.getTextOfLatestToast());
    }
}
