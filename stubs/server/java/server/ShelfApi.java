package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: each reader's favourite classes, favourite books (with the time each last changed,
 * so incrementFavorite can send what changed since a backup time), removals, followed authors; the
 * books' update counts and the new arrivals list. Data: data/shelf.json.
 * Other areas put books or authors on a shelf through addBook / followAuthor, and books read through read.
 */
public class ShelfApi {

    static final String DEFAULT_CLASS = "尚未分类";

    static void register() {
        on("androidapi/favoriteclass", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            JSONArray own = sortedClasses(shelf);
            // no class of the reader's own: the app then uses its default class
            return own.length() == 0 ? new JSONObject().put("classId", "").toString() : own.toString();
        });
        on("androidapi/addFavoriteClassname", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            String name = req.get("className").trim();
            if (name.isEmpty() || Data.find(shelf.getJSONArray("classes"), "className", name) != null) {
                return AccountApi.error("1010", "分类名已存在");
            }
            JSONObject file = Data.file("shelf");
            String classId = String.valueOf(file.optInt("nextClassId", 100));
            file.put("nextClassId", file.optInt("nextClassId", 100) + 1);
            shelf.getJSONArray("classes").put(new JSONObject().put("classId", classId).put("className", name)
                    .put("sort", req.has("sort") ? req.get("sort") : "0"));
            return new JSONObject().put("classId", classId).put("message", "创建成功").toString();
        });
        on("androidapi/editFavoriteClassname", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            JSONObject cls = Data.find(shelf.getJSONArray("classes"), "classId", req.get("classId"));
            String name = req.get("newClassName").trim();
            JSONObject same = Data.find(shelf.getJSONArray("classes"), "className", name);
            if (cls == null || "0".equals(req.get("classId")) || name.isEmpty() || (same != null && same != cls)) {
                return status("failure", "修改失败");
            }
            cls.put("className", name).put("sort", req.get("sort"));
            return status("success", "修改成功");
        });
        on("androidapi/delFavoriteClass", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            JSONObject cls = Data.find(shelf.getJSONArray("classes"), "className", req.get("className"));
            if (cls == null || "0".equals(cls.getString("classId"))) {
                return new JSONArray().put(new JSONObject(status("failure", "分类不存在"))).toString();
            }
            JSONArray books = shelf.getJSONArray("books");
            for (int i = 0; i < books.length(); i++) {
                if (cls.getString("classId").equals(books.getJSONObject(i).getString("classId"))) {
                    moveBook(shelf, books.getJSONObject(i), "0");
                }
            }
            remove(shelf.getJSONArray("classes"), cls);
            return new JSONArray().put(new JSONObject(status("success", "删除成功"))).toString();
        });
        on("androidapi/changeNovelFavoriteClass", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            String name = req.get("className");
            JSONObject cls = name.isEmpty() ? Data.find(shelf.getJSONArray("classes"), "classId", "0")
                    : Data.find(shelf.getJSONArray("classes"), "className", name);
            if (cls == null) return AccountApi.error("1011", "分类不存在");
            for (String novelId : req.get("novelIds").split(",")) {
                JSONObject book = Data.find(shelf.getJSONArray("books"), "novelId", novelId);
                if (book != null) moveBook(shelf, book, cls.getString("classId"));
            }
            return status("success", "分类成功");
        });
        on("androidapi/delFavorite", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            JSONArray answer = new JSONArray();
            for (String novelId : req.get("novelId").split(",")) {
                JSONObject book = Data.find(shelf.getJSONArray("books"), "novelId", novelId);
                if (book == null) {
                    answer.put(new JSONObject().put("novelid", novelId).put("status", "404").put("message", "未收藏该作品"));
                    continue;
                }
                removed(shelf, book);
                remove(shelf.getJSONArray("books"), book);
                answer.put(new JSONObject().put("novelid", novelId).put("status", "200").put("message", "取消收藏成功"));
            }
            return answer.toString();
        });
        on("androidapi/incrementFavorite", ShelfApi::increment);
        on("androidapi/hasUpdate", req -> {
            JSONArray answer = new JSONArray();
            for (String item : req.get("bookInfo").split(",")) {
                String[] idCount = item.split(":");
                JSONObject novel = novel(idCount[0]);
                if (novel == null) continue;
                JSONArray chapters = novel.getJSONArray("chapters");
                JSONObject last = chapters.getJSONObject(chapters.length() - 1);
                int known = idCount.length > 1 ? parse(idCount[1]) : 0;
                answer.put(new JSONObject().put("bookId", idCount[0])
                        .put("chapterCountChanged", String.valueOf(Math.max(0, chapters.length() - known)))
                        .put("dateTime", novel.getString("renewDate")).put("chapterId", last.getString("chapterId"))
                        .put("chapterName", last.getString("chapterName")).put("isVip", last.getString("isVip")));
            }
            return answer.toString();
        });
        on("androidapi/newDayList", req -> {
            JSONArray answer = new JSONArray();
            JSONArray ids = Data.list("shelf", "newDayList");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject n = novel(ids.getString(i));
                if (n == null) continue;
                answer.put(new JSONObject().put("novelId", n.getString("novelId")).put("novelName", n.getString("novelName"))
                        .put("authorName", n.getString("authorName")).put("tags", n.getString("novelTags"))
                        .put("novelsize", n.getString("novelSize")).put("novelintroshort", n.getString("novelIntroShort"))
                        .put("novelstep", n.getString("novelStep")).put("cover", n.getString("novelCover"))
                        .put("novelClass", n.getString("novelClass")));
            }
            return answer.toString();
        });
        on("androidapi/favAuthorList", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            JSONArray answer = new JSONArray();
            JSONArray authors = shelf.getJSONArray("authors");
            for (int i = 0; i < authors.length(); i++) {
                answer.put(authorEntry(authors.getString(i)));
            }
            return answer.toString();
        });
        on("androidapi/delfavAuthor", req -> {
            JSONObject shelf = shelfOf(req);
            if (shelf == null) return relogin();
            JSONArray authors = shelf.getJSONArray("authors");
            for (int i = 0; i < authors.length(); i++) {
                if (authors.getString(i).equals(req.get("authorId"))) {
                    authors.remove(i);
                    return new JSONArray().put(new JSONObject().put("authorid", req.get("authorId"))
                            .put("message", "取消关注成功")).toString();
                }
            }
            return AccountApi.error("1012", "未关注该作者");
        });
        on("androidapi/wholeBookDownload", ShelfApi::wholeBookDownload);
    }

    /** Handlers change the shelves, so they run one at a time. */
    private static void on(String path, ApiServer.Handler handler) {
        ApiServer.on(path, req -> {
            synchronized (ShelfApi.class) {
                return handler.handle(req);
            }
        });
    }

    /** Puts a book on a reader's shelf in a class ("0" = not classified), or moves it there. */
    public static synchronized void addBook(JSONObject user, String novelId, String classId) throws JSONException {
        JSONObject shelf = shelf(user);
        JSONObject book = Data.find(shelf.getJSONArray("books"), "novelId", novelId);
        if (book != null) {
            moveBook(shelf, book, classId);
            return;
        }
        String now = now();
        shelf.getJSONArray("books").put(new JSONObject().put("novelId", novelId).put("classId", classId)
                .put("favoriteDate", now).put("changed", now));
    }

    /** Adds an author to the reader's followed authors. */
    public static synchronized void followAuthor(JSONObject user, String authorId) throws JSONException {
        JSONArray authors = shelf(user).getJSONArray("authors");
        for (int i = 0; i < authors.length(); i++) {
            if (authors.getString(i).equals(authorId)) return;
        }
        authors.put(authorId);
    }

    /** Puts a novel first in the reader's "read" list (the shelf's 已阅列表). */
    public static synchronized void read(JSONObject user, String novelId) throws JSONException {
        JSONObject shelf = shelf(user);
        JSONArray read = new JSONArray().put(novelId);
        JSONArray before = shelf.getJSONArray("read");
        for (int i = 0; i < before.length(); i++) {
            if (!novelId.equals(before.getString(i))) read.put(before.getString(i));
        }
        shelf.put("read", read);
    }

    /** The reader's shelf, made empty (with the default class) the first time. */
    public static synchronized JSONObject shelf(JSONObject user) throws JSONException {
        JSONArray shelves = Data.list("shelf", "shelves");
        JSONObject shelf = Data.find(shelves, "readerId", user.getString("readerId"));
        if (shelf == null) {
            shelf = new JSONObject().put("readerId", user.getString("readerId"))
                    .put("classes", new JSONArray().put(new JSONObject().put("classId", "0").put("className", DEFAULT_CLASS).put("sort", "0")))
                    .put("books", new JSONArray()).put("removed", new JSONArray()).put("read", new JSONArray())
                    .put("authors", new JSONArray());
            shelves.put(shelf);
        }
        return shelf;
    }

    /**
     * Without backupTime: every book of the given classes (at most limit a class), in the given
     * order (0 by update time, 1 by favourite time). With backupTime: the books of the class that
     * came or changed after it, and those that left it after it.
     */
    private static Object increment(ApiServer.Request req) throws Exception {
        JSONObject shelf = shelfOf(req);
        if (shelf == null) return relogin();
        List<String> classIds = new ArrayList<>();
        for (String id : req.get("classId").split(",")) {
            if (!id.isEmpty()) classIds.add(id);
        }
        // the app's list (",101,102") starts with an empty id: its own default class 尚未分类
        if (req.get("classId").startsWith(",") && !classIds.contains("0")) classIds.add(0, "0");
        JSONArray classes = shelf.getJSONArray("classes");
        if (classIds.isEmpty()) {
            for (int i = 0; i < classes.length(); i++) classIds.add(classes.getJSONObject(i).getString("classId"));
        }
        boolean sinceBackup = req.has("backupTime");
        long backup = sinceBackup ? parse(req.get("backupTime")) : 0;
        int limit = req.getInt("limit", Integer.MAX_VALUE);
        List<JSONObject> books = new ArrayList<>();
        for (String classId : classIds) {
            List<JSONObject> inClass = new ArrayList<>();
            JSONArray all = shelf.getJSONArray("books");
            for (int i = 0; i < all.length(); i++) {
                JSONObject book = all.getJSONObject(i);
                if (!classId.equals(book.getString("classId")) || parse(book.getString("changed")) <= backup
                        || novel(book.getString("novelId")) == null) continue;
                if ("1".equals(req.get("isRead")) && !contains(shelf.getJSONArray("read"), book.getString("novelId"))) continue;
                inClass.add(book);
            }
            final boolean byFavorite = "1".equals(req.get("order"));
            inClass.sort((a, b) -> byFavorite ? b.optString("favoriteDate").compareTo(a.optString("favoriteDate"))
                    : novel(b.optString("novelId")).optString("renewDate").compareTo(novel(a.optString("novelId")).optString("renewDate")));
            books.addAll(inClass.subList(0, Math.min(limit, inClass.size())));
        }
        JSONObject user = Data.userByToken(req.get("token"));
        JSONArray addData = new JSONArray();
        for (JSONObject book : books) {
            JSONObject n = novel(book.getString("novelId"));
            if (n == null) continue;
            JSONObject cls = Data.find(classes, "classId", book.getString("classId"));
            JSONArray chapters = n.getJSONArray("chapters");
            JSONObject last = chapters.getJSONObject(chapters.length() - 1);
            addData.put(new JSONObject().put("novelId", n.getString("novelId")).put("novelName", n.getString("novelName"))
                    .put("authorId", n.getString("authorId")).put("authorName", n.getString("authorName"))
                    .put("novelCover", n.getString("novelCover")).put("novelintroshort", n.getString("novelIntroShort"))
                    .put("novelintro", n.getString("novelIntro")).put("maxChapterId", last.getString("chapterId"))
                    .put("lastChapterId", last.getString("chapterId")).put("lastChapterName", last.getString("chapterName"))
                    .put("lastChapterTime", n.getString("renewDate"))
                    .put("renewStatus", BuyApi.state(user, n.getString("novelId")).getString("renew"))
                    .put("className", cls == null || "0".equals(cls.getString("classId")) ? "" : cls.getString("className"))
                    .put("novelClass", n.getString("novelClass")).put("novelSize", n.getString("novelSize"))
                    .put("favoriteDate", book.getString("favoriteDate")).put("novelStep", n.getString("novelStep"))
                    .put("vipChapterid", firstVip(chapters)).put("tags", n.getString("novelTags")));
        }
        JSONObject answer = new JSONObject().put("addCount", addData.length()).put("addData", addData);
        if (sinceBackup) {
            JSONArray delData = new JSONArray();
            JSONArray removed = shelf.getJSONArray("removed");
            for (int i = 0; i < removed.length(); i++) {
                JSONObject r = removed.getJSONObject(i);
                if (classIds.contains(r.getString("classId")) && parse(r.getString("time")) > backup
                        && !inClass(shelf, r.getString("novelId"), r.getString("classId"))) {
                    delData.put(new JSONObject().put("novelId", r.getString("novelId")));
                }
            }
            answer.put("delCount", delData.length()).put("delData", delData);
        }
        return answer.toString();
    }

    /**
     * sign = DES(read key, "millis:token"). Books with VIP chapters the reader has not bought get
     * an order to pay; otherwise every chapter comes back, the fields named in encryptField
     * encrypted with the read key followed by the token.
     */
    private static Object wholeBookDownload(ApiServer.Request req) throws Exception {
        JSONObject user = null;
        try {
            String[] sign = Des.decode(Des.readKey(), req.get("sign")).split(":", 2);
            user = sign.length == 2 ? Data.userByToken(sign[1]) : null;
        } catch (Exception e) {
            user = null;
        }
        if (user == null) return relogin();
        JSONArray detail = new JSONArray();
        int points = 0;
        List<JSONObject> novels = new ArrayList<>();
        for (String novelId : req.get("novelIds").split(",")) {
            JSONObject n = novel(novelId);
            if (n == null) continue;
            novels.add(n);
            JSONArray chapters = n.getJSONArray("chapters");
            List<String> unpaid = new ArrayList<>();
            int price = 0;
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                if ("1".equals(c.getString("isVip")) && !bought(user, novelId, c.getString("chapterId"))) {
                    unpaid.add(c.getString("chapterId"));
                    price += parse(c.getString("price"));
                }
            }
            if (!unpaid.isEmpty()) {
                points += price;
                detail.put(new JSONObject().put("novelId", novelId).put("novelName", n.getString("novelName"))
                        .put("totalChapter", String.valueOf(chapters.length())).put("chapters", String.join(",", unpaid))
                        .put("point", String.valueOf(price)));
            }
        }
        if (novels.isEmpty()) return AccountApi.error("1049", "作品不存在");
        if (detail.length() > 0) {
            return new JSONObject().put("action", "pay").put("countPoint", String.valueOf(points))
                    .put("countOriginalPoint", String.valueOf(points)).put("detail", detail).toString();
        }
        JSONArray content = new JSONArray();
        for (JSONObject n : novels) {
            JSONArray chapters = n.getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++) {
                content.put(BuyApi.chapter(n, chapters.getJSONObject(i), user.getString("token")));
            }
        }
        return new JSONObject().put("action", "download").put("encryptField", new JSONArray().put("chapterName").put("content"))
                .put("downloadContent", content).toString();
    }

    /** A chapter counts as bought when the user's "boughtChapters" holds "novelId:chapterId". */
    static boolean bought(JSONObject user, String novelId, String chapterId) {
        JSONArray list = user.optJSONArray("boughtChapters");
        return list != null && contains(list, novelId + ":" + chapterId);
    }

    private static JSONObject authorEntry(String authorId) throws JSONException {
        JSONObject renew = null, going = null, ended = null;
        JSONObject author = Data.find(Data.list("book", "authors"), "authorId", authorId);
        String name = author == null ? "" : author.optString("authorName"); // an author without novels has only this name
        JSONArray novels = Data.list("novels", "novels");
        for (int i = 0; i < novels.length(); i++) {
            JSONObject n = novels.getJSONObject(i);
            if (!authorId.equals(n.getString("authorId"))) continue;
            name = n.getString("authorName");
            JSONObject brief = new JSONObject().put("novelId", n.getString("novelId")).put("novelName", n.getString("novelName"))
                    .put("novelCover", n.getString("novelCover"));
            if (renew == null || n.getString("renewDate").compareTo(novel(renew.getString("novelId")).getString("renewDate")) > 0) renew = brief;
            if ("2".equals(n.getString("novelStep"))) ended = brief; else going = brief;
        }
        int followers = 0;
        JSONArray shelves = Data.list("shelf", "shelves");
        for (int i = 0; i < shelves.length(); i++) {
            if (contains(shelves.getJSONObject(i).getJSONArray("authors"), authorId)) followers++;
        }
        boolean columnLocked = author != null && "1".equals(author.optString("columnLocked"));
        return new JSONObject().put("authorId", authorId).put("authorName", name)
                .put("authorSign", author == null ? "0" : author.optString("isSign", "0"))
                .put("favoriteNum", String.valueOf(followers)).put("columnStatus", columnLocked ? "0" : "1")
                .put("authorPhoto", "http://static.novelsite.example/author/" + authorId + ".png")
                .put("novelName", renew == null ? "" : renew.getString("novelName"))
                .put("renew", renew == null ? "" : renew).put("favorite", going == null ? "" : going)
                .put("favoriteEnd", ended == null ? "" : ended);
    }

    private static void moveBook(JSONObject shelf, JSONObject book, String classId) throws JSONException {
        if (classId.equals(book.getString("classId"))) return;
        removed(shelf, book);
        book.put("classId", classId).put("changed", now());
    }

    private static void removed(JSONObject shelf, JSONObject book) throws JSONException {
        shelf.getJSONArray("removed").put(new JSONObject().put("novelId", book.getString("novelId"))
                .put("classId", book.getString("classId")).put("time", now()));
    }

    private static boolean inClass(JSONObject shelf, String novelId, String classId) throws JSONException {
        JSONObject book = Data.find(shelf.getJSONArray("books"), "novelId", novelId);
        return book != null && classId.equals(book.getString("classId"));
    }

    private static JSONArray sortedClasses(JSONObject shelf) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray classes = shelf.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) list.add(classes.getJSONObject(i));
        list.sort((a, b) -> parse(a.optString("sort")) - parse(b.optString("sort")));
        JSONArray answer = new JSONArray();
        for (JSONObject c : list) {
            if ("0".equals(c.getString("classId"))) continue; // the app writes 尚未分类 itself
            answer.put(new JSONObject().put("classId", c.getString("classId")).put("className", c.getString("className"))
                    .put("sort", c.getString("sort")));
        }
        return answer;
    }

    private static JSONObject shelfOf(ApiServer.Request req) throws JSONException {
        JSONObject user = req.has("token") ? Data.userByToken(req.get("token")) : null;
        return user == null ? null : shelf(user);
    }

    private static JSONObject novel(String novelId) {
        return Data.find(Data.list("novels", "novels"), "novelId", novelId);
    }

    private static String firstVip(JSONArray chapters) throws JSONException {
        for (int i = 0; i < chapters.length(); i++) {
            if ("1".equals(chapters.getJSONObject(i).getString("isVip"))) return chapters.getJSONObject(i).getString("chapterId");
        }
        return "0";
    }

    private static void remove(JSONArray list, JSONObject item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) return true;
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
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String relogin() throws JSONException {
        return AccountApi.error("1004", "登录已过期，请重新登录");
    }

    private static String status(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).toString();
    }
}
