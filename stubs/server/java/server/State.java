/*
 * Holds a server's whole state in memory, loaded once by load from a JSON seed resource: the
 * config and pages objects are kept, every other top-level array except relations becomes a row
 * table (minutes "ago" turn into absolute times, startDays/finishDays into formatted dates),
 * relation strings become keys stamped with the load time, and image and video entries become
 * stored files. Rows are found by linear scans, and relations are "kind|a|b" keys whose insertion
 * order lets ends list newest first. The *Out methods build response objects from rows on each
 * call, recounting comments, votes and praises each time. The actor field must be set before
 * published and replies run, since they hide items by it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in server's state, in memory: every top-level array of the seed file becomes a table
 * of JSON rows (users, contents, comments, tags, ...); relations (follow, praise, vote, ...) are
 * "kind|a|b" entries; stored files (seed images it draws, the seed video, uploads) are kept by
 * key. The *Out methods build the JSON shapes the app's protocol classes parse.
 */
class State {

    static final String BUCKET = "sci-upload";

    String root = "";
    JsonObject config;
    JsonObject pages;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Relations "kind|a|b" with the time they were made. */
    final Map<String, Long> rel = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> deviceSessions = new HashMap<>();
    /** When a user last opened each message list ("userId|list"), for the unread marks. */
    final Map<String, Long> readAt = new HashMap<>();
    /** Who the request being answered is from (user id, else device), for hidden items. */
    String actor = "";
    private int seq = 1000;

    static class StoredFile {
        byte[] bytes;
        String type;
        int width;
        int height;
    }

    static State load(String resource) {
        State s = new State();
        try (InputStream in = State.class.getResourceAsStream(resource)) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            s.config = seed.getAsJsonObject("config");
            s.pages = seed.getAsJsonObject("pages");
            long now = System.currentTimeMillis();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray() || e.getKey().equals("relations")) {
                    continue;
                }
                List<JsonObject> rows = s.table(e.getKey());
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    JsonObject row = el.getAsJsonObject();
                    // seed times are relative: "ago" minutes before now
                    if (row.has("ago")) {
                        row.addProperty("time", now - row.remove("ago").getAsLong() * 60000L);
                    }
                    for (String f : new String[]{"start", "finish"}) {
                        if (row.has(f + "Days")) {
                            row.addProperty(f + "Time", date(now + row.remove(f + "Days").getAsLong() * 86400000L, "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                    rows.add(row);
                }
            }
            for (JsonElement r : seed.getAsJsonArray("relations")) {
                s.rel.put(r.getAsString(), now);
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
                s.files.put(e.getKey(), drawImage(Integer.decode(e.getValue().getAsString())));
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("videos").entrySet()) {
                try (InputStream v = State.class.getResourceAsStream(e.getValue().getAsString())) {
                    StoredFile f = new StoredFile();
                    f.bytes = StubServer.readAll(v);
                    f.type = "video/mp4";
                    f.width = 64;
                    f.height = 36;
                    s.files.put(e.getKey(), f);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + resource, e);
        }
        return s;
    }

    /** A solid 320x180 PNG in the given colour, written by hand (signature, IHDR, IDAT, IEND). */
    static StoredFile drawImage(int rgb) throws Exception {
        int w = 320;
        int h = 180;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        StoredFile f = new StoredFile();
        f.bytes = png.toByteArray();
        f.type = "image/png";
        f.width = w;
        f.height = h;
        return f;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Stores an uploaded object, reading an image's size from its PNG or JPEG header. */
    void storeFile(String key, byte[] b, String type) {
        StoredFile f = new StoredFile();
        f.bytes = b;
        f.type = type == null ? "application/octet-stream" : type;
        ByteBuffer buf = ByteBuffer.wrap(b);
        if (b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            f.width = buf.getInt(16);
            f.height = buf.getInt(20);
        }
        for (int i = 2; b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && i + 9 < b.length; ) {
            int marker = b[i + 1] & 0xff;
            if (marker >= 0xc0 && marker <= 0xc3) {
                f.height = buf.getShort(i + 5) & 0xffff;
                f.width = buf.getShort(i + 7) & 0xffff;
                break;
            }
            i += 2 + (buf.getShort(i + 2) & 0xffff);
        }
        files.put(key, f);
    }

    // ---------------------------------------------------------------- tables and relations

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    JsonObject get(String table, String field, String value, String what) {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw StubServer.fail(what + "不存在");
        }
        return row;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows newest first by their "time". */
    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        return out;
    }

    boolean has(String kind, String a, String b) {
        return rel.containsKey(kind + "|" + a + "|" + b);
    }

    /** Adds or removes a relation; returns whether it changed. */
    boolean set(String kind, String a, String b, boolean on) {
        String key = kind + "|" + a + "|" + b;
        return on ? rel.put(key, System.currentTimeMillis()) == null : rel.remove(key) != null;
    }

    /** The other ends of a relation: b for a given a (side 1), or a for a given b (side 2), newest first. */
    List<String> ends(String kind, String id, int side) {
        List<String> out = new ArrayList<>();
        for (String r : rel.keySet()) {
            String[] p = r.split("\\|");
            if (p[0].equals(kind) && p[side].equals(id)) {
                out.add(p[3 - side]);
            }
        }
        Collections.reverse(out);
        return out;
    }

    long readAt(String userId, String list) {
        return readAt.getOrDefault(userId + "|" + list, 0L);
    }

    void markRead(String userId, String list) {
        readAt.put(userId + "|" + list, System.currentTimeMillis());
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String f) {
        try {
            return Long.parseLong(str(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(JsonObject o, String f) {
        try {
            return Double.parseDouble(str(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void inc(JsonObject o, String f, long by) {
        o.addProperty(f, num(o, f) + by);
    }

    static List<String> list(JsonObject o, String f) {
        List<String> out = new ArrayList<>();
        if (o.has(f) && o.get(f).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(f)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** Builds a JSON object from name/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static long parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date. */
    static String ago(long time) {
        long min = (System.currentTimeMillis() - time) / 60000L;
        if (min < 1) {
            return "刚刚";
        } else if (min < 60) {
            return min + "分钟前";
        } else if (min < 24 * 60) {
            return min / 60 + "小时前";
        } else if (min < 7 * 24 * 60) {
            return min / (24 * 60) + "天前";
        }
        return date(time, "yyyy-MM-dd");
    }

    // ---------------------------------------------------------------- output shapes

    /** Public URL of a stored key or of a /page/ path (an absolute URL stays as it is). */
    String url(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key == null ? "" : key;
        } else if (key.startsWith("/page/")) {
            return root + StubServer.BASE_PATH + key;
        }
        return root + "/" + BUCKET + "/" + key;
    }

    JsonObject image(String key) {
        StoredFile f = files.get(key);
        return obj("imageId", Math.abs(key.hashCode() % 100000), "url", url(key), "width", f == null ? 320 : f.width,
                "height", f == null ? 180 : f.height, "bucket", BUCKET, "filePath", key, "summary", "");
    }

    JsonObject share(String title, String summary, String page, String imageKey) {
        String url = root + StubServer.BASE_PATH + "/page/" + page + ".html";
        return obj("title", title, "summary", summary, "url", url, "logo", url(imageKey), "imageUrl", url(imageKey), "content", summary);
    }

    JsonObject user(String userId) {
        JsonObject u = find("users", "userId", userId);
        return u != null && !u.has("destroyed") ? u : null;
    }

    JsonObject userOut(JsonObject u, JsonObject viewer) {
        if (u == null) {
            return null;
        }
        String id = str(u, "userId");
        boolean self = viewer != null && id.equals(str(viewer, "userId"));
        JsonObject o = obj("userId", id, "nickname", str(u, "nickname"), "logo", url(str(u, "logo")),
                "bgImage", url(str(u, "bgImage")), "mobile", self ? str(u, "mobile") : "", "sex", str(u, "sex"),
                "ageRange", str(u, "ageRange"), "birthday", str(u, "birthday"), "area", str(u, "area"),
                "signature", str(u, "signature"), "isAuth", num(u, "isAuth"), "authIntro", str(u, "authIntro"),
                "level", str(u, "level"), "appType", str(u, "appType"), "mail", str(u, "mail"),
                "followStatus", viewer != null && has("follow", str(viewer, "userId"), id) ? 1 : 0,
                "currentIntegral", num(u, "integral"),
                "societyIdMap", self && u.has("society") ? u.get("society") : new JsonObject(),
                "shareInfo", share(str(u, "nickname"), str(u, "signature"), "user-" + id, str(u, "logo")));
        JsonObject counts = myData(id);
        for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    JsonObject myData(String userId) {
        int praised = 0;
        for (String r : rel.keySet()) {
            String[] p = r.split("\\|");
            if (p[0].equals("praise") && userId.equals(str(find("contents", "contId", p[2]), "userId"))) {
                praised++;
            }
        }
        return obj("followNums", ends("follow", userId, 1).size(), "fansNums", ends("follow", userId, 2).size(),
                "praiseNums", praised, "collectNums", ends("tag", userId, 1).size());
    }

    List<JsonElement> usersOut(List<String> ids, JsonObject viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = user(id);
            if (u != null) {
                out.add(userOut(u, viewer));
            }
        }
        return out;
    }

    /** Contents visible in feeds: published, author present, not hidden by the actor. */
    List<JsonObject> published(JsonObject viewer, Predicate<JsonObject> test) {
        return newest(where("contents", c -> num(c, "status") == 1 && user(str(c, "userId")) != null
                && !has("hide", actor, str(c, "contId")) && test.test(c)));
    }

    JsonObject contOut(JsonObject c, JsonObject viewer) {
        String id = str(c, "contId");
        String vid = str(viewer, "userId");
        String type = str(c, "contType");
        JsonArray images = new JsonArray();
        for (String k : list(c, "images")) {
            images.add(image(k));
        }
        JsonArray videos = new JsonArray();
        if (!str(c, "video").isEmpty()) {
            StoredFile f = files.get(str(c, "video"));
            videos.add(obj("videoId", str(c, "videoId").isEmpty() ? id : str(c, "videoId"), "url", url(str(c, "video")),
                    "tag", "hd", "format", "mp4", "fileSize", String.valueOf(f == null ? 0 : f.bytes.length),
                    "duration", str(c, "duration"), "width", String.valueOf(f == null || f.width == 0 ? num(c, "width") : f.width),
                    "height", String.valueOf(f == null || f.height == 0 ? num(c, "height") : f.height)));
        }
        JsonArray tags = new JsonArray();
        for (String t : list(c, "tagIds")) {
            JsonObject tag = find("tags", "tagId", t);
            if (tag != null) {
                tags.add(tagOut(tag, viewer));
            }
        }
        JsonArray cols = new JsonArray();
        for (JsonObject col : table("collections")) {
            if (list(col, "contIds").contains(id)) {
                cols.add(obj("collectionId", str(col, "collectionId"), "name", str(col, "name")));
            }
        }
        JsonObject topic = find("topics", "objectId", str(c, "topicId"));
        JsonObject act = find("activities", "activityId", str(c, "activityId"));
        int comments = where("comments", m -> id.equals(str(m, "contId"))).size();
        String cover = str(c, "pic");
        return obj("contId", id, "title", str(c, "title"), "contType", type, "summary", str(c, "summary"),
                "aspectRatio", "16:9", "userId", str(c, "userId"), "userInfo", userOut(user(str(c, "userId")), viewer),
                "pic", image(cover), "images", images,
                "forwardType", !str(c, "link").isEmpty() ? "7" : type, "link", url(str(c, "link")),
                "playVideos", videos, "downVideos", videos, "duration", str(c, "duration"), "isAd", "0",
                "adMonitorUrl", "", "adExpMonitorUrl", "", "commentTimes", String.valueOf(comments), "cornerLabel", "",
                "voteTimes", String.valueOf(ends("vote", id, 2).size()), "isVote", has("vote", vid, id) ? "1" : "0",
                "isCollect", "0", "shareInfo", share(str(c, "title"), str(c, "summary"), "cont-" + id, cover),
                "isPraise", has("praise", vid, id) ? "1" : "0", "praiseTimes", ends("praise", id, 2).size(),
                "isCloseComment", "0", "clkTrackList", new JsonArray(), "expTrackList", new JsonArray(),
                "topicInfo", topic == null ? null : topicOut(topic), "interviewId", "", "interviewText", "",
                "locationLabel", "", "pubTime", ago(num(c, "time")), "status", num(c, "status"),
                "activityInfo", act == null ? null : activityOut(act), "warnLabel", str(c, "warnLabel"),
                "tagList", tags, "collectionInfoVoList", cols);
    }

    List<JsonElement> contsOut(List<JsonObject> rows, JsonObject viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : rows) {
            out.add(contOut(c, viewer));
        }
        return out;
    }

    JsonObject tagOut(JsonObject t, JsonObject viewer) {
        String id = str(t, "tagId");
        return obj("tagId", id, "name", str(t, "name"), "logo", url(str(t, "logo")), "backgroundImg", url(str(t, "logo")),
                "desc", str(t, "desc"), "summary", str(t, "desc"), "isCollect", has("tag", str(viewer, "userId"), id) ? "1" : "0",
                "isFollow", "0", "shareInfo", share(str(t, "name"), str(t, "desc"), "tag-" + id, str(t, "logo")));
    }

    JsonObject topicOut(JsonObject t) {
        return obj("objectId", str(t, "objectId"), "name", str(t, "name"), "categoryName", str(t, "categoryName"),
                "pic", image(str(t, "pic")), "shareInfo", share(str(t, "name"), "", "topic-" + str(t, "objectId"), str(t, "pic")));
    }

    JsonObject activityOut(JsonObject a) {
        String id = str(a, "activityId");
        Set<String> joined = new LinkedHashSet<>();
        for (JsonObject c : where("contents", c -> id.equals(str(c, "activityId")))) {
            joined.add(str(c, "userId"));
        }
        boolean open = parseDate(str(a, "finishTime")) > System.currentTimeMillis();
        JsonArray images = new JsonArray();
        for (String k : list(a, "images")) {
            images.add(image(k));
        }
        return obj("activityId", id, "type", num(a, "type"), "name", str(a, "name"), "configType", "",
                "aspectRatio", "16:9", "pic", image(str(a, "pic")), "summary", str(a, "summary"),
                "startTime", str(a, "startTime"), "finishTime", str(a, "finishTime"), "images", images,
                "forwardType", "6", "isAd", "0", "link", str(a, "link"), "cornerLabel", open ? "进行中" : "已结束",
                "pointId", str(a, "pointId"), "pointName", str(a, "pointName"),
                "shareInfo", share(str(a, "name"), str(a, "summary"), "activity-" + id, str(a, "pic")),
                "playVideos", new JsonArray(), "joinNums", joined.size(), "status", a.has("status") ? num(a, "status") : 1,
                "runStatus", open ? 1 : 2, "outOpen", 0);
    }

    JsonObject voteOut(JsonObject v) {
        long close = parseDate(str(v, "finishTime"));
        long left = close - System.currentTimeMillis();
        return obj("voteActivityId", str(v, "voteActivityId"), "name", str(v, "name"), "summary", str(v, "summary"),
                "pic", image(str(v, "pic")), "startTime", str(v, "startTime"), "finishTime", str(v, "finishTime"),
                "closeTime", str(v, "finishTime"), "isClosed", left > 0 ? "0" : "1",
                "surplusTime", left > 0 ? "剩余" + (left / 86400000L + 1) + "天" : "已结束",
                "shareInfo", share(str(v, "name"), str(v, "summary"), "vote-" + str(v, "voteActivityId"), str(v, "pic")));
    }

    JsonObject collectionOut(JsonObject col, JsonObject viewer) {
        List<JsonObject> conts = new ArrayList<>();
        for (String id : list(col, "contIds")) {
            JsonObject c = find("contents", "contId", id);
            if (c != null && num(c, "status") == 1) {
                conts.add(c);
            }
        }
        String cover = conts.isEmpty() ? "" : str(conts.get(0), "pic");
        return obj("collectionId", str(col, "collectionId"), "name", str(col, "name"), "contList", contsOut(conts, viewer),
                "shareInfo", share(str(col, "name"), "", "collection-" + str(col, "collectionId"), cover));
    }

    JsonObject commentOut(JsonObject m, JsonObject viewer, boolean withReplies) {
        String id = str(m, "commentId");
        JsonObject at = find("comments", "commentId", str(m, "atCommentId"));
        JsonObject o = obj("commentId", id, "content", str(m, "content"), "commentType", str(m, "parentId").isEmpty() ? "1" : "2",
                "parentId", str(m, "parentId"), "atCommentId", str(m, "atCommentId"),
                "atUser", at == null ? null : userOut(user(str(at, "userId")), viewer),
                "replyedContent", str(at, "content"), "userInfo", userOut(user(str(m, "userId")), viewer),
                "postId", str(m, "contId"), "praiseTimes", String.valueOf(ends("cpraise", id, 2).size()),
                "pubTime", ago(num(m, "time")), "status", "1", "stepTimes", "0");
        List<JsonObject> replies = replies(id, viewer);
        o.addProperty("replyTimes", String.valueOf(replies.size()));
        if (withReplies) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(3, replies.size()); i++) {
                list.add(commentOut(replies.get(i), viewer, false));
            }
            o.add("replyList", list);
            o.addProperty("moreReplyUrl", replies.size() > 3
                    ? root + StubServer.BASE_PATH + "/comment/list?parentId=" + id + "&start=3&limit=10" : "");
        }
        return o;
    }

    /** Replies under a top-level comment, oldest first. */
    List<JsonObject> replies(String parentId, JsonObject viewer) {
        List<JsonObject> out = newest(where("comments", m -> parentId.equals(str(m, "parentId"))
                && !has("hide", actor, str(m, "commentId"))));
        Collections.reverse(out);
        return out;
    }

    /** Adds points for a task (configId) unless its daily limit is reached. */
    void award(JsonObject u, String configId) {
        JsonObject task = null;
        for (String list : new String[]{"dailyTasks", "generalTasks"}) {
            for (JsonObject t : table(list)) {
                if (configId.equals(str(t, "configId"))) {
                    task = t;
                }
            }
        }
        if (task == null || doneToday(u, configId) >= num(task, "limitTimes")) {
            return;
        }
        addPoints(u, num(task, "integral"), str(task, "title"), configId);
    }

    int doneToday(JsonObject u, String configId) {
        String today = date(System.currentTimeMillis(), "yyyy-MM-dd");
        return where("points", p -> str(p, "userId").equals(str(u, "userId")) && configId.equals(str(p, "configId"))
                && today.equals(date(num(p, "time"), "yyyy-MM-dd"))).size();
    }

    void addPoints(JsonObject u, long integral, String cause, String configId) {
        inc(u, "integral", integral);
        if (integral > 0) {
            inc(u, "totalIntegral", integral);
        }
        table("points").add(obj("userId", str(u, "userId"), "configId", configId, "cause", cause,
                "integral", String.valueOf(integral), "time", System.currentTimeMillis()));
    }
}
