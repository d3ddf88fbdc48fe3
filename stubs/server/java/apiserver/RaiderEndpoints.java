// The API server's replacement: the guide articles.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One article by its id, its related articles (kept as ids) given with their ids and titles.
 */
class RaiderEndpoints {
    static final String RESULT_NO_RAIDER = "404";

    static void register(final ApiServer server) {
        server.add("raider/detail", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject raider = server.find("raiders", "absId", params.get("newsid"));
                if (raider == null) {
                    return ApiServer.failure(RESULT_NO_RAIDER, "攻略不存在");
                }
                JsonObject answer = raider.deepCopy();
                JsonArray related = new JsonArray();
                for (JsonElement id : raider.getAsJsonArray("related")) {
                    JsonObject news = new JsonObject();
                    news.addProperty("absId", id.getAsString());
                    news.add("abstitle", server.find("raiders", "absId", id.getAsString()).get("abstitle"));
                    related.add(news);
                }
                answer.remove("related");
                answer.add("relateNews", related);
                return ApiServer.success(answer);
            }
        });
    }
}
