package com.mobile.videonews.li.sciencevideo;

import android.app.Dialog;
import android.view.View;

import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The run: starts the backend stand-in, launches the app from its launcher activity under
 * Robolectric, agrees to the privacy terms as a user would, opens each tab and writes a picture of
 * each screen to target/screens/. Not part of the tests: {@code mvn test -Dtest=AppRun}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_select, R.id.main_tab_activity,
            R.id.main_tab_idea, R.id.main_tab_mine};

    @Test
    public void run() {
        System.out.println("backend stand-in: " + AppTestSupport.server().getBaseUrl());
        MainActivity main = AppTestSupport.launch().get();
        AppTestSupport.screenshot(main, "0-splash");
        System.out.println("opened " + main.getClass().getName() + " with the splash");
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog
                || !main.isSplashShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AgreementDialog) {
            AppTestSupport.screenshot(dialog.getWindow().getDecorView(), "1-agreement");
            System.out.println("opened the privacy agreement, agreeing");
            dialog.findViewById(R.id.btn_h_right).performClick();
            AppTestSupport.allowRequestedPermissions(main);
        }
        AppTestSupport.waitUntil(() -> !main.isSplashShowing());
        for (int i = 0; i < TABS.length; i++) {
            View tab = main.findViewById(TABS[i]);
            tab.performClick();
            AppTestSupport.settle(1500);
            String name = (i + 2) + "-tab-" + main.getResources().getResourceEntryName(TABS[i]);
            AppTestSupport.screenshot(main, name);
            System.out.println("opened tab " + ((android.widget.TextView) tab).getText() + ": target/screens/" + name + ".png");
        }
    }
}
