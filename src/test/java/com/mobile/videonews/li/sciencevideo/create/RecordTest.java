/*
 * Robolectric tests of the recorder. record() gives the device a mounted primary storage volume,
 * opens the recorder through the app's route, taps record to start, advances the main looper's
 * clock by the chosen length, taps again to stop, then taps done. An 11-second recording must
 * start the publish form with a non-empty clip and its length in seconds. A 3-second one must be
 * refused with a toast and start nothing.
 */
package com.mobile.videonews.li.sciencevideo.create;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.create.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.qupai.upload.VideoUploadActivity;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.time.Duration;

/** Recording a video, then going on to the publish form with the recording. */
public class RecordTest extends AppTest {

    @Before
    public void start() {
        agreedBefore();
        server();
        login("13800000001");
    }

    /** The device's own storage, with 400 MB free. */
    static void deviceStorage() {
        File root = Environment.getExternalStorageDirectory();
        // registerStats takes total, free and available blocks; at Robolectric's default 4096-byte
        // block size, 100000 available blocks is 409,600,000 bytes, about 400 MB.
        ShadowStatFs.registerStats(root, 200000, 100000, 100000);
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        // Registered as a mounted primary volume, so the recorder sees the device storage it
        // writes to.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root, "device",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP are sent as separate events at (1,1) inside the button, so its touch
        // handling sees each step of a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Opens the recorder from its route, records for this long and taps "done". */
    private static Activity record(Duration length) {
        deviceStorage();
        Activity recorder = Flow.open(from -> AppRouter.startVideoRecord(from, "0"));
        // Idling runs the recorder's posted setup before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        View button = recorder.findViewById(R.id.record_btn);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // idleFor advances the looper clock, and that is how the recording's length is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(length);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        click(recorder.findViewById(R.id.complete_btn));
        // The extra 100 ms lets work posted after "done" run, such as starting the next activity
        // or showing a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return recorder;
    }

    @Test
    public void aRecordingGoesOnToThePublishForm() {
        Activity form = Flow.next(record(Duration.ofSeconds(11)));
        assertTrue(form instanceof VideoUploadActivity);
        File clip = new File(form.getIntent().getStringExtra(VideoUploadActivity.VIDEO_OUTPUT_KEY));
        assertTrue(clip.getPath(), clip.length() > 0);
        // The duration extra is in whole seconds: 11 for an 11-second recording.
        assertEquals(11L, form.getIntent().getLongExtra("videoDuration", 0));
    }

    @Test
    public void aRecordingUnderTenSecondsIsRefused() {
        Activity recorder = record(Duration.ofSeconds(3));
        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
        // With nothing started, the recorder stays in place.
        assertNull(shadowOf(recorder).getNextStartedActivity());
    }
}
