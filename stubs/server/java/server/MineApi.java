package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.State.num;
import static server.State.obj;
import static server.State.str;

/** Stand-in server, own things: points and mall, addresses, earnings, feedback, reports, pickers. */
class MineApi {

    static void register(StubServer srv) {
        State s = srv.state;

        // ------------------------------------------------------------ points and mall

        srv.route("/integral/my/info", r -> {
            JsonObject me = r.needUser();
            JsonObject data = obj("currentIntegral", str(me, "integral").isEmpty() ? "0" : str(me, "integral"),
                    "totalIntegral", String.valueOf(num(me, "totalIntegral")));
            for (String list : new String[]{"dailyTasks", "generalTasks"}) {
                JsonArray tasks = new JsonArray();
                for (JsonObject t : s.table(list)) {
                    String id = str(t, "configId");
                    int done = list.equals("dailyTasks") ? s.doneToday(me, id)
                            : s.where("points", p -> id.equals(str(p, "configId")) && str(me, "userId").equals(str(p, "userId"))).size();
                    tasks.add(obj("type", num(t, "type"), "configId", id, "finishNum", String.valueOf(done),
                            "integral", str(t, "integral"), "limitTimes", str(t, "limitTimes"), "summary", str(t, "summary"),
                            "title", str(t, "title")));
                }
                data.add(list.equals("dailyTasks") ? "dailyTaskList" : "generalTaskList", tasks);
            }
            return obj("data", data);
        });

        srv.route("/integral/my/detailList", r -> {
            String me = str(r.needUser(), "userId");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : State.newest(s.where("points", p -> me.equals(str(p, "userId"))))) {
                out.add(obj("cause", str(p, "cause"), "getTime", State.date(num(p, "time"), "yyyy-MM-dd HH:mm"),
                        "integral", str(p, "integral")));
            }
            return r.page(out, 15);
        });

        srv.route("/integral/goods/list", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : s.table("goods")) {
                out.add(goodsOut(s, g, r.user));
            }
            JsonObject page = r.page(out, 20);
            page.addProperty("currentIntegral", String.valueOf(num(r.user, "integral")));
            return page;
        });

        srv.route("/integral/goods/detail", r -> obj("data", goodsOut(s, s.get("goods", "goodsId", r.tail, "商品"), r.user)));

        srv.route("/integral/goods/convert", r -> {
            JsonObject me = r.needUser();
            JsonObject g = s.get("goods", "goodsId", r.tail, "商品");
            String status = goodsOut(s, g, me).get("status").getAsString();
            if ("2".equals(status)) {
                throw StubServer.fail("商品已兑完");
            } else if ("3".equals(status)) {
                throw StubServer.fail("您已兑换过该商品");
            } else if (num(me, "integral") < num(g, "integral")) {
                throw StubServer.fail("积分不足");
            }
            State.inc(g, "stock", -1);
            s.addPoints(me, -num(g, "integral"), "兑换" + str(g, "title"), "exchange");
            s.table("exchanges").add(obj("userId", str(me, "userId"), "goodsId", str(g, "goodsId"), "title", str(g, "title"),
                    "integral", str(g, "integral"), "status", "0", "time", System.currentTimeMillis()));
            return StubServer.envelope("1", "兑换成功");
        });

        srv.route("/integral/goods/exchangeRecordList", r -> {
            String me = str(r.needUser(), "userId");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject e : State.newest(s.where("exchanges", e -> me.equals(str(e, "userId"))))) {
                out.add(obj("convertTime", State.date(num(e, "time"), "yyyy-MM-dd HH:mm"), "integral", str(e, "integral"),
                        "status", str(e, "status"), "title", str(e, "title")));
            }
            return r.page(out, 15);
        });

        // ------------------------------------------------------------ addresses

        srv.route("/integral/address/list", r -> {
            String me = str(r.needUser(), "userId");
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject a : s.where("addresses", a -> me.equals(str(a, "userId")))) {
                JsonObject o = a.deepCopy();
                o.remove("userId");
                out.add(o);
            }
            return obj("data", out);
        });

        srv.route("/integral/address/add", r -> {
            String me = str(r.needUser(), "userId");
            if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || r.p("cityArea").isEmpty() || r.p("detailedAddress").isEmpty()) {
                throw StubServer.fail("请填写完整的收货信息");
            }
            JsonObject a = r.p("addressId").isEmpty() ? null : address(s, r, r.p("addressId"));
            if (a == null) {
                a = obj("addressId", s.newId("ad"), "userId", me,
                        "isDefault", s.where("addresses", x -> me.equals(str(x, "userId"))).isEmpty() ? "1" : "0");
                s.table("addresses").add(a);
            }
            for (String f : new String[]{"name", "mobile", "cityArea", "detailedAddress"}) {
                a.addProperty(f, r.p(f));
            }
            if ("1".equals(r.p("isDefault"))) {
                makeDefault(s, a);
            }
            return null;
        });

        srv.route("/integral/address/updateDefaultAddress", r -> {
            makeDefault(s, address(s, r, r.tail));
            return null;
        });

        srv.route("/integral/address/delete", r -> {
            JsonObject a = address(s, r, r.tail);
            s.table("addresses").remove(a);
            List<JsonObject> rest = s.where("addresses", x -> str(a, "userId").equals(str(x, "userId")));
            if ("1".equals(str(a, "isDefault")) && !rest.isEmpty()) {
                makeDefault(s, rest.get(0));
            }
            return null;
        });

        srv.route("/integral/address/getCityArea", r -> obj("data", s.table("cityArea")));

        // ------------------------------------------------------------ earnings

        srv.route("/userInfo/myAccountList", r -> {
            JsonObject me = r.needUser();
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : State.newest(s.where("cash", c -> str(me, "userId").equals(str(c, "userId"))))) {
                out.add(obj("title", str(c, "title"), "money", str(c, "money"), "time", State.date(num(c, "time"), "yyyy-MM-dd HH:mm"),
                        "objectId", str(c, "objectId"), "userId", str(c, "userId"), "type", str(c, "type")));
            }
            JsonObject page = r.page(out, 20);
            page.add("userAccount", obj("balance", String.format("%.2f", State.money(me, "balance")),
                    "totalIncoming", String.format("%.2f", State.money(me, "totalIncoming")), "status", "1",
                    "freezeReason", "", "aliPayAccount", str(me, "aliPayAccount")));
            return page;
        });

        srv.route("/userInfo/userWithdrawApply", r -> {
            JsonObject me = r.needUser();
            double money;
            try {
                money = Double.parseDouble(r.p("money"));
            } catch (NumberFormatException e) {
                throw StubServer.fail("请输入提现金额");
            }
            if (r.p("aliPayAccount").isEmpty()) {
                throw StubServer.fail("请输入支付宝账号");
            } else if (money <= 0 || money > State.money(me, "balance")) {
                throw StubServer.fail("提现金额超出可提现余额");
            }
            me.addProperty("balance", String.format("%.2f", State.money(me, "balance") - money));
            me.addProperty("aliPayAccount", r.p("aliPayAccount"));
            s.table("cash").add(obj("userId", str(me, "userId"), "title", "提现到支付宝", "money", String.format("-%.2f", money),
                    "objectId", "", "type", "3", "time", System.currentTimeMillis()));
            return StubServer.envelope("1", "提现申请已提交");
        });

        // ------------------------------------------------------------ feedback and reports

        srv.route("/suggest/add", r -> {
            JsonObject me = r.needUser();
            if (r.p("suggest").isEmpty()) {
                throw StubServer.fail("请填写反馈内容");
            }
            s.table("suggests").add(obj("id", s.newId("f"), "userId", str(me, "userId"), "type", "1", "msg", r.p("suggest"),
                    "contact", r.p("contact"), "netInfo", r.p("netInfo"), "images", keys(s, r.p("imageUrl")),
                    "time", System.currentTimeMillis()));
            return StubServer.envelope("1", "感谢您的反馈");
        });

        srv.route("/suggest/list", r -> {
            String me = str(r.needUser(), "userId");
            if (r.firstPage()) {
                s.markRead(me, "suggest");
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject f : State.newest(s.where("suggests", f -> me.equals(str(f, "userId"))))) {
                JsonArray images = new JsonArray();
                for (String k : State.list(f, "images")) {
                    images.add(s.image(k));
                }
                out.add(obj("id", str(f, "id"), "type", str(f, "type"), "msg", str(f, "msg"),
                        "pubTime", State.date(num(f, "time"), "yyyy-MM-dd HH:mm"), "images", images));
            }
            return r.page(out, 20);
        });

        srv.route("/report/add", r -> {
            if (r.p("objectId").isEmpty()) {
                throw StubServer.fail("举报对象不存在");
            }
            JsonObject row = obj("userId", r.uid(), "images", keys(s, r.p("imageUrl")), "time", System.currentTimeMillis());
            for (String f : new String[]{"objectType", "objectId", "reason", "msg", "contact"}) {
                row.addProperty(f, r.p(f));
            }
            s.table("reports").add(row);
            // reported contents and comments leave the reporter's lists
            if (!"3".equals(r.p("objectType"))) {
                s.set("hide", r.who(), r.p("objectId"), true);
            }
            return StubServer.envelope("1", "举报成功");
        });

        // ------------------------------------------------------------ pickers for uploads

        srv.route("/content/warn/list", r -> obj("data", s.table("warnLevels")));
        srv.route("/content/grade/list", r -> obj("data", s.table("grades")));
        srv.route("/content/subject/list", r -> obj("data", s.table("subjects")));
        srv.route("/content/point/list", r -> {
            List<JsonElement> out = new ArrayList<>(s.table("knowledgePoints"));
            return r.page(out, 20);
        });
    }

    static JsonObject goodsOut(State s, JsonObject g, JsonObject viewer) {
        boolean mine = viewer != null && !s.where("exchanges", e -> str(e, "goodsId").equals(str(g, "goodsId")) && str(e, "userId").equals(str(viewer, "userId"))).isEmpty();
        return obj("goodsId", str(g, "goodsId"), "title", str(g, "title"), "description", str(g, "description"),
                "exDesc", str(g, "exDesc"), "integral", str(g, "integral"), "logoUrl", s.url(str(g, "logo")), "type", str(g, "type"),
                "status", mine ? "3" : num(g, "stock") <= 0 ? "2" : "1");
    }

    private static JsonObject address(State s, StubServer.Req r, String id) {
        JsonObject a = s.get("addresses", "addressId", id, "地址");
        if (!str(a, "userId").equals(str(r.needUser(), "userId"))) {
            throw StubServer.fail("地址不存在");
        }
        return a;
    }

    private static void makeDefault(State s, JsonObject a) {
        for (JsonObject x : s.where("addresses", x -> str(a, "userId").equals(str(x, "userId")))) {
            x.addProperty("isDefault", x == a ? "1" : "0");
        }
    }

    /** Comma-separated OSS keys, each of which must have been uploaded. */
    private static List<String> keys(State s, String text) {
        List<String> out = new ArrayList<>();
        for (String k : text.split(",")) {
            if (!k.trim().isEmpty()) {
                if (!s.files.containsKey(k.trim())) {
                    throw StubServer.fail("图片未上传");
                }
                out.add(k.trim());
            }
        }
        return out;
    }
}
