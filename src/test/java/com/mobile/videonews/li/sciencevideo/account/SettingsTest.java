/*
 * Drives the settings screen against the test server. It seeds a file in the image cache folder,
 * checks the size the screen shows and that it clears through the confirm popup. It checks that
 * the push switch is written to AppSettings and read back by a fresh screen, and that the about-us
 * row opens a web page. Each test starts from openSettings.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static com.mobile.videonews.li.sciencevideo.account.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.setting.AboutUsAty;
import com.mobile.videonews.li.sciencevideo.act.setting.SettingAty;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (image cache, push switch) and about us. */
public class SettingsTest extends AppTest {

    /**
     * The agreement and the server are set up before buildActivity, because setup() runs the
     * screen's lifecycle at once, and whatever it reads or requests then must already be in place.
     */
    private static SettingAty openSettings() {
        agreedBefore();
        server();
        return Robolectric.buildActivity(SettingAty.class).setup().get();
    }

    @Test
    public void imageCacheIsMeasuredAndCleared() throws Exception {
        // The folder is the SD card path plus SampleVideo/image, which is the folder the screen is
        // expected to measure.
        File images = new File(StoragePaths.getSdCardPath() + File.separator + "SampleVideo" + File.separator + "image");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "cached.jpg"))) {
            // 2048 zero bytes should be shown as "2.00KB": 2048 / 1024 = 2, printed with two
            // decimals.
            out.write(new byte[2048]);
        }
        SettingAty settings = openSettings();
        TextView size = settings.findViewById(R.id.tv_clear_text);
        // The label is polled rather than asserted once, so the check passes whenever the size is
        // filled in.
        waitUntil(() -> "2.00KB".equals(size.getText().toString()));

        settings.findViewById(R.id.rl_clear_text).performClick();
        // The clear row opens a PopupWindow, and the latest one known to the application shadow is
        // taken as the confirm dialog. Its view tagged with Integer 1 is tapped as the confirming
        // choice.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewWithTag(1).performClick();
        waitFor(settings, "清除成功");
        // After the success message, the same label must drop to "0B".
        waitUntil(() -> "0B".equals(size.getText().toString()));
    }

    @Test
    public void pushSwitchIsKeptForTheNextVisit() {
        SettingAty settings = openSettings();
        Switch push = settings.findViewById(R.id.sw_push);
        // Push starts switched on for a fresh install.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(AppSettings.getInstance().isCanPush());

        // A second screen instance can only show the switch off if the choice was stored, not
        // merely held by the first screen.
        SettingAty again = Robolectric.buildActivity(SettingAty.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.sw_push)).isChecked());
    }

    @Test
    public void aboutUsShowsTheAboutPageFromTheConfig() {
        SettingAty settings = openSettings();
        settings.findViewById(R.id.rl_about_us).performClick();
        // The screen the settings screen started last is started and is expected to be AboutUsAty.
        AboutUsAty about = next(settings);
        WebView page = about.findViewById(R.id.wv_common_html);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Only the path ending is checked, so the host may vary. The loaded URL is the failure
        // message.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/page/about-us.html"));
    }
}
