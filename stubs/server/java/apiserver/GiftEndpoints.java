// The API server's replacement: the gift endpoints (list, detail, fetch with image code or captcha, tao, follow, counts, the user's cards).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Each gift has a pool of codes; a fetch hands a logged-in user the next code not yet handed out,
 * once (its "holders": guid to the code's index). A gift may ask first for the code of an image
 * ("check": "image"; the image's code is kept per user) or for a captcha answer ("check":
 * "captcha", the answer "challenge:typed" with both alike). Tao hands out one of the codes already
 * handed out, in turn. Following is per game: the user's "giftGames". The user's cards are the codes
 * handed to them, less those they deleted (the user's "deletedCards").
 */
class GiftEndpoints {
    static final String RESULT_REFUSED = "-100";
    static final String RESULT_IMAGE_CODE = "1100";
    static final String RESULT_CAPTCHA = "1101";

    private static final SecureRandom random = new SecureRandom();
    /** Digits 0-9 as 3x5 pixels, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    static void register(final ApiServer server) {
        server.add("gift/list", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                List<JsonObject> gifts = new ArrayList<JsonObject>();
                for (JsonElement gift : server.store.getAsJsonArray("gifts")) {
                    if (gift.getAsJsonObject().get("gameId").getAsString().equals(params.get("gameId"))) {
                        gifts.add(gift.getAsJsonObject());
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject gift : ApiServer.page(gifts, "absId", params)) {
                    list.add(item(server, gift, user, "abstitle", "absImage", "origintype", "prohibitTao", "pauseLing",
                            "shareUrl", "shareContent"));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ApiServer.success(data);
            }
        });
        server.add("gift/detail", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject gift = server.find("gifts", "absId", params.get("giftId"));
                if (gift == null) {
                    return ApiServer.failure(RESULT_REFUSED, "礼包不存在");
                }
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject detail = item(server, gift, user, "abstitle", "absImage", "origintype", "prohibitTao", "pauseLing",
                        "shareUrl", "shareContent", "platform", "state", "redeemBegin", "redeemEnd", "content",
                        "activateDescription", "nextFetchTime");
                detail.addProperty("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (!detail.has("nextFetchTime")) {
                    detail.add("nextFetchTime", detail.get("now"));
                }
                if (user != null && gift.getAsJsonObject("holders").has(guid(user))) {
                    detail.add("redeemCodeInfo", card(gift, gift.getAsJsonObject("holders").get(guid(user)).getAsInt()));
                }
                return ApiServer.success(detail);
            }
        });
        server.add("gift/fetch", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonObject gift = server.find("gifts", "absId", params.get("giftId"));
                if (gift == null) {
                    return ApiServer.failure(RESULT_REFUSED, "礼包不存在");
                }
                JsonObject holders = gift.getAsJsonObject("holders");
                if (holders.has(guid(user))) {
                    return ApiServer.failure(RESULT_REFUSED, "你已经领取过该礼包");
                }
                if (holders.size() >= gift.getAsJsonArray("pool").size()) {
                    return ApiServer.failure(RESULT_REFUSED, "礼包已经领完");
                }
                if (gift.get("pauseLing").getAsInt() == 1) {
                    return ApiServer.failure(RESULT_REFUSED, "暂停领号，请稍后再来");
                }
                String check = gift.has("check") ? gift.get("check").getAsString() : "";
                String code = params.get("code");
                if ("image".equals(check)) {
                    JsonObject codes = gift.getAsJsonObject("imageCodes");
                    if (code == null || !codes.has(guid(user)) || !codes.get(guid(user)).getAsString().equalsIgnoreCase(code)) {
                        String issued = String.valueOf(1000 + random.nextInt(9000));
                        codes.addProperty(guid(user), issued);
                        JsonObject data = new JsonObject();
                        data.addProperty("codeImg", codeImage(issued));
                        data.addProperty("message", code == null ? "请输入验证码" : "验证码错误，请重新输入");
                        JsonObject envelope = ApiServer.success(data);
                        envelope.addProperty("result", RESULT_IMAGE_CODE);
                        return envelope;
                    }
                    codes.remove(guid(user));
                } else if ("captcha".equals(check)) {
                    String[] answer = code == null ? new String[0] : code.split(":");
                    if (answer.length != 2 || !answer[0].equalsIgnoreCase(answer[1])) {
                        return ApiServer.failure(RESULT_CAPTCHA, "请完成验证");
                    }
                }
                int index = holders.size();
                holders.addProperty(guid(user), index);
                return ApiServer.success(card(gift, index));
            }
        });
        server.add("gift/find", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject gift = server.find("gifts", "absId", params.get("giftId"));
                if (gift == null) {
                    return ApiServer.failure(RESULT_REFUSED, "礼包不存在");
                }
                int handedOut = gift.getAsJsonObject("holders").size();
                if (gift.get("prohibitTao").getAsInt() == 1 || handedOut == 0) {
                    return ApiServer.failure(RESULT_REFUSED, "暂时没有可淘的号");
                }
                int next = gift.has("taoNext") ? gift.get("taoNext").getAsInt() : 0;
                gift.addProperty("taoNext", next + 1);
                return ApiServer.success(card(gift, next % handedOut));
            }
        });
        server.add("gift/statistics", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonArray games = ApiServer.list(user, "giftGames");
                JsonElement gameId = new JsonPrimitive(String.valueOf(params.get("gameId")));
                JsonObject data = new JsonObject();
                if ("attentionGift".equals(params.get("action"))) {
                    if (!games.contains(gameId)) {
                        games.add(gameId);
                    }
                } else if ("cancelAttention".equals(params.get("action"))) {
                    games.remove(gameId);
                } else {
                    int count = 0;
                    for (JsonElement gift : server.store.getAsJsonArray("gifts")) {
                        count += gift.getAsJsonObject().getAsJsonObject("holders").has(guid(user)) ? 1 : 0;
                    }
                    data.addProperty("count", String.valueOf(count));
                }
                return ApiServer.success(data);
            }
        });
        server.add("gift/cards", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                JsonArray list = new JsonArray();
                ApiServer.page(cards(server, user), "absId", params).forEach(list::add);
                JsonObject data = new JsonObject();
                data.add("list", list);
                return ApiServer.success(data);
            }
        });
        server.add("gift/user", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return ApiServer.notLoggedIn();
                }
                if ("delete_cards".equals(params.get("action"))) {
                    List<String> cardIds = Arrays.asList(String.valueOf(params.get("cardIds")).split(","));
                    for (JsonObject card : cards(server, user)) {
                        JsonElement cardId = card.getAsJsonObject("redeemCodeInfo").get("cardId");
                        if ("1".equals(params.get("type")) || cardIds.contains(cardId.getAsString())) {
                            ApiServer.list(user, "deletedCards").add(cardId);
                        }
                    }
                    return ApiServer.success(new JsonObject());
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : server.store.getAsJsonArray("games")) {
                    JsonObject game = e.getAsJsonObject();
                    int giftCount = 0;
                    for (JsonElement gift : server.store.getAsJsonArray("gifts")) {
                        giftCount += gift.getAsJsonObject().get("gameId").equals(game.get("gameId")) ? 1 : 0;
                    }
                    if (giftCount > 0) {
                        JsonObject item = new JsonObject();
                        item.add("gameId", game.get("gameId"));
                        item.add("title", game.get("abstitle"));
                        item.add("logo", game.get("absImage"));
                        item.addProperty("giftCount", giftCount);
                        item.addProperty("attentioned", ApiServer.list(user, "giftGames").contains(game.get("gameId")) ? 1 : 0);
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("data", list);
                return ApiServer.success(data);
            }
        });
    }

    private static String guid(JsonObject user) {
        return user.get("guid").getAsString();
    }

    /**
     * The cards of the codes handed to the user and not deleted, in the order of the gifts; a card
     * is out of date (timeout 1) once its gift's redeemEnd has passed.
     */
    private static List<JsonObject> cards(ApiServer server, JsonObject user) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonElement e : server.store.getAsJsonArray("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            JsonElement index = gift.getAsJsonObject("holders").get(guid(user));
            JsonObject code = index == null ? null : card(gift, index.getAsInt());
            if (code != null && !ApiServer.list(user, "deletedCards").contains(code.get("cardId"))) {
                JsonObject card = item(server, gift, user, "abstitle", "absImage", "origintype", "redeemBegin", "redeemEnd");
                card.addProperty("timeout", gift.get("redeemEnd").getAsString().compareTo(now) < 0 ? 1 : 0);
                card.add("redeemCodeInfo", code);
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The gift's fields named, with its stock and followers, and the user's own flags.
     */
    private static JsonObject item(ApiServer server, JsonObject gift, JsonObject user, String... fields) {
        JsonObject item = new JsonObject();
        item.add("absId", gift.get("absId"));
        for (String field : fields) {
            if (gift.has(field)) {
                item.add(field, gift.get(field));
            }
        }
        int total = gift.getAsJsonArray("pool").size();
        int remain = total - gift.getAsJsonObject("holders").size();
        item.addProperty("totalCardNum", total);
        item.addProperty("remainCardNum", remain);
        item.addProperty("left", String.valueOf(total == 0 ? 0 : remain * 100 / total));
        int followers = 0;
        for (JsonElement u : server.store.getAsJsonArray("users")) {
            followers += ApiServer.list(u.getAsJsonObject(), "giftGames").contains(gift.get("gameId")) ? 1 : 0;
        }
        item.addProperty("attention", followers);
        item.addProperty("fetch", user != null && gift.getAsJsonObject("holders").has(guid(user)) ? 1 : 0);
        item.addProperty("attentioned", user != null && ApiServer.list(user, "giftGames").contains(gift.get("gameId")) ? 1 : 0);
        return item;
    }

    /**
     * The code at the index of the gift's pool, as a card.
     */
    private static JsonObject card(JsonObject gift, int index) {
        JsonObject code = gift.getAsJsonArray("pool").get(index).getAsJsonObject();
        JsonObject card = new JsonObject();
        card.addProperty("cardId", gift.get("absId").getAsString() + "-" + (index + 1));
        card.add("redeemCode", code.get("redeemCode"));
        card.add("password", code.get("password"));
        card.add("area", gift.get("area"));
        card.add("invalidtime", gift.get("invalidtime"));
        return card;
    }

    /**
     * A PNG (as a data: address) showing the digits.
     */
    static String codeImage(String digits) {
        int scale = 6;
        BufferedImage image = new BufferedImage((digits.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int column = x / scale - 1;
                int row = y / scale - 1;
                boolean ink = column >= 0 && column % 4 < 3 && column / 4 < digits.length() && row >= 0 && row < 5
                        && DIGITS[digits.charAt(column / 4) - '0'].charAt(row * 3 + column % 4) == '1';
                image.setRGB(x, y, ink ? 0x333333 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
