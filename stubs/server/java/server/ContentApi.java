/*
 * Registers the content routes on the same StubServer and State. Feeds filter s.published with a
 * predicate, convert the rows with contsOut and slice them with r.page. Detail and counter routes
 * go through visible, which refuses contents that are not status 1 unless the viewer owns them,
 * and owner-only edits go through own. createVideo stores a row with status -1 and gets two upload
 * keys from srv.oss; commitVideo sets status 0 only after both keys appear in s.files. createIdea
 * stores its row at status 1 straight away. For blocks of type 8 and 26, blockOut replaces the
 * block's own contIds with the published contents of the topic or vote activity.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.State.list;
import static server.State.num;
import static server.State.obj;
import static server.State.str;

/** Stand-in server, contents: feeds, detail, praise, comments, search, tags, activities, votes, collections, uploads. */
class ContentApi {

    static void register(StubServer srv) {
        State s = srv.state;

        // ------------------------------------------------------------ feeds

        srv.route("/content/videoList", r -> r.page(s.contsOut(s.published(r.user, c -> "1".equals(str(c, "contType"))), r.user), 10));

        srv.route("/content/ideaList", r -> {
            JsonObject out = r.page(s.contsOut(s.published(r.user, c -> true), r.user), 10);
            if (r.firstPage()) {
                for (JsonObject b : s.table("blocks")) {
                    if (num(b, "objectType") == 7 && !out.has("objectWrap")) {
                        out.add("objectWrap", blockOut(s, b, r.user));
                    }
                }
            }
            return out;
        });

        srv.route("/content/fineList", r -> {
            List<JsonElement> blocks = new ArrayList<>();
            for (JsonObject b : s.table("blocks")) {
                blocks.add(blockOut(s, b, r.user));
            }
            return r.page(blocks, 10);
        });

        srv.route("/content/fineList_by_object", r -> {
            int type = r.intP("objectType", 0);
            List<JsonElement> blocks = new ArrayList<>();
            if (type == 8) {
                // the topics of the same category as the given one (all topics without one)
                JsonObject topic = s.find("topics", "objectId", r.p("objectId"));
                for (JsonObject t : s.table("topics")) {
                    if (topic == null || str(topic, "categoryName").equals(str(t, "categoryName"))) {
                        blocks.add(blockOut(s, obj("objectType", 8, "objectId", str(t, "objectId")), r.user));
                    }
                }
            } else {
                for (JsonObject b : s.table("blocks")) {
                    if (num(b, "objectType") == type) {
                        blocks.add(blockOut(s, b, r.user));
                    }
                }
            }
            return r.page(blocks, 10);
        });

        srv.route("/content/list_by_tag", r -> {
            JsonObject tag = s.get("tags", "tagId", r.tail, "标签");
            JsonObject out = r.page(s.contsOut(s.published(r.user, c -> list(c, "tagIds").contains(r.tail)), r.user), 10);
            out.add("tagInfo", s.tagOut(tag, r.user));
            return out;
        });

        srv.route("/content/list_by_topic", r -> {
            JsonObject topic = s.get("topics", "objectId", r.tail, "专题");
            JsonObject out = r.page(s.contsOut(s.published(r.user, c -> r.tail.equals(str(c, "topicId"))), r.user), 10);
            out.add("topicInfo", s.topicOut(topic));
            return out;
        });

        srv.route("/content/idea_list_by_user", r -> {
            JsonObject u = s.user(r.tail);
            if (u == null) {
                throw StubServer.fail("用户不存在");
            }
            JsonObject out = r.page(s.contsOut(s.published(r.user, c -> r.tail.equals(str(c, "userId"))), r.user), 10);
            out.add("userInfo", s.userOut(u, r.user));
            if (r.firstPage()) {
                List<JsonElement> cols = new ArrayList<>();
                for (JsonObject col : s.where("collections", col -> r.tail.equals(str(col, "userId")))) {
                    cols.add(s.collectionOut(col, r.user));
                }
                out.add("collectionList", StubServer.GSON.toJsonTree(cols));
            }
            return out;
        });

        srv.route("/content/video_list_by_user", r -> {
            JsonObject out = r.page(s.contsOut(s.published(r.user, c -> r.tail.equals(str(c, "userId"))), r.user), 10);
            out.add("userInfo", s.userOut(s.user(r.tail), r.user));
            return out;
        });

        srv.route("/content/praise_list_by_user", r ->
                r.page(s.contsOut(s.published(r.user, c -> s.has("praise", r.tail, str(c, "contId"))), r.user), 10));

        srv.route("/content/video_list_by_activity", r -> {
            s.get("activities", "activityId", r.tail, "活动");
            return r.page(s.contsOut(s.published(r.user, c -> r.tail.equals(str(c, "activityId"))), r.user), 10);
        });

        srv.route("/content/video_list_by_vote", r -> {
            JsonObject vote = s.get("voteActivities", "voteActivityId", r.tail, "投票活动");
            JsonObject out = r.page(s.contsOut(s.published(r.user, c -> r.tail.equals(str(c, "voteActivityId"))), r.user), 10);
            out.add("voteActivity", s.voteOut(vote));
            return out;
        });

        // ------------------------------------------------------------ detail and interactions

        srv.route("/content/detail", r -> obj("data", s.contOut(visible(s, r), r.user)));

        srv.route("/content/article", r -> {
            JsonObject c = visible(s, r);
            JsonObject cont = s.contOut(c, r.user);
            return obj("data", obj("link", str(c, "link").isEmpty() ? cont.getAsJsonObject("shareInfo").get("url") : cont.get("link"),
                    "name", str(c, "title"), "objectId", str(c, "contId"), "objectType", 7, "pic", cont.get("pic"),
                    "contInfo", cont, "shareInfo", cont.get("shareInfo"), "userInfo", cont.get("userInfo")), "nextUrl", "");
        });

        srv.route("/content/contPraise", r -> {
            JsonObject me = r.needUser();
            visible(s, r);
            if (s.set("praise", str(me, "userId"), r.tail, !"0".equals(r.p("type"))) && !"0".equals(r.p("type"))) {
                s.award(me, "praise");
            }
            return null;
        });

        srv.route("/content/contPraiseList", r -> r.page(s.usersOut(s.ends("praise", r.tail, 2), r.user), 15));

        srv.route("/content/dislikeCont", r -> {
            s.set("hide", r.who(), r.p("objectId"), true);
            return null;
        });

        srv.route("/content/contShare", r -> count(s, r, "shareTimes", "share"));
        srv.route("/content/contVisit", r -> count(s, r, "visitTimes", null));
        srv.route("/content/contPlayComplete", r -> count(s, r, "completeTimes", null));

        srv.route("/content/delete", r -> {
            JsonObject c = own(s, r, r.tail);
            s.table("contents").remove(c);
            s.table("comments").removeIf(m -> r.tail.equals(str(m, "contId")));
            for (JsonObject col : s.table("collections")) {
                List<String> ids = list(col, "contIds");
                ids.remove(r.tail);
                col.add("contIds", StubServer.GSON.toJsonTree(ids));
            }
            return null;
        });

        srv.route("/content/myVideoList", r -> {
            String me = str(r.needUser(), "userId");
            String status = r.p("status");
            return r.page(s.contsOut(State.newest(s.where("contents", c -> me.equals(str(c, "userId")) && num(c, "status") >= 0
                    && (status.isEmpty() || status.equals(str(c, "status"))))), r.user), 20);
        });

        srv.route("/content/my_praise_list", r -> {
            String me = str(r.needUser(), "userId");
            return r.page(s.contsOut(s.published(r.user, c -> s.has("praise", me, str(c, "contId"))), r.user), 20);
        });

        // ------------------------------------------------------------ comments

        srv.route("/comment/list", r -> {
            List<JsonElement> out = new ArrayList<>();
            String parent = r.p("parentId");
            if (!parent.isEmpty()) {
                for (JsonObject m : s.replies(parent, r.user)) {
                    out.add(s.commentOut(m, r.user, false));
                }
                return r.page(out, 10);
            }
            for (JsonObject m : State.newest(s.where("comments", m -> r.p("contId").equals(str(m, "contId"))
                    && str(m, "parentId").isEmpty() && !s.has("hide", r.who(), str(m, "commentId"))))) {
                out.add(s.commentOut(m, r.user, true));
            }
            return r.page(out, 10);
        });

        srv.route("/comment/add", r -> {
            JsonObject me = r.needUser();
            JsonObject c = s.get("contents", "contId", r.p("contId"), "内容");
            if (r.p("content").isEmpty()) {
                throw StubServer.fail("评论内容不能为空");
            }
            JsonObject m = obj("commentId", s.newId("m"), "contId", str(c, "contId"), "userId", str(me, "userId"),
                    "content", r.p("content"), "parentId", "", "atCommentId", "", "time", System.currentTimeMillis());
            if ("2".equals(r.p("type"))) {
                JsonObject parent = s.get("comments", "commentId", r.p("parentId"), "评论");
                m.addProperty("parentId", str(parent, "commentId"));
                m.addProperty("atCommentId", r.p("atId"));
            }
            s.table("comments").add(m);
            s.award(me, "comment");
            return obj("data", s.commentOut(m, me, false));
        });

        srv.route("/comment/praise", r -> {
            s.get("comments", "commentId", r.tail, "评论");
            s.set("cpraise", r.who(), r.tail, true);
            return null;
        });

        srv.route("/comment/delete", r -> {
            JsonObject m = s.get("comments", "commentId", r.tail, "评论");
            if (!str(m, "userId").equals(str(r.needUser(), "userId"))) {
                throw StubServer.fail("只能删除自己的评论");
            }
            s.table("comments").removeIf(x -> x == m || r.tail.equals(str(x, "parentId")));
            return null;
        });

        // ------------------------------------------------------------ tags and search

        srv.route("/tag/collect/add", r -> {
            s.get("tags", "tagId", r.p("tagId"), "标签");
            s.set("tag", str(r.needUser(), "userId"), r.p("tagId"), true);
            return null;
        });

        srv.route("/tag/collect/delete", r -> {
            String me = str(r.needUser(), "userId");
            for (String id : r.p("tagIds").split(",")) {
                s.set("tag", me, id.trim(), false);
            }
            return null;
        });

        srv.route("/tag/collect/list", r -> {
            if (r.firstPage()) {
                s.markRead(str(r.needUser(), "userId"), "collect");
            }
            List<JsonElement> out = new ArrayList<>();
            for (String id : s.ends("tag", str(r.needUser(), "userId"), 1)) {
                JsonObject t = s.find("tags", "tagId", id);
                if (t != null) {
                    List<JsonObject> conts = s.published(r.user, c -> list(c, "tagIds").contains(id));
                    out.add(obj("tagId", id, "name", str(t, "name"), "summary", str(t, "desc"), "isCollect", "1",
                            "shareInfo", s.tagOut(t, r.user).get("shareInfo"),
                            "contList", s.contsOut(conts.subList(0, Math.min(4, conts.size())), r.user)));
                }
            }
            return r.page(out, 10);
        });

        srv.route("/content/searchDefault", r -> {
            List<JsonObject> top = s.published(r.user, c -> true);
            top.sort((a, b) -> s.ends("praise", str(b, "contId"), 2).size() - s.ends("praise", str(a, "contId"), 2).size());
            return obj("data", s.contsOut(top.subList(0, Math.min(10, top.size())), r.user), "nextUrl", "");
        });

        srv.route("/jsp/v1/searchSuggest.jsp", r -> {
            String k = r.p("k").toLowerCase();
            Set<String> out = new LinkedHashSet<>();
            if (!k.isEmpty()) {
                for (JsonObject c : s.published(r.user, c -> true)) {
                    out.add(str(c, "title"));
                }
                for (JsonObject t : s.table("tags")) {
                    out.add(str(t, "name"));
                }
                out.removeIf(w -> !w.toLowerCase().contains(k));
            }
            return obj("suggestList", new ArrayList<>(out).subList(0, Math.min(10, out.size())));
        });

        srv.route("/content/searchContList", r -> {
            String k = r.p("keyword").toLowerCase();
            return r.page(s.contsOut(s.published(r.user, c -> !k.isEmpty() && matches(s, c, k)), r.user), 20);
        });

        // ------------------------------------------------------------ activities and votes

        srv.route("/activity/detail", r -> obj("data", s.activityOut(s.get("activities", "activityId", r.tail, "活动"))));

        srv.route("/activity/add", r -> {
            JsonObject me = r.needUser();
            if (r.p("name").isEmpty() || State.parseDate(r.p("startTime")) == 0 || State.parseDate(r.p("finishTime")) == 0) {
                throw StubServer.fail("请填写活动名称和时间");
            }
            if (State.parseDate(r.p("finishTime")) <= State.parseDate(r.p("startTime"))) {
                throw StubServer.fail("结束时间需晚于开始时间");
            } else if (!s.files.containsKey(r.p("bgImgUrl"))) {
                throw StubServer.fail("请上传活动封面");
            }
            JsonObject a = obj("activityId", s.newId("a"), "type", 2, "name", r.p("name"), "summary", r.p("summary"),
                    "pic", r.p("bgImgUrl"), "startTime", r.p("startTime"), "finishTime", r.p("finishTime"),
                    "pointId", r.p("pointId"), "pointName", r.p("keywords"), "remark", r.p("remark"),
                    "userId", str(me, "userId"), "status", 0, "time", System.currentTimeMillis());
            s.table("activities").add(a);
            return obj("data", s.activityOut(a));
        });

        srv.route("/activity/list", r -> {
            JsonObject out = r.page(activities(s, a -> true), 10);
            if (r.firstPage()) {
                List<JsonObject> users = s.where("users", u -> !u.has("destroyed"));
                users.sort((a, b) -> s.published(null, c -> str(b, "userId").equals(str(c, "userId"))).size()
                        - s.published(null, c -> str(a, "userId").equals(str(c, "userId"))).size());
                List<JsonElement> top = new ArrayList<>();
                for (JsonObject u : users.subList(0, Math.min(5, users.size()))) {
                    top.add(s.userOut(u, r.user));
                }
                out.add("topUserList", StubServer.GSON.toJsonTree(top));
            }
            return out;
        });

        srv.route("/activity/myCreateActivityList", r -> {
            String me = str(r.needUser(), "userId");
            return r.page(activities(s, a -> me.equals(str(a, "userId"))), 10);
        });

        srv.route("/activity/myJoinActivtyList", r -> {
            String me = str(r.needUser(), "userId");
            return r.page(activities(s, a -> !s.where("contents", c -> me.equals(str(c, "userId"))
                    && str(a, "activityId").equals(str(c, "activityId"))).isEmpty()), 10);
        });

        srv.route("/user/activityVote", r -> {
            JsonObject me = r.needUser();
            if (num(me, "isAuth") != 1) {
                throw StubServer.fail("认证用户才能投票");
            }
            JsonObject c = s.get("contents", "contId", r.p("contId"), "作品");
            JsonObject vote = s.find("voteActivities", "voteActivityId", r.p("voteActivityId"));
            if (vote == null || !str(vote, "voteActivityId").equals(str(c, "voteActivityId"))) {
                throw StubServer.fail("该作品不在此投票活动中");
            }
            if (!"0".equals(s.voteOut(vote).get("isClosed").getAsString())) {
                throw StubServer.fail("投票已结束");
            }
            if (!s.set("vote", str(me, "userId"), str(c, "contId"), true)) {
                throw StubServer.fail("您已经投过票了");
            }
            return StubServer.envelope("1", "投票成功");
        });

        // ------------------------------------------------------------ collections

        srv.route("/collection/list", r -> {
            String me = str(r.needUser(), "userId");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject col : s.where("collections", col -> me.equals(str(col, "userId")))) {
                out.add(s.collectionOut(col, r.user));
            }
            return obj("data", out);
        });

        srv.route("/collection/detail", r -> {
            JsonObject col = s.get("collections", "collectionId", r.tail, "合集");
            JsonObject info = s.collectionOut(col, r.user);
            List<JsonElement> conts = new ArrayList<>();
            for (JsonElement e : info.remove("contList").getAsJsonArray()) {
                conts.add(e);
            }
            JsonObject out = r.page(conts, 10);
            out.add("collectionInfo", info);
            return out;
        });

        srv.route("/collection/addedList", r -> {
            JsonObject col = s.get("collections", "collectionId", r.tail, "合集");
            List<JsonObject> conts = new ArrayList<>();
            for (String id : list(col, "contIds")) {
                JsonObject c = s.find("contents", "contId", id);
                if (c != null) {
                    conts.add(c);
                }
            }
            return obj("data", s.contsOut(conts, r.user), "nextUrl", "",
                    "collectionInfo", obj("collectionId", str(col, "collectionId"), "name", str(col, "name")));
        });

        srv.route("/collection/waitAdd", r -> {
            String me = str(r.needUser(), "userId");
            List<String> chosen = Arrays.asList(r.p("contIds").split(","));
            return r.page(s.contsOut(s.published(r.user, c -> me.equals(str(c, "userId")) && "1".equals(str(c, "contType"))
                    && !chosen.contains(str(c, "contId"))), r.user), 20);
        });

        srv.route("/collection/add", r -> {
            String me = str(r.needUser(), "userId");
            if (r.p("name").isEmpty()) {
                throw StubServer.fail("请填写合集名称");
            }
            List<String> ids = new ArrayList<>();
            for (String id : r.p("contIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    own(s, r, id.trim());
                    ids.add(id.trim());
                }
            }
            JsonObject col = r.p("collectionId").isEmpty() ? null : s.get("collections", "collectionId", r.p("collectionId"), "合集");
            if (col == null) {
                col = obj("collectionId", s.newId("col"), "userId", me);
                s.table("collections").add(col);
            } else if (!me.equals(str(col, "userId"))) {
                throw StubServer.fail("只能编辑自己的合集");
            }
            col.addProperty("name", r.p("name"));
            col.add("contIds", StubServer.GSON.toJsonTree(ids));
            return null;
        });

        srv.route("/collection/delete", r -> {
            JsonObject col = s.get("collections", "collectionId", r.tail, "合集");
            if (!str(col, "userId").equals(str(r.needUser(), "userId"))) {
                throw StubServer.fail("只能删除自己的合集");
            }
            s.table("collections").remove(col);
            return null;
        });

        // ------------------------------------------------------------ creating content

        srv.route("/content/createVideo", r -> {
            JsonObject me = r.needUser();
            if (r.p("title").isEmpty()) {
                throw StubServer.fail("请填写标题");
            }
            String id = s.newId("c");
            String img = srv.oss.issueKey("video/" + id + "." + (r.p("imgFormat").isEmpty() ? "jpg" : r.p("imgFormat")));
            String video = srv.oss.issueKey("video/" + id + ".mp4");
            JsonObject c = obj("contId", id, "contType", "1", "userId", str(me, "userId"), "status", -1,
                    "imageId", "i" + id, "videoId", "v" + id, "pic", img, "video", video, "time", System.currentTimeMillis());
            for (String f : new String[]{"title", "summary", "duration", "width", "height", "activityId", "pointId",
                    "subjectId", "grade", "warnLevel", "keywords", "expStep"}) {
                c.addProperty(f, r.p(f));
            }
            if (s.find("voteActivities", "voteActivityId", r.p("activityId")) != null) {
                c.addProperty("voteActivityId", r.p("activityId"));
            }
            s.table("contents").add(c);
            return obj("data", obj("contId", id, "imageId", "i" + id, "videoId", "v" + id,
                    "imagePolicy", srv.oss.policy(img), "videoPolicy", srv.oss.policy(video)));
        });

        srv.route("/content/commitVideo", r -> {
            JsonObject c = own(s, r, r.p("contId"));
            if (!str(c, "imageId").equals(r.p("imageId")) || !str(c, "videoId").equals(r.p("videoId"))
                    || !s.files.containsKey(str(c, "pic")) || !s.files.containsKey(str(c, "video"))) {
                throw StubServer.fail("视频文件未上传完成");
            }
            c.addProperty("status", 0);
            c.addProperty("time", System.currentTimeMillis());
            s.award(r.user, "video");
            return obj("data", s.contOut(c, r.user));
        });

        srv.route("/content/createIdea", r -> {
            JsonObject me = r.needUser();
            List<String> keys = new ArrayList<>();
            if (r.body.has("imgList")) {
                for (JsonElement e : r.body.getAsJsonArray("imgList")) {
                    if (!s.files.containsKey(e.getAsString())) {
                        throw StubServer.fail("图片未上传");
                    }
                    keys.add(e.getAsString());
                }
            }
            if (keys.isEmpty() && r.p("summary").isEmpty()) {
                throw StubServer.fail("请填写内容");
            }
            String summary = r.p("summary");
            JsonObject c = obj("contId", s.newId("c"), "contType", "2", "userId", str(me, "userId"), "status", 1,
                    "title", summary.length() > 30 ? summary.substring(0, 30) : summary, "summary", summary,
                    "images", keys, "pic", keys.isEmpty() ? "seed/idea.png" : keys.get(0), "link", r.p("link"),
                    "time", System.currentTimeMillis());
            s.table("contents").add(c);
            s.award(me, "idea");
            return obj("data", s.contOut(c, me));
        });
    }

    /** A content the viewer may see: published, or the viewer's own. */
    private static JsonObject visible(State s, StubServer.Req r) {
        JsonObject c = s.find("contents", "contId", r.tail);
        if (c == null || s.user(str(c, "userId")) == null || (num(c, "status") != 1 && !str(c, "userId").equals(r.uid()))) {
            throw StubServer.fail("内容不存在或已删除");
        }
        return c;
    }

    private static JsonObject own(State s, StubServer.Req r, String contId) {
        JsonObject c = s.get("contents", "contId", contId, "内容");
        if (!str(c, "userId").equals(str(r.needUser(), "userId"))) {
            throw StubServer.fail("只能操作自己的作品");
        }
        return c;
    }

    private static JsonObject count(State s, StubServer.Req r, String counter, String task) {
        State.inc(visible(s, r), counter, 1);
        if (task != null && r.user != null) {
            s.award(r.user, task);
        }
        return null;
    }

    private static boolean matches(State s, JsonObject c, String k) {
        StringBuilder text = new StringBuilder(str(c, "title")).append(' ').append(str(c, "summary"));
        for (String t : list(c, "tagIds")) {
            text.append(' ').append(str(s.find("tags", "tagId", t), "name"));
        }
        return text.toString().toLowerCase().contains(k);
    }

    private static List<JsonElement> activities(State s, java.util.function.Predicate<JsonObject> test) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : State.newest(s.where("activities", test))) {
            out.add(s.activityOut(a));
        }
        return out;
    }

    /** An editorial block (TabSelectInfo) built from its seed row and the current state. */
    static JsonObject blockOut(State s, JsonObject b, JsonObject viewer) {
        int type = (int) num(b, "objectType");
        String id = str(b, "objectId");
        List<JsonObject> conts = new ArrayList<>();
        for (String c : list(b, "contIds")) {
            JsonObject row = s.find("contents", "contId", c);
            if (row != null && num(row, "status") == 1) {
                conts.add(row);
            }
        }
        JsonObject out = obj("objectType", type, "objectId", id, "name", str(b, "name"), "cornerLabel", str(b, "cornerLabel"),
                "link", str(b, "link"), "categoryName", str(b, "categoryName"));
        String pic = str(b, "pic");
        if (type == 8) {
            JsonObject t = s.get("topics", "objectId", id, "专题");
            conts = s.published(viewer, c -> id.equals(str(c, "topicId")));
            out.addProperty("name", str(t, "name"));
            out.addProperty("categoryName", str(t, "categoryName"));
            pic = str(t, "pic");
        } else if (type == 26) {
            JsonObject v = s.get("voteActivities", "voteActivityId", id, "投票活动");
            conts = s.published(viewer, c -> id.equals(str(c, "voteActivityId")));
            out.add("voteActivity", s.voteOut(v));
            out.addProperty("name", str(v, "name"));
            pic = str(v, "pic");
        } else if (type == 9) {
            out.add("userList", StubServer.GSON.toJsonTree(s.usersOut(list(b, "userIds"), viewer)));
        }
        conts = conts.subList(0, Math.min(6, conts.size()));
        out.add("contList", StubServer.GSON.toJsonTree(s.contsOut(conts, viewer)));
        if (!conts.isEmpty()) {
            JsonObject first = s.contOut(conts.get(0), viewer);
            out.add("contInfo", first);
            out.add("userInfo", first.get("userInfo"));
            out.add("shareInfo", first.get("shareInfo"));
            if (pic.isEmpty()) {
                pic = str(conts.get(0), "pic");
            }
            if (out.get("link").getAsString().isEmpty()) {
                out.add("link", first.get("link"));
            }
        }
        JsonObject act = s.find("activities", "activityId", str(b, "activityId"));
        if (act != null) {
            out.add("activityInfo", s.activityOut(act));
        }
        out.add("pic", s.image(pic));
        return out;
    }
}
