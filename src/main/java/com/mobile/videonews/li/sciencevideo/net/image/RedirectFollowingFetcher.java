/*
 * Replaces Fresco's default HTTP fetch with one that runs on a private pool of three threads and
 * follows redirects that change URL scheme, which HttpURLConnection does not follow by itself.
 * fetch submits a task that opens connections through openConnection2 and loops while the Location
 * header names a different scheme from the previous hop. The first response without such a
 * redirect is streamed to the callback.
 */
package com.mobile.videonews.li.sciencevideo.net.image;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RedirectFollowingFetcher extends HttpUrlConnectionNetworkFetcher {
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 20000;

    // thread pool with 3 threads max
    private static final int threadPoolSize = 3;
    private final ExecutorService executor = Executors
            .newFixedThreadPool(threadPoolSize);

    protected HttpURLConnection openConnection2(String url) throws IOException {
        // The second argument lists characters left unencoded, so an already-formed URL keeps its
        // separators and existing percent escapes.
        String encUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

        HttpURLConnection conn = (HttpURLConnection) new URL(encUrl)
                .openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestProperty("Referer", ApiRequests.getUrl(""));

        return conn;
    }

    @Override
    public void fetch(final HttpUrlConnectionNetworkFetchState fetchState,
                      final NetworkFetcher.Callback callback) {

        final Future<?> future = executor.submit(new Runnable() {
            public void run() {
                String prevUrl = fetchState.getUri().getScheme();
                String url = fetchState.getUri().toString();
                HttpURLConnection conn = null;
                try {
                    do {
                        conn = openConnection2(url);
                        url = conn.getHeaderField("Location");
                        String redirScheme = (url == null) ? null : Uri.parse(
                                url).getScheme();
                        // Example: an http image redirecting to https sets prevUrl to https and
                        // loops; if the https response has no Location, or one with the same
                        // scheme, its body is read.
                        if (url == null || redirScheme.equals(prevUrl)) {
                            // no redirect to another scheme left: read this response
                            InputStream is = conn.getInputStream();
                            // -1 tells Fresco the response length is unknown.
                            callback.onResponse(is, -1);
                            break;
                        }
                        prevUrl = redirScheme;
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } while (true);
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) never interrupts a running task; onCancellation is reported only
                // when the Future accepted the cancellation.
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }
        });
    }
}
