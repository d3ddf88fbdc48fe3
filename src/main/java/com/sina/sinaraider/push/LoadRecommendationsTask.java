/*
 * Loads every Recommendation kept in the push recommendation database on whatever thread runs the
 * task, appends them to the list the caller supplied, and then hands that same list to the
 * manager's onLoaded.
 */
package com.sina.sinaraider.push;

import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.constant.DBConstant;

import java.util.LinkedList;

/**
 * Reads the kept recommendations into the list and hands it to the manager.
 */
class LoadRecommendationsTask implements Runnable {
	final SinaRaiderPushManager manager;
	final LinkedList<Recommendation> list;

	LoadRecommendationsTask(SinaRaiderPushManager manager, LinkedList<Recommendation> list) {
		this.manager = manager;
		this.list = list;
	}

	@Override
	public void run() {
		// addAll keeps anything the list already held, so the manager sees those entries first and
		// the stored records after them.
		list.addAll(new GiftDetailDb(DBConstant.PUSH_RECOMMENDATION_DB_NAME.getPath()).queryAll(Recommendation.class));
		manager.onLoaded(list);
	}
}
