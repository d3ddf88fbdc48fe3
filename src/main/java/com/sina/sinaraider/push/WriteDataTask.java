/*
 * Copies fourteen push-message fields into a new Recommendation when the task is built, and saves
 * that record into the push recommendation database when it runs. The record is therefore fixed
 * before the task reaches its thread, and the caller's later changes to its own variables don't
 * reach it.
 */
package com.sina.sinaraider.push;

import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinagame.push.LaunchType;
import com.sina.sinagame.push.entity.Data;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.constant.DBConstant;

/**
 * Keeps a recommendation, made of the fields given, in its store.
 */
class WriteDataTask implements Runnable {
	/**
	 * A new object for each task: the constructor fills it and run() saves this same instance, so
	 * each task writes one record.
	 */
	final Recommendation recommendation = new Recommendation();

	WriteDataTask(String uuid, String title, String display, String mpsContent, String type, String messageId, String url,
			String content, String time, String column, String channelId, String sound, Data data, LaunchType rType) {
		recommendation.uuid = uuid;
		recommendation.title = title;
		recommendation.display = display;
		recommendation.mpsContent = mpsContent;
		recommendation.type = type;
		recommendation.messageId = messageId;
		recommendation.url = url;
		recommendation.content = content;
		recommendation.time = time;
		recommendation.column = column;
		recommendation.channelId = channelId;
		recommendation.sound = sound;
		recommendation.data = data;
		recommendation.rType = rType;
	}

	@Override
	public void run() {
		// The task looks up no earlier record with the same uuid or messageId before saving, so
		// any check for duplicates lies with the store or the caller.
		new GiftDetailDb(DBConstant.PUSH_RECOMMENDATION_DB_NAME.getPath()).save(recommendation, Recommendation.class.getName());
	}
}
