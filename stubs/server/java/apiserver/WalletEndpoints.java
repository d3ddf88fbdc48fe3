// The API server's replacement: the wallet endpoints (balance, withdrawal account, withdrawals and their records).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A logged-in user's wallet: the cash balance (the user's "cash" in the store, none being 0) and the
 * account cash is paid to (number, real name and the pay QR code, an uploaded image kept as a data:
 * URI). A withdrawal needs that account and an amount within the app configuration's limits and the
 * balance; it lowers the balance and adds a record. Records are listed newest first.
 */
class WalletEndpoints {
    static final String RESULT_NO_ACCOUNT = "1021";
    static final String RESULT_MONEY_ERROR = "1022";

    static void register(final ApiServer server) {
        server.add("user/statistics", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonObject wallet = new JsonObject();
                wallet.addProperty("cash", cash(user).toPlainString());
                for (String field : new String[]{"payAccount", "payRealName", "payQrcode"}) {
                    wallet.add(field, user.get(field));
                }
                return ApiServer.success(wallet);
            }
        });
        server.add("user/withdraw_account", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                if (ApiServer.isEmpty(params.get("payAccount")) || ApiServer.isEmpty(params.get("payRealName"))) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "请填写收款账号和真实姓名");
                }
                user.addProperty("payAccount", params.get("payAccount"));
                user.addProperty("payRealName", params.get("payRealName"));
                if (!ApiServer.isEmpty(params.get("param"))) {
                    user.addProperty("payQrcode", params.get("param"));
                }
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("user/withdraw", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                if (!user.has("payAccount")) {
                    return ApiServer.failure(RESULT_NO_ACCOUNT, "请先设置提现账户");
                }
                JsonObject config = server.store.getAsJsonObject("app").getAsJsonObject("config");
                BigDecimal money;
                try {
                    money = new BigDecimal(params.get("money")).setScale(2, BigDecimal.ROUND_DOWN);
                } catch (RuntimeException e) {
                    return ApiServer.failure(UserEndpoints.RESULT_LACK_PARAM, "请输入提现金额");
                }
                if (money.compareTo(new BigDecimal(config.get("minwithdraw").getAsString())) < 0
                        || money.compareTo(new BigDecimal(config.get("maxwithdraw").getAsString())) > 0) {
                    return ApiServer.failure(RESULT_MONEY_ERROR, "提现金额超出限额");
                }
                if (money.compareTo(cash(user)) > 0) {
                    return ApiServer.failure(RESULT_MONEY_ERROR, "余额不足");
                }
                user.addProperty("cash", cash(user).subtract(money).toPlainString());
                JsonObject record = new JsonObject();
                record.addProperty("money", money.toPlainString());
                record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                record.addProperty("status", "处理中");
                ApiServer.list(user, "withdrawRecords").add(record);
                return ApiServer.success(record);
            }
        });
        server.add("user/withdraw_records", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonArray records = new JsonArray();
                for (int i = ApiServer.list(user, "withdrawRecords").size() - 1; i >= 0; i--) {
                    records.add(ApiServer.list(user, "withdrawRecords").get(i));
                }
                return ApiServer.success(records);
            }
        });
    }

    private static BigDecimal cash(JsonObject user) {
        return new BigDecimal(user.has("cash") ? user.get("cash").getAsString() : "0").setScale(2, BigDecimal.ROUND_DOWN);
    }
}
