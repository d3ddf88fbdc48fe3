// The API server's replacement: the Q&A endpoints (questions, answers, comments, votes, favourites, reports, rewards, asking, answering, invites, user search).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * answer need a logged-in user, as do answering (or editing one's own answer), asking, uploading
 * their images (multipart, kept as data: URIs under their placeholders) and inviting a user to
 * answer (the question's "invites"). Users are listed to invite and found by name. An answer's
 * detail names its game only when the store lists that game, and holds its images' attribute only
 * when the answer has an "images" entry.
 */
class QaEndpoints {
    static final String RESULT_NO_DATA = "1003";
    static final String RESULT_NOT_AUTHOR = "1031";
    /** The credit a new answer earns. */
    static final int ANSWER_SCORE = 5;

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
                JsonObject gameInfo = game(server, question.get("gameId").getAsString());
                if (gameInfo.size() > 0) {
                    detail.add("gameInfo", gameInfo);
                }
                if (answer.has("images")) {
                    JsonObject attribute = new JsonObject();
                    attribute.add("images", answer.get("images"));
                    detail.add("attribute", attribute);
                }
                detail.addProperty("hasAgree", ApiServer.list(answer, "agree").contains(guid));
                detail.addProperty("hasCombat", ApiServer.list(answer, "combat").contains(guid));
                detail.addProperty("combatCount", ApiServer.list(answer, "combat").size());
                detail.addProperty("hasCollect", ApiServer.list(answer, "collect").contains(guid));
                detail.addProperty("commentCount", ApiServer.list(answer, "comments").size());
                detail.addProperty("donateCount", ApiServer.list(answer, "donators").size());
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
                JsonArray page = new JsonArray();
                for (JsonElement c : ApiServer.page(ApiServer.list(answer, "comments").asList(), "absId", params)) {
                    JsonObject comment = c.getAsJsonObject().deepCopy();
                    comment.add("author", author(server, comment.get("author").getAsString()));
                    page.add(comment);
                }
                JsonObject model = new JsonObject();
                model.add("normal_list", page);
                model.addProperty("count", ApiServer.list(answer, "comments").size());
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
                ApiServer.list(answer, "comments").asList().add(0, comment);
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
                        ApiServer.list(answer, "collect").remove(user.get("guid"));
                        if ("0".equals(params.get("action"))) {
                            ApiServer.list(answer, "collect").add(user.get("guid"));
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
                ApiServer.list(answer, "reports").add(report);
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("qa/answer", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                boolean edit = "1".equals(params.get("action"));
                JsonObject answer = edit ? find(server, "answers", params.get("absId")) : new JsonObject();
                if (user == null || answer == null || params.get("content") == null
                        || !edit && find(server, "questions", params.get("questionId")) == null) {
                    return refused(user);
                }
                if (edit && !answer.get("author").equals(user.get("guid"))) {
                    return ApiServer.failure(RESULT_NOT_AUTHOR, "只能编辑自己的回答");
                }
                if (!edit) {
                    answer.addProperty("absId", nextId(server, "answers", "a"));
                    answer.addProperty("questionId", params.get("questionId"));
                    answer.add("author", user.get("guid"));
                    answer.addProperty("shareUrl", "https://example.com/answers/" + answer.get("absId").getAsString());
                    server.store.getAsJsonArray("answers").add(answer);
                }
                answer.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                JsonObject uploaded = new JsonObject();
                uploaded.add("absId", answer.get("absId"));
                uploaded.addProperty("score", edit ? 0 : ANSWER_SCORE);
                uploaded.add("image", content(answer, params.get("content")));
                return ApiServer.success(uploaded);
            }
        });
        server.add("qa/ask_content", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                if (user == null || params.get("gameId") == null || params.get("content") == null) {
                    return refused(user);
                }
                JsonObject question = new JsonObject();
                question.addProperty("absId", nextId(server, "questions", "q"));
                question.addProperty("gameId", params.get("gameId"));
                question.addProperty("gameName", params.get("gameName"));
                question.add("author", user.get("guid"));
                question.addProperty("hot", false);
                JsonArray keys = content(question, params.get("content"));
                String title = question.remove("content").getAsString().replaceAll("<!--IMG_\\d+-->", "");
                question.addProperty("abstitle", title);
                question.addProperty("adjtitle", title);
                question.addProperty("imageCount", keys.size());
                server.store.getAsJsonArray("questions").add(question);
                JsonObject uploaded = new JsonObject();
                uploaded.add("absId", question.get("absId"));
                uploaded.add("image", keys);
                return ApiServer.success(uploaded);
            }
        });
        server.add("qa/ask_params", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject entry = find(server, "answers", params.get("absId"));
                entry = entry != null ? entry : find(server, "questions", params.get("absId"));
                if (user == null || entry == null) {
                    return refused(user);
                }
                if (!entry.get("author").equals(user.get("guid"))) {
                    return ApiServer.failure(RESULT_NOT_AUTHOR, "只能上传自己的图片");
                }
                for (JsonElement image : ApiServer.list(entry, "images")) {
                    String url = params.get(image.getAsJsonObject().get("img_id").getAsString());
                    if (url != null) {
                        image.getAsJsonObject().addProperty("url", url);
                    }
                }
                return ApiServer.success(new JsonObject());
            }
        });
        server.add("qa/invite_list", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonArray page = new JsonArray();
                for (JsonElement user : ApiServer.page(server.store.getAsJsonArray("users").asList(), "guid", params)) {
                    page.add(author(server, user.getAsJsonObject().get("guid").getAsString()));
                }
                return ApiServer.success(page);
            }
        });
        server.add("user/invite", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                JsonObject user = ProfileEndpoints.loggedIn(server, params);
                JsonObject question = find(server, "questions", params.get("mark"));
                if (user == null || question == null || find(server, "users", params.get("uid")) == null) {
                    return user == null ? refused(null) : ApiServer.failure(RESULT_NO_DATA, "问题或用户不存在");
                }
                JsonObject invite = new JsonObject();
                invite.add("from", user.get("guid"));
                invite.addProperty("to", params.get("uid"));
                if (!ApiServer.list(question, "invites").contains(invite)) {
                    ApiServer.list(question, "invites").add(invite);
                }
                JsonObject envelope = ApiServer.success(new JsonObject());
                envelope.addProperty("message", "邀请成功");
                return envelope;
            }
        });
        server.add("qa/search", new ApiServer.Endpoint() {
            @Override
            public JsonObject answer(Map<String, String> params) {
                String keyword = String.valueOf(params.get("keyword"));
                int count = Integer.parseInt(params.get("count"));
                int skip = (Integer.parseInt(params.get("page")) - 1) * count;
                JsonArray found = new JsonArray();
                for (JsonElement u : server.store.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (user.has("name") && user.get("name").getAsString().contains(keyword) && skip-- <= 0 && found.size() < count) {
                        found.add(author(server, user.get("guid").getAsString()));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("userList", found);
                return ApiServer.success(result);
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
                ApiServer.list(answer, votes).remove(user.get("guid"));
                if ("1".equals(params.get("type"))) {
                    ApiServer.list(answer, others).remove(user.get("guid"));
                    ApiServer.list(answer, votes).add(user.get("guid"));
                }
                JsonObject result = new JsonObject();
                result.addProperty("result", "200");
                result.addProperty("agreeCount", ApiServer.list(answer, "agree").size());
                result.addProperty("combatCount", ApiServer.list(answer, "combat").size());
                return ApiServer.success(result);
            }
        });
    }

    /**
     * Takes the text of an answer or question into its entry: each mark [!--IMG_0--] becomes the
     * placeholder <!--IMG_n--> of an image still to be uploaded. Gives the images' keys.
     */
    private static JsonArray content(JsonObject entry, String text) {
        JsonArray images = new JsonArray();
        JsonArray keys = new JsonArray();
        StringBuilder content = new StringBuilder();
        String[] parts = text.split("\\[!--IMG_0--\\]", -1);
        for (int i = 0; i < parts.length; i++) {
            content.append(parts[i]);
            if (i < parts.length - 1) {
                String key = "<!--IMG_" + i + "-->";
                content.append(key);
                JsonObject image = new JsonObject();
                image.addProperty("url", "");
                image.addProperty("img_id", key);
                image.addProperty("width", 0);
                image.addProperty("height", 0);
                images.add(image);
                keys.add(key);
            }
        }
        entry.addProperty("content", content.toString());
        entry.add("images", images);
        return keys;
    }

    /**
     * An id of the prefix that no entry of the store's array has.
     */
    private static String nextId(ApiServer server, String array, String prefix) {
        int n = server.store.getAsJsonArray(array).size() + 1;
        while (find(server, array, prefix + n) != null) {
            n++;
        }
        return prefix + n;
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
        model.addProperty("agreeCount", ApiServer.list(answer, "agree").size());
        model.add("author", author(server, answer.get("author").getAsString()));
        return model;
    }

    private static JsonArray donators(ApiServer server, JsonObject answer) {
        JsonArray donators = new JsonArray();
        for (JsonElement guid : ApiServer.list(answer, "donators")) {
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
        return server.find(array, "users".equals(array) ? "guid" : "absId", id);
    }
}
