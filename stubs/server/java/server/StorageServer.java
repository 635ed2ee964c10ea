/*
 * Serves the storage port by parsing each socket request into an Exchange, handing it to OssStore,
 * and then closing the connection.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server, storage port: a plain socket HTTP/1.1 server in front of OssStore. The OSS SDK reads
 * reply headers such as "Content-Type" by their exact spelling, while the JDK's HttpServer rewrites
 * header names ("Content-type"); here the replies carry the names as OssStore sets them. One request
 * a connection.
 */
class StorageServer {

    private final OssStore oss;
    private ServerSocket socket;

    StorageServer(OssStore oss) {
        this.oss = oss;
    }

    /** Starts on a free loopback port and returns its root URL. */
    String start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket conn = socket.accept();
                    Thread t = new Thread(() -> serve(conn), "stub-storage");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-storage-accept");
        accept.setDaemon(true);
        accept.start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void serve(Socket conn) {
        try (Socket c = conn) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = readLine(in).split(" ");
            Headers headers = new Headers();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            String length = headers.getFirst("Content-Length");
            byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
            new DataInputStream(in).readFully(body);
            Exchange ex = new Exchange(request[0], URI.create(request[1]), headers, body, c.getOutputStream());
            try {
                oss.serve(ex, ex.getRequestURI().getRawPath());
            } catch (Exception e) {
                e.printStackTrace();
                StubServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /** One request's exchange: the reply's header names are written as they were set. */
    private static class Exchange extends HttpExchange {

        private final String method;
        private final URI uri;
        private final Headers request;
        private final byte[] body;
        private final OutputStream out;
        private final Map<String, String> spelled = new HashMap<>();
        private final Headers response = new Headers() {
            @Override
            public void set(String key, String value) {
                spelled.put(key.toLowerCase(Locale.ROOT), key);
                super.set(key, value);
            }
        };
        private int code = -1;

        Exchange(String method, URI uri, Headers request, byte[] body, OutputStream out) {
            this.method = method;
            this.uri = uri;
            this.request = request;
            this.body = body;
            this.out = out;
        }

        @Override
        public void sendResponseHeaders(int code, long length) throws IOException {
            this.code = code;
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append("\r\n");
            for (Map.Entry<String, List<String>> h : response.entrySet()) {
                for (String value : h.getValue()) {
                    head.append(spelled.getOrDefault(h.getKey().toLowerCase(Locale.ROOT), h.getKey()))
                            .append(": ").append(value).append("\r\n");
                }
            }
            // Both 0 and -1 become Content-Length 0 here, while the JDK HttpServer takes 0 as a
            // chunked body of any length and -1 as no body.
            head.append("Content-Length: ").append(Math.max(length, 0)).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        }

        @Override
        public Headers getRequestHeaders() {
            return request;
        }

        @Override
        public Headers getResponseHeaders() {
            return response;
        }

        @Override
        public URI getRequestURI() {
            return uri;
        }

        @Override
        public String getRequestMethod() {
            return method;
        }

        @Override
        public InputStream getRequestBody() {
            return new ByteArrayInputStream(body);
        }

        @Override
        public OutputStream getResponseBody() {
            return out;
        }

        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public String getProtocol() {
            return "HTTP/1.1";
        }

        /**
         * Does nothing, unlike the JDK exchange, which closes the request and response streams.
         * Here the socket is closed when serve returns.
         */
        @Override
        public void close() {
        }

        /**
         * Gives null, where the JDK HttpServer returns the exchange's context. The address and
         * attribute methods below likewise return null, and setAttribute and setStreams ignore
         * their arguments.
         */
        @Override
        public HttpContext getHttpContext() {
            return null;
        }

        @Override
        public InetSocketAddress getRemoteAddress() {
            return null;
        }

        @Override
        public InetSocketAddress getLocalAddress() {
            return null;
        }

        @Override
        public Object getAttribute(String name) {
            return null;
        }

        @Override
        public void setAttribute(String name, Object value) {
        }

        @Override
        public void setStreams(InputStream in, OutputStream out) {
        }

        @Override
        public HttpPrincipal getPrincipal() {
            return null;
        }
    }
}
