package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;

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

/** Publishing a recorded video: the form's checks. */
public class PublishTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
        server();
    }

    /** The publish form as the recorder opens it after a recording. */
    static Activity publishForm() {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try {
            Files.copy(Paths.get("stubs/server/data/server-media/sample.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The device decodes the clip: 12 s long, a frame at its start.
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class);
        intent.putExtra(VideoUploadActivity.VIDEO_WIDTH_KEY, 720);
        intent.putExtra(VideoUploadActivity.VIDEO_HEIGHT_KEY, 1280);
        intent.putExtra("videoDuration", 12L);
        intent.putExtra(VideoUploadActivity.VIDEO_OUTPUT_KEY, clip.getPath());
        intent.putExtra(VideoUploadActivity.SOURCE_TYPE_KEY, "1");
        return Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
    }

    @Test
    public void aVideoWithoutATitleIsRefused() {
        login("13800000001");
        Activity form = publishForm();
        ((EditText) form.findViewById(R.id.et_activity_feedback_content)).setText("冰在室温下慢慢融化");
        click(form.findViewById(R.id.tv_livideo_publish));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
