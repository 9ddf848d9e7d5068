package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Author area: the author's own works (shelf, new novel, base information), their chapters (write, edit, publish,
 * drafts, timed publishing, locks, volume titles) and anti-theft settings. Novels and published chapters live in the
 * shared novels.json, so readers read them; unpublished chapters, series and options in data/author.json.
 */
class AuthorApi {

    private static final String NO_DATE = "0000-00-00 00:00:00";

    static void register() {
        forAuthor("androidapi/authorColumn", AuthorApi::myWorks);
        forAuthor("androidapi/novelbasicinfo", AuthorApi::workInfo);
        forAuthor("androidapi/chapterList", AuthorApi::chapterList);
        on("androidapi/getSeriesInfo", r -> {
            JSONObject user = author(signed(r)[1]);
            if (user == null) {
                return AccountApi.error("1004", "请先登录");
            }
            JSONArray list = new JSONArray();
            for (JSONObject s : StoreApi.objs(Data.list("author", "series"))) {
                if (s.getString("authorid").equals(user.getString("authorId"))) {
                    list.put(s);
                }
            }
            return list;
        });
        on("androidapi/getTags", r -> tags());
        on("androidapi/doPublishNovel", AuthorApi::publishNovel);
        on("androidapi/doUpdateNovelintro", AuthorApi::updateNovel);
        on("androidapi/editChapter", AuthorApi::editChapter);
        on("androidapi/addNewChapter", AuthorApi::addChapter);
        on("androidapi/doModifyChapter", AuthorApi::modifyChapter);
        on("androidapi/dochapterDateModify", AuthorApi::chapterDate);
        on("androidapi/doLockChapter", AuthorApi::lockChapter);
        on("androidapi/doNovelTitle", AuthorApi::volumeTitle);
        on("androidapi/setProtectChapter", AuthorApi::protectOptions);
        on("androidapi/saveProtectChapter", AuthorApi::saveProtect);
    }

    private static void on(String path, ApiServer.Handler handler) {
        ApiServer.on(path, r -> {
            synchronized (Data.class) {
                return handler.handle(r);
            }
        });
    }

    /** Serves role=author on a path another area serves for readers (registered before this one); other roles go there. */
    private static void forAuthor(String path, ApiServer.Handler handler) {
        ApiServer.Handler readers = ApiServer.handler(path);
        on(path, r -> "author".equals(r.get("role")) ? handler.handle(r) : readers == null ? null : readers.handle(r));
    }

    // ---- common ----

    private static String status(boolean ok, String message) throws Exception {
        return new JSONObject().put("status", ok ? "1" : "0").put("message", message).toString();
    }

    /** time:token[:ids...] of the "sign" parameter, every field kept (also empty ones). */
    private static String[] signed(ApiServer.Request r) {
        try {
            return Des.decode(Des.readKey(), r.get("sign")).split(":", -1);
        } catch (Exception e) {
            return new String[] {"", "", "", "", ""};
        }
    }

    /** The user of the token if it is an author, else null. */
    private static JSONObject author(String token) {
        JSONObject user = "".equals(token) ? null : Data.userByToken(token);
        return user == null || user.optString("authorId").isEmpty() ? null : user;
    }

    private static JSONObject novel(String novelId) {
        return Data.find(Data.list("novels", "novels"), "novelId", novelId);
    }

    /** The novel of the author, or null. */
    private static JSONObject ownNovel(JSONObject user, String novelId) {
        JSONObject novel = novel(novelId);
        return novel != null && user != null && user.optString("authorId").equals(novel.optString("authorId")) ? novel : null;
    }

    /** Error reply when the token or the novel does not fit, else null. */
    private static String refuse(JSONObject user, JSONObject novel) throws Exception {
        if (user == null) {
            return AccountApi.error("1004", "请先登录");
        }
        return novel == null ? AccountApi.error("1010", "没有权限执行此操作") : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The served value lists (search/getValueForKey), e.g. "yc" holding {ycName, ycKey}. */
    private static JSONObject values() throws Exception {
        return (JSONObject) StoreApi.searchTypes();
    }

    /** The option of a value list whose key or name is the given value, or null. */
    private static JSONObject option(JSONObject values, String list, String field, String value) throws Exception {
        for (JSONObject o : StoreApi.objs(values.getJSONArray(list))) {
            if (o.getString(field + "Key").equals(value) || o.getString(field + "Name").equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String name(JSONObject values, String list, String field, String value) throws Exception {
        JSONObject o = option(values, list, field, value);
        return o == null ? "" : o.getString(field + "Name");
    }

    /** Tags as the app sends them (space-separated) stored comma-separated, as books carry them. */
    private static String tagsOf(String sent) {
        String t = sent.trim();
        return t.isEmpty() || "暂无标签内容".equals(t) ? "" : String.join(",", t.split("\\s+"));
    }

    private static JSONObject tags() throws Exception {
        JSONArray all = values().getJSONArray("bq");
        JSONObject groups = Data.file("author").getJSONObject("tagGroups");
        JSONObject bq = new JSONObject().put("5", all);
        for (String g : StoreApi.keys(groups)) {
            List<String> names = StoreApi.strs(groups.getJSONArray(g));
            JSONArray list = new JSONArray();
            for (JSONObject t : StoreApi.objs(all)) {
                if (names.contains(t.getString("bqName"))) {
                    list.put(t);
                }
            }
            bq.put(g, list);
        }
        return new JSONObject().put("bq", bq);
    }

    // ---- works ----

    private static Object myWorks(ApiServer.Request r) throws Exception {
        JSONObject user = Data.find(Data.list("users", "users"), "authorId", r.get("authorid"));
        if (!r.has("authorid") || user == null) {
            return AccountApi.error("1006", "作者不存在");
        }
        String[][] groups = {{"1", "连载中"}, {"2", "已完成"}, {"0", "暂停"}};
        JSONArray names = new JSONArray();
        JSONObject lists = new JSONObject();
        for (String[] group : groups) {
            JSONArray list = new JSONArray();
            for (JSONObject n : StoreApi.objs(Data.list("novels", "novels"))) {
                if (n.optString("authorId").equals(r.get("authorid")) && n.optString("novelStep").equals(group[0])) {
                    list.put(new JSONObject().put("novelid", n.getString("novelId")).put("novelname", n.getString("novelName"))
                            .put("tags", n.optString("novelTags")).put("novelstep", n.getString("novelStep"))
                            .put("novelsize", n.optString("novelSize", "0")).put("chapterCount", String.valueOf(chapters(n).length()))
                            .put("ebookurl", n.optString("novelCover")).put("novelintro", n.optString("novelIntro"))
                            .put("type", n.optString("novelClass")).put("islock", n.optString("islock", "0")));
                }
            }
            if (list.length() > 0) {
                names.put(group[1]);
                lists.put(group[1], list);
            }
        }
        return new JSONObject().put("authorName", user.getString("authorName")).put("novellistname", names).put("novellist", lists);
    }

    private static Object workInfo(ApiServer.Request r) throws Exception {
        JSONObject n = novel(r.get("novelId"));
        if (n == null) {
            return AccountApi.error("1006", "作品不存在");
        }
        publishDue(n);
        String lock = n.optString("islock", "0");
        if (!"0".equals(lock)) {
            return new JSONObject().put("code", "1044").put("message", "该作品已锁定").put("islock", lock).toString();
        }
        JSONArray cs = chapters(n);
        JSONObject last = cs.length() == 0 ? new JSONObject() : cs.getJSONObject(cs.length() - 1);
        JSONObject series = Data.find(Data.list("author", "series"), "seriesid", n.optString("seriesid"));
        JSONObject user = Data.find(Data.list("users", "users"), "authorId", n.optString("authorId"));
        JSONObject out = new JSONObject();
        String[][] fields = {
            {"novelId", n.getString("novelId")}, {"novelCover", n.optString("novelCover")}, {"novelName", n.getString("novelName")},
            {"authorName", n.optString("authorName")}, {"authorId", n.optString("authorId")},
            {"novelChapterCount", String.valueOf(cs.length())}, {"isVip", n.optString("isVip", "0")}, {"isPackage", "0"},
            {"novelIntroShort", n.optString("novelIntroShort")}, {"novelClass", n.optString("novelClass")},
            {"series", series == null ? "" : series.getString("seriesname")}, {"seriesid", n.optString("seriesid")},
            {"seriestail", n.optString("seriestail")}, {"seriesorder", n.optString("seriesorder")},
            {"novelStyle", n.optString("novelStyle")}, {"renewChapterId", last.optString("chapterId", "0")},
            {"renewChapterName", last.optString("chapterName")}, {"renewDate", n.optString("renewDate")},
            {"novelScore", n.optString("novelScore", "0")}, {"islock", lock}, {"novelStep", n.optString("novelStep", "1")},
            {"novelTags", n.optString("novelTags")}, {"protagonist", "主角：" + n.optString("protagonist")},
            {"costar", "配角：" + n.optString("costar")}, {"other", "其它：" + n.optString("other")},
            {"type_id", n.optString("type_id")}, {"novelSize", n.optString("novelSize", "0")},
            {"novelIntro", n.optString("novelIntro")}, {"novelintro_html", n.optString("novelIntro").replace("\n", "<br/>")},
            {"isdraft", n.optString("isdraft", "0")}, {"exposure_status", n.optString("exposure_status", "0")},
            {"isProtect", n.optString("isProtect", "0")}, {"buyratio", n.optString("buyratio", "0")},
            {"duration", n.optString("duration", "0")}, {"protecttype", n.optString("protecttype", "0")}};
        for (String[] f : fields) {
            out.put(f[0], enc(f[1]));
        }
        return out.put("mainview", n.optString("mainview")).put("authorName", enc(user == null ? "" : user.getString("authorName")));
    }

    private static Object publishNovel(ApiServer.Request r) throws Exception {
        JSONObject user = author(signed(r)[1]);
        if (user == null) {
            return AccountApi.error("1004", "请先登录");
        }
        if (r.get("novelname").trim().isEmpty()) {
            return status(false, "作品名不能为空");
        }
        String uncertified = AccountApi.uncertified(user, "6013", "authenUrl");
        if (uncertified != null) {
            return uncertified;
        }
        // the captcha shown on the form is asked for without a "random"; its latest code counts
        String code = null;
        for (JSONObject c : StoreApi.objs(Data.list("account", "captchas"))) {
            if (c.optString("random").equals(r.get("random"))) {
                code = c.getString("code");
            }
        }
        if (code == null || !code.equals(r.get("authimg"))) {
            return status(false, "验证码错误");
        }
        int max = 0;
        for (JSONObject n : StoreApi.objs(Data.list("novels", "novels"))) {
            max = Math.max(max, Integer.parseInt(n.getString("novelId")));
        }
        JSONObject n = new JSONObject().put("novelId", String.valueOf(max + 1)).put("authorId", user.getString("authorId"))
                .put("authorName", user.getString("authorName")).put("isVip", "0").put("novelScore", "0").put("novelSize", "0").put("chapters", new JSONArray())
                .put("novelStep", r.has("novelstep") ? r.get("novelstep") : "1").put("novelborndate", AccountApi.now().substring(0, 10))
                .put("isdraft", "manuscripts".equals(r.get("do")) ? "1" : "0").put("exposure_status", r.has("exposure") ? r.get("exposure") : "0");
        describe(n, r, "coverimg");
        Data.list("novels", "novels").put(n);
        return status(true, "manuscripts".equals(r.get("do")) ? "草稿保存成功" : "发表成功");
    }

    private static Object updateNovel(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        JSONObject user = author(s[1]);
        JSONObject n = ownNovel(user, s.length > 2 ? s[2] : "");
        String refused = refuse(user, n);
        if (refused != null) {
            return refused;
        }
        if (r.get("novelname").trim().isEmpty()) {
            return status(false, "作品名不能为空");
        }
        if (r.has("novelstep")) {
            n.put("novelStep", r.get("novelstep"));
        }
        // an author locks or unlocks a work (a novel without "islock" is open); a site lock ("2") stays
        if ("1".equals(r.get("islock")) && !n.has("islock")) {
            n.put("islock", "1");
        } else if ("0".equals(r.get("islock")) && "1".equals(n.optString("islock"))) {
            n.remove("islock");
        }
        if (r.has("exposure")) {
            n.put("exposure_status", r.get("exposure"));
        }
        describe(n, r, "ebookurl");
        return status(true, "修改成功");
    }

    /** The fields a new novel and a base-information edit share. */
    private static void describe(JSONObject n, ApiServer.Request r, String coverField) throws Exception {
        JSONObject v = values();
        JSONObject series = Data.find(Data.list("author", "series"), "seriesid", r.get("series"));
        List<String> cls = new ArrayList<>();
        String[][] parts = {{"yc", "yc"}, {"xx", "xx"}, {"sd", "sd"}, {"lx", "lx"}};
        for (String[] p : parts) {
            cls.add(name(v, p[0], p[1], r.get(p[0]))); // an unchosen part stays empty, in its place
        }
        n.put("novelName", r.get("novelname").trim()).put("type_id", r.get("type_id")).put("novelClass", String.join("-", cls).replaceAll("-+$", ""))
                .put("novelStyle", name(v, "fg", "fg", r.get("fg"))).put("mainview", name(v, "mainview", "mainview", r.get("mainview")))
                .put("novelIntro", r.get("novelintro").trim()).put("novelIntroShort", r.get("novelintroshort").trim())
                .put("novelTags", tagsOf(r.get("tags"))).put("novelCover", r.get(coverField).trim())
                .put("protagonist", r.get("opt_searchkey1_s")).put("costar", r.get("opt_searchkey2_s")).put("other", r.get("opt_searchkey3_s"))
                .put("seriesid", r.get("series")).put("series", series == null ? "" : series.getString("seriesname")).put("seriestail", r.get("seriestail")).put("seriesorder", r.get("seriesorder"))
                .put("renewDate", now());
    }

    // ---- chapters ----

    /** Published chapters (novels.json) and the author's unpublished ones (author.json), by chapter id. */
    private static JSONArray chapters(JSONObject n) throws Exception {
        List<JSONObject> all = new ArrayList<>(StoreApi.objs(n.getJSONArray("chapters")));
        for (JSONObject d : StoreApi.objs(Data.list("author", "drafts"))) {
            if (d.getString("novelId").equals(n.getString("novelId"))) {
                all.add(d);
            }
        }
        Collections.sort(all, (a, b) -> Integer.parseInt(a.optString("chapterId")) - Integer.parseInt(b.optString("chapterId")));
        return new JSONArray(all);
    }

    private static JSONObject chapter(JSONObject n, String chapterId) throws Exception {
        return Data.find(chapters(n), "chapterId", chapterId);
    }

    private static boolean isDraft(JSONObject chapter) {
        return chapter.has("novelId");
    }

    /** Moves unpublished chapters whose publishing time has come into the novel. */
    private static void publishDue(JSONObject n) throws Exception {
        JSONArray drafts = Data.list("author", "drafts");
        for (int i = drafts.length() - 1; i >= 0; i--) {
            JSONObject d = drafts.getJSONObject(i);
            String date = d.getString("chapterDate");
            if (d.getString("novelId").equals(n.getString("novelId")) && !date.startsWith("0") && date.compareTo(now()) <= 0) {
                drafts.remove(i);
                d.remove("novelId");
                publish(n, d);
            }
        }
    }

    private static void publish(JSONObject n, JSONObject chapter) throws Exception {
        List<JSONObject> list = new ArrayList<>(StoreApi.objs(n.getJSONArray("chapters")));
        list.add(chapter);
        Collections.sort(list, (a, b) -> Integer.parseInt(a.optString("chapterId")) - Integer.parseInt(b.optString("chapterId")));
        n.put("chapters", new JSONArray(list)).put("renewDate", chapter.getString("chapterDate"));
        resize(n);
    }

    private static void resize(JSONObject n) throws Exception {
        int size = 0;
        for (JSONObject c : StoreApi.objs(n.getJSONArray("chapters"))) {
            size += c.getString("content").length();
        }
        n.put("novelSize", String.valueOf(size));
    }

    private static Object chapterList(ApiServer.Request r) throws Exception {
        JSONObject user = author(r.get("token"));
        JSONObject n = ownNovel(user, r.get("novelId"));
        String refused = refuse(user, n);
        if (refused != null) {
            return refused;
        }
        publishDue(n);
        List<JSONObject> rows = new ArrayList<>();
        int count = 0;
        for (JSONObject c : StoreApi.objs(chapters(n))) {
            String id = c.getString("chapterId");
            count = Math.max(count, Integer.parseInt(id));
            if (c.has("volumeTitle")) {
                rows.add(new JSONObject().put("chapterid", id).put("chaptername", c.getString("volumeTitle")).put("chapterintro", "")
                        .put("islock", "0").put("chapterdate", "").put("isvip", "0").put("chaptertype", "1"));
            }
            rows.add(new JSONObject().put("chapterid", id).put("chaptername", c.getString("chapterName"))
                    .put("chapterintro", c.optString("chapterIntro")).put("islock", c.optString("islock", "0"))
                    .put("chapterdate", c.optString("chapterDate", n.optString("renewDate"))).put("isvip", "1".equals(c.optString("isVip")) ? "2" : "0")
                    .put("chaptertype", "0"));
        }
        // a long directory comes as its first and last five rows until the whole one is asked for
        if (rows.size() > 10 && !"1".equals(r.get("whole"))) {
            List<JSONObject> shortList = new ArrayList<>(rows.subList(0, 5));
            shortList.addAll(rows.subList(rows.size() - 5, rows.size()));
            rows = shortList;
        }
        return new JSONObject().put("count", count).put("chapterlist", new JSONArray(rows));
    }

    /** The author's novel and chapter of a sign time:token:novelId:chapterId, or the error reply. */
    private interface ChapterAnswer {
        Object answer(JSONObject novel, JSONObject chapter, String[] sign) throws Exception;
    }

    private static Object withChapter(ApiServer.Request r, boolean mustExist, ChapterAnswer answer) throws Exception {
        String[] s = signed(r);
        JSONObject user = author(s[1]);
        JSONObject n = ownNovel(user, s.length > 2 ? s[2] : "");
        String refused = refuse(user, n);
        if (refused == null && "publish".equals(r.get("mysubmit"))) {
            refused = AccountApi.uncertified(user, "6013", "authenUrl");
        }
        if (refused != null) {
            return refused;
        }
        publishDue(n);
        JSONObject c = chapter(n, s.length > 3 ? s[3] : "");
        return c == null && mustExist ? AccountApi.error("1006", "章节不存在") : answer.answer(n, c, s);
    }

    private static Object editChapter(ApiServer.Request r) throws Exception {
        return withChapter(r, true, (n, c, s) -> new JSONObject().put("chapterid", c.getString("chapterId"))
                .put("chaptername", c.getString("chapterName")).put("chapterintro", c.optString("chapterIntro"))
                .put("content", c.getString("content")).put("chapterdate", c.optString("chapterDate", n.optString("renewDate")))
                .put("note", c.optString("sayBody")));
    }

    private static Object addChapter(ApiServer.Request r) throws Exception {
        return withChapter(r, false, (n, c, s) -> {
            if (r.get("chaptername").trim().isEmpty() || r.get("content").trim().isEmpty()) {
                return AccountApi.error("1005", "章节标题和内容不能为空");
            }
            JSONArray all = chapters(n);
            JSONObject last = all.length() == 0 ? new JSONObject() : all.getJSONObject(all.length() - 1);
            String isVip = last.optString("isVip", "0");
            JSONObject chapter = new JSONObject().put("chapterId", String.valueOf(Integer.parseInt(last.optString("chapterId", "0")) + 1))
                    .put("isVip", isVip).put("price", "1".equals(isVip) ? last.optString("price", "0") : "0").put("islock", "0");
            write(chapter, r);
            if ("manuscripts".equals(r.get("mysubmit"))) {
                Data.list("author", "drafts").put(chapter.put("novelId", n.getString("novelId")).put("chapterDate", NO_DATE));
                return status(true, "草稿保存成功");
            }
            publish(n, chapter.put("chapterDate", now()));
            return status(true, "发布成功");
        });
    }

    private static Object modifyChapter(ApiServer.Request r) throws Exception {
        return withChapter(r, true, (n, c, s) -> {
            if (r.get("chaptername").trim().isEmpty() || r.get("content").trim().isEmpty()) {
                return AccountApi.error("1005", "章节标题和内容不能为空");
            }
            write(c, r);
            if (!isDraft(c)) {
                // readers with the chapter cached fetch it again
                c.put("updateTime", now());
            }
            resize(n);
            return status(true, "修改成功");
        });
    }

    private static void write(JSONObject chapter, ApiServer.Request r) throws Exception {
        chapter.put("chapterName", r.get("chaptername").trim()).put("chapterIntro", r.get("chapterintro"))
                .put("content", r.get("content").replace("\r\n", "\n")).put("sayBody", r.get("note"));
    }

    private static Object chapterDate(ApiServer.Request r) throws Exception {
        return withChapter(r, true, (n, c, s) -> {
            if (!isDraft(c)) {
                return status(false, "该章节已发布");
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:m:s");
            f.setLenient(false);
            Date date;
            try {
                date = f.parse(r.get("chapterdate").trim());
            } catch (java.text.ParseException e) {
                return status(false, "发布时间格式不正确");
            }
            c.put("chapterDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            publishDue(n);
            return status(true, "发布时间已修改");
        });
    }

    private static Object lockChapter(ApiServer.Request r) throws Exception {
        return withChapter(r, true, (n, c, s) -> {
            boolean lock = "lock".equals(s[s.length - 1]);
            String now = c.optString("islock", "0");
            if (lock && !"0".equals(now)) {
                return status(false, "该章节已被锁定");
            }
            if (!lock && "2".equals(now)) {
                return status(false, "您没有权限对该章节进行解锁操作");
            }
            c.put("islock", lock ? "1" : "0");
            return status(true, lock ? "锁定成功" : "解锁成功");
        });
    }

    private static Object volumeTitle(ApiServer.Request r) throws Exception {
        return withChapter(r, true, (n, c, s) -> {
            // time:token:novelId:chapterId:title:addNovelTitle, the title may hold ':' itself
            String title = String.join(":", java.util.Arrays.copyOfRange(s, 4, s.length - 1)).trim();
            if (title.isEmpty()) {
                return status(false, "卷标不能为空");
            }
            c.put("volumeTitle", title);
            return status(true, "卷标添加成功");
        });
    }

    // ---- anti-theft ----

    private static Object protectOptions(ApiServer.Request r) throws Exception {
        String[] s = signed(r);
        JSONObject user = author(s[1]);
        JSONObject n = ownNovel(user, s.length > 2 ? s[2] : "");
        String refused = refuse(user, n);
        if (refused != null) {
            return refused;
        }
        JSONObject p = Data.file("author").getJSONObject("protect");
        return new JSONObject().put("protectnotice", n.optString("protectnotice", p.getString("protectnotice")))
                .put("protectMessage", p.getString("message")).put("notice", p.getString("notice"))
                .put("buyratio", p.getJSONArray("buyratio")).put("duration", p.getJSONArray("duration"))
                .put("protecttype", p.getJSONArray("types"));
    }

    private static Object saveProtect(ApiServer.Request r) throws Exception {
        // time:token:novelId:buyratio:duration:protecttype:notice, the notice may hold ':' itself
        String[] s = signed(r);
        JSONObject user = author(s[1]);
        JSONObject n = ownNovel(user, s.length > 2 ? s[2] : "");
        String refused = refuse(user, n);
        if (refused != null) {
            return refused;
        }
        if (s.length < 7) {
            return AccountApi.error("1005", "缺少接口参数");
        }
        JSONObject p = Data.file("author").getJSONObject("protect");
        String ratio = s[3], duration = s[4], type = s[5];
        int t = -1;
        try {
            t = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            // stays -1
        }
        if ((!"0".equals(ratio) && !StoreApi.strs(p.getJSONArray("buyratio")).contains(ratio))
                || (!"0".equals(duration) && !StoreApi.strs(p.getJSONArray("duration")).contains(duration))
                || t < 0 || t >= p.getJSONArray("types").length()) {
            return status(false, "防盗设置有误");
        }
        n.put("buyratio", ratio).put("duration", duration).put("protecttype", type)
                .put("protectnotice", String.join(":", java.util.Arrays.copyOfRange(s, 6, s.length)))
                .put("isProtect", t > 0 && !"0".equals(ratio) && !"0".equals(duration) ? "1" : "0");
        return status(true, "防盗设置已保存");
    }
}
