/*
 * Comparator for cached gift list items that reports every pair as equal, so it imposes no
 * ordering of its own on query results.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.GiftListItemModel;

import java.util.Comparator;

/* package */ class GiftComparator implements Comparator<GiftListItemModel> {
	final GiftListFragment fragment;
	
	/* package */ GiftComparator(GiftListFragment fragment) {
		this.fragment = fragment;
	}
	
	public int compare(GiftListItemModel lhs, GiftListItemModel rhs) {
		return 0;
	}
}
