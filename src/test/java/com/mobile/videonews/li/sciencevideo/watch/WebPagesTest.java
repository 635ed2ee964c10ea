/*
 * Drives the app's web screens under Robolectric against the test server. Helpers find a screen's
 * WebView by walking its view tree, build the activity the router just started, fetch a URL's body
 * and read the WebView's last loaded URL. The tests open the agreement page, a link page and a web
 * article through AppRouter, then compare loaded URLs with the server's base URL and check the
 * served text. The comment test calls the JavaScript bridge directly, submits the native input,
 * and expects the result both loaded back as a javascript: URL and stored on the server.
 */
package com.mobile.videonews.li.sciencevideo.watch;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.sciencevideo.act.detail.WebTitleStyleAty;
import com.mobile.videonews.li.sciencevideo.act.main.MainActivity;
import com.mobile.videonews.li.sciencevideo.act.setting.CommonWebViewAty;
import com.mobile.videonews.li.sciencevideo.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.sciencevideo.jsbridge.JsBridge;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The link page, the web article (and a comment from it) and the agreement page, served by the server. */
public class WebPagesTest extends AppTest {

    /**
     * Depth-first search that returns the first WebView found, the root included; it gives null
     * when the tree has none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes the next intent the source started, asserts its target class, and builds that activity
     * through setup(); with no started intent, getComponent() on null throws NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the whole body as UTF-8, and try-with-resources closes the stream. An unreachable URL
     * makes openStream throw, which fails the test.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The last page (not script) the WebView was asked to load. */
    static String loaded(Activity page) {
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void agreementPageComesFromTheServer() throws Exception {
        MainActivity main = WatchSupport.startLoggedIn(null);
        AppRouter.openWebView(main, "用户协议", "User_agreement");
        CommonWebViewAty page = next(main, CommonWebViewAty.class);
        // The WebView may be asked to load after setup returns, so the test waits for the first
        // load before comparing.
        waitUntil(() -> loaded(page) != null);
        // The name User_agreement resolves to the server's user-agreement page under its base URL.
        assertEquals(server().getBaseUrl() + "/page/user-agreement.html", loaded(page));
        assertTrue(fetch(loaded(page)).contains("用户协议"));
    }

    @Test
    public void linkPageLoadsAndAForeignHostGetsNoNativeCalls() throws Exception {
        MainActivity main = WatchSupport.startLoggedIn("13800000016");
        String url = server().getBaseUrl() + "/page/article-1.html";
        AppRouter.openLinkContent(main, url, null, false);
        ChainManuscriptAty page = next(main, ChainManuscriptAty.class);
        // This waits for exactly this URL, not just any load, so an earlier or different load
        // cannot pass it.
        waitUntil(() -> url.equals(loaded(page)));
        assertTrue(fetch(url).contains("家庭小实验图文合集"));
        // a bottom-bar slot that this menu gives no action is ignored
        page.findViewById(R.id.layout_btn1).performClick();
        // the stand-in's host is not on the bridge's list: the login is not handed to the page
        WebView web = webView(page.getWindow().getDecorView());
        // Robolectric's WebView fetches nothing, so the screen's WebViewClient never reaches
        // onPageFinished by itself; calling it here runs its after-load step.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Any script that step loaded would now be the last loaded URL, so a value without the
        // javascript: prefix shows that none was issued.
        assertFalse(loaded(page).startsWith("javascript:"));
    }

    /** Opens the web article i3 as a list tap does and waits for its author bar. */
    static WebTitleStyleAty openArticle() {
        MainActivity main = WatchSupport.startLoggedIn("13800000016");
        ListContInfo article = new ListContInfo();
        article.setContId("i3");
        // Forward type 7 routes this content to WebTitleStyleAty, as next() asserts below.
        article.setForwardType("7");
        AppRouter.openContentList(main, article, "main_page", null, 0, false);
        WebTitleStyleAty page = next(main, WebTitleStyleAty.class);
        // the author bar is native, the article itself is the server's page
        waitUntil(() -> WatchSupport.shows(page.getWindow().getDecorView(), "物理老师王"));
        return page;
    }

    @Test
    public void webArticleShowsItsAuthorAndPage() {
        WebTitleStyleAty page = openArticle();
        // The article screen loads the same server page, article-1, that the link test opens
        // directly.
        assertEquals(server().getBaseUrl() + "/page/article-1.html", loaded(page));
    }

    @Test
    public void commentWrittenFromTheArticlePageReachesTheServerAndThePage() {
        WebTitleStyleAty page = openArticle();
        WebView web = webView(page.getWindow().getDecorView());
        // a page of the bridge's own hosts (nothing is fetched here), so the page's calls are heard
        web.loadUrl("https://www.sitea.example/article");
        // androidScienceVideoJS is the name under which the screen registered its bridge. The
        // shadow hands back that object, so the test can call its method as page script would.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("androidScienceVideoJS");
        // The JSON names the content the comment belongs to; the next wait expects this call to
        // open the native comment input in frame_comment_id.
        bridge.inputComment("{\"postId\":\"i3\"}");
        // The input fragment is added asynchronously, so the test polls the container until it
        // holds an InputNoPicFrag.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.frame_comment_id) instanceof InputNoPicFrag);
        View input = page.getSupportFragmentManager().findFragmentById(R.id.frame_comment_id).getView();
        ((EditText) input.findViewById(R.id.et_emojicon)).setText("图文步骤很清楚");
        input.findViewById(R.id.tv_submite_new).performClick();
        // The submit result returns to the page as a javascript:inputResult(...) load, and the
        // next line checks that it carries the comment text.
        waitUntil(() -> loaded(page).startsWith("javascript:inputResult("));
        assertTrue(loaded(page).contains("图文步骤很清楚"));
        // This checks that the comment was stored: the server's comment list for i3 must hold the
        // same text.
        assertNotNull(CommentsTest.find(CommentsTest.serverComments("i3"), "图文步骤很清楚"));
        // the input closes by itself and the article stays
        waitUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.frame_comment_id) == null);
        assertFalse(page.isFinishing());
    }
}
