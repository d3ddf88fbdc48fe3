package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Selects stored QA models that are not hot, the complement of the hot filter.
 */
class SingleQaHomeTabItemFragment$6 extends Predicate<QAModel> {
    final SingleQaHomeTabItemFragment fragment;

    SingleQaHomeTabItemFragment$6(SingleQaHomeTabItemFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel model) {
        // A null model or a null abs id is excluded, so such a model is in neither the hot nor the
        // non-hot set.
        return model == null || model.getAbsId() == null ? false : !model.ismIsHot();
    }
}
