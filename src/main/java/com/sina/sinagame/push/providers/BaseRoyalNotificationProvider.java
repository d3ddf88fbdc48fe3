package com.sina.sinagame.push.providers;

import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.push.support.NotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications shown for one type of recommendation.
 */
public class BaseRoyalNotificationProvider<T extends Recommendation> {
	private final List<T> notifications = new ArrayList<T>();

	/**
	 * alert false shows it silently.
	 */
	public void add(T item, Boolean alert) {
		// Duplicates are kept; remove takes out one entry per call.
		notifications.add(item);
		NotificationManager.getInstance().notify(item, alert);
	}

	public void remove(T item) {
		// Only an item held here is cancelled. Under SINGLE, all items of one type share a
		// notification id, so cancelling any one of them removes the shown notification.
		if (notifications.remove(item)) {
			NotificationManager.getInstance().cancel(item);
		}
	}

	/**
	 * A copy, so the caller may change the provider while walking it.
	 */
	public Iterable<T> getNotifications() {
		return new ArrayList<T>(notifications);
	}

	public void clearNotifications() {
		// Cancel before clearing, since each id is computed from its item.
		for (T item : notifications) {
			NotificationManager.getInstance().cancel(item);
		}
		notifications.clear();
	}
}
