/*
 * Builds one OkHttp request from a URL, its parameters or JSON body, and headers from the
 * application's HttpConfig, sends it on a shared client, and parses the reply into clazz. execute
 * runs the call on OkHttp's threads and posts onStart, then onResponse or onFailure followed by
 * onFinish, to the main thread, each checking the canceled flag when it runs. executeSync blocks
 * and returns the result or null. All instances share the client and an in-memory cookie list,
 * which the client's cookie jar fills from responses and reads for requests and which getCookies
 * also exposes.
 */
package com.mobile.videonews.li.sdk.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一次网络请求。pageType为请求方式：0 GET，1 POST表单，2 POST JSON（setBody）。
 * 返回内容由Gson解析为clazz，依次调用invalidate()、operateData()，再在主线程回调onResponse，
 * 出错时回调onFailure。
 */
public class RequestHandle<T extends BaseProtocol> {

    /**
     * Any pageType other than GET, or POST_JSON with a body, is sent as a POST form.
     */
    public static final int GET = 0;
    public static final int POST_FORM = 1;
    public static final int POST_JSON = 2;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once on first use by getClient and shared by every request.
     */
    private static OkHttpClient client;
    private static final Gson gson = new Gson();
    /**
     * Carries callbacks from OkHttp's threads to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 后台把登录会话放在cookie(SID)里，保存在内存中，随后的请求带上 */
    private static final List<Cookie> cookies = new ArrayList<>();

    protected int pageType;
    protected String servletName;
    protected Class<T> clazz;
    /**
     * May be null, in which case onResponse and onFailure deliver nothing.
     */
    protected ResultCallback handler;
    /**
     * Set from the last response read; it stays 0 when no response arrived, so a network error
     * reports "0" and an HTTP 404 reports "404".
     */
    protected int statusCode;

    /**
     * setParams swaps a null map for an empty one, so this is never null.
     */
    private Map<String, String> params = new HashMap<>();
    private String body;
    /**
     * Set by execute or executeSync so that cancel can stop the call in flight.
     */
    private Call call;
    /**
     * Written by cancel on any thread and read by the posted runnables on the main thread.
     */
    private volatile boolean canceled;

    public RequestHandle(int pageType, String servletName, Class<T> clazz, ResultCallback handler) {
        this.pageType = pageType;
        this.servletName = servletName;
        this.clazz = clazz;
        this.handler = handler;
    }

    protected static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                            // Guarded by the list itself, since responses arrive on OkHttp's
                            // threads.
                            synchronized (cookies) {
                                for (Cookie cookie : list) {
                                    for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                                        Cookie old = it.next();
                                        // A new cookie replaces any stored one with the same name,
                                        // domain and path, so a renewed session cookie does not
                                        // pile up.
                                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                                && old.path().equals(cookie.path())) {
                                            it.remove();
                                        }
                                    }
                                    cookies.add(cookie);
                                }
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            return cookiesFor(url);
                        }
                    })
                    .build();
        }
        return client;
    }

    /** 未过期且适用于url的cookie；过期的(如登出时Max-Age=0)在此丢弃 */
    private static List<Cookie> cookiesFor(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (cookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    /**
     * 适用于url的cookie，Set-Cookie格式，供同步到WebView的CookieManager
     */
    public static List<String> getCookies(String url) {
        List<String> result = new ArrayList<>();
        // A null or unparsable URL gives an empty list.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl != null) {
            for (Cookie cookie : cookiesFor(httpUrl)) {
                result.add(cookie.toString());
            }
        }
        return result;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 取消请求，之后不再回调
     */
    public void cancel() {
        // The flag is set before the call is canceled, so runnables already posted see it and skip
        // their callbacks.
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 发送前回调
     */
    public void onRequest(Request request, int requestType) {
    }

    public void onResponse(T response, int requestType) {
        if (handler != null) {
            handler.onResult(response);
        }
    }

    public void onFailure(Call call, Exception e, int requestType) {
        if (handler != null) {
            handler.onError(String.valueOf(statusCode), e.getMessage());
        }
    }

    private Request buildRequest() {
        // HttpUrl.parse returns null for a null name, which is parsed as empty, and for any URL
        // that is not http or https; then no request is built.
        HttpUrl url = HttpUrl.parse(servletName == null ? "" : servletName);
        if (url == null) {
            return null;
        }
        Request.Builder builder = new Request.Builder();
        if (pageType == GET) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are dropped rather than sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        } else if (pageType == POST_JSON && body != null) {
            builder.url(url).post(RequestBody.create(JSON, body));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        }
        // Headers are fetched from the application for each request, so changes apply to the next
        // one; header replaces any earlier value of the same name.
        BaseApplication app = BaseApplication.getInstance();
        Map<String, String> headers = app == null ? null : app.getHttpConfig().getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * 读取并解析返回内容，失败时抛出异常
     */
    private T parse(Response response) throws IOException {
        // The status is stored before the success check so that onFailure can report it.
        statusCode = response.code();
        // The body is read in full before the check, and a missing body counts as empty text.
        String text = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + statusCode);
        }
        // Gson gives null for empty text, which becomes the empty response failure.
        T protocol = gson.fromJson(text, clazz);
        if (protocol == null) {
            throw new IOException("empty response");
        }
        // invalidate runs before operateData, both on the thread that read the response, so both
        // are done before any callback sees the result.
        protocol.invalidate();
        protocol.operateData();
        return protocol;
    }

    /**
     * 异步执行，结果在主线程回调
     */
    public void execute() {
        final Request request = buildRequest();
        // A bad URL is still reported asynchronously, through onFailure and onFinish.
        if (request == null) {
            deliverFailure(null, new IllegalArgumentException("bad url: " + servletName));
            return;
        }
        // onRequest runs on the caller's thread before anything is sent.
        onRequest(request, pageType);
        if (handler != null) {
            // onStart is posted, so it runs after execute has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        handler.onStart();
                    }
                }
            });
        }
        call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The IOException is wrapped so deliverFailure takes any Exception; the message
                // onError receives is then the cause's class name and message.
                deliverFailure(c, new Exception(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                final T result;
                try {
                    // Parsing and the protocol hooks run here on OkHttp's thread, not on the main
                    // thread.
                    result = parse(response);
                } catch (Exception e) {
                    deliverFailure(c, e);
                    return;
                } finally {
                    // The response is closed in every case, including a parse failure.
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canceled) {
                            // Qualified so it reaches this class's onResponse rather than the
                            // enclosing Callback's.
                            RequestHandle.this.onResponse(result, pageType);
                            // onFinish follows only a delivered result or failure, so a canceled
                            // request gets neither.
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步执行，失败时返回null
     */
    public T executeSync() {
        Request request = buildRequest();
        if (request == null) {
            return null;
        }
        onRequest(request, pageType);
        call = getClient().newCall(request);
        // try-with-resources closes the response.
        try (Response response = call.execute()) {
            return parse(response);
        } catch (Exception e) {
            // HTTP errors, parse errors and network errors all give null; statusCode still holds
            // the last code read, if there was one.
            return null;
        }
    }

    /**
     * Failures are always posted to the main thread, even when raised there; c is null for a bad
     * URL.
     */
    private void deliverFailure(final Call c, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    onFailure(c, e, pageType);
                    finish();
                }
            }
        });
    }

    private void finish() {
        if (handler != null) {
            handler.onFinish();
        }
    }
}
