package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Selects the hot entries among stored QA models.
 */
class SingleQaHomeTabItemFragment$4 extends Predicate<QAModel> {
    final SingleQaHomeTabItemFragment fragment;

    SingleQaHomeTabItemFragment$4(SingleQaHomeTabItemFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel model) {
        // A null model or a null abs id is excluded before the hot flag is read.
        return model == null || model.getAbsId() == null ? false : model.ismIsHot();
    }
}
