/*
 * Holds the string names used for analytics reporting: event names, the values logged with them
 * (share platforms, pages, and the places a page was opened from) and parameter keys. Some values
 * repeat under different names. For example, "game_detail" is an event, a share page and a
 * download page, and "push" and "app_link" appear both as game-detail sources and as answer
 * origins. The event a value is reported with is what tells them apart.
 */
package com.sina.sinaraider.constant;

/**
 * Names of the analytics events, their labels and their parameters.
 */
public class AnalyticsConstants {
	// share: the platform and the page shared from
	public static final String EVENT_SHARE_PLATFORM = "share_platform";
	/**
	 * Values for EVENT_SHARE_PLATFORM, one for each share target.
	 */
	public static final String SHARE_SINA_WEIBO = "sina_weibo";
	public static final String SHARE_WECHAT = "wechat";
	public static final String SHARE_WECHAT_MOMENT = "wechat_moment";
	public static final String SHARE_QQ = "qq";
	public static final String SHARE_QZONE = "qzone";
	/**
	 * Names the page a share was started from; SHARE_PAGE_GAME_DETAIL is its value for the game
	 * detail page.
	 */
	public static final String EVENT_SHARE_PAGE = "share_page";
	public static final String SHARE_PAGE_GAME_DETAIL = "game_detail";

	/**
	 * A download event, with the page it came from as its value.
	 */
	public static final String EVENT_DOWNLOAD = "download";
	public static final String DOWNLOAD_GAME_DETAIL = "game_detail";

	// game detail: where it was opened from
	public static final String EVENT_GAME_DETAIL = "game_detail";
	/**
	 * PARAM_GAME_NAME carries the game's name, and the SOURCE_ values tell where the game detail
	 * page was opened from.
	 */
	public static final String PARAM_GAME_NAME = "game_name";
	public static final String SOURCE_JUHE_RECOMMEND = "juhe_recommend";
	public static final String SOURCE_ATTENTIONED_GAMELIST = "attentioned_gamelist";
	public static final String SOURCE_PUSH = "push";
	public static final String SOURCE_APP_LINK = "app_link";
	public static final String SOURCE_GAME_ZONE = "game_zone";

	// answers
	public static final String KEY_ID = "id";
	/**
	 * Parameter keys sent with the answer events below.
	 */
	public static final String KEY_QUESTION = "question";
	public static final String KEY_ANSWER = "answer";
	public static final String KEY_QUESTION_ID = "question_id";
	public static final String KEY_GAME_TITLE = "game_title";
	public static final String KEY_GUID = "guid";
	/**
	 * Answer event names; eventAnswerPost is named in a different style from the rest but is used
	 * the same way.
	 */
	public static final String EVENT_ANSWER_OPERATE = "answer_operate";
	public static final String EVENT_ANSWER_VIEW = "answer_view";
	public static final String eventAnswerPost = "answer_post";
	public static final String EVENT_INVITE_CLICK = "invite_click";
	/**
	 * Values for where an answer was viewed or acted on. FROM_PUSH and FROM_APPLINK hold the same
	 * strings as SOURCE_PUSH and SOURCE_APP_LINK.
	 */
	public static final String FROM_QA_TAB = "qa_tab";
	public static final String FROM_SINGLEGAME_QALIST = "singlegame_qalist";
	public static final String FROM_JUHE = "juhe";
	public static final String FROM_QUESTION_DETAIL = "question_detail";
	public static final String FROM_MY_ANSWERLIST = "my_answerlist";
	public static final String FROM_FAVORITE = "favorite";
	public static final String FROM_PUSH = "push";
	public static final String FROM_NOTICE_LIST = "notice_list";
	public static final String FROM_APPLINK = "app_link";
	public static final String FROM_SINGLE_GAME = "single_game";
}
