/*
 * Robolectric tests of choosing a video from the gallery that the recorder's gallery button opens.
 * start() copies a sample mp4 into DCIM/Camera and stubs the media store to answer only the
 * external video uri with one 12 s row. gallery() goes from the recorder to the gallery, and
 * pickFirst taps the only row and opens the crop screen. One test expects a refusal when nothing
 * is picked. The other follows the pick through cropping to the upload form and checks that the
 * file path survives.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.shows;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.qupai.alicrop.AliyunVideoCrop;
import com.mobile.videonews.li.sciencevideo.qupai.quimports.MediaSelectAty;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Picking a video from the gallery, from the recorder's gallery button, and cropping it. */
public class MediaPickTest extends AppTest {
    /**
     * Set in start(); its path is compared with what the upload form receives.
     */
    private File video;

    @Before
    public void start() throws IOException {
        agreedBefore();
        server();
        login("13800000001");
        RecordTest.deviceStorage();
        // A 12 s video in the camera folder, as the media store lists it.
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/salt.mp4");
        // Creates DCIM/Camera first, because Files.copy needs the parent to exist.
        video.getParentFile().mkdirs();
        // The path is relative to the working directory; REPLACE_EXISTING lets a rerun copy over a
        // file left from before.
        Files.copy(new File("stubs/server/data/server-media/sample.mp4").toPath(), video.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        MatrixCursor store = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION});
        // Values follow the column order above; the duration of 12000 ms is what the grid shows as
        // 0:12.
        store.addRow(new Object[] {7, video.getPath(), "salt", "video/mp4", 1700000000L, 720, 1280, "cam", "Camera", 12000});
        // Any uri other than the external video one gets null, so only videos are listed.
        Flow.mediaStore((uri, columns) -> uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? store : null);
    }

    /** The gallery, opened from the recorder's gallery button. */
    private static MediaSelectAty gallery() {
        Activity recorder = Flow.open(from -> AppRouter.startVideoRecord(from, "0"));
        click(recorder.findViewById(R.id.icon_default));
        return Flow.next(recorder);
    }

    /** Taps the gallery's first video and opens the crop screen it asks for. */
    private static AliyunVideoCrop pickFirst(MediaSelectAty gallery) {
        RecyclerView grid = gallery.findViewById(R.id.recy_gallery_media);
        // Exactly one row is expected, since the store holds one video.
        waitUntil(() -> grid.getChildCount() == 1);
        // On failure, the message gives the grid's texts.
        assertTrue(Flow.texts(grid), shows(grid.getChildAt(0), "0:12"));
        click(grid.getChildAt(0).findViewById(R.id.sd_card_pic));
        return Flow.next(gallery);
    }

    @Test
    public void goingOnWithNothingPickedIsRefused() {
        MediaSelectAty gallery = gallery();
        click(gallery.findViewById(R.id.btn_next_step));
        // The refusal shows as a toast, and no screen may be started.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void aPickedVideoGoesThroughTheCropScreenToThePublishForm() {
        AliyunVideoCrop crop = pickFirst(gallery());
        // The crop screen gets the 12000 ms duration from the store row as video_duration.
        assertEquals(12000, crop.getIntent().getIntExtra("video_duration", 0));
        click(crop.findViewById(R.id.next));
        // peek does not consume the intent, so Flow.next can still start it.
        waitUntil(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Activity form = Flow.next(crop);
        assertTrue(form instanceof VideoUploadActivity);
        // The upload form receives the path of the file the store listed.
        assertEquals(video.getPath(), form.getIntent().getStringExtra(VideoUploadActivity.VIDEO_OUTPUT_KEY));
    }
}
