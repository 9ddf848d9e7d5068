package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Bookstore and search: blocks, rankings, free and completed books, tag browsing, keyword and filtered search. */
class StoreApi {

    /** How often each keyword was searched with results; the most searched one is offered as the hint. */
    private static final Map<String, Integer> SEARCHED = new HashMap<>();

    static void register() {
        ApiServer.on("bookstore/getFullPage", StoreApi::fullPage);
        ApiServer.on("bookstore/getchannel", StoreApi::channels);
        ApiServer.on("bookstore/scorelist", StoreApi::scoreList);
        ApiServer.on("bookstore/videoPromotion", req -> {
            JSONArray out = new JSONArray();
            for (String id : strs(store().getJSONArray("videoAuthors"))) {
                out.put(author(id));
            }
            return out;
        });
        ApiServer.on("bookstore/vipNovelFreeByDate", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : objs(store().getJSONArray("free"))) {
                String date = req.get("date");
                if (f.getString("from").compareTo(date) <= 0 && date.compareTo(f.getString("to")) <= 0) {
                    out.put(book(novel(f.getString("novelId"))));
                }
            }
            return out.length() == 0 ? "null" : out;
        });
        ApiServer.on("bookstore/vipNovelFree", req -> {
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject f : objs(store().getJSONArray("free"))) {
                all.add(novel(f.getString("novelId")));
            }
            return books(page(all, req.getInt("offset", 0), req.getInt("limit", 0)));
        });
        ApiServer.on("bookstore/hotTagTop", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject tag : objs(store().getJSONArray("hotTags"))) {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject n : novels()) {
                    if (hasTag(n, tag.getString("tagName")) && n.getString("isVip").equals("free".equals(req.get("type")) ? "0" : "1")
                            && (!"month".equals(req.get("type")) || "2".equals(n.getString("novelStep")))) { // 完结's 包月 cells: finished books
                        list.add(n);
                    }
                }
                data.put(new JSONObject().put("tagid", tag.getString("tagid")).put("tagName", tag.getString("tagName"))
                        .put("novellist", books(list)));
            }
            return new JSONObject().put("code", "200").put("data", data);
        });
        ApiServer.on("bookstore/lastEndNovel", req -> {
            List<JSONObject> done = select(new JSONObject().put("step", "2").put("sort", "renewDate"));
            return new JSONObject().put("code", "200")
                    .put("data", books(page(done, req.getInt("offset", 0), req.getInt("limit", 0))));
        });
        ApiServer.on("bookstore/TagSearch", req -> {
            JSONObject options = store().getJSONObject("finishOptions");
            JSONObject defaults = new JSONObject();
            for (String name : keys(options)) {
                if (!"tagid".equals(name)) {
                    defaults.put(name, options.getJSONArray(name).getJSONObject(0));
                }
            }
            JSONObject each = new JSONObject(), eachDefault = new JSONObject();
            JSONArray range = new JSONArray();
            String[][] ranges = {{"all", "完结v文"}, {"half", "完结半价"}, {"free", "免费文章"}};
            for (String[] r : ranges) {
                range.put(new JSONObject().put("rangeKey", r[0]).put("rangeName", r[1]));
                each.put(r[0], options);
                eachDefault.put(r[0], defaults);
            }
            return new JSONObject().put("range", range).put("optiondefault", eachDefault).put("rangeList", each);
        });
        ApiServer.on("bookstore/hotTagNovel", StoreApi::finishedNovels);
        ApiServer.on("search/getValueForKey", req -> searchTypes());
        ApiServer.on("search/getSearchForKeyWords", StoreApi::filteredSearch);
        ApiServer.on("androidapi/search", StoreApi::keywordSearch);
        ApiServer.on("search/guessYouLike", req -> {
            List<JSONObject> best = select(new JSONObject().put("sort", "novelScore"));
            String hot = "";
            synchronized (SEARCHED) {
                for (Map.Entry<String, Integer> e : SEARCHED.entrySet()) {
                    if (hot.isEmpty() || e.getValue() > SEARCHED.get(hot)) {
                        hot = e.getKey();
                    }
                }
            }
            JSONArray recommend = new JSONArray();
            for (JSONObject n : best) {
                recommend.put(lower(n));
            }
            return new JSONObject().put("youLike", books(page(best, 0, req.getInt("bookNum", 0))))
                    .put("searchList", new JSONObject().put("novelname", hot)).put("searchRecommend", recommend);
        });
    }

    static List<JSONObject> objs(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    static List<String> strs(JSONArray a) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getString(i));
        }
        return out;
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            out.add(it.next());
        }
        return out;
    }

    static JSONObject store() {
        return Data.file("store");
    }

    static List<JSONObject> novels() throws Exception {
        return objs(Data.list("novels", "novels"));
    }

    static JSONObject novel(String id) {
        return Data.find(Data.list("novels", "novels"), "novelId", id);
    }

    static boolean hasTag(JSONObject n, String tag) throws Exception {
        return ("," + n.getString("novelTags") + ",").contains("," + tag + ",");
    }

    /** novelClass "原创-言情-古色古香-传奇": part 0 originality, 1 orientation, 2 era, 3 type. */
    static String classPart(JSONObject n, int part) throws Exception {
        String[] parts = n.getString("novelClass").split("-");
        return part < parts.length ? parts[part] : "";
    }

    /** The books a block spec selects: a list of ids, or filters (step, class, vip, tag, halfPrice) and a field to sort on (descending). */
    static List<JSONObject> select(Object spec) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        if (spec instanceof JSONArray) {
            for (String id : strs((JSONArray) spec)) {
                JSONObject n = novel(id);
                if (n != null) {
                    out.add(n);
                }
            }
            return out;
        }
        JSONObject rule = (JSONObject) spec;
        for (JSONObject n : novels()) {
            if ((!rule.has("step") || rule.getString("step").equals(n.getString("novelStep")))
                    && (!rule.has("vip") || rule.getString("vip").equals(n.getString("isVip")))
                    && (!rule.has("class") || n.getString("novelClass").contains(rule.getString("class")))
                    && (!rule.has("tag") || hasTag(n, rule.getString("tag")))
                    && (!rule.has("halfPrice") || listed("halfPrice", n))) {
                out.add(n);
            }
        }
        if (rule.has("sort")) {
            sortDesc(out, rule.getString("sort"));
        }
        return out;
    }

    static void sortDesc(List<JSONObject> list, String field) {
        Comparator<JSONObject> c = "renewDate".equals(field) || "novelborndate".equals(field)
                ? Comparator.comparing((JSONObject n) -> n.optString(field))
                : Comparator.comparingDouble((JSONObject n) -> n.optDouble(field));
        list.sort(c.reversed());
    }

    /** Most shelved first, counted as the detail's novelbefavoritedcount counts. */
    static void sortByShelves(List<JSONObject> list) throws Exception {
        Map<String, Integer> shelves = new HashMap<>();
        for (JSONObject n : list) {
            shelves.put(n.getString("novelId"), BookApi.favoritedCount(n.getString("novelId")));
        }
        list.sort(Comparator.comparing((JSONObject n) -> shelves.get(n.optString("novelId"))).reversed());
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int end = limit <= 0 ? list.size() : Math.min(list.size(), offset + limit);
        return offset >= end ? new ArrayList<>() : new ArrayList<>(list.subList(offset, end));
    }

    static boolean listed(String listName, JSONObject n) throws Exception {
        return strs(store().getJSONArray(listName)).contains(n.getString("novelId"));
    }

    /** A book in the store's field family. */
    static JSONObject book(JSONObject n) throws Exception {
        return new JSONObject().put("novelId", n.getString("novelId")).put("novelName", n.getString("novelName"))
                .put("authorId", n.getString("authorId")).put("authorName", n.getString("authorName"))
                .put("cover", n.getString("novelCover")).put("novelIntroShort", n.getString("novelIntroShort"))
                .put("novelIntroshort", n.getString("novelIntroShort")).put("novelIntro", n.getString("novelIntro"))
                .put("novelStep", n.getString("novelStep")).put("tags", n.getString("novelTags"))
                .put("novelSize", n.getString("novelSize")).put("novelClass", n.getString("novelClass"))
                .put("monthFlag", listed("halfPrice", n) ? "1" : "0").put("showStar", listed("star", n) ? "1" : "0");
    }

    /** A book as the search replies spell it. */
    static JSONObject lower(JSONObject n) throws Exception {
        return new JSONObject().put("novelid", n.getString("novelId")).put("novelname", n.getString("novelName"))
                .put("authorid", Integer.parseInt(n.getString("authorId"))).put("authorname", n.getString("authorName"))
                .put("novelsize", n.getString("novelSize")).put("novelintroshort", n.getString("novelIntroShort"))
                .put("novelintro", n.getString("novelIntro")).put("cover", n.getString("novelCover"))
                .put("novelClass", n.getString("novelClass")).put("novelstep", n.getString("novelStep"))
                .put("tags", n.getString("novelTags"));
    }

    static JSONArray books(List<JSONObject> list) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject n : list) {
            out.put(book(n));
        }
        return out;
    }

    static JSONObject author(String authorId) throws Exception {
        for (JSONObject n : novels()) {
            if (n.getString("authorId").equals(authorId)) {
                return new JSONObject().put("authorId", authorId).put("authorName", n.getString("authorName"))
                        .put("authorPhoto", "http://static.novelsite.example/author/" + authorId + ".png");
            }
        }
        return null;
    }

    /**
     * A block's spec: its own in blocks, else its channel's books (the channel lists its ids; its sub-site's eight-digit
     * ids begin with its site), taken and ordered as the block's name says (named: finished or VIP books only, by score,
     * size or update), else by score, update or size as the id's remainder of 3 says, so that blocks of one channel
     * side by side do not all open with one book.
     */
    static Object blockSpec(String id) throws Exception {
        JSONObject blocks = store().getJSONObject("blocks");
        if (blocks.has(id)) {
            return blocks.get(id);
        }
        for (JSONObject c : objs(store().getJSONArray("channels"))) {
            if (strs(c.getJSONArray("ids")).contains(id) || id.length() == 8 && id.startsWith(c.getString("site"))) {
                JSONObject spec = new JSONObject(c, new String[] {"class", "tag"})
                        .put("sort", new String[] {"novelScore", "renewDate", "novelSize"}[Integer.parseInt(id) % 3]);
                for (JSONObject named : objs(store().getJSONArray("named"))) {
                    if (among(strs(named.getJSONArray("ids")), id)) {
                        for (String field : new String[] {"step", "vip", "sort"}) {
                            if (named.has(field)) {
                                spec.put(field, named.getString(field));
                            }
                        }
                    }
                }
                return spec;
            }
        }
        return new JSONArray();
    }

    /** Is ID one of IDS, where "a-b" stands for the ids a to b? */
    static boolean among(List<String> ids, String id) {
        for (String one : ids) {
            String[] range = one.split("-");
            int n = Integer.parseInt(id);
            if (Integer.parseInt(range[0]) <= n && n <= Integer.parseInt(range[range.length - 1])) {
                return true;
            }
        }
        return false;
    }

    /** channelBody {"blockId":{"offset":"0","limit":"8"},...} → each block's books from offset, at most limit. */
    static Object fullPage(ApiServer.Request req) throws Exception {
        JSONObject body = new JSONObject(req.get("channelBody"));
        JSONObject out = new JSONObject();
        for (String id : keys(body)) {
            JSONObject range = body.getJSONObject(id);
            out.put(id, books(page(select(blockSpec(id)), range.optInt("offset", 0), range.optInt("limit", 0))));
        }
        return out;
    }

    static Object channels(ApiServer.Request req) throws Exception {
        JSONObject out = new JSONObject();
        for (String id : keys(new JSONObject(req.get("channelBody")))) {
            List<JSONObject> list = select(blockSpec(id));
            out.put(id, new JSONObject().put("booknums", String.valueOf(list.size()))
                    .put("cover", list.isEmpty() ? "" : list.get(0).getString("novelCover")));
        }
        return out;
    }

    /** Authors ranked by the summed score of their books, with their latest, best and best finished book. */
    static Object scoreList(ApiServer.Request req) throws Exception {
        Map<String, List<JSONObject>> byAuthor = new LinkedHashMap<>();
        for (JSONObject n : novels()) {
            byAuthor.computeIfAbsent(n.getString("authorId"), k -> new ArrayList<>()).add(n);
        }
        List<JSONObject> authors = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byAuthor.entrySet()) {
            List<JSONObject> own = e.getValue();
            double score = 0;
            for (JSONObject n : own) {
                score += Double.parseDouble(n.getString("novelScore"));
            }
            JSONObject a = author(e.getKey()).put("score", score);
            sortDesc(own, "renewDate");
            a.put("renew", shortBook(own.get(0)));
            sortDesc(own, "novelScore");
            a.put("favorite", shortBook(own.get(0)));
            a.put("favoriteEnd", "");
            for (JSONObject n : own) {
                if ("2".equals(n.getString("novelStep"))) {
                    a.put("favoriteEnd", shortBook(n));
                    break;
                }
            }
            authors.add(a);
        }
        sortDesc(authors, "score");
        return new JSONArray(page(authors, req.getInt("offset", 0), req.getInt("limit", 0)));
    }

    static JSONObject shortBook(JSONObject n) throws Exception {
        return new JSONObject().put("novelId", n.getString("novelId")).put("novelCover", n.getString("novelCover"));
    }

    /** The option of a finished-book filter whose key is KEY (key "0" or none: no filter). */
    static JSONObject finishOption(String name, String key) throws Exception {
        for (JSONObject opt : objs(store().getJSONObject("finishOptions").getJSONArray(name))) {
            String k = opt.optString(name + "Key", opt.optString("bqKey", opt.optString("endnovelorderKey")));
            if (k.equals(key) && !"0".equals(key)) {
                return opt;
            }
        }
        return null;
    }

    /** Finished books of a range (all: VIP, half: half price, free), by tag, size and orientation, 20 a page. */
    static Object finishedNovels(ApiServer.Request req) throws Exception {
        JSONObject tag = finishOption("tagid", req.get("tagid"));
        JSONObject size = finishOption("novelsize", req.get("novelsize"));
        JSONObject xx = finishOption("xx", req.get("xx"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : select(new JSONObject().put("step", "2"))) {
            String type = req.get("type");
            boolean inRange = "free".equals(type) ? "0".equals(n.getString("isVip"))
                    : "half".equals(type) ? listed("halfPrice", n) : "1".equals(n.getString("isVip"));
            int words = Integer.parseInt(n.getString("novelSize"));
            if (inRange && (tag == null || hasTag(n, tag.getString("bqName")))
                    && (size == null || (words >= size.optInt("min", 0) && words < size.optInt("max", Integer.MAX_VALUE)))
                    && (xx == null || classPart(n, 1).equals(xx.getString("xxName")))) {
                list.add(n);
            }
        }
        JSONObject order = finishOption("order", req.get("order"));
        if (order != null) {
            sortDesc(list, order.getString("field"));
        }
        int page = Math.max(1, req.getInt("page", 1));
        return new JSONObject().put("code", "200")
                .put("data", new JSONObject().put("novellist", books(page(list, (page - 1) * 20, 20))));
    }

    /** The search filters: each option {name, key} of store.json's searchTypes, under the names the app reads. */
    static Object searchTypes() throws Exception {
        JSONObject types = store().getJSONObject("searchTypes");
        String[][] names = {{"bq", "bq"}, {"fw", "fw"}, {"yc", "yc"}, {"xx", "xx"}, {"sd", "sd"}, {"lx", "lx"}, {"fg", "fg"},
                {"mainview", "mainview"}, {"collectiontypes", "collection"}, {"fbsj", "fbsj"}, {"type_id", "type"}};
        JSONObject out = new JSONObject();
        for (String[] name : names) {
            JSONArray list = new JSONArray();
            for (JSONObject opt : objs(types.getJSONArray(name[0]))) {
                list.put(new JSONObject().put(name[1] + "Name", opt.getString("name")).put(name[1] + "Key", opt.getString("key")));
            }
            out.put(name[0], list);
        }
        JSONObject lxNew = new JSONObject(), mainviewNew = new JSONObject();
        for (JSONObject opt : objs(types.getJSONArray("yc"))) {
            lxNew.put(opt.getString("key"), out.getJSONArray("lx"));
        }
        for (JSONObject opt : objs(types.getJSONArray("xx"))) {
            mainviewNew.put(opt.getString("key"), out.getJSONArray("mainview"));
        }
        return out.put("lxNew", lxNew).put("mainviewNew", mainviewNew);
    }

    /** Does the book have one of the chosen options (comma-separated keys; "0" or none: any) of a search filter? */
    static boolean matches(JSONObject n, String filter, String keys) throws Exception {
        if (keys.isEmpty() || "0".equals(keys)) {
            return true;
        }
        for (String key : keys.split(",")) {
            for (JSONObject opt : objs(store().getJSONObject("searchTypes").getJSONArray(filter))) {
                if (!opt.getString("key").equals(key)) {
                    continue;
                }
                String name = opt.getString("name");
                boolean hit = "bq".equals(filter) ? hasTag(n, name)
                        : "fw".equals(filter) ? n.getString("isVip").equals("VIP作品".equals(name) ? "1" : "0")
                        : "fg".equals(filter) ? name.equals(n.optString("novelStyle"))
                        : "mainview".equals(filter) ? name.equals(n.optString("mainview"))
                        : "fbsj".equals(filter) ? n.optString("novelborndate").compareTo(aYearAgo()) >= 0 // 一年内
                        : name.equals(classPart(n, "yc".equals(filter) ? 0 : "xx".equals(filter) ? 1 : "sd".equals(filter) ? 2 : 3));
                if (hit) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The server's today (AccountApi.now) a year back, as novelborndate spells a date. */
    static String aYearAgo() {
        String today = AccountApi.now().substring(0, 10);
        return (Integer.parseInt(today.substring(0, 4)) - 1) + today.substring(4);
    }

    static JSONObject found(List<JSONObject> list, int offset, int limit) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject n : page(list, offset, limit)) {
            items.put(lower(n));
        }
        return new JSONObject().put("count", list.size()).put("items", items);
    }

    /** Filtered search: every chosen filter must match (tags: all chosen, or any when collectionTypes is 2). */
    static Object filteredSearch(ApiServer.Request req) throws Exception {
        String words = req.get("searchkeyWords").trim();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : novels()) {
            boolean ok = words.isEmpty() || n.getString("novelName").contains(words) || n.getString("authorName").contains(words);
            for (String f : new String[] {"fw", "yc", "xx", "sd", "lx", "fg", "mainview", "fbsj"}) {
                ok &= matches(n, f, req.get(f));
            }
            if (!"2".equals(req.get("collectionTypes"))) {
                for (String key : req.get("bq").split(",")) {
                    ok &= matches(n, "bq", key);
                }
            } else {
                ok &= matches(n, "bq", req.get("bq"));
            }
            String finish = req.get("isfinish");
            ok &= finish.isEmpty() || "0".equals(finish) || ("," + finish + ",").contains("," + n.getString("novelStep") + ",");
            if (ok) {
                list.add(n);
            }
        }
        String sort = req.get("sortType");
        if ("0".equals(sort)) {
            sortByShelves(list);
        } else if ("1".equals(sort)) {
            sortDesc(list, "renewDate");
        } else if ("2".equals(sort)) {
            sortDesc(list, "novelScore");
        } else if ("3".equals(sort)) {
            sortDesc(list, "novelborndate");
        }
        return found(list, req.getInt("offset", 0), req.getInt("limit", 20));
    }

    /** Keyword search by name (type 1), author (2), leads (3), supporting roles (4) or other words (5), 20 a page. */
    static Object keywordSearch(ApiServer.Request req) throws Exception {
        String word = req.get("keyword").trim();
        if (word.isEmpty()) {
            return new JSONObject().put("code", "1055").put("message", "请输入搜索关键词");
        }
        String field = new String[] {"novelName", "authorName", "protagonist", "costar", "novelTags"}[Math.max(1, Math.min(5, req.getInt("type", 1))) - 1];
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : novels()) {
            if (n.optString(field).contains(word)) {
                list.add(n);
            }
        }
        if (list.isEmpty()) {
            return new JSONObject().put("code", "1055").put("message", "没有找到相关作品");
        }
        synchronized (SEARCHED) {
            SEARCHED.merge(word, 1, Integer::sum);
        }
        String sort = req.get("searchType");
        sortDesc(list, "2".equals(sort) ? "renewDate" : "3".equals(sort) ? "novelborndate" : "4".equals(sort) ? "novelSize" : "novelScore");
        if ("5".equals(sort)) {
            sortByShelves(list);
        } else if ("7".equals(sort)) { // equal to the word, then beginning with it, then containing it; score breaks ties
            list.sort(Comparator.comparingInt((JSONObject n) -> n.optString(field).equals(word) ? 0 : n.optString(field).startsWith(word) ? 1 : 2));
        }
        return found(list, (Math.max(1, req.getInt("page", 1)) - 1) * 20, 20);
    }
}
