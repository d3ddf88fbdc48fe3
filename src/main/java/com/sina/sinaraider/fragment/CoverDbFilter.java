/*
 * A db4o predicate that selects a stored cover only when no cover in the fragment's coverImages
 * list has the same abs id.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.CoverImageModel;

/**
 * Selects the stored covers the page does not show yet.
 */
class CoverDbFilter extends Predicate<CoverImageModel> {
	private final CoverSettingFragment fragment;

	CoverDbFilter(CoverSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean match(CoverImageModel candidate) {
		// Each candidate is checked against every shown cover, so n stored and m shown covers cost
		// n times m comparisons.
		for (CoverImageModel shown : fragment.coverImages) {
			if (shown.getAbsId().equals(candidate.getAbsId())) {
				return false;
			}
		}
		return true;
	}
}
