/*
 * Tests a report opened through AppRouter as u2. A submit without a reason is refused with a toast
 * and leaves the screen open. After the first reason is chosen, the server accepts the report, a
 * success toast shows and the screen finishes.
 */
package com.mobile.videonews.li.sciencevideo.account;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.login;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static com.mobile.videonews.li.sciencevideo.account.MineTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reporting a content needs a reason, then the server takes it. */
public class ReportTest extends AppTest {

    @Test
    public void reportNeedsReasonThenIsSent() {
        agreedBefore();
        login("13800000002");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is only the context that the report screen is started from and read back
        // with next.
        AppRouter.startReport(from, "1", "c1");
        Activity report = next(from);
        report.findViewById(R.id.tv_report_commit).performClick();
        // The refusal toast appears right after the tap, with no wait, and the screen stays open.
        assertEquals(report.getString(R.string.should_choice_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        report.findViewById(R.id.ll_report_reason1).performClick();
        report.findViewById(R.id.tv_report_commit).performClick();
        // The success toast comes after the server answers, so the test waits for it before
        // waiting for the finish.
        waitUntil(() -> report.getString(R.string.report_aty_reason_sucess).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(report::isFinishing);
    }
}
