package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Finds a stored QA model by abs id, ignoring case.
 */
class SingleQaHomeTabItemFragment$8 extends Predicate<QAModel> {
    final SingleQaHomeTabItemFragment fragment;
    final String id;

    SingleQaHomeTabItemFragment$8(SingleQaHomeTabItemFragment fragment, String id) {
        super();
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean match(QAModel model) {
        // An empty abs id never matches, even when the captured id is also empty.
        return model == null || TextUtils.isEmpty(model.getAbsId()) ? false : model.getAbsId().equalsIgnoreCase(this.id);
    }
}
