/*
 * Opens the comments panel of the first home-feed video and checks each action against the
 * server's comment list. openComments logs in, waits for the feed and the seeded comments, and
 * stores the activity and NormalCommentFrag in fields. row(), write() and option() use those
 * fields, so each test must call openComments first. write() opens the input fragment from a given
 * button, types and submits. serverComments() flattens comments and their replies from the server,
 * and find() picks one by its text. Each test checks the server after a UI action and, where the
 * screen matters, the panel as well.
 */
package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.AppTestSupport;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.mine.ReportInformAty;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.frag.comment.NormalCommentFrag;
import com.mobile.videonews.li.sciencevideo.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.sciencevideo.frag.main.MainFragV2;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The comments panel of a video: list, post, reply, praise, delete own, report. */
public class CommentsTest extends AppTest {

    private MainActivity main;
    private NormalCommentFrag comments;

    /** Starts logged in and opens the comments of the home feed's first video (c1). */
    private View openComments(String phone) {
        // Starts the app with the given phone number logged in.
        main = WatchSupport.startLoggedIn(phone);
        MainFragV2 home = WatchSupport.fragment(main, MainFragV2.class);
        RecyclerView feed = home.getView().findViewById(R.id.recycler_frag_detail);
        // The first card must show its title before its comment button is tapped.
        waitUntil(() -> WatchSupport.shows(feed, "水的三态变化"));
        feed.getLayoutManager().getChildAt(0).findViewById(R.id.layout_comment).performClick();
        // The panel is ready only once a NormalCommentFrag sits in the comment frame.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_comment_id) instanceof NormalCommentFrag);
        comments = (NormalCommentFrag) main.getSupportFragmentManager().findFragmentById(R.id.frame_comment_id);
        // A seeded comment showing means the list has loaded from the server.
        waitUntil(() -> WatchSupport.shows(comments.getView(), "讲得很清楚，学生很喜欢"));
        return comments.getView();
    }

    /** The comment row (the RecyclerView's child) that shows this text. */
    private View row(String text) {
        // Only the rows currently laid out are searched. A row scrolled out of view is not found,
        // and the method throws AssertionError.
        RecyclerView list = comments.getView().findViewById(R.id.recycler_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (WatchSupport.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void write(View opener, String text) {
        // Settles before the tap that opens the input.
        settle(600);
        opener.performClick();
        InputNoPicFrag input = null;
        // The input fragment is a child of the comments fragment. The loop does not stop at a
        // match, so if several exist, the last one is used.
        for (androidx.fragment.app.Fragment f : comments.getChildFragmentManager().getFragments()) {
            if (f instanceof InputNoPicFrag) {
                input = (InputNoPicFrag) f;
            }
        }
        EditText edit = input.getView().findViewById(R.id.et_emojicon);
        edit.setText(text);
        // The submit button sends the typed text.
        input.getView().findViewById(R.id.tv_submite_new).performClick();
    }

    /**
     * The latest popup must be showing. Its entry is found by label and tapped.
     */
    private void option(String label) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        WatchSupport.tap(menu.getContentView(), label);
        // Idling runs the entry's handler, so a follow-up popup, such as a confirmation, becomes
        // the latest one for the next option() call.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Every comment and reply of the content, as the server holds them. */
    static List<CommentInfo> serverComments(String contId) {
        // Fetches the comment list of the content through the app's own request and waits for the
        // answer.
        CommentReplyListProtocol got = AppTestSupport.answer(callback -> ApiRequests.getCommentList(null, contId, callback));
        List<CommentInfo> all = new ArrayList<>();
        // Each reply is appended right after its parent. A null reply list adds nothing.
        for (CommentInfo c : got.getData()) {
            all.add(c);
            if (c.getReplyList() != null) {
                all.addAll(c.getReplyList());
            }
        }
        return all;
    }

    /**
     * Returns the first entry whose content equals the text, or null. Because the call runs on the
     * given text, entries with null content are simply skipped.
     */
    static CommentInfo find(List<CommentInfo> list, String content) {
        for (CommentInfo c : list) {
            if (content.equals(c.getContent())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void postReplyPraiseAndDeleteOwnComment() {
        View panel = openComments("13800000012");

        // The panel's send button opens the input for a new top-level comment.
        write(panel.findViewById(R.id.tv_comment_send), "冰化成水要吸热");
        // The comment is checked on the server first, then on the panel once the list refreshes.
        waitUntil(() -> find(serverComments("c1"), "冰化成水要吸热") != null);
        waitUntil(() -> WatchSupport.shows(panel, "冰化成水要吸热"));

        write(row("水蒸气是看不见的吧？").findViewById(R.id.tv_comment_reply), "对，看见的白气是小水滴");
        waitUntil(() -> find(serverComments("c1"), "对，看见的白气是小水滴") != null);
        // The reply must be stored under m3, the server id of the comment it answers.
        assertEquals("m3", find(serverComments("c1"), "对，看见的白气是小水滴").getParentId());

        settle(600);
        row("水蒸气是看不见的吧？").findViewById(R.id.click_favor).performClick();
        // Praise times arrive as a string here, so the check compares with "1".
        waitUntil(() -> "1".equals(find(serverComments("c1"), "水蒸气是看不见的吧？").getPraiseTimes()));

        settle(600);
        // The more button of one's own comment opens a menu. The two option() calls tap its delete
        // entry, then the confirmation.
        row("冰化成水要吸热").findViewById(R.id.click_more).performClick();
        option("删除");
        option("确定");
        waitUntil(() -> find(serverComments("c1"), "冰化成水要吸热") == null);
    }

    @Test
    public void emptyCommentIsRefusedAndOthersCommentIsReported() {
        View panel = openComments("13800000012");
        // The server count before the attempt is the baseline for the check below.
        int before = serverComments("c1").size();
        // A whitespace-only text must be refused as empty.
        write(panel.findViewById(R.id.tv_comment_send), "   ");
        // Waits for the toast the refusal shows.
        settle(500);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, serverComments("c1").size());

        settle(600);
        // On another user's comment, the more menu offers reporting instead of deleting.
        row("讲得很清楚，学生很喜欢").findViewById(R.id.click_more).performClick();
        option("举报");
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportInformAty.class.getName(), report.getComponent().getClassName());
        // The report screen receives m1, the id of the reported comment, and the comment type.
        assertEquals("m1", report.getStringExtra("objectId"));
        assertEquals(ReportInformAty.TYPE_COMMENT, report.getStringExtra("objectType"));
    }
}
