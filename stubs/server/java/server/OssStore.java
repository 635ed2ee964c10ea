package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.State.obj;

/**
 * Stand-in server, upload storage: hands out {bucket, endpoint, key} policies, signs the OSS SDK's
 * strings-to-sign, takes the SDK's PutObject and multipart calls (path style /bucket/key, or /key
 * when the bucket is in the host name), accepting only keys it issued and signatures it made, and
 * serves the stored files back by GET.
 */
class OssStore {

    private static final String ACCESS_ID = "STUBACCESSID";
    private static final byte[] SECRET = "stand-in-oss-secret".getBytes(StandardCharsets.UTF_8);

    private final StubServer srv;
    private final State s;
    private final Set<String> issued = new HashSet<>();
    private final Set<String> signatures = new HashSet<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Map<String, String> uploadKeys = new HashMap<>();
    final StorageServer storage = new StorageServer(this);
    String storageRoot = "";

    OssStore(StubServer srv) {
        this.srv = srv;
        this.s = srv.state;
    }

    void register() {
        srv.route("/image/getOssUploadPolicy", r -> {
            String format = r.p("format");
            if (!format.equals("jpg") && !format.equals("png")) {
                throw StubServer.fail("不支持的图片格式");
            }
            String type = r.p("objectType").isEmpty() ? "0" : r.p("objectType");
            return obj("data", policy(issueKey("img/" + type + "/" + s.newId("p") + "." + format)));
        });

        srv.route("/oss/signature", r -> {
            if (r.p("content").isEmpty()) {
                throw StubServer.fail("签名内容为空");
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            String sig = "OSS " + ACCESS_ID + ":" + Base64.getEncoder().encodeToString(
                    mac.doFinal(r.p("content").getBytes(StandardCharsets.UTF_8)));
            signatures.add(sig);
            return obj("data", sig);
        });
    }

    String issueKey(String key) {
        issued.add(key);
        return key;
    }

    JsonObject policy(String key) {
        return obj("bucket", State.BUCKET, "endpoint", storageRoot, "key", key);
    }

    void serve(HttpExchange ex, String rawPath) throws IOException {
        String path = StubServer.urlDecode(rawPath);
        String prefix = "/" + State.BUCKET + "/";
        String key = path.startsWith(prefix) ? path.substring(prefix.length()) : path.substring(1);
        Map<String, String> q = new HashMap<>();
        StubServer.parseQuery(ex.getRequestURI().getRawQuery(), q);
        String method = ex.getRequestMethod();
        synchronized (s) {
            // Reads need no signature in this stub, while OSS requires one unless the bucket
            // allows public reads.
            if (method.equals("GET") || method.equals("HEAD")) {
                get(ex, key);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Unlike OSS, which recomputes the signature from the request and the account secret,
            // this stub accepts only an Authorization header that exactly matches one it handed
            // out at /oss/signature.
            if (auth == null || !signatures.contains(auth)) {
                error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match");
                return;
            }
            if (!issued.contains(key)) {
                error(ex, 403, "AccessDenied", "No upload policy for this key");
                return;
            }
            byte[] body = StubServer.readAll(ex.getRequestBody());
            String uploadId = q.get("uploadId");
            if (method.equals("PUT") && uploadId == null) {
                s.storeFile(key, body, ex.getRequestHeaders().getFirst("Content-Type"));
                ok(ex, body, null);
            } else if (method.equals("POST") && q.containsKey("uploads")) {
                String id = s.newId("up");
                uploads.put(id, new TreeMap<>());
                uploadKeys.put(id, key);
                ok(ex, null, "<InitiateMultipartUploadResult><Bucket>" + State.BUCKET + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            } else if (uploadId == null || !uploads.containsKey(uploadId) || !key.equals(uploadKeys.get(uploadId))) {
                error(ex, 404, "NoSuchUpload", "The specified upload does not exist");
            } else if (method.equals("PUT")) {
                uploads.get(uploadId).put(Integer.parseInt(q.get("partNumber")), body);
                ok(ex, body, null);
            } else if (method.equals("DELETE")) {
                uploads.remove(uploadId);
                StubServer.send(ex, 204, null, null);
            } else {
                // complete: join the parts the body lists, in its order
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                // Parts are joined in whatever order the body lists them, and their ETags are
                // ignored; OSS checks each part's ETag and rejects parts that are not in ascending
                // order.
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (m.find()) {
                    byte[] part = uploads.get(uploadId).get(Integer.parseInt(m.group(1)));
                    if (part == null) {
                        error(ex, 400, "InvalidPart", "Part " + m.group(1) + " was not uploaded");
                        return;
                    }
                    all.write(part);
                }
                uploads.remove(uploadId);
                s.storeFile(key, all.toByteArray(), key.endsWith(".mp4") ? "video/mp4" : null);
                // The ETag here is the MD5 of the joined bytes, whereas OSS gives multipart
                // objects an ETag that is not the content MD5.
                ok(ex, null, "<CompleteMultipartUploadResult><Location>" + s.url(key) + "</Location><Bucket>" + State.BUCKET
                        + "</Bucket><Key>" + key + "</Key><ETag>" + etag(all.toByteArray()) + "</ETag></CompleteMultipartUploadResult>");
            }
        }
    }

    private void get(HttpExchange ex, String key) throws IOException {
        State.StoredFile f = s.files.get(key);
        if (f == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist");
            return;
        }
        byte[] bytes = f.bytes;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        // A suffix range such as bytes=-500 does not match this pattern and gets the whole file,
        // where OSS returns the last bytes.
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches() && Integer.parseInt(m.group(1)) < bytes.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            bytes = java.util.Arrays.copyOfRange(bytes, from, to + 1);
            status = 206;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", etag(f.bytes));
        StubServer.send(ex, status, f.type, bytes);
    }

    private void ok(HttpExchange ex, byte[] stored, String xml) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", s.newId("req"));
        if (stored != null) {
            ex.getResponseHeaders().set("ETag", etag(stored));
        }
        StubServer.send(ex, 200, xml == null ? null : "application/xml",
                xml == null ? null : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int status, String code, String msg) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", s.newId("req"));
        StubServer.send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + msg + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String etag(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
