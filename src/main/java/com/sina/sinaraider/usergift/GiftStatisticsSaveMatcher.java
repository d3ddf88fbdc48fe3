/*
 * A db4o query predicate that selects stored gift-count items whose account equals the save task's
 * item account, ignoring case; null items never match.
 */
package com.sina.sinaraider.usergift;

import com.db4o.query.Predicate;

class GiftStatisticsSaveMatcher extends Predicate<GiftStatisticsItem> {
	
	final GiftStatisticsSaveTask task;
	
	GiftStatisticsSaveMatcher(GiftStatisticsSaveTask task) {
		this.task = task;
	}
	
	@Override
	public boolean match(GiftStatisticsItem gift) {
		return gift != null
				&& gift.getAccount().equalsIgnoreCase(task.item.getAccount());
	}
}
