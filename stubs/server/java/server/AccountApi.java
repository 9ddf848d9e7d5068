package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/** Account area: login (password, captcha, QQ/Weibo/WeChat), the register, bind-phone, forgotten-password and real-name
 *  pages, profile, user centre, settings' version check and line probes, help, feedback, red packets. */
class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Wrong passwords in a row after which a login needs the captcha. */
    private static final int FAILS_BEFORE_CAPTCHA = 2;
    private static final int RED_PACKET_POINT = 5;

    static void register() {
        ApiServer.on("androidapi/login", AccountApi::login);
        ApiServer.on("androidapi/getCaptcha", AccountApi::captcha);
        ApiServer.on("androidapi/tencentLogin", r -> socialLogin("qqOpenId", r.get("openId"), "QQ用户"));
        ApiServer.on("androidapi/weiboLogin", r -> socialLogin("weiboUid", r.get("sina_uid"), "微博用户"));
        ApiServer.on("androidapi/weixinLogin", r -> socialLogin("weixinUnionId", r.get("union_id"), "微信用户"));
        ApiServer.on("androidapi/edituserinfo", AccountApi::editUserInfo);
        ApiServer.on("androidapi/getUserBalance", r -> withUser(r.get("token"), u -> new JSONObject().put("balance", u.optString("balance", "0"))));
        ApiServer.on("androidapi/getUserCenter", AccountApi::userCenter);
        ApiServer.on("androidapi/getCodeByMoblie", AccountApi::phoneCode);
        ApiServer.on("gamesdk/getUpdateInfo", AccountApi::gameUpdateInfo);
        ApiServer.on("androidapi/checkUpload", AccountApi::checkUpload);
        ApiServer.on("androidapi/adCheck", r -> "{\"status\":\"1\"}");
        ApiServer.on("bookstore/checkCdn", r -> "{\"status\":\"1\"}");
        ApiServer.on("apk/reader.apk", r -> Data.file("account").getJSONObject("appVersion").getString("package").getBytes("UTF-8"));
        ApiServer.on("androidapi/aikf", r -> "<html><body><h3>在线客服</h3><p>客服工作时间 9:00-21:00</p></body></html>");
        ApiServer.on("register/index.php", AccountApi::registerPage);
        ApiServer.on("register/bindMobile.php", AccountApi::bindPage);
        ApiServer.on("register/forgot.html", AccountApi::forgotPage);
        ApiServer.on("register/realName.php", AccountApi::realNamePage);
        ApiServer.on("helpapi/getTypeNameList", r -> Data.list("account", "helpTypes"));
        ApiServer.on("helpapi/getTitleList", AccountApi::helpTitles);
        ApiServer.on("helpapi/getQuestionContent", AccountApi::helpContent);
        ApiServer.on("androidapi/userFeedback", AccountApi::feedback);
        ApiServer.on("androidapi/getuserFeedbackList", AccountApi::feedbackList);
        ApiServer.on("androidapi/getuserFeedbackReplyList", AccountApi::feedbackReplies);
        ApiServer.on("envelope/shareredenvelope", AccountApi::shareRedPacket);
        ApiServer.on("envelope/showredenvelope", r -> withUser(signed(r)[1], u -> new JSONObject().put("point", u.optString("redPacketPoint", "0"))));
        ApiServer.on("envelope/activeredenvelope", AccountApi::activeRedPacket);
    }

    interface UserAnswer {
        Object answer(JSONObject user) throws Exception;
    }

    static String error(String code, String message) throws org.json.JSONException {
        return new JSONObject().put("code", code).put("message", message).toString();
    }

    /** The user of the token, or the "not logged in" reply. */
    static Object withUser(String token, UserAnswer answer) throws Exception {
        JSONObject user = "".equals(token) ? null : Data.userByToken(token);
        return user == null ? error("1004", "请先登录") : answer.answer(user);
    }

    /** The fields of a "sign" parameter: time:token[:more...] (DES with the read key). */
    static String[] signed(ApiServer.Request r) {
        try {
            return (Des.decode(Des.readKey(), r.get("sign")) + ":end").split(":");
        } catch (Exception e) {
            return new String[] {"", "", "", "", ""};
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- login ----

    static Object login(ApiServer.Request r) throws Exception {
        JSONObject user = Data.find(Data.list("users", "users"), "loginName", r.get("loginName"));
        String password = r.get("loginPassword");
        if ("1".equals(r.get("encode"))) {
            password = Des.decode(Des.readKey(), password);
        }
        int fails = user == null ? 0 : user.optInt("loginFails", 0);
        if (fails >= FAILS_BEFORE_CAPTCHA) {
            if (!r.has("authimg")) {
                return error("6012", "请输入验证码");
            }
            JSONObject captcha = Data.find(Data.list("account", "captchas"), "random", r.get("random"));
            if (captcha == null || !captcha.getString("code").equals(r.get("authimg"))) {
                return error("6011", "验证码错误");
            }
        }
        if (user == null || !user.getString("password").equals(password)) {
            if (user != null) {
                user.put("loginFails", fails + 1);
            }
            return error("3001", "用户名或密码错误");
        }
        user.put("loginFails", 0);
        return loginReply(user);
    }

    static String loginReply(JSONObject user) throws Exception {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        user.put("token", token);
        return new JSONObject().put("token", token)
                .put("readerId", user.getString("readerId"))
                .put("nickName", user.getString("nickName"))
                .put("authorId", user.optString("authorId"))
                .put("authorName", user.optString("authorName"))
                .put("balance", user.optString("balance", "0"))
                .put("email", user.optString("email"))
                .put("mobile", user.optString("mobile"))
                .put("readergrade", user.optString("readerGrade", "1"))
                .put("nutrition", user.optString("nutrition", "0"))
                .put("coinstotal", user.optString("borax", "0"))
                .put("backPoint", user.optString("backPoint", "0"))
                .put("mobileBindStatus", "".equals(user.optString("mobile")) ? "0" : "1")
                .put("mobileBindUrl", "http://my.novelsite.example/register/bindMobile.php?readerId=" + user.getString("readerId"))
                .put("redpack", between(Data.file("account").getJSONObject("redPacketActivity")) ? "1" : "0")
                .put("authenStatus", certified(user) ? "0" : "1")
                .put("authenUrl", authenUrl(user))
                .toString();
    }

    /** The captcha image of one "random": a new code each time, kept for the login that follows. */
    static Object captcha(ApiServer.Request r) throws Exception {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        JSONArray captchas = Data.list("account", "captchas");
        synchronized (Data.class) {
            captchas.put(new JSONObject().put("random", r.get("random")).put("code", code));
        }
        return gif(code);
    }

    /** Digits 0-9 as 3x5 dot patterns, one row a number. */
    private static final int[][] DIGITS = {
        {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
        {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    static byte[] gif(String code) throws Exception {
        int scale = 4;
        BufferedImage image = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((rows[row] >> (2 - col) & 1) == 1) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB((i * 4 + col + 1) * scale + dx, (row + 1) * scale + dy, 0x333333);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    /** A QQ/Weibo/WeChat login: the account bound to that id, or a new one made for it. */
    static Object socialLogin(String field, String id, String namePrefix) throws Exception {
        if ("".equals(id)) {
            return error("1005", "缺少接口参数");
        }
        JSONArray users = Data.list("users", "users");
        JSONObject user;
        synchronized (Data.class) {
            user = Data.find(users, field, id);
            if (user == null) {
                user = newAccount("", "", namePrefix).put(field, id);
            }
        }
        return loginReply(user);
    }

    /** A new account with the next reader id, named prefix + id (the caller holds the lock on Data). */
    static JSONObject newAccount(String loginName, String password, String namePrefix) throws Exception {
        JSONArray users = Data.list("users", "users");
        long last = 1000000;
        for (int i = 0; i < users.length(); i++) {
            last = Math.max(last, users.getJSONObject(i).optLong("readerId"));
        }
        String readerId = String.valueOf(last + 1);
        JSONObject user = new JSONObject().put("readerId", readerId).put("loginName", loginName).put("password", password)
                .put("nickName", namePrefix + readerId).put("token", "").put("balance", "0").put("email", "")
                .put("mobile", "").put("authorId", "").put("authorName", "");
        users.put(user);
        return user;
    }

    /** Whether now lies in the activity's from-to window. */
    static boolean between(JSONObject activity) throws Exception {
        String now = now();
        return now.compareTo(activity.getString("from")) >= 0 && now.compareTo(activity.getString("to")) <= 0;
    }

    // ---- real-name certification ----

    static boolean certified(JSONObject user) throws Exception {
        return Data.find(Data.list("account", "certifications"), "readerId", user.getString("readerId")) != null;
    }

    static String authenUrl(JSONObject user) throws Exception {
        return "http://my.novelsite.example/register/realName.php?readerId=" + user.getString("readerId");
    }

    /** For a signed-in account without certification, the reply that sends it to the certification page: the code
     *  and the url field as the caller reads them ("6013"/"authenUrl" for books, "30026"/"url" for the forum). */
    static String uncertified(JSONObject user, String code, String urlField) throws Exception {
        if (user == null || certified(user)) {
            return null;
        }
        return new JSONObject().put("code", code).put("message", "根据国家相关法律法规规定，请您先完成实名认证")
                .put(urlField, authenUrl(user)).toString();
    }

    // ---- web pages: register, bind phone, forgotten password, real-name certification ----

    /** A small page: a title, a note and, with an action, a form posting the fields (name:label) to it. */
    static String page(String title, String note, String action, String button, String... fields) {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3><p>").append(note).append("</p>");
        if (action != null) {
            html.append("<form method=\"post\" action=\"").append(action).append("\">");
            for (String field : fields) {
                String[] f = field.split(":");
                html.append("<p>").append(f[1]).append(" <input name=\"").append(f[0])
                        .append(f[0].endsWith("assword") ? "\" type=\"password" : "").append("\"></p>");
            }
            html.append("<input type=\"submit\" value=\"").append(button).append("\"></form>");
        }
        return html.append("</body></html>").toString();
    }

    /** Whether the code is the last one sent to that phone. */
    static boolean codeFits(String mobile, String code) throws Exception {
        JSONArray codes = Data.list("account", "phoneCodes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            JSONObject c = codes.getJSONObject(i);
            if (c.getString("mobile").equals(mobile)) {
                return c.getString("code").equals(code);
            }
        }
        return false;
    }

    static Object registerPage(ApiServer.Request r) throws Exception {
        String[] form = {"loginName:用户名", "password:密码（6-16位）", "nickName:昵称"};
        if (!r.has("loginName")) {
            return page("注册", "注册后请回到客户端登录", "index.php", "注册", form);
        }
        synchronized (Data.class) {
            String name = r.get("loginName").trim();
            String nickName = r.get("nickName").trim();
            String refused = name.isEmpty() ? "请填写用户名"
                    : Data.find(Data.list("users", "users"), "loginName", name) != null ? "该用户名已被注册"
                    : r.get("password").length() < 6 || r.get("password").length() > 16 ? "密码须为6-16位"
                    : !nickName.isEmpty() && Data.find(Data.list("users", "users"), "nickName", nickName) != null ? "该昵称已被使用" : null;
            if (refused != null) {
                return page("注册", refused, "index.php", "注册", form);
            }
            JSONObject user = newAccount(name, r.get("password"), "读者");
            if (!nickName.isEmpty()) {
                user.put("nickName", nickName);
            }
        }
        return page("注册成功", "请回到客户端用账号 " + r.get("loginName").trim() + " 登录", null, null);
    }

    /** Binds the phone to which the app's 获取验证码 sent the code. */
    static Object bindPage(ApiServer.Request r) throws Exception {
        String action = "bindMobile.php?readerId=" + r.get("readerId");
        String[] form = {"mobile:手机号", "code:验证码"};
        JSONObject user = Data.find(Data.list("users", "users"), "readerId", r.get("readerId"));
        if (user == null) {
            return page("绑定手机", "账号不存在", null, null);
        }
        if (!r.has("mobile")) {
            return page("绑定手机", "请在客户端获取验证码后填写", action, "绑定", form);
        }
        synchronized (Data.class) {
            JSONObject other = Data.find(Data.list("users", "users"), "mobile", r.get("mobile"));
            if (other != null && other != user) {
                return page("绑定手机", "该手机号已绑定其他账号", action, "绑定", form);
            }
            if (!codeFits(r.get("mobile"), r.get("code"))) {
                return page("绑定手机", "验证码错误", action, "绑定", form);
            }
            user.put("mobile", r.get("mobile"));
        }
        return page("绑定成功", "手机号 " + r.get("mobile") + " 已绑定", null, null);
    }

    /** First the account name (a code goes to its bound phone), then that code and the new password. */
    static Object forgotPage(ApiServer.Request r) throws Exception {
        JSONObject user = Data.find(Data.list("users", "users"), "loginName", r.get("loginName"));
        if (user == null || "".equals(user.optString("mobile"))) {
            return page("找回密码", r.has("loginName") ? "该账号不存在或未绑定手机" : "验证码将发送到账号绑定的手机",
                    "forgot.html", "获取验证码", "loginName:用户名");
        }
        String action = "forgot.html?loginName=" + java.net.URLEncoder.encode(r.get("loginName"), "UTF-8");
        String[] form = {"code:验证码", "password:新密码（6-16位）"};
        synchronized (Data.class) {
            if (!r.has("code")) {
                Data.list("account", "phoneCodes").put(new JSONObject().put("mobile", user.getString("mobile"))
                        .put("code", String.valueOf(100000 + RANDOM.nextInt(900000))).put("time", now()));
                return page("找回密码", "验证码已发送到绑定的手机", action, "重设密码", form);
            }
            if (!codeFits(user.getString("mobile"), r.get("code"))) {
                return page("找回密码", "验证码错误", action, "重设密码", form);
            }
            if (r.get("password").length() < 6 || r.get("password").length() > 16) {
                return page("找回密码", "密码须为6-16位", action, "重设密码", form);
            }
            user.put("password", r.get("password")).put("loginFails", 0);
        }
        return page("密码已重设", "请回到客户端用新密码登录", null, null);
    }

    static Object realNamePage(ApiServer.Request r) throws Exception {
        String action = "realName.php?readerId=" + r.get("readerId");
        String[] form = {"realName:真实姓名", "idCard:身份证号"};
        JSONObject user = Data.find(Data.list("users", "users"), "readerId", r.get("readerId"));
        if (user == null || certified(user)) {
            return page("实名认证", user == null ? "账号不存在" : "已完成实名认证", null, null);
        }
        if (!r.has("idCard")) {
            return page("实名认证", "根据国家相关法律法规规定，发言和发表作品前请先完成实名认证", action, "认证", form);
        }
        if (r.get("realName").trim().isEmpty() || !r.get("idCard").matches("\\d{17}[\\dXx]")) {
            return page("实名认证", "请填写真实姓名和18位身份证号", action, "认证", form);
        }
        synchronized (Data.class) {
            Data.list("account", "certifications").put(new JSONObject().put("readerId", user.getString("readerId"))
                    .put("realName", r.get("realName").trim()).put("time", now()));
        }
        return page("认证成功", "已完成实名认证", null, null);
    }

    // ---- profile and user centre ----

    static Object editUserInfo(ApiServer.Request r) throws Exception {
        String[] sign = signed(r);
        if ("".equals(sign[0])) {
            return error("1003", "签名无效");
        }
        return withUser(sign[1], u -> {
            String name = r.get("edit_nickname").trim();
            if ("".equals(name) || name.length() > 15) {
                return new JSONObject().put("status", "0").put("message", "昵称须为1-15个字");
            }
            JSONObject other = Data.find(Data.list("users", "users"), "nickName", name);
            if (other != null && other != u) {
                return new JSONObject().put("status", "0").put("message", "该昵称已被使用");
            }
            u.put("nickName", name);
            return new JSONObject().put("status", "1").put("message", "昵称修改成功");
        });
    }

    static Object userCenter(ApiServer.Request r) throws Exception {
        return withUser(r.get("token"), u -> {
            int unreadFeedback = 0;
            JSONArray feedbacks = Data.list("account", "feedbacks");
            for (int i = 0; i < feedbacks.length(); i++) {
                JSONObject f = feedbacks.getJSONObject(i);
                if (f.getString("readerId").equals(u.getString("readerId"))) {
                    unreadFeedback += f.optInt("nofeeds", 0);
                }
            }
            int[] unread = NoticeApi.unread(u);
            int smsPublic = unread[0];
            int smsPrivate = unread[1];
            return new JSONObject().put("balance", u.optString("balance", "0"))
                    .put("nutrition", u.optString("nutrition", "0"))
                    .put("coinstotal", u.optString("borax", "0"))
                    .put("backPoint", u.optString("backPoint", "0"))
                    .put("nofeeds", String.valueOf(unreadFeedback))
                    .put("smstotal", String.valueOf(smsPublic + smsPrivate))
                    .put("smstotalPublic", String.valueOf(smsPublic))
                    .put("smstotalPrivate", String.valueOf(smsPrivate));
        });
    }

    /** A bind code sent to the phone in the sign (time:phone:version:android), kept for that phone. */
    static Object phoneCode(ApiServer.Request r) throws Exception {
        String[] sign = signed(r);
        if ("".equals(sign[0]) || !"android".equals(sign[3])) {
            return error("1003", "签名无效");
        }
        String phone = sign[1];
        if (!phone.matches("1\\d{10}")) {
            return error("1006", "手机号码格式错误");
        }
        if (Data.find(Data.list("users", "users"), "mobile", phone) != null) {
            return error("3014", "该手机号已绑定其他账号");
        }
        synchronized (Data.class) {
            Data.list("account", "phoneCodes").put(new JSONObject().put("mobile", phone)
                    .put("code", String.valueOf(100000 + RANDOM.nextInt(900000))).put("time", now()));
        }
        return error("12010", "验证码已发送，请注意查收");
    }

    /** Whether a game was added or changed since the client's last look (updateTime). */
    static Object gameUpdateInfo(ApiServer.Request r) throws Exception {
        String since = r.has("updateTime") ? r.get("updateTime") : "0000-00-00 00:00:00";
        int status = 0;
        int gameClass = 0;
        JSONArray updates = Data.list("account", "gameUpdates");
        for (int i = 0; i < updates.length(); i++) {
            JSONObject g = updates.getJSONObject(i);
            if (g.getString("time").compareTo(since) > 0) {
                status = 1;
                gameClass = g.getInt("class");
            }
        }
        return new JSONObject().put("time", now()).put("status", status).put("class", gameClass);
    }

    // ---- settings ----

    /** The newest version, forced for clients below "forcedBelow". */
    static Object checkUpload(ApiServer.Request r) throws Exception {
        JSONObject v = Data.file("account").getJSONObject("appVersion");
        int client = r.getInt("versionCode", 0);
        return new JSONObject().put("version_code", v.getString("version_code"))
                .put("version_name", v.getString("version_name"))
                .put("version_msg", v.getJSONArray("version_msg"))
                .put("download_url", v.getString("download_url"))
                .put("forced_updates", client < v.getInt("forcedBelow") ? "1" : "0");
    }

    // ---- help ----

    static Object helpTitles(ApiServer.Request r) throws Exception {
        JSONArray all = Data.list("account", "helpQuestions");
        JSONArray titles = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.getString("typeId").equals(r.get("typeId"))) {
                titles.put(new JSONObject().put("id", q.getString("id")).put("title", q.getString("title")));
            }
        }
        return titles;
    }

    static Object helpContent(ApiServer.Request r) throws Exception {
        JSONObject q = Data.find(Data.list("account", "helpQuestions"), "id", r.get("id"));
        if (q == null) {
            return error("1006", "问题不存在");
        }
        return new JSONObject().put("title", q.getString("title")).put("content", q.getString("content"));
    }

    // ---- feedback ----

    /** A new feedback (content "prefix%_&text"), or with "id" a reply to one of the user's feedbacks. */
    static Object feedback(ApiServer.Request r) throws Exception {
        return withUser(r.get("token"), u -> {
            String content = r.get("content").trim();
            if ("".equals(content)) {
                return error("1005", "反馈内容不能为空");
            }
            JSONArray feedbacks = Data.list("account", "feedbacks");
            synchronized (Data.class) {
                if (r.has("id")) {
                    JSONObject f = Data.find(feedbacks, "id", r.get("id"));
                    if (f == null || !f.getString("readerId").equals(u.getString("readerId"))) {
                        return error("1006", "反馈不存在");
                    }
                    JSONArray replies = f.getJSONArray("replies");
                    replies.put(new JSONObject().put("id", f.getString("id")).put("replyid", String.valueOf(replies.length() + 1))
                            .put("author", u.getString("nickName")).put("body", content).put("idate", now()));
                    return new JSONObject().put("message", "回复成功");
                }
                String text = content.contains("%_&") ? content.substring(content.indexOf("%_&") + 3) : content;
                feedbacks.put(new JSONObject().put("id", String.valueOf(feedbacks.length() + 1))
                        .put("readerId", u.getString("readerId")).put("author", u.getString("nickName"))
                        .put("subject", text).put("body", content).put("idate", now()).put("nofeeds", 0)
                        .put("replies", new JSONArray()));
            }
            return new JSONObject().put("message", "提交成功，感谢您的反馈");
        });
    }

    static Object feedbackList(ApiServer.Request r) throws Exception {
        return withUser(r.get("token"), u -> {
            JSONArray all = Data.list("account", "feedbacks");
            JSONArray mine = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject f = all.getJSONObject(i);
                if (f.getString("readerId").equals(u.getString("readerId"))) {
                    mine.put(new JSONObject().put("id", f.getString("id")).put("subject", f.getString("subject"))
                            .put("body", f.getString("body")).put("author", f.getString("author"))
                            .put("idate", f.getString("idate")).put("nofeeds", String.valueOf(f.getInt("nofeeds"))));
                }
            }
            return page(mine, r);
        });
    }

    /** The replies to one feedback; reading them clears its unread count. */
    static Object feedbackReplies(ApiServer.Request r) throws Exception {
        return withUser(r.get("token"), u -> {
            JSONObject f = Data.find(Data.list("account", "feedbacks"), "id", r.get("id"));
            if (f == null || !f.getString("readerId").equals(u.getString("readerId"))) {
                return new JSONArray();
            }
            f.put("nofeeds", 0);
            return page(f.getJSONArray("replies"), r);
        });
    }

    static JSONArray page(JSONArray all, ApiServer.Request r) throws Exception {
        int offset = r.getInt("offset", 0);
        int limit = r.getInt("limit", 10);
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.length() && i < offset + limit; i++) {
            page.put(all.get(i));
        }
        return page;
    }

    // ---- red packets ----

    /** The user's own red packet passphrase (made on first ask) and the page to share. */
    static Object shareRedPacket(ApiServer.Request r) throws Exception {
        String[] sign = signed(r);
        if ("".equals(sign[0])) {
            return error("1003", "签名无效");
        }
        return withUser(sign[1], u -> {
            synchronized (Data.class) {
                if ("".equals(u.optString("redenvelopepwd"))) {
                    u.put("redenvelopepwd", "HB" + u.getString("readerId"));
                }
            }
            return new JSONObject().put("redenvelopepwd", u.getString("redenvelopepwd"))
                    .put("url", "http://wap.novelsite.example/redpacket/index.php?pwd=" + u.getString("redenvelopepwd"));
        });
    }

    /** Redeems a passphrase (sign time:token:deviceId:passphrase): once a device and a user, never one's own. */
    static Object activeRedPacket(ApiServer.Request r) throws Exception {
        String[] sign = signed(r);
        if ("".equals(sign[0])) {
            return error("1003", "签名无效");
        }
        return withUser(sign[1], u -> {
            JSONArray users = Data.list("users", "users");
            JSONObject sharer = Data.find(users, "redenvelopepwd", sign[3]);
            if (sharer == null) {
                return new JSONObject().put("status", "fail").put("message", "红包口令不存在");
            }
            if (sharer == u) {
                return new JSONObject().put("status", "fail").put("message", "不能激活自己的红包");
            }
            JSONArray used = Data.list("account", "redPacketActivations");
            synchronized (Data.class) {
                if (Data.find(used, "deviceId", sign[2]) != null || Data.find(used, "readerId", u.getString("readerId")) != null) {
                    return error("10001", "该账号或设备已领取过红包");
                }
                used.put(new JSONObject().put("readerId", u.getString("readerId")).put("deviceId", sign[2]).put("pwd", sign[3]));
                u.put("balance", String.valueOf(u.optInt("balance", 0) + RED_PACKET_POINT));
                sharer.put("redPacketPoint", String.valueOf(sharer.optInt("redPacketPoint", 0) + RED_PACKET_POINT));
            }
            return new JSONObject().put("status", "success").put("point", String.valueOf(RED_PACKET_POINT))
                    .put("message", "红包激活成功，获得" + RED_PACKET_POINT + "点书币");
        });
    }
}
