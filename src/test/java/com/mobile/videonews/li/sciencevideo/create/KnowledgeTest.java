/*
 * Robolectric tests of the knowledge-point picker opened from the publish form. The picker loads
 * its points from the test server, and text typed into the search box filters the list. Save
 * returns the choice to the form in the result intent as knowledgeName and knowledgeId. A name
 * typed by hand that matches no point comes back with an empty id.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static com.mobile.videonews.li.sciencevideo.create.Flow.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;

import org.junit.Before;
import org.junit.Test;

/** Picking a knowledge point for the video being published. */
public class KnowledgeTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
        server();
        login("13800000001");
    }

    @Test
    public void typingFiltersTheListAndAPickedPointGoesBackToTheForm() {
        Activity form = PublishTest.publishForm();
        click(form.findViewById(R.id.rl_knowledge_point));
        Activity picker = Flow.next(form);
        // Waits for the server's list to load before filtering.
        waitUntil(() -> shows(picker, "静电"));
        ((EditText) picker.findViewById(R.id.et_edit_search)).setText("光");
        // Typing 光 hides 静电, while points with 光 anywhere stay, at the start as in 光的反射 or in the
        // middle as in 植物光合作用.
        waitUntil(() -> !shows(picker, "静电"));
        assertTrue(shows(picker, "光的反射"));
        assertTrue(shows(picker, "植物光合作用"));
        Flow.tap(picker, "光的折射");
        click(picker.findViewById(R.id.tv_knowledge_save));
        // Passes the picker's result back to the form, which then shows the chosen name.
        Flow.returnTo(form, picker);
        assertEquals("光的折射", ((TextView) form.findViewById(R.id.tv_knowledge_point)).getText().toString());
        // kp3 is the id the test server gives to 光的折射.
        assertEquals("kp3", org.robolectric.Shadows.shadowOf(picker).getResultIntent().getStringExtra("knowledgeId"));
    }

    @Test
    public void aTypedNameThatIsNoPointGoesBackWithoutAnId() {
        Activity form = PublishTest.publishForm();
        click(form.findViewById(R.id.rl_knowledge_point));
        Activity picker = Flow.next(form);
        waitUntil(() -> shows(picker, "静电"));
        // Picks a real point first, then types over the search box; the typed text, not the tapped
        // point, decides the result.
        Flow.tap(picker, "静电");
        ((EditText) picker.findViewById(R.id.et_edit_search)).setText("静电感应");
        click(picker.findViewById(R.id.tv_knowledge_save));
        // The id comes back as an empty string, not null.
        assertEquals("", org.robolectric.Shadows.shadowOf(picker).getResultIntent().getStringExtra("knowledgeId"));
        assertEquals("静电感应", org.robolectric.Shadows.shadowOf(picker).getResultIntent().getStringExtra("knowledgeName"));
    }
}
