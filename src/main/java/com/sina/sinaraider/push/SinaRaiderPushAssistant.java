/*
 * Turns incoming push payloads into typed Recommendation objects, and swaps this subclass in as
 * the PushAssistant registered with RunningEnvironment once the class is initialized. A payload
 * first goes through parseType, which reads the type string from Extra and passes non-empty
 * strings to parseRtype(String). The LaunchType that comes back picks one builder in
 * createRecommendationByPushData. Each builder copies the Mps display text and the Extra fields
 * through the inherited decode, and derives uuid from an id via genUUID. The reverse mappings,
 * parseRtype(LaunchType) and getSwitchType, turn types back into short numeric strings.
 */
package com.sina.sinaraider.push;

import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.push.LaunchType;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.SwitchType;
import com.sina.sinagame.push.entity.Extra;
import com.sina.sinagame.push.entity.Mps;
import com.sina.sinagame.push.recommendations.AnswerRecommendation;
import com.sina.sinagame.push.recommendations.GameRecommendation;
import com.sina.sinagame.push.recommendations.GiftRecommendation;
import com.sina.sinagame.push.recommendations.NewsRecommendation;
import com.sina.sinagame.push.recommendations.NotifRecommendation;
import com.sina.sinagame.push.recommendations.QuestionRecommendation;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.push.recommendations.VideoRecommendation;
import com.sina.sinagame.push.recommendations.WebRecommendation;
import com.sina.sinagame.push.recommendations.WithdrawRecommendation;

public class SinaRaiderPushAssistant extends PushAssistant {

	static {
		// The current instance is removed before the field is reassigned, so the manager dropped
		// from RunningEnvironment is the previous assistant. The new one is then added in its
		// place. Code reaching the assistant through the shared instance field gets this subclass
		// only after this class has been initialized.
		RunningEnvironment.getInstance().removeManager(instance);
		instance = new SinaRaiderPushAssistant();
		RunningEnvironment.getInstance().addManager(instance);
	}

	@Override
	public LaunchType parseType(Extra extra) {
		// Returns null when extra or its type is null. An empty type counts as a plain
		// notification. Any other string is resolved by parseRtype(String), which can itself give
		// null.
		LaunchType result = null;
		if (extra != null && extra.getType() != null) {
			// Null was already excluded on the line above, so the else branch covers exactly the
			// empty string.
			if (!TextUtils.isEmpty(extra.getType())) {
				result = parseRtype(extra.getType());
			} else {
				// type为空
				result = LaunchType.TYPE_NOTIF;
			}
		}
		return result;
	}

	@Override
	public LaunchType parseRtype(String rtype) {
		// Codes are matched as exact digit strings. "5", any unlisted string, or null
		// (equalsIgnoreCase is false for null) leaves the result null. No code maps to TYPE_NEWS,
		// TYPE_VIDEO or TYPE_NOTIF. For example, "4" gives TYPE_RAIDER while "5" gives null.
		LaunchType result = null;
		if (new String("0").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_WEB;
		} else if (new String("1").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_QUESTION;
		} else if (new String("2").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_ANSWER;
		} else if (new String("3").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_GAME;
		} else if (new String("4").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_RAIDER;
		} else if (new String("6").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_WITHDRAW;
		} else if (new String("7").equalsIgnoreCase(rtype)) {
			result = LaunchType.TYPE_GIFT;
		}
		return result;
	}

	@Override
	public String parseRtype(LaunchType type) {
		// Unmapped types, including null, yield the four-letter string "null" rather than a null
		// reference. These codes use a different numbering from the one parseRtype(String) reads:
		// TYPE_GIFT gives "3" here, but "3" parses to TYPE_GAME. The two methods are therefore not
		// inverses of each other.
		String result = "null";
		if (LaunchType.TYPE_NEWS == type) {
			result = new String("1");
		} else if (LaunchType.TYPE_VIDEO == type) {
			result = new String("2");
		} else if (LaunchType.TYPE_GIFT == type) {
			result = new String("3");
		}

		return result;
	}

	public String getSwitchType(SwitchType type) {
		// Uses the same 1, 2 and 3 codes as parseRtype(LaunchType), but keyed by SwitchType. Any
		// other value, or null, also returns the string "null".
		String name = "null";
		if (SwitchType.TYPE_NEWS == type) {
			name = new String("1");
		} else if (SwitchType.TYPE_VIDEO == type) {
			name = new String("2");
		} else if (SwitchType.TYPE_GIFT == type) {
			name = new String("3");
		}

		return name;
	}

	@Override
	public String getDefaultSwitches() {
		// A fixed five-character string returned as is on every call; nothing in this class reads
		// or builds it.
		return "11001";
	}

	@Override
	public Recommendation createRecommendationByPushData(LaunchType type, Mps mps, Extra extra) {
		// Dispatches on a LaunchType parsed earlier. A null mps or extra, a null type, and
		// TYPE_NEWS or TYPE_VIDEO all return null, since those two types have builders below but
		// no branch here. A matching builder can also return null when its own id check fails.
		Recommendation recommendation = null;
		if (mps != null && extra != null) {
			if (LaunchType.TYPE_GAME == type) {
				recommendation = getGameRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_ANSWER == type) {
				recommendation = getAnswerRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_QUESTION == type) {
				recommendation = getQuestionRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_RAIDER == type) {
				recommendation = getRaiderRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_WEB == type) {
				recommendation = getWebRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_NOTIF == type) {
				recommendation = getNotifRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_WITHDRAW == type) {
				recommendation = getWithdrawRecommendationFromPushData(mps, extra);
			} else if (LaunchType.TYPE_GIFT == type) {
				recommendation = getGiftRecommendationFromPushData(mps, extra);
			}
		}

		return recommendation;
	}

	/* 
	 * 导读
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getNewsRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps,
	 * com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public NewsRecommendation getNewsRecommendationFromPushData(Mps mps, Extra extra) {
		NewsRecommendation result = null;
		// Requires a non-null news id. The id is decoded once, and that decoded value seeds
		// genUUID. It then goes through decode a second time before being stored as messageId.
		if (mps != null && extra != null && extra.getNewsid() != null) {
			String newsId = decode(extra.getNewsid());
			String uuid = genUUID(newsId);
			NewsRecommendation news = new NewsRecommendation();
			// rType is fixed by the builder and does not depend on the payload. The raw type
			// string from Extra is kept separately in the type field.
			news.rType = LaunchType.TYPE_NEWS;
			news.uuid = uuid;
			news.title = decode(mps.getTitle());
			news.display = decode(mps.getDisplay());
			news.mpsContent = decode(mps.getContent());
			news.type = decode(extra.getType());
			news.messageId = decode(newsId);
			news.url = decode(extra.getUrl());
			news.content = decode(extra.getContent());
			news.time = decode(extra.getTime());
			news.column = decode(extra.getC());
			news.mark = decode(extra.getMark());
			// Falls back to the fixed literal channel id whenever ch is null or has zero length.
			// The chosen value is then decoded like the other text fields.
			news.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			// data is assigned directly, without going through decode as the text fields do.
			news.data = extra.getData();
			result = news;
		}

		return result;
	}

	/* 
	 * H5
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getWebRecommendationFromPushData(com
	 * .sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public WebRecommendation getWebRecommendationFromPushData(Mps mps, Extra extra) {
		WebRecommendation result = null;
		// Keyed by param. A push that parseType mapped to TYPE_WEB still yields null here if param
		// is missing.
		if (mps != null && extra != null && extra.getParam() != null) {
			String cid = decode(extra.getParam());
			String uuid = genUUID(cid);
			WebRecommendation rec = new WebRecommendation();
			rec.rType = LaunchType.TYPE_WEB;
			rec.uuid = uuid;
			rec.title = decode(mps.getTitle());
			rec.display = decode(mps.getDisplay());
			rec.mpsContent = decode(mps.getContent());
			rec.type = decode(extra.getType());
			rec.messageId = decode(cid);
			rec.url = decode(extra.getUrl());
			rec.content = decode(extra.getContent());
			rec.time = decode(extra.getTime());
			rec.column = decode(extra.getC());
			rec.mark = decode(extra.getMark());
			rec.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			rec.data = extra.getData();
			result = rec;
		}

		return result;
	}

	/* 
	 * 视频
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getVideoRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public VideoRecommendation getVideoRecommendationFromPushData(Mps mps, Extra extra) {
		VideoRecommendation result = null;
		// The id comes from the nested data object's tvid, not from param, so both data and tvid
		// must be present. The same data object is also stored in video.data below.
		if (mps != null && extra != null && extra.getData() != null && extra.getData().getTvid() != null) {
			String videoId = decode(extra.getData().getTvid());
			String uuid = genUUID(videoId);
			VideoRecommendation video = new VideoRecommendation();
			video.rType = LaunchType.TYPE_VIDEO;
			video.uuid = uuid;
			video.title = decode(mps.getTitle());
			video.display = decode(mps.getDisplay());
			video.mpsContent = decode(mps.getContent());
			video.type = decode(extra.getType());
			video.messageId = decode(videoId);
			video.url = decode(extra.getUrl());
			video.content = decode(extra.getContent());
			video.time = decode(extra.getTime());
			video.column = decode(extra.getC());
			video.mark = decode(extra.getMark());
			video.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			video.data = extra.getData();
			result = video;
		}

		return result;
	}

	/* 
	 * 礼物
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getGiftRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public GiftRecommendation getGiftRecommendationFromPushData(Mps mps, Extra extra) {
		GiftRecommendation result = null;
		// Unlike the other builders keyed by param, this one has no null check on param. A gift is
		// built whenever mps and extra exist, and giftId holds whatever decode returns for that
		// param.
		if (mps != null && extra != null) {
			String giftId = decode(extra.getParam());
			String uuid = genUUID(giftId);
			GiftRecommendation gift = new GiftRecommendation();
			gift.rType = LaunchType.TYPE_GIFT;
			gift.uuid = uuid;
			gift.title = decode(mps.getTitle());
			gift.display = decode(mps.getDisplay());
			gift.mpsContent = decode(mps.getContent());
			gift.type = decode(extra.getType());
			gift.messageId = decode(giftId);
			gift.url = decode(extra.getUrl());
			gift.content = decode(extra.getContent());
			gift.time = decode(extra.getTime());
			gift.column = decode(extra.getC());
			gift.mark = decode(extra.getMark());
			gift.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			gift.data = extra.getData();
			result = gift;
		}

		return result;
	}

	/* 
	 * 专区
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getGameRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public GameRecommendation getGameRecommendationFromPushData(Mps mps, Extra extra) {
		GameRecommendation result = null;
		// Reached from code "3". The game id comes from param and follows the same
		// decode-then-genUUID order as the other builders.
		if (mps != null && extra != null && extra.getParam() != null) {
			String gameId = decode(extra.getParam());
			String uuid = genUUID(gameId);
			GameRecommendation game = new GameRecommendation();
			game.rType = LaunchType.TYPE_GAME;
			game.uuid = uuid;
			game.title = decode(mps.getTitle());
			game.display = decode(mps.getDisplay());
			game.mpsContent = decode(mps.getContent());
			game.type = decode(extra.getType());
			game.messageId = decode(gameId);
			game.url = decode(extra.getUrl());
			game.content = decode(extra.getContent());
			game.time = decode(extra.getTime());
			game.column = decode(extra.getC());
			game.mark = decode(extra.getMark());
			game.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			game.data = extra.getData();
			result = game;
		}

		return result;
	}

	/* 
	 * 问答
	 * 
	 * @see com.sina.sinagame.push.PushAssistant#
	 * getQuestionRecommendationFromPushData(com.sina.sinagame.push.entity.Mps,
	 * com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public QuestionRecommendation getQuestionRecommendationFromPushData(Mps mps, Extra extra) {
		QuestionRecommendation result = null;
		// Reached from code "1". Returns null without a param, so a question push needs an id to
		// become a recommendation.
		if (mps != null && extra != null && extra.getParam() != null) {
			String qid = decode(extra.getParam());
			String uuid = genUUID(qid);
			QuestionRecommendation question = new QuestionRecommendation();
			question.rType = LaunchType.TYPE_QUESTION;
			question.uuid = uuid;
			question.title = decode(mps.getTitle());
			question.display = decode(mps.getDisplay());
			question.mpsContent = decode(mps.getContent());
			question.type = decode(extra.getType());
			question.messageId = decode(qid);
			question.url = decode(extra.getUrl());
			question.content = decode(extra.getContent());
			question.time = decode(extra.getTime());
			question.column = decode(extra.getC());
			question.mark = decode(extra.getMark());
			question.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			question.data = extra.getData();
			result = question;
		}

		return result;
	}

	/* 
	 * 回答
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getAnswerRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public AnswerRecommendation getAnswerRecommendationFromPushData(Mps mps, Extra extra) {
		AnswerRecommendation result = null;
		// Reached from code "2". The answer id in param drives both uuid and messageId.
		if (mps != null && extra != null && extra.getParam() != null) {
			String aid = decode(extra.getParam());
			String uuid = genUUID(aid);
			AnswerRecommendation answer = new AnswerRecommendation();
			answer.rType = LaunchType.TYPE_ANSWER;
			answer.uuid = uuid;
			answer.title = decode(mps.getTitle());
			answer.display = decode(mps.getDisplay());
			answer.mpsContent = decode(mps.getContent());
			answer.type = decode(extra.getType());
			answer.messageId = decode(aid);
			answer.url = decode(extra.getUrl());
			answer.content = decode(extra.getContent());
			answer.time = decode(extra.getTime());
			answer.column = decode(extra.getC());
			answer.mark = decode(extra.getMark());
			answer.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			answer.data = extra.getData();
			result = answer;
		}

		return result;
	}

	/* 
	 * Raider
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getRaiderRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public RaiderRecommendation getRaiderRecommendationFromPushData(Mps mps, Extra extra) {
		RaiderRecommendation result = null;
		// Reached from code "4". The raider id is taken from param and also seeds the uuid.
		if (mps != null && extra != null && extra.getParam() != null) {
			String rid = decode(extra.getParam());
			String uuid = genUUID(rid);
			RaiderRecommendation raider = new RaiderRecommendation();
			raider.rType = LaunchType.TYPE_RAIDER;
			raider.uuid = uuid;
			raider.title = decode(mps.getTitle());
			raider.display = decode(mps.getDisplay());
			raider.mpsContent = decode(mps.getContent());
			raider.type = decode(extra.getType());
			raider.messageId = decode(rid);
			raider.url = decode(extra.getUrl());
			raider.content = decode(extra.getContent());
			raider.time = decode(extra.getTime());
			raider.column = decode(extra.getC());
			raider.mark = decode(extra.getMark());
			raider.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			raider.data = extra.getData();
			result = raider;
		}

		return result;
	}

	/* 
	 * 通知
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getNotifRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public NotifRecommendation getNotifRecommendationFromPushData(Mps mps, Extra extra) {
		NotifRecommendation result = null;
		// Reached when the type string is empty. The id comes from mark rather than param and is
		// not checked for null. The same mark value also fills notif.mark, so messageId and mark
		// share one source.
		if (mps != null && extra != null) {
			String nid = decode(extra.getMark());
			String uuid = genUUID(nid);
			NotifRecommendation notif = new NotifRecommendation();
			notif.rType = LaunchType.TYPE_NOTIF;
			notif.uuid = uuid;
			notif.title = decode(mps.getTitle());
			notif.display = decode(mps.getDisplay());
			notif.mpsContent = decode(mps.getContent());
			notif.type = decode(extra.getType());
			notif.messageId = decode(nid);
			notif.url = decode(extra.getUrl());
			notif.content = decode(extra.getContent());
			notif.time = decode(extra.getTime());
			notif.column = decode(extra.getC());
			notif.mark = decode(extra.getMark());
			notif.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			notif.data = extra.getData();
			result = notif;
		}

		return result;
	}

	/* 
	 * 撤回
	 * 
	 * @see
	 * com.sina.sinagame.push.PushAssistant#getWithdrawRecommendationFromPushData
	 * (com.sina.sinagame.push.entity.Mps, com.sina.sinagame.push.entity.Extra)
	 */
	@Override
	public WithdrawRecommendation getWithdrawRecommendationFromPushData(Mps mps, Extra extra) {
		WithdrawRecommendation result = null;
		// Reached from code "6". Returns null without param. Otherwise it fills the same fields as
		// the other builders, with rType fixed to TYPE_WITHDRAW.
		if (mps != null && extra != null && extra.getParam() != null) {
			String tid = decode(extra.getParam());
			String uuid = genUUID(tid);
			WithdrawRecommendation withdraw = new WithdrawRecommendation();
			withdraw.rType = LaunchType.TYPE_WITHDRAW;
			withdraw.uuid = uuid;
			withdraw.title = decode(mps.getTitle());
			withdraw.display = decode(mps.getDisplay());
			withdraw.mpsContent = decode(mps.getContent());
			withdraw.type = decode(extra.getType());
			withdraw.messageId = decode(tid);
			withdraw.url = decode(extra.getUrl());
			withdraw.content = decode(extra.getContent());
			withdraw.time = decode(extra.getTime());
			withdraw.column = decode(extra.getC());
			withdraw.mark = decode(extra.getMark());
			withdraw.channelId = decode((extra.getCh() != null && extra.getCh().length() != 0) ? extra.getCh()
					: "abcd123456");
			withdraw.data = extra.getData();
			result = withdraw;
		}

		return result;
	}
}
