/*
 * Serves the buying endpoints from the in-memory data set, and every route registered here runs
 * inside a lock on Data.class. A purchase picks a novel's VIP chapters that are unlocked and not
 * yet bought, then sums their prices. charge() deducts that sum from the balance, appends
 * "novelId:chapterId" entries to boughtChapters and adds a consumption record whose per-chapter
 * spend shares the cost by price, rounded down. state() finds or creates the reader's per-novel
 * switch record, which the renew, follow and list handlers read and write. Downloads return
 * chapters DES-encrypted with the read key followed by the token.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Buying area: VIP chapters bought with the stored balance (chosen ones, or every unbought one at half price for
 * monthly members), chapters to download (free or bought), whole books bought and downloaded, and the reader's VIP
 * books with their update reminder, auto-renew and follow switches. A bought chapter goes into the user's
 * "boughtChapters" ("novelId:chapterId", which ReaderApi and ShelfApi read), the order into pay.json's
 * "consumption" ledger. Data: data/buy.json (monthly members, the switches of each reader's books, the lucky draw that
 * a purchase opens while its from/to window holds now, and its page, the buying activity whose text a purchase's reply
 * carries while its window holds now).
 */
class BuyApi {

    static void register() {
        on("androidapi/buy", BuyApi::buy);
        on("androidapi/androidChapterBatchDownload", BuyApi::batchDownload);
        on("androidapi/wholeBuyAndDownload", BuyApi::wholeBuy);
        on("androidapi/renewStatus", r -> AccountApi.withUser(r.get("token"),
                u -> new JSONObject().put("renewStatus", state(u, r.get("novelIds").split(",")[0]).getString("renew"))));
        on("androidapi/cancelRenew", r -> AccountApi.withUser(r.get("token"), u -> {
            state(u, r.get("novelId")).put("renew", "0");
            return new JSONObject().put("status", "success").put("message", "已取消自动订阅");
        }));
        on("androidapi/vipNovelList", BuyApi::vipNovels);
        on("androidapi/luckDraw", r -> Data.file("buy").getJSONObject("luckDraw").getString("page"));
        on("androidapi/vipOperation", r -> AccountApi.withUser(r.get("token"), u -> {
            String field = "subscribe".equals(r.get("type")) ? "subscribe" : "renew".equals(r.get("type")) ? "renew"
                    : "concerns".equals(r.get("type")) ? "concerns" : null;
            if (field == null || novel(r.get("novelId")) == null) return AccountApi.error("1006", "接口参数错误");
            boolean on = "open".equals(r.get("operation")) != "concerns".equals(field); // concerns "1": no longer followed
            state(u, r.get("novelId")).put(field, on ? "1" : "0");
            return AccountApi.error("200", "操作成功");
        }));
        on("androidapi/vipNovelListDetail", r -> AccountApi.withUser(r.get("token"), u -> {
            JSONObject n = novel(r.get("novelId"));
            if (n == null) return AccountApi.error("1059", "作品不存在");
            JSONArray list = new JSONArray();
            for (JSONObject c : vipChapters(n)) {
                boolean bought = ShelfApi.bought(u, r.get("novelId"), c.getString("chapterId"));
                list.put(new JSONObject().put("novelid", n.getString("novelId")).put("chapterid", c.getString("chapterId"))
                        .put("chaptername", c.getString("chapterName")).put("point", c.getString("price"))
                        .put("originalPrice", c.getString("price")).put("buystatus", bought ? "1" : "0")
                        .put("islock", "0".equals(c.optString("islock", "0")) ? "0" : "2"));
            }
            return new JSONObject().put("novelname", n.getString("novelName")).put("proportion", proportion(u, n)).put("viplist", list);
        }));
    }

    /**
     * The chapter list of BookApi as the reader sees it: a bought chapter costs nothing; a monthly member may buy
     * every unbought one at half price.
     */
    static String forReader(String token, JSONObject novel, JSONObject answer) throws Exception {
        JSONObject user = "".equals(token) ? null : Data.userByToken(token);
        if (user == null) return answer.toString();
        JSONArray rows = answer.getJSONArray("chapterlist");
        int unpaid = 0, count = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if ("0".equals(row.getString("isvip"))) continue;
            if (ShelfApi.bought(user, novel.getString("novelId"), row.getString("chapterid"))) {
                row.put("point", "0").put("originalPrice", "0").put("pointMeassge", "已购买");
            } else {
                row.put("pointMeassge", row.getString("point") + "晋江币");
                unpaid += Integer.parseInt(row.getString("point"));
                count++;
            }
        }
        if (member(user) && count > 0) {
            answer.put("vipMonthFlag", "1").put("halfMoney", String.valueOf(unpaid / 2))
                    .put("halfMoneyMessage", "包月用户半价订阅本文余下" + count + "章，共" + (unpaid / 2) + "晋江币");
        }
        return answer.toString();
    }

    /** sign = DES(read key, "time:token:novelId"); chapters = "3,5,8", or buyType = buyMonthAndroid for all at half price. */
    private static Object buy(ApiServer.Request r) throws Exception {
        String[] sign = AccountApi.signed(r);
        return AccountApi.withUser(sign[1], user -> {
            JSONObject n = novel(r.get("novelId"));
            if (n == null) return AccountApi.error("1059", "作品不存在");
            List<JSONObject> wanted = new ArrayList<>();
            boolean half = "buyMonthAndroid".equals(r.get("buyType"));
            if (half && !member(user)) return AccountApi.error("1010", "您还不是包月用户");
            for (JSONObject c : vipChapters(n)) {
                if ((half || ("," + r.get("chapters") + ",").contains("," + c.getString("chapterId") + ","))
                        && "0".equals(c.optString("islock", "0")) && !ShelfApi.bought(user, n.getString("novelId"), c.getString("chapterId"))) {
                    wanted.add(c);
                }
            }
            if (wanted.isEmpty()) return AccountApi.error("1006", "没有需要购买的章节");
            int cost = price(wanted) / (half ? 2 : 1);
            if (!charge(user, n, wanted, cost)) return AccountApi.error("12010", "余额不足，请先充值");
            if ("1".equals(r.get("isautoBuy"))) state(user, n.getString("novelId")).put("renew", "1");
            JSONObject luck = Data.file("buy").getJSONObject("luckDraw");
            boolean lucky = AccountApi.between(luck);
            JSONObject activity = Data.file("buy").getJSONObject("buyActivity");
            boolean active = AccountApi.between(activity); // its text is the message, shown as the activity's notice
            return new JSONObject().put("jj", String.valueOf(cost)).put("active", active ? "1" : "0").put("luckboxactive", lucky ? "1" : "0")
                    .put("luckurl", lucky ? luck.getString("url") : "")
                    .put("message", active ? activity.getString("text") : "购买成功，扣除" + cost + "晋江币");
        });
    }

    /** Chapters of one novel to save: free ones for anyone, VIP ones for a reader who bought them, locked ones for none. */
    private static Object batchDownload(ApiServer.Request r) throws Exception {
        JSONObject n = novel(r.get("novelId"));
        if (n == null) return AccountApi.error("1059", "作品不存在");
        JSONObject user = r.has("token") ? Data.userByToken(r.get("token")) : null;
        JSONArray content = new JSONArray();
        for (String id : r.get("chapterIds").split(",")) {
            JSONObject c = Data.find(n.getJSONArray("chapters"), "chapterId", id);
            if (c == null) continue;
            boolean locked = !"0".equals(c.optString("islock", "0"));
            boolean open = !locked && (!"1".equals(c.optString("isVip")) || user != null && ShelfApi.bought(user, n.getString("novelId"), id));
            content.put(open ? chapter(n, c, r.get("token"))
                    : new JSONObject().put("novelId", n.getString("novelId")).put("chapterId", id).put("status", "fail")
                            .put("message", locked ? "该章节已被锁定" : "第" + id + "章为VIP章节，购买后才能下载"));
        }
        return new JSONObject().put("encryptField", new JSONArray().put("chapterName").put("content")).put("downloadContent", content);
    }

    /** sign = DES(read key, "time:token"): buys every unbought VIP chapter of the novels, then sends all their chapters. */
    private static Object wholeBuy(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(AccountApi.signed(r)[1], user -> {
            List<JSONObject> novels = new ArrayList<>();
            List<List<JSONObject>> unpaid = new ArrayList<>();
            int cost = 0;
            for (String id : r.get("novelIds").split(",")) {
                JSONObject n = novel(id);
                if (n == null) continue;
                List<JSONObject> wanted = new ArrayList<>();
                for (JSONObject c : vipChapters(n)) {
                    if (!ShelfApi.bought(user, id, c.getString("chapterId"))) wanted.add(c);
                }
                novels.add(n);
                unpaid.add(wanted);
                cost += price(wanted);
            }
            if (novels.isEmpty()) return AccountApi.error("1059", "作品不存在");
            if (user.optInt("balance", 0) < cost) return AccountApi.error("12010", "余额不足，请先充值");
            JSONArray content = new JSONArray();
            for (int i = 0; i < novels.size(); i++) {
                JSONObject n = novels.get(i);
                if (!unpaid.get(i).isEmpty()) charge(user, n, unpaid.get(i), price(unpaid.get(i)));
                if ("1".equals(r.get("isautoBuy"))) state(user, n.getString("novelId")).put("renew", "1");
                JSONArray chapters = n.getJSONArray("chapters");
                for (int j = 0; j < chapters.length(); j++) {
                    content.put(chapter(n, chapters.getJSONObject(j), user.getString("token")));
                }
            }
            return new JSONObject().put("action", "download").put("encryptField", new JSONArray().put("chapterName").put("content"))
                    .put("downloadContent", content);
        });
    }

    /** The novels the reader bought chapters of, followed (concerns = 0) or not (1). */
    private static Object vipNovels(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            Set<String> ids = new LinkedHashSet<>();
            JSONArray bought = u.optJSONArray("boughtChapters");
            for (int i = 0; bought != null && i < bought.length(); i++) {
                ids.add(bought.getString(i).split(":")[0]);
            }
            JSONArray list = new JSONArray();
            for (String id : ids) {
                JSONObject n = novel(id);
                JSONObject s = state(u, id);
                if (n == null || !s.getString("concerns").equals("1".equals(r.get("concerns")) ? "1" : "0")) continue;
                list.put(new JSONObject().put("novelid", id).put("novelname", n.getString("novelName")).put("buytotal", proportion(u, n))
                        .put("subscribe_status", "1".equals(s.getString("subscribe")) ? "是" : "否")
                        .put("renew_status", "1".equals(s.getString("renew")) ? "是" : "否"));
            }
            JSONArray page = AccountApi.page(list, r);
            return page.length() == 0 ? AccountApi.error("1047", "暂无数据") : page;
        });
    }

    /** Takes the cost from the balance and records the chapters as bought; false when the balance is too small. */
    static boolean charge(JSONObject user, JSONObject n, List<JSONObject> chapters, int cost) throws Exception {
        int balance = user.optInt("balance", 0);
        if (balance < cost) return false;
        user.put("balance", String.valueOf(balance - cost));
        if (user.optJSONArray("boughtChapters") == null) user.put("boughtChapters", new JSONArray());
        JSONArray spent = new JSONArray();
        for (JSONObject c : chapters) {
            user.getJSONArray("boughtChapters").put(n.getString("novelId") + ":" + c.getString("chapterId"));
            spent.put(new JSONObject().put("chapterId", c.getString("chapterId"))
                    .put("spend", String.valueOf(Integer.parseInt(c.getString("price")) * cost / Math.max(1, price(chapters)))));
        }
        long now = System.currentTimeMillis();
        Data.list("pay", "consumption").put(new JSONObject().put("readerId", user.getString("readerId")).put("orderId", "C" + now)
                .put("novelId", n.getString("novelId")).put("ordertype", "VIP").put("payTime", String.valueOf(now / 1000))
                .put("chapters", spent));
        state(user, n.getString("novelId"));
        return true;
    }

    /** One chapter to save, its name and text encrypted with the read key + token. */
    static JSONObject chapter(JSONObject n, JSONObject c, String token) throws Exception {
        String key = Des.readKey() + token;
        return new JSONObject().put("novelId", n.getString("novelId")).put("chapterId", c.getString("chapterId")).put("status", "success")
                .put("chapterName", Des.encode(key, c.getString("chapterName"))).put("content", Des.encode(key, c.getString("content")))
                .put("sayBody", c.optString("sayBody")).put("upDown", c.optString("sayBody").isEmpty() ? "" : c.optString("upDown", "1"));
    }

    /** The reader's switches for a novel (created on first use: reminder on, no auto-renew, followed). */
    static JSONObject state(JSONObject user, String novelId) throws Exception {
        JSONArray all = Data.list("buy", "books");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("readerId").equals(user.getString("readerId")) && s.getString("novelId").equals(novelId)) return s;
        }
        JSONObject s = new JSONObject().put("readerId", user.getString("readerId")).put("novelId", novelId)
                .put("subscribe", "1").put("renew", "0").put("concerns", "0");
        all.put(s);
        return s;
    }

    private static boolean member(JSONObject user) throws Exception {
        JSONArray members = Data.list("buy", "monthlyMembers");
        for (int i = 0; i < members.length(); i++) {
            if (members.getString(i).equals(user.getString("readerId"))) return true;
        }
        return false;
    }

    private static String proportion(JSONObject user, JSONObject n) throws Exception {
        int bought = 0;
        List<JSONObject> vip = vipChapters(n);
        for (JSONObject c : vip) {
            if (ShelfApi.bought(user, n.getString("novelId"), c.getString("chapterId"))) bought++;
        }
        return "已购" + bought + "/" + vip.size() + "章";
    }

    private static List<JSONObject> vipChapters(JSONObject n) throws Exception {
        List<JSONObject> vip = new ArrayList<>();
        JSONArray chapters = n.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            if ("1".equals(chapters.getJSONObject(i).optString("isVip"))) vip.add(chapters.getJSONObject(i));
        }
        return vip;
    }

    private static int price(List<JSONObject> chapters) throws Exception {
        int sum = 0;
        for (JSONObject c : chapters) sum += Integer.parseInt(c.getString("price"));
        return sum;
    }

    private static JSONObject novel(String novelId) {
        return Data.find(Data.list("novels", "novels"), "novelId", novelId);
    }

    /** Handlers change the data, so they run one at a time. */
    private static void on(String path, ApiServer.Handler handler) {
        ApiServer.on(path, req -> {
            synchronized (Data.class) {
                return handler.handle(req);
            }
        });
    }
}
