// The API server's replacement: the app-wide endpoints (feature switches, app configuration, version, the game).
package apiserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Feature switches, app configuration, the newest version and the single game (with whether the
 * user follows it). The configuration is given only to a caller that names the store's app key
 * and method.
 */
class AppEndpoints {
    static final String RESULT_SIGN_ERROR = "1002";
    static final String RESULT_NO_GAME = "404";

    static void register(final ApiServer server) {
        server.add("app/status", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                return ApiServer.success(server.store.get("status"));
            }
        });
        server.add("app/config", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject app = server.store.getAsJsonObject("app");
                if (!app.get("appKey").getAsString().equals(params.get("appKey"))
                        || !"app/config".equals(params.get("method"))) {
                    return ApiServer.failure(RESULT_SIGN_ERROR, "unknown app key or method");
                }
                return ApiServer.success(app.get("config"));
            }
        });
        server.add("app/version", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                return ApiServer.success(server.store.get("version"));
            }
        });
        server.add("game/single", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject game = server.find("games", "gameId", params.get("gameId"));
                if (game == null) {
                    return ApiServer.failure(RESULT_NO_GAME, "no such game");
                }
                JsonObject answer = game.deepCopy();
                answer.addProperty("attentioned", GameEndpoints.follows(server, params, params.get("gameId")));
                return ApiServer.success(answer);
            }
        });
    }
}
