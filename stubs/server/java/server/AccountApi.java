package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.State.obj;
import static server.State.str;

/** Stand-in server, accounts: device, SMS login and session, own account, users and follows, messages. */
class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] EDITABLE = {"nickname", "mail", "mobile", "sex", "birthday", "area", "signature",
            "blood", "address", "logo", "bgImage"};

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
                        "logo", "seed/avatar.png", "bgImage", "seed/bg.png", "sex", "", "isAuth", 0, "level", "1",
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
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject m : State.newest(s.table("systemMessages"))) {
                out.add(obj("title", str(m, "title"), "content", str(m, "content"),
                        "createTime", State.date(State.num(m, "time"), "yyyy-MM-dd HH:mm")));
            }
            return r.page(out, 20);
        });

        srv.route("/message/userPraiseList", r -> {
            String me = str(r.needUser(), "userId");
            List<JsonElement> out = new ArrayList<>();
            List<Map.Entry<String, Long>> praises = new ArrayList<>(s.rel.entrySet());
            praises.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            for (Map.Entry<String, Long> e : praises) {
                String[] p = e.getKey().split("\\|");
                JsonObject c = s.find("contents", "contId", p.length == 3 ? p[2] : "");
                JsonObject u = s.user(p[1]);
                if (p[0].equals("praise") && c != null && u != null && me.equals(str(c, "userId")) && !p[1].equals(me)) {
                    out.add(obj("userId", p[1], "nickName", str(u, "nickname"), "logoUrl", s.url(str(u, "logo")),
                            "userInfo", s.userOut(u, r.user), "contentInfo", s.contOut(c, r.user), "objectId", p[2],
                            "objectType", "1", "commentType", "1", "content", "", "replyedContent", "",
                            "pubTime", State.ago(e.getValue())));
                }
            }
            return r.page(out, 20);
        });

        srv.route("/comment/myReplyedList", r -> {
            String me = str(r.needUser(), "userId");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject m : State.newest(s.table("comments"))) {
                JsonObject c = s.find("contents", "contId", str(m, "contId"));
                JsonObject at = s.find("comments", "commentId", str(m, "atCommentId").isEmpty() ? str(m, "parentId") : str(m, "atCommentId"));
                boolean reply = at != null;
                boolean mine = reply ? me.equals(str(at, "userId")) : c != null && me.equals(str(c, "userId"));
                JsonObject u = s.user(str(m, "userId"));
                if (mine && c != null && u != null && !me.equals(str(m, "userId"))) {
                    String type = reply ? "2" : "1";
                    out.add(obj("userId", str(u, "userId"), "nickName", str(u, "nickname"), "logoUrl", s.url(str(u, "logo")),
                            "userInfo", s.userOut(u, r.user), "atUser", s.userOut(r.user, r.user), "contentInfo", s.contOut(c, r.user),
                            "objectId", str(m, "commentId"), "objectType", type, "commentType", type, "content", str(m, "content"),
                            "replyedContent", reply ? str(at, "content") : "", "pubTime", State.ago(State.num(m, "time"))));
                }
            }
            return r.page(out, 20);
        });

        srv.route("/message/fansList", r -> r.page(s.usersOut(s.ends("follow", str(r.needUser(), "userId"), 2), r.user), 15));
    }
}
