package com.mobile.videonews.li.sciencevideo.entry;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.net.image.RedirectFollowingFetcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The poster of a home-feed video, with its cover from the server and its QR code, saved to the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxxhdpi")
public class PosterTest extends AppTest {

    @Test
    public void drawsThePosterAndSavesItToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = ShareTest.home();
        // Fresco keeps fetched bytes in native memory and transcodes with native code by default; the
        // JVM has neither library, so a fetch dies unreported on a pipeline thread. The app's fetcher
        // with Java-heap buffers and Java code instead:
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setNetworkFetcher(new RedirectFollowingFetcher())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);

        ShareTest.shareMenu(main).findViewById(R.id.ll_ppw_share_sixth).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        SimpleDraweeView preview = poster.findViewById(R.id.img_playbill);
        waitUntil(() -> preview.getController() != null);
        poster.findViewById(R.id.ll_ppw_share_fourth).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        boolean cover = false;
        for (int p : pixels) {
            cover |= near(p, 0x1E88E5); // the seed picture of c1
        }
        assertTrue(cover);
        // the QR code leads to c1's share page
        String qrCode = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                image.getWidth(), image.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.TRY_HARDER, true)).getText();
        assertEquals(server().getBaseUrl() + "/page/cont-c1.html?st=8", qrCode);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
        assertEquals(app.getString(R.string.pic_save_success), ShadowToast.getTextOfLatestToast());
    }

    /** Whether a pixel of the saved JPEG is this colour, give or take its compression. */
    private static boolean near(int pixel, int rgb) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }
}
