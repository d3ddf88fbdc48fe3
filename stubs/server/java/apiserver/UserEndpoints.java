// The API server's replacement: the user endpoints (login, SMS code, token check).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Users log in with a platform account (type 2-5) or a phone number and the SMS code last sent
 * to it (type 1); the first login creates the user. Each login gives a new gtoken valid for 30
 * days from the deadline (seconds since 1970).
 */
class UserEndpoints {
    static final String RESULT_LACK_PARAM = "1001";
    static final String RESULT_NO_USER = "1003";
    static final String RESULT_TOKEN_ERROR = "1004";
    static final String RESULT_TOKEN_OVERDUE = "1005";
    static final String RESULT_CODE_ERROR = "1010";
    static final long TOKEN_SECONDS = 30L * 24 * 3600;

    private static final SecureRandom random = new SecureRandom();

    static void register(final ApiServer server) {
        server.add("user/code_number", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                String phone = params.get("phone");
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (ApiServer.isEmpty(phone) && "1".equals(params.get("action")) && user != null && user.has("phone")) {
                    phone = user.get("phone").getAsString();
                }
                if (ApiServer.isEmpty(phone)) {
                    return ApiServer.failure(RESULT_LACK_PARAM, "请输入手机号");
                }
                JsonObject sms = new JsonObject();
                sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
                sms.addProperty("seed", UUID.randomUUID().toString());
                server.store.getAsJsonObject("sms").add(phone, sms);
                JsonObject data = new JsonObject();
                data.add("seed", sms.get("seed"));
                return ApiServer.success(data);
            }
        });
        server.add("user/login", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                String type = params.get("type");
                String userid = params.get("userid");
                if (ApiServer.isEmpty(type) || ApiServer.isEmpty(userid)) {
                    return ApiServer.failure(RESULT_LACK_PARAM, "缺少参数");
                }
                if ("1".equals(type)) {
                    JsonElement sms = server.store.getAsJsonObject("sms").get(userid);
                    if (sms == null || !sms.getAsJsonObject().get("code").getAsString().equals(params.get("accesstoken"))) {
                        return ApiServer.failure(RESULT_CODE_ERROR, "验证码错误");
                    }
                    server.store.getAsJsonObject("sms").remove(userid);
                }
                JsonObject user = null;
                for (JsonElement e : server.store.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (type.equals(u.get("type").getAsString()) && userid.equals(u.get("userid").getAsString())) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("guid", String.valueOf(100001 + server.store.getAsJsonArray("users").size()));
                    user.addProperty("type", type);
                    user.addProperty("userid", userid);
                    user.addProperty("name", ApiServer.isEmpty(params.get("name")) ? userid : params.get("name"));
                    user.addProperty("headUrl", params.get("headUrl"));
                    user.addProperty("sex", params.get("sex"));
                    if ("1".equals(type)) {
                        user.addProperty("phone", userid);
                    }
                    server.store.getAsJsonArray("users").add(user);
                }
                user.addProperty("gtoken", UUID.randomUUID().toString().replace("-", ""));
                user.addProperty("deadline", String.valueOf(System.currentTimeMillis() / 1000 + TOKEN_SECONDS));
                return ApiServer.success(user);
            }
        });
        server.add("user/check_token", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = findByGuid(server, params.get("guid"));
                if (user == null) {
                    return ApiServer.failure(RESULT_NO_USER, "用户不存在");
                }
                if (!user.get("gtoken").getAsString().equals(params.get("gtoken"))) {
                    return ApiServer.failure(RESULT_TOKEN_ERROR, "登录信息错误，请重新登录");
                }
                if (user.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                    return ApiServer.failure(RESULT_TOKEN_OVERDUE, "登录已过期，请重新登录");
                }
                return ApiServer.success(new JsonObject());
            }
        });
    }

    /**
     * The logged-in user with this guid.
     */
    static JsonObject findByGuid(ApiServer server, String guid) {
        for (JsonElement e : server.store.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("guid").getAsString().equals(guid) && u.has("gtoken")) {
                return u;
            }
        }
        return null;
    }
}
