// The API server's replacement: the game endpoints (detail, follows, sync of follows, recommended games, requests for a game's guides).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A game's detail is its entry in the store's games. A user's followed games are the ids in its
 * "attends": game/attend adds (action 0) or cancels (1) the games in mark (ids joined by commas)
 * or only lists them (2), game/attention_sync adds the games followed while logged out; both
 * answer the user's followed ids. app/recommend gives the games that mark does not name.
 * game/add keeps a request to the editors for a game's guides (the store's "gameRequests").
 */
class GameEndpoints {

    static void register(final ApiServer server) {
        server.add("game/detail", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject game = server.find("games", "gameId", params.get("gameId"));
                return game == null ? ApiServer.failure(AppEndpoints.RESULT_NO_GAME, "no such game") : ApiServer.success(game);
            }
        });
        server.add("game/add", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                if (params.get("name") == null || params.get("name").trim().isEmpty()) {
                    return ApiServer.failure(AppEndpoints.RESULT_NO_GAME, "请填写游戏名称");
                }
                ApiServer.list(server.store, "gameRequests").add(params.get("name"));
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("game/attend", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                String action = String.valueOf(params.get("action"));
                if (!action.matches("[012]")) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "缺少参数");
                }
                return attend(server, params, !"2".equals(action), "0".equals(action));
            }
        });
        server.add("game/attention_sync", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                return attend(server, params, true, true);
            }
        });
        server.add("app/recommend", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                List<String> followed = ids(params.get("mark"));
                JsonArray games = new JsonArray();
                for (JsonElement game : server.store.getAsJsonArray("games")) {
                    if (!followed.contains(game.getAsJsonObject().get("gameId").getAsString())) {
                        JsonObject item = game.getAsJsonObject().deepCopy();
                        item.add("absId", item.get("gameId"));
                        games.add(item);
                    }
                }
                return ApiServer.success(games);
            }
        });
    }

    /**
     * Adds (or cancels) the known games in mark to the user's followed ids when change is set, and
     * answers those ids.
     */
    private static JsonObject attend(ApiServer server, Map<String, String> params, boolean change, boolean add) {
        JsonObject user = ProfileEndpoints.loggedIn(server, params);
        if (user == null) {
            return ApiServer.notLoggedIn();
        }
        JsonArray attends = ApiServer.list(user, "attends");
        for (String id : change ? ids(params.get("mark")) : new ArrayList<String>()) {
            attends.remove(new JsonPrimitive(id));
            if (add && server.find("games", "gameId", id) != null) {
                attends.add(id);
            }
        }
        JsonObject data = new JsonObject();
        data.add("mark", attends);
        return ApiServer.success(data);
    }

    /**
     * Whether the user the request names by its guid and gtoken follows the game.
     */
    static boolean follows(ApiServer server, Map<String, String> params, String gameId) {
        JsonObject user = ProfileEndpoints.loggedIn(server, params);
        return user != null && ApiServer.list(user, "attends").contains(new JsonPrimitive(gameId));
    }

    private static List<String> ids(String mark) {
        List<String> ids = new ArrayList<String>();
        for (String id : mark == null ? new String[0] : mark.split(",")) {
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }
}
