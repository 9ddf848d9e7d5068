package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reader: a chapter's text (also GET from the CDN host; a VIP chapter only for a reader who bought it, its
 * fields listed in encryptField DES-encrypted with the read key + token; with updateTime only when the chapter
 * changed since), the last chapter id, the copyright page and bottom-bar counts of a book,
 * and reports of a chapter. A novel or chapter whose "islock" is not "0" is locked.
 * A VIP chapter not yet bought is bought for a reader whose auto-buy switch of the novel is on (BuyApi); a chapter
 * asked for with a reader's token puts its novel first in that reader's "read" list (ShelfApi).
 * Data: novels.json (chapters), data/reader.json (report texts, reports).
 */
class ReaderApi {

    static void register() {
        // it changes the reader's shelf too: the shelf's lock first, in the order ShelfApi takes them
        ApiServer.on("androidapi/chapterContent", r -> {
            synchronized (ShelfApi.class) {
                synchronized (Data.class) {
                    return chapterContent(r);
                }
            }
        });
        on("androidapi/getNovelMaxChapterid", r -> {
            JSONObject novel = novel(AccountApi.signed(r)[1]);
            if (novel == null) return AccountApi.error("1059", "作品不存在");
            return new JSONObject().put("code", "200")
                    .put("data", new JSONObject().put("maxChapterId", last(novel).getString("chapterId"))).toString();
        });
        on("androidapi/getnovelOtherInfo", r -> {
            JSONObject novel = novel(r.get("novelId"));
            if (novel == null) return AccountApi.error("1059", "作品不存在");
            return new JSONObject().put("novelbefavoritedcount", String.valueOf(favorited(novel.getString("novelId"))))
                    .put("comment_count", novel.optString("comment_count", "0"))
                    .put("nutrition_novel", novel.optString("nutrition_novel", "0"))
                    .put("ranking", novel.optString("ranking", "0")).toString();
        });
        on("androidapi/getNovelBqInfo", r -> {
            JSONObject novel = novel(r.get("novelId"));
            if (novel == null) return AccountApi.error("1059", "作品不存在");
            if (locked(novel)) {
                return new JSONObject().put("code", "1044").put("islock", novel.getString("islock")).put("message", "该文已被锁定").toString();
            }
            return new JSONObject().put("novelName", novel.getString("novelName")).put("authorName", novel.getString("authorName"))
                    .put("novelClass", novel.getString("novelClass")).put("novelStep", novel.getString("novelStep"))
                    .put("novelSize", novel.getString("novelSize")).put("novelborndate", novel.optString("novelborndate"))
                    .put("islock", "0").put("noRead", novel.optString("noRead", "0"))
                    .put("noReadMessage", novel.optString("noReadMessage")).toString();
        });
        on("androidapi/reportCenter", r -> AccountApi.withUser(AccountApi.signed(r)[1],
                user -> new JSONObject().put("message", Data.file("reader").getJSONObject("reportTexts")).toString()));
        on("androidapi/reportAdd", r -> {
            final String[] sign = AccountApi.signed(r);
            return AccountApi.withUser(sign[1], user -> {
                if (novel(sign[2]) == null || !r.has("impeachreason")) return AccountApi.error("1006", "举报内容不完整");
                Data.list("reader", "reports").put(new JSONObject().put("readerId", user.getString("readerId"))
                        .put("novelId", sign[2]).put("chapterId", sign[3]).put("type", sign[4])
                        .put("impeachreason", r.get("impeachreason")).put("date", AccountApi.now()));
                return AccountApi.error("200", "举报成功");
            });
        });
    }

    private static Object chapterContent(ApiServer.Request r) throws Exception {
        JSONObject novel = novel(r.get("novelId"));
        JSONObject chapter = novel == null ? null : Data.find(novel.getJSONArray("chapters"), "chapterId", r.get("chapterId"));
        String name = chapter == null ? "" : chapter.getString("chapterName");
        if (novel == null) {
            return refusal("1059", "作品不存在", name);
        }
        if (locked(novel)) {
            return refusal("1044", "该文已被锁定", name).put("islock", novel.getString("islock"));
        }
        if (chapter == null) {
            return refusal("1049", "章节不存在", name);
        }
        if (locked(chapter)) {
            return refusal("1025", "该章节已被锁定", name).put("islock", chapter.getString("islock"));
        }
        boolean vip = "1".equals(chapter.optString("isVip"));
        String token = r.get("token");
        JSONObject user = "".equals(token) ? null : Data.userByToken(token);
        if (user != null) ShelfApi.read(user, novel.getString("novelId"));
        if (vip) {
            if (user == null) {
                return refusal("1004", "请先登录后阅读VIP章节", name).put("vipChapterid", firstVip(novel));
            }
            if (!ShelfApi.bought(user, novel.getString("novelId"), chapter.getString("chapterId"))) {
                boolean renew = "1".equals(BuyApi.state(user, novel.getString("novelId")).getString("renew"));
                // 预加载的章节不自动购买
                if (!renew || "readahead".equals(r.get("readState"))) {
                    return refusal("1010", "该章节为VIP章节，需要购买后阅读", name).put("islock", "0")
                            .put("porint", chapter.getString("price")).put("originalPrice", chapter.getString("price"));
                }
                // 自动订阅：按原价买下这一章
                int price = Integer.parseInt(chapter.getString("price"));
                if (!BuyApi.charge(user, novel, java.util.Collections.singletonList(chapter), price)) {
                    return refusal("1013", "余额不足，自动订阅失败，请先充值", name);
                }
            }
        }
        // 本地缓存的章节在那之后没有改过
        if (r.has("updateTime") && chapter.optString("updateTime").compareTo(r.get("updateTime")) <= 0) {
            return new JSONObject().put("update", "0").toString();
        }
        String sayBody = chapter.optString("sayBody");
        JSONObject answer = new JSONObject().put("update", "1")
                .put("isProtect", chapter.optString("isProtect", novel.optString("isProtect", "0")))
                .put("vipChapterid", firstVip(novel)).put("chapterName", name).put("content", chapter.getString("content"))
                .put("sayBody", sayBody).put("upDown", sayBody.isEmpty() ? "" : chapter.optString("upDown", "1"))
                .put("encryptField", new JSONArray());
        if (vip) {
            String key = Des.readKey() + token;
            answer.put("chapterName", Des.encode(key, name)).put("content", Des.encode(key, chapter.getString("content")))
                    .put("encryptField", new JSONArray().put("chapterName").put("content"));
        }
        return answer.toString();
    }

    /** An error reply of the chapter request (the app reads the chapter name from every one). */
    private static JSONObject refusal(String code, String message, String chapterName) throws Exception {
        return new JSONObject().put("code", code).put("message", message).put("chapterName", chapterName);
    }

    /** How many readers have the book on their shelf. */
    private static int favorited(String novelId) throws Exception {
        JSONArray shelves = Data.list("shelf", "shelves");
        int count = 0;
        for (int i = 0; i < shelves.length(); i++) {
            if (Data.find(shelves.getJSONObject(i).getJSONArray("books"), "novelId", novelId) != null) count++;
        }
        return count;
    }

    private static boolean locked(JSONObject item) {
        return !"0".equals(item.optString("islock", "0"));
    }

    private static JSONObject novel(String novelId) {
        return Data.find(Data.list("novels", "novels"), "novelId", novelId);
    }

    private static JSONObject last(JSONObject novel) throws Exception {
        JSONArray chapters = novel.getJSONArray("chapters");
        return chapters.getJSONObject(chapters.length() - 1);
    }

    /** The first VIP chapter's id, "0" when the book has none. */
    private static String firstVip(JSONObject novel) throws Exception {
        JSONObject vip = Data.find(novel.getJSONArray("chapters"), "isVip", "1");
        return vip == null ? "0" : vip.getString("chapterId");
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
