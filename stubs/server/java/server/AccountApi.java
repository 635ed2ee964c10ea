/*
 * Registers the account routes on a StubServer. Each route is a lambda that reads request values
 * through the Req helpers and reads or changes the shared in-memory State: its tables of
 * JsonObject rows, the rel map of "kind|from|to" keys with their times, smsCodes and sessions.
 * Routes that need a signed-in user call needUser first, and refusals are raised through
 * StubServer.fail. Login runs through getVerCode and then checkVerCode, or through societyFromSDK;
 * each creates the user row on first use, then calls login and award. The unread counts in
 * remindMark compare row and relation times against the readAt marks that the list routes reset
 * through markRead on their first page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.State.obj;
import static server.State.str;

/** Stand-in server, accounts: device, SMS login and session, own account, users and follows, messages. */
class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] EDITABLE = {"nickname", "mail", "mobile", "sex", "birthday", "area", "signature",
            "blood", "address", "logo", "bgImage"};
    private static final String[] SOCIETIES = {"TENCENT", "SINA", "WEIXIN"};

    static void register(StubServer srv) {
        State s = srv.state;

        srv.route("/device/activation", r -> {
            String id = r.device() == null ? "anonymous" : r.device();
            JsonObject d = s.find("devices", "id", id);
            if (d == null) {
                d = obj("id", id, "uuid", id, "md5Uuid", id, "deviceType", "2", "startupTimes", 0,
                        "initAppVersion", r.ex.getRequestHeaders().getFirst("X-Client-Version"));
                s.table("devices").add(d);
            }
            State.inc(d, "startupTimes", 1);
            d.addProperty("lastStartupTime", State.date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            d.addProperty("lastStartupIp", r.ex.getRemoteAddress().getAddress().getHostAddress());
            d.addProperty("lastAppVersion", r.ex.getRequestHeaders().getFirst("X-Client-Version"));
            d.addProperty("lastChannel", r.ex.getRequestHeaders().getFirst("X-Channel-Code"));
            d.addProperty("channel", r.ex.getRequestHeaders().getFirst("X-Channel-Code"));
            d.addProperty("ua", r.ex.getRequestHeaders().getFirst("X-Client-Agent"));
            d.addProperty("lastUserId", r.uid());
            return obj("data", d);
        });

        srv.route("/device/loading", r -> {
            JsonObject data = s.config.deepCopy();
            for (Map.Entry<String, JsonElement> group : data.entrySet()) {
                for (Map.Entry<String, JsonElement> e : group.getValue().getAsJsonObject().entrySet()) {
                    String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                    if (v.startsWith("/page/") || v.startsWith("seed/")) {
                        e.setValue(new JsonPrimitive(s.url(v)));
                    }
                }
            }
            return obj("data", data);
        });

        srv.route("/device/pushToken", r -> {
            String device = r.device() == null ? "anonymous" : r.device();
            s.set("push", device, r.p("token"), !"del".equals(r.p("operateType")));
            return null;
        });

        // ------------------------------------------------------------ login and session

        srv.route("/userInfo/getVerCode", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw StubServer.fail("请输入正确的手机号");
            }
            if ("3".equals(r.p("verType"))) {
                r.needUser();
            }
            s.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            // the stand-in's SMS gateway: the code goes to the console
            System.out.println("SMS code for " + mobile + ": " + s.smsCodes.get(mobile));
            return StubServer.envelope("1", "验证码已发送");
        });

        srv.route("/userInfo/checkVerCode", r -> {
            String mobile = r.p("mobile");
            String code = s.smsCodes.get(mobile);
            if (code == null || !code.equals(r.p("verCode"))) {
                throw StubServer.fail("验证码错误");
            }
            s.smsCodes.remove(mobile);
            JsonObject owner = null;
            for (JsonObject u : s.table("users")) {
                if (mobile.equals(str(u, "mobile")) && !u.has("destroyed")) {
                    owner = u;
                }
            }
            if ("3".equals(r.p("verType"))) {
                JsonObject me = r.needUser();
                if (owner != null && owner != me) {
                    throw StubServer.fail("该手机号已绑定其他账号");
                }
                me.addProperty("mobile", mobile);
                return obj("data", s.userOut(me, me));
            }
            if (owner == null) {
                owner = obj("userId", s.newId("u"), "nickname", "用户" + mobile.substring(7), "mobile", mobile,
                        "logo", "seed/avatar.png", "bgImage", "seed/bg.png", "sex", "", "isAuth", 0, "level", "0",
                        "appType", "1", "integral", 0, "time", System.currentTimeMillis());
                s.table("users").add(owner);
            }
            r.login(owner);
            s.award(owner, "login");
            return obj("data", s.userOut(owner, owner));
        });

        srv.route("/userInfo/loginByAliyun", r -> {
            throw StubServer.fail("本机号码一键登录不可用，请使用验证码登录");
        });

        srv.route("/userInfo/societyFromSDK", r -> {
            String type = r.p("societyType");
            String id = r.p("societyId");
            if (!Arrays.asList(SOCIETIES).contains(type)) {
                throw StubServer.fail("不支持的第三方平台");
            }
            JsonObject owner = null;
            for (JsonObject u : s.table("users")) {
                if (!id.isEmpty() && !u.has("destroyed") && u.has("society") && id.equals(str(u.getAsJsonObject("society"), type))) {
                    owner = u;
                }
            }
            String operate = r.p("operate");
            if ("login".equals(operate)) {
                if (id.isEmpty()) {
                    throw StubServer.fail("授权失败，请重试");
                }
                if (owner == null) {
                    owner = obj("userId", s.newId("u"), "nickname", r.p("nickname").isEmpty() ? "用户" + id : r.p("nickname"),
                            "mobile", "", "logo", r.p("logo").isEmpty() ? "seed/avatar.png" : r.p("logo"), "bgImage", "seed/bg.png",
                            "sex", "", "isAuth", 0, "level", "0", "appType", "1", "integral", 0, "society", obj(type, id),
                            "time", System.currentTimeMillis());
                    s.table("users").add(owner);
                }
                r.login(owner);
                s.award(owner, "login");
                return obj("data", s.userOut(owner, owner));
            }
            JsonObject me = r.needUser();
            JsonObject bound = me.has("society") ? me.getAsJsonObject("society") : new JsonObject();
            if ("bind".equals(operate)) {
                if (id.isEmpty()) {
                    throw StubServer.fail("授权失败，请重试");
                } else if (owner != null && owner != me) {
                    throw StubServer.fail("该账号已绑定其他用户");
                }
                bound.addProperty(type, id);
            } else if ("unbind".equals(operate)) {
                if (!bound.has(type)) {
                    throw StubServer.fail("未绑定该账号");
                } else if (str(me, "mobile").isEmpty()) {
                    throw StubServer.fail("请先绑定手机号");
                }
                bound.remove(type);
            } else {
                throw StubServer.fail("不支持的操作");
            }
            me.add("society", bound);
            return obj("data", s.userOut(me, me));
        });

        // the IM stand-in takes the token as the user id
        srv.route("/userInfo/rcToken", r -> obj("data", str(r.needUser(), "userId")));

        srv.route("/userInfo/logout", r -> {
            r.logout();
            return null;
        });

        srv.route("/userInfo/myUserInfo", r -> obj("data", s.userOut(r.needUser(), r.user)));

        srv.route("/userInfo/myDataInfo", r -> obj("data", s.myData(str(r.needUser(), "userId"))));

        srv.route("/userInfo/userInfoEdit", r -> {
            JsonObject me = r.needUser();
            for (String f : EDITABLE) {
                String v = r.p(f);
                if (v.isEmpty()) {
                    continue;
                }
                if ((f.equals("logo") || f.equals("bgImage")) && !s.files.containsKey(v)) {
                    throw StubServer.fail("图片未上传");
                }
                me.addProperty(f, v);
            }
            if (!r.p("age").isEmpty()) {
                me.addProperty("ageRange", r.p("age"));
            }
            return obj("data", s.userOut(me, me));
        });

        srv.route("/userInfo/checkDestroy", r -> {
            JsonObject me = r.needUser();
            boolean money = State.money(me, "balance") > 0;
            return obj("data", obj("assetCode", money ? "1" : "0", "assetMsg", money ? "账户中还有未提现的收益" : "",
                    "safeCode", "0", "safeMsg", ""));
        });

        srv.route("/userInfo/destroy", r -> {
            JsonObject me = r.needUser();
            me.addProperty("destroyed", true);
            s.sessions.values().removeIf(uid -> uid.equals(str(me, "userId")));
            r.logout();
            return null;
        });

        srv.route("/userAuth/get", r -> {
            JsonObject me = r.needUser();
            JsonObject a = s.find("auth", "userId", str(me, "userId"));
            JsonArray images = new JsonArray();
            if (a == null) {
                a = obj("userId", str(me, "userId"), "status", "");
            } else {
                a = a.deepCopy();
                for (String k : State.list(a, "images")) {
                    images.add(s.image(k));
                }
                a.addProperty("imageUrls", String.join(",", State.list(a, "images")));
                a.remove("images");
            }
            return obj("data", a, "images", images);
        });

        srv.route("/userAuth/add", r -> {
            JsonObject me = r.needUser();
            if (r.p("realName").isEmpty()) {
                throw StubServer.fail("请填写真实姓名");
            }
            JsonObject a = s.find("auth", "userId", str(me, "userId"));
            List<String> keys = a == null ? new ArrayList<>() : State.list(a, "images");
            List<String> removed = Arrays.asList(r.p("imageIds").split(","));
            keys.removeIf(k -> removed.contains(String.valueOf(s.image(k).get("imageId").getAsInt())));
            for (String k : r.p("imageUrls").split(",")) {
                if (!k.trim().isEmpty()) {
                    keys.add(k.trim());
                }
            }
            if (a == null) {
                a = new JsonObject();
                s.table("auth").add(a);
            }
            for (String f : new String[]{"realName", "idCard", "region", "subject", "recommender", "contact", "authIntro"}) {
                a.addProperty(f, r.p(f));
            }
            a.addProperty("userId", str(me, "userId"));
            a.add("images", StubServer.GSON.toJsonTree(keys));
            a.addProperty("status", "0");
            a.addProperty("auditMsg", "");
            me.addProperty("authIntro", r.p("authIntro"));
            return obj("data", s.userOut(me, me));
        });

        // ------------------------------------------------------------ users and follows

        srv.route("/user/getUserInfo", r -> {
            JsonObject u = s.user(r.p("userId"));
            if (u == null) {
                throw StubServer.fail("用户不存在");
            }
            return obj("data", s.userOut(u, r.user));
        });

        srv.route("/user/follow", r -> {
            JsonObject me = r.needUser();
            String other = r.p("followedUserId");
            if (s.user(other) == null || other.equals(r.uid())) {
                throw StubServer.fail("不能关注该用户");
            }
            s.set("follow", str(me, "userId"), other, !"2".equals(r.p("opt")));
            return StubServer.envelope("1", "2".equals(r.p("opt")) ? "已取消关注" : "关注成功");
        });

        srv.route("/user/userFansRecommend", r -> {
            // users that the followed user follows, and the viewer does not yet
            List<String> ids = s.ends("follow", r.p("followedUserId"), 1);
            ids.removeIf(id -> id.equals(r.uid()) || s.has("follow", r.uid(), id));
            return obj("data", s.usersOut(ids, r.user));
        });

        srv.route("/user/follow/list", r -> {
            String who = "1".equals(r.p("userType")) ? r.p("userId") : str(r.needUser(), "userId");
            String type = r.p("type");
            List<String> ids = "2".equals(type) ? s.ends("follow", who, 2)
                    : "4".equals(type) ? s.ends("block", who, 1) : s.ends("follow", who, 1);
            if (r.firstPage() && who.equals(r.uid()) && !"4".equals(type)) {
                s.markRead(who, "2".equals(type) ? "fans" : "follow");
            }
            return r.page(s.usersOut(ids, r.user), 15);
        });

        srv.route("/user/search", r -> {
            String key = r.p("keyword").toLowerCase();
            List<String> ids = new ArrayList<>();
            for (JsonObject u : s.table("users")) {
                if (!key.isEmpty() && !u.has("destroyed") && str(u, "nickname").toLowerCase().contains(key)) {
                    ids.add(str(u, "userId"));
                }
            }
            return r.page(s.usersOut(ids, r.user), 15);
        });

        // ------------------------------------------------------------ messages

        srv.route("/message/newSystemMsg", r -> {
            List<JsonObject> msgs = State.newest(s.table("systemMessages"));
            return obj("data", msgs.isEmpty() ? null : obj("title", str(msgs.get(0), "title"), "content", str(msgs.get(0), "content")));
        });

        srv.route("/message/systemList", r -> {
            if (r.firstPage() && r.user != null) {
                s.markRead(r.uid(), "sys");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject m : State.newest(s.table("systemMessages"))) {
                out.add(obj("title", str(m, "title"), "content", str(m, "content"),
                        "createTime", State.date(State.num(m, "time"), "yyyy-MM-dd HH:mm")));
            }
            return r.page(out, 20);
        });

        srv.route("/message/userPraiseList", r -> {
            String me = str(r.needUser(), "userId");
            if (r.firstPage()) {
                s.markRead(me, "praise");
            }
            List<JsonElement> out = new ArrayList<>();
            for (Map.Entry<String, Long> e : praisesOfMine(s, me)) {
                String[] p = e.getKey().split("\\|");
                JsonObject u = s.user(p[1]);
                out.add(obj("userId", p[1], "nickName", str(u, "nickname"), "logoUrl", s.url(str(u, "logo")),
                        "userInfo", s.userOut(u, r.user), "contentInfo", s.contOut(s.find("contents", "contId", p[2]), r.user),
                        "objectId", p[2], "objectType", "1", "commentType", "1", "content", "", "replyedContent", "",
                        "pubTime", State.ago(e.getValue())));
            }
            return r.page(out, 20);
        });

        srv.route("/comment/myReplyedList", r -> {
            String me = str(r.needUser(), "userId");
            if (r.firstPage()) {
                s.markRead(me, "reply");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject m : repliesToMe(s, me)) {
                JsonObject c = s.find("contents", "contId", str(m, "contId"));
                JsonObject at = answered(s, m);
                JsonObject u = s.user(str(m, "userId"));
                String type = at != null ? "2" : "1";
                out.add(obj("userId", str(u, "userId"), "nickName", str(u, "nickname"), "logoUrl", s.url(str(u, "logo")),
                        "userInfo", s.userOut(u, r.user), "atUser", s.userOut(r.user, r.user), "contentInfo", s.contOut(c, r.user),
                        "objectId", str(m, "commentId"), "objectType", type, "commentType", type, "content", str(m, "content"),
                        "replyedContent", at != null ? str(at, "content") : "", "pubTime", State.ago(State.num(m, "time"))));
            }
            return r.page(out, 20);
        });

        srv.route("/message/fansList", r -> {
            String me = str(r.needUser(), "userId");
            if (r.firstPage()) {
                s.markRead(me, "fans");
            }
            return r.page(s.usersOut(s.ends("follow", me, 2), r.user), 15);
        });

        // unread marks: what arrived after the user last opened the matching list
        srv.route("/message/remindMark", r -> {
            String me = str(r.needUser(), "userId");
            int replies = 0;
            for (JsonObject m : repliesToMe(s, me)) {
                replies += State.num(m, "time") > s.readAt(me, "reply") ? 1 : 0;
            }
            int praises = 0;
            for (Map.Entry<String, Long> e : praisesOfMine(s, me)) {
                praises += e.getValue() > s.readAt(me, "praise") ? 1 : 0;
            }
            int fans = 0;
            List<String> followed = new ArrayList<>();
            for (Map.Entry<String, Long> e : s.rel.entrySet()) {
                String[] p = e.getKey().split("\\|");
                if (p[0].equals("follow") && p[2].equals(me) && e.getValue() > s.readAt(me, "fans")) {
                    fans++;
                } else if (p[0].equals("follow") && p[1].equals(me)) {
                    followed.add(p[2]);
                }
            }
            int follows = s.published(r.user, c -> followed.contains(str(c, "userId"))
                    && State.num(c, "time") > s.readAt(me, "follow")).size();
            List<String> tags = s.ends("tag", me, 1);
            int collects = s.published(r.user, c -> !Collections.disjoint(State.list(c, "tagIds"), tags)
                    && State.num(c, "time") > s.readAt(me, "collect")).size();
            int sys = s.where("systemMessages", m -> State.num(m, "time") > s.readAt(me, "sys")).size();
            boolean answered = !s.where("suggests", f -> me.equals(str(f, "userId")) && !"1".equals(str(f, "type"))
                    && State.num(f, "time") > s.readAt(me, "suggest")).isEmpty();
            // private messages live in the IM stand-in on the device, so the server knows of none
            return obj("data", obj("interactionNum", String.valueOf(replies + praises), "msgNum", "0",
                    "atMeNum", String.valueOf(replies), "sysMsgNum", String.valueOf(sys), "fansNum", String.valueOf(fans),
                    "praiseNum", String.valueOf(praises), "collectNum", String.valueOf(collects),
                    "followNum", String.valueOf(follows), "suggestMark", answered ? "1" : "0"));
        });
    }

    /** Praises by others of the user's contents ("praise|who|contId" with its time), newest first. */
    static List<Map.Entry<String, Long>> praisesOfMine(State s, String me) {
        List<Map.Entry<String, Long>> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : s.rel.entrySet()) {
            String[] p = e.getKey().split("\\|");
            JsonObject c = s.find("contents", "contId", p.length == 3 ? p[2] : "");
            if (p[0].equals("praise") && c != null && s.user(p[1]) != null && me.equals(str(c, "userId")) && !p[1].equals(me)) {
                out.add(e);
            }
        }
        out.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return out;
    }

    /** Comments by others on the user's contents, or answering the user's comments, newest first. */
    static List<JsonObject> repliesToMe(State s, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : State.newest(s.table("comments"))) {
            JsonObject c = s.find("contents", "contId", str(m, "contId"));
            JsonObject at = answered(s, m);
            boolean mine = at != null ? me.equals(str(at, "userId")) : c != null && me.equals(str(c, "userId"));
            if (mine && c != null && s.user(str(m, "userId")) != null && !me.equals(str(m, "userId"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The comment a reply answers (its atCommentId, else its top-level comment); null for a comment. */
    private static JsonObject answered(State s, JsonObject m) {
        return s.find("comments", "commentId", str(m, "atCommentId").isEmpty() ? str(m, "parentId") : str(m, "atCommentId"));
    }
}
