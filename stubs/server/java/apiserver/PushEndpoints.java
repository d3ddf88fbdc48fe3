// The API server's replacement: the push endpoints (device token, push switches, read receipts).
package apiserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A device registers its push token, with the logged-in user it belongs to (none when logged out
 * or the credentials don't hold), and then sends its switches; a logged-in user marks messages
 * read by their mark.
 */
class PushEndpoints {
    static final String RESULT_NO_DEVICE = "1003";

    static void register(final ApiServer server) {
        server.add("push/send_token", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                String token = params.get("deviceToken");
                if (ApiServer.isEmpty(token)) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "缺少参数");
                }
                JsonObject devices = server.store.getAsJsonObject("devices");
                JsonObject device = devices.has(token) ? devices.getAsJsonObject(token) : new JsonObject();
                device.remove("guid");
                if (ProfileEndpoints.loggedIn(server, params) != null) {
                    device.addProperty("guid", params.get("guid"));
                }
                devices.add(token, device);
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("push/update_state", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject device = server.store.getAsJsonObject("devices").getAsJsonObject(String.valueOf(params.get("deviceToken")));
                if (device == null) {
                    return ApiServer.failure(RESULT_NO_DEVICE, "设备未注册");
                }
                if (params.get("type") == null || !params.get("type").matches("[01]{5}")) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "缺少参数");
                }
                device.addProperty("switches", params.get("type"));
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("push/message_read", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                if (ApiServer.isEmpty(params.get("id"))) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "缺少参数");
                }
                ApiServer.list(user, "read").add(params.get("id"));
                return ApiServer.success(new JsonObject());
            }
        });
    }
}
