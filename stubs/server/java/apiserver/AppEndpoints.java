// The API server's replacement: the app-wide endpoints (feature switches, app configuration).
package apiserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Feature switches and app configuration. The configuration is given only to a caller that names
 * the store's app key and method.
 */
class AppEndpoints {
    static final String RESULT_SIGN_ERROR = "1002";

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
    }
}
