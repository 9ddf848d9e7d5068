package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Book detail area for readers: a novel's details and directory, comments and replies, complaints, tips (overlord
 * tickets, nutrition), adding to the shelf (through ShelfApi), author columns and following authors, share links.
 * Novels come from the shared novels.json, plus the locked, draft and blocked ones of data/book.json; comments,
 * tips, complaints, shares and the tipping activity (its from/to window and text) are kept in data/book.json.
 */
class BookApi {

    /** Comments at least this long are "long comments". */
    private static final int LONG_COMMENT = 60;
    /** Cost of ticket types 0..3 in coins; type 4 costs 10000 a ticket. */
    private static final int[] TICKET_COST = {100, 500, 1000, 5000};
    private static final String[] TICKET_NAME = {"霸王票(100点)", "霸王票(500点)", "霸王票(1000点)", "霸王票(5000点)", "深水鱼雷"};
    private static final Random RANDOM = new Random();

    static void register() {
        on("androidapi/novelbasicinfo", BookApi::novelInfo);
        on("androidapi/chapterList", BookApi::chapterList);
        on("comment/getCommentList", r -> comments(r, "1".equals(r.get("authorLike")), false));
        on("comment/getLongCommentList", r -> comments(r, false, true));
        on("comment/getReplyList", r -> {
            JSONObject c = Data.find(Data.list("book", "comments"), "commentId", r.get("commentId"));
            return c == null ? new JSONArray() : c.getJSONArray("replies");
        });
        on("comment/writeReply", BookApi::writeReply);
        on("comment/writeComment", BookApi::writeComment);
        on("androidapi/commentNutritionKintTickets", BookApi::payComment);
        on("kingTickets/randKingTicketsComment", r -> {
            JSONArray lines = Data.list("book", "kingComments");
            return new JSONObject().put("kingComment", lines.getString(RANDOM.nextInt(lines.length())));
        });
        on("androidapi/complaintComment", BookApi::complaint);
        on("androidapi/checkKingticket", r -> {
            JSONObject user = user(r.get("token"));
            if (user == null) return AccountApi.error("1004", "请先登录");
            int balance = user.optInt("balance", 0);
            return balance < TICKET_COST[0]
                    ? new JSONObject().put("status", "1").put("message", "您的余额为" + balance + "点，不足以投出霸王票，仍要继续吗？")
                    : new JSONObject().put("status", "0").put("message", "");
        });
        on("kingTickets/payTickets", BookApi::payTickets);
        on("androidapi/nutritionPay", BookApi::nutritionPay);
        onShelf("androidapi/addFavorite", BookApi::addFavorite);
        onShelf("androidapi/favoriteStatus", r -> {
            JSONObject user = user(r.get("token"));
            if (user == null) return AccountApi.error("1004", "请先登录");
            JSONArray answer = new JSONArray();
            for (String id : r.get("favData").split(",")) {
                boolean has = Data.find(ShelfApi.shelf(user).getJSONArray("books"), "novelId", id) != null;
                answer.put(new JSONObject().put("novelId", id).put("status", has ? "yes" : "no"));
            }
            return answer;
        });
        onShelf("androidapi/favoriteNovelClass", r -> {
            JSONObject user = user(r.get("token"));
            if (user == null) return AccountApi.error("1004", "请先登录");
            JSONObject shelf = ShelfApi.shelf(user);
            JSONObject book = Data.find(shelf.getJSONArray("books"), "novelId", r.get("novelId"));
            JSONObject cls = book == null ? null : Data.find(shelf.getJSONArray("classes"), "classId", book.getString("classId"));
            String name = cls == null ? ShelfApi.DEFAULT_CLASS : cls.getString("className");
            return new JSONObject().put("message", "本书已收藏在「" + name + "」中，确定要取消收藏吗？");
        });
        on("androidapi/authorColumn", BookApi::authorColumn);
        onShelf("androidapi/favoriteAuthorStatus", r -> {
            JSONObject user = user(r.get("token"));
            if (user == null) return AccountApi.error("1004", "请先登录");
            boolean has = contains(ShelfApi.shelf(user).getJSONArray("authors"), r.get("favAuthorData"));
            return new JSONArray().put(new JSONObject().put("authorId", r.get("favAuthorData")).put("status", has ? "yes" : "no"));
        });
        onShelf("androidapi/addfavAuthor", r -> {
            String[] s = signed(r);
            JSONObject user = user(s[1]);
            if (user == null) return AccountApi.error("1004", "请先登录");
            if (contains(ShelfApi.shelf(user).getJSONArray("authors"), s[2])) {
                return new JSONObject().put("status", "HasCollection").put("message", "已收藏过该作者");
            }
            ShelfApi.followAuthor(user, s[2]);
            return new JSONObject().put("status", "CollectSuccess").put("message", "收藏作者成功");
        });
        on("androidapi/shareInvite", r -> {
            String[] s = signed(r);
            JSONObject user = user(s[1]);
            if (user == null) return AccountApi.error("1004", "请先登录");
            if (novel(s[2]) == null) return AccountApi.error("1059", "该作品不存在");
            String url = "http://wap.novelsite.example/book2/" + s[2] + "?invite=" + user.getString("readerId");
            Data.list("book", "shares").put(new JSONObject().put("readerId", user.getString("readerId"))
                    .put("novelId", s[2]).put("url", url).put("date", now()));
            return new JSONObject().put("url", url);
        });
    }

    /** Handlers change shared data, so they run one at a time (the lock the other areas use). */
    private static void on(String path, ApiServer.Handler handler) {
        ApiServer.on(path, r -> {
            synchronized (Data.class) {
                return handler.handle(r);
            }
        });
    }

    /** Handlers that change shelves take the shelf's lock first, in the order ShelfApi takes them. */
    private static void onShelf(String path, ApiServer.Handler handler) {
        ApiServer.on(path, r -> {
            synchronized (ShelfApi.class) {
                synchronized (Data.class) {
                    return handler.handle(r);
                }
            }
        });
    }

    // ---- novels ----

    private static Object novelInfo(ApiServer.Request r) throws Exception {
        JSONObject n = novel(r.get("novelId"));
        String refused = refuse(n);
        if (refused != null) return refused;
        JSONArray chapters = n.getJSONArray("chapters");
        JSONObject last = chapters.length() == 0 ? null : chapters.getJSONObject(chapters.length() - 1);
        JSONObject author = author(n.getString("authorId"));
        int tickets = 0;
        for (JSONObject t : StoreApi.objs(Data.list("book", "tips"))) {
            if (n.getString("novelId").equals(t.getString("novelId")) && "ticket".equals(t.getString("kind"))) tickets++;
        }
        return new JSONObject().put("novelId", n.getString("novelId")).put("novelName", n.getString("novelName"))
                .put("novelCover", n.getString("novelCover")).put("authorId", n.getString("authorId"))
                .put("authorName", n.getString("authorName")).put("novelIntro", n.getString("novelIntro"))
                .put("novelIntroShort", n.getString("novelIntroShort")).put("novelClass", n.getString("novelClass"))
                .put("novelTags", n.getString("novelTags")).put("novelTagsId", n.optString("novelTagsId"))
                .put("novelStep", n.getString("novelStep")).put("novelSize", n.getString("novelSize"))
                .put("novelScore", n.getString("novelScore")).put("series", n.getString("series"))
                .put("isVip", n.getString("isVip")).put("isPackage", n.optString("isPackage", "0")).put("islock", "0")
                .put("isSign", author.optString("isSign", "0"))
                .put("ILTC", "").put("novelStyle", n.optString("novelStyle")).put("mainview", n.optString("mainview"))
                .put("protagonist", n.optString("protagonist")).put("costar", n.optString("costar")).put("other", n.optString("other"))
                .put("maxChapterId", last == null ? "0" : last.getString("chapterId"))
                .put("renewChapterId", last == null ? "" : last.getString("chapterId"))
                .put("renewChapterName", last == null ? "" : last.getString("chapterName"))
                .put("renewDate", n.getString("renewDate")).put("vipChapterid", firstVip(chapters))
                .put("comment_count", String.valueOf(novelComments(n.getString("novelId")).size()))
                .put("novelbefavoritedcount", String.valueOf(favoritedCount(n.getString("novelId"))))
                .put("ranking", "霸王票" + tickets + "张")
                .put("nutrition_novel", String.valueOf(n.optInt("nutrition", 0)))
                .put("isdraft", n.optString("isdraft", "0"));
    }

    private static Object chapterList(ApiServer.Request r) throws Exception {
        JSONObject n = novel(r.get("novelId"));
        String refused = refuse(n);
        if (refused != null) return refused;
        if ("1".equals(n.optString("isdraft"))) return AccountApi.error("1048", "作者全文存稿中");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : StoreApi.objs(n.getJSONArray("chapters"))) {
            boolean vip = "1".equals(c.optString("isVip"));
            // volume rows only in the unpaged directory: the paged lists (download, buy) read every row as a chapter
            if (c.has("volumeTitle") && !r.has("offset")) {
                rows.add(new JSONObject().put("chapterid", c.getString("chapterId")).put("chaptername", c.getString("volumeTitle"))
                        .put("chapterintro", "").put("islock", "0").put("isProtect", "0").put("chapterdate", "").put("isvip", "0")
                        .put("point", "0").put("originalPrice", "0").put("originalPriceMessage", "").put("pointMeassge", "")
                        .put("chaptersize", "0").put("chaptertype", "1"));
            }
            rows.add(new JSONObject().put("chapterid", c.getString("chapterId")).put("chaptername", c.getString("chapterName"))
                    .put("chapterintro", c.optString("chapterIntro")).put("islock", c.optString("islock", "0"))
                    .put("isProtect", c.optString("isProtect", n.optString("isProtect", "0")))
                    .put("chapterdate", c.optString("chapterDate", n.getString("renewDate")))
                    .put("isvip", vip ? "2" : "0").put("point", vip ? c.optString("price", "0") : "0")
                    .put("originalPrice", vip ? c.optString("price", "0") : "0").put("originalPriceMessage", "").put("pointMeassge", "")
                    .put("chaptersize", String.valueOf(c.optString("content").length())).put("chaptertype", "0"));
        }
        int count = rows.size();
        // a long directory comes as its first and last five rows until the whole one is asked for
        if (rows.size() > 10 && !"1".equals(r.get("whole"))) {
            List<JSONObject> shortList = new ArrayList<>(rows.subList(0, 5));
            shortList.addAll(rows.subList(rows.size() - 5, rows.size()));
            rows = shortList;
        }
        return BuyApi.forReader(r.get("token"), n, new JSONObject().put("count", count).put("vipChapterid", firstVip(n.getJSONArray("chapters")))
                .put("vipMonthFlag", "0").put("halfMoney", "0").put("halfMoneyMessage", "")
                .put("protectMeassge", "1".equals(n.optString("isProtect")) ? n.optString("protectnotice") : "")
                .put("chapterlist", new JSONArray(rows)));
    }

    /** Error reply for a missing, locked or blocked novel, else null. */
    private static String refuse(JSONObject n) throws Exception {
        if (n == null) return AccountApi.error("1059", "该作品不存在");
        if (n.has("islock")) {
            return new JSONObject().put("code", "1044").put("message", "该作品已锁定").put("islock", n.getString("islock"))
                    .put("authorId", n.getString("authorId")).toString();
        }
        if (n.has("columnLocked")) return AccountApi.error("1062", "该文所在专栏已被屏蔽，暂时无法访问");
        return null;
    }

    // ---- comments ----

    private static Object comments(ApiServer.Request r, boolean authorLike, boolean longOnes) throws Exception {
        JSONObject n = novel(r.get("novelId"));
        String refused = refuse(n);
        if (refused != null) return refused;
        if ("1".equals(n.optString("isdraft"))) return AccountApi.error("1048", "作者全文存稿中");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : novelComments(n.getString("novelId"))) {
            if (r.has("chapterId") && !r.get("chapterId").equals(c.getString("chapterId"))) continue;
            if (authorLike && !"1".equals(c.optString("authorLike"))) continue;
            if (longOnes && c.getString("commentBody").length() < LONG_COMMENT) continue;
            found.add(0, c);
        }
        int offset = r.getInt("offset", 0);
        int limit = r.getInt("limit", 20);
        JSONArray list = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JSONObject c = found.get(i);
            JSONArray replies = c.getJSONArray("replies");
            JSONArray first = new JSONArray();
            for (int j = 0; j < replies.length() && j < 5; j++) first.put(replies.get(j));
            list.put(new JSONObject().put("commentId", c.getString("commentId")).put("novelId", c.getString("novelId"))
                    .put("chapterId", c.getString("chapterId")).put("commentBody", c.getString("commentBody"))
                    .put("commentMark", c.getString("commentMark")).put("commentDate", c.getString("commentDate"))
                    .put("commentAuthor", c.getString("commentAuthor")).put("replyAll", first)
                    .put("replyTotal", String.valueOf(replies.length())));
        }
        return new JSONObject().put("commentTotal", String.valueOf(found.size())).put("commentList", list);
    }

    private static Object writeComment(ApiServer.Request r) throws Exception {
        // novelId|chapterId|score|token| or, without a login, novelId|chapterId|score||deviceNumber
        String[] s = decode(r.get("sign")).split("\\|", -1);
        if (s.length < 4) return AccountApi.error("1003", "签名无效");
        JSONObject user = user(s[3]);
        if (user == null) return AccountApi.error("6008", "根据国家相关法律法规规定，请您先登录后再发言！");
        String uncertified = AccountApi.uncertified(user, "6013", "authenUrl");
        if (uncertified != null) return uncertified;
        String added = addComment(user, s[0], s[1], s[2], r.get("commentBody"), r.get("commentAuthor"));
        if (added.startsWith("{")) return added;
        return new JSONObject().put("status", "1").put("message", "评论成功").put("commentId", added);
    }

    /** Stores a comment and returns its id, or an error reply (starting with "{"). */
    private static String addComment(JSONObject user, String novelId, String chapterId, String score, String body, String author)
            throws Exception {
        JSONObject n = novel(novelId);
        String refused = refuse(n);
        if (refused != null) return refused;
        if (body.trim().isEmpty()) return AccountApi.error("1005", "评论内容不能为空");
        JSONObject file = Data.file("book");
        String id = String.valueOf(file.optInt("nextCommentId", 5000));
        file.put("nextCommentId", file.optInt("nextCommentId", 5000) + 1);
        Data.list("book", "comments").put(new JSONObject().put("commentId", id).put("novelId", novelId).put("chapterId", chapterId)
                .put("commentMark", String.valueOf(Integer.parseInt(score) - 3)).put("commentBody", body.trim())
                .put("commentAuthor", author.isEmpty() ? user.getString("nickName") : author)
                .put("readerId", user.getString("readerId")).put("commentDate", now()).put("authorLike", "0")
                .put("replies", new JSONArray()));
        return id;
    }

    private static Object writeReply(ApiServer.Request r) throws Exception {
        JSONObject user = user(r.get("token"));
        // a reply without a login needs the captcha of androidapi/getCaptcha
        if (user == null) {
            if (!r.has("authimg")) return AccountApi.error("6012", "请输入验证码");
            JSONObject captcha = Data.find(Data.list("account", "captchas"), "random", r.get("random"));
            if (captcha == null || !captcha.getString("code").equals(r.get("authimg"))) return AccountApi.error("6011", "验证码错误");
        }
        String uncertified = AccountApi.uncertified(user, "6013", "authenUrl");
        if (uncertified != null) return uncertified;
        JSONObject c = Data.find(Data.list("book", "comments"), "commentId", r.get("commentId"));
        if (c == null) return AccountApi.error("1006", "评论不存在");
        if (r.get("commentBody").trim().isEmpty()) return AccountApi.error("1005", "回复内容不能为空");
        JSONObject n = novel(c.getString("novelId"));
        boolean isAuthor = user != null && n.getString("authorId").equals(user.optString("authorId"));
        String name = r.has("commentAuthor") ? r.get("commentAuthor") : user == null ? "路人甲" : user.getString("nickName");
        c.getJSONArray("replies").put(new JSONObject().put("replyAuthor", name).put("replyBody", r.get("commentBody").trim())
                .put("replyDate", now()).put("isAuthor", isAuthor ? "1" : "0"));
        return new JSONObject().put("status", "1").put("message", "回复成功");
    }

    private static Object complaint(ApiServer.Request r) throws Exception {
        // time:token:novelId:commentId:reason key ("0" = other, with complaintBody)
        String[] s = signed(r);
        JSONObject user = user(s[1]);
        if (user == null) return AccountApi.error("1004", "请先登录");
        if (Data.find(Data.list("book", "comments"), "commentId", s[3]) == null) return AccountApi.error("1006", "评论不存在");
        if ("0".equals(s[4]) && r.get("complaintBody").trim().isEmpty()) return AccountApi.error("1005", "请填写投诉理由");
        Data.list("book", "complaints").put(new JSONObject().put("readerId", user.getString("readerId")).put("novelId", s[2])
                .put("commentId", s[3]).put("reason", s[4]).put("body", r.get("complaintBody")).put("date", now()));
        return AccountApi.error("200", "投诉成功，我们会尽快处理");
    }

    // ---- tips ----

    private static Object payTickets(ApiServer.Request r) throws Exception {
        // token|id|novelid or authorid|type|0|0|0|0|count
        String[] s = decode(r.get("sign")).split("\\|", -1);
        JSONObject user = s.length < 9 ? null : user(s[0]);
        if (user == null) return AccountApi.error("1004", "请先登录");
        boolean toAuthor = "authorid".equals(s[2]);
        if (toAuthor ? author(s[1]).length() == 0 : refuse(novel(s[1])) != null) return AccountApi.error("1006", "投票对象不存在");
        String tipped = tip(user, toAuthor ? "" : s[1], toAuthor ? s[1] : novel(s[1]).getString("authorId"), s[3], s[8]);
        JSONObject answer = new JSONObject().put("nickName", user.getString("nickName")).put("active", active())
                .put("ticketName", TICKET_NAME[Math.max(0, Math.min(parse(s[3]), 4))]);
        if (tipped != null) {
            return answer.put("status", "0").put("message", tipped).put("share", "0").put("shareMessage", "");
        }
        String target = toAuthor ? "作者" : "《" + novel(s[1]).getString("novelName") + "》";
        return answer.put("status", "200").put("message", activeText("投出成功")).put("share", "1")
                .put("shareMessage", "我为" + target + "投出了" + answer.getString("ticketName") + "，一起来支持吧！");
    }

    /** "1" while the tipping activity of data/book.json is on (its from/to window holds now). */
    private static String active() throws Exception {
        return AccountApi.between(Data.file("book").getJSONObject("tipActivity")) ? "1" : "0";
    }

    /** While the tipping activity is on, its text (the app shows the message as the activity's notice), else the plain message. */
    private static String activeText(String plain) throws Exception {
        return "1".equals(active()) ? Data.file("book").getJSONObject("tipActivity").getString("text") : plain;
    }

    /** Charges a ticket of the type to the user's balance and records it; the refusal message, or null. */
    private static String tip(JSONObject user, String novelId, String authorId, String type, String count) throws Exception {
        int t = parse(type);
        int cost = t < 0 || t > 4 ? 0 : t < 4 ? TICKET_COST[t] : 10000 * parse(count);
        if (cost <= 0) return "霸王票类型错误";
        int balance = user.optInt("balance", 0);
        if (balance < cost) return "余额不足，请先充值";
        user.put("balance", String.valueOf(balance - cost));
        Data.list("book", "tips").put(new JSONObject().put("kind", "ticket").put("readerId", user.getString("readerId"))
                .put("novelId", novelId).put("authorId", authorId).put("type", type).put("cost", cost).put("date", now()));
        return null;
    }

    private static Object nutritionPay(ApiServer.Request r) throws Exception {
        // time:token:novelId:count:type ("ALL" gives every bottle)
        String[] s = signed(r);
        JSONObject user = user(s[1]);
        if (user == null) return AccountApi.error("1004", "请先登录");
        if (refuse(novel(s[2])) != null) return AccountApi.error("1059", "该作品不存在");
        String given = water(user, novel(s[2]), s[3], s[4]);
        if (given.startsWith("-")) return new JSONObject().put("status", "0").put("message", given.substring(1));
        return new JSONObject().put("status", "1").put("message", "灌溉成功，感谢您的支持").put("total", given);
    }

    /** Moves bottles from the user to the novel: the count given, or "-" and the refusal. */
    private static String water(JSONObject user, JSONObject novel, String count, String type) throws Exception {
        int have = user.optInt("nutrition", 0);
        int give = "ALL".equals(type) ? have : parse(count);
        if (give <= 0 || give > have) return "-营养液不足";
        user.put("nutrition", String.valueOf(have - give));
        novel.put("nutrition", novel.optInt("nutrition", 0) + give);
        Data.list("book", "tips").put(new JSONObject().put("kind", "nutrition").put("readerId", user.getString("readerId"))
                .put("novelId", novel.getString("novelId")).put("count", give).put("date", now()));
        return String.valueOf(give);
    }

    private static Object payComment(ApiServer.Request r) throws Exception {
        String[] comment = decode(r.get("signComment")).split(":", -1); // token:novelId:chapterId:score
        JSONObject user = comment.length < 4 ? null : user(comment[0]);
        if (user == null) return AccountApi.error("6008", "根据国家相关法律法规规定，请您先登录后再发言！");
        JSONObject n = novel(comment[1]);
        String refused = refuse(n);
        if (refused != null) return refused;
        String[] ticket = "1".equals(r.get("isHaveKingtTickets")) ? decode(r.get("signKingtTickets")).split(":", -1) : null;
        String[] water = "1".equals(r.get("isHaveNutrition")) ? decode(r.get("signNutrition")).split(":", -1) : null;
        if (ticket != null && ticket.length < 5 || water != null && water.length < 4) return AccountApi.error("1003", "签名无效");
        // checked before anything is charged, so a refused part leaves the balance and the bottles as they were
        int have = user.optInt("nutrition", 0);
        if (water != null && ("ALL".equals(water[3]) ? have <= 0 : parse(water[2]) <= 0 || parse(water[2]) > have)) {
            return new JSONObject().put("status", "0").put("message", "营养液不足");
        }
        if (ticket != null) {
            String refusedTip = tip(user, n.getString("novelId"), n.getString("authorId"), ticket[3], ticket[4]);
            if (refusedTip != null) return new JSONObject().put("status", "0").put("message", refusedTip);
        }
        if (water != null) water(user, n, water[2], water[3]);
        String added = addComment(user, comment[1], comment[2], comment[3], r.get("commentBody"), r.get("commentAuthor"));
        if (added.startsWith("{")) return added;
        return new JSONObject().put("status", "200").put("message", activeText("评论成功")).put("active", active())
                .put("share", ticket != null ? "1" : "0")
                .put("shareMessage", ticket != null ? "我为《" + n.getString("novelName") + "》投出了霸王票，一起来支持吧！" : "");
    }

    // ---- shelf ----

    private static Object addFavorite(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        JSONObject user = user(s[1]);
        if (user == null) return AccountApi.error("1004", "请先登录");
        JSONObject shelf = ShelfApi.shelf(user);
        JSONObject cls = Data.find(shelf.getJSONArray("classes"), "classId", r.get("classId"));
        String classId = cls == null ? "0" : cls.getString("classId");
        JSONArray answer = new JSONArray();
        for (String id : s.length > 2 ? s[2].split(",") : new String[0]) {
            JSONObject n = novel(id);
            if (refuse(n) != null) {
                answer.put(new JSONObject().put("novelid", id).put("status", "0").put("message", "该作品不存在或已锁定"));
                continue;
            }
            boolean had = Data.find(shelf.getJSONArray("books"), "novelId", id) != null;
            if (!had || r.has("classId")) ShelfApi.addBook(user, id, classId); // a shelved book moves only to a class sent
            JSONObject book = Data.find(shelf.getJSONArray("books"), "novelId", id);
            JSONObject bookClass = Data.find(shelf.getJSONArray("classes"), "classId", book.getString("classId"));
            JSONArray chapters = n.getJSONArray("chapters");
            JSONObject last = chapters.length() == 0 ? null : chapters.getJSONObject(chapters.length() - 1);
            answer.put(new JSONObject().put("status", had ? "2" : "1").put("message", had ? "已收藏过本书" : "收藏成功")
                    .put("novelid", id).put("novelName", n.getString("novelName")).put("novelCover", n.getString("novelCover"))
                    .put("tags", n.getString("novelTags")).put("novelintroshort", n.getString("novelIntroShort"))
                    .put("novelClass", n.getString("novelClass")).put("novelStep", n.getString("novelStep"))
                    .put("novelSize", n.getString("novelSize")).put("authorName", n.getString("authorName"))
                    .put("authorId", n.getString("authorId")).put("favoriteDate", book.getString("favoriteDate"))
                    .put("chapterCount", String.valueOf(chapters.length()))
                    .put("lastChapterId", last == null ? "" : last.getString("chapterId"))
                    .put("lastChapterName", last == null ? "" : last.getString("chapterName"))
                    .put("lastChapterTime", n.getString("renewDate"))
                    .put("classname", "0".equals(book.getString("classId")) || bookClass == null ? "" : bookClass.getString("className")));
        }
        return answer;
    }

    // ---- authors ----

    private static Object authorColumn(ApiServer.Request r) throws Exception {
        JSONObject a = author(r.get("authorid"));
        if (a.length() == 0) return AccountApi.error("1006", "作者不存在");
        if ("1".equals(a.optString("columnLocked"))) return AccountApi.error("1061", "该作者专栏已被屏蔽，暂时无法访问");
        List<JSONObject> works = new ArrayList<>();
        for (JSONObject n : StoreApi.objs(Data.list("novels", "novels"))) {
            if (a.getString("authorId").equals(n.getString("authorId"))) works.add(n);
        }
        JSONObject latest = null;
        JSONArray saplings = new JSONArray();
        JSONObject lists = new JSONObject();
        JSONArray names = new JSONArray();
        for (JSONObject n : works) {
            if (latest == null || n.getString("renewDate").compareTo(latest.getString("renewDate")) > 0) latest = n;
            saplings.put(new JSONObject().put("novelid", n.getString("novelId")).put("tree", "2".equals(n.getString("novelStep")) ? "2" : "1"));
            String shelfName = "2".equals(n.getString("novelStep")) ? "已完结作品" : "连载中作品";
            if (!lists.has(shelfName)) {
                lists.put(shelfName, new JSONArray());
                names.put(shelfName);
            }
            lists.getJSONArray(shelfName).put(new JSONObject().put("novelid", n.getString("novelId")).put("novelname", n.getString("novelName"))
                    .put("maxChapterId", String.valueOf(n.getJSONArray("chapters").length())).put("ebookurl", n.getString("novelCover"))
                    .put("novelstep", "2".equals(n.getString("novelStep")) ? "已完结" : "连载中").put("novelintro", n.getString("novelIntroShort"))
                    .put("tags", n.getString("novelTags")).put("islock", n.optString("islock", "0")).put("type", n.getString("novelClass"))
                    .put("novelsize", n.getString("novelSize")).put("newtopdate", n.getString("renewDate")));
        }
        int followers = 0;
        for (JSONObject shelf : StoreApi.objs(Data.list("shelf", "shelves"))) {
            if (contains(shelf.getJSONArray("authors"), a.getString("authorId"))) followers++;
        }
        JSONObject answer = new JSONObject().put("authorName", a.getString("authorName")).put("isSign", a.optString("isSign", "0"))
                .put("authorFavoriteCount", String.valueOf(followers)).put("columnStatus", "1")
                .put("authorPhoto", a.optString("authorPhoto")).put("authorScore", a.optString("authorScore", "0"))
                .put("newNovelName", latest == null ? "" : latest.getString("novelName"))
                .put("newNovelid", latest == null ? "" : latest.getString("novelId"))
                .put("sapling", saplings).put("novellistname", names).put("novellist", lists);
        if (works.isEmpty()) answer.put("noNovelMessge", "该作者暂无作品");
        return answer;
    }

    /** The author's entry of data/book.json with the name from the novels, or an empty object. */
    private static JSONObject author(String authorId) throws Exception {
        JSONObject a = Data.find(Data.list("book", "authors"), "authorId", authorId);
        JSONObject work = Data.find(Data.list("novels", "novels"), "authorId", authorId);
        if (a == null && work == null) return new JSONObject();
        JSONObject answer = a == null ? new JSONObject().put("authorId", authorId) : new JSONObject(a.toString());
        if (work != null) answer.put("authorName", work.getString("authorName"));
        return answer;
    }

    // ---- common ----

    private static JSONObject novel(String novelId) {
        JSONObject n = Data.find(Data.list("novels", "novels"), "novelId", novelId);
        return n != null ? n : Data.find(Data.list("book", "novels"), "novelId", novelId);
    }

    private static List<JSONObject> novelComments(String novelId) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : StoreApi.objs(Data.list("book", "comments"))) {
            if (novelId.equals(c.getString("novelId"))) found.add(c);
        }
        return found;
    }

    static int favoritedCount(String novelId) throws Exception {
        int count = 0;
        for (JSONObject shelf : StoreApi.objs(Data.list("shelf", "shelves"))) {
            if (Data.find(shelf.getJSONArray("books"), "novelId", novelId) != null) count++;
        }
        return count;
    }

    private static String firstVip(JSONArray chapters) throws Exception {
        for (JSONObject c : StoreApi.objs(chapters)) {
            if ("1".equals(c.optString("isVip"))) return c.getString("chapterId");
        }
        return "0";
    }

    private static JSONObject user(String token) {
        return token == null || token.isEmpty() ? null : Data.userByToken(token);
    }

    /** time:token[:ids...] of the "sign" parameter, padded with empty fields to six. */
    private static String[] signed(ApiServer.Request r) {
        String[] s = decode(r.get("sign")).split(":", -1);
        String[] padded = java.util.Arrays.copyOf(s, Math.max(6, s.length));
        for (int i = s.length; i < padded.length; i++) padded[i] = "";
        return padded;
    }

    private static String decode(String text) {
        try {
            return Des.decode(Des.readKey(), text);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean contains(JSONArray list, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) return true;
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
