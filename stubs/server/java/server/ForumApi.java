/*
 * Serves bbsapi.php actions from forum.json in memory, each one inside a lock on Data.class.
 * Signed actions decode "sign" with the forum key and split it on ":" after appending
 * ":end:end:end", so a short sign still yields fields up to index 4. A sign that fails to decode
 * gives five empty fields. Threads sit in "posts" with nested reply arrays. Deleted threads and
 * replies stay stored, but thread(), threads() and liveReplies() skip them, while showmsg lists
 * deleted replies marked isDel. Without a signed-in user, posting and replying need a captcha
 * code, which is removed on its first check. A new thread's id is one more than the largest stored
 * id, and a reply's id is one more than the reply count.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Forum area: bbsapi.php actions (home, sections and boards, follows, thread lists, threads, posting and replying
 *  with captcha, favourites, search, forum profile), data in data/forum.json. */
class ForumApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int BOARD_PAGE = 5;
    private static final int REPLY_PAGE = 300;
    private static final int LIST_PAGE = 20;
    private static final int HOT_REPLIES = 2;

    static void register() {
        on("index", ForumApi::index);
        on("bindexinfo", ForumApi::classInfo);
        on("authorclassMore", ForumApi::authorBoards);
        on("getbindex", r -> {
            JSONArray all = new JSONArray();
            for (JSONObject b : objects(boards())) {
                all.put(boardItem(b));
            }
            return all;
        });
        on("addNotice", r -> follow(r, true));
        on("delNotice", r -> follow(r, false));
        on("board", ForumApi::board);
        on("showmsg", ForumApi::showmsg);
        on("checkStatus", r -> {
            String[] s = signed(r);
            JSONObject user = user(s[1]);
            return new JSONObject().put("favoriteStatus", user != null && favorite(user, s[2], s[3]) != null ? 1 : 0);
        });
        on("addFavorite", r -> setFavorite(r, true));
        on("delFavorite", r -> setFavorite(r, false));
        on("getFavorite", ForumApi::favorites);
        on("getCollect", ForumApi::myPosts);
        on("getUserinfo", r -> withUser(r, u -> {
            JSONObject p = profile(u);
            return new JSONObject().put("nickname", p.optString("nickname")).put("headpic", p.optString("headpic", "1"));
        }));
        on("editUserinfo", ForumApi::editProfile);
        on("searchhot", ForumApi::searchHot);
        on("search", ForumApi::search);
        on("checksub", r -> {
            JSONObject b = Data.find(boards(), "boardno", r.get("board"));
            return b == null ? new JSONArray() : b.getJSONArray("subs");
        });
        on("getCode", ForumApi::captcha);
        on("postbyploice", ForumApi::newThread);
        on("replybyploice", ForumApi::reply);
    }

    private static void on(String action, ApiServer.Handler handler) {
        ApiServer.on("bbsapi.php#" + action, r -> {
            synchronized (Data.class) {
                return handler.handle(r);
            }
        });
    }

    // ---- helpers ----

    private static JSONArray boards() {
        return Data.list("forum", "boards");
    }

    private static JSONArray posts() {
        return Data.list("forum", "posts");
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.optJSONObject(i));
        }
        return list;
    }

    /** The fields of "sign": time:token[:more...], DES with the forum key. */
    private static String[] signed(ApiServer.Request r) {
        try {
            return (Des.decode(Des.forumKey(), r.get("sign")) + ":end:end:end").split(":", -1);
        } catch (Exception e) {
            return new String[] {"", "", "", "", ""};
        }
    }

    private static JSONObject user(String token) {
        return token.isEmpty() ? null : Data.userByToken(token);
    }

    private static Object withUser(ApiServer.Request r, AccountApi.UserAnswer answer) throws Exception {
        return AccountApi.withUser(signed(r)[1], answer);
    }

    private static String message(String text) throws Exception {
        return new JSONObject().put("message", text).toString();
    }

    private static JSONObject boardItem(JSONObject b) throws Exception {
        return new JSONObject().put("boardno", b.getString("boardno")).put("moderate", b.getString("moderate"))
                .put("rule", b.getString("rule"));
    }

    private static JSONArray boardItems(JSONArray ids) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            items.put(boardItem(Data.find(boards(), "boardno", ids.getString(i))));
        }
        return items;
    }

    private static String isManager(JSONObject board, String readerId) {
        JSONArray managers = board.optJSONArray("managers");
        for (int i = 0; managers != null && i < managers.length(); i++) {
            if (!readerId.isEmpty() && readerId.equals(managers.optString(i))) {
                return "1";
            }
        }
        return "0";
    }

    /** A thread that is there to read: found in its board and not deleted. */
    private static JSONObject thread(String board, String id) {
        for (JSONObject p : objects(posts())) {
            if (p.optString("id").equals(id) && p.optString("board").equals(board) && !"1".equals(p.optString("deleted"))) {
                return p;
            }
        }
        return null;
    }

    private static List<JSONObject> liveReplies(JSONObject post) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject reply : objects(post.optJSONArray("reply"))) {
            if (!"1".equals(reply.optString("deleted"))) {
                list.add(reply);
            }
        }
        return list;
    }

    private static JSONObject postItem(JSONObject p) throws Exception {
        JSONObject board = Data.find(boards(), "boardno", p.getString("board"));
        return new JSONObject().put("id", p.getString("id")).put("subject", p.getString("subject"))
                .put("author", p.getString("author")).put("idate", p.getString("idate")).put("ndate", p.getString("ndate"))
                .put("replies", String.valueOf(liveReplies(p).size())).put("subid", p.getString("subid"))
                .put("subidName", subName(board, p.getString("subid"))).put("tagRed", p.getString("tagRed"))
                .put("tagFine", p.getString("tagFine")).put("tagStar", p.getString("tagStar"))
                .put("isManager", isManager(board, p.optString("readerId"))).put("isObsolete", p.getString("obsolete"))
                .put("examine_status", "0").put("boardid", p.getString("board")).put("boardname", board.getString("moderate"));
    }

    private static String subName(JSONObject board, String subid) throws Exception {
        JSONObject sub = Data.find(board.getJSONArray("subs"), "subid", subid);
        return sub == null ? "" : sub.getString("subname");
    }

    /** Live threads of a board (all boards for null), last replied first. */
    private static List<JSONObject> threads(String board) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : objects(posts())) {
            if ((board == null || p.optString("board").equals(board)) && !"1".equals(p.optString("deleted"))) {
                list.add(p);
            }
        }
        list.sort((a, b) -> b.optString("ndate").compareTo(a.optString("ndate")));
        return list;
    }

    private static JSONArray page(List<JSONObject> items, int page, int size) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            out.put(postItem(items.get(i)));
        }
        return out;
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    // ---- home, sections, boards ----

    /** Home: each section with its first board; with a signed-in user also the boards followed. */
    static Object index(ApiServer.Request r) throws Exception {
        JSONArray blocks = new JSONArray();
        for (JSONObject c : objects(Data.list("forum", "classes"))) {
            String first = c.getJSONArray("categories").getJSONObject(0).getJSONArray("boards").getString(0);
            blocks.put(boardItem(Data.find(boards(), "boardno", first)).put("classid", c.getString("classid"))
                    .put("bindexName", c.getString("bindexName")));
        }
        JSONObject answer = new JSONObject().put("block", blocks);
        JSONObject user = user(signed(r)[1]);
        if (user != null) {
            JSONArray notice = new JSONArray();
            for (JSONObject n : objects(Data.list("forum", "notices"))) {
                if (n.getString("readerId").equals(user.getString("readerId"))) {
                    notice.put(boardItem(Data.find(boards(), "boardno", n.getString("boardno"))));
                }
            }
            answer.put("notice", notice);
        }
        return answer;
    }

    /** A section's categories with their boards; "authorclass" where more author boards can be loaded. */
    static Object classInfo(ApiServer.Request r) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject c = Data.find(Data.list("forum", "classes"), "classid", r.get("classid"));
        for (int i = 0; c != null && i < c.getJSONArray("categories").length(); i++) {
            JSONObject category = c.getJSONArray("categories").getJSONObject(i);
            JSONObject item = new JSONObject().put("bindexName", category.getString("bindexName"))
                    .put("type", category.getString("type")).put("data", boardItems(category.getJSONArray("boards")));
            if (category.has("authorBoards")) {
                item.put("authorclass", "1");
            }
            out.put(item);
        }
        return out;
    }

    static Object authorBoards(ApiServer.Request r) throws Exception {
        JSONObject c = Data.find(Data.list("forum", "classes"), "classid", r.get("classid"));
        JSONObject category = c == null ? null : Data.find(c.getJSONArray("categories"), "type", r.get("type"));
        JSONArray out = new JSONArray();
        if (category != null) {
            out.put(new JSONObject().put("data", boardItems(category.optJSONArray("authorBoards"))));
        }
        return out;
    }

    /** addNotice / delNotice, signed time:token:board. */
    static Object follow(ApiServer.Request r, boolean add) throws Exception {
        String board = signed(r)[2];
        return withUser(r, u -> {
            if (Data.find(boards(), "boardno", board) == null) {
                return AccountApi.error("1006", "版块不存在");
            }
            JSONArray notices = Data.list("forum", "notices");
            for (int i = notices.length() - 1; i >= 0; i--) {
                JSONObject n = notices.getJSONObject(i);
                if (n.getString("readerId").equals(u.getString("readerId")) && n.getString("boardno").equals(board)) {
                    notices.remove(i);
                }
            }
            if (add) {
                notices.put(new JSONObject().put("readerId", u.getString("readerId")).put("boardno", board));
            }
            return message(add ? "关注成功" : "已取消关注");
        });
    }

    /** A board's threads, a page at a time: all, "hot" (most replies), "wonderful" (fine) or "red". */
    static Object board(ApiServer.Request r) throws Exception {
        JSONObject board = Data.find(boards(), "boardno", r.get("board"));
        if (board == null) {
            return AccountApi.error("1006", "版块不存在");
        }
        String type = r.get("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : threads(r.get("board"))) {
            if (type.isEmpty() || ("hot".equals(type) && liveReplies(p).size() >= HOT_REPLIES)
                    || ("wonderful".equals(type) && "1".equals(p.optString("tagFine")))
                    || ("red".equals(type) && "1".equals(p.optString("tagRed")))) {
                list.add(p);
            }
        }
        if ("hot".equals(type)) {
            list.sort((a, b) -> liveReplies(b).size() - liveReplies(a).size());
        }
        return new JSONObject().put("pages", String.valueOf(pages(list.size(), BOARD_PAGE)))
                .put("allowUpImg", board.getString("allowUpImg"))
                .put("data", page(list, r.getInt("page", 1), BOARD_PAGE));
    }

    /** A thread: the topic and one page of replies (deleted replies marked isDel). */
    static Object showmsg(ApiServer.Request r) throws Exception {
        JSONObject post = thread(r.get("board"), r.get("id"));
        if (post == null) {
            return AccountApi.error("30017", "该帖子不存在或已被删除");
        }
        JSONObject board = Data.find(boards(), "boardno", post.getString("board"));
        JSONObject topic = new JSONObject().put("idate", post.getString("idate")).put("ndate", post.getString("ndate"))
                .put("body", post.getString("body")).put("author", post.getString("author"))
                .put("subject", post.getString("subject")).put("examine_status", "0")
                .put("imageno", post.getString("imageno")).put("isManager", isManager(board, post.optString("readerId")));
        if ("1".equals(post.optString("lock"))) {
            topic.put("lock", "1").put("message", "本帖已锁定，不能回复");
        }
        JSONArray all = post.getJSONArray("reply");
        int page = Math.max(1, r.getInt("page", 1));
        JSONArray reply = new JSONArray();
        for (int i = (page - 1) * REPLY_PAGE; i < Math.min(all.length(), page * REPLY_PAGE); i++) {
            JSONObject one = all.getJSONObject(i);
            JSONObject item = new JSONObject().put("idate", one.getString("idate")).put("body", one.getString("body"))
                    .put("author", one.getString("author")).put("replyid", one.getString("replyid"))
                    .put("imageno", one.getString("imageno")).put("examine_status", "0")
                    .put("isManager", isManager(board, one.optString("readerId")));
            if ("1".equals(one.optString("deleted"))) {
                item.put("isDel", "1");
            }
            reply.put(item);
        }
        return new JSONObject().put("pages", String.valueOf(pages(all.length(), REPLY_PAGE)))
                .put("replies", String.valueOf(all.length())).put("allowUpImg", board.getString("allowUpImg"))
                .put("msg", board.getString("moderate")).put("topic", topic).put("reply", reply);
    }

    // ---- favourites, my threads, profile ----

    private static JSONObject favorite(JSONObject user, String board, String id) {
        for (JSONObject f : objects(Data.list("forum", "favorites"))) {
            if (f.optString("readerId").equals(user.optString("readerId")) && f.optString("board").equals(board)
                    && f.optString("id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** addFavorite / delFavorite, signed time:token:board:id. */
    static Object setFavorite(ApiServer.Request r, boolean add) throws Exception {
        String[] s = signed(r);
        return withUser(r, u -> {
            JSONObject f = favorite(u, s[2], s[3]);
            JSONArray favorites = Data.list("forum", "favorites");
            if (add) {
                if (thread(s[2], s[3]) == null) {
                    return AccountApi.error("30017", "该帖子不存在或已被删除");
                }
                if (f == null) {
                    favorites.put(new JSONObject().put("readerId", u.getString("readerId")).put("board", s[2])
                            .put("id", s[3]).put("favoritedate", AccountApi.now()));
                }
                return message("收藏成功");
            }
            for (int i = 0; i < favorites.length(); i++) {
                if (favorites.getJSONObject(i) == f) {
                    favorites.remove(i);
                }
            }
            return message("已取消收藏");
        });
    }

    /** The user's favourite threads, newest favourite first, signed time:token:page. */
    static Object favorites(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        return withUser(r, u -> {
            List<JSONObject> list = new ArrayList<>();
            List<String> dates = new ArrayList<>();
            for (JSONObject f : objects(Data.list("forum", "favorites"))) {
                JSONObject p = thread(f.getString("board"), f.getString("id"));
                if (p != null && f.getString("readerId").equals(u.getString("readerId"))) {
                    list.add(0, p);
                    dates.add(0, f.getString("favoritedate"));
                }
            }
            JSONArray out = page(list, parsePage(s[2]), LIST_PAGE);
            for (int i = 0; i < out.length(); i++) {
                out.getJSONObject(i).put("favoritedate", dates.get((parsePage(s[2]) - 1) * LIST_PAGE + i));
            }
            return new JSONObject().put("mergeArray", out);
        });
    }

    /** The user's own threads ("post"), signed time:token:type:page. */
    static Object myPosts(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        return withUser(r, u -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : threads(null)) {
                if ("post".equals(s[2]) && p.optString("readerId").equals(u.getString("readerId"))) {
                    list.add(p);
                }
            }
            return new JSONObject().put("returnArray", page(list, parsePage(s[3]), LIST_PAGE));
        });
    }

    private static int parsePage(String page) {
        try {
            return Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject p = Data.find(Data.list("forum", "profiles"), "readerId", user.getString("readerId"));
        if (p == null) {
            p = new JSONObject().put("readerId", user.getString("readerId")).put("nickname", "").put("headpic", "1");
            Data.list("forum", "profiles").put(p);
        }
        return p;
    }

    /** Signed time:token:nickname:headpic, and ":1" to clear both. */
    static Object editProfile(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        return withUser(r, u -> {
            boolean clean = "1".equals(s[4]);
            profile(u).put("nickname", clean ? "" : s[2]).put("headpic", clean ? "1" : s[3]);
            return message(clean ? "清除成功" : "修改成功");
        });
    }

    // ---- search ----

    static Object searchHot(ApiServer.Request r) throws Exception {
        List<JSONObject> list = threads(r.get("board"));
        list.sort((a, b) -> liveReplies(b).size() - liveReplies(a).size());
        return page(list, 1, 10);
    }

    /** topic 1: topic text, 2: reply text, 3: subject, 4: topic author, 5: reply author. */
    static Object search(ApiServer.Request r) throws Exception {
        String keyword = r.get("keyword");
        String topic = r.get("topic");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : threads(r.get("board"))) {
            boolean hit = ("1".equals(topic) && p.getString("body").contains(keyword))
                    || ("3".equals(topic) && p.getString("subject").contains(keyword))
                    || ("4".equals(topic) && p.getString("author").contains(keyword));
            for (JSONObject reply : liveReplies(p)) {
                hit |= ("2".equals(topic) && reply.getString("body").contains(keyword))
                        || ("5".equals(topic) && reply.getString("author").contains(keyword));
            }
            if (hit && !keyword.isEmpty()) {
                list.add(p);
            }
        }
        JSONArray data = page(list, r.getInt("page", 1), LIST_PAGE);
        return data.length() == 0 ? AccountApi.error("30014", "没有找到相关的帖子") : new JSONObject().put("data", data);
    }

    // ---- posting ----

    /** The captcha image for a "random"; the code is kept for the post or reply that sends it back. */
    static Object captcha(ApiServer.Request r) throws Exception {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        Data.list("forum", "captchas").put(new JSONObject().put("random", r.get("random")).put("code", code));
        return AccountApi.gif(code);
    }

    /** Without a signed-in user a post needs the code of a captcha fetched for its random (used once). */
    private static boolean captchaPassed(ApiServer.Request r, JSONObject user) throws Exception {
        if (user != null) {
            return true;
        }
        JSONArray captchas = Data.list("forum", "captchas");
        for (int i = 0; i < captchas.length(); i++) {
            JSONObject c = captchas.getJSONObject(i);
            if (c.getString("random").equals(r.get("random")) && !r.get("random").isEmpty()) {
                captchas.remove(i);
                return c.getString("code").equals(r.get("authimg"));
            }
        }
        return false;
    }

    /** Body text as the thread page shows it, with an uploaded picture appended. */
    private static String body(ApiServer.Request r, String text) throws Exception {
        text = text.replace("\r\n", "<br>").replace("\n", "<br>");
        byte[] picture = r.files.get("picture");
        if (picture != null) {
            String name = "upload/" + System.nanoTime() + ".jpg";
            ApiServer.on(name, q -> picture);
            text += "<br><img src=\"http://bbs.novelhub.example/" + name + "\">";
        }
        return text;
    }

    /** postbyploice, signed time:token:board. */
    static Object newThread(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        JSONObject board = Data.find(boards(), "boardno", s[2]);
        JSONObject user = user(s[1]);
        if (board == null) {
            return AccountApi.error("1003", "签名无效");
        }
        if (r.get("subject").trim().isEmpty() || r.get("body").trim().isEmpty() || r.get("username").trim().isEmpty()) {
            return AccountApi.error("1005", "缺少接口参数");
        }
        String uncertified = AccountApi.uncertified(user, "30026", "url");
        if (uncertified != null) {
            return uncertified;
        }
        if (!captchaPassed(r, user)) {
            return AccountApi.error("6012", r.has("authimg") ? "验证码错误" : "请输入验证码");
        }
        int id = 0;
        for (JSONObject p : objects(posts())) {
            id = Math.max(id, Integer.parseInt(p.getString("id")));
        }
        String now = AccountApi.now();
        posts().put(new JSONObject().put("id", String.valueOf(id + 1)).put("board", s[2])
                .put("subid", Data.find(board.getJSONArray("subs"), "subid", r.get("subid")) == null ? "1" : r.get("subid"))
                .put("subject", r.get("subject")).put("author", r.get("username"))
                .put("readerId", user == null ? "" : user.getString("readerId")).put("imageno", r.get("imageno"))
                .put("body", body(r, r.get("body"))).put("idate", now).put("ndate", now).put("tagRed", "0")
                .put("tagFine", "0").put("tagStar", "0").put("lock", "0").put("obsolete", "0").put("deleted", "0")
                .put("reply", new JSONArray()));
        return new JSONObject().put("status", "1").put("message", "发帖成功");
    }

    /** replybyploice, signed time:token:board:id; a quote goes before "_bbsquote_" in the stored body. */
    static Object reply(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        JSONObject post = thread(s[2], s[3]);
        JSONObject user = user(s[1]);
        if (post == null) {
            return AccountApi.error("30017", "该帖子不存在或已被删除");
        }
        if ("1".equals(post.optString("lock"))) {
            return AccountApi.error("3013", "本帖已锁定，不能回复");
        }
        if (r.get("body").trim().isEmpty() || r.get("username").trim().isEmpty()) {
            return AccountApi.error("1005", "缺少接口参数");
        }
        String uncertified = AccountApi.uncertified(user, "30026", "url");
        if (uncertified != null) {
            return uncertified;
        }
        if (!captchaPassed(r, user)) {
            return AccountApi.error("6012", r.has("authimg") ? "验证码错误" : "请输入验证码");
        }
        String text = body(r, r.get("body"));
        if (r.has("quote")) {
            text = r.get("quote") + "_bbsquote_" + text;
        }
        JSONArray replies = post.getJSONArray("reply");
        String now = AccountApi.now();
        replies.put(new JSONObject().put("replyid", String.valueOf(replies.length() + 1)).put("author", r.get("username"))
                .put("readerId", user == null ? "" : user.getString("readerId")).put("imageno", r.get("imageno"))
                .put("body", text).put("idate", now));
        post.put("ndate", now);
        return new JSONObject().put("status", "1").put("message", "回复成功");
    }
}
