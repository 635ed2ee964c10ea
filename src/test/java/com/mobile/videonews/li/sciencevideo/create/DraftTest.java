/*
 * Robolectric test of drafts kept on the device. A logged-in user fills the publish form's title
 * and saves it as a draft. A fresh CommonVideoListActivity then has to list the draft with its
 * draft button. Tapping that button must reopen the publish form with the same title. The server
 * is started in start(), and login happens inside the test.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static com.mobile.videonews.li.sciencevideo.create.Flow.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Drafts kept on the device: saved from the publish form, shown in my videos, resumed from there. */
public class DraftTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
        server();
    }

    @Test
    public void savedDraftShowsInMyVideosAndReopensTheForm() {
        login("13800000001");
        Activity form = PublishTest.publishForm();
        ((EditText) form.findViewById(R.id.et_activity_feedback_title)).setText("盐让冰化得更快");
        // The draft is saved only once the form's play icon shows.
        waitUntil(() -> form.findViewById(R.id.iv_commit_play).isShown());
        click(form.findViewById(R.id.tv_livideo_draft));
        // The form finishing marks the draft as saved.
        waitUntil(form::isFinishing);

        // Built fresh after the save, so the draft must come from storage and not from the
        // finished form.
        Activity mine = Robolectric.buildActivity(CommonVideoListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_list_common);
        try {
            // The first row may lack iv_draft_operate, so the null check comes before isShown.
            waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_draft_operate) != null
                    && list.getChildAt(0).findViewById(R.id.iv_draft_operate).isShown());
        } catch (AssertionError e) {
            // On timeout, fails with the row count and all visible texts to help find the cause.
            throw new AssertionError("rows " + list.getChildCount() + " " + texts(mine.getWindow().getDecorView()));
        }
        click(list.getChildAt(0).findViewById(R.id.iv_draft_operate));
        try {
            // peek leaves the intent in place, so Flow.next below can still take it.
            waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            // On timeout, fails with the latest toast, which may say why the draft did not reopen.
            throw new AssertionError("not reopened: " + ShadowToast.getTextOfLatestToast());
        }
        Activity resumed = Flow.next(mine);
        // The title typed before saving must come back in the resumed form.
        assertEquals("盐让冰化得更快", ((EditText) resumed.findViewById(R.id.et_activity_feedback_title)).getText().toString());
    }
}
