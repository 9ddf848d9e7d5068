package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Recharge area: the pay channels, the recharge orders of each channel and the money ledgers (recharges,
 * purchases, points, month stones, nutrition). The payment providers are not here, so every order stays
 * unpaid and no balance changes.
 */
class PayApi {

    private static final String[] CHANNELS = {"alipay", "weixin", "jdzf", "paywo", "ydzf", "playlaugh"};

    static void register() {
        ApiServer.on("androidapi/getPayList", r -> new JSONObject().put("payList", Data.file("pay").getJSONObject("payList"))
                .put("explainMessage", Data.file("pay").getString("explainMessage")));
        // The order string has no sign or sign_type field, while Alipay's mobile pay SDK rejects
        // an order that is not signed, so the app cannot pay with what this stub returns.
        ApiServer.on("alipay/createOrder", r -> createOrder(r, "alipay", o -> new JSONObject().put("point", o.getString("point"))
                .put("payinfo", "partner=\"YOUR_PARTNER_ID\"&out_trade_no=\"" + o.getString("orderId") + "\"&subject=\"书币充值\"&total_fee=\""
                        + o.getString("price") + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"")));
        // The "sign" field is left empty, while WeChat Pay's app SDK needs a signature over these
        // fields made with the merchant key, so a pay call built from this reply is refused.
        ApiServer.on("weixin/createOrder", r -> createOrder(r, "weixin", o -> new JSONObject().put("appid", "YOUR_WECHAT_APP_ID")
                .put("partnerid", "YOUR_PARTNER_ID").put("prepayid", o.getString("orderId")).put("noncestr", Long.toHexString(System.nanoTime()))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay").put("sign", "")
                .put("money", o.getString("point"))));
        ApiServer.on("wxszf/createOrder", r -> payPage(r, "weixin", "请在微信中完成支付"));
        ApiServer.on("jdzf/createOrder", r -> payPage(r, "jdzf", "请在京东支付页面完成支付"));
        ApiServer.on("playlaugh/createOrder", r -> createOrder(r, "playlaugh", o -> new JSONObject().put("amount", o.getString("price"))
                .put("merchantid", Data.file("pay").getString("merchantid")).put("orderid", o.getString("orderId"))
                .put("notifyurl", "http://android.novelhub.example/playlaugh/notify").put("productname", "书币充值")
                .put("productdetail", o.getString("point") + "书币").put("userid", o.getString("readerId")).put("version", "1.0")
                .put("sign", "").put("jjPoint", o.getString("point"))));
        ApiServer.on("clientpay/woPayGetToken", PayApi::woPayToken);
        ApiServer.on("clientpay/woPay", PayApi::woPay);
        ApiServer.on("androidapi/rechargeRecord", PayApi::rechargeRecord);
        ApiServer.on("androidapi/consumerRecords", PayApi::consumerRecords);
        ApiServer.on("androidapi/consumerRecordsDetails", PayApi::consumerDetails);
        ApiServer.on("androidapi/sendPointRecords", PayApi::pointRecords);
        ApiServer.on("androidapi/getCoinsList", PayApi::coins);
        ApiServer.on("androidapi/getNutritionList", r -> AccountApi.withUser(r.get("token"), u -> new JSONObject()
                .put("lastBalance", u.optString("nutrition", "0")).put("nutritionList", AccountApi.page(mine("nutrition", u), r))));
        for (String channel : CHANNELS) {
            ApiServer.on("images/pay/" + channel + ".png", r -> picture(channel + ".png"));
            ApiServer.on("images/pay/" + channel + "_on.png", r -> picture(channel + "_on.png"));
        }
    }

    interface OrderAnswer {
        Object answer(JSONObject order) throws Exception;
    }

    /**
     * A new unpaid order of the user for "price" yuan, worth price x 100 x the channel's rate in points
     * (what the recharge screen shows).
     */
    static Object createOrder(ApiServer.Request r, String channel, OrderAnswer answer) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            double price;
            try {
                price = Double.parseDouble(r.get("price"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (price <= 0) {
                return AccountApi.error("1006", "充值金额错误");
            }
            double rate = Data.file("pay").getJSONObject("payList").getJSONObject(channel).getDouble("rate");
            JSONArray orders = Data.list("pay", "orders");
            JSONObject order;
            synchronized (Data.class) {
                order = new JSONObject().put("orderId", "P" + (System.currentTimeMillis() * 100 + orders.length() % 100))
                        .put("readerId", u.getString("readerId")).put("channel", channel).put("price", r.get("price"))
                        .put("point", String.valueOf(Math.round(price * 100 * rate))).put("status", "unpaid")
                        .put("datetime", AccountApi.now());
                orders.put(order);
            }
            return answer.answer(order);
        });
    }

    /** The channel's web pay page for an order; without a login the page asks the app to log in. */
    static Object payPage(ApiServer.Request r, String channel, String hint) throws Exception {
        if ("".equals(r.get("token")) || Data.userByToken(r.get("token")) == null) {
            return "<html><body><script>fenreren.doLoginAction();</script></body></html>";
        }
        Object order = createOrder(r, channel, o -> "<html><body><p>订单号：" + o.getString("orderId") + "</p><p>金额：" + o.getString("price")
                + "元（" + o.getString("point") + "书币）</p><p>" + hint + "，未支付</p></body></html>");
        return order.toString().startsWith("{") ? "<html><body><script>fenreren.doErrorMsg('充值金额错误');</script></body></html>" : order;
    }

    /** Unicom SMS pay, step 1: an order for the amount, paid later with the code Unicom texts to the phone. */
    static Object woPayToken(ApiServer.Request r) throws Exception {
        if (!r.get("mobile").matches("1\\d{10}")) {
            return AccountApi.error("1006", "手机号码不正确");
        }
        r.params.put("price", r.get("amount"));
        return createOrder(r, "paywo", o -> {
            o.put("mobile", r.get("mobile")).put("payToken", "WO" + o.getString("orderId"));
            return new JSONObject().put("payToken", o.getString("payToken"));
        });
    }

    /** Unicom SMS pay, step 2: Unicom, which checks the code and charges the phone, is not here: the order stays unpaid. */
    static Object woPay(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONObject order = Data.find(Data.list("pay", "orders"), "payToken", r.get("payToken"));
            if (order == null || !order.getString("readerId").equals(u.getString("readerId"))) {
                return AccountApi.error("1006", "支付信息无效");
            }
            return AccountApi.error("1070", "联通未确认扣费，支付未完成");
        });
    }

    /** The user's entries of a ledger in data/pay.json, newest first. */
    static JSONArray mine(String ledger, JSONObject user) throws Exception {
        JSONArray all = Data.list("pay", ledger);
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getString("readerId").equals(user.getString("readerId"))) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    static Object rechargeRecord(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONArray mine = mine("recharges", u);
            return mine.length() == 0 ? AccountApi.error("1047", "暂无充值记录") : AccountApi.page(mine, r);
        });
    }

    /** The user's purchase orders paid in the month "dateLine" (yyyy-MM). */
    static JSONArray purchases(JSONObject user, String month) throws Exception {
        JSONArray all = mine("consumption", user);
        JSONArray inMonth = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (new SimpleDateFormat("yyyy-MM").format(new Date(o.getLong("payTime") * 1000)).equals(month)) {
                inMonth.put(o);
            }
        }
        return inMonth;
    }

    static Object consumerRecords(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONArray inMonth = purchases(u, r.get("dateLine"));
            JSONArray page = AccountApi.page(inMonth, r);
            JSONArray records = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject o = page.getJSONObject(i);
                JSONObject novel = Data.find(Data.list("novels", "novels"), "novelId", o.getString("novelId"));
                int spend = 0;
                for (int c = 0; c < o.getJSONArray("chapters").length(); c++) {
                    spend += o.getJSONArray("chapters").getJSONObject(c).getInt("spend");
                }
                records.put(new JSONObject().put("orderId", o.getString("orderId")).put("novelId", o.getString("novelId"))
                        .put("novelName", novel.getString("novelName")).put("authorName", novel.getString("authorName"))
                        .put("novelCover", novel.getString("novelCover")).put("novelIntro", novel.getString("novelIntro"))
                        .put("ordertype", o.getString("ordertype")).put("payTime", o.getString("payTime"))
                        .put("totalSpend", String.valueOf(spend)).put("total", String.valueOf(inMonth.length())));
            }
            return records;
        });
    }

    static Object consumerDetails(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONObject o = Data.find(purchases(u, r.get("dateLine")), "orderId", r.get("orderId"));
            JSONArray details = new JSONArray();
            if (o == null) {
                return details;
            }
            JSONArray chapters = Data.find(Data.list("novels", "novels"), "novelId", o.getString("novelId")).getJSONArray("chapters");
            for (int i = 0; i < o.getJSONArray("chapters").length(); i++) {
                JSONObject bought = o.getJSONArray("chapters").getJSONObject(i);
                JSONObject chapter = Data.find(chapters, "chapterId", bought.getString("chapterId"));
                details.put(new JSONObject().put("chapterid", bought.getString("chapterId")).put("spend", bought.getString("spend"))
                        .put("chaptername", chapter.getString("chapterName"))
                        .put("chaptersize", String.valueOf(chapter.getString("content").length()))
                        .put("maxChapterId", chapters.getJSONObject(chapters.length() - 1).getString("chapterId")));
            }
            return details;
        });
    }

    /** Points of the month "dateLine"; the balance counts the points that expire (a due date) as limited. */
    static Object pointRecords(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONArray all = mine("points", u);
            JSONArray records = new JSONArray();
            int limited = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                if (!"0000-00-00 00:00:00".equals(p.getString("duedate")) && p.getString("duedate").compareTo(AccountApi.now()) > 0) {
                    limited += Integer.parseInt(p.getString("backPoint").replace("+", ""));
                }
                if (p.getString("dateline").startsWith(r.get("dateLine"))) {
                    records.put(p);
                }
            }
            return new JSONObject().put("backBalance", u.optString("backPoint", "0")).put("backLimit", String.valueOf(limited))
                    .put("records", records);
        });
    }

    static Object coins(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONArray all = mine("coins", u);
            JSONArray ofYear = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("dateline").startsWith(r.get("year") + "-")) {
                    ofYear.put(all.getJSONObject(i));
                }
            }
            return new JSONObject().put("code", "200").put("data", new JSONObject().put("balance", u.optString("borax", "0"))
                    .put("coinsList", AccountApi.page(ofYear, r)));
        });
    }

    /** A channel's button picture, data/pay/NAME: a plain face with the channel's word, light, and dark when chosen. */
    static byte[] picture(String name) throws Exception {
        return Files.readAllBytes(new File(Data.dir(), "pay/" + name).toPath());
    }
}
