/*
 * Robolectric tests of the video publish form, which publishForm builds as the recorder would open
 * it. It copies a sample clip into app storage and gives the shadow media retriever the clip's
 * duration and first frame, so the form can read the clip without a real decoder. One test leaves
 * the title empty and expects a toast, with the form still open. The other fills every field,
 * publishes while the base URL is unreachable to prove one draft is stored, then restores the stub
 * server, publishes again and finds the video first in the user's list.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.common.CommonVideoListActivity;
import com.mobile.videonews.li.sciencevideo.api.ApiEndpoints;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftContentProtocol;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;
import com.mobile.videonews.li.sciencevideo.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Publishing a recorded video: upload to the storage, waiting for review in my videos; the form's checks. */
public class PublishTest extends AppTest {

    @Before
    public void start() {
        // Both tests need the terms already agreed and the stub server running before any activity
        // is built.
        agreedBefore();
        server();
    }

    /** The publish form as the recorder opens it after a recording. */
    static Activity publishForm() {
        // The clip sits in the app's files dir so the form gets a real file path; REPLACE_EXISTING
        // lets repeated calls overwrite it.
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try {
            Files.copy(Paths.get("stubs/server/data/server-media/sample.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed copy fails the test at once rather than leaving the form without a clip.
            throw new AssertionError(e);
        }
        // The device decodes the clip: 12 s long, a frame at its start.
        DataSource source = DataSource.toDataSource(clip.getPath());
        // Metadata and frame are keyed by the DataSource built from this path, so a retriever
        // pointed at the same path finds them.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class);
        // The extras give a 720x1280 portrait size, the duration in whole seconds (12L, against
        // 12000 ms above), the clip path and source type "1".
        intent.putExtra(VideoUploadActivity.VIDEO_WIDTH_KEY, 720);
        intent.putExtra(VideoUploadActivity.VIDEO_HEIGHT_KEY, 1280);
        intent.putExtra("videoDuration", 12L);
        intent.putExtra(VideoUploadActivity.VIDEO_OUTPUT_KEY, clip.getPath());
        intent.putExtra(VideoUploadActivity.SOURCE_TYPE_KEY, "1");
        // setup() runs create, start and resume, so the form is visible and its views can be
        // clicked.
        return Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
    }

    @Test
    public void aVideoWithoutATitleIsRefused() {
        login("13800000001");
        // Only the description is set, so the title check is the one that fails.
        Activity form = publishForm();
        ((EditText) form.findViewById(R.id.et_activity_feedback_content)).setText("冰在室温下慢慢融化");
        click(form.findViewById(R.id.tv_livideo_publish));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // The form has to stay open so the user can add the title.
        assertFalse(form.isFinishing());
    }

    /**
     * Depth-first search for the first WheelView; for a leaf view the instanceof check in the loop
     * condition ends the loop at once, and null comes back when no descendant is a WheelView.
     */
    private static WheelView wheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the picker of this row and taps the wheel's middle item. */
    private static void pickFirst(Activity form, int row, int label) {
        // The picker is shown as a PopupWindow, so its wheel is reached through the application
        // shadow's latest popup, not through the form's views.
        click(form.findViewById(row));
        waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        WheelView wheel = wheel(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // A DOWN then an UP at the same instant at the wheel's centre acts as a tap on the middle
        // item rather than a drag.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
        }
        // A filled label is how the chosen value shows on the form.
        waitUntil(() -> ((TextView) form.findViewById(label)).getText().length() > 0);
    }

    @Test
    public void aFilledFormIsUploadedAndWaitsForReviewInMyVideos() {
        // The returned login id is reused below as the suffix of the draft record key.
        String me = login("13800000001");
        Activity form = publishForm();
        // Waits for the form to finish showing the clip before any field is filled.
        waitUntil(() -> form.findViewById(R.id.iv_commit_play).isShown());
        ((EditText) form.findViewById(R.id.et_activity_feedback_title)).setText("盐让冰化得更快");
        ((EditText) form.findViewById(R.id.et_activity_feedback_content)).setText("盐降低了冰的熔点");
        pickFirst(form, R.id.rl_risk_warning, R.id.tv_risk);
        pickFirst(form, R.id.rl_clazz, R.id.tv_clazz);
        click(form.findViewById(R.id.rl_knowledge_point));
        // Knowledge points are chosen in a separate activity, saved there and then left to return
        // to the form.
        Activity picker = Flow.next(form);
        Flow.tap(picker, "物态变化");
        click(picker.findViewById(R.id.tv_knowledge_save));
        Flow.returnTo(form, picker);

        // offline the upload fails, and the form stays kept as a draft
        ApiEndpoints.baseUrls = new String[]{"http://127.0.0.1:1/portal-sci"};
        // Nothing listens on port 1 of the loopback address, so this publish attempt fails.
        click(form.findViewById(R.id.tv_livideo_publish));
        // The button is enabled again once the failed attempt has ended.
        waitUntil(() -> form.findViewById(R.id.tv_livideo_publish).isEnabled());
        // Exactly one draft is stored under "Paike_PAGE_" plus the logged-in user's id.
        assertEquals(1, ((DraftContentProtocol) DbRecordCache.loadRecord("Paike_PAGE_" + me, DraftContentProtocol.class)).getData().size());
        // server() brings the stub server back, so the same tap now publishes and the form
        // finishes.
        server();
        click(form.findViewById(R.id.tv_livideo_publish));
        waitUntil(form::isFinishing);
        // my videos: the seed's four and, newest first, the new one, waiting for review; it opens on tap
        Activity mine = Robolectric.buildActivity(CommonVideoListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_list_common);
        waitUntil(() -> list.getChildCount() == 5);
        // Row 0 is the newest, so tapping its cover opens the video just published.
        click(list.getChildAt(0).findViewById(R.id.sd_card_pic));
        Activity detail = Flow.next(mine);
        // The detail screen shows the title typed into the form.
        waitUntil(() -> Flow.shows(detail, "盐让冰化得更快"));
    }
}
