package server;

import org.json.JSONArray;
import org.json.JSONObject;

/** Game centre: banners, the games of a class, special offers, a game's details and gift packs, claiming gift codes, my gifts. */
class GameApi {

    /** The fields of a game in the class lists. */
    private static final String[] LIST_FIELDS = {"gameid", "gamename", "logo", "gameinfo", "classname", "downloadurl", "biglogo", "gametype"};
    private static final String[] DETAIL_FIELDS = {"gamename", "classname", "gametype", "gameinfo", "rerfer", "gamesize", "logo", "downloadurl", "pictype", "gamepic"};

    static void register() {
        ApiServer.on("gamesdk/getPicList", r -> new JSONObject().put("picList", Data.list("game", "picList")));
        ApiServer.on("gamesdk/getBigClassGames", GameApi::bigClassGames);
        ApiServer.on("gamesdk/getTypeGames", GameApi::typeGames);
        ApiServer.on("gamesdk/getGameInfo", GameApi::gameInfo);
        ApiServer.on("gamesdk/receiveGamePack", GameApi::receivePack);
        ApiServer.on("gamesdk/getGamePackList", r -> AccountApi.withUser(r.get("token"), GameApi::myPacks));
    }

    static JSONObject classes() throws Exception {
        return Data.file("game").getJSONObject("classes");
    }

    /** The games of one class (their "types" name it), in the data's order. */
    static JSONArray gamesOf(String typeId) throws Exception {
        JSONArray games = Data.list("game", "games");
        JSONArray found = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            if (("," + g.getString("types") + ",").contains("," + typeId + ",")) {
                found.put(g);
            }
        }
        return found;
    }

    static JSONArray packsOf(String gameId) throws Exception {
        JSONArray packs = Data.list("game", "packs");
        JSONArray found = new JSONArray();
        for (int i = 0; i < packs.length(); i++) {
            if (gameId.equals(packs.getJSONObject(i).getString("gameid"))) {
                found.put(packs.getJSONObject(i));
            }
        }
        return found;
    }

    /** The code a reader holds from a pack, or null. */
    static JSONObject claimOf(JSONObject user, String packId) throws Exception {
        JSONArray claims = Data.list("game", "claims");
        for (int i = 0; i < claims.length(); i++) {
            JSONObject c = claims.getJSONObject(i);
            if (c.getString("readerId").equals(user.getString("readerId")) && c.getString("packId").equals(packId)) {
                return c;
            }
        }
        return null;
    }

    /** A game as the lists show it; "packid" names its first gift pack ("" when it has none). */
    static JSONObject listed(JSONObject g) throws Exception {
        JSONObject o = new JSONObject();
        for (String f : LIST_FIELDS) {
            o.put(f, g.getString(f));
        }
        JSONArray packs = packsOf(g.getString("gameid"));
        return o.put("packid", packs.length() > 0 ? packs.getJSONObject(0).getString("packId") : "");
    }

    /** The first page of each class asked for (typeId "17,18,22"), under its id. */
    static Object bigClassGames(ApiServer.Request r) throws Exception {
        int pageSize = r.getInt("pageSize", 20);
        JSONObject list = new JSONObject();
        for (String typeId : r.get("typeId").split(",")) {
            if (!classes().has(typeId)) {
                continue;
            }
            JSONArray all = gamesOf(typeId);
            JSONArray games = new JSONArray();
            for (int i = 0; i < all.length() && i < pageSize; i++) {
                games.put(listed(all.getJSONObject(i)));
            }
            list.put(typeId, new JSONObject().put("bigClassName", classes().getString(typeId)).put("gameList", games));
        }
        return new JSONObject().put("gamelist", list);
    }

    /** One page of one class (the special offers). */
    static Object typeGames(ApiServer.Request r) throws Exception {
        String typeId = r.get("typeId");
        if (!classes().has(typeId)) {
            return AccountApi.error("1001", "游戏分类不存在");
        }
        int page = Math.max(1, r.getInt("page", 1));
        int pageSize = r.getInt("pageSize", 20);
        JSONArray all = gamesOf(typeId);
        JSONArray games = new JSONArray();
        for (int i = (page - 1) * pageSize; i < all.length() && i < page * pageSize; i++) {
            games.put(listed(all.getJSONObject(i)));
        }
        return new JSONObject().put("gamelist", games);
    }

    /** A game's details and its gift packs; with a token, a pack the reader holds comes with status 1 and the code. */
    static Object gameInfo(ApiServer.Request r) throws Exception {
        JSONObject g = Data.find(Data.list("game", "games"), "gameid", r.get("gameCode"));
        if (g == null) {
            return AccountApi.error("1001", "游戏不存在");
        }
        JSONObject game = new JSONObject();
        for (String f : DETAIL_FIELDS) {
            game.put(f, g.getString(f));
        }
        JSONObject user = r.has("token") ? Data.userByToken(r.get("token")) : null;
        JSONArray packs = packsOf(g.getString("gameid"));
        JSONArray packInfo = new JSONArray();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            JSONObject claim = user == null ? null : claimOf(user, pack.getString("packId"));
            JSONObject p = new JSONObject().put("packId", pack.getString("packId")).put("packname", pack.getString("packname"))
                    .put("packinfo", pack.getString("packinfo")).put("status", claim == null ? "0" : "1");
            if (claim != null) {
                p.put("presentcode", claim.getString("code"));
            }
            packInfo.put(p);
        }
        return new JSONObject().put("game", game).put("packInfo", packInfo);
    }

    /** Hands the reader the next code of a pack, once: a second claim answers status 1 with the code already held. */
    static Object receivePack(ApiServer.Request r) throws Exception {
        if (!r.has("token")) {
            return AccountApi.error("1065", "请先登录");
        }
        return AccountApi.withUser(r.get("token"), user -> {
            JSONObject pack = Data.find(Data.list("game", "packs"), "packId", r.get("packId"));
            if (pack == null) {
                return AccountApi.error("1001", "礼包不存在");
            }
            synchronized (Data.class) {
                JSONObject claim = claimOf(user, pack.getString("packId"));
                if (claim != null) {
                    return new JSONObject().put("status", "1").put("presentcode", claim.getString("code"));
                }
                JSONArray codes = pack.getJSONArray("codes");
                if (codes.length() == 0) {
                    return AccountApi.error("1066", "礼包已被领完");
                }
                String code = (String) codes.remove(0);
                Data.list("game", "claims").put(new JSONObject().put("readerId", user.getString("readerId"))
                        .put("packId", pack.getString("packId")).put("code", code));
                return new JSONObject().put("status", "0").put("presentcode", code);
            }
        });
    }

    /** The codes the reader holds, with their game and pack. */
    static Object myPacks(JSONObject user) throws Exception {
        JSONArray claims = Data.list("game", "claims");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < claims.length(); i++) {
            JSONObject c = claims.getJSONObject(i);
            if (!c.getString("readerId").equals(user.getString("readerId"))) {
                continue;
            }
            JSONObject pack = Data.find(Data.list("game", "packs"), "packId", c.getString("packId"));
            JSONObject game = Data.find(Data.list("game", "games"), "gameid", pack.getString("gameid"));
            mine.put(new JSONObject().put("gamename", game.getString("gamename")).put("logo", game.getString("logo"))
                    .put("rookie_no", c.getString("code")).put("packname", pack.getString("packname"))
                    .put("packinfo", pack.getString("packinfo")).put("duedate", pack.getString("duedate")));
        }
        return mine;
    }
}
