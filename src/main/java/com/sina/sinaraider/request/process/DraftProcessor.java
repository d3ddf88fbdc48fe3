/*
 * Keeps answer drafts in a db4o store, keyed by each draft's absId. getDraft, saveDraft and
 * deleteDraft each open the store afresh and select records through the same DraftFilter, so all
 * three agree on which record belongs to a question.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.QADraftModel;

import java.util.List;

/**
 * The unfinished answers, one per question, in draft_collection.db4o.
 */
public class DraftProcessor {

    /**
     * Each call builds a new GiftDetailDb on the draft path; the methods share no handle between
     * them.
     */
    private static GiftDetailDb db() {
        return new GiftDetailDb(DBConstant.DRAFT_DB_NAME.getPath());
    }

    /**
     * The draft of the question, or null.
     */
    public static QADraftModel getDraft(String questionId) {
        List<QADraftModel> drafts = db().query(new DraftFilter(questionId));
        // When several drafts match the question, only the first one the query returns is used.
        return drafts.isEmpty() ? null : drafts.get(0);
    }

    public static void saveDraft(QADraftModel draft) {
        // The draft's own absId becomes the filter, the same key that getDraft and deleteDraft use
        // to find it.
        db().saveOrUpdate(draft, new DraftFilter(draft.getAbsId()), QADraftModel.class.getName());
    }

    public static void deleteDraft(String questionId) {
        db().remove(new DraftFilter(questionId), QADraftModel.class.getName());
    }

    static class DraftFilter extends Predicate<QADraftModel> {
        private final String questionId;

        DraftFilter(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public boolean match(QADraftModel draft) {
            // A draft with a null absId never matches, so a null questionId finds nothing rather
            // than matching such drafts.
            return draft.getAbsId() != null && draft.getAbsId().equals(questionId);
        }
    }
}
