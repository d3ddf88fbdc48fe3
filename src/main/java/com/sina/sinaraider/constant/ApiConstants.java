/*
 * Collects the server addresses, request paths, keys, sizes and result codes used by the request
 * code. Every host constant is the same HOST string, read once from the system property when the
 * class first loads. Full addresses append a path to HOST. Path constants are given to a request
 * model together with a host, as RaiderDetailActivity does with SERVER_URL and RAIDER_DETAIL_PATH.
 * Changing the property after the class has loaded has no effect on any of these values.
 */
package com.sina.sinaraider.constant;

/**
 * The API's addresses, keys and result codes. Every host comes from the system property
 * "api.host" (default http://127.0.0.1:8080); a request's address is its host and its path.
 */
public class ApiConstants {
    private static final String HOST = System.getProperty("api.host", "http://127.0.0.1:8080") + "/";

    // Hosts
    public static final String API_HOST = HOST;
    /**
     * All the host names hold the same value, so requests built with any of them go to the same
     * server.
     */
    public static final String BASE_URL = HOST;
    public static final String SERVER_URL = HOST;
    public static final String REQUEST_BASE = HOST;
    public static final String REQUEST_URL = HOST;
    public static final String REQUEST_DOMAIN = HOST;
    public static final String baseUrl = HOST;
    public static final String requestUrl = HOST;
    /**
     * Web pages are served under the web/ folder of the same host.
     */
    public static final String webBaseUrl = HOST + "web/";

    // Full addresses
    public static final String giftDetailUrl = HOST + "gift/detail";
    /**
     * These are complete addresses, used without a separate path.
     */
    public static final String GIFT_LIST_URL = HOST + "gift/cards";
    public static final String VERSION_UPDATE_URL = HOST + "app/version";

    // Paths
    public static final String CHECK_STATUS_PATH = "app/status";
    public static final String ATTEND_GAME_PATH = "game/attend";
    public static final String ATTENTION_SYNC_PATH = "game/attention_sync";
    public static final String GAME_LIST_PATH = "game/list";
    public static final String SINGLE_GAME_PATH = "game/single";
    /**
     * Some constants named URL or URI also hold only a path, not a full address.
     */
    public static final String GAME_DETAIL_URL = "game/detail";
    public static final String ADD_GAME_URL = "game/add";
    public static final String COVER_IMAGE_LIST_URL = "user/covers";
    public static final String EDIT_USER_INFO_PATH = "user/edit";
    public static final String WITHDRAW_ACCOUNT_PATH = "user/withdraw_account";
    public static final String WITHDRAW_PATH = "user/withdraw";
    public static final String WITHDRAW_RECORD_LIST_PATH = "user/withdraw_records";
    public static final String USER_STATISTICS_PATH = "user/statistics";
    public static final String VERIFY_PHONE_CODE_URL = "user/verify_phone_code";
    public static final String BOUND_PHONE_PATH = "user/bound_phone";
    public static final String GESTURE_VERIFY_PATH = "user/gesture_verify";
    public static final String GESTURE_SET_PATH = "user/gesture_set";
    public static final String ACTION_GESTURE_STATE = "user/gesture_state";
    public static final String ACTION_CODE_NUMBER = "user/code_number";
    public static final String ACTION_LOGIN = "user/login";
    public static final String ACTION_CHECK_TOKEN = "user/check_token";
    public static final String INVITE_PATH = "user/invite";
    public static final String GIFT_USER_PATH = "gift/user";
    public static final String USER_GIFT_PATH = "gift/statistics";
    public static final String FETCH_GIFT_PATH = "gift/fetch";
    public static final String FIND_GIFT_PATH = "gift/find";
    public static final String GIFT_LIST_PATH = "gift/list";
    public static final String QA_LIST_PATH = "qa/questions";
    public static final String answerPath = "qa/answer";
    public static final String ANSWER_VIEWER_URI = "qa/answer_detail";
    public static final String ANSWER_DELETE_PATH = "qa/answer_delete";
    public static final String QUESTION_DETAIL_PATH = "qa/question";
    public static final String DONATORS_PATH = "qa/donators";
    public static final String SEND_COMMENT_PATH = "qa/comment_send";
    public static final String REPORT_PATH = "qa/report";
    public static final String ANSWER_COLLECT_PATH = "qa/answer_collect";
    public static final String ANSWER_CANCEL_COLLECT_PATH = "qa/answer_cancel_collect";
    public static final String COLLECT_PATH = "qa/collect";
    public static final String ACTION_ANSWER_PRAISE = "qa/answer_praise";
    public static final String ACTION_ANSWER_CAI = "qa/answer_cai";
    public static final String COMMENT_LIST_PATH = "qa/comments";
    /**
     * The same path as COMMENT_LIST_PATH under a second name, so the two cannot differ.
     */
    public static final String COMMENT_LIST_URI = COMMENT_LIST_PATH;
    public static final String ASK_UPLOAD_CONTENT_PATH = "qa/ask_content";
    public static final String ASK_UPLOAD_PARAMS_PATH = "qa/ask_params";
    public static final String INVITE_ANSWER_LIST_PATH = "qa/invite_list";
    public static final String SEARCH_PATH = "qa/search";
    public static final String recommendAppUri = "app/recommend";
    public static final String RAIDER_DETAIL_PATH = "raider/detail";
    public static final String SEND_TOKEN_URL = "push/send_token";
    public static final String UPDATE_PUSH_STATE_URL = "push/update_state";
    public static final String MESSAGE_READED_URL = "push/message_read";
    public static final String appConfigMethod = "app/config";

    // Actions sent as the "action" parameter
    public static final String USER_GIFT_ACTION = "statistics";
    /**
     * These are values for the action parameter, not paths.
     */
    public static final String ACTION_GIFT_ATTENTIONED_LIST = "attentioned_list";
    public static final String ACTION_DELETE_GIFT_CARDS = "delete_cards";

    // Keys
    public static final String appKey = "raider";
    /**
     * appKey and apiKey hold the same value.
     */
    public static final String apiKey = "raider";
    /**
     * String keys; they hold names, not addresses or paths.
     */
    public static final String GAME_DETAIL_CACHE_KEY = "game_detail";
    public static final String ADD_GAME_CACHE_KEY = "game_add";
    public static final String SINGLE_GAME_REQUEST_KEY = "single_game";
    public static final String TOTAL_GAME_LIST_REQUEST_KEY = "total_game_list";
    public static final String ANSWER_DETAIL_CACHE = "answer_detail";
    public static final String requestCacheKey = "recommend_app";
    public static final String VERIFY_PHONE_CODE_CACHE_KEY = "verify_phone_code";

    /** The engine's own connection. */
    public static final Object DEFAULT_FETCHER = null;

    // Sizes (page sizes in items, timeout in seconds)
    public static final int PAGE_SIZE = 10;
    /**
     * PAGE_COUNT refers to PAGE_SIZE, so changing PAGE_SIZE changes both.
     */
    public static final int PAGE_COUNT = PAGE_SIZE;
    public static final int COMMENT_PAGE_SIZE = 10;
    /**
     * 20 seconds.
     */
    public static final int REQUEST_TIMEOUT = 20;

    // Result codes ("200" is success)
    public static final String RESULT_CODE_ACCEPTED = "202";
    /**
     * Codes are strings because the activities compare the result as a string, checking "200"
     * directly; any code listed here therefore counts as a failure in those checks.
     */
    public static final String resultLackParam = "1001";
    public static final String resultSignError = "1002";
    public static final String resultNoUser = "1003";
    public static final String resultTokenError = "1004";
    public static final String resultTokenOverdue = "1005";
    public static final String RESULT_CODE_USER_BANNED = "1006";
}
