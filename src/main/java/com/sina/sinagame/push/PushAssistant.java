package com.sina.sinagame.push;

import com.sina.sinagame.push.entity.Extra;
import com.sina.sinagame.push.entity.Mps;
import com.sina.sinagame.push.recommendations.Recommendation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

/**
 * Reads push messages for the app: the app's subclass replaces instance and says how a message's
 * type and fields make a recommendation. The ACTION_* names are the actions of the notifications'
 * intents, one per type; a screen that opens a type declares its action.
 */
public abstract class PushAssistant {
	public static final String ACTION_NOTIFRECOMMENDATION = "com.sina.sinagame.push.action.NOTIFRECOMMENDATION";
	public static final String ACTION_WEBRECOMMENDATION = "com.sina.sinagame.push.action.WEBRECOMMENDATION";
	public static final String ACTION_QUESTIONRECOMMENDATION = "com.sina.sinagame.push.action.QUESTIONRECOMMENDATION";
	public static final String ACTION_ANSWERRECOMMENDATION = "com.sina.sinagame.push.action.ANSWERRECOMMENDATION";
	public static final String ACTION_GAMERECOMMENDATION = "com.sina.sinagame.push.action.GAMERECOMMENDATION";
	public static final String ACTION_RAIDERRECOMMENDATION = "com.sina.sinagame.push.action.RAIDERRECOMMENDATION";
	public static final String ACTION_WITHDRAWRECOMMENDATION = "com.sina.sinagame.push.action.WITHDRAWRECOMMENDATION";
	public static final String ACTION_GIFTRECOMMENDATION = "com.sina.sinagame.push.action.GIFTRECOMMENDATION";
	public static final String ACTION_NEWSRECOMMENDATION = "com.sina.sinagame.push.action.NEWSRECOMMENDATION";
	public static final String ACTION_VIDEORECOMMENDATION = "com.sina.sinagame.push.action.VIDEORECOMMENDATION";

	/**
	 * Null until the app's subclass sets it; getInstance() returns whatever is there.
	 */
	protected static PushAssistant instance;

	public static PushAssistant getInstance() {
		return instance;
	}

	public abstract LaunchType parseType(Extra extra);

	public abstract LaunchType parseRtype(String rtype);

	public abstract String parseRtype(LaunchType type);

	/**
	 * The switches (see parseOnOrOff) before the user or the server sets any.
	 */
	public abstract String getDefaultSwitches();

	public abstract Recommendation createRecommendationByPushData(LaunchType type, Mps mps, Extra extra);

	public abstract Recommendation getNewsRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getWebRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getVideoRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getGiftRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getGameRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getQuestionRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getAnswerRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getRaiderRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getNotifRecommendationFromPushData(Mps mps, Extra extra);

	public abstract Recommendation getWithdrawRecommendationFromPushData(Mps mps, Extra extra);

	/**
	 * A message's texts come URL-encoded; text that is not is kept as it is.
	 */
	public String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Also turns '+' into a space; e.g. "a%2Cb+c" becomes "a,b c".
			return URLDecoder.decode(value, "UTF-8");
		} catch (IllegalArgumentException e) {
			// A stray '%' or a bad escape brings back the whole text undecoded.
			return value;
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The same id gives the same uuid; a message without an id gets a uuid of its own.
	 */
	public String genUUID(String id) {
		// nameUUIDFromBytes is name-based (MD5), so one id gives the same uuid on every run; a
		// random one never repeats.
		return id == null ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(id.getBytes()).toString();
	}

	/**
	 * The switches in parseOnOrOff's order; null when the text is not five of "0" and "1".
	 */
	public Boolean[] decodeSwitches(String switches) {
		// Exactly five characters, each 0 or 1; anything else, null included, gives null rather
		// than a partial array.
		if (switches == null || !switches.matches("[01]{5}")) {
			return null;
		}
		Boolean[] states = new Boolean[5];
		for (int i = 0; i < states.length; i++) {
			// E.g. "10110" gives system on, new answers off, comments on, praise on, no-disturb
			// off.
			states[i] = switches.charAt(i) == '1';
		}
		return states;
	}

	/**
	 * The switches as the server keeps them: "1" (on) or "0" (off) for system messages, new
	 * answers, comments, praise and no-disturb, in that order.
	 */
	public String parseOnOrOff(boolean system, boolean newAnswer, boolean comment, boolean praise, boolean noDisturb) {
		StringBuilder sb = new StringBuilder();
		// decodeSwitches reads this same order back; e.g. (true, false, true, true, false) gives
		// "10110".
		for (boolean on : new boolean[] { system, newAnswer, comment, praise, noDisturb }) {
			sb.append(on ? '1' : '0');
		}
		return sb.toString();
	}
}
