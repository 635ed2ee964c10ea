/*
 * Calls ApiRequests directly and blocks on each reply. Answer records either the result or the
 * error code and message and then sets done, and await polls until done is set. The tests cover
 * SMS login, where only the code StubServer issued for the number is accepted, paging through
 * nextUrl, a comment posted after login showing up in the list, and a refused connection reported
 * as the connect error.
 */
package com.mobile.videonews.li.sciencevideo.api;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.server;
import static com.mobile.videonews.li.sciencevideo.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.person.ContListProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import org.junit.Test;

import server.StubServer;

/** Requests as the app makes them (ApiRequests, AuthRequest, RequestHandle) against the backend stand-in. */
public class ApiRequestsTest extends AppTest {

    /**
     * Holds one callback outcome. code stays null on success, which the tests use as the success
     * check.
     */
    static class Answer<T> extends ResultCallback<T> {
        T result;
        String code;
        String msg;
        boolean done;

        @Override
        public void onResult(T t) {
            result = t;
            done = true;
        }

        @Override
        public void onError(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    /**
     * If neither callback ever fires, waitUntil fails on its time-out.
     */
    private static <T> Answer<T> await(Answer<T> answer) {
        waitUntil(() -> answer.done);
        return answer;
    }

    /**
     * Requests a code, then checks the code the server issued and asserts success. The comment
     * test depends on this to post as a logged-in user.
     */
    private static void login(StubServer server, String phone) {
        await(ApiRequestsTest.<BaseProtocol>sent(phone));
        Answer<LoginProtocol> ok = new Answer<>();
        ApiRequests.checkVerCode(phone, server.getSmsCode(phone), 1, ok);
        assertNull(await(ok).code);
    }

    /**
     * Only sends the request; the caller awaits it. The type parameter is chosen by the caller
     * through an explicit witness.
     */
    private static <T> Answer<T> sent(String phone) {
        Answer<T> answer = new Answer<>();
        ApiRequests.getVerCode(phone, 1, answer);
        return answer;
    }

    @Test
    public void smsLoginAcceptsOnlyTheIssuedCode() {
        StubServer server = server();
        String phone = "13900000011";
        assertNull(await(ApiRequestsTest.<BaseProtocol>sent(phone)).code);
        String code = server.getSmsCode(phone);
        assertNotNull(code);

        Answer<LoginProtocol> wrong = new Answer<>();
        // Builds a wrong code of the same length by changing only the first character: "123456"
        // becomes "223456", and "523456" becomes "123456".
        ApiRequests.checkVerCode(phone, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1), 1, wrong);
        // A rejected code must come back through onError with a code other than "1", and msg must
        // carry a reason.
        assertNotEquals("1", await(wrong).code);
        assertNotNull(wrong.msg);

        Answer<LoginProtocol> right = new Answer<>();
        ApiRequests.checkVerCode(phone, code, 1, right);
        assertNull(await(right).code);
        // On success, the login data echoes the phone number.
        assertEquals(phone, right.result.getData().getMobile());
    }

    @Test
    public void listsPageThroughNextUrl() {
        server();
        Answer<ContListProtocol> first = new Answer<>();
        ApiRequests.getContListByUrl("/content/videoList", first);
        ContListProtocol page = await(first).result;
        assertFalse(page.getContList().isEmpty());
        // The first request used a relative path, but nextUrl comes back absolute.
        assertTrue(page.getNextUrl().startsWith("http"));

        Answer<ContListProtocol> second = new Answer<>();
        ApiRequests.getContListByUrl(page.getNextUrl(), second);
        // Only the first item of the second page is compared against every item of the first page,
        // which is enough to show that paging moved on.
        ListContInfo next = await(second).result.getContList().get(0);
        for (ListContInfo info : page.getContList()) {
            assertNotEquals(info.getContId(), next.getContId());
        }
    }

    @Test
    public void postedCommentIsListed() {
        StubServer server = server();
        login(server, "13900000012");
        Answer<BaseProtocol> posted = new Answer<>();
        // Posts text to content c2. The comment list for c2 is then searched for the same text.
        ApiRequests.addComment(1, "c2", null, null, "冰为什么浮在水上", posted);
        assertNull(await(posted).code);

        Answer<CommentReplyListProtocol> list = new Answer<>();
        ApiRequests.getCommentList(null, "c2", list);
        boolean found = false;
        for (CommentInfo info : await(list).result.getData()) {
            // |= keeps found true once any row matches, so the position of the comment does not
            // matter.
            found |= "冰为什么浮在水上".equals(info.getContent());
        }
        assertTrue(found);
    }

    @Test
    public void refusedConnectionGivesTheConnectError() {
        server();
        // Port 1 on loopback refuses connections. Replacing baseUrls points this request at it.
        ApiEndpoints.baseUrls = new String[]{"http://127.0.0.1:1/portal-sci"};
        Answer<BaseProtocol> answer = new Answer<>();
        ApiRequests.getLoading(answer);
        // A refused connection reaches onError with "-10086" and the localized net_connect_error
        // text, not as an exception.
        assertEquals("-10086", await(answer).code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_connect_error), answer.msg);
    }
}
