/*
 * Deletes from the push recommendation database each stored Recommendation whose uuid matches this
 * task's uuid, ignoring case, and whose messageId matches exactly. The work happens on whatever
 * thread runs the task.
 */
package com.sina.sinaraider.push;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.constant.DBConstant;

/**
 * Removes the kept recommendations of the uuid and messageId from their store.
 */
class RemoveDataTask implements Runnable {
	final String uuid;
	final String messageId;

	RemoveDataTask(String uuid, String messageId) {
		this.uuid = uuid;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		new GiftDetailDb(DBConstant.PUSH_RECOMMENDATION_DB_NAME.getPath()).remove(new Predicate<Recommendation>() {
			@Override
			public boolean match(Recommendation candidate) {
				// The call is made on this task's own values, so a stored record with a null uuid
				// or null messageId makes equalsIgnoreCase or equals return false and is kept.
				return uuid.equalsIgnoreCase(candidate.getUuid()) && messageId.equals(candidate.messageId);
			}
		}, Recommendation.class.getName());
	}
}
