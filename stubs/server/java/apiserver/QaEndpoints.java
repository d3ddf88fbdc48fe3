// The API server's replacement: the Q&A endpoints (questions, answers, comments, votes, favourites, reports, rewards).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A game's questions are the store's "questions" of its gameId, the "hot" ones apart; a question's
 * answers are the "answers" of its questionId, the most agreed first. An answer's author, voters
 * ("agree", "combat"), collectors ("collect") and donators ("donators") are user guids; its comments
 * ("comments") are kept newest first. Voting (type 1 casts, 0 withdraws; a vote clears the other),
 * collecting (action 0 adds, 1 cancels), commenting, reporting ("reports") and deleting one's own
 * answer need a logged-in user.
 */
class QaEndpoints {
    static final String RESULT_NO_DATA = "1003";
    static final String RESULT_NOT_AUTHOR = "1031";

    static void register(final ApiServer server) {
        server.add("qa/questions", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject lists = new JsonObject();
                lists.add("hotList", new JsonArray());
                lists.add("list", new JsonArray());
                for (JsonElement q : server.store.getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject();
                    if (question.get("gameId").getAsString().equals(params.get("gameId"))) {
                        lists.getAsJsonArray(question.get("hot").getAsBoolean() ? "hotList" : "list").add(question(server, question));
                    }
                }
                return ApiServer.success(lists);
            }
        });
        server.add("qa/question", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject question = find(server, "questions", params.get("absId"));
                return question == null ? ApiServer.failure(RESULT_NO_DATA, "问题不存在") : ApiServer.success(question(server, question));
            }
        });
        server.add("qa/answer_detail", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject answer = find(server, "answers", params.get("absId"));
                if (answer == null) {
                    return ApiServer.failure(RESULT_NO_DATA, "回答不存在或已删除");
                }
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonElement guid = user == null ? null : user.get("guid");
                JsonObject question = find(server, "questions", answer.get("questionId").getAsString());
                JsonObject detail = summary(server, answer);
                detail.add("content", answer.get("content"));
                detail.add("updateTime", answer.get("updateTime"));
                detail.add("shareUrl", answer.get("shareUrl"));
                detail.addProperty("shareContent", question.get("abstitle").getAsString());
                JsonObject questionInfo = new JsonObject();
                questionInfo.add("absId", question.get("absId"));
                questionInfo.add("abstitle", question.get("abstitle"));
                detail.add("questionInfo", questionInfo);
                detail.add("gameInfo", game(server, question.get("gameId").getAsString()));
                JsonObject attribute = new JsonObject();
                attribute.add("images", answer.get("images"));
                detail.add("attribute", attribute);
                detail.addProperty("hasAgree", list(answer, "agree").contains(guid));
                detail.addProperty("hasCombat", list(answer, "combat").contains(guid));
                detail.addProperty("combatCount", list(answer, "combat").size());
                detail.addProperty("hasCollect", list(answer, "collect").contains(guid));
                detail.addProperty("commentCount", list(answer, "comments").size());
                detail.addProperty("donateCount", list(answer, "donators").size());
                detail.add("donateUsers", donators(server, answer));
                return ApiServer.success(detail);
            }
        });
        server.add("qa/donators", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject answer = find(server, "answers", params.get("absId"));
                return answer == null ? ApiServer.failure(RESULT_NO_DATA, "回答不存在或已删除") : ApiServer.success(donators(server, answer));
            }
        });
        server.add("qa/comments", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject answer = find(server, "answers", params.get("newsid"));
                if (answer == null) {
                    return ApiServer.failure(RESULT_NO_DATA, "回答不存在或已删除");
                }
                JsonArray comments = list(answer, "comments");
                int count = Integer.parseInt(params.get("count"));
                int from = (Integer.parseInt(params.get("page")) - 1) * count;
                for (int i = 0; params.get("max_id") != null && i < comments.size(); i++) {
                    if (params.get("max_id").equals(comments.get(i).getAsJsonObject().get("absId").getAsString())) {
                        from = i + 1;
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(comments.size(), from + count); i++) {
                    JsonObject comment = comments.get(i).getAsJsonObject().deepCopy();
                    comment.add("author", author(server, comment.get("author").getAsString()));
                    page.add(comment);
                }
                JsonObject model = new JsonObject();
                model.add("normal_list", page);
                model.addProperty("count", comments.size());
                return ApiServer.success(model);
            }
        });
        server.add("qa/comment_send", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject answer = find(server, "answers", params.get("newsid"));
                if (user == null || answer == null || params.get("content") == null) {
                    return refused(user);
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("absId", answer.get("absId").getAsString() + "c" + System.nanoTime());
                comment.addProperty("abstitle", params.get("content"));
                comment.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                comment.addProperty("area", "攻略问答客户端");
                comment.add("author", user.get("guid"));
                list(answer, "comments").asList().add(0, comment);
                return ApiServer.success(new JsonObject());
            }
        });
        vote(server, "qa/answer_praise", "agree", "combat");
        vote(server, "qa/answer_cai", "combat", "agree");
        server.add("qa/answer_collect", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null) {
                    return refused(null);
                }
                for (String id : String.valueOf(params.get("mark")).split(",")) {
                    JsonObject answer = find(server, "answers", id);
                    if (answer != null) {
                        list(answer, "collect").remove(user.get("guid"));
                        if ("0".equals(params.get("action"))) {
                            list(answer, "collect").add(user.get("guid"));
                        }
                    }
                }
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("qa/report", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject answer = find(server, "answers", params.get("mark"));
                if (user == null || answer == null) {
                    return refused(user);
                }
                JsonObject report = new JsonObject();
                report.add("guid", user.get("guid"));
                report.addProperty("type", params.get("type"));
                list(answer, "reports").add(report);
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("qa/answer_delete", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject answer = find(server, "answers", params.get("absId"));
                if (user == null || answer == null) {
                    return refused(user);
                }
                if (!answer.get("author").equals(user.get("guid"))) {
                    return ApiServer.failure(RESULT_NOT_AUTHOR, "只能删除自己的回答");
                }
                server.store.getAsJsonArray("answers").remove(answer);
                return ApiServer.success(new JsonObject());
            }
        });
    }

    /**
     * A vote endpoint: the user's guid joins (type 1) or leaves (type 0) the answer's list of the
     * vote, and leaves the other list.
     */
    private static void vote(final ApiServer server, String path, final String votes, final String others) {
        server.add(path, new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject answer = find(server, "answers", params.get("newsid"));
                if (user == null || answer == null) {
                    return refused(user);
                }
                list(answer, votes).remove(user.get("guid"));
                if ("1".equals(params.get("type"))) {
                    list(answer, others).remove(user.get("guid"));
                    list(answer, votes).add(user.get("guid"));
                }
                JsonObject result = new JsonObject();
                result.addProperty("result", "200");
                result.addProperty("agreeCount", list(answer, "agree").size());
                result.addProperty("combatCount", list(answer, "combat").size());
                return ApiServer.success(result);
            }
        });
    }

    private static JsonObject refused(JsonObject user) {
        return user == null ? ApiServer.failure(UserEndpoints.RESULT_TOKEN_ERROR, "登录信息错误，请重新登录")
                : ApiServer.failure(RESULT_NO_DATA, "回答不存在或已删除");
    }

    /**
     * A question as the app lists it: its game and its answers, the most agreed first.
     */
    private static JsonObject question(ApiServer server, JsonObject question) {
        JsonObject model = question.deepCopy();
        model.remove("hot");
        model.add("gameInfo", game(server, question.get("gameId").getAsString()));
        List<JsonObject> answers = new ArrayList<JsonObject>();
        for (JsonElement a : server.store.getAsJsonArray("answers")) {
            if (a.getAsJsonObject().get("questionId").equals(question.get("absId"))) {
                answers.add(summary(server, a.getAsJsonObject()));
            }
        }
        answers.sort((a, b) -> b.get("agreeCount").getAsInt() - a.get("agreeCount").getAsInt());
        JsonArray answerList = new JsonArray();
        answers.forEach(answerList::add);
        model.add("answerList", answerList);
        model.addProperty("answerCount", answers.size());
        return model;
    }

    /**
     * An answer in short: its text without tags, its author and its agree count.
     */
    private static JsonObject summary(ApiServer server, JsonObject answer) {
        JsonObject model = new JsonObject();
        model.add("absId", answer.get("absId"));
        model.addProperty("abstitle", answer.get("content").getAsString().replaceAll("<[^>]*>", ""));
        model.addProperty("agreeCount", list(answer, "agree").size());
        model.add("author", author(server, answer.get("author").getAsString()));
        return model;
    }

    private static JsonArray donators(ApiServer server, JsonObject answer) {
        JsonArray donators = new JsonArray();
        for (JsonElement guid : list(answer, "donators")) {
            donators.add(author(server, guid.getAsString()));
        }
        return donators;
    }

    private static JsonObject author(ApiServer server, String guid) {
        JsonObject author = new JsonObject();
        JsonObject user = find(server, "users", guid);
        author.addProperty("guid", guid);
        if (user != null) {
            author.addProperty("headImg", user.has("headUrl") && !user.get("headUrl").isJsonNull() ? user.get("headUrl").getAsString() : "");
            author.add("nickName", user.get("name"));
            author.add("uLevel", user.get("uLevel"));
            author.add("medalLevel", user.get("medalLevel"));
        }
        return author;
    }

    private static JsonObject game(ApiServer server, String gameId) {
        JsonObject game = new JsonObject();
        for (JsonElement g : server.store.getAsJsonArray("games")) {
            if (g.getAsJsonObject().get("gameId").getAsString().equals(gameId)) {
                game.addProperty("absId", gameId);
                game.add("abstitle", g.getAsJsonObject().get("abstitle"));
                game.add("absImage", g.getAsJsonObject().get("absImage"));
            }
        }
        return game;
    }

    /**
     * The entry of the store's array with this id (absId, or guid for users).
     */
    private static JsonObject find(ApiServer server, String array, String id) {
        for (JsonElement e : server.store.getAsJsonArray(array)) {
            JsonElement key = e.getAsJsonObject().get("users".equals(array) ? "guid" : "absId");
            if (key.getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject entry, String name) {
        if (!entry.has(name)) {
            entry.add(name, new JsonArray());
        }
        return entry.getAsJsonArray(name);
    }
}
