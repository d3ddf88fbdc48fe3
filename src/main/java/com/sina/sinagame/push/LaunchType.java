package com.sina.sinagame.push;

/**
 * What a push message opens; each type's notification starts the screen that declares its action.
 */
public enum LaunchType {
	/**
	 * Each action must match the one its screen declares; the constant names are also the type
	 * names used to look up providers and kept recommendations.
	 */
	TYPE_NOTIF(PushAssistant.ACTION_NOTIFRECOMMENDATION),
	TYPE_WEB(PushAssistant.ACTION_WEBRECOMMENDATION),
	TYPE_QUESTION(PushAssistant.ACTION_QUESTIONRECOMMENDATION),
	TYPE_ANSWER(PushAssistant.ACTION_ANSWERRECOMMENDATION),
	TYPE_GAME(PushAssistant.ACTION_GAMERECOMMENDATION),
	TYPE_RAIDER(PushAssistant.ACTION_RAIDERRECOMMENDATION),
	TYPE_WITHDRAW(PushAssistant.ACTION_WITHDRAWRECOMMENDATION),
	TYPE_GIFT(PushAssistant.ACTION_GIFTRECOMMENDATION),
	TYPE_NEWS(PushAssistant.ACTION_NEWSRECOMMENDATION),
	TYPE_VIDEO(PushAssistant.ACTION_VIDEORECOMMENDATION);

	public final String action;

	LaunchType(String action) {
		this.action = action;
	}
}
