package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages area: site messages (public ones to every reader, private ones between a reader and the site staff),
 * bulletins, writing to the staff and replying, comments on the reader's works, overlord tickets received and sent,
 * and the push landing's finished novels. Messages, bulletins and staff in data/notice.json; comments and tickets are
 * the ones data/book.json keeps.
 */
class NoticeApi {

    private static final String PUBLIC = "1";
    private static final String PRIVATE = "0";
    private static final String[] TICKET_NAME = {"霸王票(100点)", "霸王票(500点)", "霸王票(1000点)", "霸王票(5000点)", "深水鱼雷"};

    static void register() {
        ApiServer.on("sms/totalMessageUnread", r -> AccountApi.withUser(r.get("token"), u -> {
            int[] unread = unread(u);
            return new JSONObject().put("smstotalPublic", String.valueOf(unread[0])).put("smstotalPrivate", String.valueOf(unread[1]));
        }));
        ApiServer.on("sms/smsReceived", r -> AccountApi.withUser(r.get("token"), u -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : StoreApi.objs(messages())) {
                if ("private".equals(r.get("type")) ? isTo(m, u) : PUBLIC.equals(m.getString("classType"))) found.add(0, m);
            }
            return smsPage(r, found, u, false);
        }));
        ApiServer.on("sms/sendSms", r -> AccountApi.withUser(r.get("token"), u -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : StoreApi.objs(messages())) {
                if (m.getString("fromId").equals(u.getString("readerId"))) found.add(0, m);
            }
            return smsPage(r, found, u, true);
        }));
        ApiServer.on("sms/showSms", NoticeApi::showSms);
        ApiServer.on("sms/bulletin", r -> AccountApi.withUser(r.get("token"), u -> {
            JSONArray all = Data.list("notice", "bulletins");
            JSONArray page = new JSONArray();
            int offset = r.getInt("offset", 0);
            for (int i = all.length() - 1 - offset; i >= 0 && page.length() < r.getInt("limit", 20); i--) page.put(all.get(i));
            return new JSONObject().put("count", all.length()).put("notice", page);
        }));
        ApiServer.on("sms/addresseeList", r -> AccountApi.withUser(r.get("token"), u -> {
            JSONArray groups = new JSONArray();
            JSONArray staff = Data.list("notice", "managers");
            for (int i = 0; i < staff.length(); i++) {
                JSONArray group = new JSONArray();
                for (JSONObject m : StoreApi.objs(staff.getJSONArray(i))) {
                    group.put(new JSONObject().put("item", m.getString("item")).put("managerId", m.getString("managerId")));
                }
                groups.put(group);
            }
            return groups;
        }));
        ApiServer.on("sms/sendEditSms", r -> send(r, null));
        ApiServer.on("sms/replyEditSms", r -> send(r, r.get("smsidOld")));
        ApiServer.on("comment/getUserCommentList", NoticeApi::comments);
        ApiServer.on("kingTickets/receivedKingTickets", r -> ticketGroups(r, true));
        ApiServer.on("kingTickets/sendedKingTickets", r -> ticketGroups(r, false));
        ApiServer.on("kingTickets/getreceivedKingTicketsDetail", r -> ticketDetail(r, true));
        ApiServer.on("kingTickets/getsendedKingTicketsDetail", r -> ticketDetail(r, false));
        ApiServer.on("androidapi/endNovelPush", r -> finishedNovels());
    }

    static JSONArray messages() {
        return Data.list("notice", "sms");
    }

    /** A private message to the user: to the reader, or to a staff member the reader's account is. */
    private static boolean isTo(JSONObject m, JSONObject u) throws Exception {
        return PRIVATE.equals(m.getString("classType")) && m.getString("toId").equals(u.getString("readerId"));
    }

    private static boolean isRead(JSONObject m, JSONObject u) throws Exception {
        return PUBLIC.equals(m.getString("classType"))
                ? m.getJSONArray("readBy").toString().contains("\"" + u.getString("readerId") + "\"")
                : !"".equals(m.getString("viewDate"));
    }

    /** Unread public and private messages of the user. */
    static int[] unread(JSONObject u) throws Exception {
        int[] counts = new int[2];
        for (JSONObject m : StoreApi.objs(messages())) {
            if (PUBLIC.equals(m.getString("classType")) && !isRead(m, u)) counts[0]++;
            if (isTo(m, u) && !isRead(m, u)) counts[1]++;
        }
        return counts;
    }

    private static Object smsPage(ApiServer.Request r, List<JSONObject> found, JSONObject u, boolean sent) throws Exception {
        JSONArray page = new JSONArray();
        int offset = r.getInt("offset", 0);
        for (int i = offset; i < found.size() && i < offset + r.getInt("limit", 20); i++) {
            JSONObject m = found.get(i);
            page.put(new JSONObject().put("smsId", m.getString("smsId")).put("smsSubject", m.getString("subject"))
                    .put("sendName", sent ? m.getString("toName") : m.getString("fromName")).put("smsDate", m.getString("date"))
                    .put("review", sent || isRead(m, u) ? "yes" : "no").put("smsClassType", m.getString("classType")));
        }
        return new JSONObject().put("count", found.size()).put("allSms", page);
    }

    /** The message, read by its receiver (which marks it read) or its sender; the whole reply DES-encrypted. */
    private static Object showSms(ApiServer.Request r) throws Exception {
        String token = r.get("token");
        Object answer = AccountApi.withUser(token, u -> {
            JSONObject m = Data.find(messages(), "smsId", r.get("smsId"));
            boolean mine = m != null && (PUBLIC.equals(m.getString("classType")) || isTo(m, u)
                    || m.getString("fromId").equals(u.getString("readerId")));
            if (!mine) return AccountApi.error("1006", "短信不存在");
            boolean received = !m.getString("fromId").equals(u.getString("readerId"));
            synchronized (Data.class) {
                if (PUBLIC.equals(m.getString("classType")) && !isRead(m, u)) m.getJSONArray("readBy").put(u.getString("readerId"));
                if (isTo(m, u) && !isRead(m, u)) m.put("viewDate", AccountApi.now());
            }
            return new JSONObject().put("sendName", m.getString("fromName")).put("sendid", m.getString("fromId"))
                    .put("smsSubject", m.getString("subject")).put("smsBody", m.getString("body"))
                    .put("smsDate", m.getString("date")).put("viewDate", m.getString("viewDate"))
                    .put("replyable", received && "1".equals(m.getString("replyable")) ? "1" : "0");
        });
        return Des.encode(Des.readKey() + token, answer.toString());
    }

    /** A message to a staff member (managerId), or the reply to a message (smsidOld) the user got from one. */
    private static Object send(ApiServer.Request r, String replyTo) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONObject manager = null;
            JSONArray staff = Data.list("notice", "managers");
            for (int i = 0; i < staff.length() && manager == null; i++) {
                manager = Data.find(staff.getJSONArray(i), "managerId", r.get("managerId"));
            }
            if (manager == null || "0".equals(manager.getString("managerId"))) return AccountApi.error("1006", "收信管理员不存在");
            if (r.get("smsSubject").trim().isEmpty() || r.get("smsBody").trim().isEmpty()) return AccountApi.error("1005", "主题和内容不能为空");
            String subject = r.get("smsSubject").trim();
            if (replyTo != null) {
                JSONObject old = Data.find(messages(), "smsId", replyTo);
                if (old == null || !"1".equals(old.getString("replyable")) || !old.getString("fromId").equals(manager.getString("managerId"))
                        || !PUBLIC.equals(old.getString("classType")) && !isTo(old, u)) {
                    return AccountApi.error("1006", "该短信不能回复");
                }
                subject = "Re：" + subject;
            }
            synchronized (Data.class) {
                JSONObject file = Data.file("notice");
                String id = String.valueOf(file.optInt("nextSmsId", 7000));
                file.put("nextSmsId", file.optInt("nextSmsId", 7000) + 1);
                messages().put(new JSONObject().put("smsId", id).put("classType", PRIVATE)
                        .put("fromId", u.getString("readerId")).put("fromName", u.getString("nickName"))
                        .put("toId", manager.optString("readerId")).put("toName", manager.getString("item"))
                        .put("subject", subject).put("body", r.get("smsBody").trim()).put("date", AccountApi.now())
                        .put("viewDate", "").put("replyable", "0"));
            }
            return new JSONObject().put("status", "success").put("message", "发送成功");
        });
    }

    /** Comments on the user's works, newest first, in the shape of the book's comment lists plus the novel's name. */
    private static Object comments(ApiServer.Request r) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : StoreApi.objs(Data.list("book", "comments"))) {
                JSONObject n = StoreApi.novel(c.getString("novelId"));
                if (n != null && !"".equals(u.optString("authorId")) && u.getString("authorId").equals(n.getString("authorId"))) {
                    found.add(0, c);
                }
            }
            JSONArray list = new JSONArray();
            int offset = r.getInt("offset", 0);
            for (int i = offset; i < found.size() && i < offset + r.getInt("limit", 20); i++) {
                JSONObject c = found.get(i);
                list.put(new JSONObject().put("commentId", c.getString("commentId")).put("novelId", c.getString("novelId"))
                        .put("novelName", StoreApi.novel(c.getString("novelId")).getString("novelName")).put("chapterId", c.getString("chapterId"))
                        .put("commentBody", c.getString("commentBody")).put("commentDate", c.getString("commentDate"))
                        .put("commentAuthor", c.getString("commentAuthor")).put("replyAll", firstReplies(c.getJSONArray("replies")))
                        .put("replyTotal", String.valueOf(c.getJSONArray("replies").length())));
            }
            return new JSONObject().put("commentTotal", String.valueOf(found.size())).put("commentList", list);
        });
    }

    /** The first five replies, as the comment lists give them (the rest come from comment/getReplyList). */
    private static JSONArray firstReplies(JSONArray replies) throws Exception {
        JSONArray first = new JSONArray();
        for (int j = 0; j < replies.length() && j < 5; j++) first.put(replies.get(j));
        return first;
    }

    /** Whether a ticket record (data/book.json tips) is one the user received (as the author) or gave. */
    private static boolean ticketOf(JSONObject t, JSONObject u, boolean received) throws Exception {
        if (!"ticket".equals(t.getString("kind"))) return false;
        return received ? !"".equals(u.optString("authorId")) && u.getString("authorId").equals(t.getString("authorId"))
                : u.getString("readerId").equals(t.getString("readerId"));
    }

    /** Received: one group a work of the user (or the author column); sent: one group an author the user gave to. */
    private static Object ticketGroups(ApiServer.Request r, boolean received) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONArray groups = new JSONArray();
            for (JSONObject t : StoreApi.objs(Data.list("book", "tips"))) {
                if (!ticketOf(t, u, received)) continue;
                String novelId = received ? t.getString("novelId") : "";
                boolean known = false;
                for (JSONObject g : StoreApi.objs(groups)) {
                    known |= g.getString("authorid").equals(t.getString("authorId")) && g.getString("novelid").equals(novelId);
                }
                if (known) continue;
                JSONObject n = StoreApi.novel(novelId);
                String name = n != null ? "《" + n.getString("novelName") + "》" : authorName(t.getString("authorId"));
                groups.put(new JSONObject().put("novelid", novelId).put("authorid", t.getString("authorId")).put("authorname", name));
            }
            JSONArray page = new JSONArray();
            for (int i = r.getInt("offset", 0); i < groups.length() && page.length() < r.getInt("limit", 20); i++) page.put(groups.get(i));
            return new JSONObject().put("count", groups.length()).put("kingTickets", page);
        });
    }

    /** The tickets of one group (novelid, or authorid with an empty novelid), newest first. */
    private static Object ticketDetail(ApiServer.Request r, boolean received) throws Exception {
        return AccountApi.withUser(r.get("token"), u -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> tips = StoreApi.objs(Data.list("book", "tips"));
            for (int i = tips.size() - 1; i >= 0; i--) {
                JSONObject t = tips.get(i);
                if (!ticketOf(t, u, received) || !t.getString("authorId").equals(r.get("authorid"))
                        || received && !t.getString("novelId").equals(r.get("novelid"))) continue;
                int type = Integer.parseInt(t.getString("type"));
                JSONObject giver = Data.find(Data.list("users", "users"), "readerId", t.getString("readerId"));
                JSONObject n = StoreApi.novel(t.getString("novelId"));
                String name = received ? (giver == null ? "读者" : giver.getString("nickName")) : n == null ? "作者专栏" : n.getString("novelName");
                rows.put(new JSONObject().put("nickName", name).put("ticketName", TICKET_NAME[type])
                        .put("tickNum", String.valueOf(type == 4 ? t.getInt("cost") / 10000 : 1)).put("dateLine", t.getString("date")));
            }
            return new JSONObject().put("count", rows.length()).put("kingTickets", rows);
        });
    }

    private static String authorName(String authorId) throws Exception {
        for (JSONObject n : StoreApi.novels()) {
            if (n.getString("authorId").equals(authorId)) return n.getString("authorName");
        }
        return "作者";
    }

    /** How many readers' shelves (data/shelf.json) hold the novel. */
    private static int favorites(String novelId) throws Exception {
        int count = 0;
        for (JSONObject shelf : StoreApi.objs(Data.list("shelf", "shelves"))) {
            if (Data.find(shelf.getJSONArray("books"), "novelId", novelId) != null) count++;
        }
        return count;
    }

    /** Finished novels, one group a channel. */
    private static Object finishedNovels() throws Exception {
        JSONObject groups = new JSONObject();
        JSONArray data = new JSONArray();
        for (JSONObject n : StoreApi.novels()) {
            if (!"2".equals(n.getString("novelStep"))) continue;
            String cls = StoreApi.classPart(n, 1);
            if (!groups.has(cls)) {
                groups.put(cls, new JSONArray());
                data.put(new JSONObject().put("className", cls).put("novelList", groups.getJSONArray(cls)));
            }
            groups.getJSONArray(cls).put(new JSONObject().put("novelId", n.getString("novelId")).put("novelName", n.getString("novelName"))
                    .put("authorName", n.getString("authorName")).put("novelIntroShoazrt", n.getString("novelIntroShort"))
                    .put("tags", n.getString("novelTags")).put("novelClass", n.getString("novelClass"))
                    .put("novelbefavoritedcount", String.valueOf(favorites(n.getString("novelId")))).put("novelSize", n.getString("novelSize"))
                    .put("cover", n.getString("novelCover")));
        }
        return new JSONObject().put("code", "200").put("data", data);
    }
}
