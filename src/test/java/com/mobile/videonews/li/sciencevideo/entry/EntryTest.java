/*
 * Robolectric tests of ways into the app from outside. started() drains the application's queue of
 * started activities until it finds an intent for the wanted class. A test can therefore ignore
 * launches it does not care about, but skipped intents are lost. Push clicks reach MiPushAty as a
 * JSON body: with MainActivity running, the target screen opens directly; otherwise StartActivity
 * is started with StartAppType 3, and start() carries that intent through MainActivity past the
 * splash. Links, LinkedME parameters and WeChat messages use a "type|id" form that AppRouter
 * routes to screens.
 */
package com.mobile.videonews.li.sciencevideo.entry;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.agreedBefore;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.launch;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.microquation.linkedme.android.util.LinkProperties;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.BuildConfig;
import com.mobile.videonews.li.sciencevideo.act.StartActivity;
import com.mobile.videonews.li.sciencevideo.act.WelcomeAty;
import com.mobile.videonews.li.sciencevideo.act.detail.ActivityDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.TagActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.VideoDetailActivity;
import com.mobile.videonews.li.sciencevideo.act.linkedme.MiddleActivity;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.push.MiPushAty;
import com.mobile.videonews.li.sciencevideo.bean.ThirdMessageBean;
import com.mobile.videonews.li.sciencevideo.act.compilation.CollectionDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.sciencevideo.act.detail.PersonalHomeActivity;
import com.mobile.videonews.li.sciencevideo.act.detail.SelectListDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.TopicDetailAty;
import com.mobile.videonews.li.sciencevideo.act.detail.WebTitleStyleAty;
import com.mobile.videonews.li.sciencevideo.act.idea.IdeaDetailActivity;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.net.request.ClientInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;
import com.mobile.videonews.li.sciencevideo.util.PushUtils;
import com.mobile.videonews.li.sciencevideo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ways into the app from outside: push clicks, app links, LinkedME and WeChat. */
public class EntryTest extends AppTest {

    /** A new process has no activities; earlier tests' activities are closed. */
    @Before
    public void freshStack() {
        for (Activity activity : SwipeBackHelper.a()) {
            activity.finish();
        }
        server();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next started activity of that class, skipping others; null when none was started. */
    static Intent started(Class<?> type) {
        // Each getNextStartedActivity call removes that intent from the queue; intents with no
        // component, such as implicit ones, are skipped as well.
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private static ActivityController<MiPushAty> clickPush(String body) {
        Intent push = new Intent(app(), MiPushAty.class).putExtra("body", body);
        ActivityController<MiPushAty> controller = Robolectric.buildActivity(MiPushAty.class, push).setup();
        // Idling lets MiPushAty's posted work start its target before the test looks at the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Follows StartActivity's intent into MainActivity and past the splash. */
    private static ActivityController<MainActivity> start(Intent startIntent) {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, startIntent).setup();
        // Robolectric only records started activities, so after giving StartActivity time to hand
        // over, the test builds MainActivity itself from the captured intent.
        settle(600);
        Intent main = started(MainActivity.class);
        assertNotNull(main);
        start.destroy();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Returning only after the splash lets a caller's checks see what MainActivity does once
        // it is gone.
        waitUntil(() -> !controller.get().isSplashShowing());
        return controller;
    }

    @Test
    public void pushTokenIsReportedOnceTheDeviceIsActive() {
        agreedBefore();
        ActivityController<MainActivity> main = launch();
        // APP_IS_ACTIVE in shared prefs is the flag the push registration is checked against.
        waitUntil(() -> SharedPrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false));
        // what the app's start does once the terms are agreed
        LiVideoApplication.getInstance().initSocialSdk();
        // The server's push record is looked up under the hashed IMEI, or "anonymous" when that is
        // null.
        String device = ClientInfo.getInstance().getHashedImei() == null ? "anonymous" : ClientInfo.getInstance().getHashedImei();
        // Local status and server record must both agree: push enabled, and this device's token
        // held under its key.
        waitUntil(() -> PushUtils.getPushStatus() == PushUtils.STATUS_ENABLED
                && server().holds("push", device, PushUtils.getDeviceToken()));
        // turned off in the settings, the token is withdrawn
        PushUtils.disablePush();
        waitUntil(() -> !server().holds("push", device, PushUtils.getDeviceToken()));
        // MainActivity is taken through pause, stop and destroy in order before the test ends.
        main.pause().stop().destroy();
    }

    @Test
    public void newVersionShowsTheWelcomeWhichActivatesTheDevice() {
        agreedBefore();
        // Storing one less than the current version code (N-1 against N) makes this start count as
        // the first after an update, so the welcome is due.
        SharedPrefsHelper.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", BuildConfig.VERSION_CODE - 1);
        ActivityController<MainActivity> main = launch();
        waitUntil(() -> !main.get().isSplashShowing());
        // The welcome intent is taken from the queue and built by hand; setting it up is enough to
        // store the current version code, as the next assert checks.
        ActivityController<WelcomeAty> welcome = Robolectric.buildActivity(WelcomeAty.class, started(WelcomeAty.class)).setup();
        assertEquals(BuildConfig.VERSION_CODE, SharedPrefsHelper.getInstance().getInt("CURRENT_SHOW_WELCOME_CODE", 0));
        waitUntil(() -> SharedPrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false));
        // back does not skip it; the end of the video closes it
        welcome.get().onBackPressed();
        assertTrue(!welcome.get().isFinishing());
        // Calling onCompletion as the player would at the video's end is what finishes the
        // welcome.
        welcome.get().onCompletion(null);
        assertTrue(welcome.get().isFinishing());
        welcome.destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void pushOpensItsScreenOverRunningMain() {
        agreedBefore();
        ActivityController<MainActivity> main = launch();
        waitUntil(() -> !main.get().isSplashShowing());
        // Drains any video detail the launch itself started, so the next lookup finds only the one
        // the push started.
        started(VideoDetailActivity.class);

        // The custom field "1|c2" means type 1 with id c2, and type 1 opens the video detail, as
        // eachForwardTypeOpensItsScreen also shows.
        ActivityController<MiPushAty> push = clickPush("{\"body\":{\"custom\":\"1|c2\"}}");
        Intent detail = started(VideoDetailActivity.class);
        assertEquals("c2", detail.getStringExtra("contId"));
        // MiPushAty only forwards, then finishes.
        assertTrue(push.get().isFinishing());
        push.destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void pushRestartsTheAppWhenMainIsGone() {
        agreedBefore();
        ActivityController<MiPushAty> push = clickPush("{\"body\":{\"custom\":\"1|c3\"}}");
        // With no MainActivity alive, the push starts StartActivity instead, marked with
        // StartAppType 3, the same value the WeChat path uses.
        Intent restart = started(StartActivity.class);
        assertEquals(3, restart.getIntExtra("StartAppType", 0));
        push.destroy();

        // Following the start intent through the splash must still end at the pushed video c3.
        ActivityController<MainActivity> main = start(restart);
        assertEquals("c3", started(VideoDetailActivity.class).getStringExtra("contId"));
        main.pause().stop().destroy();
    }

    @Test
    public void malformedPushOpensNothing() {
        // A body that is not JSON gives an error toast and no started activity, yet MiPushAty
        // still finishes.
        ActivityController<MiPushAty> push = clickPush("1|c1");
        assertEquals("打开应用异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(push.get().isFinishing());
        push.destroy();
    }

    @Test
    public void appLinkOpensItsScreenAfterTheSplash() {
        agreedBefore();
        // The custom scheme uses the same type|id form: type 10 opens the tag screen with id t1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sciencevideolink://10|t1"));
        ActivityController<MainActivity> main = start(link);
        assertEquals("t1", started(TagActivity.class).getStringExtra("tagId"));
        main.pause().stop().destroy();
    }

    @Test
    public void linkedMeLinkIsRouted() {
        LinkProperties properties = new LinkProperties();
        // The "cont" control parameter uses type|id too: type 6 opens an activity detail with id
        // a1.
        properties.addControlParameter("cont", "6|a1");
        Intent intent = new Intent(app(), MiddleActivity.class).putExtra("lmLinkProperties", properties);
        ActivityController<MiddleActivity> middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup();
        assertEquals("a1", started(ActivityDetailAty.class).getStringExtra("activityId"));
        assertTrue(middle.get().isFinishing());
        middle.destroy();
    }

    @Test
    public void weChatMessageStartsTheAppWithIt() {
        // The controller is built but not set up; onReq is called directly on its instance.
        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class);
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        // The link rides in the message's ext field; its id c4 reaches StartActivity inside a
        // ThirdMessageBean under the "ThridMessageBean" extra.
        req.message.messageExt = "sciencevideolink://1|c4";
        wx.get().onReq(req);
        Intent restart = started(StartActivity.class);
        assertEquals(3, restart.getIntExtra("StartAppType", 0));
        ThirdMessageBean bean = (ThirdMessageBean) restart.getSerializableExtra("ThridMessageBean");
        assertEquals("c4", bean.getId());
        assertTrue(wx.get().isFinishing());
    }

    @Test
    public void eachForwardTypeOpensItsScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pair is a forward type and the screen it must start; the id passed is "x" plus the
        // type, e.g. "x10" for the tag screen.
        Object[][] routes = {{"1", VideoDetailActivity.class}, {"2", IdeaDetailActivity.class},
                {"3", PersonalHomeActivity.class}, {"6", ActivityDetailAty.class}, {"7", WebTitleStyleAty.class},
                {"8", TopicDetailAty.class}, {"10", TagActivity.class}, {"11", CollectionDetailAty.class},
                {"12", SelectListDetailAty.class}};
        for (Object[] route : routes) {
            AppRouter.openLinkWithParams(from, (String) route[0], "", "", "x" + route[0], false, false, "");
            // The type in the failure message names the route that broke.
            assertNotNull("type " + route[0], started((Class<?>) route[1]));
        }
        // links: in the app's web page (open type 0) or in the browser
        AppRouter.openLinkWithParams(from, "4", "0", "http://example.org/a", "", false, false, "");
        assertNotNull(started(ChainManuscriptAty.class));
        // Type 5 with open type 1 leaves the app: the started intent carries the url as its data.
        AppRouter.openLinkWithParams(from, "5", "1", "http://example.org/b", "", false, false, "");
        assertEquals("http://example.org/b", shadowOf(app()).getNextStartedActivity().getDataString());
        // another app's link that no app on the device handles falls back to the url
        AppRouter.openLinkWithParams(from, "34", "1", "http://example.org/c", "otherapp://open", false, false, "");
        assertEquals("http://example.org/c", shadowOf(app()).getNextStartedActivity().getDataString());
        // a WeChat mini program opens nothing here: WeChat is not installed
        AppRouter.openLinkWithParams(from, "31", "", "", "gh_0", false, false, "");
        // an unknown type opens nothing
        AppRouter.openLinkWithParams(from, "99", "", "", "x", false, false, "");
        // This one null check covers both the mini program and the unknown type, since neither may
        // start anything.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
