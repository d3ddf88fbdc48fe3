// The API server's replacement: the profile endpoints (edit the user's info, covers, bound phone and its SMS check, gesture password).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A logged-in user (guid and gtoken) edits the avatar (action 1, the uploaded file "param"), the
 * nickname (action 2) or the cover (action 3, bgid one of the served covers); each edit answers the
 * user's guid, name, headUrl and bgImg. The gesture password is set from nothing, changed from the
 * old one (action 2) or reset (action 0) with the SMS code last sent to the user's phone and its seed.
 */
class ProfileEndpoints {
    static final String RESULT_NO_PHONE = "1011";
    static final String RESULT_GESTURE_ERROR = "1012";

    static void register(final ApiServer server) {
        server.add("user/edit", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                String action = params.get("action");
                if ("1".equals(action) && !ApiServer.isEmpty(params.get("param"))) {
                    user.addProperty("headUrl", params.get("param"));
                } else if ("2".equals(action) && !ApiServer.isEmpty(params.get("nickname"))) {
                    user.addProperty("name", params.get("nickname"));
                } else if ("3".equals(action) && server.find("covers", "absId", params.get("bgid")) != null) {
                    user.add("bgImg", server.find("covers", "absId", params.get("bgid")).get("absImage"));
                } else {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "1".equals(action) ? "请选择头像"
                            : "2".equals(action) ? "昵称不能为空" : "请选择封面");
                }
                JsonObject info = new JsonObject();
                for (String field : new String[]{"guid", "name", "headUrl", "bgImg"}) {
                    info.add(field, user.get(field));
                }
                return ApiServer.success(info);
            }
        });
        server.add("user/covers", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                return ApiServer.success(server.store.get("covers"));
            }
        });
        server.add("user/bound_phone", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = loggedIn(server, params);
                if (user == null || !user.has("phone")) {
                    return ApiServer.failure(RESULT_NO_PHONE, "未绑定手机");
                }
                JsonObject data = new JsonObject();
                data.add("phone", user.get("phone"));
                return ApiServer.success(data);
            }
        });
        server.add("user/verify_phone_code", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                if (!smsMatches(server, loggedIn(server, params), params)) {
                    return ApiServer.failure(UserEndpoints.RESULT_CODE_ERROR, "验证码错误");
                }
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("user/gesture_state", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonObject data = new JsonObject();
                data.addProperty("gestured", gestures(server).has(params.get("guid")) ? 1 : 0);
                return ApiServer.success(data);
            }
        });
        server.add("user/gesture_verify", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                if (loggedIn(server, params) == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonElement gesture = gestures(server).get(params.get("guid"));
                JsonObject data = new JsonObject();
                data.addProperty("gestureState", gesture != null && gesture.getAsString().equals(params.get("newgpw")) ? 1 : 0);
                return ApiServer.success(data);
            }
        });
        server.add("user/gesture_set", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = loggedIn(server, params);
                String guid = params.get("guid");
                if (user == null || ApiServer.isEmpty(params.get("newgpw"))) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "请输入手势密码");
                }
                if ("0".equals(params.get("action"))) {
                    if (!smsMatches(server, user, params)) {
                        return ApiServer.failure(UserEndpoints.RESULT_CODE_ERROR, "验证码错误");
                    }
                    server.store.getAsJsonObject("sms").remove(params.get("phone"));
                } else if (!"2".equals(params.get("action"))
                        || gestures(server).has(guid) && !gestures(server).get(guid).getAsString().equals(params.get("oldgpw"))) {
                    return ApiServer.failure(RESULT_GESTURE_ERROR, "原手势密码错误");
                }
                gestures(server).addProperty(guid, params.get("newgpw"));
                return ApiServer.success(new JsonObject());
            }
        });
    }

    /**
     * The user of the request's guid when its gtoken is the user's.
     */
    static JsonObject loggedIn(ApiServer server, Map<String, String> params) {
        JsonObject user = UserEndpoints.findByGuid(server, params.get("guid"));
        return user != null && user.get("gtoken").getAsString().equals(params.get("gtoken")) ? user : null;
    }

    /**
     * Whether the code and seed are the ones last sent to the phone, which is the user's.
     */
    private static boolean smsMatches(ApiServer server, JsonObject user, Map<String, String> params) {
        JsonElement sms = server.store.getAsJsonObject("sms").get(String.valueOf(params.get("phone")));
        return user != null && user.has("phone") && user.get("phone").getAsString().equals(params.get("phone")) && sms != null
                && sms.getAsJsonObject().get("code").getAsString().equals(params.get("code"))
                && sms.getAsJsonObject().get("seed").getAsString().equals(params.get("seed"));
    }

    private static JsonObject gestures(ApiServer server) {
        return server.store.getAsJsonObject("gestures");
    }
}
